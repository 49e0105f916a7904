package com.briravio.portal.tree;

/**
 * Extra link.
 * <p/>
 *
 */
public interface ExtraLink extends LinkBase {
}

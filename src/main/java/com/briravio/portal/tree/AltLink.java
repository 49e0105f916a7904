package com.briravio.portal.tree;

/**
 * Alternate link.
 * <p/>
 *
 */
public interface AltLink extends LinkBase {
}

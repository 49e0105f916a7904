package com.briravio.portal.tree;

/**
 * Special link.
 * <p/>
 *
 */
public interface SpecialLink extends TypedNode {
}

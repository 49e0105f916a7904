package com.briravio.portal.tree;

/**
 * Special node.
 * <p/>
 *
 */
public interface SpecialNode extends TypedNode {
}

package com.briravio.portal.tree;

/**
 * Leaf node.
 * <p/>
 *
 */
public interface LeafNode extends Node {
}

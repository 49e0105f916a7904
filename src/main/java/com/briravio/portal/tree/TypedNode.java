package com.briravio.portal.tree;

/**
 * Typed node.
 * <p/>
 *
 */
public interface TypedNode extends Node {
}

package com.briravio.portal.tree;

/**
 * Marked node.
 * <p/>
 *
 */
public interface MarkedNode extends Node {
}

package com.briravio.portal.tree;

/**
 * Element node.
 * <p/>
 *
 */
public interface ElementNode extends Node {
}

package com.briravio.portal.tree;

/**
 * Flagged node.
 * <p/>
 *
 */
public interface FlaggedNode extends Node {
}

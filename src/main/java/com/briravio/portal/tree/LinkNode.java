package com.briravio.portal.tree;

/**
 * Link node.
 * <p/>
 *
 */
public interface LinkNode extends FlaggedNode {
}

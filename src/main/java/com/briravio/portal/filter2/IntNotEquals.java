/*
 * Matches when the node's index differs from the integer value; the node must be an IndexedNode.
 */
package com.briravio.portal.filter2;

import com.briravio.portal.tree.IndexedNode;
import com.briravio.portal.tree.Node;

class IntNotEquals extends IntCondition {
    @Override
    public boolean test(Node n) {
	return ((IndexedNode)n).getIndex() != intValue;
    }
}

/*
 * Matches when the node's scale differs from the float value; the node must be a ScaledNode.
 */
package com.briravio.portal.filter2;

import com.briravio.portal.tree.Node;
import com.briravio.portal.tree.ScaledNode;

class FloatNotEquals extends FloatCondition {

    @Override
    public boolean test(Node n) {
	return ((ScaledNode)n).getScale() != floatValue;
    }
}

/*
 * Case-sensitive exact match of the node value against the condition text.
 */
package com.briravio.portal.filter2;

import com.briravio.portal.tree.Node;

class StringEquals extends StringCondition {
    @Override
    public boolean test(Node n) {
	return n.getValue().equals( text );
    }
}

/*
 * Matches when the node value is not exactly, case-sensitively, the condition text.
 */
package com.briravio.portal.filter2;

import com.briravio.portal.tree.Node;

class StringNotEquals extends StringCondition {

    @Override
    public boolean test(Node n) {
	return !( n.getValue().equals( text ));
    }
}

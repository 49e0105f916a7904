/*
 * Matches when the node value sorts lexicographically before the condition text.
 */
package com.briravio.portal.filter2;

import com.briravio.portal.tree.Node;

class StringLessThan extends StringCondition {

    @Override
    public boolean test( Node n ) {
	return n.getValue().compareTo( text ) < 0;
    }
}

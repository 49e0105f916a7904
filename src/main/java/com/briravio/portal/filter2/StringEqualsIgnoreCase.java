/*
 * Matches when the node value equals the condition text, ignoring letter case.
 */
package com.briravio.portal.filter2;

import com.briravio.portal.tree.Node;

class StringEqualsIgnoreCase extends StringCondition {

    @Override
    public boolean test(Node n) {
	return n.getValue().equalsIgnoreCase( text );
    }
}

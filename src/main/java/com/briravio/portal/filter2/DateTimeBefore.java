/*
 * Matches when the node's time sorts strictly before the condition date; the node must be a
 * TimedNode.
 */
package com.briravio.portal.filter2;

import com.briravio.portal.tree.Node;
import com.briravio.portal.tree.TimedNode;

class DateTimeBefore extends DateCondition {
    @Override
    public boolean test(Node n) {
        return (( TimedNode )n).getTime().compareTo( date ) < 0;
    }
}

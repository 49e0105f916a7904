/*
 * Matches when the node's time compares equal to the condition date; the node must be a TimedNode.
 */
package com.briravio.portal.filter2;

import com.briravio.portal.tree.Node;
import com.briravio.portal.tree.TimedNode;

class DateTimeEquals extends DateCondition {
    @Override
    public boolean test(Node n) {
        return (( TimedNode )n).getTime().compareTo( date ) ==0;
    }
}

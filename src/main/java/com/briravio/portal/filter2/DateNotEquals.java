/*
 * Matches when the node's date compares unequal to the condition date; the node must be a
 * DatedNode.
 */
package com.briravio.portal.filter2;

import com.briravio.portal.tree.DatedNode;
import com.briravio.portal.tree.Node;

class DateNotEquals extends DateCondition {
    @Override
    public boolean test(Node n) {
        return (( DatedNode )n).getDate().compareTo( date ) != 0;
    }
}

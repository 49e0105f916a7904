/*
 * Tests one field node; each typed condition implements it using its own stored value.
 */
package com.briravio.portal.filter2;

import com.briravio.portal.tree.Node;

public interface FieldPredicate {
    public boolean test(Node n);
}

/*
 * Lowercases the node value in the US locale, then searches it for the condition text.
 */
package com.briravio.portal.filter2;

import com.briravio.portal.tree.Node;
import java.util.Locale;

class StringContains extends StringCondition {

    @Override
    public boolean test(Node n) {
	return n.getValue().toLowerCase(Locale.US).indexOf(text) != -1;
    }

}

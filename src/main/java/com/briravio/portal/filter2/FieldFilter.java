/*
 * Field filter that finds its node by the id of an assigned column range, not by index or name.
 */
package com.briravio.portal.filter2;

import com.briravio.portal.b.b.structure.Range;
import com.briravio.portal.tree.Node;
import com.briravio.portal.tree.Tree;

public class FieldFilter extends BaseFilter {

    Range column = null;

    FieldFilter() {
    }

    @Override
    public boolean matches(Tree row) {

	boolean matches = false;

	if (predicate != null) {
	    // Once a predicate exists, column must be set before matching; the inherited id and name
	    // fallbacks are never consulted here.
	    Node node = row.findById(column.getId());
	    if (node != null)
		matches = predicate.test(node);
	}
	return matches;
    }
}

/*
 * Record filter that ANDs up to three stages in order: a group of field filters, a left filter and
 * a right filter. A stage is evaluated only if every earlier stage passed. An absent stage counts
 * as passing, so a chain with nothing set matches every tree.
 */
package com.briravio.portal.filter2;

import com.briravio.portal.b.b.structure.Structure;
import com.briravio.portal.tree.Tree;
import java.util.Enumeration;

public class FilterChain implements RecordFilter {

    private Structure clause;

    private a.a_2 groupFilter = null;

    private RecordFilter leftFilter = null, rightFilter = null;

    public FilterChain(Structure clause, RecordFilter rightFilter) {
        this.clause = clause;
        this.rightFilter = rightFilter;
    }

    public boolean hasConditions() {
        // True when either filter is set or the group holds at least one element; an empty group
        // alone does not count.
        return rightFilter != null || leftFilter != null
                || (groupFilter != null && groupFilter.size() > 0);
    }

    @Override
    public boolean matches(Tree tree) {
        boolean leftMatch, groupMatch, rightMatch;

        if (groupFilter != null) {
            // Each element is cast to FieldFilter, so the group may hold only those; the loop
            // stops at the first failing element, and an empty group passes.
            Enumeration filters = groupFilter.elements();
            for (groupMatch = true; filters.hasMoreElements() && groupMatch;) {
                groupMatch = groupMatch
                        && ((FieldFilter) filters.nextElement()).matches(tree);
            }
        } else {
            groupMatch = true;
        }

        if (leftFilter != null) {
            // The && skips leftFilter entirely once the group has already failed.
            leftMatch = groupMatch && leftFilter.matches(tree);
        } else {
            leftMatch = groupMatch;
        }

        if (rightFilter != null) {
            rightMatch = leftMatch && rightFilter.matches(tree);
        } else {
            rightMatch = leftMatch;
        }

        return rightMatch;
    }

    public int getIndex() {
        // The index is the size of the clause structure given to the constructor.
        return clause.size();
    }
}

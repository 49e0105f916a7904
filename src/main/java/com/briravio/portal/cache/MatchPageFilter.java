/*
 * Page filter that PageCache.query chooses when the matcher group's count is one; a transform
 * passes when the group excludes it.
 */
package com.briravio.portal.cache;

import com.briravio.portal.filter2.MatcherGroup;
import com.briravio.portal.tree.geometry.Transform;

class MatchPageFilter extends PageFilter {
    MatchPageFilter(MatcherGroup criteria) {
        super(criteria);
    }

    @Override
    boolean matches(Transform pos) {
        return criteria.excludes(pos);
    }
}

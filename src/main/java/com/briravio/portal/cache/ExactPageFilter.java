/*
 * Page filter that PageCache.query chooses when the matcher group's count is zero; a transform
 * passes when the group includes it.
 */
package com.briravio.portal.cache;

import com.briravio.portal.filter2.MatcherGroup;
import com.briravio.portal.tree.geometry.Transform;

class ExactPageFilter extends PageFilter {
    ExactPageFilter(MatcherGroup criteria) {
        super(criteria);
    }

    @Override
    boolean matches(Transform pos) {
        return criteria.includes(pos);
    }
}

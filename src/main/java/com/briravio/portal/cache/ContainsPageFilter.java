/*
 * Page filter that PageCache.query chooses when the matcher group's count is two; a transform
 * passes only when the group requires it.
 */
package com.briravio.portal.cache;

import com.briravio.portal.filter2.MatcherGroup;
import com.briravio.portal.tree.geometry.Transform;

class ContainsPageFilter extends PageFilter {
    ContainsPageFilter(MatcherGroup criteria) {
        super(criteria);
    }

    @Override
    boolean matches(Transform pos) {
        return criteria.requires(pos);
    }
}

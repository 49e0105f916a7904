/*
 * Criteria filter that accepts a transform exactly when the matcher group includes it, the same
 * test as ExactPageFilter.
 */
package com.briravio.portal.cache.zip;

import com.briravio.portal.filter2.MatcherGroup;
import com.briravio.portal.tree.geometry.Transform;

class ExactCriteriaFilter extends CriteriaFilter {
    ExactCriteriaFilter(MatcherGroup criteria) {
        super(criteria);
    }

    @Override
    boolean matches(Transform pos) {
        return criteria.includes(pos);
    }
}

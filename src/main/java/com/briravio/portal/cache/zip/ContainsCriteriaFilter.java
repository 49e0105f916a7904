/*
 * Criteria filter that accepts a transform exactly when the matcher group requires it, the same
 * test as ContainsPageFilter.
 */
package com.briravio.portal.cache.zip;

import com.briravio.portal.filter2.MatcherGroup;
import com.briravio.portal.tree.geometry.Transform;

class ContainsCriteriaFilter extends CriteriaFilter {
    ContainsCriteriaFilter(MatcherGroup criteria) {
        super(criteria);
    }

    @Override
    boolean matches(Transform pos) {
        return criteria.requires(pos);
    }
}

/*
 * Base of this package's geometry filters; each subclass answers matches with a single call on the
 * matcher group given at construction.
 */
package com.briravio.portal.cache.zip;

import com.briravio.portal.filter2.MatcherGroup;
import com.briravio.portal.tree.geometry.Transform;

/**
 * Tests a geometry against a matcher group.
 */
abstract class CriteriaFilter {
    final MatcherGroup criteria;

    CriteriaFilter(MatcherGroup criteria) {
        this.criteria = criteria;
    }

    abstract boolean matches(Transform pos);
}

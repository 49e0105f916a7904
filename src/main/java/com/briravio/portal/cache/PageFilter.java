package com.briravio.portal.cache;

import com.briravio.portal.filter2.MatcherGroup;
import com.briravio.portal.tree.geometry.Transform;

/**
 * Tests the geometry of a page against a matcher group.
 */
abstract class PageFilter {
    /**
     * Subclasses decide which matcher-group test lets a page geometry through.
     */
    final MatcherGroup criteria;

    PageFilter(MatcherGroup criteria) {
        this.criteria = criteria;
    }

    abstract boolean matches(Transform pos);
}

/*
 * Matches a layer by comparing its type to the filter's name; the node must be a NamedFilter or
 * the cast throws ClassCastException.
 */
package com.briravio.portal.render.filter;

import com.briravio.portal.layer.Layer;

class DefaultMatcher implements MatchStrategy
{
    @Override
    public boolean test(FilterNode filterNode, Layer candidateLayer,
            Viewport viewport)
    {
        return ((NamedFilter)filterNode).matchesName(candidateLayer);
    }
}

/*
 * Pluggable test that decides whether a filter node accepts a layer in a given viewport;
 * BaseFilter.matches delegates to one.
 */
package com.briravio.portal.render.filter;

import com.briravio.portal.layer.Layer;

public interface MatchStrategy
{
    public boolean test(FilterNode filterNode, Layer candidateLayer, 
            Viewport viewport);
}

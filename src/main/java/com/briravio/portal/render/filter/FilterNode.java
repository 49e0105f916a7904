/*
 * Declares a filter that selects layers with matches and turns an element list, viewport and
 * arguments into a result with apply; it also extends ComponentFactory, whose create BaseFilter
 * maps onto apply.
 */
package com.briravio.portal.render.filter;

import com.briravio.portal.config.ArgumentList;
import com.briravio.portal.config.ComponentFactory;
import com.briravio.portal.layer.Layer;

public interface FilterNode extends ComponentFactory
{
    public FilterResult apply(ElementList list, 
            Viewport viewport, ArgumentList arguments);

    public boolean matches(Layer target, Viewport viewport, 
            ArgumentList parameters);
}

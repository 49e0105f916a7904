/*
 * Component produced by a filter, exposing the named component it yields through getResult.
 */
package com.briravio.portal.render.filter;

import com.briravio.portal.config.Component;
import com.briravio.portal.config.NamedComponent;

public interface FilterResult extends Component
{    
    public NamedComponent getResult();
}

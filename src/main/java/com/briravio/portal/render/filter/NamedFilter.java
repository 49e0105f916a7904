/*
 * Filter that by default selects layers whose type string equals its name, using a single
 * DefaultMatcher shared by all instances.
 */
package com.briravio.portal.render.filter;

import com.briravio.portal.layer.Layer;

public abstract class NamedFilter extends BaseFilter
{        
    String name;
    private static DefaultMatcher DEFAULT_MATCHER = new DefaultMatcher();
    
    public NamedFilter(String name)
    {
        this.name = name;
    }
    
    @Override
    public MatchStrategy getMatcher()
    {
        return DEFAULT_MATCHER;
    }
    
    protected final void setName(String name)
    {
        this.name = name;
    }
    
    public boolean matchesName(Layer l)
    {
        // False for a null layer or a null type; a null name never matches, since equals is called
        // on the non-null type.
        return l != null && l.getLayerType() != null && l.getLayerType().equals(name); 
    }
}

/*
 * Base for filter nodes: create turns a factory call into apply by unpacking the key into a
 * viewport and an optional argument list, and matches picks which match strategy decides whether a
 * layer is selected. A matcher set on the instance wins over the class-wide one, which in turn
 * wins over the strategy the subclass returns from getMatcher.
 */
package com.briravio.portal.render.filter;

import com.briravio.portal.core2.Tag;
import com.briravio.portal.config.ArgumentList;
import com.briravio.portal.config.Component;
import com.briravio.portal.config.ComponentKey;
import com.briravio.portal.config.ConfigException;
import com.briravio.portal.layer.Layer;

public abstract class BaseFilter implements FilterNode
{    
    private static MatchStrategy globalMatcher = null;
    private MatchStrategy matcher = null;
    
    /** Creates a new instance of BaseFilter */
    public BaseFilter()
    {
    }

    @Override
    public Component create(Tag elements, 
            ComponentKey matchingCriteria) throws ConfigException
    {
        // A bare viewport key means there are no extra arguments, so apply receives null for them.
        if(matchingCriteria instanceof Viewport) 
            return apply((ElementList)elements, (Viewport)matchingCriteria, null);
        else if(matchingCriteria instanceof ArgumentList)
        {
            ArgumentList al = (ArgumentList)matchingCriteria;
            
            // The first argument must be the viewport or the cast throws ClassCastException, and
            // the whole list, viewport included, is passed on as the arguments.
            return apply((ElementList)elements, (Viewport)al.first(), al);
        }
        else
            throw new ConfigException(4);
    }

    public abstract MatchStrategy getMatcher();
    
    public void setMatcher(MatchStrategy matcher)
    {
        this.matcher = matcher;
    }
    
    @Override
    public boolean matches(Layer target, Viewport viewport, 
            ArgumentList parameters)
    {
        if(matcher != null)
            return matcher.test(this, target, viewport);
        else if(globalMatcher != null)
            return globalMatcher.test(this, target, viewport);
        else
            return getMatcher().test(this, target, viewport);
    }
}

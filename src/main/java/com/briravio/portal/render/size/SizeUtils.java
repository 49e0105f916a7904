package com.briravio.portal.render.size;

import com.briravio.portal.filter.Filter;
import com.briravio.portal.filter.FilterSet;
import com.briravio.portal.filter.SizeFilter;

public class SizeUtils
{
    /**
     * Returns the width and height of the size filter found in the set, or null
     * if the set holds no size filter.
     */
    public static int [] getDimensions(FilterSet filters) 
    {
        SizeFilter sizeFilter = findWidthAndHeight(filters);
        
        return sizeFilter != null ? new int [] { sizeFilter.getWidth(), sizeFilter.getHeight() } : null;
    }
    
    /**
     * Looks up the filter registered as "WidthAndHeight" first; only when that lookup yields null
     * does it scan the set in order for any SizeFilter. Throws ClassCastException if the named
     * filter is not a SizeFilter.
     */
    public static SizeFilter findWidthAndHeight(FilterSet filters)
    {
        SizeFilter sizeFilter = (SizeFilter)filters.findFilter("WidthAndHeight");
        
        if(sizeFilter == null)
        {
            for(int i = 0, len = filters.size(); i < len; i++)
            {
                Filter f = filters.getFilter(i);

                if(f instanceof SizeFilter)
                {
                    sizeFilter = (SizeFilter)f; 

                    // Only the first size filter found is returned.
                    
                    return (SizeFilter)f;
                }
            }
        }
        else
            return sizeFilter;
        
        // Reached only when the set holds no SizeFilter at all, including an empty set.
        return null;
    }
}

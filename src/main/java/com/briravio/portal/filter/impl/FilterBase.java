package com.briravio.portal.filter.impl;

import com.briravio.portal.filter.Filter;
import java.util.Map;

/** Base class of all filters. */
public abstract class FilterBase implements Filter
{

	protected String name;

	protected boolean enabled;

	@Override
	public String getName()
	{
		return name;
	}


    /** Looks up this filter's value in the specifications of a FilterSet
      * and matches it. */
    @Override
    public boolean matches( Map filterSpecifications )
    {
        String value = (String) filterSpecifications.get( name );

        // A missing name means no match, so matchesValue is called only with a non-null value.
        return value != null
                ? matchesValue( value )
                : false;
    }

}

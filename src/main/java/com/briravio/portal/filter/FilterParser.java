package com.briravio.portal.filter;

import com.briravio.portal.filter.impl.ConfigFilter;
import com.briravio.portal.filter.impl.ConfigSettings;
import com.briravio.portal.filter.impl.FilterSetBase;
import com.briravio.portal.filter.impl.SizeSpec;

public class FilterParser
{
	public FilterParser()
	{

	}





	/** Extracts the dimensions from a query string. Returns null when no
	  * dimension specifications were provided.
	  */
	public static int[] parseDimensions( String query )
	{
		int[] dimensions = null;

		// Null or empty queries return null without building filters.
		if ( query != null && query.length() != 0 )
		{
			SizeFilter sizeFilter = new SizeSpec();
			FilterSet  filterSet  = new FilterSetBase();
			filterSet.add( sizeFilter );

			// Dimensions come from sizeFilter only if every filter in the set matched the query.
			if ( filterSet.matches( query ) )
			{
				dimensions = new int[ 2 ];
				dimensions[ 0 ] = sizeFilter.getWidth();
				dimensions[ 1 ] = sizeFilter.getHeight();
			}
		}

		return dimensions;
	}

	/**
	 * @param query String
	 * @return ConfigSettings, or null if the query could not be parsed
	 */
	public static ConfigSettings parseFilter( String query )
	{
		ConfigFilter filter = new ConfigFilter();

		// On a failed parse null is returned, even though the settings may be partly filled.
		return !filter.parse( query )
			? null
			: filter.settings;
	}

}

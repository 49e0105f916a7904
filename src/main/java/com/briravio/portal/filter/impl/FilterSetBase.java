package com.briravio.portal.filter.impl;

import com.briravio.portal.filter.DisplayOnlyFilter;
import com.briravio.portal.filter.Filter;
import com.briravio.portal.filter.FilterSet;
import com.briravio.portal.filter.SizeFilter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

public class FilterSetBase implements FilterSet
{

	private Vector filters;

	protected String name;

	public FilterSetBase()
	{

		filters = new Vector();
	}

	protected FilterSetBase( FilterSetBase preset )
	{

		filters = new Vector();
		this.name = preset.name;

		//add the controlled filters
		Iterator it = preset.iterator();

		while ( it.hasNext() )
		{
			// Each filter is copied so the new set does not share filter state with the preset.
			add( ( (Filter) it.next() ).copy() );
		}
	}


	@Override
	public Filter getFilter( int index )
	{
		return index >= 0 && index < filters.size()
				? (Filter) filters.get( index )
				: null;
	}

	@Override
	public Filter findFilter( String filterName )
	{
		for ( Iterator it = filters.iterator(); it.hasNext(); )
		{
			Filter spec = (Filter) it.next();

			// Matching ignores case, and a null filterName never matches.
			if ( spec.getName().equalsIgnoreCase( filterName ) )
			{
				return spec;
			}
		}

		return null;
	}

	@Override
	public String getName()
	{
		return name;
	}

	@Override
	public boolean add( Filter filter )
	{
		//check for duplicate entries
		for ( Iterator it = filters.iterator(); it.hasNext(); )
		{
			Filter aFilter = (Filter) it.next();

			// Names are unique regardless of case; a duplicate is rejected and returns false.
			if ( aFilter.getName().equalsIgnoreCase( filter.getName() ) )
			{
				return false; // duplicate entry
			}
		}

		return filters.add( filter );
	}

	@Override
	public int size()
	{
		return filters.size();
	}

	/** Splits the query into name-value pairs and matches every filter
	  * that is not display-only against them.
	  * @param query String
	  * @return boolean
	  */
	@Override
	public boolean matches( String query )
	{

		if ( query != null )
		{
			// split the string into name-value pairs
			Map     groupedSpecs = new HashMap();

			// Pairs are split on '&' and then '='; "a=" or "a" map to "", and a value containing
			// '=' keeps only its first part.
			StringTokenizer st = new StringTokenizer( query, "&" );
			while ( st.hasMoreTokens() )
			{
				String pair = st.nextToken();

				StringTokenizer pairTokenizer = new StringTokenizer( pair, "=" );
				// A pair made only of '=' has no tokens, so nextToken throws
				// NoSuchElementException.
				String filterName = pairTokenizer.nextToken();
				String filterValue = "";

				if ( pairTokenizer.hasMoreTokens() )
				{
					filterValue = pairTokenizer.nextToken(); //name-value pair
				}

				// A repeated name keeps only its last value.
				groupedSpecs.put( filterName, filterValue );
			}

			// visit each specification
			boolean result = true;

			// Every non-display-only filter is visited even after a failure, so each still stores
			// its value; the result is true only if all matched.
			for ( Iterator it = iterator(); it.hasNext(); )
			{
				Filter spec = (Filter) it.next();

				if ( spec instanceof DisplayOnlyFilter )
				{
					; // do nothing
				}
				else if ( !spec.matches( groupedSpecs ) )
				{
					result = false;
				}
			}

			return result;
		}

		// a null query is not valid
		return false;
	}

	@Override
	public FilterSet copy()
	{

		return new FilterSetBase( this );
	}

	/**
	 * @return the width and height of the first size filter, or null if there is none
	 */
	protected int[] getDimensions()
	{

		int[] dimensions = null;

		// look for the WidthAndHeight filter first
		SizeFilter vFilter = (SizeFilter) findFilter( "WidthAndHeight" );

		if ( vFilter == null )
		{
			//iterate through the controlled filters
			for ( Iterator it = filters.iterator(); it.hasNext(); )
			{
				Filter current = (Filter) it.next();

				if ( current instanceof SizeFilter )
				{
					vFilter = (SizeFilter) current;
					dimensions = new int[ 2 ];
					dimensions[ 0 ] = vFilter.getWidth();
					dimensions[ 1 ] = vFilter.getHeight();

					return dimensions;
				}
			}
		}
		else
		{
			dimensions = new int[ 2 ];
			dimensions[ 0 ] = vFilter.getWidth();
			dimensions[ 1 ] = vFilter.getHeight();

			return dimensions;
		}


		return null; //no size filter found
	}

	public Iterator iterator()
	{
		return filters.iterator();
	}

}

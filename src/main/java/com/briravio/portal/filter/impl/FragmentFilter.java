/*
 * FragmentListFilter whose copy gets its own Vector, because the parent stores a Vector argument
 * directly and clears it in matches, so a shared list would be emptied for both filters.
 */
package com.briravio.portal.filter.impl;

import com.briravio.portal.filter.Filter;
import java.util.List;
import java.util.Vector;

public class FragmentFilter extends FragmentListFilter
{

	public FragmentFilter( String name, boolean active, List values )
	{

		super( name, active, values );
	}

	public FragmentFilter( String name, boolean value )
	{

		super( name, value );
	}





	@Override
	public Filter copy()
	{

		return new FragmentFilter( name, enabled, new Vector( values ) );
	}

}

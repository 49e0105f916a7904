/*
 * MultiValueFilter whose copy wraps values in a new Vector, because the parent keeps a Vector
 * argument as is and matches clears it, so a shared list would let one filter wipe the other's
 * values.
 */
package com.briravio.portal.filter.impl;

import com.briravio.portal.filter.Filter;
import java.util.List;
import java.util.Vector;

public class ChoiceListFilter extends MultiValueFilter
{


	public ChoiceListFilter( String name, boolean active, List values )
	{

		super( name, active, values );
	}

	public ChoiceListFilter( String name, boolean active )
	{

		super( name, active );
	}





	@Override
	public Filter copy()
	{

		return new ChoiceListFilter( name, enabled, new Vector( values ) );
	}

}

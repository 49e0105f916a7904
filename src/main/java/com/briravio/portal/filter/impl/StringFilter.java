package com.briravio.portal.filter.impl;

import com.briravio.portal.filter.Filter;

/** Filter holding a single string value. */
public class StringFilter extends FilterBase
{

	protected String value;


	public StringFilter( String name, boolean active )
	{

		this.name  = name;
		enabled = active;

		value = null;
	}

	public StringFilter( String name, boolean active, String value )
	{

		this.name  = name;
		enabled = active;
		this.value = value;
	}



	/** Stores the value if it is valid.
	  * @see #isValid
	  */
	@Override
	public boolean matchesValue( String v )
	{

		if ( !isValid( v ) )
		{
			return false;
		}

		// The value is kept only after validation, so a rejected query never overwrites it.
		value = v;

		return true;
	}

	@Override
	public Filter copy()
	{

		return new StringFilter( name, enabled, value );
	}

	/** An enabled filter accepts any value; otherwise the value must be non-empty.
	 * @param in String
	 * @return boolean
	 */
	public boolean isValid( String in )
	{
		// A disabled filter rejects null and "", so matchesValue leaves the old value in place.
		return enabled || ( in != null && in.length() != 0 );
	}

}

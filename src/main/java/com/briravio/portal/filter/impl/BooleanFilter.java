package com.briravio.portal.filter.impl;

import com.briravio.portal.filter.Filter;

/** Represents filters whose accepted values are { true, false }. */
public class BooleanFilter extends StringFilter
{

	public BooleanFilter( String name, boolean active )
	{
		super( name, active );
	}

	/** "true" or "false" are the only valid values for a filter of type BooleanFilter. */
	protected static boolean isBooleanLiteral( String query )
	{

		// Comparison ignores case, so "TRUE" and "False" are valid; null is invalid.
		return query != null
			? "true".equalsIgnoreCase( query ) || "false".equalsIgnoreCase( query )
			: false;
	}

	public BooleanFilter( String name, boolean active, String value )
	{
		// An invalid literal is stored as null, so isTrue() then returns false.
		super( name, active, isBooleanLiteral( value ) ? value : null );
	}

	@Override
	public Filter copy()
	{

		return new BooleanFilter( name, enabled, value );
	}

	/** Accepted values: <code>true</code> or <code>false</code>. */
	@Override
	public boolean isValid( String in )
	{
		return isBooleanLiteral( in );
	}

	public boolean isTrue()
	{
		return value != null && "true".equalsIgnoreCase( value );
	}

}

/*
 * StringFilter restricted to integer text: the constructor stores only integer literals, and
 * isValid makes matchesValue reject everything else, so value stays null or parseable on these
 * paths.
 */
package com.briravio.portal.filter.impl;

import com.briravio.portal.filter.Filter;

/** Represents filters whose accepted values are integers. */ 
public class IntegerFilter extends StringFilter
{

	public IntegerFilter( String name, boolean active )
	{
		super( name, active );
	}

	public IntegerFilter( String name, boolean active, String value )
	{
		super( name, active, isIntegerLiteral( value ) ? value : null );
	}

	protected static boolean isIntegerLiteral( String in )
	{
		boolean isIntegerLiteral = false;
		// Integer.parseInt throws NumberFormatException for null as well, so null, " 42" and
		// "2147483648" (beyond int range) all give false, while "-7" gives true.
		try
		{
			Integer.parseInt( in );
			isIntegerLiteral = true;
		}
		catch ( NumberFormatException e )
		{
			// not an integer
		}

		return isIntegerLiteral;
	}


	@Override
	public Filter copy()
	{

		return new IntegerFilter( name, enabled, value );
	}

	@Override
	public boolean isValid( String in )
	{
		return isIntegerLiteral( in );
	}

	/** Returns the value, or -1 if none is set. */
	public int getValue()
	{
		// A stored "-1" also returns -1, so -1 alone does not mean the value is unset.
		return value == null ? -1 : Integer.parseInt( value );
	}

}

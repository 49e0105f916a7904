package com.briravio.portal.filter.impl;

import com.briravio.portal.filter.ListFilter;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/** Abstract filter holding a list of fragments. */
public abstract class FragmentListFilter extends FilterBase implements ListFilter
{

	protected Vector values;


	public FragmentListFilter( String name, boolean active )
	{

		this.name  = name;
		enabled = active;
		values  = new Vector();
	}

	public FragmentListFilter( String name, boolean active, List values )
	{

		this.name  = name;
		enabled = active;

		if ( values instanceof Vector )
		{
			this.values = (Vector) values;
		}
		else
		{
			this.values = new Vector( values );
		}
	}



	@Override
	public boolean matchesValue( String query )
	{
		return false;
	}

	/** Splits the value mapped to this filter's name into '::'-separated
	  * fragments, strips their start and end markers and keeps the
	  * non-empty ones.
	  */
	@Override
	public boolean matches( Map groupedSpecs )
	{

		// A missing name returns false and leaves the previous values untouched; a present name
		// always clears them first.
		String query = (String) groupedSpecs.get( name );

		if ( query != null )
		{
			values.clear();

			int index1 = query.indexOf( "::" );

			if ( index1 != -1 )
			{
				int next = 0;

				while ( index1 != -1 )
				{
					String fragment = parseFragment( query.substring( next, index1 ) );

					// Empty fragments are dropped here, unlike MultiValueFilter which keeps every
					// piece.
					if ( fragment.length() != 0 )
					{
						values.add( fragment );
					}

					next = index1 + "::".length();

					// A trailing "::" ends the loop without adding an empty last fragment.
					if ( next >= query.length() )
					{
						break;
					}

					index1 = query.indexOf( "::", next );

					// parse the last element
					if ( index1 == -1 )
					{
						fragment = parseFragment( query.substring( next ) );

						if ( fragment.length() != 0 )
						{
							values.add( fragment );
						}
					}
				}

				return true;
			}

			// else: only one value for this filter: add it to the list
			String fragment = parseFragment( query );

			if ( fragment.length() != 0 )
			{
				values.add( fragment );
			}

			return true;
		}

		return false;
	}

    protected String parseFragment( String in )
    {

        return in != null && in.length() != 0
            ?in.substring( "#SUB_FRAGMENT#".length(), in.length() - "#EOFSF#".length() )
            :in;
    }

    public Iterator iterator()
    {
        return values.iterator();
    }

    public int size()
    {
        return values.size();
    }

}

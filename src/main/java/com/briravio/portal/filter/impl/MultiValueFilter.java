package com.briravio.portal.filter.impl;

import com.briravio.portal.filter.ListFilter;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public abstract class MultiValueFilter extends FilterBase implements ListFilter
{


    /** The list of values that the current filter specifies. */
    protected Vector values;
    
    public MultiValueFilter( String name, boolean active )
    {
        this.name  = name;
        enabled = active;
        values  = new Vector(); 
    }

    public MultiValueFilter( String name, boolean active, List values )
    {
        this.name  = name;
        enabled = active;
        
        // A Vector argument is shared rather than copied, so later changes by the caller show up
        // here; the copy() methods pass a new Vector to avoid that.
        if( values instanceof Vector )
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
    
    /** Returns the value at the index, or null if it is out of range. */
    public String getValue( int index )
    {
        return index >= 0 && index < values.size()
                ? (String) values.get( index )
                : null;
    }
    

    /** Splits the value mapped to this filter's name into its '::'-separated values.
      */
    @Override
    public boolean matches( Map groupedSpecs )
    {
        // Returns false without touching the values when the name is absent.
        String query = (String) groupedSpecs.get( name );
        
        if ( query != null )
        {
            // Values are replaced, not appended, on every match that finds this filter's name.
            values.clear();

            // A leading "::" yields an empty first value, since empty pieces are kept here.
            int index1 = query.indexOf( "::" );
            
            if ( index1 != -1 )
            {
                int next = 0;
                
                while ( index1 != -1 )
                {
                    String value = normalizeValue( query.substring( next, index1 ) );
                    values.add( value );
                    
                    next = index1 + "::".length();
                    
                    // A trailing "::" stops the split, so "a::" gives only ["a"].
                    if ( next >= query.length() )
                    {
                        break;
                    }
                    
                    // After the last separator the remainder becomes the final value, e.g.
                    // "a::b::c" gives ["a", "b", "c"].
                    index1 = query.indexOf( "::", next );
                    
                    // parse the last element
                    if ( index1 == -1 )
                    {
                        value = normalizeValue( query.substring( next ) );
                        values.add( value );
                    }
                }
                return true;
            }

            // else: only one value for this filter: add it to the list
            String value = normalizeValue( query );
            values.add( value );

            return true;
        }

        return false;
    }

    /** Used to normalize the values. */
    protected String normalizeValue( String in )
    {
        return in;
    }
    
    public int size()
    {
        return values.size();
    }

}

/*
 * Records what kind of value a rule holds, along with its unit and an optional condition or option
 * list; RuleBinding calls unmarshalUnit and then unmarshalCondition. Each mark method ignores its
 * tag text and sets kind to a fixed code. resolveType runs last, so a condition or option list
 * overrides any code set by a tag.
 */
package com.briravio.portal.b.b.a.xml;

import java.io.Serializable;
import org.a.a.g;
import org.a.a.a.b;

class ValueRule implements Serializable
{
    /** Static factory used by the unmarshaller
     */
    public static ValueRule create( b unmarshaller )
    {
        return new ValueRule();
    }
    
    /**
     * Codes do not follow declaration order: integer 0, string 1, time 2, float 3, double 4,
     * boolean 5, condition 6, date 7, month 8, hour 9, day of week 10, option list 11.
     */
    final void markInteger( String valueTag )
    {
        kind = 0;
    }
    
    final void markString( String valueTag )
    {
        kind = 1;
    }
    
    final void markTime( String valueTag )
    {
        kind = 2;
    }
    
    final void markBoolean( String valueTag )
    {
        kind = 5;
    }
    
    final void markFloat( String valueTag )
    {
        kind = 3;
    }
    

    
    private OptionList condition;

    private OptionsBinding optionList;
    
    private int kind = -1;	// currently not used
    
    private String unit;

    public final void unmarshalUnit( b reader ) throws g
    {
        reader.a( this );
        
        this.unit = reader.c( null, "unit", null );

        reader.j();
    }

    /** Reads the value tags until none is left, then resolves the kind.
     */
    public final void unmarshalCondition( b reader ) throws g
    {
        reader.a( this );
        
        // Each pass tests the tags in a fixed order and handles at most one, and later tags
        // overwrite kind, so reading "i" then "s" leaves 1. The only exits are the final else or a
        // g thrown by the reader.
        do
        {
            if( reader.a( (String) null, "i" ) )
            {
                markInteger( reader.j( null, "i" ) );
            }
            else if( reader.a( (String) null, "s" ) )
            {
                markString( reader.j( null, "s" ) );
            }
            else if( reader.a( (String) null, "t" ) )
            {
                markTime( reader.j( null, "t" ) );
            }
            else if( reader.a( (String) null, "f" ) )
            {
                markFloat( reader.j( null, "f" ) );
            }
            else if( reader.a( (String) null, "d" ) )
            {
                markDouble( reader.j( null, "d" ) );
            }
            else if( reader.a( (String) null, "b" ) )
            {
                markBoolean( reader.j( null, "b" ) );
            }
            else if( reader.a( (String) null, "dt" ) )
            {
                markDate( reader.j( null, "dt" ) );
            }
            else if( reader.a( (String) null, "m" ) )
            {
                markMonth( reader.j( null, "m" ) );
            }
            else if( reader.a( (String) null, "day" ) )
            {
                markDayOfWeek( reader.j( null, "day" ) );
            }
            else if( reader.a( (String) null, "h" ) )
            {
                markHour( reader.j( null, "h" ) );
            }
            else if( reader.a( 1).a( reader) )
            {
                // The same check is made again; if it returns true as it did in the test above,
                // condition gets the OptionList returned by reader.a(1).a(null, reader), otherwise
                // condition is reset to null.
                condition = ! reader.a( 1).a( reader) 
                               ? null
                               : ( (OptionList) reader.a( 1).
                                    a( null, reader ) );
            }
            else if( reader.a( 2).a( reader ) )
            {
                optionList = ! reader.a( 2).a( reader)
                              ? null
                              : ( (OptionsBinding) reader.a( 2).
                                    a( null, reader ) );
            }
            else
            {
                reader.j();
                resolveType();
                return;
            }
        }
        while( true );
    }

    /**
     * condition wins over optionList, so with both set kind becomes 6; with neither set, kind
     * keeps the last tag's code, or -1 if no tag was read.
     */
    final void resolveType()
    {
        if( condition != null )
            kind = 6;
        else
            if( optionList != null )
                kind = 11;
    }

    final void markDayOfWeek( String valueTag )
    {
        kind = 10;
    }
    
    final void markHour( String valueTag )
    {
        kind = 9;
    }
    
    final void markDate( String valueTag )
    {
        kind = 7;
    }
    
    final void markMonth( String valueTag )
    {
        kind = 8;
    }
    
    
    final void markDouble( String valueTag )
    {
        kind = 4;
    }
    
}

/*
 * Rule read from XML in two passes over one object: unmarshal takes id, optional and the 'tids'
 * pairs, and unmarshalOperators takes an optional 'name', a ValueRule and the vector of operators.
 * valueOf answers through the inherited lookup on what parsePairs stored. ALLOWED_OPERATORS has
 * twelve rows, the same count as the kind codes 0 to 11 that ValueRule sets. Every row holds
 * EQUAL_TO and DIFFERENT_FROM, and only zero-based rows 1, 2 and 9 hold all six operators.
 */
package com.briravio.portal.b.b.a.xml;

import com.briravio.portal.b.b.structure.Range;
import java.io.Serializable;
import java.util.Vector;
import org.a.a.g;
import org.a.a.a.b;

/** Rule read from XML: a value rule together with its list of operators.
 */
class TypedRule extends PairList implements Range, Serializable
{

    // static factory used by the unmarshaller
    public static TypedRule create( b unmarshaller )
    {
        return new TypedRule();
    }

    // Range implementation
    @Override
    public int valueOf( int key )         
    {
        return lookup( key );
    }

    public final void unmarshal( b reader ) throws g
    {
        reader.a( this );
        
        // unmarshal trivial attributes
        id          = reader.l( null, "id" );
        optional    = reader.a( null, "optional", false );
        
        
        // unmarshal the pairs
        parsePairs( reader.c( null, "tids", null ) );
        
        reader.j();
    }

    /** Reads the optional 'name' element, then unmarshals the value rule
     * and the 'operators' element.
     */
    public final void unmarshalOperators( b reader ) throws g
    {
        reader.a( this );
        
        // optional 'name' element
        boolean skip = reader.a( (String) null, "name" );
        // skip is true only when the reader's check naming 'name' succeeds, and only then is r
        // called for it, so an absent 'name' element is allowed.
        if( skip )
            reader.r( null, "name" );            
        
        // unmarshal the value rule
        value = (ValueRule) reader.a( 3).a( null, reader );

        // unmarshal operators
        reader.f( null, "operators" );
        Vector _operators = XmlHelpers.newVector( reader );
        XmlHelpers.readOperators( _operators, reader );
        // operators is replaced only after readOperators returns; if a g is thrown while reading,
        // the field keeps its previous value.
        operators = _operators;
        reader.h( null, "operators" );
        
        
        reader.j();
    }
    
    /**
     * value and operators are assigned only in unmarshalOperators, so both stay null after
     * unmarshal alone.
     */
    private ValueRule value;
    
    private Vector operators; 

    /** Rows of allowed operators.
     */
    protected static final Operator[][] ALLOWED_OPERATORS = 
    {
        { Operator.LESS_THAN, 
          Operator.MORE_THAN, 
          Operator.EQUAL_TO,
          Operator.DIFFERENT_FROM },
        
        { Operator.LESS_THAN, 
          Operator.MORE_THAN, 
          Operator.EQUAL_TO,
          Operator.DIFFERENT_FROM, 
          Operator.CONTAINS, 
          Operator.EQUAL_IGNORE_CASE },
        
        { Operator.LESS_THAN, 
          Operator.MORE_THAN, 
          Operator.EQUAL_TO,
          Operator.DIFFERENT_FROM, 
          Operator.CONTAINS, 
          Operator.EQUAL_IGNORE_CASE },
        
        { Operator.LESS_THAN, 
          Operator.MORE_THAN,
          Operator.EQUAL_TO, 
          Operator.DIFFERENT_FROM },
        
        { Operator.LESS_THAN, Operator.MORE_THAN, Operator.EQUAL_TO, Operator.DIFFERENT_FROM },
        
        { Operator.EQUAL_TO, Operator.DIFFERENT_FROM },
        
        { Operator.EQUAL_TO, Operator.DIFFERENT_FROM, Operator.CONTAINS },

        { Operator.LESS_THAN, 
          Operator.MORE_THAN,
          Operator.EQUAL_TO, 
          Operator.DIFFERENT_FROM },

        { Operator.LESS_THAN, 
          Operator.MORE_THAN,
          Operator.EQUAL_TO, 
          Operator.DIFFERENT_FROM, 
          Operator.CONTAINS },
        
        { Operator.LESS_THAN, 
          Operator.MORE_THAN,
          Operator.EQUAL_TO, 
          Operator.DIFFERENT_FROM, 
          Operator.CONTAINS,
          Operator.EQUAL_IGNORE_CASE },
        
        { Operator.EQUAL_TO, Operator.DIFFERENT_FROM, Operator.CONTAINS
        },        
        
        { Operator.EQUAL_TO, Operator.DIFFERENT_FROM, Operator.CONTAINS
        },
        
    };
    
}

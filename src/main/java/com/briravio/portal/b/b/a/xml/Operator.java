/*
 * Fixed set of six rule operators, each built once with a rank and a short symbol. fromName
 * resolves text through a case-sensitive map in which every operator is found under both a
 * spelled-out phrase and its symbol. toString returns the symbol, so fromName(op.toString()) gives
 * back op.
 */
package com.briravio.portal.b.b.a.xml;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** Operator of a value rule, looked up by its name or its symbol.
 */
class Operator implements Serializable
{
    Operator()
    {
    }

    private Operator( int index, String symbolName )
    {
        this.rank = index;
        this.symbol = symbolName;
    }
    
    
    static final Operator EQUAL_IGNORE_CASE = new Operator( 5, "eqic" );
    static final Operator CONTAINS = new Operator( 4, "cs" );
    static final Operator DIFFERENT_FROM = new Operator( 3, "neq" );
    static final Operator EQUAL_TO = new Operator( 2, "eq" );
    static final Operator MORE_THAN = new Operator( 1, "mt" );
    static final Operator LESS_THAN = new Operator( 0, "lt" );
    
    static Operator fromName( String name )
    {
        Operator op = null;
        if( name != null )
        {
            // HashMap compares keys with String.equals, so "neq" and "different from" both give
            // DIFFERENT_FROM, while "NEQ" gives null and so the exception below; a null name skips
            // the map and fails the same way with the message 'null' is not a valid Operator.
            op = (Operator) LOOKUP.get( name );
        }
        if( op == null )
        {
            String message = "'" + name + "' is not a valid Operator";
            throw new IllegalArgumentException( message );
        }
            
        return op;
    }
    
    private static Map buildLookup()
    {
        Map lookup = new HashMap();
        lookup.put( "less than"           , LESS_THAN         );
        lookup.put( LESS_THAN .symbol     , LESS_THAN         );
        lookup.put( "more than"           , MORE_THAN         );
        lookup.put( MORE_THAN .symbol     , MORE_THAN         );
        lookup.put( "equal to"            , EQUAL_TO          );
        lookup.put( EQUAL_TO .symbol      , EQUAL_TO          );
        lookup.put( "different from"      , DIFFERENT_FROM    );
        lookup.put( DIFFERENT_FROM .symbol, DIFFERENT_FROM    );
        lookup.put( "contains"            , CONTAINS          );
        lookup.put( CONTAINS .symbol      , CONTAINS          );
        lookup.put( "equal ignore case to", EQUAL_IGNORE_CASE );
        lookup.put( EQUAL_IGNORE_CASE .symbol, EQUAL_IGNORE_CASE );
        return lookup;
    }

    /**
     * Must stay below the six constants: static fields initialize in textual order, so if this ran
     * first buildLookup would store null for every key.
     */
    private static Map LOOKUP = buildLookup();
    private int rank;

    private String symbol;
    
    @Override
    public final String toString()
    {
        return symbol;
    }
}

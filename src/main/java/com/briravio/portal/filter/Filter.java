package com.briravio.portal.filter;

import java.util.Map;

/** A named filter that matches query values. */
public interface Filter 
{
    /** Returns the name of the filter. */
    String getName();
    
    /** Asserts whether a value is accepted by the filter. */
    boolean matchesValue( String query );
    
    /** Returns whether the current filter applies to the specified
     * grouped specification. */
    boolean matches( Map groupedSpecs );
    
    /** Copies the filter. */
    Filter copy();
}

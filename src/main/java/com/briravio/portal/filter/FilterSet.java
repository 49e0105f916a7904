package com.briravio.portal.filter;

/** A named set of filters that is matched against a query. */
public interface FilterSet 
{

    /** Retrieves a filter by index. */
    Filter getFilter( int index );
    
    /** Retrieves a filter by name. */
    Filter findFilter( String filterName );
    
    /** Retrieves the filter set's name. */
    String getName();

    /** Appends a filter. */
    boolean add( Filter filter );
    
    /** The number of filters in the current set. */
    int size();
    
    /** Asserts whether this filter set applies to the specified query. */
    boolean matches( String query );
    
    /** Copies a filter set. */
    FilterSet copy();
    
}

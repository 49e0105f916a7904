package com.briravio.portal.gml.coord;

/** Parses a collection of coordinate tuples, presizing its coordinate arrays for two values. */
public class CoordPairHandler extends CoordCollectionHandler 
{
    /** Creates a coordinate pair handler */
    public CoordPairHandler(String prefix, int initialCapacity, String GMLPrefix)
    {
	// Passing 2 makes the constructor presize the x and y arrays to two slots before parsing.
	super(prefix, initialCapacity, GMLPrefix, 2);
    }
}

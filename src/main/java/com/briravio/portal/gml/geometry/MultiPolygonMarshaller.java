package com.briravio.portal.gml.geometry;

import org.a.a.c;
import org.a.a.e;
import org.a.a.f;
import org.a.a.g;
import org.a.a.a.b;

/**
 * A <code>MultiPolygonMarshaller</code> unmarshals
 * <code>MultiPolygon</code> objects.
 */
public class MultiPolygonMarshaller implements c, e
{
    /**
     * Unmarshalls a <code>MultiPolygon</code> object from an
     * <code>f</code> stream. 
     * 
     * @param target the object to unmarshal 
     * @param unmarshaller a marshaller object 
     * 
     * @return target if it is non-null, else the unmarshalled object
     */
    @Override
    public final Object a
	(Object target, f unmarshaller) 
	throws g
    {
	// A null target gets a new collection. Any other target must already be a PolygonCollection or
	// the cast throws.
	PolygonCollection geom = (PolygonCollection) 
	    ((target == null) ? 
		PolygonCollection.create((b) unmarshaller) : target);
			
	b um = (b) unmarshaller;
	// Attributes are read before f opens the element body. The polygon members follow, then h
	// closes "MultiPolygon".
	um.e(null, "MultiPolygon");
	geom.writeMembers(um);
	um.f(null, "MultiPolygon");
	geom.parseMembers(um);
	um.h(null, "MultiPolygon");
	return geom;	
    }

    /**
     * checks the name of an <code>f</code> stream
     * for <code>MultiPolygon</code>.
     * 
     * @param unmarshaller must be a <code>f</code> stream 
     * 
     * @return true if the input stream has name &quot;MultiPolygon&quot;
     */
    @Override
    public final boolean a(f unmarshaller)
	throws g
    {
	// A null namespace is passed to match only on the local name "MultiPolygon".
	return unmarshaller.a((String) null, "MultiPolygon");
    }
}

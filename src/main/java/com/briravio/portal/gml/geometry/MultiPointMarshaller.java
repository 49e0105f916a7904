package com.briravio.portal.gml.geometry;

import org.a.a.c;
import org.a.a.e;
import org.a.a.f;
import org.a.a.g;
import org.a.a.a.b;

/**
 * A <code>MultiPointMarshaller</code> unmarshals
 * <code>MultiPoint</code> objects.
 */
public class MultiPointMarshaller implements c, e
{
    /**
     * Unmarshalls a <code>MultiPoint</code> object from an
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
	// A null target gets a new collection. Any other target must already be a PointCollection or
	// the cast throws.
	PointCollection geom = 
	    (PointCollection) ((target == null) ? 
		PointCollection.create((b) unmarshaller) : target);
			
	b um = (b) unmarshaller;
	// Order matters: attributes are read between e and f, then the members between f and the
	// closing h.
	um.e(null, "MultiPoint");
	geom.writeMembers(um);
	um.f(null, "MultiPoint");
	geom.parseMembers(um);
	um.h(null, "MultiPoint");
	return geom;	
    }

    /**
     * checks the name of an <code>f</code> stream
     * for <code>MultiPoint</code>.
     * 
     * @param unmarshaller must be a <code>f</code> stream 
     * 
     * @return true if the input stream has name &quot;MultiPoint&quot;
     */
    @Override
    public final boolean a(f unmarshaller)
	throws g
    {
	// A null namespace is passed to match only on the local name "MultiPoint".
	return unmarshaller.a((String) null, "MultiPoint");
    }
}

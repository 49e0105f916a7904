package com.briravio.portal.gml.geometry;

import org.a.a.c;
import org.a.a.e;
import org.a.a.f;
import org.a.a.g;
import org.a.a.a.b;

/**
 * A <code>PointMarshaller</code> unmarshals
 * <code>PointGeometry</code> objects.
 * 
 * @see PointGeometry
 */
public class PointMarshaller implements c, e
{
    /**
     * Unmarshalls a <code>PointGeometry</code> object from an
     * <code>f</code> stream. 
     * 
     * @param target the geometry to unmarshal 
     * @param unmarshaller a marshaller object 
     * 
     * @return the unmashalled object
     */
    @Override
    public final Object a
	(Object target, f unmarshaller) 
	throws g
    {
	// A null target gets a new point. Any other target must be a PointGeometry or the cast throws.
	PointGeometry geom = (PointGeometry) 
	    ((target == null) ? 
		PointGeometry.create((b) unmarshaller) : target);
			
	b um = (b) unmarshaller;
	// Attributes are read between e and f. Then the coordinate content is handed to the type-40
	// handler before h closes "Point".
	um.e(null, "Point");
	geom.writeMembers(um);
	um.f(null, "Point");
	geom.writeCoords(um);
	um.h(null, "Point");
	return geom;
    }

    /**
     * checks the name of an <code>f</code> stream
     * for <code>Point</code>.
     * 
     * @param unmarshaller must be a <code>f</code> stream 
     * 
     * @return true if the input stream has name &quot;Point&quot;
     */
    @Override
    public final boolean a(f unmarshaller)
	throws g
    {
	// A null namespace is passed to match only on the local name "Point".
	return unmarshaller.a((String) null, "Point");
    }
}

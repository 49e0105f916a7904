package com.briravio.portal.gml.geometry;

import org.a.a.c;
import org.a.a.e;
import org.a.a.f;
import org.a.a.g;
import org.a.a.a.b;

/**
 * A <code>PolygonMarshaller</code> unmarshals
 * <code>Polygon</code> objects. 
 * 
 * @see Polygon
 */
public class PolygonMarshaller
    implements c, e
{
    /**
     * Unmarshalls a <code>Polygon</code> object from an
     * <code>f</code> stream. 
     * 
     * @param target the polygon geometry to unmarshal
     * @param unmarshaller a marshaller object 
     * 
     * @return target if it is non-null, otherwise the unmarshalled object
     */
    @Override
    public final Object a
	(Object target, f unmarshaller) 
	throws g
    {
	// A null target gets a new polygon. Any other target must be a Polygon or the cast throws.
	Polygon geom = 
	    (Polygon)((target == null) ? 
		Polygon.create((b)unmarshaller) : target);
			
	b um = (b) unmarshaller;
	// The body attributes are parsed between e and f. The rings are parsed after f and before h
	// closes "Polygon".
	um.e(null ,"Polygon");
	geom.parseBody(um);
	um.f(null, "Polygon");
	geom.parseRings(um);
	um.h(null, "Polygon");
	return geom;
    }
    
    /**
     * checks the name of an <code>f</code> stream
     * for <code>Polygon</code>.
     * 
     * @param unmarshaller must be a <code>f</code> stream 
     * 
     * @return true if the input stream has name &quot;Polygon&quot;
     */
    @Override
    public final boolean a(f unmarshaller)
	throws g
    {
	// A null namespace is passed to match only on the local name "Polygon".
	return unmarshaller.a((String) null, "Polygon");
    }
}

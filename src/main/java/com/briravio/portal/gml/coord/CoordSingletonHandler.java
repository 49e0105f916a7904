package com.briravio.portal.gml.coord;

import com.briravio.portal.tree.geometry.Mover;

import java.util.StringTokenizer;

import org.a.a.f;
import org.a.a.g;
import org.a.a.h;
import org.a.a.a.b;

/** Parses a Coord. */
public class CoordSingletonHandler extends AbstractCoordHandler 
{
    /** Creates a coord handler 
     * @param prefix not used
     * @param initialCapacity not used
     * @param GMLPrefix the element name
     */
    public CoordSingletonHandler(String prefix, int initialCapacity, String GMLPrefix)
    {
	super(GMLPrefix);
    }

    @Override
    public Object a(Object target, f unmarshaller) 
	throws g
    {
	if(!(target instanceof Mover)) {
	    throw new g("Invalid object type for CoordSingletonHandler.unmarshal");
	}
	if(!(unmarshaller instanceof b)) {
	    throw new g("Invalid marshaller type for CoordSingletonHandler.unmarshal");
	}
	b um = (b) unmarshaller;

	// NaN marks an ordinate the input did not supply, which PointGeometry.dimensionality relies
	// on.
	float x = Float.NaN;
	float y = Float.NaN;
	float z = Float.NaN;

	if(um.a("", "coordinates")) {
	    String decimal = um.c("", "decimal", ".");				
	    if(decimal.equals(".")) {
		decimal = null;
	    }
	    String cs = um.c("", "cs", ",");					    
	    String ts = um.c("", "ts", " ");					    				
	    String cdata = um.j("", "coordinates");
	    
	    if(cdata != null) {
		cdata = normalizeCoordinates(cdata, cs, ts);
		StringTokenizer tok = new StringTokenizer(cdata, cs + ts, true);
		// Each tuple overwrites x, y and z, so only the last tuple is kept, along with any
		// ordinates an earlier tuple set that the last one lacks.
		while(tok.hasMoreElements()) {
		    String xx = normalizeDecimal(tok.nextToken(), decimal);
		    if(xx.indexOf('.') == -1) {
			x = h.a(xx);
		    } else {
			x = Float.valueOf(xx).floatValue();
		    }
		    
		    // A y value follows x after the coordinate separator,
		    // and a z value may follow y after another one.
		    if(tok.hasMoreElements() && tok.nextToken().equals(cs)){
			String yy = normalizeDecimal(tok.nextToken(), decimal);
			if(yy.indexOf('.') == -1) {
			    y = h.a(yy);
			} else {
			    y = Float.valueOf(yy).floatValue();						
			}
			// Like the collection handler, this consumes the ts after z so the next loop
			// pass starts at the following x token.
			if(tok.hasMoreElements() && tok.nextToken().equals(cs)){
			    String zz = normalizeDecimal(tok.nextToken(), decimal);		
			    if(zz.indexOf('.') == -1) {
				z = h.a(zz);
			    } else {
				z = Float.valueOf(zz).floatValue();
			    }							
			    if(tok.hasMoreElements()) {
				tok.nextToken();
			    }
			}
		    }
		}
	    }	
	} else if(um.a("", "coord")) {
	    um.f("", "coord");
	    x = um.o("", "X");
	    if(um.a("", "Y")) {
		y = um.o("", "Y");
		if(um.a("", "Z")) {
		    z = um.o("", "Z");
		}
	    }
	    um.h("", "coord");
	} else {
	    um.c("", "neither coord nor coordinates");
	}

	((Mover) target).setCenter(x, y, z);
	return target;
    }
}

/*
 * Turns coordinate text, or a run of repeated coord elements, into three float arrays and passes
 * them to a Projector target through setCoordinates. The text path first runs
 * normalizeCoordinates, then tokenizes with the separators returned as tokens, and reads each
 * tuple as x, then y and z when each is preceded by cs. The arrays grow to the current count plus
 * 50 through ensureCapacity and are trimmed to their exact counts at the end. Whenever
 * setCoordinates is reached it gets three non-null arrays, with y and z possibly shorter than x.
 */
package com.briravio.portal.gml.coord;

import com.briravio.portal.tree.geometry.Projector;

import java.util.StringTokenizer;

import org.a.a.f;
import org.a.a.g;
import org.a.a.h;
import org.a.a.a.b;

/** Parses a collection of coordinate tuples. */
public class CoordCollectionHandler extends AbstractCoordHandler 
{
    /**
     * -1 means no presizing; any other value becomes the starting length of the x and y arrays,
     * but not of z.
     */
    private int dimension = -1;
    
    /** Creates a coordinate collection handler */
    public CoordCollectionHandler(String prefix, int initialCapacity, String GMLPrefix)
    {
	// Only GMLPrefix is used, as the local name handed to the base class; prefix and
	// initialCapacity are ignored.
	super(GMLPrefix);
    }
    
    /** Creates a coordinate collection handler */
    protected CoordCollectionHandler(String prefix, int initialCapacity, String GMLPrefix, int dim)
    {
	super(GMLPrefix);
	dimension = dim;
    }

    /**
     * Returns values unchanged only when its length already equals cap; otherwise it copies the
     * first min(length, cap) entries into a new array, so it both grows and trims, and null
     * becomes a zero-filled array of length cap.
     */
    private final static float[]
	ensureCapacity(float[] values, int cap)
    {
	if(values == null || values.length != cap) {
	    float[] ret = new float[cap];
	    if(values != null) {
		System.arraycopy(values, 0, ret, 0, Math.min(values.length, cap));
	    }
	    return ret;
	} else {
	    return values;
	}
    }

    @Override
    public Object a(Object target, f unmarshaller) 
	throws g
    {
	if(!(target instanceof Projector)) {
	    throw new g("Invalid object type for CoordCollectionHandler.unmarshal");
	}
	if(!(unmarshaller instanceof b)) {
	    throw new g("Invalid marshaller type for CoordCollectionHandler.unmarshal");
	}
	b um = (b) unmarshaller;

	float[] xValues = null;
	float[] yValues = null;
	float[] zValues = null;
	// xi counts x values, numberOfPairs counts y values and zi counts z values; each one indexes
	// its own array.
	int numberOfPairs = 0, xi = 0, zi = 0;
	if(dimension == -1) { xValues = null; } else { xValues = new float[dimension]; }
	if(dimension == -1) { yValues = null; } else { yValues = new float[dimension]; }

	if(um.a("", "coordinates")) {
	    String decimal = um.c("", "decimal", ".");				
	    String cs = um.c("", "cs", ",");					    
	    String ts = um.c("", "ts", " ");					    
	    String cdata = um.j("", "coordinates");
	    if(decimal.equals(".")) {
	    	decimal = null;
	    }
		
	    if(cdata != null) {
		cdata = normalizeCoordinates(cdata, cs, ts);
		// With cs ',' and ts ' ', "1,2 3,4" yields the tokens 1 , 2 ' ' 3 , 4, which gives x
		// [1,3], y [2,4] and no z.
		StringTokenizer tok = new StringTokenizer(cdata, cs + ts, true);
		while(tok.hasMoreElements()) {
		    float x_,y_, z_;
		    String xx = normalizeDecimal(tok.nextToken(), decimal);
		    if(xx.indexOf('.') == -1) {
			x_ = h.a(xx);
		    } else {
			x_ = Float.valueOf(xx).floatValue();
		    }

		    if(xValues == null || xi >= xValues.length) {
			xValues = ensureCapacity(xValues, xi+50);		
		    }
		    xValues[xi++] = x_;

		    // A y value follows x after the coordinate separator,
		    // and a z value may follow y after another one.
		    if(tok.hasMoreElements() && tok.nextToken().equals(cs)){
			String yy = normalizeDecimal(tok.nextToken(), decimal);
			if(yy.indexOf('.') == -1) {
			    y_ = h.a(yy);
			} else {
			    y_ = Float.valueOf(yy).floatValue();
			}

			if(yValues == null || numberOfPairs >= yValues.length) {
			    yValues = ensureCapacity(yValues, numberOfPairs+50);
			}
			yValues[numberOfPairs++] = y_;
			// This comparison consumes the token even when it is ts, which is how the loop steps
			// past the separator after a two-value tuple.
			if(tok.hasMoreElements() && tok.nextToken().equals(cs)){
			    String zz = normalizeDecimal(tok.nextToken(), decimal);		
			    if(zz.indexOf('.') == -1) {
				z_ = h.a(zz);
			    } else {
				z_ = Float.valueOf(zz).floatValue();
			    }

			    if(zValues == null || zi >= zValues.length) {
				zValues = ensureCapacity(zValues, zi+50);
			    }
			    zValues[zi++] = z_;
			    if(tok.hasMoreElements()) {
				tok.nextToken(); // consume ts
			    }
			}
		    }
		}
	    }
	} else if(um.a("", "coord")) {
	    numberOfPairs = xi = 0;		
	    while(true) {
		float x_, y_,z_;
		um.f("", "coord");
		x_ = um.o("", "X");
		if(xValues == null || xi >= xValues.length) {
		    xValues = ensureCapacity(xValues, xi + 50);
		}
		xValues[xi++] = x_;
		if(um.a("", "Y")) {
		    y_ = um.o("", "Y");
		    if(yValues == null || numberOfPairs >= yValues.length) {
			yValues = ensureCapacity(yValues, numberOfPairs + 50);
		    }
		    yValues[numberOfPairs++] = y_;
		    if(um.a("", "Z")) {
			z_ = um.o("", "Z");
			if(zValues == null || zi >= zValues.length) {
			    zValues = ensureCapacity(zValues, zi + 50);
			}
			zValues[zi++] = z_;
		    }
		}
		um.h("", "coord");
		if(!um.a("", "coord")) {
		    break;
		}
	    }
	} else {
	    um.c("", "neither coord nor coordinates");
	}

	// Trim excess length
	xValues = ensureCapacity(xValues, xi);
	yValues = ensureCapacity(yValues, numberOfPairs);
	zValues = ensureCapacity(zValues, zi);
	
	((Projector) target).setCoordinates(xValues, yValues, zValues);
	return target;
    }
}

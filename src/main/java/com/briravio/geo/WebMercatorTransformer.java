/*
 * Inverts Web Mercator: turns x and y back into longitude and latitude in degrees and passes z
 * through unchanged.
 */
package com.briravio.geo;

import com.briravio.portal.geotransform.IGeoTransformer;

public class WebMercatorTransformer implements IGeoTransformer {
	        
	private double sinh( double arg ) {
		return (Math.exp( arg ) - Math.exp( -arg )) / 2.0;
	}
	
		
	@Override
	public double[] transform(double x, double y, double z) {
		double []res = new double[3];
		res[2] = z;
		res[0] = (x / 20037508) * 180;
		double yy = Math.PI * y / 20037508;
		// atan(sinh) undoes the Mercator stretch, so y = 20037508 gives about 85.05 degrees.
		double yyy = Math.atan(sinh(yy));
		res[1] = Math.toDegrees(yyy);
		return res;
	}

	
}

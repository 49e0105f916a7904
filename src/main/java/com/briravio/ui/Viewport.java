/*
 * Declares map view control: panning and zooming to map coordinates, bounds, a zoom level, and
 * starting, stopping and resetting an animation.
 */
package com.briravio.ui;

public interface Viewport {

	public void panTo(float mapX, float mapY);
	
	public void panZoomTo(float mapX, float mapY, float zoom);
	
	public void setBounds(float left, float top, float right, float bottom);
		
	public void startAnimation();
	
	public void stopAnimation();
	
	public void resetAnimation();

	public void setZoom(int zoom);

}

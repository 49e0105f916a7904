/*
 * Draws a scrolling compass scale for an azimuth through the owning OrientationTable's drawing
 * calls, with optional tick marks and an optional boxed readout of the rounded azimuth. The
 * constructor loads the background image and sizes the label box and arrow offset from the owner's
 * scale. setHeading stores the divisor that turns degrees into pixels, so it is set before
 * drawRose. release drops the image reference.
 */
package com.briravio.android.orientationtable;

import static processing.core.PApplet.n;

import processing.core.m;

class CompassRose {
	final OrientationTable own;
	
	m fond;
	int arrowOffset, labelHalfWidth;
	float heading;
	boolean drawArrow, drawTicks;
	CompassRose(OrientationTable owner, String fondrose, int fontsize, boolean drawArrow, boolean drawTicks) {
		own = owner;
		this.drawArrow = drawArrow;
		this.drawTicks = drawTicks;
		// Simply use widest possible label
		labelHalfWidth = n(0.5f*own.w("399°"))+1;
		fond = owner.loadLocalImage(fondrose);
		arrowOffset = n((float)fontsize*own.scale);
	}

	void release() {
		if (fond != null)
			own.ce.b(fond);
		fond = null;
	}

	void setHeading(float heading) {
		this.heading = heading;
	}

	public void drawRose(float azimuth) {

		// Wraps azimuth into 0..360, e.g. -30 becomes 330 and 370 becomes 10.
		while (azimuth < 0)
			azimuth += 360f;
		while (azimuth > 360)
			azimuth -= 360f;
		// angle at the left edge of the view
		float halfHeading = azimuth-0.5f*heading;
		float pixelsperdegree = own.ck/heading;
		// off is a multiple of 10 taken from a tenth of halfHeading; offx places that tick at half
		// of ck minus its distance from azimuth in pixels.
		int off = n(halfHeading*0.1f)*10;
		int offx = (own.ck>>1) - n((azimuth-(float)off)*pixelsperdegree);
		int boxHalfWidth = n(labelHalfWidth + 10f * own.scale);
		int center = own.ck>>1;
		
		own.e(3, 101);
		own.a(fond, 0, 0, own.ck, n(fond.bN * own.scale));
		// Draw scale
		if (drawTicks) {
			// Each pass moves one tick 10 degrees further until d reaches ck+100. Java's % keeps
			// negative multiples matching, so -90 gets a red tick but no letter.
			for (int i = 0, d = offx; d < own.ck+100; i++, d = offx+n(10f*pixelsperdegree*(float)i), off += 10) {
				if (off%90 == 0) {
					own.c(255,0,0);
					own.q(7f);
					own.b(255,0,0);
					own.b(d, n(5f * own.scale), d, n(30f * own.scale));
					switch(off){
						case 0:case 360:
							own.a("N", d, n(35f * own.scale));
							break;
						case 90:
							own.a("E", d, n(35f * own.scale));
							break;
						case 180:
							own.a("S", d, n(35f * own.scale));
							break;
						case 270:
							own.a("W", d, n(35f * own.scale));
							break;
					}
				}
				else
				{
					own.k(0);
					own.i(0);
					if (off%30 == 0)
					{
						own.q(5f);
						own.b(d, n(5f * own.scale), d, n(30f * own.scale));
						// Adding or subtracting 360 here leaves off%30 and off%90 unchanged for
						// the ticks that follow.
						if (off < 0)
							off += 360;
						if (off > 360)
							off -= 360;
						own.a(""+off+"°", d, n(35f * own.scale));
					}
					else
					{
						own.q(2f);
						own.b(d, n(5f * own.scale), d, n(30f * own.scale));					
					}								
				}
			}
		}
		if (drawArrow) {
			own.k(40);
			own.i(20);
			own.q(0f);
			own.a(center - boxHalfWidth, n(25f * own.scale), boxHalfWidth*2, n(10f * own.scale)+arrowOffset, 5f, 5f, 5f, 5f);
			own.a(own.ck>>1, n(5f * own.scale), (own.ck>>1) - n(20f * own.scale), n(25f * own.scale), (own.ck>>1)+n(20f * own.scale), n(25f * own.scale));
			own.k(255);
			own.a(""+n(azimuth)+"°", own.ck>>1, n(35f * own.scale));
		}
	}
}

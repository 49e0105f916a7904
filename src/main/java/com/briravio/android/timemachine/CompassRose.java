package com.briravio.android.timemachine;

import processing.core.PApplet;
import processing.core.m;

class CompassRose {

	final TM_Haircross activity;
	
// values passed as parameters or derived therefrom

	float referenceFov;			 // zoom (angle between left and right)

	boolean showHeading, showTicks;	// whether to show the numeric heading & ticks at all

// not modifiable

	int labelHalfWidth; // how much space, in pixels, to allow on top of the compass rose to display the numeric magnetic heading

	m roseImage;
	int textSize;

	CompassRose(final TM_Haircross activity, final String fondrose, final int textSize, final float referenceFov, final boolean showHeading, final boolean showTicks) {
		this.activity = activity;
		this.referenceFov = referenceFov;
		this.showHeading = showHeading;
		this.showTicks = showTicks;

// how wide is the string we will draw the numeric heading on ?

	  	labelHalfWidth = PApplet.n(0.5f * activity.w("399\u00B0")) + 1;

		roseImage = activity.loadLfImage(fondrose);
		this.textSize = textSize;
    }

    public void release() {
		if (roseImage != null) {
			activity.ce.b(roseImage);
		}
		roseImage = null;
	}

	public void drawRose(float heading) {

		while (heading < 0) heading += 360;
		while (heading > 360) heading -= 360;

// angular -- not screen -- position of the leftmost visible tick

		float leftmost = heading - referenceFov * 0.5f;

// ticks every 10 degrees, labels every 30 degrees

		final float pixelPerDegree = activity.screenShort / referenceFov;
		// The leftmost value rounded to a multiple of 10 degrees; it can be negative or above 360,
		// so it is brought into 0..359 before matching N/E/S/W or drawing a degree label.
		int number = PApplet.n(leftmost * 0.1f) * 10; // value shown at leftmost reach

// screen x of the first tick

		int firstTickX = (activity.screenShort >> 1) - PApplet.n(pixelPerDegree * (heading - PApplet.d(number)));
		final int labelXSize = PApplet.n(labelHalfWidth + 10.0f), labelYSize = textSize + 10; // 5 pixels top, bottom, left and right
		int centreLabel = activity.screenShort >> 1;

// rose background image

		activity.e(3, 101);
		activity.g(0);
		activity.a(roseImage, 0f, 0f, activity.screenShort, roseImage.bN);

// ticks

		activity.g(3);

		if (showTicks) {
			// Ticks continue 100 pixels past the right edge so labels partly off screen are still
			// drawn.
			for (int tickX = firstTickX, tickCount = 0; tickX < activity.screenShort + 100; tickCount++) { // make sure we draw the ticks before and after the labels
				int shown = ((number % 360) + 360) % 360;
				if ((number % 90) == 0) {
					activity.c(255f, 0f, 0f);
					activity.q(7f);
					activity.b(255f, 0f, 0f);
					activity.b(tickX, 5f, tickX, 30f);
					switch (shown) {
					case 0:
					case 360:
						activity.a("N", tickX, 35f);  break;
					case 90:
						activity.a("E", tickX, 35f);  break;
					case 180:
						activity.a("S", tickX, 35f);  break;
					case 270:
						activity.a("W", tickX, 35f);  break;
				}
				} else {
					activity.k(0x00);
					activity.i(0);
					if ((number % 30) == 0) {
						activity.q(5f);
						activity.b(tickX, 5f, tickX, 30f);
						activity.a(shown + "\u00B0", tickX, 35f);
					} else {
						activity.q(2f);
						activity.b(tickX, 5f, tickX, 30f);
					}
				}
				number += 10;
				// Each tick position is computed from the first tick rather than added up, so
				// rounding does not accumulate across ticks.
				tickX = firstTickX + PApplet.n(10 * pixelPerDegree * (tickCount + 1));
			}
		}

// label box with the numeric heading

		if (showHeading) {
  		  	activity.k(0x28);
			activity.i(0x14);
			activity.q(0f);
			activity.a(centreLabel - labelXSize, 25f, labelXSize << 1, labelYSize, 5f, 5f, 5f, 5f);
			activity.a(centreLabel, 5f, centreLabel - 20, 25f, centreLabel + 20, 25f);
			activity.k(0xFF);
			activity.a(PApplet.n(heading) + "\u00B0", activity.screenShort >> 1, 35f);
		}
	}
}

package com.briravio.android.immersivepano;

import static com.briravio.android.SketchContent.close;
import static com.briravio.android.SketchContent.go;
import static com.briravio.android.SketchContent.open;
import static com.briravio.android.SketchContent.run;
import static com.briravio.android.SketchContent.tap;
import static com.briravio.android.SketchContent.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;

import com.briravio.paysdesnestesDLFR.PanoImmersif;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Template 158: the cube of the page 158-pano-col, with a hotspot ahead (azimuth 0, 158-pano-col) and one behind (180). */
@RunWith(RobolectricTestRunner.class)
public class ImmersivePanoTest {
	private static final String PAGE = "getInfoFoi?id=158-pano-col";

	@Test
	public void touchOnTheHotspotAheadMovesToItsScene() throws Exception {
		PanoImmersif pano = open(PAGE);

		// its title icon (hotspot at the bottom centre) sits on the centre of the view
		tap(pano, pano.ck / 2, pano.cl / 2 - 3);

		assertTrue(pano.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(pano).getResultCode());
		// The hotspot ahead targets the pano's own page, 158-pano-col.
		assertEquals("158-pano-col", shadowOf(pano).getResultIntent().getStringExtra("targetIFOI"));
		assertTrue(close().contains("/getInfoFoi?id=158-pano-col&"));
	}

	@Test
	public void afterTurningRoundTheHotspotNowBehindIsNotHit() throws Exception {
		PanoImmersif pano = open(PAGE);
		// a drag turns the view by a fifth of a degree a pixel once it has coasted: 900 px to the left is half a turn
		touch(pano, MotionEvent.ACTION_DOWN, 1000, 10);
		touch(pano, MotionEvent.ACTION_MOVE, 100, 10);
		// Frames run while the finger is still down, so the turn has coasted before the touch ends
		// and before the tap.
		run(3000);
		touch(pano, MotionEvent.ACTION_UP, 100, 10);

		// the centre now shows the hotspot at 180; the one at 0, behind, projects there too but is not drawn
		tap(pano, pano.ck / 2, pano.cl / 2 - 3);

		// Only the hotspot at 180, which leads to 158-pano-pont, answers the tap at the centre.
		assertEquals("158-pano-pont", shadowOf(pano).getResultIntent().getStringExtra("targetIFOI"));
		assertTrue(close().contains("/getInfoFoi?id=158-pano-pont&"));
	}

	@Test
	public void backReturnsToThePageItWasOpenedFrom() throws Exception {
		// Opened from 20-decouvrir, so back must return there, not to the pano's page.
		go("getInfoFoi?id=20-decouvrir");
		immersivePano pano = open(PAGE);

		// The +1 puts the tap inside the button's area instead of on its corner.
		tap(pano, pano.backButtonPos[0] + 1, pano.backButtonPos[1] + 1);

		assertTrue(pano.isFinishing());
		assertTrue(close().contains("/getInfoFoi?id=20-decouvrir&"));
	}
}

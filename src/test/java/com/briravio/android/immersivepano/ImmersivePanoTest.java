package com.briravio.android.immersivepano;

import static com.briravio.android.SketchContent.intent;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Template 158: the cube of 158-pano.json, with a hotspot ahead (azimuth 0, 158-pano-col) and one behind (180). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class ImmersivePanoTest {

	/** Started with the extras of PanoLaunchAction.create(), one frame drawn. */
	private PanoImmersif start() {
		PanoImmersif pano = Robolectric.buildActivity(PanoImmersif.class,
				intent(PanoImmersif.class, "NC/sketches/158-pano.json")).setup().get();
		run(100);
		return pano;
	}

	@Test
	public void touchOnTheHotspotAheadMovesToItsScene() {
		PanoImmersif pano = start();

		// its title icon (hotspot at the bottom centre) sits on the centre of the view
		tap(pano, pano.ck / 2, pano.cl / 2 - 3);

		assertTrue(pano.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(pano).getResultCode());
		assertEquals("158-pano-col", shadowOf(pano).getResultIntent().getStringExtra("targetIFOI"));
	}

	@Test
	public void afterTurningRoundTheHotspotNowBehindIsNotHit() {
		PanoImmersif pano = start();
		// a drag turns the view by a fifth of a degree a pixel once it has coasted: 900 px to the left is half a turn
		touch(pano, MotionEvent.ACTION_DOWN, 1000, 10);
		touch(pano, MotionEvent.ACTION_MOVE, 100, 10);
		run(3000);
		touch(pano, MotionEvent.ACTION_UP, 100, 10);

		// the centre now shows the hotspot at 180; the one at 0, behind, projects there too but is not drawn
		tap(pano, pano.ck / 2, pano.cl / 2 - 3);

		assertEquals("158-pano-pont", shadowOf(pano).getResultIntent().getStringExtra("targetIFOI"));
	}
}

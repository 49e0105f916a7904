package com.briravio.android.orientationtable;

import static com.briravio.android.SketchContent.intent;
import static com.briravio.android.SketchContent.run;
import static com.briravio.android.SketchContent.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.briravio.paysdesnestesDLFR.OrientationTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Template 141: the strip of 141-orientation.json, 6 sectors of 600 px over 360 degrees with bearing 0 at abscissa 100,
 * so the peak (x 1000) lies at bearing 90, the lake (x 1900) at 180 and the hut (x 3500) at 340, in the strip's last
 * sector.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class OrientationTableTest {

	@Test
	public void pointFacedByTheCompassIsTheOneATouchAtTheCentreOpens() {
		// the compass sensor's azimuth runs counter-clockwise, from -180 to 180: -90 faces bearing 90, 20 faces 340
		String[][] cases = { { "-90", "20-pic-du-midi" }, { "20", "20-refuge-campana" } };
		for (String[] azimuth : cases) {
			// the extras of OpenOrientationTableAction.create() off site, with the compass
			OrientationTable table = Robolectric.buildActivity(OrientationTable.class,
					intent(OrientationTable.class, "NC/sketches/141-orientation.json")
							.putExtra("onsite", "0").putExtra("useCompass", "1")).setup().get();
			table.a(Float.parseFloat(azimuth[0]), 0f, 0f, 0L, 0);
			run(3500);

			// the title icon (64x32, hotspot at its bottom centre, y 400 of the 750 high layout) over the centre
			tap(table, table.ck / 2, Math.round((400 - 16) * table.cl / 750f));

			assertEquals(Activity.RESULT_OK, shadowOf(table).getResultCode());
			assertEquals(azimuth[1], shadowOf(table).getResultIntent().getStringExtra("targetIFOI"));
		}
	}
}

package com.briravio.android.orientationtable;

import static com.briravio.android.SketchContent.close;
import static com.briravio.android.SketchContent.open;
import static com.briravio.android.SketchContent.run;
import static com.briravio.android.SketchContent.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.briravio.paysdesnestesDLFR.OrientationTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Template 141: the strip of the page 141-table-col, 6 sectors of 600 px over 360 degrees with bearing 0 at abscissa 100,
 * so the peak (x 1000) lies at bearing 90, the lake (x 1900) at 180 and the hut (x 3500) at 340, in the strip's last
 * sector.
 */
@RunWith(RobolectricTestRunner.class)
public class OrientationTableTest {

	@Test
	public void pointFacedByTheCompassIsTheOneATouchAtTheCentreOpens() throws Exception {
		// the compass sensor's azimuth runs counter-clockwise, from -180 to 180: -90 faces bearing 90, 20 faces 340
		String[][] cases = { { "-90", "30-pic-du-midi" }, { "20", "30-refuge-campana" } };
		// Each case opens a fresh sketch and closes it, so nothing from one azimuth carries over
		// to the next.
		for (String[] azimuth : cases) {
			OrientationTable table = open("getInfoFoi?id=141-table-col");
			table.a(Float.parseFloat(azimuth[0]), 0f, 0f, 0L, 0);
			// Frames run before the tap so the strip has moved to face the new bearing.
			run(3500);

			// the title icon (64x32, hotspot at its bottom centre, y 400 of the 750 high layout) over the centre
			tap(table, table.ck / 2, Math.round((400 - 16) * table.cl / 750f));

			// With table.cl at 1500, (400 - 16) * 1500 / 750 puts the tap at y 768, the icon's
			// centre half its 32 px height above the hotspot.
			assertEquals(Activity.RESULT_OK, shadowOf(table).getResultCode());
			assertEquals(azimuth[1], shadowOf(table).getResultIntent().getStringExtra("targetIFOI"));
			close();
		}
	}

	@Test
	public void sectorFacedByTheCompassIsDrawnAcrossTheCentre() throws Exception {
		// azimuth 160 faces bearing 200, x 2100 of the strip, in its fourth sector (1800 to 2400)
		com.briravio.android.orientationtable.OrientationTable table = open("getInfoFoi?id=141-table-col");
		table.a(160f, 0f, 0f, 0L, 0);
		run(3500);

		// the centre sector is drawn from the scroll offset plus its abscissa; the screen centre is half an icon size in
		OrientationStrip strip = table.navigator;
		// At 10 px a degree (3600 px over 360), bearing 200 sits at 100 + 2000 = x 2100. Since
		// 2100 / 600 = 3.5, that is sector index 3, counting from 0.
		int left = strip.scrollOffset + strip.centerIndex * strip.sectorWidth;
		assertEquals(3, strip.centerIndex);
		assertTrue(left + " to " + (left + strip.sectorWidth),
				left <= table.iconSize / 2 && table.iconSize / 2 < left + strip.sectorWidth);
		close();
	}
}

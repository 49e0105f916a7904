package com.briravio.android.augmentedphoto;

import static com.briravio.android.SketchContent.intent;
import static com.briravio.android.SketchContent.photo;
import static com.briravio.android.SketchContent.read;
import static com.briravio.android.SketchContent.run;
import static com.briravio.android.SketchContent.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.briravio.paysdesnestesDLFR.AugmentedPhoto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Template 151: the picture of 151-augmented.json over the camera, laid out by AugmentedPictureParameters.json. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class AugmentedPictureTest {

	@Test
	public void cameraIconTakesAPhotoAndReturnsItWithTheLink() {
		// the extras of AugmentedPictureLauncher.create()
		Intent intent = intent(AugmentedPhoto.class, "NC/sketches/151-augmented.json")
				.putExtra("AugmentedPictureParameters.json", read("lf/garam/AugmentedPictureParameters.json"))
				.putExtra("photoPrefix", "paysdesnestes");
		AugmentedPicture sketch = Robolectric.buildActivity(AugmentedPhoto.class, intent).setup().get();
		run(1000);

		tap(sketch, sketch.cameraHotspotPos[0], sketch.cameraHotspotPos[1]);

		assertTrue(sketch.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(sketch).getResultCode());
		photo(shadowOf(sketch).getResultIntent().getStringExtra("targetIFOI"), "151-moulin");
	}

	@Test
	public void withoutItsParametersFileItClosesAtOnce() {
		// Configuration.readFile("AugmentedPictureParameters.json") gives null when lf has no such file
		AugmentedPhoto sketch = Robolectric.buildActivity(AugmentedPhoto.class,
				intent(AugmentedPhoto.class, "NC/sketches/151-augmented.json")).setup().get();

		assertTrue(sketch.isFinishing());
		assertEquals(2005, shadowOf(sketch).getResultCode());
	}
}

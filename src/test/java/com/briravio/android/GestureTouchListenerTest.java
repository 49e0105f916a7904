/*
 * Checks that a fling passed to SwipeGestureListener.onFling reaches a GestureTouchListener as one
 * right swipe, with every callback writing into one shared buffer.
 */
package com.briravio.android;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The player's swipes (PlaybackCallback): a fling names the direction the finger moved. */
@RunWith(RobolectricTestRunner.class)
public class GestureTouchListenerTest {

	@Test
	public void aFlingToTheRightIsARightSwipe() {
		StringBuilder swipes = new StringBuilder();
		GestureTouchListener listener = new GestureTouchListener(-1, -1) {
			public void onSwipeLeft() { swipes.append("left"); }
			public void onSwipeRight() { swipes.append("right"); }
			public void onSwipeUp() { swipes.append("up"); }
			public void onSwipeDown() { swipes.append("down"); }
		};
		MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 500, 0);
		// The finger moves 500 px right (100 to 600) but only 20 px down (500 to 520), so the
		// horizontal motion dominates.
		MotionEvent up = MotionEvent.obtain(0, 200, MotionEvent.ACTION_UP, 600, 520, 0);
		new SwipeGestureListener(listener).onFling(down, up, 2500, 100);
		// All four callbacks append to the same buffer, so an exact "right" also shows that no
		// other swipe fired.
		assertEquals("right", swipes.toString());
	}
}

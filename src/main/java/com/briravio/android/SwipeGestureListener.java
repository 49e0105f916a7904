/*
 * Turns flings into swipe calls on the owner: the axis with the larger movement wins, and a swipe
 * needs both distance above swipeDelay and speed above swipeTimeout.
 */
package com.briravio.android;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
	final GestureTouchListener owner;

	SwipeGestureListener(GestureTouchListener gestureTouchListener) {
		super();
		this.owner = gestureTouchListener;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning false reports the down event as not consumed.
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		boolean result = false;
		try {
			float diffY = e2.getY() - e1.getY();
			float diffX = e2.getX() - e1.getX();

			// Equal movement on both axes goes to the vertical branch. Example: diffX -200, diffY
			// 50, swipeDelay 100, velocityX -800, swipeTimeout 300 gives onSwipeLeft.
			if (Math.abs(diffX) > Math.abs(diffY)) {
				if (Math.abs(diffX) > owner.swipeDelay && Math.abs(velocityX) > owner.swipeTimeout) {
					// A recognised swipe counts as handled even if its action fails.
					result = true;
					if (diffX > 0) {
						owner.onSwipeRight();
					} else {
						owner.onSwipeLeft();
					}
				}
			} else if (Math.abs(diffY) > owner.swipeDelay && Math.abs(velocityY) > owner.swipeTimeout) {
				result = true;
				if (diffY > 0) {
					owner.onSwipeDown();
				} else {
					owner.onSwipeUp();
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return result;
	}
}

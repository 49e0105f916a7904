/*
 * GL surface that turns raw touch events into renderer calls for taps, double taps, drags and
 * two-finger moves. It also tells the renderer when its GL context comes and goes on pause and
 * resume. setRenderer stores the renderer, which must be an AGlesRenderer, and makes the surface
 * draw on top with transparent pixels.
 */
package com.briravio.android.gles;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

public class TouchGlSurfaceView extends GLSurfaceView {

	public TouchGlSurfaceView(Context context) {
		super(context);
	}

	/**
	 * The renderer is marked unavailable before the GL thread pauses, and is only marked available
	 * again after it has resumed.
	 */
	public void onPause() {
		if (renderer != null) {
			renderer.setContextAvailable(false);
		}
		super.onPause();
	}

	public void onResume() {
		super.onResume();
		if (renderer != null) {
			renderer.setContextAvailable(true);
		}
	}

	AGlesRenderer renderer = null;
	
	private long lastDownTime = 0;
	private float downX;
	private float downY;
	private boolean awaitingDoubleTap = false;
	private boolean secondPointerDown = false;
	
	public boolean onTouchEvent(MotionEvent event) {
		if (renderer != null) {
			boolean consumed;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// a down close in place and time to the previous one is
				// reported as a double tap
				consumed = false;
				// Suppose a down at 1000 ms at (100,100), an up, then a down at 1250 ms at
				// (110,105). That is about 11 px and 250 ms apart, so touchDownDouble fires
				// instead of touchDown. A double tap does not refresh lastDownTime.
				if (lastDownTime != 0 && awaitingDoubleTap) {
					long deltaTime = event.getEventTime() - lastDownTime;
					if (((float)Math.hypot(event.getX() - downX, event.getY() - downY)) < 30.0f && deltaTime < 300) {
						// finger has hardly moved and the second tap came
						// soon after the first one
						consumed = true;
						renderer.touchDownDouble(event.getX(), event.getY());
					}
				}
				if (!consumed) {
					renderer.touchDown(event.getX(), event.getY());
					lastDownTime = event.getDownTime();
					downX = event.getX();
					downY = event.getY();
				}
				awaitingDoubleTap = false;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
				if (renderer != null) {
					renderer.touchUp();
				}
				awaitingDoubleTap = true;
				break;
			case MotionEvent.ACTION_MOVE:
				// With one pointer, moves are forwarded only while its id is 0. Two-pointer moves
				// are sent only after a second-pointer-down, and they carry both positions.
				if (event.getPointerCount() < 2) {
					if (event.getPointerId(0) == 0 && renderer != null) {
						renderer.touchMove(event.getX(), event.getY(), false, 0.0f, 0.0f);
					}
				} else if (secondPointerDown) {
					try {
						int id1 = event.getPointerId(1);
						if (renderer != null) {
							renderer.touchMove(event.getX(), event.getY(), true, event.getX(id1), event.getY(id1));
						}
					} catch (IllegalArgumentException e) {
						//ignore
					}
				}
				break;
			case 0x105:
				secondPointerDown = true;
				renderer.touchDown(event.getX(), event.getY());
				break;
			case 0x106:
				secondPointerDown = false;
				break;
			default:
				break;
			}
		}
		// Every event is reported as consumed, even with no renderer.
		return true;
	}
	
	public void setRenderer(Renderer renderer) {
		this.renderer = (AGlesRenderer) renderer;
		super.setRenderer(renderer);
		
		setZOrderOnTop(true);
		
		getHolder().setFormat(PixelFormat.TRANSPARENT);
	}
}

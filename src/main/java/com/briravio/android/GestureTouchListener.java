package com.briravio.android;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 *
 * Déttection de gestes sur l'écran tactile
 *
 */
public abstract class GestureTouchListener implements View.OnTouchListener
{

	
	/**
	 * The detector is built at field initialisation, so it holds this listener before the
	 * constructor has set swipeDelay and swipeTimeout.
	 */
	private final GestureDetector gestureDetector = new GestureDetector(new SwipeGestureListener(this));
	
	/**
	 * Actions à déclencher sur un geste vers la gauche
	 */
	public abstract void onSwipeLeft();

	
	/**
	 * Actions à déclencher sur un geste vers la droit
	 */
	public abstract void onSwipeRight();
	
	
	/**
	 * Actions à déclencher sur un geste vers la haut
	 */
	public abstract void onSwipeUp();
	
	
	/**
	 * Actions à déclencher sur un geste vers la bas
	 */
	public abstract void onSwipeDown();

	private final int maxDelay = 1000;
	final int swipeDelay;
	final int swipeTimeout;
	
	public GestureTouchListener(int delay, int timeout)
	{
		
		// A negative delay or timeout selects the default of 250 or 1000; zero is kept as given.
		this.swipeDelay = delay < 0 ? 250 : delay;
		this.swipeTimeout = timeout < 0 ?  1000 : timeout;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// Events the detector does not consume go back to the view, so normal clicks and scrolls
		// still work.
		if (!gestureDetector.onTouchEvent(event))
		{
			return v.onTouchEvent(event);
		}
		else
		{
			return true;
		}
	}
}

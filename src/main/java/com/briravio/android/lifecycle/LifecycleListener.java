/*
 * Declares one callback for a start event and one for a stop event, for implementers to act on.
 */
package com.briravio.android.lifecycle;

public interface LifecycleListener {

	void onStart();
	void onStop();
}

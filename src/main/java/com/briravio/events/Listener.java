/*
 * Callback that receives each Event dispatched by a ListenerList.
 */
package com.briravio.events;

import java.util.EventListener;

public interface Listener extends EventListener {
	
	void onEvent(Event event);
}

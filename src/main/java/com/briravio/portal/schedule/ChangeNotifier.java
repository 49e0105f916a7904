package com.briravio.portal.schedule;

import com.briravio.event.Listener;

/**
 * Registers and removes listeners for change events.
 */
public interface ChangeNotifier {
    void addListener(Listener actionListener);

    void removeListener(Listener actionListener);
}

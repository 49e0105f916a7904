/*
 * Lets Listener objects be registered and removed as observers.
 */
package com.briravio.portal.schedule;

import com.briravio.events.Listener;

public interface ChangeNotifier {
    void addObserver(Listener actionListener);

    void removeObserver(Listener actionListener);
}

/*
 * Marker joining ChangeNotifier, whose addObserver and removeObserver ObservableState implements.
 */
package com.briravio.cache.state;

import com.briravio.portal.schedule.ChangeNotifier;

public interface Stateful extends ChangeNotifier {
}

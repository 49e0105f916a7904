/*
 * Combines observer registration, a start-to-end span and the Timed contract.
 */
package com.briravio.portal.schedule;

public interface ObservableTimeSpan extends ChangeNotifier, TimeSpan, Timed {
}

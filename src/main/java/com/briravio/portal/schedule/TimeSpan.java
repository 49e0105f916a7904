package com.briravio.portal.schedule;

/**
 * Timespan with a start date and an end date. This timespan can not be
 * modified.
 * 
 */
public interface TimeSpan extends DateSpan {
}

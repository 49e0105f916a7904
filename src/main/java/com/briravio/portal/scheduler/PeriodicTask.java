/*
 * Runnable reporting its last run time and period in milliseconds, so TaskScheduler can tell when
 * it is due.
 */
package com.briravio.portal.scheduler;

public interface PeriodicTask extends Runnable
{
	long getLastRunTime();
	long getPeriod();
}

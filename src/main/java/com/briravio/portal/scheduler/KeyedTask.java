/*
 * Runnable carrying a key; TaskScheduler treats tasks with equal keys as one job within a queue.
 */
package com.briravio.portal.scheduler;

public interface KeyedTask extends Runnable
{
	public String getKey();
}

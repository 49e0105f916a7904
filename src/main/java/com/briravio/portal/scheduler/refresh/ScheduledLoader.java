/*
 * Page cache that registers its own RefreshTask with the scheduler on construction; the task reads
 * threshold and periodMillis on each check to decide when to clear the cache.
 */
package com.briravio.portal.scheduler.refresh;

import com.briravio.portal.core.broker.Broker;
import com.briravio.portal.b.a.cache.PageCache;
import com.briravio.portal.scheduler.TaskScheduler;

public class ScheduledLoader extends PageCache
{
	private TaskScheduler scheduler;
	int threshold;
	int periodMillis;

	public ScheduledLoader(Broker b, TaskScheduler sequencer, int threshold, int periodMillis)
	{
		super(b);
		scheduler = sequencer;
		this.threshold = threshold;
		this.periodMillis = periodMillis;
		// Comes last so the scheduler's thread sees threshold and periodMillis already set.
		scheduler.addTimedTask(new RefreshTask(this));
	}
	
}

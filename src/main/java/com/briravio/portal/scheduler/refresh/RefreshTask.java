/*
 * Periodic task owned by a ScheduledLoader that clears that cache once its size exceeds the
 * threshold.
 */
package com.briravio.portal.scheduler.refresh;

import com.briravio.portal.scheduler.PeriodicTask;

import java.util.Date;

class RefreshTask implements PeriodicTask
{
	final ScheduledLoader owner;
	private long lastRun;
	RefreshTask(ScheduledLoader owner)
	{
		this.owner = owner;
		// Starts the clock at construction, so the first check comes a full period later.
		this.lastRun = new Date().getTime();
	}
	public long getLastRunTime() {return lastRun;}

	public long getPeriod() 
	{
		return owner.periodMillis;
	}

	public void run() 
	{
		if (owner.size()>owner.threshold) 
			owner.clear();
		// Recorded even when nothing was cleared, so the next check is again a full period away.
		lastRun = new Date().getTime();
	}
	
}

/*
 * Builds a ScheduledLoader whose refresh period is given in minutes and converted to milliseconds,
 * so 5 gives 300000, and holds it as the service.
 */
package com.briravio.portal.scheduler.refresh;

import com.briravio.portal.core.broker.Broker;
import com.briravio.portal.scheduler.TaskScheduler;
import com.briravio.portal.support.ServiceHolder;

public class MinuteRefreshLoader extends ServiceHolder
{
	public MinuteRefreshLoader(Broker b, TaskScheduler sequencer, int threshold, int minutes)
	{
		super(new ScheduledLoader(b, sequencer, threshold, 60000*minutes));
	}
}

/*
 * Timer task that, when run, first calls the listener's schedule with itself, then sets the shared
 * TimeState to the current time, and finally calls the listener's cancel with itself.
 * TemporalTrigger acts as that listener and uses the cancel call to plan its next period boundary.
 */
package com.briravio.push.condition;

import com.briravio.cache.state.TimeState;

import java.util.TimerTask;

class PeriodTask extends TimerTask {

		final TemporalTrigger owner;
		
		private final TimeState context;
		private final TaskScheduler listener;
		
		public PeriodTask(TemporalTrigger owner, TimeState context, final TaskScheduler listener) {
			super();
			this.owner = owner;
			this.context = context;
			this.listener = listener;
		}

		@Override
		public void run() {
			if (listener != null) listener.schedule(this);
			context.setTime( System.currentTimeMillis() );
			if (listener != null) listener.cancel(this);
		}
		
	}

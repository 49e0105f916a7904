/*
 * Push condition whose clear() is true while the shared time state lies within the current window
 * of a CompositeDateRange built from the conditions. When it is enabled, it observes the time
 * state, refreshes its raised state on "time" events, and schedules PeriodTasks on the shared
 * Timer at window start and 20 seconds after window end. Each task sets the context time and then
 * calls cancel, which drops both pending tasks and schedules the next ones. Disabling removes the
 * observer and cancels the pending tasks.
 */
package com.briravio.push.condition;

import com.briravio.events.Event;
import com.briravio.events.Listener;
import com.briravio.cache.TimeWindow;
import com.briravio.cache.state.TimeState;
import com.briravio.push.finder.CompositeDateRange;
import com.briravio.server.log.Logger;

import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TemporalTrigger extends AbstractPushCondition 
									implements Listener, TaskScheduler {
	
	private final List conditions;
	private final TimeState context;
	private final Timer timer;
	private final CompositeDateRange periods;

	private TimerTask startTask, endTask;

	public TemporalTrigger(final TimeState context, final List conditions, final Timer timer) {
		super();

		// All three arguments are required; a null or empty condition list, a null context or a
		// null timer throws NullPointerException.
		if (conditions == null || conditions.isEmpty()) {
			throw new NullPointerException("temporalConditions is null or empty");
		}
		if (context == null) {
			throw new NullPointerException("temporalContext is null");
		}
		if (timer == null) {
			throw new NullPointerException("timer is null");
		}

		this.conditions = conditions;
		this.context = context;

		this.timer = timer;

		periods = new CompositeDateRange(conditions);
	}

	/**
	 * true while the context time lies within the current period
	 */
	@Override
	protected boolean clear() {
		return isWithinPeriod( context.getTime() );
	}

	private boolean isWithinPeriod(long time) {
		final TimeWindow window = periods.findFromNow();
		// When no current window is found, the context time counts as outside any period.
		return window != null ?
				window.containsRange( time, 10000L ) : false;
	}

	private void cancelTasks() {
		if (startTask != null) startTask.cancel();
		startTask = null;
		
		if (endTask != null) endTask.cancel();
		endTask = null;
	}

	private void scheduleNext() {

		// While raised, only an end task is needed, 20 seconds after the current window's end;
		// being raised with no current window is treated as an error.
		if ( isRaised() ) {

			final TimeWindow to = periods.findFromNow();
			if (to == null) {
				throw new IllegalStateException("Temporal trigger is raised and no previous period can be found !");
			}

			endTask = new PeriodTask(this, context, this);

			timer.schedule( endTask, 
					new Date( to.getEnd().getTime() + 20000L ) 
					);

		} else {

			// When not raised, the next window gets a start task at its start and an end task 20
			// seconds after its end: a 10:00–11:00 window gives tasks at 10:00 and 11:00:20. With
			// no further window, the condition is made immutable.
			final TimeWindow to = periods.findUntilNow();

			if ( Logger.getInstance().isEnabled() ) {
				Logger.getInstance().logAtLevel(
						"nextExecutionTime = " + 
						( to == null ? "NONE" : (to.getStart().toString() + " -> " + (to.getStart().getTime() - new Date().getTime()) / 1000L ) ), 
						1);
			}

			if (to != null) {

				startTask = new PeriodTask(this, context, this);
				endTask = new PeriodTask(this, context, this);

				timer.schedule( startTask, to.getStart() );

				timer.schedule( endTask, 
						new Date( to.getEnd().getTime() + 20000L ) 
						);

			} else {
				setImmutable(true);
			}

		}
	}

	//----- Listener

	@Override
	public void onEvent(Event event) {
		if ( "time".equals( event.getName() ) ) {
			refreshRaised();
		}
	}

	//----- TaskScheduler

	@Override
	public void schedule(TimerTask task) {}

	@Override
	public void cancel(TimerTask task) {
		// This only acts while the trigger is enabled, so a task that fires after disabling does
		// not reschedule anything.
		if (task instanceof PeriodTask && isEnabled()) {
			cancelTasks();
			scheduleNext();
		}
	}

	//----- PushCondition

	@Override
	public void setEnabled(boolean enabled) {

		// When the requested state matches the current one, nothing happens, so the observer is
		// never registered twice.
		if (enabled != isEnabled()) {

			super.setEnabled(enabled);

			if ( isEnabled() ) {

				context.addObserver(this);

				// refreshRaised must run before scheduleNext because scheduleNext chooses its
				// branch by isRaised().
				refreshRaised();

				scheduleNext();

			} else {

				context.removeObserver(this);

				cancelTasks();
			}

		}
	}
}

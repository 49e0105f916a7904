package com.briravio.push.condition;

import java.util.TimerTask;

/**
 * Service scheduling a delayed task. 
 */
public interface TaskScheduler 
{

    /**
     * Schedules the task.
     */
    void schedule(TimerTask task);
    
    /**
     * Cancels the task (if necessary)
     */
    void cancel(TimerTask task);
}

package com.briravio.portal.core;

import com.briravio.portal.scheduler.KeyedTask;
import com.briravio.portal.scheduler.TaskScheduler;

/**
 * Keeps sending READY until the sink accepts it, retrying through the scheduler under the key
 * "READY".
 */
public class ReadyNotifier implements KeyedTask {
    
    private CommandSink sink;
    private TaskScheduler scheduler;
    /** creates a ReadyNotifier and sends READY right away
     * @param sink the sink receiving READY
     * @param timer the scheduler used to retry
     */
    public ReadyNotifier(CommandSink sink, TaskScheduler timer) {
        this.sink = sink;
        scheduler = timer;
        // The first attempt happens inside the constructor, so the sink must be ready to receive
        // by then.
        run();
    }
    
    public String getKey() {
        return "READY";
    }
    
    public void run() {
        boolean val = sink.dispatchCommand("READY");
        if (!val) {
            // Reschedules itself with delay 1 each time dispatch returns false, so a sink that
            // never accepts keeps it retrying indefinitely.
            scheduler.schedule(this, 1); // try again later
        }
    }
    
    
}

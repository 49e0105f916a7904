/*
 * Rejection policy that runs the refused task on the calling thread and reports success.
 */
package com.briravio.server;

public class CallerRunsHandler implements RejectionHandler {

    final ThreadPool pool;

    protected CallerRunsHandler(final ThreadPool pool) {
        this.pool = pool;
    }

    @Override
    public boolean tryRun(final Runnable command) {
        command.run();

        return true;
    }
}

/*
 * Runs submitted tasks on worker threads, with a work queue between them. execute starts a worker
 * while fewer than minThreads are active. Otherwise it offers the task to the queue without
 * waiting, then starts an extra worker up to maxThreads. Failing that, it gives the task to the
 * rejection handler, which by default runs it on the caller. startWorker is called while holding
 * the pool's lock.
 */
package com.briravio.server;

import java.util.HashMap;
import java.util.Map;

public class ThreadPool extends ThreadHolder implements Executor {

    protected RejectionHandler handler;
    protected int maxThreads;
    protected int minThreads;
    protected int activeCount;
    protected long keepAliveMillis;
    protected boolean shutdown;
    protected final BlockingQueue queue;
    protected final Map threads;

    public ThreadPool() {
        this(new DefaultBlockingQueue(), Integer.MAX_VALUE);
    }

    public ThreadPool(final int maximumPoolSize) {
        this(new DefaultBlockingQueue(), maximumPoolSize);
    }

    public ThreadPool(final BlockingQueue workQueue, final int maximumPoolSize) {
        this.maxThreads = Integer.MAX_VALUE;
        this.minThreads = 1;
        this.activeCount = 0;
        this.keepAliveMillis = 60 * 1000L;
        this.shutdown = false;

        this.maxThreads = maximumPoolSize;
        this.queue = workQueue;
        useCallerRuns();
        this.threads = new HashMap();
    }

    public synchronized RejectionHandler getHandler() {
        return handler;
    }

    public synchronized void setHandler(final RejectionHandler handler) {
        this.handler = handler;
    }

    /**
     * When the last worker ends after shutdown, both limits drop to 0 and threads waiting on the
     * pool are woken.
     */
    protected synchronized void workerFinished(final QueueWorker w) {
        threads.remove(w);

        if (--activeCount == 0 && shutdown) {
            minThreads = maxThreads = 0;
            notifyAll();
        }

        // With no workers left, or fewer than minThreads, one queued task is taken without waiting
        // and given a new worker, so it is not stranded.
        if (activeCount == 0 || activeCount < minThreads) {
            try {
                final Runnable r = (Runnable) queue.poll(0L);

                if (r != null && !shutdown) {
                    startWorker(r);
                }
            } catch (final InterruptedException ex) { // ok; just quit
            }
        }
    }

    @Override
    public void execute(final Runnable command) throws InterruptedException {
        for (;;) {
            synchronized (this) {
                if (!this.shutdown) {
                    final int size = this.activeCount;

                    // With minThreads 1 and no active workers, the first task gets a new thread;
                    // later tasks go to the queue.
                    if (size < this.minThreads) {
                        startWorker(command);

                        return;
                    }

                    if (this.queue.offer(command, 0L)) {
                        return;
                    }

                    if (size < this.maxThreads) {
                        startWorker(command);

                        return;
                    }
                }
            }

            // Reached after shutdown, or when both the queue and the thread limit are full; it
            // runs outside the lock, so the handler can run the task without holding the pool.
            if (getHandler().tryRun(command)) {
                return;
            }
        }
    }

    protected Runnable takeTask() throws InterruptedException {
        final long waitTime;

        synchronized (this) {
            // Returns null without polling when more workers are active than maxThreads allows.
            if (this.activeCount > this.maxThreads)
             {
                return null;
            }

            if (this.shutdown) {
                waitTime = 0;
            } else {
                waitTime = this.keepAliveMillis;
            }
        }

        // Polling happens outside the lock, so a waiting worker does not block execute; after
        // shutdown the wait is 0 ms.
        return waitTime >= 0 ? (Runnable) this.queue.poll(waitTime) : (Runnable) this.queue.take();
    }

    protected void startWorker(final Runnable firstTask) {
        final QueueWorker w = new QueueWorker(this, firstTask);
        final ThreadProvider threadFactory = getThreadProvider();
        final Thread t = threadFactory.newThread(w);

        threads.put(w, t);
        ++activeCount;
        t.start();
    }

    public void useCallerRuns() {
        this.setHandler(new CallerRunsHandler(this));
    }
}

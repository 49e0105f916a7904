package com.briravio.server;

public class QueueWorker implements Runnable {
	final ThreadPool queue;

	protected Runnable task;

	protected QueueWorker(ThreadPool queue, Runnable task) {
		this.queue = queue;
		this.task = task;
	}
	

	@Override
	public void run() {
			
			try {

				// run first task if there is one
				if (this.task != null) {
					Runnable r = this.task;
					// Cleared before running so the first task is not kept referenced or run
					// again.
					this.task = null;
					r.run();
				}

				Runnable task = queue.takeTask();
				
				// A null task from the pool ends the loop, so takeTask must return null once the
				// pool stops handing out work.
				while (true) {

					// it's null when the queue is finished
					if (task == null)
						break;

					// execute
					task.run();

					// get next task
					task = queue.takeTask();
				}
			}

			catch (InterruptedException e) {
			}

			// when we're finished, let our pool know we're done
			finally {
				// Runs on interruption or on a task exception too, so the pool always learns this
				// worker has ended.
				queue.workerFinished(this);
			}
		}
	

}

/*
 * Runs work on a single background thread: callers push keyed tasks onto one of four priority
 * stacks or register periodic tasks, and the loop wakes every idleDelay milliseconds or when
 * pending registrations finish. Each pass runs at most one job: the newest task in the
 * lowest-numbered non-empty queue, or, when all queues are empty, the first due periodic task.
 * beginTask and endTask count callers in the middle of registering, and the loop takes no queued
 * task while that count is nonzero. Nothing runs until start is called.
 */
package com.briravio.portal.scheduler;

import java.util.Date;
import java.util.EmptyStackException;
import java.util.Stack;

public class TaskScheduler implements Runnable
{
	boolean running = true;
	/**
	 * Index 0 has the highest priority; each Stack is last-in first-out, so the most recently
	 * scheduled task runs first.
	 */
	Stack [] queues = new Stack[4];
	Stack timedTasks;
	Object lock = new Object();
	int pendingCount = 0;
	Thread thread = null;
	int idleDelay;
	public TaskScheduler(int delay) 
	{
		timedTasks = null;
		idleDelay = delay;
		queues[0] = new Stack();
		queues[1] = new Stack();
		queues[2] = new Stack();
		queues[3] = new Stack();
		timedTasks = new Stack();
	}
	private int indexOfTask(Stack queue, KeyedTask t)
	{
		int result = -1;
		int ct = queue.size();
		for (int i=0; i<ct; i++)
		{
			if (((KeyedTask)queue.elementAt(i)).getKey().equals(t.getKey()))
			{
				result = i;
				break;
			}
		}
		return result;
	}
	/**
	 * Removes any queued task with the same key, then pushes t on top, so rescheduling also moves
	 * a task to the front; queueIndex must be 0 to 3.
	 */
	public void schedule(KeyedTask t, int queueIndex)
	{
		beginTask();
		synchronized (queues)
		{
			int k = indexOfTask(queues[queueIndex],t);
			if (k!=-1) queues[queueIndex].removeElementAt(k);
			queues[queueIndex].push(t);
		}
		endTask();
	}
	public void addTimedTask(PeriodicTask task)
	{
		beginTask();
		synchronized (queues)
		{
			timedTasks.addElement(task);
		}
		endTask();
	}
	public boolean isRunning()
	{
		return running;
	}
	public void start()
	{
		synchronized (lock)
		{
			running=true;
			thread = new Thread(this,"sequencer");
			thread.setPriority(Thread.NORM_PRIORITY-1);
			thread.start();
		}
	}
	public void beginTask()
	{
		synchronized (lock) {pendingCount++;}
	}
	public void endTask()
	{
		synchronized (lock) 
		{
			pendingCount--;
			// Wakes the loop early once no registration is in progress.
			if (pendingCount==0) lock.notifyAll();
		}
	}
	public void run()
	{
		while (isRunning())
		{
			synchronized (lock)
			{
				// An interrupt ends the loop by clearing running.
				try{lock.wait(idleDelay);}catch(InterruptedException ex){running=false;}
			}
			Runnable task = null;
			if (pendingCount==0 && isRunning()) 
			{
				try
				{
					synchronized (queues)
					{
						if (!queues[0].isEmpty()) task = (KeyedTask)queues[0].pop();
						else if (!queues[1].isEmpty()) task = (KeyedTask)queues[1].pop();
						else if (!queues[2].isEmpty()) task = (KeyedTask)queues[2].pop();
						else if (!queues[3].isEmpty()) task = (KeyedTask)queues[3].pop();
						else task = null;
					}
				}
				catch(EmptyStackException ex){}
			}
			if (isRunning())
			{
				if (task!=null)
				{
					try{task.run();}catch(RuntimeException ex){ex.printStackTrace();}
				}
				else
				{
					long now = new Date().getTime();
					for (int i=0; i<timedTasks.size(); i++)
					{
						PeriodicTask pt = (PeriodicTask)timedTasks.elementAt(i);
						// Only the first due periodic task runs per pass; the others wait for
						// later wakeups.
						if ((now-pt.getLastRunTime())>pt.getPeriod())
						{
							try{pt.run();}catch(RuntimeException ex){ex.printStackTrace();}
							break;
						}
					}
				}
			}
		}
	}
}

/*
 * A named thread that runs a Task and also keeps it as its marker.
 */
package com.briravio.portal;

public class TaskThread extends Thread implements TaskMarker {
	private TaskMarker task;

	public TaskThread(Task target, String name) {
		super(target, name);
		task = target;
	}
}

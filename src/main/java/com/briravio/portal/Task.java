/*
 * A task marker that can also be run, as TaskThread does.
 */
package com.briravio.portal;

public interface Task extends TaskMarker, Runnable{

}

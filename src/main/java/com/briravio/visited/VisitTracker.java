/*
 * Records locations as visited and tells whether a location, or its content, was visited.
 */
package com.briravio.visited;

public interface VisitTracker {

	public void mark(String location);

	public boolean hasVisited(String location);
	
	public boolean hasContentVisited(String location);

}

/*
 * Keeps visited locations and content-visited locations in memory, in two separate collections.
 * mark feeds hasVisited, and addContentVisited feeds hasContentVisited.
 */
package com.briravio.visited.impl;

import com.briravio.visited.VisitTracker;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class InMemoryVisitTracker implements VisitTracker {
	
	protected Map visited = new HashMap();
	
	protected Set contentVisited = new HashSet();
		
	protected Map entries = new HashMap();

	@Override
	public void mark(String location) {
		visited.put(location, "");		
	}
	
	public void addContentVisited(String location) {
		contentVisited.add(location);		
	}

	@Override
	public boolean hasVisited(String location) {		
		return visited.containsKey(location);
	}

	@Override
	public boolean hasContentVisited(String location) {
		
		// inside a container, drop the path up to "/NC" so that only
		// the content path is compared
		if(location.startsWith("content://cam")) {
			int pos = location.indexOf("/NC/");
		    if(pos != -1) {
		    	location = location.substring(pos + "/NC".length());
		    }		    
		}		
		return contentVisited.contains(location);
	}
}

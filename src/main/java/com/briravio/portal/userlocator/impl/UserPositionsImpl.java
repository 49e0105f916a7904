/*
 * Positions for one entry: uses the directory's fallback when it exists and returns a list,
 * otherwise yields a new empty list; reset does nothing.
 */
package com.briravio.portal.userlocator.impl;

import com.briravio.portal.userlocator.PositionList;
import com.briravio.portal.userlocator.UserPositions;

class UserPositionsImpl implements UserPositions
{
	String userId;
	final UserDirectoryImpl directory;
    UserPositionsImpl(UserDirectoryImpl directory)
    {
    	this.directory = directory;
    }
	public PositionList getPositionList(int maxSize)
    {
        PositionList result = null;
        if (directory.fallback!=null)
        {
        	result = directory.fallback.getPositionList(maxSize);
            // A null from the fallback falls through to an empty list, so callers never receive
            // null.
            if (result!=null) return result;
        }
        // maxSize has no effect on this empty list.
        result = new PositionListImpl(directory.userId);
        return result;
    }
	public String getUserId() 
	{
		return directory.userId;
	}
	public void reset() 
	{
		//do nothing
	}
    
    
}

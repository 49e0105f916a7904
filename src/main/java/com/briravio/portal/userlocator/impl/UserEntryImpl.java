/*
 * Entry created for each lookup; it stores the requested id on a new positions object, while
 * getUserId there reports the directory's id instead.
 */
package com.briravio.portal.userlocator.impl;

import com.briravio.portal.userlocator.UserEntry;
import com.briravio.portal.userlocator.UserPositions;

class UserEntryImpl implements UserEntry 
{
	final UserDirectoryImpl directory;
    private UserPositionsImpl positions;
	UserEntryImpl(UserDirectoryImpl directory, String userId)
    {
    	this.directory = directory;
        positions = new UserPositionsImpl(directory);
        positions.userId = userId;
    }
	public UserPositions getPositions()
    {
        return positions;
    }
    
}

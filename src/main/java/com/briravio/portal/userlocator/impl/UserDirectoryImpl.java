/*
 * Directory that builds a fresh entry on every lookup; all entries share this directory's optional
 * fallback positions and the user id taken from that fallback.
 */
package com.briravio.portal.userlocator.impl;

import com.briravio.portal.userlocator.UserDirectory;
import com.briravio.portal.userlocator.UserEntry;
import com.briravio.portal.userlocator.UserPositions;

public class UserDirectoryImpl implements UserDirectory 
{
    UserPositions fallback;
    String userId;
    public UserDirectoryImpl(UserPositions fallback)
    {
        this.fallback = fallback;
        // Without a fallback the id stays null.
        userId = (fallback!=null) ? fallback.getUserId() : null;
    }        
	public UserEntry findUser(String entityId) 
    {
        return new UserEntryImpl(this,entityId);
	}
}

/*
 * Looks up a user's entry by identifier.
 */
package com.briravio.portal.userlocator;

public interface UserDirectory 
{
	UserEntry findUser(String userId);
}

package com.briravio.portal;

/**
 * A listener object is notified if one call the {@link PortalContext#refresh()}
 * method, and receive the portal context as parameter. 
 */
public interface RefreshListener {

	public void onRefresh(PortalContext context) throws PortalException;

}

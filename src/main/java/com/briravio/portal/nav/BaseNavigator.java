/*
 * Abstract base that passes the multiple flag and context to ErrorResponder.
 */
package com.briravio.portal.nav;

import com.briravio.portal.ErrorResponder;
import com.briravio.portal.PortalContext;

public abstract class BaseNavigator extends ErrorResponder {
	    
    public BaseNavigator(boolean multiple, PortalContext context) {
		super(multiple, context);
	}

	 

}

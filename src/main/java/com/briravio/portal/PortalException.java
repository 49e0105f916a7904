/*
 * Checked portal error carrying either a cause or a numeric code.
 */
package com.briravio.portal;

public class PortalException extends Exception {

	/**
	 * Code 3 gives a cause message of com.briravio.portal.PortalContext-3.
	 */
	public PortalException(int code) {
		super(new Throwable(PortalContext.class.getName() + "-" + code));
	}

	public PortalException(Throwable x) {
		super(x);
	}

}

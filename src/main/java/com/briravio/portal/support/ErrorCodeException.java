/*
 * Exception carrying an integer code and its own optional cause, which getCause returns and
 * printStackTrace appends after the exception's own output.
 */
package com.briravio.portal.support;

import java.io.PrintStream;

public class ErrorCodeException extends Exception {

	protected int errorCode;
	private Throwable cause = null;

	public ErrorCodeException(int errorCode) {

		this.errorCode = 0;
		this.errorCode = errorCode;
	}

	public ErrorCodeException(int errorCode, Throwable cause) {

		this.errorCode = 0;
		this.cause = cause;
		this.errorCode = errorCode;
	}

	@Override
	public Throwable getCause() {
		return this.cause;
	}

	@Override
	public void printStackTrace() {
		printStackTrace(System.err);
	}

	@Override
	public void printStackTrace(PrintStream printstream) {

		// Locks the stream so writers synchronizing on it cannot interleave with the three parts
		// printed here.
		synchronized (printstream) {

			printstream.println(this);
			super.printStackTrace(printstream);
			if (this.cause != null) {

				printstream.println("Caused by");
				this.cause.printStackTrace(printstream);
			}
		}
	}
}

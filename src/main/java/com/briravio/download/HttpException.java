/*
 * Carries an HTTP status code with an exception; the message form appends the code in parentheses,
 * as in "Not found (404)".
 */
package com.briravio.download;

public class HttpException extends Exception {
	public int statusCode;

	public HttpException(int statusCode) {
		this.statusCode = statusCode;
		
	}
	
	public HttpException(int statusCode, String msg) {
		super(msg + " (" + statusCode + ")");
		this.statusCode = statusCode;
		
	}
}

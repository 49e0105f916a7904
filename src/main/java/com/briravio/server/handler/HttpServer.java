package com.briravio.server.handler;

import javax.servlet.ServletContext;

/**
 * Interface to an embedded server.
 */
public interface HttpServer {
	
	/**	 
	 * Service a slide or other HTML resource.
	 * @param resource
	 * @param callback
	 */
	void serveHtml(String resource, ResponseCallback callback);
	
	/**	 
	 * Service an animated svg image.
	 * @param resource
	 * @param callback
	 */
	void serveSvg(String resource, ResponseCallback callback);
	
	/**	 
	 * Service an animated svg image in the calling thread.
	 * @param resource
	 * @param callback
	 */
	void serveSvgLater(String resource, ResponseCallback callback);
	/**
	 * The servlet context.
	 * Use its mapper to register servlets.
	 * 
	 * @return Returns the context.
	 */
	ServletContext getContext();

}

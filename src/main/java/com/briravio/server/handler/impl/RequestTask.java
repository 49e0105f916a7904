/*
 * Serves one request: it parses the resource and MIME type into a request and picks the servlet
 * context when the URI lies under the base path. It then runs the mapped servlet into an in-memory
 * CapturingResponse and hands the body to the callback as UTF-8 text. HttpServerImpl builds one
 * per call.
 */
package com.briravio.server.handler.impl;

import com.briravio.server.CacheHolder;
import com.briravio.server.HttpRequest;
import com.briravio.server.RequestContext;
import com.briravio.server.RequestParser;
import com.briravio.server.ServletContextImpl;
import com.briravio.server.handler.ResponseCallback;
import com.briravio.server.log.Logger;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

class RequestTask implements Runnable {

			private String basePath;
			private String resource;
		 	private String mime;
		 	private ServletContextImpl engine;
		    private CacheHolder session;
		    private ResponseCallback callback;

			public RequestTask(String basePath,
						String resource,
						String mime,
						ServletContextImpl engine,
					    CacheHolder session,
					    ResponseCallback callback
			 		) {
				this.basePath=basePath;
				this.resource=resource;
				this.mime=mime;
				this.engine=engine;
				this.session=session;
				this.callback=callback;
			}

			@Override
			public void run() {
		        RequestParser parser = new RequestParser();

		        //build mock
		        
		        HttpRequest mock=parser.parseUri(resource,mime);

				// When parsing fails, only a log line is written and the callback is never
				// invoked.
				if (mock == null) {			
				    //trace message
				    if (Logger.getInstance().isEnabled()) {
				    	Logger.getInstance().logAtLevel("cannot decode socket content",1);
				    }
				}
				else {
	                //find servlet
					ServletContextImpl target=null; 
		        	if (mock.uri.startsWith(basePath)){
		        		target=engine;
		        	}
		        	//remove host info from resource chain
		        	else if (mock.uri.startsWith("http://localhost:")){
		        		mock.uri=mock.uri.substring("http://localhost:".length());
		        		mock.uri=mock.uri.substring(mock.uri.indexOf("/"));
		        		if (mock.uri.startsWith(basePath)){
			        		target=engine;
			        	}
			        }
					final ByteArrayOutputStream bos=new ByteArrayOutputStream(2048); 

					// A URI outside the base path is logged as unknown and its buffer closed, with
					// no callback.
					if (target==null){
						HttpServerImpl.closeStream(bos,mock.uri);
					}
					else {

						// create context from request and session.
						
						RequestContext request = new RequestContext(session,mock,target.getDisplayName());
						
						//submit request
						CapturingResponse c = new CapturingResponse(bos);
	
						// The URL is recorded before the mapper runs the servlet matching the URI;
						// the captured bytes are then decoded as UTF-8.
						target.recordUrl(mock.url);
		    			target.getMapper().execute(request, c, mock
		    					.uri);
		    			//write			        
		    			callback.onContent(new String(bos.toByteArray(), StandardCharsets.UTF_8));
						}
				}
			}
}

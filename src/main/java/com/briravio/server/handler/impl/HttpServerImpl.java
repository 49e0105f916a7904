package com.briravio.server.handler.impl;

import com.briravio.server.CacheHolder;
import com.briravio.server.Executor;
import com.briravio.server.Options;
import com.briravio.server.Server;
import com.briravio.server.ServerException;
import com.briravio.server.ServletContextImpl;
import com.briravio.server.ThreadPool;
import com.briravio.server.handler.HttpServer;
import com.briravio.server.handler.ResponseCallback;
import com.briravio.server.log.Logger;

import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextListener;

/**
 * A minimal Web server serving pages and resources.
 * Only serves resources under the base path, also when prefixed by a localhost address.
 */
public class HttpServerImpl implements HttpServer,Server {

 	/**
 	 * Always starts with "/"; requests must begin with this prefix to be served.
 	 */
 	private String basePath;
 	private ServletContextImpl engine;


    /**
     * Once false, every later dispatch is dropped silently.
     */
    private boolean running=true;
    /**
     * One cache holder is shared by every request this server handles.
     */
    private CacheHolder session;
	protected Executor executor=null;

    /**
     * Create a minimal web server to serve content embedded in the apk/jar.
     * Look at Options for arguments description.
     * @param options
     * @param services - custom get/post handlers.
     * @throws ServerException
     */
    public HttpServerImpl(Options options, ServletContextListener[] services) throws ServerException {
    	// Defaults to a pool of 5 threads.
    	this(options, services, new ThreadPool(5));
   	}

    /**
     * Create a minimal web server to serve content embedded in the apk/jar.
     * Look at Options for arguments description.
     * @param options
     * @param services - custom get/post handlers.
     * @param executor - external thread pool.
     * @throws ServerException
     */
    public HttpServerImpl(Options options, ServletContextListener[] services,Executor executor) throws ServerException {
    	this.executor=executor;

    	// Given basePath "web", requests must start with "/web".
    	basePath="/"+options.basePath;
    	engine=new ServletContextImpl(options,services,null);
      	session=new CacheHolder();
 	}

    /**
     * Logs an unserved resource and closes its stream.
     * @param stream
     * @param msg
     */
	static void closeStream(OutputStream stream,String msg) {

		//trace message
	    if (Logger.getInstance().isEnabled()) {
	    	// Logged at level 4, and only when the logger is enabled.
	    	Logger.getInstance().logAtLevel("unknown : "+msg,4);
	    }
	
		try {
			// The stream is closed without anything written, so no content is produced for this
			// resource.
			stream.close();
		} 
		catch (IOException e) {
		    if (Logger.getInstance().isEnabled()) {
		    	Logger.getInstance().logException(e);
		    }
		}
		 
	}
	
	/**
	 * Service request in calling or worker thread.
	 * @param resource
	 * @param mime
	 * @param callback
	 * @param queued
	 */
	private void dispatch(String resource,String mime,ResponseCallback callback, boolean queued) {
		// Requests arriving after startAsync get no callback.
		if (!running){
			return;
		}
		RequestTask runnable=new RequestTask(basePath,resource
				,mime
				,engine
				,session
				,callback
		);
		if (queued){
			try {
				// If the executor is interrupted the request is dropped and the callback never
				// runs.
				executor.execute(runnable);
			} catch (InterruptedException e) {
				// done
			}
		}
		else {
			// Runs synchronously; the callback fires before this method returns.
			runnable.run();
		}
	}

	@Override
	public void start(){
	}

	/**	 
	 * Service a slide. Returns html page with a link to SVG in memory,
	 * it will be requested when page is loaded.
	 */
	@Override
	public void serveHtml(String resource,ResponseCallback callback) {
		dispatch(resource,"text/html",callback,true);
	}	
	
	@Override
	public void serve(){
	    //trace message
	    if (Logger.getInstance().isEnabled()) {
	    	Logger.getInstance().logAtLevel("direct server ready", 1);
	    }
	}

	/**	 
	 * Service an animated image in a worker thread.
	 */
	@Override
	public void serveSvg(String resource,ResponseCallback callback) {
		dispatch(resource,"image/svg+xml",callback,true);
	}

	/**
	 * Stops serving further requests.
	 */
	@Override
	public void startAsync() {
		// Only sets the stop flag; requests already queued still run.
		running=false;
	}
	/**	 
	 * Service an animated image in the calling thread.
	 */
	@Override
	public void serveSvgLater(String resource,ResponseCallback callback) {
		// Despite the name this runs in the calling thread, unlike serveSvg.
		dispatch(resource,"image/svg+xml",callback,false);
	}

	@Override
	public ServletContext getContext() {
		return engine;
	}
}

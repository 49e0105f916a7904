package com.briravio.server.content;

import com.briravio.server.Executor;

import java.io.FilenameFilter;

/**
 * Interface to an embedded server.
 * Call install to set up an engine.
 * Calling install with a null server will disable the engine.
 */
public abstract class ContentServer {

	/**
	 * Filter for picking up web pages.
	 */
	protected static final FilenameFilter htmlFilter = new HtmlFileFilter();

	/**
	 * Filter for picking up SVG images.
	 */
	protected static final FilenameFilter svgFilter = new SvgFileFilter();

	private static ContentServer instance;
	private boolean enabled;

	/**
	 * Singleton access.
	 * Don't call this unless you install the engine.
	 * @return Returns the instance.
	 */
	public static ContentServer getInstance() {
		// Null until install has been called with a non-null server.
		return instance;
	}

    /**
     * Start or stop server.
     * @param server - engine to control. Pass null to disable.
     * @param executor - thread pool.
     */
    public static void install(ContentServer server,Executor executor) {
    	// Replaced before starting, so getInstance returns the new engine even while serve is
    	// running; passing null leaves getInstance returning null.
    	instance=server;
    	//start if not null
    	if (instance!=null){
           	// Only a non-null engine is started; there is no stop call for a previously installed
           	// engine.
           	instance.serve(executor);
    	}
    }

    /**
     * Start servicing web page requests.
     */
    public abstract void serve(Executor executor);

	
	/**
	 * Inherited specific logger.
	 * @param msg
	 */
	public abstract void logMessage(String msg) ;
	/**
	 * Called by subclasses.
	 */
	protected ContentServer(boolean enabled){
		// Fixed at construction; isEnabled never changes afterwards.
		this.enabled=enabled;
		
	}
	
	/**
	 * Tells if engine is enabled.
	 * @return Returns the enabled.
	 */
	public final boolean isEnabled() {
		return enabled;
	}
}

package com.briravio.server.log;

import java.io.PrintStream;

/**
 * Logs into a print stream. Throwables are written along their messages.
 */
public class Logger {

	private PrintStream output;
    private boolean enabled;
	private static Logger instance;
	private int minLevel;

	/**
	 * @return Returns the instance.
	 */
	public static Logger getInstance() {
		// Null until setInstance is called, so callers that dereference it fail before then.
		return instance;
	}
	
	/**
	 * Install a new instance of the Logger. Install an overriden
	 * logger to format messages differently or to enforce a different
	 * destination stream.
	 * @param newInstance
	 */
	public static void setInstance(Logger newInstance) {
		instance=newInstance;
		// Throws if the new instance is null; a startup line is logged immediately.
		instance.logStartup();
	}

	public void logStartup() {
		logAtLevel("Starting Logger  ",1);
	}

	/**
	 * Base-class constructor.
	 * Messages below minLevel are ignored.
	 */
 	public Logger(boolean enabled, int minLevel, PrintStream output) {
 		
 		this.enabled=enabled;
 		this.minLevel=minLevel;
		this.output=output;

		
  	}
 	
 	/**
     * Traces uncaught exceptions.
     * @param e
     */
    public void logException(Exception e) {
    	 // Goes to standard error, bypassing the configured stream and level.
    	 e.printStackTrace(System.err);
    }

    public synchronized void logAtLevel(String text, int i){
		write(text,null,i);
	}
    
	/**
     * Formats the record.
     */
    protected synchronized void write(String text, Throwable t,int level){
		// Records below minLevel are dropped; level 1 is lost when minLevel is 1000.
		if (level>=minLevel){
			if (t!=null){
		    	String msg=text+" - Throwable "+t.getClass().getName()+" : "+t.getMessage();
		    	// A null output fails here once a record passes the level check.
		    	output.println(msg);
		    	t.printStackTrace(output);
			}
			else {
		    	output.println(text);
			}

			// Flushes each record so output is not lost on abrupt exit.
			output.flush();
		}
	}
  
    /**
     * Dumps stack trace information.
     * @param text
     * @param t
     * @param level
     */
    public synchronized void logThrowable(String text, Throwable t,int level){
		write(text,t,level);
	}


	/**
	 * @return Returns the enabled.
	 */
	public final boolean isEnabled() {
		return enabled;
	}

}

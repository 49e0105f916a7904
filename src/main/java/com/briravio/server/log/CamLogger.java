/*
 * Logger that routes each write, including logException, to writeTagged with tag cam, whose body
 * is empty, so nothing is printed.
 */
package com.briravio.server.log;

import java.io.PrintStream;

/**
 * Logger that tags its messages. Tagged output is currently discarded.
 */
public class CamLogger extends Logger {
    private Logger delegate=null;
	
   private final synchronized void writeTagged(String tag, String text, Throwable t, int level){
    	
     }
    
 	/**
     * Traces uncaught exceptions.
     * @param e
     */
    @Override
    public void logException(Exception e) {
		write("",e,1);
	}
    
    public CamLogger(boolean enabled) {
    	// When enabled, minimum level 1 and System.out are used; otherwise 1000 and a null stream.
    	this(enabled
    			,(enabled?1:1000)
    			,(enabled?System.out:null)
    	);
    }

	@Override
	protected synchronized void write(String msg, Throwable e, int level) {
		writeTagged("cam",msg,e,level);
	}

	private CamLogger(boolean enabled, int minLevel, PrintStream output) {
		super(enabled, minLevel, output);
	}

	    
}

package com.briravio.server.content;

import com.briravio.server.Executor;

/**
 * Null implementation. Does not do anything.
 */
public final class NullContentServer extends ContentServer {

    /**
     * Starts nothing and ignores the executor.
     */
    @Override
    public void serve(Executor executor) {
    	//do nothing
    }

	public NullContentServer() {
		// Reports itself as disabled so callers can tell no engine runs.
		super(false);
	}

	@Override
	public void logMessage(String msg) {
		//do nothing
	}

    
}

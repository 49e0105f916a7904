package com.briravio.portal.core;

/**
 * Both methods return whether the input was accepted; ReadyNotifier retries on false.
 */
public interface CommandSink {
    
    /** Dispatch a received command */
    public boolean dispatchCommand(String command);
    
    /** Dispatch a raw url request */
    public boolean dispatchRaw(String rawRequest);
    
}

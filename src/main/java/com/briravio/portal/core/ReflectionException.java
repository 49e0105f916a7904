/*
 * Checked exception that keeps the wrapped throwable in its own field, which getCause returns.
 * printStackTrace prints this exception, its trace, then the cause's trace under a "Caused by"
 * line, all while holding the stream's lock.
 */
package com.briravio.portal.core;

import java.io.PrintStream;

public class ReflectionException extends Exception
{
    private Throwable cause=null;
    
       
    public ReflectionException(Throwable exception)
    {
        cause=exception;
    }
    
    public Throwable getCause()
    {
        return cause;
    }
    
    public void printStackTrace()
    {
        printStackTrace(System.err);
    }

    public void printStackTrace(PrintStream s) {
        synchronized (s) {
            s.println(this);
            super.printStackTrace(s);
            if (cause!=null)
            {
               s.println("Caused by");
               cause.printStackTrace(s);
            } 
        }
    }
        
}

/*
 * Checked exception with an integer code and an optional cause that its stack trace output also
 * prints.
 */
package com.briravio.portal.core.broker;

import java.io.PrintStream;

public class BrokerException extends Exception {

    protected int code = 0;
    private Throwable cause = null;

    public BrokerException(
            int code) {
        super();
        this.code = code;
    }

    public BrokerException(int code, Throwable cause) {
        super();
        this.cause = cause;
        this.code = code;
    }

    @Override
    public void printStackTrace() {
        this.printStackTrace(System.err);
    }

    @Override
    public void printStackTrace(PrintStream out) {
        // Locking the stream keeps this trace and the cause's trace from interleaving with other
        // threads' output.
        synchronized (out) {
            out.println(this);
            super.printStackTrace(out);
            if (this.cause != null) {
                out.println("Caused by");
                this.cause.printStackTrace(out);
            }
        }
    }
}

/*
 * Checked server error that keeps its cause in its own field and prints the cause after its own
 * stack trace.
 */
package com.briravio.server;

import java.io.PrintStream;

public class ServerException extends Exception {

    private Throwable cause = null;

    public ServerException() {
        super();
    }

    public ServerException(final String message) {
        super(message);
    }

    public ServerException(final String message, final Throwable cause) {
        super(message);
        this.cause = cause;
    }

    public ServerException(final Throwable cause) {
        super();
        this.cause = cause;
    }

    @Override
    public void printStackTrace() {
        this.printStackTrace(System.err);
    }

    @Override
    public void printStackTrace(final PrintStream ps) {
        // Holding the stream's lock keeps the whole block, cause included, from interleaving with
        // other writes to the same stream.
        synchronized (ps) {
            ps.println(this);
            super.printStackTrace(ps);

            if (this.cause != null) {
                ps.println("Caused by");
                this.cause.printStackTrace(ps);
            }
        }
    }
}

package com.briravio.portal.config;

import java.io.PrintStream;

/**
 * Exception lié à la configuration d'une erreur.
 */
public class ConfigException extends Exception {

    /**
     * Code de l'exception.
     */
    protected int code = 0;
    /**
     * Cause originelle de l'exception.
     */
    private Throwable cause = null;

    /**
     * Construction d'une exception à partir d'un code de message.
     *
     * @param code Code de l'exception.
     */
    public ConfigException(int code) {
        super();
        this.code = code;
    }

    /**
     * Vérifie et trace la pile des messages lors d'un appel.
     */
    @Override
    public void printStackTrace() {
        // Output goes to standard error through the stream version below.
        printStackTrace(System.err);
    }

    /**
     * Vérifie et trace la pile des messages lors d'un appel.
     *
     * @param stream Sortie associée à la pile des messages.
     */
    @Override
    public void printStackTrace(PrintStream stream) {
        // Locking the stream keeps the three parts of the trace together when several threads
        // print.
        synchronized (stream) {
            stream.println(this);
            super.printStackTrace(stream);

            // Only this private field is printed as a cause, and no constructor shown sets it.
            if (this.cause != null) {
                stream.println("Caused by");
                this.cause.printStackTrace(stream);
            }
        }
    }
}

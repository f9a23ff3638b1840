/*
 * Checked base exception for backend failures; the constructors pass the message and cause to
 * Exception.
 */
package com.prinevo.neutrinosdk.server.exceptions;

public class BackendException extends Exception{
    public BackendException() {
    }

    public BackendException(String message) {
        super(message);
    }

    public BackendException(String message, Throwable cause) {
        super(message, cause);
    }
}

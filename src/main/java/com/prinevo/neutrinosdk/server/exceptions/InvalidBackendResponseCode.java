/*
 * Checked BackendException subtype with only an empty constructor and a message constructor, and
 * no cause constructor.
 */
package com.prinevo.neutrinosdk.server.exceptions;

public class InvalidBackendResponseCode extends BackendException {
    public InvalidBackendResponseCode() {
    }

    public InvalidBackendResponseCode(String message) {
        super(message);
    }
}

/*
 * Checked exception outside the client exception hierarchy, thrown with a required message.
 */
package com.prinevo.neutrinosdk.site.exceptions.logic;

public class NotAuthenticatedException extends Exception {
    public NotAuthenticatedException(String detailMessage) {
        super(detailMessage);
    }
}

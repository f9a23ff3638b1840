/*
 * Base checked exception for Instagram client failures; its four constructors mirror Exception's,
 * so a subclass can attach a message, a cause, both, or neither.
 */
package com.prinevo.neutrinosdk.site.exceptions.logic;

public class InstagramClientException extends Exception {
    public InstagramClientException() {
    }

    public InstagramClientException(String detailMessage) {
        super(detailMessage);
    }

    public InstagramClientException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public InstagramClientException(Throwable throwable) {
        super(throwable);
    }
}

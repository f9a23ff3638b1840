/*
 * Callback contract for errors from the site and from the backend, each reported as one enum
 * constant.
 */
package com.prinevo.neutrinosdk.clients.commonActionHandler;

public interface ClientErrorHandler {
    enum SiteError {
        NOT_AUTHENTICATED_ERROR
    }

    enum BackendError {
        NOT_AUTHENTICATED_ERROR,
        PAGE_NOT_FOUND, FORBIDDEN_ERROR
    }

    void onInstagramError(SiteError e);

    void onBackendError(BackendError e);
}

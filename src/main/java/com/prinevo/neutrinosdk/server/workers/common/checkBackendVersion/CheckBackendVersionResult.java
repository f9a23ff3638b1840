/*
 * Models the outcome of a version check as an enum. OLD_APP_VERSION carries the AppVersions the
 * backend reported and names its JSON key through getDataName. The base payload methods throw
 * UnsupportedOperationException for every other constant. Any constant may hold a Throwable, which
 * getThrowable refuses to return while it is unset.
 */
package com.prinevo.neutrinosdk.server.workers.common.checkBackendVersion;

import com.prinevo.neutrinosdk.server.workers.common.data.AppVersions;

public enum CheckBackendVersionResult {
    /**
     * The parser maps result codes onto these constants by declaration order: APPROPRIATE is 0,
     * OLD_APP_VERSION 1, IO_EXCEPTION 2 and BACKEND_EXCEPTION 3.
     */
    APPROPRIATE, OLD_APP_VERSION {
        // Held on the single OLD_APP_VERSION instance, so it is shared by all references to that
        // constant.
        private AppVersions appVersions;

        @Override
        public CheckBackendVersionResult setAppVersions(AppVersions appVersions) {
            this.appVersions = appVersions;
            return this;
        }

        @Override
        public AppVersions getAppVersions() {
            return appVersions;
        }

        @Override
        public String getDataName() {
            return "appVersions";
        }

        @Override
        public String toString() {
            return "CheckBackendVersionResult.OLD_APP_VERSION {" + "appVersions=" + appVersions + "} ";
        }
    }, IO_EXCEPTION, BACKEND_EXCEPTION;

    private Throwable throwable;

    public Throwable getThrowable() {
        if (throwable == null) {
            throw new UnsupportedOperationException("No exception, nothing to get!");
        }
        return throwable;
    }

    public CheckBackendVersionResult setThrowable(Throwable throwable) {
        this.throwable = throwable;
        return this;
    }


    public CheckBackendVersionResult setAppVersions(AppVersions appVersion) {
        throw new UnsupportedOperationException();
    }

    public AppVersions getAppVersions() {
        throw new UnsupportedOperationException();
    }

    public String getDataName() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        return "CheckBackendVersionResult" + "{" + "throwable=" + throwable + "} " + super.toString();
    }
}

/*
 * Result type for the user-data call, with a single constant, OK, which carries the parsed
 * BackendUserData and the JSON key it is read from. The base methods throw
 * UnsupportedOperationException, so only OK's overrides answer. OK is one shared instance, so each
 * setData call replaces the data that every holder of OK sees.
 */
package com.prinevo.neutrinosdk.server.workers.common.getBackendClientData;

import com.prinevo.neutrinosdk.server.workers.common.data.BackendUserData;

public enum GetBackendUserDataResult{
    OK{
        private BackendUserData userData;
        @Override
        public GetBackendUserDataResult setData(BackendUserData data) {
            this.userData = data;
            return this;
        }

        @Override
        public BackendUserData getData() {
            return userData;
        }

        @Override
        public String getDataName() {
            return "backendUserData";
        }
        @Override
        public String toString() {
            return "GetBackendUserDataResult.OK {data=" + userData +'}';
        }
    },

    ;

    public GetBackendUserDataResult setData(BackendUserData data) {
        throw new UnsupportedOperationException();
    }

    public BackendUserData getData() {
        throw new UnsupportedOperationException();
    }

    public String getDataName() {
        throw new UnsupportedOperationException();
    }
}

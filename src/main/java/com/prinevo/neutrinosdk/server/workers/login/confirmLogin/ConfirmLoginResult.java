/*
 * Outcomes of confirming a login, matched to the server's numeric code by declaration order: OK 0,
 * VALIDATION_ERROR 1, OLD_APP_VERSION 2, INVALID_DEVICE_ID 3. OK and OLD_APP_VERSION override the
 * base accessors, which otherwise throw UnsupportedOperationException. They use them to hold the
 * AfterLoginDataPack or the AppVersions and the JSON key each is read from. Values are stored on
 * the shared enum constant and remain there until replaced.
 */
package com.prinevo.neutrinosdk.server.workers.login.confirmLogin;

import com.prinevo.neutrinosdk.server.workers.common.data.AppVersions;

public enum ConfirmLoginResult {

    /**
     * getAfterLoginDataPack()
     */
    OK {

        // The after-login pack is read from the key named sessionData, even though that object
        // holds more than the session.
        private String GET_DATA_NAME = "sessionData";

        private AfterLoginDataPack afterLoginDataPack;

        /**
         * @see ConfirmLoginResult#getAfterLoginDataPack
         */
        @Override
        public AfterLoginDataPack getAfterLoginDataPack() {
            return afterLoginDataPack;
        }

        @Override
        public ConfirmLoginResult setAfterLoginDataPack(AfterLoginDataPack afterLoginDataPack) {
            this.afterLoginDataPack = afterLoginDataPack;
            return this;
        }

        @Override
        public  String getDataName(){
            return GET_DATA_NAME;
        }

        @Override
        public String toString() {
            return ConfirmLoginResult.class.getSimpleName()+"."+ OK.name() + " {" + "afterLoginDataPack=" + afterLoginDataPack + "} ";
        }

    },
    VALIDATION_ERROR,
    /**
     * Carries the AppVersions read from appVersions; calling the pack accessors on this constant
     * throws.
     */
    OLD_APP_VERSION {

        private AppVersions appVersions;


        @Override
        public ConfirmLoginResult setAppVersions(AppVersions appVersions){
            this.appVersions=appVersions;
            return this;
        }

        @Override
        public AppVersions getAppVersions() {
            return appVersions;
        }

        @Override
        public  String getDataName(){
            return "appVersions";
        }

        @Override
        public String toString() {
            return ConfirmLoginResult.class.getSimpleName()+"."+ OLD_APP_VERSION.name() + " {" + "appVersions=" + appVersions + "} ";
        }

    },
    INVALID_DEVICE_ID;

    public AfterLoginDataPack getAfterLoginDataPack() {
        throw new UnsupportedOperationException();
    }

    public ConfirmLoginResult setAfterLoginDataPack(AfterLoginDataPack afterLoginDataPack) {
        throw new UnsupportedOperationException();
    }

    public  String getDataName(){
        throw new UnsupportedOperationException();
    }

    public ConfirmLoginResult setAppVersions(AppVersions appVersions){
        throw new UnsupportedOperationException();
    }

    public AppVersions getAppVersions() {
        throw new UnsupportedOperationException();
    }

    private Throwable throwable;

    public Throwable getThrowable() {
        if(throwable==null){
            throw new UnsupportedOperationException("No exception, nothing to get!");
        }
        return throwable;
    }

    public ConfirmLoginResult setThrowable(Throwable throwable) {
        this.throwable = throwable;
        return this;
    }

    /**
     * For constants without their own toString, super.toString() yields the name, giving for
     * example ConfirmLoginResult{throwable=null} VALIDATION_ERROR. OK and OLD_APP_VERSION replace
     * this output and omit the throwable.
     */
    @Override
    public String toString() {
        return "ConfirmLoginResult{" +
                "throwable=" + throwable +
                "} " + super.toString();
    }
}

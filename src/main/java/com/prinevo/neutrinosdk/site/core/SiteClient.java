/*
 * Holds the per-account state that site clients share: owner profile, last authentication result
 * and login data. This sits on top of the HTTP executor handed to SiteInteractor. Subclasses
 * decide how that state is saved and restored. logout and clearData reset all three fields, with
 * the authentication result going back to NOT_AUTHENTICATED instead of null.
 */
package com.prinevo.neutrinosdk.site.core;

import com.prinevo.neutrinosdk.site.data.OwnerData;
import com.prinevo.neutrinosdk.site.data.logindata.LoginData;
import com.prinevo.neutrinosdk.site.data.result.InstagramAuthenticationResult;
import com.prinevo.neutrinosdk.utils.http.HttpRequestExecutor;

public abstract class SiteClient extends SiteInteractor {

    protected OwnerData ownerData;
    /**
     * The field starts as NOT_AUTHENTICATED, so a fresh client reads that value rather than null
     * until something is set.
     */
    protected InstagramAuthenticationResult authenticationResult = InstagramAuthenticationResult.NOT_AUTHENTICATED;
    protected LoginData loginData;

    public SiteClient(HttpRequestExecutor httpRequestExecutor) {
        super(httpRequestExecutor);
    }

    public OwnerData getOwnerData() {
        return ownerData;
    }

    public void setOwnerData(OwnerData ownerData) {
        this.ownerData = ownerData;
    }

    public abstract ClientRestoreData getRestoreData();

    public InstagramAuthenticationResult getAuthenticationResult() {
        return authenticationResult;
    }

    public void setAuthenticationResult(InstagramAuthenticationResult authenticationResult) {
        this.authenticationResult = authenticationResult;
    }

    public void setLoginData(LoginData loginData) {
        this.loginData = loginData;
    }

    /**
     * This clears only the fields held here. Nothing is sent through the HTTP executor.
     */
    public void logout(){
        clearData();
    }

    public void clearData(){
        loginData = null;
        ownerData = null;
        authenticationResult = InstagramAuthenticationResult.NOT_AUTHENTICATED;
    }

    /**
     * Returns true both before any owner data is set and after logout or clearData.
     */
    public boolean isOwnerDataEmpty() {
        return ownerData==null;
    }

    public abstract void restore(ClientRestoreData restoreData);

    @Override
    public String toString() {
        return "SiteClient{" +
                "ownerData=" + ownerData +
                ", authenticationResult=" + authenticationResult +
                ", loginData=" + loginData +
                "} " + super.toString();
    }
}

/*
 * Declares the authenticated backend call that confirms a market purchase. It copies the
 * purchase's JSON form into the JSON object it is given. It uses ConfirmPurchaseResultParser to
 * read the reply into a ConfirmPurchaseResult.
 */
package com.prinevo.neutrinosdk.server.workers.purchase.confirm;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendMethodProperties;
import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.core.method_executor.method.AuthenticatedBackendMethod;
import com.prinevo.neutrinosdk.server.workers.login.confirmLogin.SessionData;
import com.prinevo.neutrinosdk.server.workers.purchase.data.MarketPurchase;

import net.minidev.json.JSONObject;

public class ConfirmPurchaseMethod extends AuthenticatedBackendMethod<MarketPurchase, ConfirmPurchaseResult> {
    /**
     * The MarketPurchase passed here is the requestParam that putAdditionDataToJSON later
     * serializes.
     */
    public ConfirmPurchaseMethod(BackendMethodProperties backendMethodProperties, MarketPurchase o, SessionData sessionData) {
        super(backendMethodProperties, o, sessionData);
    }

    @Override
    protected BackendResultParser<ConfirmPurchaseResult> getResponseParser() {
        return new ConfirmPurchaseResultParser();
    }

    @Override
    public void putAdditionDataToJSON(MarketPurchase requestParam, JSONObject jsonObject) {
        // requestParam must not be null, since toJSON is called on it. Any existing 'purchaseData'
        // entry is replaced.
        jsonObject.put("purchaseData", requestParam.toJSON());
    }
}

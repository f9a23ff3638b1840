/*
 * Describes the promo code call to the backend, built on AuthenticatedBackendMethod with the
 * session data passed to the constructor. The PromoCode is nested under "promoCode" in the JSON
 * object handed to putAdditionDataToJSON. Responses are parsed into a UsePromoCodeResult by
 * UserPromoCodeResultParser.
 */
package com.prinevo.neutrinosdk.server.workers.common.promo.use;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendMethodProperties;
import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.core.method_executor.method.AuthenticatedBackendMethod;
import com.prinevo.neutrinosdk.server.workers.common.promo.data.PromoCode;
import com.prinevo.neutrinosdk.server.workers.login.confirmLogin.SessionData;

import net.minidev.json.JSONObject;

public class UsePromoCodeMethod extends AuthenticatedBackendMethod<PromoCode, UsePromoCodeResult> {
    public UsePromoCodeMethod(BackendMethodProperties backendMethodProperties, PromoCode requestParam, SessionData sessionData) {
        super(backendMethodProperties, requestParam, sessionData);
    }

    @Override
    public void putAdditionDataToJSON(PromoCode requestParam, JSONObject jsonObject) {
        // Nests the code as {"code": ...} under "promoCode" instead of placing it at the top
        // level.
        jsonObject.put("promoCode", requestParam.toJSON());
    }

    @Override
    protected BackendResultParser<UsePromoCodeResult> getResponseParser() {
        return new UserPromoCodeResultParser();
    }
}

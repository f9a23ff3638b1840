/*
 * Converts a login-confirmation reply into a ConfirmLoginResult. The code selects the constant,
 * and for OK or OLD_APP_VERSION the nested object under that constant's data key is parsed and
 * attached to it.
 */
package com.prinevo.neutrinosdk.server.workers.login.confirmLogin;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.workers.common.data.AppVersions;
import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import net.minidev.json.JSONObject;

class ConfirmLoginResultParser extends BackendResultParser<ConfirmLoginResult> {

    public ConfirmLoginResult parseResult(JSONObject jsonObject, int resultCode) {
        // A code outside 0..3 throws ArrayIndexOutOfBoundsException. VALIDATION_ERROR and
        // INVALID_DEVICE_ID return without reading the body.
        ConfirmLoginResult result = ConfirmLoginResult.values()[resultCode];
        switch (result) {
            case OK:
                JSONObject afterLoginDataPackJSONObject =JSONHelper.takeJSON(result.getDataName(), jsonObject);
                result = result.setAfterLoginDataPack(AfterLoginDataPack.parseFromJSON(afterLoginDataPackJSONObject));
                break;
            case OLD_APP_VERSION:
                JSONObject appVersionsJSON =JSONHelper.takeJSON(result.getDataName(), jsonObject);
                result = result.setAppVersions(AppVersions.parseFromJSON(appVersionsJSON));
                break;
        }
        return result;
    }

    /**
     * Override from BackendResultParser that only delegates to parseResult.
     */
    @Override
    public ConfirmLoginResult extractResultFromJSON(JSONObject jsonObject, int resultCode) {
        return parseResult(jsonObject, resultCode);
    }
}

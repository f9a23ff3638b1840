/*
 * Maps a version-check response code to a CheckBackendVersionResult, reading the AppVersions
 * payload only when the code selects OLD_APP_VERSION.
 */
package com.prinevo.neutrinosdk.server.workers.common.checkBackendVersion;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.workers.common.data.AppVersions;
import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import net.minidev.json.JSONObject;

public class CheckBackendVersionResultParser extends BackendResultParser<CheckBackendVersionResult> {
    @Override
    public CheckBackendVersionResult extractResultFromJSON(JSONObject jsonObject, int resultCode) {
        // Code 1, for example, selects OLD_APP_VERSION; a code outside 0 to 3 throws
        // ArrayIndexOutOfBoundsException.
        CheckBackendVersionResult result = CheckBackendVersionResult.values()[resultCode];
        switch (result) {
            case APPROPRIATE:
                break;
            case OLD_APP_VERSION:
                AppVersions appVersions = AppVersions.parseFromJSON(JSONHelper.takeJSON(result.getDataName(), jsonObject));
                // result is OLD_APP_VERSION here, so the overridden setter stores the versions and
                // returns that same constant.
                result = result.setAppVersions(appVersions);
                break;
            case IO_EXCEPTION:
                break;
            case BACKEND_EXCEPTION:
                break;
        }
        return result;
    }
}

/*
 * Turns a backend reply into a GetBackendUserDataResult. The integer result code picks the enum
 * constant by ordinal. For OK, the JSON object named by getDataName is parsed into BackendUserData
 * and stored on that constant.
 */
package com.prinevo.neutrinosdk.server.workers.common.getBackendClientData;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.workers.common.data.BackendUserData;
import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import net.minidev.json.JSONObject;

class GetBackendUserDataParser extends BackendResultParser<GetBackendUserDataResult> {
    @Override
    public GetBackendUserDataResult extractResultFromJSON(JSONObject jsonObject,int resultCode) {
        // The code is used as an ordinal index, and the enum has only OK, so any code other than 0
        // throws ArrayIndexOutOfBoundsException.
        GetBackendUserDataResult result = GetBackendUserDataResult.values()[resultCode];
        switch (result){
            case OK:
                result = result.setData(BackendUserData.parseFromJSON(JSONHelper.takeJSON(result.getDataName(),jsonObject)));
        }
        return result;
    }
}

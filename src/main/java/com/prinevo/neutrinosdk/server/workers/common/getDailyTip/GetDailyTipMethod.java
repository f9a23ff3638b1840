/*
 * Backend call that fetches a daily tip for a language. The UserLanguage parameter is written into
 * the request under userLanguage as {"languageCode":...}, and GetDailyTipResultParser turns the
 * reply into a GetDailyTipResult. Unlike the user-data call, this one extends the plain
 * BackendMethod and takes no session data.
 */
package com.prinevo.neutrinosdk.server.workers.common.getDailyTip;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendMethodProperties;
import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.core.method_executor.method.BackendMethod;

import net.minidev.json.JSONObject;

public class GetDailyTipMethod extends BackendMethod<UserLanguage , GetDailyTipResult>{

    public GetDailyTipMethod(BackendMethodProperties backendMethodProperties, UserLanguage requestParam) {
        super(backendMethodProperties, requestParam);
    }

    @Override
    protected BackendResultParser<GetDailyTipResult> getResponseParser() {
        return new GetDailyTipResultParser();
    }

    @Override
    protected void fillJSONRequestData(UserLanguage requestParam, JSONObject jsonObject) {
        jsonObject.put("userLanguage",requestParam.toJSON());
    }
}

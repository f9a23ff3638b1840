/*
 * Defines an unauthenticated backend call for refreshing news counters. It adds nothing to the
 * request body and gives the response to a RefreshNewsResultParser, which turns the result code
 * into a RefreshNewsResult.
 */
package com.prinevo.neutrinosdk.server.workers.common.news.refresh;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendMethodProperties;
import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.core.method_executor.method.BackendMethod;

import net.minidev.json.JSONObject;

public class RefreshNewsMethod extends BackendMethod<Object, RefreshNewsResult> {
    public RefreshNewsMethod(BackendMethodProperties methodProperties, Object requestParam) {
        super(methodProperties, requestParam);
    }

    /**
     * requestParam is ignored, so this method puts no fields into jsonObject.
     */
    @Override
    protected void fillJSONRequestData(Object requestParam, JSONObject jsonObject) {
        // Do nothing
    }

    @Override
    protected BackendResultParser<RefreshNewsResult> getResponseParser() {
        return new RefreshNewsResultParser();
    }
}

/*
 * Defines a backend call made without session data, whose request carries no fields of its own.
 * InvalidateEngineResultParser turns its reply into an InvalidateEngineResult, which on OK holds
 * new JsEngineData.
 */
package com.prinevo.neutrinosdk.server.workers.common.js.invalidate;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendMethodProperties;
import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.core.method_executor.method.BackendMethod;
import com.prinevo.neutrinosdk.server.exceptions.BackendException;

import net.minidev.json.JSONObject;

public class InvalidateEngineMethod
        extends BackendMethod<Object, InvalidateEngineResult> {
    public InvalidateEngineMethod(BackendMethodProperties backendMethodProperties, Object requestParam) {
        super(backendMethodProperties, requestParam);
    }

    @Override
    protected BackendResultParser<InvalidateEngineResult> getResponseParser() {
        return new InvalidateEngineResultParser();
    }

    @Override
    protected void fillJSONRequestData(Object requestParam, JSONObject json) throws BackendException {
//Nothing
    }

}

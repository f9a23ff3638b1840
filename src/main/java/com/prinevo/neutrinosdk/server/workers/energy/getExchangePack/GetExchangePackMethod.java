/*
 * Describes the backend call that fetches the energy-to-crystals exchange pack. Unlike
 * ExchangeEnergyMethod and RestoreEnergyMethod, it extends BackendMethod and takes no session
 * data. The request parameter is accepted but never written to the body, and the reply goes
 * through a GetExchangePackResultParser.
 */
package com.prinevo.neutrinosdk.server.workers.energy.getExchangePack;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendMethodProperties;
import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.core.method_executor.method.BackendMethod;
import com.prinevo.neutrinosdk.server.exceptions.BackendException;

import net.minidev.json.JSONObject;

public class GetExchangePackMethod extends BackendMethod<Object, GetExchangePackResult> {
    public GetExchangePackMethod(BackendMethodProperties backendMethodProperties, Object requestParam) {
        super(backendMethodProperties, requestParam);
    }

    /**
     * Left empty because the call sends no fields of its own; requestParam is not read, so null is
     * accepted.
     */
    @Override
    protected void fillJSONRequestData(Object requestParam, JSONObject jsonObject) throws BackendException {

    }

    @Override
    protected BackendResultParser<GetExchangePackResult> getResponseParser() {
        return new GetExchangePackResultParser();
    }
}

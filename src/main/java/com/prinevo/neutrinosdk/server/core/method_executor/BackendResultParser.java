/*
 * Turns a decrypted backend response string into a result enum. extractJSON parses the text,
 * rejects responses that carry an errorMessage and, when the backend reports an engine
 * invalidation, parses the new engine data and pushes it to the observable.
 * parseMethodExecutionResult then reads resultCode and hands the JSON and that code to the
 * subclass's extractResultFromJSON. Every failure along the way leaves as a BackendException.
 */
package com.prinevo.neutrinosdk.server.core.method_executor;

import com.prinevo.neutrinosdk.clients.commonActionHandler.EngineInvalidationObservable;
import com.prinevo.neutrinosdk.server.exceptions.BackendException;
import com.prinevo.neutrinosdk.server.workers.common.js.data.JsEngineData;
import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import net.minidev.json.JSONObject;

public abstract class BackendResultParser<T extends Enum> {
    /**
     * Must be set before parsing a response whose invalidateEngineResult is 0;
     * BackendMethod.getExecutionResult sets it right before each parse.
     */
    private EngineInvalidationObservable observable;

    public void setObservable(EngineInvalidationObservable observable) {
        this.observable = observable;
    }

    public T parseMethodExecutionResult(String result)
            throws BackendException {
        final JSONObject json = extractJSON(result);
        try {
            final int compoundResultCode = JSONHelper.takeInt("resultCode", json);
            return extractResultFromJSON(json, compoundResultCode);
        } catch (ClassCastException e) {
            throw new BackendException("Backend response getString error:  " + '|' + e.getClass().getSimpleName() + '|' + e.getMessage());
        } catch (Throwable e) {
            throw new BackendException("Backend response getString error: " + e.getMessage());
        }
    }

    public JSONObject extractJSON(String s) throws BackendException {
        try {
            final JSONObject json = JSONHelper.parse(s);
            if (json.containsKey("errorMessage")) {
                final Object errorMessage = json.get("errorMessage");
                throw new BackendException("Execute method error: " + errorMessage);
            }
            if (json.containsKey("invalidateEngineResult")) {
                final int needToReloadEngine = JSONHelper.takeInt("invalidateEngineResult", json);
                // A value of 0 means new engine data is present under jsEngine; any other value
                // leaves the observable untouched.
                if (needToReloadEngine == 0) {
                    final JsEngineData parsedEngineData = JsEngineData.parseFromJSON(JSONHelper.takeJSON("jsEngine", json));
                    observable.setChanged(parsedEngineData);
                }
            }
            return json;
        } catch (ClassCastException e) {
            throw new BackendException("JSON corrupted error: " + e.getMessage());
        } catch (Throwable e) {
            throw new BackendException("Backend response getString error: " + e.getMessage());
        }

    }

    public abstract T extractResultFromJSON(JSONObject json, int parsedCompoundResult);
}

/*
 * Receives the new JsEngineData when an observable reports a change.
 */
package com.prinevo.neutrinosdk.clients.commonActionHandler;

import com.prinevo.neutrinosdk.server.workers.common.js.data.JsEngineData;

public interface EngineInvalidationObserver {
    void updateEngine(JsEngineData data);
}

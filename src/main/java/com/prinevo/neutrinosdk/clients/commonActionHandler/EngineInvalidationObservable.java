/*
 * Contract for a source that holds one engine-invalidation observer and pushes new JsEngineData to
 * it.
 */
package com.prinevo.neutrinosdk.clients.commonActionHandler;

import com.prinevo.neutrinosdk.server.workers.common.js.data.JsEngineData;

public interface EngineInvalidationObservable {
    void setObserver(EngineInvalidationObserver observer);

    void notifyObserver(JsEngineData data);

    void setChanged(JsEngineData data);
}

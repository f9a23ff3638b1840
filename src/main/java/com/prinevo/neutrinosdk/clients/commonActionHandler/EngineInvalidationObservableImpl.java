/*
 * Single-observer implementation: setChanged forwards straight to notifyObserver, which calls
 * updateEngine synchronously on the caller's thread.
 */
package com.prinevo.neutrinosdk.clients.commonActionHandler;

import com.prinevo.neutrinosdk.server.workers.common.js.data.JsEngineData;

public class EngineInvalidationObservableImpl implements EngineInvalidationObservable {
    /**
     * Only one observer is held, and setObserver replaces any earlier one; notifying before one is
     * set throws NullPointerException.
     */
    private EngineInvalidationObserver observer;

    @Override
    public void setObserver(EngineInvalidationObserver observer) {
        this.observer = observer;
    }

    @Override
    public void notifyObserver(JsEngineData data) {
        observer.updateEngine(data);
    }

    @Override
    public void setChanged(JsEngineData data) {
        notifyObserver(data);
    }
}

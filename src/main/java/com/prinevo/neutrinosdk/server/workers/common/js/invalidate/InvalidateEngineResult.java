/*
 * Outcome of the engine invalidation call. OK carries a JsEngineData in its constant body, while
 * NOT_NEEDED, UNKNOWN_APP_VERSION, IO_EXCEPTION and BACKEND_EXCEPTION carry none, and any constant
 * can hold a Throwable. The engine accessors and getDataName throw UnsupportedOperationException
 * on every constant except OK.
 */
package com.prinevo.neutrinosdk.server.workers.common.js.invalidate;

import com.prinevo.neutrinosdk.server.workers.common.js.data.JsEngineData;

public enum InvalidateEngineResult {
    OK {

        // Enum constants are singletons, so this engine is shared by every holder of OK. A later
        // setEngine call replaces it for all of them.
        private JsEngineData engine;

        @Override
        public InvalidateEngineResult setEngine(JsEngineData engine) {
            this.engine = engine;
            return this;
        }

        @Override
        public JsEngineData getEngine() {
            return engine;
        }

        @Override
        public String getDataName() {
            return "jsEngineData";
        }

        @Override
        public String toString() {
            // This override replaces the base toString, so an OK result prints its engine but not
            // any stored throwable.
            return "InvalidateEngineResult.OK {jsEngineData=" + engine + "} ";
        }
    },
    NOT_NEEDED,
    UNKNOWN_APP_VERSION,
    IO_EXCEPTION,
    BACKEND_EXCEPTION;

    /**
     * Throws UnsupportedOperationException until setThrowable has stored a non-null value on this
     * constant.
     */
    public Throwable getThrowable() {
        if (throwable == null) {
            throw new UnsupportedOperationException("No exception, nothing to get!");
        }
        return throwable;
    }

    public InvalidateEngineResult setThrowable(final Throwable throwable) {
        this.throwable = throwable;
        return this;
    }

    /**
     * Kept on the constant itself, so a value set once stays visible to every later use of that
     * same constant until it is overwritten.
     */
    private Throwable throwable;

    public InvalidateEngineResult setEngine(JsEngineData engine) {
        throw new UnsupportedOperationException();
    }

    public JsEngineData getEngine() {
        throw new UnsupportedOperationException();
    }

    public String getDataName() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        return "InvalidateEngineResult{" +
                "throwable=" + throwable +
                "} " + super.toString();
    }
}

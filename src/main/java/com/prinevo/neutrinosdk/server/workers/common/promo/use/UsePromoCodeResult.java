/*
 * Lists the outcomes of using a promo code, ordered so each constant's position matches the
 * backend result code. Only OK carries data, an AfterUsePromoCodePack that is set and returned by
 * chained setters. Any constant may carry a Throwable. The base payload methods throw
 * UnsupportedOperationException.
 */
package com.prinevo.neutrinosdk.server.workers.common.promo.use;

import com.prinevo.neutrinosdk.server.workers.common.promo.data.AfterUsePromoCodePack;

public enum UsePromoCodeResult {
    OK {
        // Stored on the shared OK instance, so each call to setAfterUsePromoPack replaces the pack
        // for every holder of OK.
        private AfterUsePromoCodePack afterUsePromoPack;

        @Override
        public UsePromoCodeResult setAfterUsePromoPack(AfterUsePromoCodePack pack) {
            this.afterUsePromoPack = pack;

            return this;
        }

        @Override
        public AfterUsePromoCodePack getAfterUsePromoPack() {
            return afterUsePromoPack;
        }

        @Override
        public String getDataName() {
            return "afterUsePromoCodePack";
        }

        @Override
        public String toString() {
            return "UsePromoCodeResult.OK {" +
                    "afterUsePromoCodePack=" + afterUsePromoPack +
                    "} ";
        }
    },
    NO_SUCH_PROMO_CODE,
    IS_NOT_ACTIVE,
    ALREADY_USED,
    NO_FREE_SLOTS,

    IO_EXCEPTION,
    BACKEND_EXCEPTION;

    /**
     * Shared per constant and null until setThrowable runs. Once set, the value persists on that
     * constant.
     */
    private Throwable throwable;

    /**
     * Throws when nothing was set, so an unexpected call fails instead of returning null.
     */
    public Throwable getThrowable() {
        if (throwable == null) {
            throw new UnsupportedOperationException("No exception, nothing to get!");
        }
        return throwable;
    }

    public UsePromoCodeResult setThrowable(Throwable throwable) {
        this.throwable = throwable;

        return this;
    }

    /**
     * Only OK overrides this method, so it throws on every other constant.
     */
    public UsePromoCodeResult setAfterUsePromoPack(AfterUsePromoCodePack pack) {
        throw new UnsupportedOperationException();
    }

    public AfterUsePromoCodePack getAfterUsePromoPack() {
        throw new UnsupportedOperationException();
    }

    public String getDataName() {
        throw new UnsupportedOperationException();
    }
}

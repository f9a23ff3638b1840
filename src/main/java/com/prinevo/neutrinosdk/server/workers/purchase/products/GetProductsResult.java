/*
 * Describes the outcome of a products request as an enum: OK carries the parsed products pack,
 * while IO_EXCEPTION and BACKEND_EXCEPTION carry only an optional throwable. The base methods
 * throw UnsupportedOperationException, and only OK overrides the products accessors and the data
 * name the parser uses to find the pack.
 */
package com.prinevo.neutrinosdk.server.workers.purchase.products;

import com.prinevo.neutrinosdk.server.workers.purchase.data.ProductsPack;

public enum GetProductsResult {
    OK {
        // Enum constants are single instances, so this pack is held on OK itself and each
        // setProducts call replaces it for every holder of OK.
        private ProductsPack products;

        @Override
        public String getDataName() {
            return "products";
        }

        @Override
        public GetProductsResult setProducts(ProductsPack products) {
            this.products = products;
            return this;
        }

        @Override
        public ProductsPack getProducts() {
            return this.products;
        }

        @Override
        public String toString() {
            return "GetProductsResult.OK {" +
                    "productsPack=" + products +
                    "} ";
        }
    },
    IO_EXCEPTION,
    BACKEND_EXCEPTION;
    /**
     * This field is shared by all constants and stays null until setThrowable is called.
     */
    private Throwable throwable;

    /**
     * This value has parsing meaning, you should not care about it.
     */
    public String getDataName() {
        throw new UnsupportedOperationException();
    }

    /**
     * @return currently modifying unit.
     */
    public GetProductsResult setProducts(ProductsPack products) {
        throw new UnsupportedOperationException();
    }

    /**
     * @return the received products pack.
     */
    public ProductsPack getProducts() {
        throw new UnsupportedOperationException();
    }

    public Throwable getThrowable() {
        // Reading before setThrowable fails instead of returning null.
        if (throwable == null) {
            throw new UnsupportedOperationException("No exception, nothing to get!");
        }
        return throwable;
    }

    public GetProductsResult setThrowable(Throwable throwable) {
        this.throwable = throwable;
        return this;
    }

    @Override
    public String toString() {
        return "GetProductsResult{" +
                "throwable=" + throwable +
                '}';
    }
}

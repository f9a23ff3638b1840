/*
 * Turns a backend reply into a GetProductsResult. The numeric result id picks the enum constant by
 * its declaration position, and for OK the "products" object is parsed into a ProductsPack and
 * stored on that constant.
 */
package com.prinevo.neutrinosdk.server.workers.purchase.products;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.workers.purchase.data.ProductsPack;
import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import net.minidev.json.JSONObject;

class ProductsResultParser extends BackendResultParser {
    @Override
    public Enum extractResultFromJSON(JSONObject jsonObject, int resultId) {
        return resolveResult(jsonObject, resultId);
    }

    public GetProductsResult resolveResult(JSONObject jsonObject, int resultId) {
        // Id 0 maps to OK, 1 to IO_EXCEPTION and 2 to BACKEND_EXCEPTION, so reordering the enum
        // changes this mapping. An id outside 0..2 throws ArrayIndexOutOfBoundsException.
        GetProductsResult result = GetProductsResult.values()[resultId];
        switch (result) {
            case OK:
                JSONObject productsJSON = JSONHelper.takeJSON(result.getDataName(), jsonObject);
                ProductsPack productsPack = ProductsPack.parseFromJSON(productsJSON);
                result = result.setProducts(productsPack);
                break;
            case IO_EXCEPTION:
                break;
            case BACKEND_EXCEPTION:
                break;
        }
        return result;
    }
}

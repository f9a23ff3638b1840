/*
 * Parses a top-prices reply into GetTopPricesResult. The result code picks the constant by
 * ordinal. For OK, the object under "topPricesPack" becomes a TopPricesPack. The list returned by
 * its getTopPrices is then sorted by seconds, and the pack is attached to OK. Other constants are
 * returned unchanged.
 */
package com.prinevo.neutrinosdk.server.workers.top.getPrices;

import android.annotation.TargetApi;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.workers.top.data.TopPrice;
import com.prinevo.neutrinosdk.server.workers.top.data.TopPricesPack;
import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.util.Collections;
import java.util.Comparator;

import net.minidev.json.JSONObject;

class GetTopPricesResultParser extends BackendResultParser {


    @Override
    public Enum extractResultFromJSON(JSONObject inputObject, int resultCode) {
        return parseResult(inputObject, resultCode);
    }

    public GetTopPricesResult parseResult(JSONObject inputObject, int resultCode) {
        GetTopPricesResult methodResult = GetTopPricesResult.values()[resultCode];
        switch (methodResult) {
            case OK:
                JSONObject packJSON = JSONHelper.takeJSON(methodResult.getDataName(), inputObject);
                TopPricesPack pack = TopPricesPack.parseFromJSON(packJSON);

                // Sort prices by seconds, ascending
                Collections.sort(pack.getTopPrices(), new Comparator<TopPrice>() {
                    // @TargetApi(19) tells Android lint to accept Integer.compare, which was added
                    // in API 19. It adds no runtime version check.
                    @TargetApi(19)
                    @Override
                    public int compare(TopPrice topPrice, TopPrice topPriceOther) {
                        // Integer.compare avoids the overflow a subtraction could hit. Prices of
                        // 60, 10 and 30 seconds end up as 10, 30, 60. Collections.sort is stable,
                        // so equal seconds keep their parsed order.
                        return Integer.compare(topPrice.getSeconds(), topPriceOther.getSeconds());
                    }
                });

                methodResult = methodResult.setPrices(pack);
                break;
        }

        return methodResult;
    }

}

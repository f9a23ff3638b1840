/*
 * Maps a backend reply to a GetLikeOrdersResult. The numeric code picks the constant, and for OK
 * the likeOrders array is turned into LikeOrder objects stored on that constant.
 */
package com.prinevo.neutrinosdk.server.workers.likes.getLikeOrders;

import com.prinevo.neutrinosdk.server.core.method_executor.BackendResultParser;
import com.prinevo.neutrinosdk.server.workers.likes.data.LikeOrder;
import com.prinevo.neutrinosdk.utils.parse.json.JSONHelper;

import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

class GetLikeOrdersResultParser extends BackendResultParser<GetLikeOrdersResult> {


    @Override
    public GetLikeOrdersResult extractResultFromJSON(JSONObject jsonObject, int resultCode) {
        // The code is used as an ordinal index, so any value outside 0..3 throws
        // ArrayIndexOutOfBoundsException.
        GetLikeOrdersResult result = GetLikeOrdersResult.values()[resultCode];
        switch (result) {
            case OK:
                JSONArray likeOrderJSONArray = JSONHelper.takeJSONArray(result.getDataName(), jsonObject);
                List<LikeOrder> orders = new ArrayList<>();
                for (int i = 0; i < likeOrderJSONArray.size(); i++) {
                    // Each array element is cast to JSONObject, so an entry that is not an object
                    // throws ClassCastException. An empty array yields an empty list.
                    orders.add(LikeOrder.parseFromJSON((JSONObject) likeOrderJSONArray.get(i)));
                }
                result = result.setOrders(orders);
                break;

        }
        return result;
    }

}

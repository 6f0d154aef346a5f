/*
 * Fetches one page of works with the caller's kind, space and style filters and a fixed page size
 * of 40, sent as a GET request.
 */
package com.lorvelia.design.netsdk.api;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.lorvelia.design.netsdk.basenet.TBaseAPI;
import com.lorvelia.design.netsdk.basenet.TBaseResult;
import com.lorvelia.design.netsdk.basenet.TResponseListener;
import com.lorvelia.design.netsdk.entity.test.TPicData;

import java.util.List;
import java.util.Map;

public class TestNetAip extends TBaseAPI {


    public static void getPicData(String kind, String space, String style, int page, TResponseListener responseListener) {
        Map<String, String> params = createParam("works", "list");
        params.put("kind", kind);
        params.put("space", space + "");
        params.put("style", style + "");
        params.put("page", page + "");
        params.put("pageSize", "40");
        Request request = createGetRequest(params, new TypeToken<TBaseResult<List<TPicData>>>() {
        }.getType(), responseListener);
        // Only the first page is marked cacheable and flagged to refresh; later pages keep
        // whatever createGetRequest set.
        if (page == 1) {
            request.setShouldCache(true).setNeedRefresh(true);
        }
        addRequest(request);
    }

}

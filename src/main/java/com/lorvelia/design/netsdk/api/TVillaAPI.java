/*
 * Requests one page of the image list with a fixed set of filter values and parses the reply as a
 * list of TListdata.
 */
package com.lorvelia.design.netsdk.api;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.lorvelia.design.netsdk.basenet.TBaseAPI;
import com.lorvelia.design.netsdk.basenet.TBaseResult;
import com.lorvelia.design.netsdk.basenet.TResponseListener;
import com.lorvelia.design.netsdk.config.TConstant;
import com.lorvelia.design.netsdk.entity.villa.TListdata;

import java.util.List;
import java.util.Map;

public class TVillaAPI extends TBaseAPI {

    public static void getPicData(int page, TResponseListener responseListener) {
        Map<String, String> params = createParam("images", "list");
        params.put("version", "2.0");
        params.put("style", "0");
        // Page size comes from TConstant.PAGE_SIZE and, like the page number, is sent as a decimal
        // string; the other filter values are fixed literals.
        params.put("perPage", TConstant.PAGE_SIZE + "");
        params.put("page", page + "");
        params.put("homeType", "6");
        params.put("color", "0");
        params.put("area", "0");
        params.put("appid", "38");
        params.put("paging", "true");
        Request request = createCommonalityPostRequest(params, new TypeToken<TBaseResult<List<TListdata>>>() {
        }.getType(), responseListener);
        addRequest(request);
    }


}

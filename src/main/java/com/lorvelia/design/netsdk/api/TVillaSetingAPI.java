/*
 * Queues one request for the recommended-app list used by the settings module and parses the reply
 * as a list of TSettingAppdata.
 */
package com.lorvelia.design.netsdk.api;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.lorvelia.design.netsdk.basenet.TBaseAPI;
import com.lorvelia.design.netsdk.basenet.TBaseResult;
import com.lorvelia.design.netsdk.basenet.TResponseListener;
import com.lorvelia.design.netsdk.entity.villa.TSettingAppdata;

import java.util.List;
import java.util.Map;

public class TVillaSetingAPI extends TBaseAPI {

    // app设置模块
    public static void getSettingData(TResponseListener responseListener) {
        // Only the fixed version and appid fields are added to the createParam map; apart from the
        // listener, the call takes no caller input.
        Map<String, String> params = createParam("recommendapp", "list");
        params.put("version", "2.0");
        params.put("appid", "38");
        Request request = createCommonalityPostRequest(params, new TypeToken<TBaseResult<List<TSettingAppdata>>>() {
        }.getType(), responseListener);
        addRequest(request);
    }

}

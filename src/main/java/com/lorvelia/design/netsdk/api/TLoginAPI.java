/*
 * Sends the login and user-info requests. Each starts a parameter map from createParam with a
 * module and action pair, adds its own fields, builds a request typed for the expected result, and
 * queues it with addRequest.
 */
package com.lorvelia.design.netsdk.api;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.lorvelia.design.netsdk.basenet.TBaseAPI;
import com.lorvelia.design.netsdk.basenet.TBaseResult;
import com.lorvelia.design.netsdk.basenet.TResponseListener;
import com.lorvelia.design.netsdk.entity.login.TLoginInfo;
import com.lorvelia.design.netsdk.entity.login.TUserInfo;

import java.util.Map;

public class TLoginAPI extends TBaseAPI {

    /**
     * 专家登录接口
     */
    public static void toLogin(String username, String passwd, String imei, TResponseListener responseListener) {
        Map<String, String> params = createParam("login", "login");
        params.put("username", username);
        params.put("pwd", passwd);
        params.put("imei", imei);
        // The anonymous TypeToken subclass keeps the full generic type TBaseResult<TLoginInfo> for
        // parsing despite erasure; login uses createPostRequest, while user info below uses
        // createCommonalityPostRequest.
        Request request = createPostRequest(params, new TypeToken<TBaseResult<TLoginInfo>>() {
        }.getType(), responseListener);
        addRequest(request);
    }


    public static void getUserInfo(String uid, TResponseListener responseListener) {
        Map<String, String> params = createParam("my", "userinfo");
        params.put("uid", uid);
        Request request = createCommonalityPostRequest(params, new TypeToken<TBaseResult<TUserInfo>>() {
        }.getType(), responseListener);
        addRequest(request);
    }


}

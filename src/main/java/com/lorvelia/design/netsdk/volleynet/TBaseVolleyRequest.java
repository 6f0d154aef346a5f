/*
 * Volley request that posts form parameters and turns a JSON envelope into a typed TBaseResult.
 * parseNetworkResponse runs first and records errorCode; a code of 0 deserializes the whole body
 * with Gson into mClazz, and any other code becomes a VolleyError. Delivery then reaches the
 * TResponseListener through onResponse, or through onErrorResponse with a TErrorEntity, and in
 * either case later through onFinalizeResponse. Caching is turned off for every instance.
 */
package com.lorvelia.design.netsdk.volleynet;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.lorvelia.design.netsdk.basenet.TBaseResult;
import com.lorvelia.design.netsdk.basenet.TErrorEntity;
import com.lorvelia.design.netsdk.basenet.TResponseListener;
import com.lorvelia.design.netsdk.config.THost;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提供给外部的请求类
 */
public class TBaseVolleyRequest<T> extends Request<TBaseResult<T>> {

    /**
     * Timeout in milliseconds. With one retry and backoff multiplier 1.0, the retry gets
     * 10000+10000*1.0 = 20000 ms.
     */
    private final int TIME_OUT = 10000;
    private TResponseListener<T> mListener;
    private Map<String, String> mParam;
    /**
     * Must describe the full TBaseResult<T> type, because Gson parses the entire body with it;
     * passing only T would not give a TBaseResult.
     */
    private Type mClazz;
    private Gson mGson;
    /**
     * Written during parsing and read later by deliverError. It remains 0 when the failure happens
     * before errorCode is read, for example a network error or a non-JSON body, so 0 in an error
     * entity does not prove the server sent 0.
     */
    private int mErrorCode;

    public TBaseVolleyRequest(int method, String url, Map<String, String> param, Type clazz, TResponseListener listener) {
        // No Volley error listener is given; errors reach the listener through the overridden
        // deliverError instead.
        super(method, url, null);
        mListener = listener;
        mParam = param;
        mClazz = clazz;
        initRequest();
    }

    public TBaseVolleyRequest(Map<String, String> param, Type clazz, TResponseListener listener) {
        this(Method.POST, THost.HOST, param, clazz, listener);
    }

    private void initRequest() {
        setShouldCache(false);
        setRetryPolicy(new DefaultRetryPolicy(TIME_OUT, 1, 1.0f));
        mGson = new Gson();
    }

    // 数据解析
    @Override
    protected Response<TBaseResult<T>> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            Log.v("zgy", "==========parsed=========" + parsed);
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        try {
            JSONObject jsonObject = new JSONObject(parsed);
            mErrorCode = jsonObject.getInt("errorCode");
            if (0 == mErrorCode) {
                TBaseResult<T> baseResult = mGson.fromJson(parsed, mClazz);
                // Lets callers tell cached from network results, although setShouldCache(false)
                // keeps requests from storing new cache entries.
                baseResult.setCache(response.isCache);
                return Response.success(baseResult, HttpHeaderParser.parseCacheHeaders(response));
            } else {
                // errorMsg is used when it is present and not null; otherwise data becomes the
                // message, and if data is missing too, getString throws and the generic parse
                // message below is used.
                if (!jsonObject.isNull("errorMsg")) {
                    return Response.error(new VolleyError(jsonObject.getString("errorMsg"), response));
                }
                return Response.error(new VolleyError(jsonObject.getString("data"), response));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Also used when errorCode is missing, because getInt throws JSONException.
            return Response.error(new VolleyError("数据解析出错了！", response));
        }
    }

    @Override
    protected void deliverResponse(TBaseResult<T> response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        super.deliverError(error);
        TErrorEntity errorEntity = new TErrorEntity();
        // netError is preferred when non-empty; otherwise the message set in parseNetworkResponse,
        // such as the server's errorMsg, is passed on.
        if (!TextUtils.isEmpty(error.netError)) {
            errorEntity.setErrorMsg(error.netError);
        } else {
            errorEntity.setErrorMsg(error.getMessage());
        }
        errorEntity.setUseTime(error.getNetworkTimeMs() + "ms");
        errorEntity.setIsCache(getCacheEntry() != null);
        String response = null;
        // The raw error body stays null when there is no response or its charset cannot be
        // decoded.
        if (error.networkResponse != null && error.networkResponse.data != null) {
            try {
                response = new String(error.networkResponse.data, HttpHeaderParser.parseCharset(error.networkResponse.headers));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        errorEntity.setResponse(response);
        errorEntity.setErrorCode(mErrorCode);
        if (mListener != null) {
            mListener.onErrorResponse(errorEntity);
        }
    }

    @Override
    public void deliverFinally() {
        super.deliverFinally();
        if (mListener != null) {
            mListener.onFinalizeResponse();
        }
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Sent by Volley as the form-encoded body for POST; TFormRequest passes null here and
        // builds its own body.
        return mParam;
    }
}

/*
 * Shared request factory for the API classes. Helpers start a parameter map or form list with
 * model and action keys and may merge one of two static parameter maps. They wrap the result in
 * TBaseVolleyRequest or TFormRequest along with the response Type and the listener. GET variants
 * flatten the map into a query string on THost.HOST, and addRequest hands the request to the queue
 * from TVolleyUtil.
 */
package com.lorvelia.design.netsdk.basenet;

import com.android.volley.Request;
import com.lorvelia.design.netsdk.config.TConstant;
import com.lorvelia.design.netsdk.config.THost;
import com.lorvelia.design.netsdk.formitem.TIFormItem;
import com.lorvelia.design.netsdk.formitem.TTextItem;
import com.lorvelia.design.netsdk.volleynet.TBaseVolleyRequest;
import com.lorvelia.design.netsdk.volleynet.TFormRequest;
import com.lorvelia.design.netsdk.volleynet.TVolleyUtil;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class TBaseAPI {

    private static final String DEFAULT_PARAMS_ENCODING = "UTF-8";

    /**
     * 创建带公用参数的POST请求
     */
    protected static Request createCommonalityPostRequest(Map<String,String> param, Type clazz,TResponseListener responseListener){
        // This changes the caller's map. Common keys are copied in last, so they override any key
        // of the same name that the caller set.
        param.putAll(TCommonalityParam.paramMap);
        return new TBaseVolleyRequest(param, clazz, responseListener);
    }

    /**
     * 创建带公用参数的GET请求
     */
    protected static Request createCommonalityGetRequest(Map<String,String> param, Type clazz,TResponseListener responseListener){
        // Merged before encoding, so common parameters appear in the query string, except null
        // values, which convertParameters drops.
        param.putAll(TCommonalityParam.paramMap);
        return new TBaseVolleyRequest(Request.Method.GET,
                convertParameters(THost.HOST,param), null, clazz, responseListener);
    }


    protected static Request createPostRequest(Map<String,String> param, Type clazz, TResponseListener responseListener){
        return new TBaseVolleyRequest(param, clazz, responseListener);
    }

    protected static Request createGetRequest(Map<String,String> param, Type clazz,TResponseListener responseListener){
        return new TBaseVolleyRequest(Request.Method.GET,
                convertParameters(THost.HOST,param), null, clazz, responseListener);
    }

    protected static Request createGetRequest(String url, Type clazz,TResponseListener responseListener){
        return new TBaseVolleyRequest(Request.Method.GET, url, null, clazz, responseListener);
    }

    /**
     * Form items get neither the public nor the common parameters; createFormItems adds only model
     * and action.
     */
    protected static Request createFormRequest(List<TIFormItem> formItems,Type clazz,TResponseListener responseListener){
        return new TFormRequest(formItems,clazz,responseListener);
    }

    protected static Request createCustomRequest(String url, int method, Map<String, String> params,Type clazz,TResponseListener responseListener){
        // Merges TNetPublicParamterUtil's map, not TCommonalityParam's, and changes the caller's
        // map.
        params.putAll(TNetPublicParamterUtil.publicParamter);
        return new TBaseVolleyRequest(method,url,params,clazz,responseListener);
    }


    /**
     * Only enqueues the request; the listener fires later, so callers must not expect a result
     * when this returns.
     */
    protected static void addRequest(Request request){
        TVolleyUtil.getRequestQueue().add(request);
    }




    protected static Map<String,String> createParam(String model,String action){
        Map<String,String> param = new HashMap<>();
        param.put(TConstant.Model.MODEL,model);
        param.put(TConstant.Action.ACTION,action);
        // Public parameters go in after model and action, so a public key named model or action
        // would replace them. Callers add their own keys after this returns, and those win over
        // both.
        param.putAll(TNetPublicParamterUtil.publicParamter);
        return param;
    }

    protected static List<TIFormItem> createFormItems(String model, String action){
        List<TIFormItem> items = new ArrayList<>();
        items.add(new TTextItem(TConstant.Model.MODEL,model));
        items.add(new TTextItem(TConstant.Action.ACTION,action));
        return items;
    }

    /**
     * 重新组装Url地址, 类似于：http://www.baidu.com/s?wd=keytitle
     */
    private static String convertParameters(String url, Map<String,String> params) {
        // Each non-null entry becomes key=value& with both sides URL-encoded, so the result always
        // ends in a separator: {page=1} gives HOST?page=1&, and an empty map gives HOST?.
        StringBuilder encodedParams = new StringBuilder();
        encodedParams.append(url);
        encodedParams.append("?");
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if(entry.getValue()!=null){
                    encodedParams.append(URLEncoder.encode(entry.getKey(), getParamsEncoding()));
                    encodedParams.append('=');
                    encodedParams.append(URLEncoder.encode(entry.getValue(), getParamsEncoding()));
                    encodedParams.append('&');
                }
            }
            return encodedParams.toString();
        } catch (Exception uee) {
            // Any exception, including a NullPointerException from a null key, is rethrown
            // unchecked under this message.
            throw new RuntimeException("Encoding not supported: " + getParamsEncoding(), uee);
        }
    }

    /**
     * Returns the character encoding used for request parameters.
     */
    protected static String getParamsEncoding() {
        return DEFAULT_PARAMS_ENCODING;
    }
}

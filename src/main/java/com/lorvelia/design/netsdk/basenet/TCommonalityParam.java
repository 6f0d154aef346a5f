/*
 * Holds process-wide parameters that TBaseAPI's Commonality builders copy into each request they
 * create; the KEY_ constants name entries callers may store.
 */
package com.lorvelia.design.netsdk.basenet;

import java.util.HashMap;
import java.util.Map;

public class TCommonalityParam {

    public static String KEY_TOKEN = "to8to_token";
    public static String KEY_UID = "uid";
    public static String KEY_APPOSTYPE = "appostype";
    public static String KEY_IMEI = "imei";


    public static Map<String, String> paramMap = new HashMap<>();

    public static void addCommonalityParam(String key,String value){
        if(paramMap.containsKey(key)){
            paramMap.remove(key);
        }
        paramMap.put(key, value);
    }
}

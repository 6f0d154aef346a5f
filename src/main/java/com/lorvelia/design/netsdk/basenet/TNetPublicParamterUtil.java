/*
 * Holds a process-wide map that createParam and createCustomRequest merge into request parameters.
 */
package com.lorvelia.design.netsdk.basenet;

import java.util.HashMap;
import java.util.Map;

public class TNetPublicParamterUtil {

    public static String KEY_TOKEN = "to8to_token";
    public static String KEY_UID = "uid";
    public static Map<String, String> publicParamter = new HashMap<>();

    public static void addPublicParamter(String key,String value){
        if(publicParamter.containsKey(key)){
            publicParamter.remove(key);
        }
        publicParamter.put(key,value);
    }

    /**
     * Drops only the token and uid entries; all other public parameters stay.
     */
    public static void removeAboutUserParam(){
        if(publicParamter.containsKey(KEY_TOKEN)){
            publicParamter.remove(KEY_TOKEN);
        }
        if(publicParamter.containsKey(KEY_UID)){
            publicParamter.remove(KEY_UID);
        }
    }


}

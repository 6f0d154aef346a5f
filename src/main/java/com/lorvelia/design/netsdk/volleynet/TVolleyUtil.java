/*
 * Keeps one shared Volley RequestQueue in static fields. initialize stores the context and creates
 * and starts the queue, getRequestQueue creates a fresh queue after stop by reusing the stored
 * context, and stop halts the queue and clears it.
 */
package com.lorvelia.design.netsdk.volleynet;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 初始化
 */
public class TVolleyUtil {

    private static RequestQueue mRequestQueue;
    private static Context mContext;

    /**
     * 请求是在初始化时调用，建议在Application中初始化
     *
     * @param context 全局上下文
     */
    public static synchronized void initialize(Context context) {
        mContext = context;
        mRequestQueue = Volley.newRequestQueue(context);
        mRequestQueue.start();
    }

    public static RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // Relies on mContext from an earlier initialize call; this is the path taken after
            // stop.
            mRequestQueue = Volley.newRequestQueue(mContext);
            mRequestQueue.start();
        }
        return mRequestQueue;
    }

    public static void stop() {
        if (mRequestQueue != null) {
            mRequestQueue.stop();
            mRequestQueue = null;
        }
    }

}

// Stand-in for the maker's Volley fork (not served by any registry): creates a request queue.
package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.Cache;
import com.android.volley.RequestQueue;

import java.io.File;

public class Volley {

    /** 缓存目录为 context.getCacheDir()/volley */
    public static RequestQueue newRequestQueue(Context context) {
        return new RequestQueue(new Cache(new File(context.getCacheDir(), "volley")));
    }
}

// Stand-in for the maker's Volley fork (not served by any registry): raw answer from the network or the cache.
package com.android.volley;

import java.util.Map;

public class NetworkResponse {

    public final int statusCode;
    public final byte[] data;
    public final Map<String, String> headers;
    /** 是否来自缓存 */
    public boolean isCache;
    public final long networkTimeMs;

    public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers, boolean isCache, long networkTimeMs) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
        this.isCache = isCache;
        this.networkTimeMs = networkTimeMs;
    }
}

// Stand-in for the maker's Volley fork (not served by any registry): a request and how it is sent and delivered.
package com.android.volley;

import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Map;

/**
 * Unlike Volley's Request, this stub has no getHeaders, getCacheKey, priority or cancel, so no
 * extra headers are sent and the queue keys its cache by URL alone.
 */
public abstract class Request<T> {

    public interface Method {
        int GET = 0;
        int POST = 1;
    }

    private final int mMethod;
    private final String mUrl;
    private final Response.ErrorListener mErrorListener;
    // 以下由 RequestQueue 读写
    boolean shouldCache = true;
    boolean needRefresh;
    DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(2500, 1, 1f);
    Cache.Entry cacheEntry;

    public Request(int method, String url, Response.ErrorListener listener) {
        mMethod = method;
        mUrl = url;
        mErrorListener = listener;
    }

    public int getMethod() {
        return mMethod;
    }

    public String getUrl() {
        return mUrl;
    }

    public Request<?> setShouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
        return this;
    }

    /** 有缓存时先交付缓存，再去网络取新数据 */
    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public void setRetryPolicy(DefaultRetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
    }

    /** 本次请求所用的缓存项，未命中缓存时为 null */
    public Cache.Entry getCacheEntry() {
        return cacheEntry;
    }

    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    protected abstract void deliverResponse(T response);

    public void deliverError(VolleyError error) {
        if (mErrorListener != null) {
            mErrorListener.onErrorResponse(error);
        }
    }

    /** 每个请求结束时调用一次 */
    public void deliverFinally() {
    }

    protected Map<String, String> getParams() throws AuthFailureError {
        return null;
    }

    protected String getParamsEncoding() {
        return "UTF-8";
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
    }

    public byte[] getBody() throws AuthFailureError {
        Map<String, String> params = getParams();
        if (params == null) {
            return null;
        }
        Charset cs = Charset.forName(getParamsEncoding());
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            sb.append(URLEncoder.encode(e.getKey(), cs)).append('=')
                    .append(URLEncoder.encode(e.getValue(), cs)).append('&');
        }
        return sb.toString().getBytes(cs);
    }
}

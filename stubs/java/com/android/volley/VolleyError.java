// Stand-in for the maker's Volley fork (not served by any registry): a failed request.
package com.android.volley;

public class VolleyError extends Exception {

    public final NetworkResponse networkResponse;
    /** 网络层的错误提示（无连接、超时、HTTP 错误码），由 RequestQueue 设置 */
    public String netError;
    private long networkTimeMs;

    public VolleyError() {
        networkResponse = null;
    }

    public VolleyError(String message, NetworkResponse response) {
        super(message);
        networkResponse = response;
    }

    public VolleyError(Throwable cause) {
        super(cause);
        networkResponse = null;
    }

    /** 请求耗时（毫秒） */
    public long getNetworkTimeMs() {
        return networkTimeMs;
    }

    void setNetworkTimeMs(long networkTimeMs) {
        this.networkTimeMs = networkTimeMs;
    }
}

// Stand-in for the maker's Volley fork (not served by any registry): timeout and retry settings of a request.
package com.android.volley;

public class DefaultRetryPolicy {

    final int initialTimeoutMs;
    final int maxNumRetries;
    final float backoffMultiplier;

    /** 超时或连接失败时重试 maxNumRetries 次，每次超时时间乘以 (1 + backoffMultiplier) */
    public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        this.initialTimeoutMs = initialTimeoutMs;
        this.maxNumRetries = maxNumRetries;
        this.backoffMultiplier = backoffMultiplier;
    }
}

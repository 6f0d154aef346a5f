// Stand-in for the maker's Volley fork (not served by any registry): worker threads send requests
// over HttpURLConnection; results are delivered on the main looper.
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Each of the four workers does the cache lookup and the network call, and equal cacheable
 * requests in flight are not merged as Volley merges them.
 */
public class RequestQueue {

    private final Cache mCache;
    private final BlockingQueue<Request<?>> mQueue = new LinkedBlockingQueue<>();
    private final Thread[] mWorkers = new Thread[4];
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public RequestQueue(Cache cache) {
        mCache = cache;
    }

    public void start() {
        stop();
        for (int i = 0; i < 4; i++) {
            mWorkers[i] = new Thread(this::loop, "volley-" + i);
            mWorkers[i].start();
        }
    }

    /** 停止工作线程，未交付的结果可能丢弃 */
    public void stop() {
        for (Thread t : mWorkers) {
            if (t != null) {
                t.interrupt();
            }
        }
    }

    public <T> Request<T> add(Request<T> request) {
        mQueue.add(request);
        return request;
    }

    private void loop() {
        try {
            while (true) {
                process(mQueue.take());
            }
        } catch (InterruptedException e) {
            // stop()
        }
    }

    private <T> void process(Request<T> r) {
        if (r.shouldCache) {
            Cache.Entry entry = mCache.get(r.getUrl());
            if (entry != null) {
                r.cacheEntry = entry;
                deliver(r, parse(r, new NetworkResponse(200, entry.data, entry.headers, true, 0)));
                // A hit of any age is delivered, and the network is asked only when needRefresh is
                // set, where Volley refetches expired entries and refreshes by softTtl.
                if (!r.needRefresh) {
                    mHandler.post(r::deliverFinally);
                    return;
                }
            }
        }
        long start = System.currentTimeMillis();
        Response<T> res;
        try {
            NetworkResponse nr = perform(r, start);
            // Anything under 400 is parsed as success, where Volley's BasicNetwork fails any
            // status outside 200 to 299.
            if (nr.statusCode >= 400) {
                VolleyError err = new VolleyError("服务器错误：" + nr.statusCode, nr);
                err.netError = err.getMessage();
                res = Response.error(err);
            } else {
                res = parse(r, nr);
                if (r.shouldCache && res.isSuccess() && res.cacheEntry != null) {
                    mCache.put(r.getUrl(), res.cacheEntry);
                }
            }
        } catch (IOException e) {
            VolleyError err = new VolleyError(e);
            err.netError = e instanceof SocketTimeoutException ? "网络请求超时" : "网络连接失败";
            res = Response.error(err);
        } catch (VolleyError e) {
            res = Response.error(e);
        } catch (RuntimeException e) {
            res = Response.error(new VolleyError(e.getMessage(), null));
        }
        if (res.error != null) {
            res.error.setNetworkTimeMs(System.currentTimeMillis() - start);
        }
        deliver(r, res);
        mHandler.post(r::deliverFinally);
    }

    private <T> Response<T> parse(Request<T> r, NetworkResponse nr) {
        try {
            return r.parseNetworkResponse(nr);
        } catch (RuntimeException e) {
            return Response.error(new VolleyError(e.getMessage(), nr));
        }
    }

    private <T> void deliver(final Request<T> r, final Response<T> res) {
        mHandler.post(() -> {
            if (res.isSuccess()) {
                r.deliverResponse(res.result);
            } else {
                r.deliverError(res.error);
            }
        });
    }

    /** 超时或连接失败按 DefaultRetryPolicy 重试 */
    private NetworkResponse perform(Request<?> r, long start) throws IOException, AuthFailureError {
        DefaultRetryPolicy policy = r.retryPolicy;
        int timeout = policy.initialTimeoutMs;
        for (int attempt = 0; ; attempt++) {
            try {
                return open(r, timeout, start);
            } catch (IOException e) {
                // Any IOException is retried, while Volley by default retries timeouts but fails
                // other no-response errors at once.
                if (attempt >= policy.maxNumRetries) {
                    throw e;
                }
                timeout += (int) (timeout * policy.backoffMultiplier);
            }
        }
    }

    private NetworkResponse open(Request<?> r, int timeout, long start) throws IOException, AuthFailureError {
        HttpURLConnection conn = (HttpURLConnection) new URL(r.getUrl()).openConnection();
        try {
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            if (r.getMethod() == Request.Method.POST) {
                conn.setRequestMethod("POST");
                byte[] body = r.getBody();
                if (body != null) {
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", r.getBodyContentType());
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(body);
                    }
                }
            }
            int code = conn.getResponseCode();
            Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (String name : conn.getHeaderFields().keySet()) {
                if (name != null) {
                    headers.put(name, conn.getHeaderField(name));
                }
            }
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            byte[] data = in == null ? new byte[0] : in.readAllBytes();
            return new NetworkResponse(code, data, headers, false, System.currentTimeMillis() - start);
        } finally {
            conn.disconnect();
        }
    }
}

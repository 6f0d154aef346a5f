package com.lorvelia.design.netsdk.basenet;

/**
 * 服务器返回的统一结构: {errorCode, errorMsg, data, allRow}; isCache tells an answer taken from the
 * request queue's cache.
 */
public class TBaseResult<T> {

    private int errorCode;
    private String errorMsg;
    private T data;
    private int allRow;
    private boolean isCache;

    public T getData() {
        return data;
    }

    public int getAllRow() {
        return allRow;
    }

    public boolean isCache() {
        return isCache;
    }

    public void setCache(boolean isCache) {
        this.isCache = isCache;
    }
}

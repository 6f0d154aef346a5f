/*
 * Holds the details of one failed request in plain get/set fields with no checks: the error code
 * and message, useTime, whether the failure concerns a cached answer, and the response text.
 * TResponseListener.onErrorResponse receives one of these. Fields never set keep Java's defaults
 * of 0, false and null.
 */
package com.lorvelia.design.netsdk.basenet;

/**
 * 请求失败的信息
 */
public class TErrorEntity {

    private int errorCode;
    private String errorMsg;
    private String useTime;
    private boolean isCache;
    private String response;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getUseTime() {
        return useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    public boolean isCache() {
        return isCache;
    }

    public void setIsCache(boolean isCache) {
        this.isCache = isCache;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}

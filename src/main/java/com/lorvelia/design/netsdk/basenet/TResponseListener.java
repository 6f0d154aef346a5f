package com.lorvelia.design.netsdk.basenet;

/**
 * Result callbacks of one request, on the main thread: onResponse or onErrorResponse, then
 * onFinalizeResponse.
 */
public interface TResponseListener<T> {

    void onResponse(TBaseResult<T> response);

    void onErrorResponse(TErrorEntity error);

    void onFinalizeResponse();
}

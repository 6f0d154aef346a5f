/*
 * No-op listener whose three callbacks do nothing, so a subclass overrides just those it needs.
 */
package com.lorvelia.design.netsdk.basenet;

public class TSimpleResponse<T> implements TResponseListener<T> {

    @Override
    public void onResponse(TBaseResult<T> response) {

    }

    @Override
    public void onErrorResponse(TErrorEntity error) {

    }

    @Override
    public void onFinalizeResponse() {

    }
}

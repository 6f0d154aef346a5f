package com.lorvelia.design.netsdk.basenet;

import android.content.Context;

import com.lorvelia.design.netsdk.volleynet.TVolleyUtil;

/**
 * The network SDK over Volley: initialize starts the request queue, netStop stops it.
 */
public class TVolleyInitialize implements TINetSdk {

    @Override
    public void netStop() {
        TVolleyUtil.stop();
    }

    @Override
    public void initialize(Context context) {
        TVolleyUtil.initialize(context);
    }
}

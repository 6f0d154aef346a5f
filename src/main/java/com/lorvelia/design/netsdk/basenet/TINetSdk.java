/*
 * Contract for an SDK entry point: initialize with an Android Context, netStop to halt.
 */
package com.lorvelia.design.netsdk.basenet;

import android.content.Context;

public interface TINetSdk {

    void netStop();

    void initialize(Context context);




}

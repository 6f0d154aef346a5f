/*
 * The application: keeps its context for the classes that need one without a caller's context
 * (TImageLoaderImpl), starts the network SDK through TInitialize and opens the local database.
 */
package com.lorvelia.wireless.bieshupic.application;

import android.app.Application;
import android.content.Context;

import org.litepal.LitePal;

public class TApplication extends Application {

    private static Context mContext;

    public static Context getContext() {
        return mContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        new TInitialize(this).init();
        LitePal.initialize(this);
    }
}

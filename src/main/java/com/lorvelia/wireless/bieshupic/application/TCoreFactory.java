/*
 * Lazily creates and hands out single shared instances: the factory itself, a TVolleyInitialize as
 * the network SDK, and a TImageLoaderImpl as the image loader. Each getter checks for null, locks
 * on the class and checks again, so only one instance of each is built.
 */
package com.lorvelia.wireless.bieshupic.application;

import com.lorvelia.design.netsdk.basenet.TINetSdk;
import com.lorvelia.design.netsdk.basenet.TVolleyInitialize;
import com.lorvelia.wireless.bieshupic.imgloader.TIImageLoader;
import com.lorvelia.wireless.bieshupic.imgloader.TImageLoaderImpl;

public class TCoreFactory implements TICoreInterface {
    /**
     * Private, so instances only come from newInstance.
     */
    private TCoreFactory() {

    }

    private static TCoreFactory mInstance;
    /**
     * These fields are static, so every factory reference returns the same objects.
     */
    private static TINetSdk netSdk;
    private static TIImageLoader mIImageLoader;

    public static TICoreInterface newInstance() {

        if (mInstance == null) {
            synchronized (TCoreFactory.class) {
                if (mInstance == null) {
                    mInstance = new TCoreFactory();
                }
            }
        }
        return mInstance;
    }

    @Override
    public TINetSdk getNetSdk() {
        if (netSdk == null) {
            synchronized (TCoreFactory.class) {
                if (netSdk == null) {
                    netSdk = new TVolleyInitialize();
                }
            }
        }
        return netSdk;
    }

    @Override
    public TIImageLoader getImageLoader() {
        if (mIImageLoader == null) {
            synchronized (TCoreFactory.class) {
                if (mIImageLoader == null) {
                    mIImageLoader = new TImageLoaderImpl();
                }
            }
        }
        return mIImageLoader;
    }
}

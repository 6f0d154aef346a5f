/*
 * Declares loading an image into an ImageView as plain, circle or rounded by an angle. Each shape
 * has overloads that add a TOnLoadingListener, a LoadType naming the source, or both. getImageFile
 * looks up a cached file by URL.
 */
package com.lorvelia.wireless.bieshupic.imgloader;

import android.widget.ImageView;

import java.io.File;

public interface TIImageLoader {

    /**
     * TImageLoaderImpl routes loadImage by these angle values: 0 gives a plain image and 360 a
     * circle. Any other value becomes the corner rounding.
     */
    int NORMAL_IMG = 0;
    int CIRCLE_IMG = 360;

    void loadNormalImage(String imgUrl, ImageView imgView, LoadType loadType);

    void loadNormalImage(String imgUrl, ImageView imgView, TOnLoadingListener iLoadingListener, LoadType loadType);

    void loadNormalImage(String imgUrl, ImageView imgView);

    void loadNormalImage(String imgUrl, ImageView imgView, TOnLoadingListener iLoadingListener);

    void loadCircleImage(String imgUrl, ImageView imgView, LoadType loadType);

    void loadCircleImage(String imgUrl, ImageView imgView, TOnLoadingListener iLoadingListener, LoadType loadType);

    void loadCircleImage(String imgUrl, ImageView imgView);

    void loadCircleImage(String imgUrl, ImageView imgView, TOnLoadingListener iLoadingListener);

    void loadImage(String imgUrl, ImageView imgView, int angle, LoadType loadType);

    void loadImage(String imgUrl, ImageView imgView, int angle, TOnLoadingListener iLoadingListener, LoadType loadType);

    void loadImage(String imgUrl, ImageView imgView, int angle);

    void loadImage(String imgUrl, ImageView imgView, int angle, TOnLoadingListener iLoadingListener);

    File getImageFile(String imgUrl);

    /**
     * Kind of image source, passed with the URL to getLoadType to build the address that is
     * actually loaded.
     */
    enum LoadType {
        LOADING_NET,
        LOADING_LOCAL,
        LOADING_RES,
        LOADING_PROVIDER,
        LOADING_ASSETS;

    }

}

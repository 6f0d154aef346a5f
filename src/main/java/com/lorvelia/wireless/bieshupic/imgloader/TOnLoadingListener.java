/*
 * Callbacks for one image load: start, progress, then complete, failed or cancelled.
 * TImageLoaderImpl forwards Universal Image Loader events here.
 */
package com.lorvelia.wireless.bieshupic.imgloader;

import android.graphics.Bitmap;
import android.view.View;

public interface TOnLoadingListener {

    void onLoadingStarted(String imageUri, View view);

    void onLoadingComplete(String imageUri, View view, Bitmap bitmap);

    void onLoadingFailed(String imageUri, View view);

    void onLoadingCancelled(String imageUri, View view);

    void onProgressUpdate(String imageUri, View view, int current, int total);

}

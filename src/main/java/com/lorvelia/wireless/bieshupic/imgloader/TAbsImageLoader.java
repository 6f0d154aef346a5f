/*
 * Universal Image Loader is configured once for the whole process, on the first construction, with
 * an unlimited disk cache in the app's cache directory. Each instance then builds three option
 * sets that share memory and disk caching and the RGB_565 format, and differ only in the
 * displayer. getLoadType adds the loader's scheme prefix to a path for the given source type.
 */
package com.lorvelia.wireless.bieshupic.imgloader;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.lorvelia.wireless.bieshupic.imgloader.displayer.TRoundRectDisplay;

/**
 * Universal Image Loader set up once for the app: the loader and the normal, circle and rounded
 * display options that TImageLoaderImpl uses.
 */
public abstract class TAbsImageLoader {

    protected ImageLoader mImageLoader;
    protected DisplayImageOptions normalDisplayImageOptions;
    protected DisplayImageOptions circleDisplayImageOptions;
    protected DisplayImageOptions roundDisplayImageOptions;
    protected TRoundRectDisplay mRoundRectDisplay;

    public TAbsImageLoader(Context context) {
        mImageLoader = ImageLoader.getInstance();
        // ImageLoader is a process-wide singleton. Later instances skip init and reuse the first
        // configuration.
        if (!mImageLoader.isInited()) {
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                    .diskCache(new UnlimitedDiskCache(StorageUtils.getCacheDirectory(context)))
                    .build();
            mImageLoader.init(config);
        }
        // The same displayer object is used by roundDisplayImageOptions, so the field and those
        // options refer to one instance.
        mRoundRectDisplay = new TRoundRectDisplay();
        normalDisplayImageOptions = options().build();
        circleDisplayImageOptions = options().displayer(new CircleBitmapDisplayer()).build();
        roundDisplayImageOptions = options().displayer(mRoundRectDisplay).build();
    }

    /**
     * A fresh builder on each call keeps the three option sets independent. RGB_565 stores 2 bytes
     * per pixel and has no alpha.
     */
    private static DisplayImageOptions.Builder options() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
    }

    /**
     * 按加载类型得到图片地址: 网络地址原样, 本地文件 file://, 资源 drawable://, 内容提供者 content://,
     * assets assets://
     */
    protected String getLoadType(String url, TIImageLoader.LoadType loadType) {
        switch (loadType) {
            case LOADING_LOCAL:
                return "file://" + url;
            case LOADING_RES:
                return "drawable://" + url;
            case LOADING_PROVIDER:
                return "content://" + url;
            case LOADING_ASSETS:
                return "assets://" + url;
            default:
                return url;
        }
    }
}

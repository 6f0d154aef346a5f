/*
 * Helpers of the picture and settings screens: saving a picture into the device's Pictures
 * folder, and measuring and clearing the app's cache folders.
 */
package com.lorvelia.wireless.bieshupic;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.lorvelia.wireless.bieshupic.application.TCoreFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class ToolUtil {

    /**
     * 下载图片: copies the loader's cached file of url into Pictures, loading the picture first
     * when it is not cached yet, and tells the user by a toast.
     */
    public static void downloadImage(final Context context, final String url) {
        File cached = TCoreFactory.newInstance().getImageLoader().getImageFile(url);
        if (cached != null && cached.exists()) {
            saveToPictures(context, cached, url);
            return;
        }
        // A picture still in the memory cache is not written to disk again: drop it, so that the
        // load stores the file in the disk cache.
        MemoryCacheUtils.removeFromCache(url, ImageLoader.getInstance().getMemoryCache());
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true).build();
        ImageLoader.getInstance().loadImage(url, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                saveToPictures(context, TCoreFactory.newInstance().getImageLoader().getImageFile(url), url);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private static void saveToPictures(Context context, File source, String url) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File target = new File(dir, Uri.parse(url).getLastPathSegment());
        try {
            dir.mkdirs();
            InputStream in = new FileInputStream(source);
            OutputStream out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
            Toast.makeText(context, "图片已保存到" + target.getAbsolutePath(), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 缓存大小: the app's internal and external cache folders together, e.g. "1.2MB".
     */
    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", value, units[unit]);
    }

    /**
     * 清除缓存: empties the app's internal and external cache folders.
     */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        for (File child : file.listFiles()) {
            size += getFolderSize(child);
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        for (File child : dir.listFiles()) {
            deleteContents(child);
            child.delete();
        }
    }
}

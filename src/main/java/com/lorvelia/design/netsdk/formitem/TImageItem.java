/*
 * Turns an image file into the bytes of one JPEG form part for an upload. getValue reads the image
 * bounds first, fits them inside a maximum box with aspect ratio kept, decodes with a power-of-two
 * sample size, scales down only if the decoded bitmap is still too large, rotates by the EXIF
 * orientation and compresses at quality 80. The file is decoded again on every getValue call,
 * because nothing is cached. getName returns the field key and getFileName the last path segment,
 * which a multipart body uses for its part header.
 */
package com.lorvelia.design.netsdk.formitem;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * 上传文件时表单中的内容
 */
public class TImageItem implements TIFormItem {

    /**
     * Default bounding box used by the two-argument constructor; a 4000x3000 photo ends up at
     * 600x450.
     */
    public static final int MAX_WIDTH = 600;
    public static final int MAX_HEIGHT = 600;

    private String mKey; // 字段名称
    private String mPicPath; // 文件路径
    /**
     * A 0 here lets getResizedDimension derive width from the height limit; 0 for both limits
     * keeps the source size.
     */
    private int mPicMaxWidth;//图片最大宽度
    private int mPicMaxHeight;//图片最大高度

    /**
     * 构造函数
     *
     * @param name
     * @param filePath
     */
    public TImageItem(String name, String filePath, int maxWidth, int maxHeight) {
        this.mPicPath = filePath;
        this.mPicMaxWidth = maxWidth;
        this.mPicMaxHeight = maxHeight;
        this.mKey = name;
    }

    public TImageItem(String name, String filePath) {
        this(name, filePath, MAX_WIDTH, MAX_HEIGHT);
    }

    /**
     * 上传文件的MIME类型，指定文件是一个jpg格式的图片
     *
     * @return
     */
    @Override
    public String getMime() {
        return "image/jpeg";
    }

    /**
     * 获取上传内容
     *
     * @return
     */
    @Override
    public byte[] getValue() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // 1. 获取图片原始大小
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Only the header is read in this pass, so outWidth and outHeight are filled without
        // allocating pixel memory.
        BitmapFactory.decodeFile(mPicPath, options);
        int actualWidth = options.outWidth;
        int actualHeight = options.outHeight;
        Log.e("ben>>", "============= " + actualWidth + ", " + actualHeight);

        // 2. 图片如果过大就进行压缩，以下获取压缩尺寸
        int desiredWidth = getResizedDimension(mPicMaxWidth, mPicMaxHeight, actualWidth, actualHeight,
                ImageView.ScaleType.CENTER);
        int desiredHeight = getResizedDimension(mPicMaxHeight, mPicMaxWidth, actualHeight, actualWidth,
                ImageView.ScaleType.CENTER);

        // 3. 获取采样后的图片，以下根据采样率取来采样
        options.inJustDecodeBounds = false;
        // For 1200x800 to 600x400 both ratios are 2, giving sample size 2. For 3000x2000 the ratio
        // is 5, giving 4, which decodes to 750x500; the scale step below then brings it to
        // 600x400.
        options.inSampleSize = findBestSampleSize(actualWidth, actualHeight, desiredWidth, desiredHeight);
        Bitmap tempBitmap = BitmapFactory.decodeFile(mPicPath, options);
        // A file that is not a decodable image makes getValue throw instead of returning empty
        // bytes.
        if (tempBitmap == null) {
            throw new IllegalArgumentException("图片读取失败：" + mPicPath);
        }
        Bitmap bitmap;

        // 4. 根据尺寸进行缩放
        if (tempBitmap.getWidth() > desiredWidth || tempBitmap.getHeight() > desiredHeight) {
            bitmap = Bitmap.createScaledBitmap(tempBitmap, desiredWidth, desiredHeight, true);
            // The sampled bitmap is released once the scaled copy exists, so only one full bitmap
            // stays in memory.
            tempBitmap.recycle();
        } else {
            bitmap = tempBitmap;
        }

        // Rotation happens after sizing, so for 90 or 270 degrees the final width and height are
        // swapped; with a non-square box each side then meets the other limit.
        bitmap = fixAutoOrientation(mPicPath, bitmap);

        // Always encoded as JPEG whatever the source format, which matches the fixed MIME type.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        Log.e("ben>>", "============= " + bitmap.getWidth() + ", " + bitmap.getHeight());
        return bos.toByteArray();
    }

    /**
     * 上传该项内容的服务器标签
     *
     * @return
     */
    @Override
    public String getName() {
        return mKey;
    }

    /**
     * 上传的文件名
     *
     * @return
     */
    @Override
    public String getFileName() {
        return new File(mPicPath).getName();
    }

    /**
     * 给定最大长宽与源图片长宽，返回缩放大小
     *
     * @param maxPrimary
     * @param maxSecondary
     * @param actualPrimary
     * @param actualSecondary
     * @param scaleType
     * @return
     */
    private static int getResizedDimension(int maxPrimary, int maxSecondary, int actualPrimary,
                                           int actualSecondary, ImageView.ScaleType scaleType) {

        // If no dominant value at all, just return the actual.
        if ((maxPrimary == 0) && (maxSecondary == 0)) {
            // With both limits 0, the caller gets the source size and a sample ratio of 1.
            return actualPrimary;
        }

        // If ScaleType.FIT_XY fill the whole rectangle, ignore ratio.
        if (scaleType == ImageView.ScaleType.FIT_XY) {
            return maxPrimary == 0 ? actualPrimary : maxPrimary;
        }

        // If primary is unspecified, scale primary to match secondary's scaling ratio.
        if (maxPrimary == 0) {
            // Only the secondary limit is set, so the primary side is scaled by the same factor;
            // for a 600 secondary limit on an 800 source the factor is 0.75.
            double ratio = (double) maxSecondary / (double) actualSecondary;
            return (int) (actualPrimary * ratio);
        }

        if (maxSecondary == 0) {
            return maxPrimary;
        }

        // ratio is the source aspect ratio seen from the primary side; it is used to check whether
        // taking the full primary limit would push the secondary side past its limit.
        double ratio = (double) actualSecondary / (double) actualPrimary;
        int resized = maxPrimary;
        // CENTER_CROP grows the primary side until the secondary side covers its limit, so the
        // result may exceed the box.
        if (scaleType == ImageView.ScaleType.CENTER_CROP) {
            if ((resized * ratio) < maxSecondary) {
                resized = (int) (maxSecondary / ratio);
            }
            return resized;
        }

        // For every other scale type the primary side shrinks until the secondary side fits, so
        // the result stays inside the box.
        if ((resized * ratio) > maxSecondary) {
            resized = (int) (maxSecondary / ratio);
        }
        return resized;
    }

    /**
     * 获取图像采样率
     *
     * @param actualWidth
     * @param actualHeight
     * @param preTreatWidth
     * @param preTreatHeight
     * @return
     */
    static int findBestSampleSize(int actualWidth, int actualHeight, int preTreatWidth,
                                  int preTreatHeight) {
        double widthRatio = (double) actualWidth / (double) preTreatWidth;
        double heightRatio = (double) actualHeight / (double) preTreatHeight;
        // The smaller ratio is used so the decoded bitmap stays at least the target size on both
        // sides and the later scale only shrinks it.
        double ratio = Math.min(widthRatio, heightRatio);
        float n = 1.0f;
        // Finds the largest power of two not above the ratio; a ratio below 2, including ratios
        // under 1, gives 1.
        while ((n * 2) <= ratio) {
            n *= 2;
        }

        return (int) n;
    }

    public static Bitmap fixAutoOrientation(String picFilePath, Bitmap bitmap) {
        // Stays 0 when the orientation tag is missing, because parseInt on the null attribute
        // throws NumberFormatException, which is caught. It also stays 0 for unreadable EXIF and
        // for mirrored orientations, which no case handles.
        int angle = 0;
        try {
            ExifInterface exif = new ExifInterface(picFilePath);
            String orientationString = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
            int orientation = Integer.parseInt(orientationString);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    angle = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    angle = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    angle = 270;
                    break;
                default:
            }

        } catch (IOException | NumberFormatException e) {
            e.printStackTrace();
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // Copies the bitmap through the rotation matrix; the input bitmap is not recycled here.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
    }
}

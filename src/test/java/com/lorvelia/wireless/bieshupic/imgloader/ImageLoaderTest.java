/*
 * Tests the image loader from TCoreFactory and the app's own drawables. The first test loads one
 * 40x20 PNG from the test server in normal, circle and rounded form. It checks the bitmaps, the
 * displayers' drawable types and the cached file, then loads a 30x10 PNG written to local storage.
 * The second test draws each drawable into a blank bitmap and reads pixels just inside and just
 * outside the shape it should fill.
 */
package com.lorvelia.wireless.bieshupic.imgloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.lorvelia.design.netsdk.config.THost;
import com.lorvelia.wireless.bieshupic.ServerTestBase;
import com.lorvelia.wireless.bieshupic.application.TCoreFactory;
import com.lorvelia.wireless.bieshupic.imgloader.displayer.TRoundRectDisplay;
import com.lorvelia.wireless.bieshupic.roundedimage.THalfRoundColorDrawable;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/**
 * In NATIVE graphics mode Robolectric really rasterizes Bitmap and Canvas drawing, so the getPixel
 * checks read drawn pixels.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest extends ServerTestBase {

    /** Keeps what onLoadingComplete delivers. */
    static class Loaded implements TOnLoadingListener {
        /**
         * Both fields are set only in onLoadingComplete, so waitUntil can poll bitmap for non-null
         * to know the load finished.
         */
        String uri;
        Bitmap bitmap;

        public void onLoadingStarted(String imageUri, View view) {}
        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
            uri = imageUri;
            this.bitmap = bitmap;
        }
        public void onLoadingFailed(String imageUri, View view) {}
        public void onLoadingCancelled(String imageUri, View view) {}
        public void onProgressUpdate(String imageUri, View view, int current, int total) {}
    }

    /**
     * Gives width and height as one "WxH" string, so one assertion checks both.
     */
    private static String size(Bitmap bitmap) {
        return bitmap.getWidth() + "x" + bitmap.getHeight();
    }

    /** Normal, circle and rounded loads of the factory's loader, a LoadType form, getImageFile. */
    @Test
    public void loadsIntoViews() throws Exception {
        TIImageLoader loader = TCoreFactory.newInstance().getImageLoader();
        Context context = RuntimeEnvironment.getApplication();
        // The server's address with "smallapp.php" replaced by an image path whose 40x20 size the
        // assertions then expect.
        String url = THost.HOST.replace("smallapp.php", "pic/40x20/ff0000.png");
        ImageView normal = new ImageView(context), circle = new ImageView(context), round = new ImageView(context);
        Loaded n = new Loaded(), c = new Loaded(), r = new Loaded();
        loader.loadNormalImage(url, normal, n);
        loader.loadCircleImage(url, circle, c);
        loader.loadImage(url, round, 8, r);
        // The three loads run together and are awaited together.
        waitUntil(() -> n.bitmap != null && c.bitmap != null && r.bitmap != null);
        for (Loaded loaded : new Loaded[]{n, c, r}) {
            assertEquals("40x20", size(loaded.bitmap));
        }
        assertTrue(circle.getDrawable() instanceof CircleBitmapDisplayer.CircleDrawable);
        assertTrue(round.getDrawable() instanceof TRoundRectDisplay.RoundRectDrawable);
        // getImageFile gives the file the loader cached for url; decoding it shows the file holds
        // the whole 40x20 image.
        byte[] cached = Files.readAllBytes(loader.getImageFile(url).toPath());
        assertEquals("40x20", size(BitmapFactory.decodeByteArray(cached, 0, cached.length)));

        File png = new File(context.getFilesDir(), "local.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A new ARGB_8888 bitmap is fully transparent; PNG is lossless, so the 100 quality has
            // no effect.
            Bitmap.createBitmap(30, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Loaded local = new Loaded();
        loader.loadNormalImage(png.getPath(), new ImageView(context), local, TIImageLoader.LoadType.LOADING_LOCAL);
        waitUntil(() -> local.bitmap != null);
        assertEquals("file://" + png.getPath(), local.uri);
        assertEquals("30x10", size(local.bitmap));
    }

    /**
     * The bitmap starts all zero, so any pixel the drawable leaves alone reads 0.
     */
    private static Bitmap draw(Drawable drawable, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** THalfRoundColorDrawable, TNetDrawable and RoundRectDrawable draw what they say. */
    @Test
    public void drawablesDraw() {
        THalfRoundColorDrawable half = new THalfRoundColorDrawable(Color.RED, 10);
        half.setBounds(0, 0, 40, 40);
        Bitmap pixels = draw(half, 40, 40);
        // With bounds 40x40 and 10 passed in, the centre and both bottom corners are red while
        // both top corners stay transparent, so only the top corners are cut.
        assertEquals(Color.RED, pixels.getPixel(20, 20));
        assertEquals(0, pixels.getPixel(0, 0));
        assertEquals(0, pixels.getPixel(39, 0));
        assertEquals(Color.RED, pixels.getPixel(0, 39));
        assertEquals(Color.RED, pixels.getPixel(39, 39));

        TNetDrawable net = new TNetDrawable(new ColorDrawable(Color.GRAY), 30, 20);
        net.setDrawable(new ColorDrawable(Color.BLUE));
        // No bounds are set on net, yet it draws at its given 30x20 size from the origin: (29, 19)
        // is its last pixel, and (30, 10) and (10, 20) lie one pixel past its right and bottom
        // edges.
        pixels = draw(net, 40, 40);
        assertEquals(Color.BLUE, pixels.getPixel(29, 19));
        assertEquals(0, pixels.getPixel(30, 10));
        assertEquals(0, pixels.getPixel(10, 20));

        Bitmap green = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        // The 40x20 bitmap is drawn into a 50x30 canvas.
        pixels = draw(new TRoundRectDisplay.RoundRectDrawable(green, 8), 50, 30);
        assertEquals(Color.GREEN, pixels.getPixel(20, 10));
        assertEquals(Color.GREEN, pixels.getPixel(39, 10));
        // The top-left and bottom-right corners are cut, and (45, 10) is clear because the
        // drawable covers only the bitmap's 40 px width, not the canvas.
        assertEquals(0, pixels.getPixel(0, 0));
        assertEquals(0, pixels.getPixel(39, 19));
        assertEquals(0, pixels.getPixel(45, 10));
    }
}

package com.lorvelia.design.netsdk.formitem;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lorvelia.design.netsdk.api.SdkJobsTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/** TImageItem's size and sample rules. */
@RunWith(RobolectricTestRunner.class)
public class TImageItemTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** getValue fits a big photo into 600x600 keeping its ratio, as a JPEG; a small one is not enlarged. */
    @Test
    public void uploadSize() throws IOException {
        assertJpeg("600x400", 3000, 2000);
        assertJpeg("400x600", 2000, 3000);
        assertJpeg("300x200", 300, 200);
    }

    private void assertJpeg(String expected, int w, int h) throws IOException {
        byte[] jpeg = new TImageItem("image1", SdkJobsTest.photo(tmp.getRoot(), w + "x" + h + ".jpg", w, h)).getValue();
        assertEquals(0xffd8, (jpeg[0] & 0xff) << 8 | jpeg[1] & 0xff);
        Bitmap sent = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(expected, sent.getWidth() + "x" + sent.getHeight());
    }

    /** findBestSampleSize: the largest power of two not above the smaller side ratio. */
    @Test
    public void sampleSize() {
        assertEquals(4, TImageItem.findBestSampleSize(3000, 2000, 600, 400));
        assertEquals(8, TImageItem.findBestSampleSize(4800, 3200, 600, 400));
        assertEquals(2, TImageItem.findBestSampleSize(3000, 1000, 600, 400));
        assertEquals(1, TImageItem.findBestSampleSize(1100, 1100, 600, 600));
        assertEquals(1, TImageItem.findBestSampleSize(300, 200, 300, 200));
    }
}

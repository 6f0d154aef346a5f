/*
 * Drives PicDetailActivity under Robolectric, with TCachUtil.datas filled from page 1 of
 * TVillaAPI.getPicData, which ServerTestBase's server answers. The helpers build finger sequences
 * as real MotionEvents on one shared clock: touch keeps each gesture's down time, and tap and
 * pinch build on touch. The tests check four things: each paged picture loads, a tap hides and
 * then shows the top and bottom bars, pinch, drag and fling change the GestureImageView matrix
 * within its limits, and the two request buttons start TCommWebActivity. Each test calls open
 * first, because every other helper works on the activity that open builds.
 */
package com.lorvelia.wireless.bieshupic;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_POINTER_DOWN;
import static android.view.MotionEvent.ACTION_POINTER_UP;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorvelia.design.netsdk.api.TVillaAPI;
import com.lorvelia.design.netsdk.entity.villa.TListdata;
import com.lorvelia.wireless.bieshupic.application.TCachUtil;
import com.lorvelia.wireless.bieshupic.gestureImageView.GestureImageView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.List;

public class PicDetailScreenTest extends ServerTestBase {

    /**
     * Pointer index 1 shifted into the action's pointer-index bits (1 << 8 = 256), so
     * ACTION_POINTER_DOWN | SECOND reports that the finger at index 1 went down.
     */
    private static final int SECOND = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    private PicDetailActivity detail;
    /**
     * Down time of the gesture in progress; every event of one gesture carries it.
     */
    private long down;
    /**
     * Event clock. It starts at the uptime when the test object is built, and after that only the
     * helpers move it forward, never real time.
     */
    private long time = SystemClock.uptimeMillis();

    /** Opens the pager on page 1's pictures at the given position. */
    private void open(int position) {
        Recorder<List<TListdata>> page1 = new Recorder<>();
        TVillaAPI.getPicData(1, page1);
        // TCachUtil.datas is reached through the class and lives across tests, so it is cleared
        // before page 1 is added; the activity is built only after the list is filled.
        TCachUtil.datas.clear();
        TCachUtil.datas.addAll(page1.await().data());
        // setup() takes the activity through create, start and resume with the views laid out, so
        // findViewById and touch dispatch work at once; "position" picks the first page.
        detail = Robolectric.buildActivity(PicDetailActivity.class, new Intent().putExtra("position", position)).setup().get();
    }

    /** Sends a touch event 20 ms after the last one; xy holds each pointer's x, y. */
    private void touch(View v, int action, float... xy) {
        // Each event comes 20 ms after the one before; a fling's speed is derived from this step.
        time += 20;
        // Only ACTION_DOWN starts a new down time; pointer-down, move and up events keep the
        // gesture's time.
        down = action == ACTION_DOWN ? time : down;
        // Pointers come in x, y pairs: four values make two pointers, and an odd last value is
        // dropped.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            // Ids match the pointer indexes, so the finger that SECOND marks has id 1.
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
        }
        // dispatchTouchEvent sends the event through the view's normal touch handling; the zero
        // and one arguments are meta state, buttons, x/y precision, device, edge flags, source and
        // flags.
        v.dispatchTouchEvent(MotionEvent.obtain(down, time, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private void tap(View v) {
        // A 1 s gap sets the tap well apart from any earlier event, and (360, 640) is the centre
        // of the 720 x 1280 px screen set by w360dp-h640dp-xhdpi.
        time += 1000;
        touch(v, ACTION_DOWN, 360, 640);
        touch(v, ACTION_UP, 360, 640);
    }

    /** Spreads two fingers from gap to gap2 around the view's centre. */
    private void pinch(View v, float gap, float gap2) {
        // The first finger goes down alone, then the second joins it at the starting gap.
        touch(v, ACTION_DOWN, 360 - gap / 2, 640);
        touch(v, ACTION_POINTER_DOWN | SECOND, 360 - gap / 2, 640, 360 + gap / 2, 640);
        for (int k = 0; k <= 4; k++) {
            // The gap changes evenly: for gap 360 and gap2 600 it runs 360, 420, 480, 540, 600,
            // and the first move repeats the starting gap.
            float g = gap + (gap2 - gap) * k / 4;
            touch(v, ACTION_MOVE, 360 - g / 2, 640, 360 + g / 2, 640);
        }
        // The second finger lifts first, so the final ACTION_UP carries only the first finger, at
        // its last position.
        touch(v, ACTION_POINTER_UP | SECOND, 360 - gap2 / 2, 640, 360 + gap2 / 2, 640);
        touch(v, ACTION_UP, 360 - gap2 / 2, 640);
    }

    private Matrix matrix(View v) {
        // Copied, so a saved matrix stays a snapshot while later gestures change the view's own
        // matrix.
        return new Matrix(((GestureImageView) v).getImageMatrix());
    }

    /** Paging loads each picture; a tap hides and shows the bars; pinch, drag and fling move the picture. */
    @Test
    public void pagerShowsPicturesAndGestures() {
        open(0);
        ViewPager pager = detail.findViewById(R.id.ViewPager_pic);
        for (int i = 0; i < 3; i++) {
            pager.setCurrentItem(i);
            // loadedPage waits until the page's progress bar is gone before the drawable is
            // checked.
            assertNotNull(((GestureImageView) loadedPage(detail, i).findViewById(R.id.DetailPic_ImageView)).getDrawable());
        }
        // Page 2 is the current page after the loop.
        View image = loadedPage(detail, 2).findViewById(R.id.DetailPic_ImageView);
        View top = detail.findViewById(R.id.Relative_top);
        View bottom = detail.findViewById(R.id.Linear_bottom);
        tap(image);
        assertEquals(View.GONE, top.getVisibility());
        assertEquals(View.GONE, bottom.getVisibility());
        assertNotNull(top.getAnimation());
        assertNotNull(bottom.getAnimation());
        // Moves the main looper 1 s ahead, so tasks posted during the hide run before the second
        // tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(image);
        assertEquals(View.VISIBLE, top.getVisibility());
        assertEquals(View.VISIBLE, bottom.getVisibility());

        Matrix m = matrix(image);
        pinch(image, 360, 600);
        // The old m is read before the assignment, so the check compares before with after and
        // leaves m holding the new snapshot for the next check.
        assertNotEquals(m, m = matrix(image));
        // Once the picture is zoomed, a 100 px drag to the right has room to move it.
        touch(image, ACTION_DOWN, 300, 600);
        touch(image, ACTION_MOVE, 350, 600);
        touch(image, ACTION_MOVE, 400, 600);
        assertNotEquals(m, m = matrix(image));
        // The lift comes 1 s after the last move, unlike the fling below, where it follows 20 ms
        // after a move.
        time += 1000;
        touch(image, ACTION_UP, 400, 600);
        // a fling straight sideways carries the picture on over several frames (the first moves
        // 2500 px/s x 15 ms), up to its right edge 430 px away
        pinch(image, 200, 700);
        // Each step moves 50 px to the left in 20 ms, and the lift follows at once, so this
        // gesture ends as a fling to the left.
        touch(image, ACTION_DOWN, 500, 600);
        touch(image, ACTION_MOVE, 450, 600);
        touch(image, ACTION_UP, 400, 600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        float[] v = new float[9];
        matrix(image).getValues(v);
        // On-screen width of the picture, which is its intrinsic width times the matrix x scale.
        float width = ((GestureImageView) image).getDrawable().getIntrinsicWidth() * v[Matrix.MSCALE_X];
        // Translation plus width is the picture's right edge; matching the view width means the
        // fling stopped flush with the right side.
        assertEquals(image.getWidth(), v[Matrix.MTRANS_X] + width, 0.01);
    }

    /** GestureImageView: zoom stays between the fitted scale and 4 times it; a fitted picture does not move. */
    @Test
    public void gestureLimits() {
        open(0);
        View image = loadedPage(detail, 0).findViewById(R.id.DetailPic_ImageView);
        // The matrix right after loading is the fitted one, and it is the lower bound for the
        // checks below.
        Matrix fit = matrix(image);
        // Shrinking from 600 to 360 would scale by 0.6, but the matrix stays at the fitted one.
        pinch(image, 600, 360);
        assertEquals(fit, matrix(image));
        // A drag of 100 px on each axis leaves a fitted picture where it is.
        touch(image, ACTION_DOWN, 300, 600);
        touch(image, ACTION_MOVE, 400, 700);
        assertEquals(fit, matrix(image));
        touch(image, ACTION_UP, 400, 700);
        // Each pinch asks for 700 / 360 ≈ 1.94×, about 14× over four pinches, so the scale ends at
        // the 4× cap.
        for (int i = 0; i < 4; i++) {
            pinch(image, 360, 700);
        }
        float[] fv = new float[9], v = new float[9];
        fit.getValues(fv);
        matrix(image).getValues(v);
        assertEquals(4 * fv[Matrix.MSCALE_X], v[Matrix.MSCALE_X], 1e-4);
    }

    /** The two request buttons open TCommWebActivity with their title and address. */
    @Test
    public void requestButtonsOpenWebPages() {
        open(0);
        // Each row is a button's expected title and the start of its address; the rest of the
        // address is not fixed by the test.
        String[][] pages = {{"申请免费报价", "http://m.homedecor.example/yezhu/zxbj.php?"},
                {"申请免费设计", "http://m.homedecor.example/sz/zb/index2.html?"}};
        int[] buttons = {R.id.txt_id_RequestQuote, R.id.txt_id_RequestDesign};
        for (int i = 0; i < 2; i++) {
            detail.findViewById(buttons[i]).performClick();
            // getNextStartedActivity takes the intent off Robolectric's list, so each pass sees
            // the start made by its own button.
            Intent intent = shadowOf(detail).getNextStartedActivity();
            assertEquals(TCommWebActivity.class.getName(), intent.getComponent().getClassName());
            assertTrue(intent.getStringExtra("url").startsWith(pages[i][1]));
            // The web activity is built from the same intent, so its title view and its WebView's
            // last loaded URL show what that intent carried.
            TCommWebActivity web = Robolectric.buildActivity(TCommWebActivity.class, intent).setup().get();
            assertEquals(pages[i][0], ((TextView) web.findViewById(R.id.commweb_title)).getText().toString());
            assertEquals(intent.getStringExtra("url"), shadowOf((WebView) web.findViewById(R.id.commweb_webview)).getLastLoadedUrl());
        }
    }
}

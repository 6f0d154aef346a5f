/*
 * Exercises the launch screen and MainActivity's home screen under Robolectric, against the page
 * server from ServerTestBase. The tests cover launch timing, the page 1 list, switching between
 * list and two-column waterfall, paging on scroll, and opening the pager from a tap. The tests
 * share the main and list fields, which openHome or a test sets. switchView idles the main looper
 * after its tap, so the new adapter and layout manager are in place before any check.
 * loadMoreRules puts TRecyclerViewLoadMoreHelper on a bare RecyclerView of 30 empty rows, so its
 * trigger points, page counter and offline rule can be checked without any server answer.
 */
package com.lorvelia.wireless.bieshupic;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelia.design.netsdk.api.TVillaAPI;
import com.lorvelia.design.netsdk.entity.villa.TListdata;
import com.lorvelia.wireless.bieshupic.application.TCachUtil;
import com.lorvelia.wireless.bieshupic.roundedimage.RoundedImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class HomeScreenTest extends ServerTestBase {

    private MainActivity main;
    private RecyclerView list;

    private void openHome() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = main.findViewById(R.id.home_recycler);
        // A full page is 30 rows; the wait also requires some rows to be laid out so tests can
        // read children at once.
        waitUntil(() -> list.getAdapter().getItemCount() == 30 && list.getChildCount() > 0);
    }

    private void switchView() {
        main.findViewById(R.id.Top_changeViewBtn).performClick();
        // Runs the work the tap posted, so the new adapter, layout manager and icon are already
        // applied.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int iconRes() {
        // The drawable's source resource id identifies which view-switch icon is showing.
        return shadowOf(main.findViewById(R.id.Top_changeView).getBackground()).getCreatedFromResId();
    }

    /** Scrolls down step by step until the list holds n rows and the first new row is laid out. */
    private void scrollUntil(int n) {
        // old is the first index of the awaited page, for example 30 when waiting for 60; a
        // non-null holder there means a row of the new page has been laid out.
        int old = list.getAdapter().getItemCount();
        waitUntil(() -> {
            // Each pass scrolls 300 px, which can trigger the next request, and waitUntil repeats
            // the lambda until it returns true.
            list.scrollBy(0, 300);
            return list.getAdapter().getItemCount() == n && list.findViewHolderForAdapterPosition(old) != null;
        });
    }

    /** The launch screen, then MainActivity after 3000 ms (not at 2900 ms), and it finishes; left with Back before then, nothing opens. */
    @Test
    public void launchOpensHomeAfterThreeSeconds() {
        TLaunchActivity launch = Robolectric.buildActivity(TLaunchActivity.class).setup().get();
        TextView name = (TextView) ((ViewGroup) shadowOf(launch).getContentView()).getChildAt(0);
        assertEquals(launch.getString(R.string.app_name), name.getText().toString());
        // At 2900 ms nothing has started yet; the extra 100 ms reaches 3000 ms, when the start and
        // the finish must both happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(launch).getNextStartedActivity());
        assertFalse(launch.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launch.isFinishing());
        // This screen is left with Back and destroyed before 3 s, and after that time passes it
        // must not open the home screen.
        ActivityController<TLaunchActivity> left = Robolectric.buildActivity(TLaunchActivity.class).setup();
        left.get().onBackPressed();
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }

    /**
     * Fetches page 1 through the SDK directly, so expected titles and sizes come from the same
     * data the screen loads.
     */
    private static List<TListdata> page1() {
        Recorder<List<TListdata>> page1 = new Recorder<>();
        TVillaAPI.getPicData(1, page1);
        return page1.await().data();
    }

    /** Page 1's titles and pictures in the list rows. */
    @Test
    public void homeListsFirstPage() {
        List<TListdata> pics = page1();
        openHome();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Child order need not match adapter order, so each child is mapped to its adapter
            // position before comparing.
            TListdata pic = pics.get(list.getChildAdapterPosition(row));
            assertEquals(pic.getTitle(), ((TextView) row.findViewById(R.id.list_textview)).getText().toString());
            ImageView image = row.findViewById(R.id.list_image);
            waitUntil(() -> image.getDrawable() instanceof BitmapDrawable);
            Bitmap b = ((BitmapDrawable) image.getDrawable()).getBitmap();
            // The loaded bitmap keeps the picture's own size, so the loader does not scale it down
            // for the row.
            assertEquals(pic.getWidth() + "x" + pic.getHeight(), b.getWidth() + "x" + b.getHeight());
        }
    }

    /** The button switches to the two-column waterfall of rounded tiles and back to the list. */
    @Test
    public void switchesListAndWaterfall() {
        List<TListdata> pics = page1();
        openHome();
        assertEquals(R.mipmap.ico_xiaotu_off, iconRes());
        switchView();
        assertEquals(R.mipmap.ico_datu_off, iconRes());
        assertTrue(list.getAdapter() instanceof Waterfalladapter);
        assertEquals(2, ((StaggeredGridLayoutManager) list.getLayoutManager()).getSpanCount());
        // Each tile is half of (display width − 108). For example, a 720 px display gives 306, and
        // a 600x400 picture then needs a tile 306 × 400 / 600 = 204 px high.
        int column = (main.getWindowManager().getDefaultDisplay().getWidth() - 108) / 2;
        assertTrue(list.getChildCount() > 2);
        for (int i = 0; i < list.getChildCount(); i++) {
            View tile = list.getChildAt(i).findViewById(R.id.waterfall_image);
            TListdata pic = pics.get(list.getChildAdapterPosition(list.getChildAt(i)));
            assertTrue(tile instanceof RoundedImageView);
            // Integer division truncates, so the expected height is rounded down exactly as
            // computed.
            assertEquals(column * pic.getHeight() / pic.getWidth(), tile.getHeight());
        }
        switchView();
        assertEquals(R.mipmap.ico_xiaotu_off, iconRes());
        assertTrue(list.getAdapter() instanceof Mainadapter);
        assertTrue(list.getLayoutManager() instanceof LinearLayoutManager);
        assertNotNull(list.getChildAt(0).findViewById(R.id.list_textview));
    }

    /** Rows that arrive show in the view on screen: page 1 after an early switch, next pages on scrolling; none asked past the last. */
    @Test
    public void scrollingLoadsNextPages() {
        synchronized (server) { // the stand-in answers page 1 only after the switch to the waterfall
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            list = main.findViewById(R.id.home_recycler);
            switchView();
        }
        // Page 1 arrived after the switch, so its rows must appear in the waterfall.
        waitUntil(() -> list.getChildCount() > 0);
        // 60 rows means page 2 arrived while in waterfall; after switching back, 70 means a last
        // page of 10 rows arrived in the list.
        scrollUntil(60);
        switchView();
        scrollUntil(70);
        // Scrolling continues until the bottom is reached, and no page beyond the last may be
        // asked for.
        waitUntil(() -> {
            list.scrollBy(0, 300);
            return !list.canScrollVertically(1);
        });
        // loadMoreHelper is a private field of MainActivity, so it is read by reflection.
        assertEquals(3, ((TRecyclerViewLoadMoreHelper) ReflectionHelpers.getField(main, "loadMoreHelper")).getPage());
    }

    /** A tapped row or tile opens the pager at that picture. */
    @Test
    public void tapOpensPagerAtPicture() {
        openHome();
        // Both the list row and the waterfall tile are tried on child 1; the switchView at the end
        // of each pass changes the view for the next id.
        for (int id : new int[]{R.id.list_LinearLayout, R.id.waterfall_image}) {
            View item = list.getChildAt(1);
            int position = list.getChildAdapterPosition(item);
            item.findViewById(id).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(position, intent.getIntExtra("position", -1));
            // The tap copies all 30 loaded rows into TCachUtil.datas for the pager, and the intent
            // carries only the position and the filename.
            assertEquals(30, TCachUtil.datas.size());
            assertEquals(TCachUtil.datas.get(position).getFilename(), intent.getStringExtra("data"));
            PicDetailActivity detail = Robolectric.buildActivity(PicDetailActivity.class, intent).setup().get();
            assertEquals(position, ((ViewPager) detail.findViewById(R.id.ViewPager_pic)).getCurrentItem());
            switchView();
        }
    }

    /** TRecyclerViewLoadMoreHelper: asks once at mid-page or at the end, not while loading, when isMore or offline. */
    @Test
    public void loadMoreRules() {
        // A bare Activity hosts the list, so no server or home screen is involved.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        List<TListdata> rows = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            rows.add(new TListdata());
        }
        RecyclerView rv = new RecyclerView(a);
        LinearLayoutManager lm = new LinearLayoutManager(a);
        rv.setLayoutManager(lm);
        rv.setAdapter(new Mainadapter(rows));
        a.setContentView(rv);
        shadowOf(Looper.getMainLooper()).idle();
        TRecyclerViewLoadMoreHelper helper = new TRecyclerViewLoadMoreHelper(rv);
        List<String> asked = new ArrayList<>();
        // Records the page asked for and the last visible row at that moment; "2@15" means page 2
        // was asked while row 15 of 30 was the last visible one.
        helper.setOnLoadMoreListener(page -> asked.add(page + "@" + lm.findLastVisibleItemPosition()));
        // 60 scrolls of 300 px pass the end of the list, yet only one request is made because the
        // helper stays in its loading state.
        for (int i = 0; i < 60; i++) {
            rv.scrollBy(0, 300);
        }
        assertEquals(asList("2@15"), asked);
        // Loading is cleared, but isMore(true) must still block the next scroll's request.
        helper.isLoading(false);
        helper.isMore(true);
        rv.scrollBy(0, -100);
        helper.isMore(false);
        ConnectivityManager cm = a.getSystemService(ConnectivityManager.class);
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Removing the mobile network info makes the device look offline, so this scroll must not
        // ask; the network is restored afterwards.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        rv.scrollBy(0, -100);
        assertEquals(asList("2@15"), asked);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        rv.scrollBy(0, -100);
        // Back online at the end of the list, the next scroll asks for page 3 with row 29 last
        // visible.
        assertEquals(asList("2@15", "3@29"), asked);
        // Four steps back from page 3 stop at 0 (3, 2, 1, 0, 0), so the counter does not go below
        // zero.
        for (int i = 0; i < 4; i++) {
            helper.pageGoBack();
        }
        assertEquals(0, helper.getPage());
    }
}

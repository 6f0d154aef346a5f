/*
 * Drives the picture pager, the settings screen and the collection screen end to end under
 * Robolectric. Pages come from the server set up in ServerTestBase, and collected pictures are
 * stored through LitePal. tapRow builds the home screen and returns the intent a row tap starts,
 * and detail launches the pager from it, so each pager test begins the way a user would.
 * Collection is checked twice: in the database through rows, and on screen through the drawable
 * resource behind img_collect. The download test depends on the shared Universal Image Loader's
 * disk cache, while the settings test writes its own files into the cache directory.
 */
package com.lorvelia.wireless.bieshupic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.lorvelia.design.netsdk.api.TVillaAPI;
import com.lorvelia.design.netsdk.entity.villa.TListdata;
import com.lorvelia.wireless.bieshupic.application.TCachUtil;
import com.lorvelia.wireless.bieshupic.application.TCoreFactory;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** The pager's collect and download buttons, the settings screen and the collection screen. */
public class CollectTest extends ServerTestBase {

    /**
     * Counts stored TListdata rows with this pid; collecting toggles a single row, so only 0 or 1
     * is expected.
     */
    private static int rows(int pid) {
        return DataSupport.where("pid = ?", String.valueOf(pid)).find(TListdata.class).size();
    }

    /**
     * Robolectric records the resource id a drawable was created from, which identifies the
     * collect icon on show.
     */
    private static int icon(PicDetailActivity detail) {
        return shadowOf(detail.findViewById(R.id.img_collect).getBackground()).getCreatedFromResId();
    }

    /** Every row on screen shows its picture. */
    private static boolean shown(RecyclerView list, int image) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (!(((ImageView) list.getChildAt(i).findViewById(image)).getDrawable() instanceof BitmapDrawable)) {
                return false;
            }
        }
        // An empty list counts as not shown, so a waitUntil on this keeps waiting until rows
        // exist.
        return list.getChildCount() > 0;
    }

    /** A tap on a row of MainActivity's page 1: the pager's intent. */
    private static Intent tapRow(int row) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.home_recycler);
        // Rows exist only after page 1 arrives, so the wait lasts until the wanted index is laid
        // out.
        waitUntil(() -> list.getChildCount() > row);
        list.getChildAt(row).performClick();
        // The pager is not started here; its intent is returned so callers can build it, possibly
        // with extra changes.
        return shadowOf(main).getNextStartedActivity();
    }

    private static PicDetailActivity detail(Intent intent) {
        return Robolectric.buildActivity(PicDetailActivity.class, intent).setup().get();
    }

    /** id_collect saves / deletes the current picture, and the icon follows the database. */
    @Test
    public void collectFollowsDatabase() {
        Intent intent = tapRow(0);
        PicDetailActivity detail = detail(intent);
        ViewPager pager = detail.findViewById(R.id.ViewPager_pic);
        View collect = detail.findViewById(R.id.id_collect);
        // Row 0 of page 1 has pid 1, so the first tap stores exactly one row for it.
        collect.performClick();
        assertEquals(1, rows(1));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.btn_collect_white_pressed, icon(detail));
        // A second tap on the same picture deletes its row, and both the toast and the icon
        // revert.
        collect.performClick();
        assertEquals(0, rows(1));
        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.btn_collect_white, icon(detail));
        // Page 1 holds the pid-2 picture. Returning to page 0 must show the plain icon, so the
        // icon is re-read from the database for each page and not kept from the last tap.
        pager.setCurrentItem(1);
        collect.performClick();
        assertEquals(1, rows(2));
        pager.setCurrentItem(0);
        assertEquals(R.mipmap.btn_collect_white, icon(detail));
        pager.setCurrentItem(1);
        assertEquals(R.mipmap.btn_collect_white_pressed, icon(detail));
        // opened on a collected picture: pressed at once, a tap deletes it
        PicDetailActivity again = detail(intent.putExtra("position", 1));
        assertEquals(R.mipmap.btn_collect_white_pressed, icon(again));
        again.findViewById(R.id.id_collect).performClick();
        assertEquals(0, rows(2));
    }

    /** id_download copies the current picture into Pictures, from the disk cache or loaded first. */
    @Test
    public void downloadSavesPicture() {
        // earlier tests' pictures stay in the shared loader's memory, and would not reach its disk cache
        TCoreFactory.newInstance().getImageLoader();
        // getImageLoader is called first so the shared instance exists before its memory cache is
        // emptied.
        ImageLoader.getInstance().clearMemoryCache();
        PicDetailActivity detail = detail(tapRow(1));
        // TCachUtil.datas holds the list the pager shows, so index 1 is the picture tapRow(1)
        // opened.
        TListdata pic = TCachUtil.datas.get(1);
        // getImageFile only gives the cache path for the picture's address; the file may not exist
        // yet.
        File cached = TCoreFactory.newInstance().getImageLoader().getImageFile(pic.getFilename());
        // the pager's own load of the picture has finished (its progress bar gone) and left it on disk
        loadedPage(detail, 1);
        // The file can appear after the page shows its picture, so the wait is on the file itself.
        waitUntil(cached::exists);
        // The saved name is the last path segment of the picture's address, placed in the public
        // Pictures directory.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                Uri.parse(pic.getFilename()).getLastPathSegment());
        View download = detail.findViewById(R.id.id_download);
        download.performClick();
        assertEquals("图片已保存到" + saved.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        Bitmap bitmap = BitmapFactory.decodeFile(saved.getPath());
        // The saved image keeps the picture's own width and height, not the size it is drawn at on
        // screen.
        assertEquals(pic.getWidth() + "x" + pic.getHeight(), bitmap.getWidth() + "x" + bitmap.getHeight());
        // the disk cache cleared (setting_ClearCache) while the loader still holds the picture in memory
        saved.delete();
        cached.delete();
        // This tap has no disk copy to use, so its save finishes later; the wait for a second
        // toast keeps the check from reading the first one.
        download.performClick();
        waitUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("图片已保存到" + saved.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        // sameAs compares pixels, so the file written without the disk cache must equal the first
        // save.
        assertTrue(BitmapFactory.decodeFile(saved.getPath()).sameAs(bitmap));
    }

    /** Top_setting opens SettingActivity; setting_ClearCache empties the cache; setting_fanhui finishes. */
    @Test
    public void settingsClearCache() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.home_recycler);
        // Waiting until every visible row has its picture means the cache holds loaded content,
        // not only the junk file, when it is cleared.
        waitUntil(() -> shown(list, R.id.list_image));
        main.findViewById(R.id.Top_setting).performClick();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // A file inside a subdirectory checks that clearing removes nested directories too, since
        // the listing must then be empty.
        File junk = new File(setting.getCacheDir(), "pics/junk");
        junk.getParentFile().mkdirs();
        Files.write(junk.toPath(), new byte[1024]);
        setting.findViewById(R.id.setting_ClearCache).performClick();
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, setting.getCacheDir().list().length);
        // An empty cache is reported as "0B".
        assertEquals("0B", ToolUtil.getTotalCacheSize(setting));
        Files.write(new File(setting.getCacheDir(), "junk").toPath(), new byte[1536]);
        // 1536 / 1024 = 1.5, so a KB is 1024 bytes and the fraction is kept.
        assertEquals("1.5KB", ToolUtil.getTotalCacheSize(setting));
        setting.findViewById(R.id.setting_fanhui).performClick();
        assertTrue(setting.isFinishing());
    }

    /** setting_collect shows the collection as a waterfall; a tile opens the pager there; btn_fanhui finishes. */
    @Test
    public void collectionOpensPager() {
        Recorder<List<TListdata>> page = new Recorder<>();
        TVillaAPI.getPicData(1, page);
        List<TListdata> pics = page.await().data();
        // Pictures 3 and 4 of page 1 are stored directly through LitePal, without going through
        // the pager's button.
        pics.get(3).save();
        pics.get(4).save();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.setting_collect).performClick();
        CollectListActivity collection = Robolectric.buildActivity(CollectListActivity.class,
                shadowOf(setting).getNextStartedActivity()).setup().get();
        RecyclerView grid = collection.findViewById(R.id.recycler_collect);
        assertTrue(grid.getLayoutManager() instanceof StaggeredGridLayoutManager);
        // The grid shows the two stored pictures.
        assertEquals(2, grid.getAdapter().getItemCount());
        waitUntil(() -> shown(grid, R.id.waterfall_image));
        assertEquals(2, grid.getChildCount());
        // Child 1 is the second stored picture, pics.get(4).
        grid.getChildAt(1).findViewById(R.id.waterfall_image).performClick();
        PicDetailActivity detail = detail(shadowOf(collection).getNextStartedActivity());
        // Opening from the collection replaces TCachUtil.datas with the collection's two pictures,
        // so pager index 1 is pics.get(4).
        assertEquals(2, TCachUtil.datas.size());
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.ViewPager_pic)).getCurrentItem());
        assertEquals(pics.get(4).getPid(), TCachUtil.datas.get(1).getPid());
        // The picture is in the database, so the pager opens with the pressed icon.
        assertEquals(R.mipmap.btn_collect_white_pressed, icon(detail));
        collection.findViewById(R.id.btn_fanhui).performClick();
        assertTrue(collection.isFinishing());
    }
}

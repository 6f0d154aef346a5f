/*
 * Drives the SDK's API classes against the server that this test base supplies. Every request goes
 * through call, which passes a Recorder as the listener, waits, idles the main looper so the
 * main-thread callbacks run, and checks that onFinalizeResponse fires exactly once. ok adds the
 * rule that no error may arrive and returns the data. The tests check both the answers and the
 * parameter maps that the server recorded through server.received. photo writes real JPEG files
 * for the upload calls. Within one test, server state carries over, so data sent by one call shows
 * up in the next.
 */
package com.lorvelia.design.netsdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorvelia.design.netsdk.api.projectApi.ProjectApi;
import com.lorvelia.design.netsdk.basenet.TCommonalityParam;
import com.lorvelia.design.netsdk.basenet.TNetPublicParamterUtil;
import com.lorvelia.design.netsdk.entity.project.AllProject;
import com.lorvelia.design.netsdk.entity.project.testbean.DFYTestBean;
import com.lorvelia.design.netsdk.entity.project.testbean.ProjectComplain;
import com.lorvelia.design.netsdk.entity.task.TaskCheckIn;
import com.lorvelia.design.netsdk.entity.task.TaskData;
import com.lorvelia.design.netsdk.entity.task.TaskNoteInfo;
import com.lorvelia.design.netsdk.entity.test.TPicData;
import com.lorvelia.design.netsdk.entity.villa.TSettingAppdata;
import com.lorvelia.wireless.bieshupic.R;
import com.lorvelia.wireless.bieshupic.ServerTestBase;
import com.lorvelia.wireless.bieshupic.SettingAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/** The network SDK's jobs through its API classes against the API stand-in. */
public class SdkJobsTest extends ServerTestBase {

    /**
     * A fresh folder for each test holds the photos written by photo, and it is removed
     * afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Sign-in gives the uid and a token, a wrong password the server's message; the profile. */
    @Test
    public void login() {
        // TLoginInfo has no getters, so its fields are read through the JSON tree.
        JsonObject info = json(ok(l -> TLoginAPI.toLogin("jianli01", "123456", "imei-1", l)));
        assertEquals("1001", info.get("uid").getAsString());
        assertFalse(info.get("to8to_token").getAsString().isEmpty());
        // call is used instead of ok because this call must fail. The message is the server's own
        // text.
        assertEquals("密码错误", call(l -> TLoginAPI.toLogin("jianli01", "654321", "imei-1", l)).error.getErrorMsg());
        assertEquals("jianli02", json(ok(l -> TLoginAPI.getUserInfo("1002", l))).get("username").getAsString());
    }

    /** The recommended apps shown by SettingAdapter; a tapped row hands its link on. */
    @Test
    public void settingApps() {
        // getSettingData takes only the listener, so a method reference fits the Consumer.
        List<TSettingAppdata> apps = ok(TVillaSetingAPI::getSettingData);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        SettingAdapter adapter = new SettingAdapter(apps);
        List<String> links = new ArrayList<>();
        adapter.setOnItemClickListener(links::add);
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Idling lets the RecyclerView lay out, so all three rows exist as children.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getChildCount());
        View row = list.getChildAt(1);
        assertEquals("户型图大全", ((TextView) row.findViewById(R.id.txt_setting_item_appName)).getText().toString());
        assertEquals("上万套户型图随手查", ((TextView) row.findViewById(R.id.txt_setting_item_appDesc)).getText().toString());
        // The click goes to the row's inner layout, which carries the listener, and the tapped
        // app's link is collected.
        row.findViewById(R.id.layout_setting_app_recommend).performClick();
        assertEquals(Arrays.asList("https://apps.homedecor.example/huxing"), links);
    }

    /** The task list; a remark sent on a task shows in its note list. */
    @Test
    public void taskNotes() {
        List<TaskData> tasks = ok(l -> TaskAPI.getTaskList(1, l));
        assertEquals(4, tasks.size());
        // Index 1 is the second task, with jid 3002, and its zid, yid and task_mode key both the
        // remark and the note list.
        TaskData t = tasks.get(1);
        assertEquals(3002, t.getJid());
        ok(l -> TaskAPI.sendDetailsRemark("墙面开裂", t.getZid(), t.getYid(), t.getTask_mode(), l));
        List<TaskNoteInfo> notes = ok(l -> TaskAPI.getTaskNoteList(1, t.getZid(), t.getYid(), t.getTask_mode(), l));
        assertEquals(1, notes.size());
        // TaskNoteInfo has no getters, so memo is read from JSON.
        assertEquals("墙面开裂", json(notes.get(0)).get("memo").getAsString());
    }

    /** Confirming the time and signing in show on the task and in its attendance. */
    @Test
    public void checkTimeAndSign() {
        ok(l -> TaskAPI.sendCheckTime("1717300000", "1717310000", 3001, 2001, 2, l));
        ok(l -> TaskAPI.sendCheckIn(1, 3001, 2001, 2, "到场", l));
        // The attendance list is queried for the same jid 3001 that the sign was sent for.
        List<TaskCheckIn> signs = ok(l -> TaskAPI.getCheckIn(3001, 1, l));
        assertEquals(1, signs.size());
        assertEquals("到场", json(signs.get(0)).get("memo").getAsString());
        List<TaskData> tasks = ok(l -> TaskAPI.getTaskList(1, l));
        // The checks read list entry 0, so they expect that entry to be the task these calls
        // changed.
        TaskData t = tasks.get(0);
        // The start time goes out as a string and comes back as a long.
        assertEquals(1717300000L, t.getStime());
        assertEquals("未离开打卡", t.getShowState());
    }

    /** A passed and a failed check with photos reach the server. */
    @Test
    public void checkResultsWithPhotos() throws IOException {
        List<String> photos = Arrays.asList(photo(tmp.getRoot(), "a.jpg", 800, 600), photo(tmp.getRoot(), "b.jpg", 640, 480));
        // The two null times are the cl_time and kg_time that taskFormRules shows are sent only
        // for yjindu 8 and 9.
        ok(l -> TaskAPI.getTaskAddSucceed("1001", "tok", "imei-1", 11, 41, 2, 2001, 3001, 1, 5, "水电合格", "",
                "1717400000", null, null, "通过", "注意防水", photos, l));
        // Only the first photo is passed, so the server records only image1.
        ok(l -> TaskAPI.sendTaskAddFail("1001", "tok", "imei-1", 2, "", "", 3002, 2002, "未完工", 3, photos.subList(0, 1), l));
        Map<String, Object> added = server.received("checkadd").get(0);
        assertEquals("水电合格", added.get("memo"));
        // The server names uploaded files by their position in the list, starting at image1.
        assertEquals(Arrays.asList("image1", "image2"), added.get("photos"));
        Map<String, Object> failed = server.received("checkfailed").get(0);
        assertEquals("未完工", failed.get("reason"));
        assertEquals(Arrays.asList("image1"), failed.get("photos"));
    }

    /** A diary sent with photos comes back from getDiary; one with an unreadable photo fails and names it. */
    @Test
    public void diary() throws IOException {
        List<String> photos = Arrays.asList(photo(tmp.getRoot(), "a.jpg", 800, 600), photo(tmp.getRoot(), "b.jpg", 640, 480));
        ok(l -> TaskAPI.sendDiary("1001", "tok", "imei-1", 3001, 2001, "水电开槽完成", 501, 2, photos, "明天封槽", l));
        assertEquals(Arrays.asList("image1", "image2"), server.received("adddiary").get(0).get("photos"));
        JsonObject d = json(ok(l -> TaskAPI.getDiary(2001, 2, l)));
        assertEquals("水电开槽完成", d.get("content").getAsString());
        assertEquals("明天封槽", d.get("txt").getAsString());
        assertEquals(2, d.get("imgnum").getAsInt());
        String gone = new File(tmp.getRoot(), "gone.jpg").getPath();
        ShadowBitmapFactory.setAllowInvalidImageData(false); // a missing file decodes to null, as on a device
        // The call must end in onErrorResponse, with the unreadable file's path in the message.
        Recorder<Object> failed = call(l -> TaskAPI.sendDiary("1001", "tok", "imei-1", 3001, 2001, "日记", 501, 2,
                Arrays.asList(gone), "", l));
        assertEquals("图片读取失败：" + gone, failed.error.getErrorMsg());
        // The count stays at the 1 from the first diary, so a photo that fails to decode stops the
        // request before it is sent.
        assertEquals(1, server.received("adddiary").size());
    }

    /** ProjectApi's GET test lists and the two task-list POSTs. */
    @Test
    public void projects() {
        DFYTestBean dfy = ok(l -> ProjectApi.getDate("1", l));
        assertEquals(3, dfy.getZxlc().size());
        assertEquals("报价算法：按面积估价", dfy.getBgsfs().get(1).getTitle());
        // postDate takes only the listener.
        List<ProjectComplain> complains = ok(ProjectApi::postDate);
        assertEquals("刘洋", complains.get(1).getCname());
        List<AllProject> all = ok(ProjectApi::getAllProject);
        assertEquals(4, all.size());
        assertEquals(3004, all.get(3).getJid());
    }

    /** The works of the given kind and space (an empty style filters nothing); page 1 again is answered from the cache first, then refreshed from the network. */
    @Test
    public void firstPageCache() {
        Recorder<List<TPicData>> first = call(l -> TestNetAip.getPicData("2", "厨房", "", 1, l));
        assertEquals(1, first.responses.size());
        assertFalse(first.responses.get(0).isCache());
        // getAllRow of 1 shows that a single work matches kitchen, kind 2 and the empty style.
        assertEquals(1, first.responses.get(0).getAllRow());
        assertEquals("厨房效果图 1", json(first.data().get(0)).get("title").getAsString());
        Recorder<List<TPicData>> again = call(l -> TestNetAip.getPicData("2", "厨房", "", 1, l));
        // The repeated page 1 request gets two onResponse calls: first the cached answer, then the
        // network one.
        assertEquals(2, again.responses.size());
        assertTrue(again.responses.get(0).isCache());
        assertFalse(again.responses.get(1).isCache());
        // TPicData has no equals, so the lists are compared as Gson JSON.
        String json = new Gson().toJson(first.data());
        assertEquals(json, new Gson().toJson(again.responses.get(0).getData()));
        assertEquals(json, new Gson().toJson(again.data()));
    }

    /** The commonality uid and the public params reach the server; removeAboutUserParam drops token and uid. */
    @Test
    public void commonAndPublicParams() {
        TCommonalityParam.addCommonalityParam(TCommonalityParam.KEY_UID, "1002");
        // The commonality uid 1002 wins over the call's own "1001", so the answer is jianli02's
        // profile.
        assertEquals("jianli02", json(ok(l -> TLoginAPI.getUserInfo("1001", l))).get("username").getAsString());
        TNetPublicParamterUtil.addPublicParamter(TNetPublicParamterUtil.KEY_TOKEN, "tok-public");
        TNetPublicParamterUtil.addPublicParamter(TNetPublicParamterUtil.KEY_UID, "1002");
        TNetPublicParamterUtil.addPublicParamter("channel", "38");
        // The same Consumer sends two identical diaries with no photos, one before and one after
        // removeAboutUserParam.
        Consumer<Recorder<Object>> diary = l -> TaskAPI.sendDiary("1001", "tok-own", "imei-1", 3001, 2001, "日记", 501, 2,
                new ArrayList<String>(), "", l);
        ok(diary);
        TNetPublicParamterUtil.removeAboutUserParam();
        ok(diary);
        List<Map<String, Object>> got = server.received("adddiary");
        // In the first request, the public token and uid replace the call's own values, and
        // channel is added.
        assertEquals(Arrays.asList("tok-public", "1002", "38"),
                Arrays.asList(got.get(0).get("to8to_token"), got.get(0).get("uid"), got.get(0).get("channel")));
        // After removeAboutUserParam, the call's own token and uid go out again, while the public
        // channel 38 stays.
        assertEquals(Arrays.asList("tok-own", "1001", "38"),
                Arrays.asList(got.get(1).get("to8to_token"), got.get(1).get("uid"), got.get(1).get("channel")));
    }

    /** A server error and a network failure reach onErrorResponse, each followed by one onFinalizeResponse. */
    @Test
    public void errors() {
        Recorder<Object> refused = call(l -> TaskAPI.getDiary(2004, 9, l));
        assertEquals("还没有这个进度的日记", refused.error.getErrorMsg());
        // A refusal by the server keeps the server's errorCode, 1 here, and no onResponse arrives.
        assertEquals(1, refused.error.getErrorCode());
        assertTrue(refused.responses.isEmpty());
        // Once the server is stopped, the next request fails at the network level.
        server.stop();
        Recorder<Object> down = call(l -> TaskAPI.getTaskList(1, l));
        assertEquals("网络连接失败", down.error.getErrorMsg());
        assertTrue(down.responses.isEmpty());
    }

    /** TaskAPI's forms: cl_time/kg_time only for 8 and 9, advice only for 2-4, photos by list position, apply times both or neither. */
    @Test
    public void taskFormRules() throws IOException {
        for (int i = 1; i <= 9; i++) {
            // i is copied into an effectively final local so the lambda can capture it.
            int yjindu = i;
            // Every request passes both times and advice, so the recorded maps show which fields
            // the form keeps for each yjindu. The null nexttime is never sent.
            ok(l -> TaskAPI.getTaskAddSucceed("1001", "tok", "imei-1", 11, 41, yjindu, 2001, 3001, 1, 5, "m", null,
                    "1717400000", "1717500000", "1717600000", "通过", "建议", new ArrayList<String>(), l));
        }
        List<Map<String, Object>> added = server.received("checkadd");
        for (int i = 1; i <= 9; i++) {
            Map<String, Object> r = added.get(i - 1);
            // Form fields arrive at the server as strings.
            assertEquals("" + i, r.get("yjindu"));
            assertEquals("cl_time " + i, i >= 8 ? "1717500000" : null, r.get("cl_time"));
            assertEquals("kg_time " + i, i >= 8 ? "1717600000" : null, r.get("kg_time"));
            assertEquals("advice " + i, i >= 2 && i <= 4 ? "建议" : null, r.get("advice"));
            assertFalse(r.containsKey("nexttime"));
        }
        // The "addImageButton" entry is skipped but still takes up a position, so b.jpg uploads as
        // image3, not image2.
        List<String> photos = Arrays.asList(photo(tmp.getRoot(), "a.jpg", 80, 60), "addImageButton", photo(tmp.getRoot(), "b.jpg", 80, 60));
        ok(l -> TaskAPI.getTaskAddSucceed("1001", "tok", "imei-1", 11, 41, 2, 2001, 3001, 1, 5, "m", "1717700000",
                "1717400000", null, null, "通过", "建议", photos, l));
        ok(l -> TaskAPI.sendTaskAddFail("1001", "tok", "imei-1", 2, "1717300000", "1717310000", 3002, 2002, "r", 3, photos, l));
        // An empty finish time means neither apply time is sent. The next call shows the same for
        // a null start time.
        ok(l -> TaskAPI.sendTaskAddFail("1001", "tok", "imei-1", 2, "1717300000", "", 3002, 2002, "r", 3, new ArrayList<String>(), l));
        ok(l -> TaskAPI.sendTaskAddFail("1001", "tok", "imei-1", 2, null, "1717310000", 3002, 2002, "r", 3, new ArrayList<String>(), l));
        // Index 9 is the tenth checkadd request, the one made after the nine in the loop.
        Map<String, Object> last = server.received("checkadd").get(9);
        assertEquals(Arrays.asList("image1", "image3"), last.get("photos"));
        assertEquals("1717700000", last.get("nexttime"));
        List<Map<String, Object>> failed = server.received("checkfailed");
        assertEquals(Arrays.asList("image1", "image3"), failed.get(0).get("photos"));
        assertEquals(Arrays.asList("1717300000", "1717310000"), Arrays.asList(failed.get(0).get("apply_stime"), failed.get(0).get("apply_ftime")));
        for (Map<String, Object> r : failed.subList(1, 3)) {
            assertFalse(r.containsKey("apply_stime") || r.containsKey("apply_ftime"));
        }
    }

    /** Runs one SDK call; checks that onFinalizeResponse comes once, after the answer. */
    public static <T> Recorder<T> call(Consumer<Recorder<T>> call) {
        // This anonymous subclass checks that an answer or an error came before the final
        // callback.
        Recorder<T> r = new Recorder<T>() {
            @Override
            public void onFinalizeResponse() {
                assertTrue("finalized before any answer", error != null || !responses.isEmpty());
                super.onFinalizeResponse();
            }
        };
        call.accept(r);
        // Waiting first means the answer's callbacks are already posted when the main looper is
        // idled.
        r.await();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, r.finals);
        return r;
    }

    /** The data of a call that must succeed. */
    public static <T> T ok(Consumer<Recorder<T>> call) {
        Recorder<T> r = call(call);
        if (r.error != null) {
            // Failing with the server's message shows the reason directly in the test report.
            fail(r.error.getErrorMsg());
        }
        return r.data();
    }

    static JsonObject json(Object entity) {
        // Most entity classes here have no getters, so tests read them as JSON trees.
        return new Gson().toJsonTree(entity).getAsJsonObject();
    }

    /** Writes a black w x h JPEG into dir. */
    public static String photo(File dir, String name, int w, int h) throws IOException {
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A new ARGB_8888 bitmap is all zero pixels, compressed as a JPEG at quality 90. The
            // try block closes the file before its path is returned.
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f.getPath();
    }
}

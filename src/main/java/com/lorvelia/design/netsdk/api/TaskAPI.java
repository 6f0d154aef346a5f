/*
 * Builds and queues the task module's requests. Plain calls put string fields into a createParam
 * map and send it with createCommonalityPostRequest. Uploads that carry photos instead build a
 * list of form items, TTextItem for fields and TImageItem for image paths, and send it with
 * createFormRequest. Integer arguments become strings by concatenation with "". Every method ends
 * by passing its request to addRequest, and results arrive only through the listener, parsed into
 * the TBaseResult type named by each TypeToken.
 */
package com.lorvelia.design.netsdk.api;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.lorvelia.design.netsdk.basenet.TBaseAPI;
import com.lorvelia.design.netsdk.basenet.TBaseResult;
import com.lorvelia.design.netsdk.basenet.TResponseListener;
import com.lorvelia.design.netsdk.entity.task.TaskCheckIn;
import com.lorvelia.design.netsdk.entity.task.TaskData;
import com.lorvelia.design.netsdk.entity.task.TaskDiary;
import com.lorvelia.design.netsdk.entity.task.TaskNoteInfo;
import com.lorvelia.design.netsdk.formitem.TIFormItem;
import com.lorvelia.design.netsdk.formitem.TImageItem;
import com.lorvelia.design.netsdk.formitem.TTextItem;

import java.util.List;
import java.util.Map;

/**
 * 监理
 */
public class TaskAPI extends TBaseAPI {

    /**
     * Fetches one page of tasks; the page size here is fixed at 10 rather than taken from
     * TConstant.
     */
    public static void getTaskList(int page, TResponseListener responseListener) {
        Map<String, String> params = createParam("task", "list");
        params.put("page", page + "");
        params.put("pagesize", "10");
        Request request = createCommonalityPostRequest(params, new TypeToken<TBaseResult<List<TaskData>>>() {
        }.getType(), responseListener);
        addRequest(request);
    }


    /**
     * Adds a text remark to the task identified by zid, yid and task_mode; the reply body is
     * parsed as a plain string.
     */
    public static void sendDetailsRemark(String memo, int zid, int yid, int task_mode, TResponseListener responseListener) {

        Map<String, String> params = createParam("task", "addrecord");
        params.put("memo", memo);
        params.put("zid", zid + "");
        params.put("yid", yid + "");
        params.put("task_mode", task_mode + "");
        Request request = createCommonalityPostRequest(params, new TypeToken<TBaseResult<String>>() {
        }.getType(), responseListener);
        addRequest(request);
    }


    /**
     * stime and ftime are passed through unchanged; only the integer ids and the progress value
     * are converted to strings.
     */
    public static void sendCheckTime(String stime, String ftime, int jid, int yid,int yjindu, TResponseListener responseListener) {
        Map<String, String> params = createParam("task", "confirmtime");
        params.put("stime", stime);
        params.put("ftime", ftime);
        params.put("jid", jid + "");
        params.put("yid", yid + "");
        params.put("yjindu", yjindu + "");
        Request request = createCommonalityPostRequest(params, new TypeToken<TBaseResult<String>>() {
        }.getType(), responseListener);
        addRequest(request);
    }

    /**
     * Records a sign-in with the given status; memo is logged and then sent unchanged.
     */
    public static void sendCheckIn(int status, int jid, int yid,int yjindu, String memo, TResponseListener responseListener) {
        Map<String, String> params = createParam("task", "addsign");
        params.put("status", status + "");
        params.put("jid", jid + "");
        params.put("yid", yid + "");
        params.put("yjindu", yjindu + "");
        Log.e("dev>>", " =================== memo:" + memo);
        params.put("memo", memo);
        Request request = createCommonalityPostRequest(params, new TypeToken<TBaseResult<String>>() {
        }.getType(), responseListener);
        addRequest(request);
    }


    /**
     * Pages through the notes for one task, with the same fixed page size of 10 as getTaskList.
     */
    public static void getTaskNoteList(int page, int zid, int yid, int task_mode, TResponseListener responseListener) {
        Map<String, String> params = createParam("task", "memolist");
        params.put("page", page + "");
        params.put("pagesize", "10");
        params.put("zid", zid + "");
        params.put("yid", yid + "");
        params.put("task_mode", task_mode + "");
        Request request = createCommonalityPostRequest(params, new TypeToken<TBaseResult<List<TaskNoteInfo>>>() {
        }.getType(), responseListener);
        addRequest(request);
    }


    /**
     * 任务添加成功接口
     * zid			string	公司id	必选
     * wlid		string	网络id	必选
     * uid		    string	专家id	必选
     * token	    string	登录凭证	必选
     * imei	    string	设备号	必选
     * yjindu		string	业务进度	必选
     * -----------------------------------
     * 1= 设计定案任务
     * 2=硬装一阶段、3=硬装二阶段、4=硬装三阶段  （需要多填写建议）
     * 5=入场前 6=入场中、7=入场中二次上门,8=完工检查,9=软装配饰
     * -----------------------------------
     * yanshou_time	string	下次验收时间	必选
     * cl_time	    string	测量时间	必选（进度为:8or9）,否则不填
     * kg_time	    string	开工时间	必选（进度为:8or9）,否则不填
     * yid		    string	业务id	必选
     * jid		    string	现场任务id	必选
     * task_mode	string	任务id	必选
     * memo		    string	验收拍照描述	必选
     * advice	     string	 意见建议   必选（进度为:2,3,4）,否则不填：
     * imgList
     * quality		string	验收质量	必选
     * nexttime	    string	下次上门时间	可选
     * result_info	string	验收结论	必选
     */
    public static void getTaskAddSucceed(String uid, String token, String imei, int zid, int wlid, int yjindu, int yid, int jid, int task_mode, int quality,
                                         String memo, String nexttime, String yanshou_time, String cl_time, String kg_time,
                                         String result_info, String advice, List<String> imgList, TResponseListener responseListener) {
        // The form starts from createFormItems and carries the session fields explicitly: uid,
        // token, imei and a fixed appostype of 1.
        List<TIFormItem> formItems = createFormItems("task", "checkadd");
        formItems.add(new TTextItem("uid", uid));
        formItems.add(new TTextItem("to8to_token", token));
        formItems.add(new TTextItem("appostype", "1"));
        formItems.add(new TTextItem("imei", imei));
        formItems.add(new TTextItem("yjindu", yjindu + ""));
        formItems.add(new TTextItem("yid", yid + ""));
        formItems.add(new TTextItem("jid", jid + ""));
        formItems.add(new TTextItem("task_mode", task_mode + ""));
        formItems.add(new TTextItem("memo", memo));
        // nexttime is optional: TextUtils.isEmpty treats both null and "" as empty, and in that
        // case the field is left out entirely.
        if (!TextUtils.isEmpty(nexttime))
            formItems.add(new TTextItem("nexttime", nexttime));
        formItems.add(new TTextItem("yanshou_time", yanshou_time));
        formItems.add(new TTextItem("quality", quality + ""));
        formItems.add(new TTextItem("result_info", result_info));
        formItems.add(new TTextItem("zid", zid + ""));
        formItems.add(new TTextItem("wlid", wlid + ""));


        // The progress value picks extra fields: 8 or 9 adds cl_time and kg_time, 2, 3 or 4 adds
        // advice, and any other value adds neither; the two sets do not overlap, so at most one
        // branch runs.
        if (yjindu == 8 || yjindu == 9) {
            formItems.add(new TTextItem("cl_time", cl_time));
            formItems.add(new TTextItem("kg_time", kg_time));
        }
        if (yjindu == 2 || yjindu == 3 || yjindu == 4) {
            formItems.add(new TTextItem("advice", advice));
        }


        // imgList must not be null; an empty list simply adds no image items.
        if (!imgList.isEmpty() && imgList.size() > 0) {
            for (int i = 0; i < imgList.size(); i++) {
                Log.e("dev>>", "imgList.get(i)============== (i+1):" + (i + 1) + ", " + imgList.get(i));
                // The "addImageButton" placeholder is skipped, but the index still advances, so
                // field names follow list position: ["a", "addImageButton", "b"] sends image1=a
                // and image3=b.
                if (!"addImageButton".equals(imgList.get(i))) {
                    formItems.add(new TImageItem("image" + (i + 1), imgList.get(i)));
                }
            }
        }
        Request request = createFormRequest(formItems, new TypeToken<TBaseResult<String>>() {
        }.getType(), responseListener);
        addRequest(request);
    }


    /**
     * 任务添加失败接口
     */
    public static void sendTaskAddFail(String uid, String token, String imei, int task_mode, String apply_stime, String apply_ftime, int jid, int yid, String reason, int yjindu, List<String> imgList, TResponseListener responseListener) {
        // Reports a failed check with a reason, using the same session fields and
        // placeholder-skipping image loop as getTaskAddSucceed.
        List<TIFormItem> formItems = createFormItems("task", "checkfailed");
        formItems.add(new TTextItem("uid", uid));
        formItems.add(new TTextItem("to8to_token", token));
        formItems.add(new TTextItem("appostype", "1"));
        formItems.add(new TTextItem("imei", imei));
        formItems.add(new TTextItem("yjindu", yjindu + ""));
        formItems.add(new TTextItem("yid", yid + ""));
        formItems.add(new TTextItem("jid", jid + ""));
        formItems.add(new TTextItem("task_mode", task_mode + ""));
        formItems.add(new TTextItem("reason", reason));

        // The requested start and finish times are sent only as a pair: if either is null or
        // empty, both are left out.
        if (!TextUtils.isEmpty(apply_stime) && !TextUtils.isEmpty(apply_ftime)) {
            formItems.add(new TTextItem("apply_stime", apply_stime));
            formItems.add(new TTextItem("apply_ftime", apply_ftime));
        }

        if (!imgList.isEmpty() && imgList.size() > 0) {
            for (int i = 0; i < imgList.size(); i++) {
                Log.e("dev>>", "imgList.get(i)============== (i+1):" + (i + 1) + ", " + imgList.get(i));
                if (!"addImageButton".equals(imgList.get(i))) {
                    formItems.add(new TImageItem("image" + (i + 1), imgList.get(i)));
                }
            }
        }



        Request request = createFormRequest(formItems, new TypeToken<TBaseResult<String>>() {
        }.getType(), responseListener);
        addRequest(request);
    }


    /**
     * 考勤接口
     * jid            现场id
     * is_sign        是否签到
     */
    public static void getCheckIn(int jid, int is_sign, TResponseListener responseListener) {
        // is_sign is sent as the decimal string of the int, and the reply is parsed as a list of
        // TaskCheckIn.
        Map<String, String> params = createParam("task", "listjldetail");
        params.put("jid", jid + "");
        params.put("is_sign", is_sign + "");
        Request request = createCommonalityPostRequest(params, new TypeToken<TBaseResult<List<TaskCheckIn>>>() {
        }.getType(), responseListener);
        addRequest(request);
    }

    /**
     * 上传日记接口
     * uid		            string	专家id	必选
     * token	            string	登录凭证	必选
     * imei	            string	设备号	必选
     * content	            string	日志备注	必选
     * imgList
     * txt	                string	待办事项	可选
     * yjindu		            string	工程进度	必选
     * yid                  string  业主id  必选
     * jid                  string  现场id
     * gd_id                int     工地id
     */
    public static void sendDiary(String uid, String token, String imei, int jid, int yid, String content, int gd_id, int yjindu, List<String> imgList, String txt, TResponseListener responseListener) {
        List<TIFormItem> formItems = createFormItems("task", "adddiary");
        formItems.add(new TTextItem("uid", uid));
        formItems.add(new TTextItem("to8to_token", token));
        formItems.add(new TTextItem("appostype", "1"));
        formItems.add(new TTextItem("imei", imei));
        formItems.add(new TTextItem("yjindu", yjindu + ""));
        formItems.add(new TTextItem("yid", yid + ""));
        formItems.add(new TTextItem("jid", jid + ""));
        formItems.add(new TTextItem("gd_id", gd_id + ""));
        formItems.add(new TTextItem("content", content));
        // txt is added unconditionally, unlike nexttime in getTaskAddSucceed, so a null or empty
        // value is still passed to TTextItem.
        formItems.add(new TTextItem("txt", txt));

        if (!imgList.isEmpty() && imgList.size() > 0) {
            // Unlike the two check uploads, this loop does not skip "addImageButton", so every
            // entry becomes an image item, named image1, image2 and so on by position.
            for (int i = 0; i < imgList.size(); i++) {
                Log.e("dev>>", "imgList.get(i)============== (i+1):" + (i + 1) + ", " + imgList.get(i));
                formItems.add(new TImageItem("image" + (i + 1), imgList.get(i)));
            }
        }
        Request request = createFormRequest(formItems, new TypeToken<TBaseResult<String>>() {
        }.getType(), responseListener);
        addRequest(request);
    }


    /**
     * 查看工程日志接口
     * yindu 业务进度  yid 业主id
     */
    public static void getDiary(int yid, int yindu, TResponseListener responseListener) {
        Map<String, String> params = createParam("task", "showdiary");
        // The progress value is sent under the key gcjd, not yjindu as in the other task calls.
        params.put("gcjd", "" + yindu);
        params.put("yid", yid + "");
        Request request = createCommonalityPostRequest(params, new TypeToken<TBaseResult<TaskDiary>>() {
        }.getType(), responseListener);
        addRequest(request);
    }


}

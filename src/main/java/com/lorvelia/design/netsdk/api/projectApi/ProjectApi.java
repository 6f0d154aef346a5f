/*
 * Builds three fixed task/list queries and queues them with addRequest. Each starts from
 * createParam, which seeds model, action and the public parameters, then adds paging keys. getDate
 * turns the map into a GET query string; postDate and getAllProject merge the common parameters
 * through createCommonalityPostRequest. The TypeToken fixes the shape of the result the listener
 * receives.
 */
package com.lorvelia.design.netsdk.api.projectApi;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.lorvelia.design.netsdk.basenet.TBaseAPI;
import com.lorvelia.design.netsdk.basenet.TBaseResult;
import com.lorvelia.design.netsdk.basenet.TResponseListener;
import com.lorvelia.design.netsdk.entity.project.AllProject;
import com.lorvelia.design.netsdk.entity.project.testbean.DFYTestBean;
import com.lorvelia.design.netsdk.entity.project.testbean.ProjectComplain;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class ProjectApi extends TBaseAPI {

    public static void getDate(String  kind, TResponseListener responseListener){
        Map<String,String> param = createParam("task", "list");
        // Keys put here come after createParam's public parameters, so this uid replaces any uid
        // stored there; the URL ends like HOST?model=task&action=list&uid=20198&...&, in HashMap
        // order.
        param.put("uid","20198");
        param.put("appostype","1");
        param.put("page","1");
        param.put("pagesize","30");
        Type type = new TypeToken<TBaseResult<DFYTestBean>>() {
        }.getType();
        Request request = createGetRequest(param, type,  responseListener);
        addRequest(request);
    }

    public static void postDate(TResponseListener responseListener){
        Map<String,String> param = createParam("task", "list");
        param.put("page","0");
        param.put("pagesize","10");
        Type type = new TypeToken<TBaseResult<List<ProjectComplain>>>(){}.getType();
        Request request = createCommonalityPostRequest(param,type,responseListener);
        addRequest(request);

    }
    /**
     * Same query as postDate, but with 30 items per page and AllProject elements. The common
     * parameters are merged in afterwards, so they override any key of the same name.
     */
    public static void getAllProject(TResponseListener<List<AllProject>> responseListener){
       Map<String,String> param = createParam("task", "list");
      param.put("page","0");
      param.put("pagesize","30");
      Type type = new TypeToken<TBaseResult<List<AllProject>>>(){}.getType();
       Request request = createCommonalityPostRequest(param,type,responseListener);
       addRequest(request);
    }
}

/*
 * Home screen that loads picture records from the network page by page into one list and shows
 * them either as a single-column list or as a two-column staggered grid. Both adapters wrap the
 * same mDataList, so switching views only swaps the adapter and layout manager and tells
 * TRecyclerViewLoadMoreHelper which kind is in use. The helper calls onLoadNextPage when it wants
 * more. initNet then asks TVillaAPI for that page with this activity as listener, onResponse
 * appends the rows, and onFinalizeResponse clears the helper's loading flag. A tap copies the list
 * into TCachUtil.datas and opens PicDetailActivity at the tapped position.
 */
package com.lorvelia.wireless.bieshupic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorvelia.design.netsdk.api.TVillaAPI;
import com.lorvelia.design.netsdk.basenet.TBaseResult;
import com.lorvelia.design.netsdk.basenet.TErrorEntity;
import com.lorvelia.design.netsdk.basenet.TResponseListener;
import com.lorvelia.design.netsdk.entity.villa.TListdata;
import com.lorvelia.wireless.bieshupic.application.TCachUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面
 * 主页Recyclerview实现上拉自动加载更多
 */
public class MainActivity extends AppCompatActivity implements TResponseListener<List<TListdata>>, View.OnClickListener,
        TRecyclerViewLoadMoreHelper.OnLoadMoreListener, Mainadapter.OnItemClickListener, Waterfalladapter.OnItemClickListener {

    /**
     * Public and static but not final; these are used only as the two values of state.
     */
    public static int LINEAR = 0; //定义线性布局类型
    public static int STAGGEREDGRID = 1; //定义瀑布流类型
    /**
     * Records which adapter and layout manager are installed, so that the toggle button knows
     * which way to switch. It starts as LINEAR.
     */
    private int state;
    private Mainadapter mAdapter;  //第一个适配器, 线性布局使用
    private Waterfalladapter mwaterfalladapter; //第二个适配器,瀑布流使用
    private RecyclerView recyclerView;  //定义主要的Recyclerview
    private TRecyclerViewLoadMoreHelper loadMoreHelper;
    private LinearLayout top_changeViewButtong; //切换布局类型按钮
    private LinearLayout top_settingButton;  //设置按钮
    private RecyclerView mRecyclerView;
    private List<TListdata> mDataList;    //主数据源
    private LinearLayoutManager linearLayoutManager;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    private ImageView top_changeView; //切换布局按钮图标
    private WindowManager wm;       //窗口管理
    private int wdWidth;            //获取当前手机宽度参数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        wm = this.getWindowManager(); //获取当前窗口
        wdWidth = wm.getDefaultDisplay().getWidth(); //获取当前手机屏幕宽度
        linearLayoutManager = new LinearLayoutManager(this);
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL); //瀑布流布局
        state = LINEAR;
        // One list shared by both adapters, so rows appended in onResponse are present in
        // whichever view is shown.
        mDataList = new ArrayList<TListdata>();
        mAdapter = new Mainadapter(mDataList);
        mwaterfalladapter = new Waterfalladapter(mDataList, wdWidth);
        top_changeViewButtong = (LinearLayout) findViewById(R.id.Top_changeViewBtn);
        top_settingButton = (LinearLayout) findViewById(R.id.Top_setting);
        top_changeView = (ImageView) findViewById(R.id.Top_changeView);
        recyclerView = (RecyclerView) findViewById(R.id.home_recycler);
        top_changeViewButtong.setOnClickListener(this);
        top_settingButton.setOnClickListener(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        mwaterfalladapter.setOnItemClickListener(this);
        // The helper watches recyclerView; initPage supplies the page number for the first request
        // below.
        loadMoreHelper = new TRecyclerViewLoadMoreHelper(recyclerView);
        loadMoreHelper.setOnLoadMoreListener(this);
        initNet(loadMoreHelper.initPage());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResponse(TBaseResult<List<TListdata>> response) {
        // A response without data is ignored here, but onFinalizeResponse still runs the loading
        // reset.
        if (response.getData() != null) {
            mDataList.addAll(response.getData());
            // Compared once this page is appended. With a total of 40 and pages of 20, the first
            // response compares 20 with 40 and the second 40 with 40, so no page is asked past it.
            loadMoreHelper.isMore(mDataList.size() == response.getAllRow());
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onErrorResponse(TErrorEntity error) {

    }

    @Override
    public void onFinalizeResponse() {
        // Resets the helper's loading flag once a request finishes.
        loadMoreHelper.isLoading(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Top_changeViewBtn:   //点击切换布局按钮
                // The adapter is swapped before the layout manager, and the helper is told which
                // manager is now in use.
                if (state == LINEAR) {
                    state = STAGGEREDGRID;
                    top_changeView.setBackgroundResource(R.mipmap.ico_datu_off);
                    recyclerView.setAdapter(mwaterfalladapter);
                    recyclerView.setLayoutManager(staggeredGridLayoutManager);
                    loadMoreHelper.setLayoutManagerType(TRecyclerViewLoadMoreHelper.MANAGER_STAGGEREDGRIDLAYOUT);
                    mwaterfalladapter.notifyDataSetChanged();
                } else {
                    state = LINEAR;
                    top_changeView.setBackgroundResource(R.mipmap.ico_xiaotu_off);
                    recyclerView.setAdapter(mAdapter);
                    recyclerView.setLayoutManager(linearLayoutManager);
                    loadMoreHelper.setLayoutManagerType(TRecyclerViewLoadMoreHelper.MANAGER_LINEARLAYOUT);
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.Top_setting:    //点击设置按钮
                Intent intent = new Intent();
                intent.setClass(this, SettingActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadNextPage(int page) {
        // Called by the helper with the page to fetch; results return through onResponse.
        initNet(page);
    }

    private void initNet(int page) {
        // This activity is the listener, so the data arrives in onResponse, onErrorResponse and
        // onFinalizeResponse.
        TVillaAPI.getPicData(page, this);
    }

    /**
     * 主界面线性布局 点击事件
     *
     * @param position 图片位置
     * @param pfailname 图片地址
     * @param pid       图片id
     * @param pwidth    图片宽度
     * @param pheigth   图片高度
     * @param ptitle    图片标题
     */
    @Override
    public void onItemClick(int position, String pfailname, int pid, int pwidth, int pheigth, String ptitle) {
        // A single method serves both Mainadapter and Waterfalladapter taps, because their
        // listener interfaces share this signature. Of these extras, PicDetailActivity reads only
        // "position"; it takes the rest from TCachUtil.datas.
        Intent intent = new Intent();
        intent.putExtra("data", pfailname);
        intent.putExtra("pid", pid);
        intent.putExtra("pwidth", pwidth);
        intent.putExtra("pheigth", pheigth);
        intent.putExtra("ptitle", ptitle);
        intent.putExtra("position", position);
        // A snapshot: pages loaded here after the tap do not reach the open pager.
        TCachUtil.datas.clear();
        TCachUtil.datas.addAll(mDataList);
        intent.setClass(this, PicDetailActivity.class);
        startActivity(intent);
    }
}

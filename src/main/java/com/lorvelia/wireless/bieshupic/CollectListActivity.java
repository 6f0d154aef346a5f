/*
 * Shows the pictures saved in the local database as a two-column staggered grid, and opens the
 * picture pager when one is tapped. onCreate reads every saved row through
 * SqlOperation.queryAllSqlData into listdatas, which Waterfalladapter renders using the screen
 * width. A tap copies that same list into the shared TCachUtil.datas before starting
 * PicDetailActivity, because the detail screen builds its pages from that shared list and indexes
 * it with the passed position. The back button only finishes this screen.
 */
package com.lorvelia.wireless.bieshupic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.lorvelia.design.netsdk.entity.villa.TListdata;
import com.lorvelia.wireless.bieshupic.application.TCachUtil;
import com.lorvelia.wireless.bieshupic.database.SqlOperation;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏界面
 */
public class CollectListActivity extends AppCompatActivity implements Waterfalladapter.OnItemClickListener, View.OnClickListener {
    private WindowManager wm;       //窗口管理
    private int wdWidth;            //获取当前手机宽度参数
    private LinearLayout btn_fanhui;
    private RecyclerView recyclerView;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    private List<TListdata> listdatas;
    private Waterfalladapter waterfalladapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collectlist);
        wm = this.getWindowManager();
        // The width in pixels is handed to Waterfalladapter.
        wdWidth = wm.getDefaultDisplay().getWidth();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_collect);
        btn_fanhui = (LinearLayout) findViewById(R.id.btn_fanhui);
        listdatas = new ArrayList<TListdata>();
        // The database is read only here, so pictures collected or removed later appear once this
        // activity is created again.
        listdatas.addAll(SqlOperation.queryAllSqlData());
        // Two columns, scrolling vertically.
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        waterfalladapter = new Waterfalladapter(listdatas, wdWidth);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        recyclerView.setAdapter(waterfalladapter);
        waterfalladapter.setOnItemClickListener(this);
        btn_fanhui.setOnClickListener(this);
        waterfalladapter.notifyDataSetChanged();
    }

    /**
     * 瀑布流点击事件
     *
     * @param position 图片位置
     * @param pFilename 图片地址
     * @param Pid       图片id
     * @param PWidth    图片宽度
     * @param pHeight   图片高度
     * @param pTitle    图片标题
     */
    @Override
    public void onItemClick(int position, String pFilename, int Pid, int PWidth, int pHeight, String pTitle) {
        // The target given here is replaced by setClass below, so PicDetailActivity is what
        // starts.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("data", pFilename);
        intent.putExtra("pid", Pid);
        intent.putExtra("pwidth", PWidth);
        intent.putExtra("pheigth", pHeight);
        intent.putExtra("ptitle", pTitle);
        intent.putExtra("position", position);
        // Clear and copy in this order so that the shared list matches the list the tapped
        // position came from; PicDetailActivity does get(position) on it.
        TCachUtil.datas.clear();
        TCachUtil.datas.addAll(listdatas); //加入数据源
        intent.setClass(this, PicDetailActivity.class);
        // With this flag, an existing PicDetailActivity in the task is brought to the front
        // instead of a new one being created.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_fanhui:     //点击返回
                finish();
                break;
        }
    }
}

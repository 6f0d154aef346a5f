/*
 * Full-screen pager over the list left in TCachUtil.datas, opened at the "position" extra, with
 * buttons for back, download, collect and two web request pages. The list is copied once in
 * onCreate, and PicDetailAdapter builds one fragment per record. The collect icon and the
 * IFCOLLECT flag follow whether the current page's pid is in the database. They are set on
 * opening, checked again on every page change, and flipped by the collect button, which saves or
 * deletes the row through SqlOperation. Download and collect always act on
 * mViewPager.getCurrentItem(), not on the opening position.
 */
package com.lorvelia.wireless.bieshupic;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvelia.design.netsdk.entity.villa.TListdata;
import com.lorvelia.wireless.bieshupic.application.TCachUtil;
import com.lorvelia.wireless.bieshupic.database.SqlOperation;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看大图
 * ViewPager 实现查看大图
 */
public class PicDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private PicDetailAdapter mPicDetailAdapter; //adapter
    private ViewPager mViewPager;           //viewpager
    private List<TListdata> mDataList;        //关联数据源
    /**
     * The opening index, overwritten with the current page when collect is pressed.
     */
    private int position;
    private String picurl;//图片地址
    private int pid;//图片id
    private int pwidth;   //图片宽度
    private int pheigth;  //图片高度
    private String ptitle;//图片标题
    /**
     * Decides whether the collect button deletes or saves, so it must always match the icon shown.
     */
    private boolean IFCOLLECT = false; //判断是否收藏该图,默认否
    private SqlOperation sqlOperation;
    private int position1;
    private RelativeLayout layout_back;
    private RelativeLayout layout_collect;
    private RelativeLayout layout_download;
    private RelativeLayout layout_all_view;
    private ImageView img_collect;
    private TextView txt_RequestDesign;
    private TextView txt_RequestQuote;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        layout_all_view = (RelativeLayout) findViewById(R.id.Layout_picDetail);
        txt_RequestDesign = (TextView) findViewById(R.id.txt_id_RequestDesign); //申请免费设计
        txt_RequestQuote = (TextView) findViewById(R.id.txt_id_RequestQuote); //申请免费报价
        layout_back = (RelativeLayout) findViewById(R.id.id_back);
        layout_collect = (RelativeLayout) findViewById(R.id.id_collect);
        layout_download = (RelativeLayout) findViewById(R.id.id_download);
        img_collect = (ImageView) findViewById(R.id.img_collect);
        layout_back.setOnClickListener(this);
        layout_collect.setOnClickListener(this);
        layout_download.setOnClickListener(this);
        txt_RequestDesign.setOnClickListener(this);
        txt_RequestQuote.setOnClickListener(this);
        // Defaults to 0 when the extra is absent.
        position = getIntent().getIntExtra("position", 0);  //获取图片位置
        mDataList = new ArrayList<TListdata>();
        // If the cache is empty, mDataList stays empty and the get(position) calls below throw
        // IndexOutOfBoundsException.
        if (TCachUtil.datas.size() > 0)
            mDataList.addAll(TCachUtil.datas);
        // These fields start with the opening record; collect reads them again from the current
        // page before saving.
        picurl = mDataList.get(position).getFilename();
        pid = mDataList.get(position).getPid();
        pwidth = mDataList.get(position).getWidth();
        pheigth = mDataList.get(position).getHeight();
        ptitle = mDataList.get(position).getTitle();
        mPicDetailAdapter = new PicDetailAdapter(getSupportFragmentManager(), mDataList); //关联数据源
        mViewPager = (ViewPager) findViewById(R.id.ViewPager_pic);
        mViewPager.setAdapter(mPicDetailAdapter);
        mViewPager.setCurrentItem(position); //设置当前图片位置
        // sqlOperation is created only after this listener is added. That works because
        // setCurrentItem above runs before the listener is attached, and later swipes come after
        // onCreate.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {    //viewPager滑动监听,判断数据库中是否收藏该图片
                // Each branch sets both the flag and the icon, so the two stay in step.
                if (sqlOperation.querySqlData(mDataList.get(position).getPid())) {
                    IFCOLLECT = true;
                    img_collect.setBackgroundResource(R.mipmap.btn_collect_white_pressed);
                } else {
                    img_collect.setBackgroundResource(R.mipmap.btn_collect_white);
                    IFCOLLECT = false;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        sqlOperation = new SqlOperation();
        // Only the collected case is handled. Otherwise IFCOLLECT keeps its false default and the
        // icon stays as the layout sets it.
        if (sqlOperation.querySqlData(mDataList.get(position).getPid())) {
            IFCOLLECT = true;
            img_collect.setBackgroundResource(R.mipmap.btn_collect_white_pressed);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_back:        //返回上一个界面
                finish();
                break;
            case R.id.id_download:
                //点击下载图片
                ToolUtil.downloadImage(this, mDataList.get(mViewPager.getCurrentItem()).getFilename());
                break;
            case R.id.id_collect:  //收藏事件
                if (IFCOLLECT) {
                    position = mViewPager.getCurrentItem();
                    pid = mDataList.get(position).getPid();
                    // Deletes by the pid of the page now shown, then switches the icon and flag
                    // back to not collected.
                    sqlOperation.delectSqlData(this, pid);
                    img_collect.setBackgroundResource(R.mipmap.btn_collect_white);
                    IFCOLLECT = false;
                } else {
                    // Every field is read again from the current page because they may still hold
                    // the opening record. Note that saveSqlData takes height before width.
                    position = mViewPager.getCurrentItem();
                    picurl = mDataList.get(position).getFilename();
                    pid = mDataList.get(position).getPid();
                    pwidth = mDataList.get(position).getWidth();
                    pheigth = mDataList.get(position).getHeight();
                    ptitle = mDataList.get(position).getTitle();
                    sqlOperation.saveSqlData(this, pid, picurl, ptitle, pheigth, pwidth);
                    img_collect.setBackgroundResource(R.mipmap.btn_collect_white_pressed);
                    IFCOLLECT = true;
                }
                break;
            case R.id.txt_id_RequestQuote:  //申请免费报价
                // Opens TCommWebActivity with a fixed address and title for the quote request.
                TCommWebActivity.start(this, "http://m.homedecor.example/yezhu/zxbj.php?&appversion=2.5.6&systemversion=21&fromnewapp=1&fromapp=app&pro_s_sourceid=1&device_src=3&ptag=30141_2_11_357", "申请免费报价");
                break;
            case R.id.txt_id_RequestDesign: //申请免费设计
                // Same as above, for the design request page.
                TCommWebActivity.start(this, "http://m.homedecor.example/sz/zb/index2.html?appversion=2.5.6&systemversion=21&fromapp=app&ptag=30141_2_12_356", "申请免费设计");
                break;
            default:
                break;
        }
    }



}

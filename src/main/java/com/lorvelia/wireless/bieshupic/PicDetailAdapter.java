/*
 * FragmentPagerAdapter that gives the detail pager one PicDetailFragment per record, built from
 * that record's filename. It keeps the activity's list by reference, so the page count always
 * equals the list size.
 */
package com.lorvelia.wireless.bieshupic;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lorvelia.design.netsdk.entity.villa.TListdata;

import java.util.List;

/**
 * 图片详情 适配器  继承自FragmentPagerAdapter
 */
public class PicDetailAdapter extends FragmentPagerAdapter {

    protected Context context;
    private List<TListdata> mDataList;

    public PicDetailAdapter(FragmentManager fm, List<TListdata> mDataList) {
        super(fm);
        this.mDataList = mDataList;
    }

    @Override
    public Fragment getItem(int position) {
        return PicDetailFragment.newInstance(mDataList.get(position).getFilename());
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }
}

/*
 * Tracks paging for a RecyclerView and asks a listener for the next page as the user scrolls
 * toward the end of the loaded data. The constructor registers a scroll listener on the given
 * view. Each scroll finds the last visible position and, when it hits a trigger point, advances
 * mPage, sets the loading flag and calls onLoadNextPage. The caller must call isLoading(false)
 * when the page arrives or no further pages are requested, and can undo the advance with
 * pageGoBack. setLayoutManagerType must match the view's layout manager, because positions are
 * read by casting to it.
 */
package com.lorvelia.wireless.bieshupic;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public class TRecyclerViewLoadMoreHelper {
    public static final int NO_NETWORK = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;
    /**
     * Rows per page; the mid-page trigger in onScrolled assumes each page adds this many rows.
     */
    public static final int PAGE_SIZE = 30;
    public static final int MANAGER_LINEARLAYOUT = 3;
    public static final int MANAGER_STAGGEREDGRIDLAYOUT = 4;
    /**
     * Page numbers start at 1 and grow by one for each request.
     */
    public int mPage;

    private RecyclerView mRecyclerView;
    private boolean isLoading;

    /**
     * While this is true, no further page is requested.
     */
    private boolean isMore;
    private OnLoadMoreListener mOnLoadMoreListener;
    private int mType = MANAGER_LINEARLAYOUT;
    private int[] info;

    public TRecyclerViewLoadMoreHelper(RecyclerView recyclerView) {
        this.mRecyclerView = recyclerView;
        init();
    }

    private void init() {
        mPage = 1;

        //添加滑动到底部加载监听
        mRecyclerView.addOnScrollListener(new LoadMoreScroll());
        info = new int[2];
    }

    public int initPage() {
        mPage = 1;
        return mPage;
    }

    public void pageGoBack() {
        // Stops at zero, so repeated calls never make the page negative.
        if (mPage != 0)
            mPage -= 1;
    }

    public int getPage() {
        return mPage;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener l) {
        this.mOnLoadMoreListener = l;
    }

    public void isLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public void isMore(boolean isMore) {
        this.isMore = isMore;
    }

    // Without a context the network is reported as wifi
    public static int checkNetwork(Context context) {
        // Wifi is checked first, so a device connected to both wifi and mobile reports
        // NETWORK_WIFI.
        int netType = NETWORK_WIFI;
        if (null != context) {
            ConnectivityManager cm = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifiNetInfo != null && wifiNetInfo.isConnected()) {
                netType = NETWORK_WIFI;
            } else {
                NetworkInfo mobileNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (mobileNetInfo != null && mobileNetInfo.isConnected()) {
                    netType = NETWORK_MOBILE;
                } else {
                    netType = NO_NETWORK;
                }
            }
        }
        return netType;
    }

    public void setLayoutManagerType(int type) {
        this.mType = type;
    }

    /**
     * A staggered grid reports one last position per span, and the largest is the bottom-most
     * item; an empty array leaves Integer.MIN_VALUE.
     */
    private int getMaxPosition(int[] positions) {
        int maxPosition = Integer.MIN_VALUE;
        int size = positions.length;
        for (int i = 0; i < size; i++) {
            maxPosition = Math.max(maxPosition, positions[i]);
        }
        return maxPosition;
    }

    public interface OnLoadMoreListener {
        void onLoadNextPage(final int page);
    }

    public class LoadMoreScroll extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

            int totalItemCount = layoutManager.getItemCount();

            //lastVisibleItem为可视区域底部的item position
            int lastVisibleItem = 0;
            // For any type other than the two constants, lastVisibleItem stays 0.
            if (mType == MANAGER_LINEARLAYOUT) {
                lastVisibleItem = ((LinearLayoutManager) layoutManager)
                        .findLastVisibleItemPosition();
            } else if (mType == MANAGER_STAGGEREDGRIDLAYOUT) {
                int[] lastPositions = ((StaggeredGridLayoutManager) layoutManager)
                        .findLastVisibleItemPositions
                                (new int[((StaggeredGridLayoutManager) layoutManager)
                                        .getSpanCount()]);
                lastVisibleItem = getMaxPosition(lastPositions);

            }

            // Fires at the middle of the newest page or at the very last item. With mPage 1 the
            // trigger is 0 * 30 + 15 = 15, and with mPage 2 it is 45, so the next page is
            // requested before the end is reached. It also needs no load in flight, isMore false,
            // a network and a listener.
            if ((lastVisibleItem == (mPage - 1) *
                    PAGE_SIZE + (PAGE_SIZE / 2) || lastVisibleItem == totalItemCount - 1)
                    && !isMore && !isLoading && checkNetwork(recyclerView.getContext())
                    != NO_NETWORK && mOnLoadMoreListener != null) {
                // The page is advanced before the callback, so the listener receives the number of
                // the page to fetch.
                mPage += 1;
                isLoading = true;

                mOnLoadMoreListener.onLoadNextPage(mPage);

            }

        }
    }

}

/*
 * One pager page that shows a single picture in a zoomable GestureImageView; tapping it hides or
 * shows the host activity's top bar and bottom toolbar. newInstance stores the picture address
 * under "pic", and onCreateView reads it back to start loading. The progress bar is hidden only
 * when loading completes. The bars are looked up in the activity's layout, not in this fragment's,
 * so every page toggles the same two views, and bars hidden on one page stay hidden on the next.
 */
package com.lorvelia.wireless.bieshupic;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.lorvelia.wireless.bieshupic.gestureImageView.GestureImageView;
import com.lorvelia.wireless.bieshupic.application.TCoreFactory;
import com.lorvelia.wireless.bieshupic.imgloader.TIImageLoader;
import com.lorvelia.wireless.bieshupic.imgloader.TOnLoadingListener;

/**
 * 图片详情 Fragment
 */
public class PicDetailFragment extends Fragment implements View.OnClickListener {

    private LinearLayout Linear_bottom;  //下方工具条
    private GestureImageView gestureImageView; //大图view
    private RelativeLayout layout_top; //顶部标题栏
    private ProgressBar progressBar;
    private TIImageLoader imageLoader;


    /**
     * The address goes into the arguments bundle, which the system keeps when it recreates the
     * fragment through the no-argument constructor.
     */
    public static PicDetailFragment newInstance(String pic) {
        final PicDetailFragment fragment = new PicDetailFragment();
        Bundle args = new Bundle();
        args.putString("pic", pic);
        fragment.setArguments(args);
        return fragment;
    }

    public PicDetailFragment() {
        // The loader is fetched in the constructor, so it is also present when the system
        // recreates the fragment.
        imageLoader = TCoreFactory.newInstance().getImageLoader();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_vewpager, container, false);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        gestureImageView = (GestureImageView) rootView.findViewById(R.id.DetailPic_ImageView);
        // Of the loader callbacks, only completion does anything: if loading fails or is
        // cancelled, the progress bar stays visible.
        imageLoader.loadNormalImage(getArguments().getString("pic"), gestureImageView, new TOnLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }

            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {

            }
        });
        gestureImageView.setOnClickListener(this);
        // This lookup needs the host's content view to be set already. PicDetailActivity does this
        // before it attaches the pager adapter.
        layout_top = (RelativeLayout) getActivity().findViewById(R.id.Relative_top);
        Linear_bottom = (LinearLayout) getActivity().findViewById(R.id.Linear_bottom);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // The top bar's visibility decides the direction, and the bottom bar is always set to the
        // same state.
        if (layout_top.getVisibility() == View.VISIBLE) {
            layout_top.setVisibility(View.GONE);
            Linear_bottom.setVisibility(View.GONE);
            Animation Top_animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_to_top);
            Animation bottom_animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_to_bottom);
            Linear_bottom.startAnimation(bottom_animation);
            layout_top.startAnimation(Top_animation);
        } else {
            layout_top.setVisibility(View.VISIBLE);
            Linear_bottom.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_top);
            layout_top.startAnimation(animation);
            Animation bottom_animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_bottom);
            Linear_bottom.startAnimation(bottom_animation);
        }
    }


}

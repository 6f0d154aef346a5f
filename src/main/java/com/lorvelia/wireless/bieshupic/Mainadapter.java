/*
 * RecyclerView adapter for the single-column list. Each row shows a record's title and its
 * picture, loaded by the image loader taken from TCoreFactory. It keeps the caller's list by
 * reference, so the caller adds rows and then calls notifyDataSetChanged. A row tap passes the
 * record's fields to the registered OnItemClickListener.
 */
package com.lorvelia.wireless.bieshupic;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvelia.design.netsdk.entity.villa.TListdata;
import com.lorvelia.wireless.bieshupic.application.TCoreFactory;
import com.lorvelia.wireless.bieshupic.imgloader.TIImageLoader;

import java.util.List;

/**
 * 列表界面适配器
 */
public class Mainadapter extends RecyclerView.Adapter<Mainadapter.MyViewHolder> {
    /**
     * The caller's list itself, not a copy.
     */
    private List<TListdata> mDataList;
    private TIImageLoader imageLoader;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position, String filename, int pid, int width, int height, String title); //点击事件
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public Mainadapter(List<TListdata> list) {
        this.mDataList = list;
        imageLoader = TCoreFactory.newInstance().getImageLoader();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.text.setText(mDataList.get(position).getTitle());
        // The placeholder colour is set first so that a recycled row does not show its previous
        // picture while the new one loads.
        holder.image.setImageResource(R.color.pic_bg_color);
        imageLoader.loadNormalImage(mDataList.get(position).getFilename(), holder.image);
        // The reported position is read from the holder at click time, while the fields come from
        // the position captured at bind time. The two agree as long as the rows are rebound after
        // each list change.
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until a listener is set, taps do nothing.
                if (mOnItemClickListener != null)
                    mOnItemClickListener.onItemClick(holder.getLayoutPosition(), mDataList.get(position).getFilename(), mDataList.get(position).getPid(), mDataList.get(position).getWidth(), mDataList.get(position).getHeight(), mDataList.get(position).getTitle());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }


    /**
     * Looks up the three views once per inflated row so that binding does not search again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView text;
        LinearLayout linearLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.list_LinearLayout);
            image = (ImageView) itemView.findViewById(R.id.list_image);
            text = (TextView) itemView.findViewById(R.id.list_textview);
        }
    }
}

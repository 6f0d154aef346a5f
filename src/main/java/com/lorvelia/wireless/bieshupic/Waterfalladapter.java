/*
 * Binds TListdata entries into a waterfall of rounded images. Each image's height comes from the
 * entry's own width and height, so the picture keeps its aspect ratio at a fixed column width. The
 * two-argument constructor sets the column width once; the one-argument constructor leaves it 0,
 * which gives zero-height images. Each image shows a placeholder colour first, and then the shared
 * loader fills it from the filename. A tap passes the entry's position, filename, pid, size and
 * title to the listener.
 */
package com.lorvelia.wireless.bieshupic;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lorvelia.design.netsdk.entity.villa.TListdata;
import com.lorvelia.wireless.bieshupic.application.TCoreFactory;
import com.lorvelia.wireless.bieshupic.imgloader.TIImageLoader;
import com.lorvelia.wireless.bieshupic.roundedimage.RoundedImageView;

import java.util.List;

public class Waterfalladapter extends RecyclerView.Adapter<Waterfalladapter.MyViewHolder> {
    private List<TListdata> mDataList;


    private Context context;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Holds the column width that the two-argument constructor computes from the window width.
     */
    private int columnWidth;
    private TIImageLoader imageLoader;

    public interface OnItemClickListener {
        void onItemClick(int position, String imgurl, int sid, int width, int height, String title);
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }


    public Waterfalladapter(List<TListdata> mDataList) {
        this.mDataList = mDataList;
        imageLoader=TCoreFactory.newInstance().getImageLoader();
    }

    public Waterfalladapter(List<TListdata> data, int window_Width) {
        this.mDataList = data;
        imageLoader=TCoreFactory.newInstance().getImageLoader();
        // Example: a 1080-pixel window gives (1080 - 108) / 2 = 486 pixels per column.
        this.columnWidth = (window_Width - 108) / 2;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new MyViewHolder(LayoutInflater.
                from(parent.getContext()).inflate(R.layout.waterfall_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.image.getLayoutParams();
        lp.height = mDataList.get(position).getHeight();
        // This uses integer maths: a 600 by 800 entry at column width 486 gets 486 * 800 / 600 =
        // 648. A stored width of 0 throws ArithmeticException.
        lp.height = columnWidth * mDataList.get(position).getHeight() / mDataList.get(position)
                .getWidth();
        holder.image.setLayoutParams(lp);
        holder.image.setCornerRadius(8.0F);
        // Resetting to the placeholder colour stops a recycled view from showing the previous
        // row's picture while the new one loads.
        holder.image.setImageResource(R.color.pic_bg_color);
        imageLoader.loadNormalImage(mDataList.get(position).getFilename(), holder.image);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // pos is the holder's current layout position, while the entry fields below
                    // come from the position captured at bind time.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(pos, mDataList.get(position).getFilename(),
                            mDataList.get(position).getPid(),
                            mDataList.get(position).getWidth(),
                            mDataList.get(position).getHeight(),
                            mDataList.get(position).getTitle());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView image;

        public MyViewHolder(View itemView) {
            super(itemView);
            image = (RoundedImageView) itemView.findViewById(R.id.waterfall_image);
            image.setTag(R.color.pic_bg_color);
        }
    }


}

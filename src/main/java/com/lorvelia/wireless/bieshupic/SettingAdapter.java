/*
 * Shows a list of TSettingAppdata entries in a RecyclerView, each row with a name, a description
 * and an icon fetched through the shared image loader. The constructor keeps a reference to the
 * caller's list, so the caller changes rows by editing that list and notifying the adapter.
 * Tapping a row hands that entry's link to the listener set through setOnItemClickListener; with
 * no listener set, taps do nothing.
 */
package com.lorvelia.wireless.bieshupic;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvelia.design.netsdk.entity.villa.TSettingAppdata;
import com.lorvelia.wireless.bieshupic.application.TCoreFactory;
import com.lorvelia.wireless.bieshupic.imgloader.TIImageLoader;

import java.util.List;

public class SettingAdapter
        extends RecyclerView.Adapter<SettingAdapter.SettingViewHolder> {
    private List<TSettingAppdata> mDatasList;

    /**
     * Receives the link string of the tapped entry; the adapter does not open the link itself.
     */
    public interface OnItemClickListener {
        void onItemClick(String link);
    }


    private TIImageLoader imageLoader;
    private OnItemClickListener mOnItemClickListener;

    public SettingAdapter(List<TSettingAppdata> mDatas) {
        this.mDatasList = mDatas;
        // The loader comes from the TCoreFactory singleton, so every adapter shares one loader
        // instance.
        imageLoader = TCoreFactory.newInstance().getImageLoader();
    }

    public void setOnItemClickListener(OnItemClickListener monItemClickListener) {
        this.mOnItemClickListener = monItemClickListener;
    }

    @Override
    public SettingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SettingViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.setting_item_recycle, parent, false));
    }

    @Override
    public void onBindViewHolder(SettingViewHolder holder, final int position) {


        holder.txt_appname.setText(mDatasList.get(position).getAppname());
        holder.txt_appdesc.setText(mDatasList.get(position).getAppdesc());
        holder.txt_appname.setText(mDatasList.get(position).getAppname());
        imageLoader.loadNormalImage(mDatasList.get(position).getIcon(), holder.img_appico);
        // The listener field is read when the tap happens, not at bind time, so a listener set
        // after binding still receives taps.
        holder.layout_app.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(mDatasList.get(position).getLink());
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatasList.size();
    }

    /**
     * Looks up the four row views once per inflated row, so rebinding a recycled row skips
     * repeated findViewById calls.
     */
    class SettingViewHolder extends RecyclerView.ViewHolder {
        ImageView img_appico;
        TextView txt_appname;
        TextView txt_appdesc;
        LinearLayout layout_app;

        public SettingViewHolder(View itemView) {
            super(itemView);
            img_appico = (ImageView) itemView.findViewById(R.id.img_setting_item_ico);
            txt_appname = (TextView) itemView.findViewById(R.id.txt_setting_item_appName);
            txt_appdesc = (TextView) itemView.findViewById(R.id.txt_setting_item_appDesc);
            // layout_app is the whole row's tap target, not just the icon or text.
            layout_app = (LinearLayout) itemView.findViewById(R.id.layout_setting_app_recommend);
        }
    }
}

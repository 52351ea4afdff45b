/*
 * Shows the devices for UIDeviceList in a RecyclerView. Each row has a device type label and a
 * picture, and rows of view type 1 also get a background colour. Each device's viewType is also
 * its RecyclerView item type, and it picks one of two row layouts. Tapping a row passes its
 * position to the activity's onItemClick. Tapping the init button opens UIDeviceChoose with the
 * isNeedBackMain flag and finishes the list screen.
 */
package com.bramelin.mobile.activity.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.R;
import com.bramelin.mobile.activity.machines.UIDeviceList;
import com.bramelin.mobile.ui.binddevice.UIDeviceChoose;
import com.ng8.mobile.utils.device.DeviceInfo2;

import java.util.List;

public class AdptDeviceList extends RecyclerView.Adapter<AdptDeviceList.ViewHolder> {

    public static final int RESULT_CODE = 807631;
    private UIDeviceList mActivity;
    private List<DeviceInfo2> mDataList;
    private boolean needInitDev = true;
    private boolean isNeedBackMain;
    /**
     * Overwritten on every bind, so it holds the item bound most recently, not the tapped one.
     */
    private DeviceInfo2 bean;

    public AdptDeviceList(UIDeviceList mActivity, List<DeviceInfo2> devizeInfos){
        super();
        this.mActivity = mActivity;
        this.mDataList = devizeInfos;
    }

    /**
     * The flag is read when the init button is tapped and sent as the "isNeedBackMain" extra, so
     * set it before any taps.
     */
    public void setNeedBackFlag(boolean flag){
        isNeedBackMain = flag;
    }

    @Override
    public int getItemViewType(int position) {
        // The item type comes from the device itself: 0 selects adapter_device_list, and any other
        // value selects adapter_device_list_1.
        return mDataList.get(position).getViewType();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Both layouts must contain every view id that ViewHolder binds, because binding throws
        // when a required view is missing.
        if(viewType == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_device_list,parent , false);
        }else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_device_list_1,parent , false);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bean = mDataList.get(position);
        // Only rows of type 1 get a colour; getBgColor must return a colour resource id, or
        // getColor throws Resources.NotFoundException.
        if(1 == bean.getViewType()){
            holder.rlRoot.setBackgroundColor(mActivity.getResources().getColor(bean.getBgColor()));
        }
        holder.tvDeviceType.setText(bean.getDeviceType());
        // getImageRes is used as a drawable resource id for the picture's background.
        holder.ivDevicePic.setBackgroundResource(bean.getImageRes());
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public class ViewHolder extends  RecyclerView.ViewHolder{
        @BindView(R.id.ll_device_right)
        View llRight;
        @BindView(R.id.rl_device_root)
        RelativeLayout rlRoot;
        @BindView(R.id.iv_device_pic)
        ImageView ivDevicePic;
        @BindView(R.id.rl_device_container)
        RelativeLayout rlContainer;
        @BindView(R.id.tv_device_type)
        TextView tvDeviceType;
        @BindView(R.id.tv_device_support)
        TextView tvDeviceSupport;
        @BindView(R.id.btn_device_init)
        Button btnInit;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
            // Holders are never reused for another position, so a background colour from a type 1
            // row cannot leak into another row.
            setIsRecyclable(false);
        }
        @OnClick({R.id.rl_device_root , R.id.btn_device_init})
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // The position is read once and used only by the row-root case.
            int position = getAdapterPosition();
            Intent intent = new Intent();
            switch (v.getId()){
                case R.id.btn_device_init:
                    intent.setClass(mActivity, UIDeviceChoose.class);
                    intent.putExtra("isNeedBackMain",isNeedBackMain);
                    VdsAgent.startActivity(mActivity, intent);
                    // The list screen finishes right after starting the chooser, so going back
                    // from the chooser does not return to this list.
                    mActivity.finish();
                    break;
                case R.id.rl_device_root:
                    mActivity.onItemClick(position);
                    break;
            }
        }
    }

}

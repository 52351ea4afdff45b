/*
 * Lists the devices that UIDeviceChoose reports. Each row shows the device name, and the selected
 * row also shows a spinning loading icon. addDevize appends a device unless one with an equal id
 * is already listed, and clear empties the list. Tapping a row sets viewType 1 on that device
 * alone and 0 on the rest, calls the activity's onItemClick with the position, then redraws so the
 * spinner moves to the tapped row. Every spinning row shares the one RotateAnimation.
 */
package com.bramelin.mobile.activity.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.R;
import com.bramelin.mobile.ui.binddevice.UIDeviceChoose;
import com.ng8.mobile.utils.device.DeviceInfo2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AdptDeviceChoose extends RecyclerView.Adapter<AdptDeviceChoose.ViewHolder>{
    private Activity mActivity;
    /**
     * viewType 1 on an entry marks it as the selected row, whose loading icon spins.
     */
    public List<DeviceInfo2> mDataList = new ArrayList<>();
    /**
     * One full turn around the view's own centre; the constructor sets it to one second and
     * repeats it without end.
     */
    private RotateAnimation mRaImage = new RotateAnimation(0f ,360f ,
            Animation.RELATIVE_TO_SELF ,0.5f ,Animation.RELATIVE_TO_SELF ,0.5f);

    private UIDeviceChoose mUIDeviceChoose;
    /**
     * mActivity and mUIDeviceChoose both hold the same activity object.
     */
    public AdptDeviceChoose( UIDeviceChoose activity) {
        mRaImage.setDuration(1000);
        mRaImage.setRepeatCount(Animation.INFINITE);
        mActivity = activity;
        mUIDeviceChoose = activity;
    }

    public void clear() {
        mDataList.clear();
        this.notifyDataSetChanged();
    }

    /**
     * With ids A and B listed, adding B finds a match and adds nothing, while adding C appends it.
     * Entries with a null id never count as a match, so a device with a null id is always
     * appended. A null info is never added, but the adapter is still notified.
     */
    public void addDevize(DeviceInfo2 info) {
        boolean flag = false;
        if(!mDataList.isEmpty()){
            // The loop does not stop at the first match; it always scans the whole list.
            for(int i = 0;i < mDataList.size();i++){
                DeviceInfo2 bean = mDataList.get(i);
                if(bean.getId() == null || info == null) {
                    continue;
                }
                if(bean.getId().equals(info.getId())){
                    flag = true;
                }
            }
        }
        if(!flag){
            if(info != null){
                mDataList.add(info);
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * No bounds check: a position out of range throws IndexOutOfBoundsException.
     */
    public DeviceInfo2 getDevizeInfo(int position) {
        return mDataList.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_device_choose, parent , false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // viewType 1 shows the icon and starts the shared spin; any other value hides it and stops
        // the animation.
        if(mDataList.get(position).getViewType() == 1){
            holder.ivLoading.setVisibility(View.VISIBLE);
            holder.ivLoading.startAnimation(mRaImage);
        }else {
            holder.ivLoading.setVisibility(View.GONE);
            holder.ivLoading.clearAnimation();
        }
        holder.tvDeviceName.setText(mDataList.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_device_name)
        public TextView tvDeviceName;
        @BindView(R.id.iv_loading)
        public ImageView ivLoading;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
        @OnClick(R.id.rl_device_root)
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            switch (v.getId()){
                case R.id.rl_device_root:
                    // Returns early when the holder is no longer bound to a position, for example
                    // after clear runs during a pending click.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) break;
                    // Resets every entry first, so at most one device has viewType 1 afterwards.
                    Iterator<DeviceInfo2> iterator = mDataList.iterator();
                    while (iterator.hasNext()) {
                        iterator.next().setViewType(0);
                    }
                    mDataList.get(getAdapterPosition()).setViewType(1);
                    if(mActivity instanceof  UIDeviceChoose){
                        mUIDeviceChoose.onItemClick(getAdapterPosition());
                    }
                    // A full refresh redraws both the old and the new selected row, so the spinner
                    // moves between them.
                    AdptDeviceChoose.this.notifyDataSetChanged();
                    break;
            }
        }
    }

}

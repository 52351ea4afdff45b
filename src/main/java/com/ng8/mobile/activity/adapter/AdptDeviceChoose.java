/*
 * Backs the device-choice screen. It keeps its own list of DeviceInfo2 entries, filled through
 * clearDevices and addDevice, and shows each device's name, with a spinning loading image on any
 * entry whose view type is 1. A row tap marks that entry as the only one with type 1, reports the
 * position to the UIDeviceChoose screen and redraws the list. One RotateAnimation instance is
 * shared by every row that shows the spinner.
 */
package com.ng8.mobile.activity.adapter;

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

import com.ng8.mobile.R;
import com.ng8.mobile.ui.binddevice.UIDeviceChoose;
import com.ng8.mobile.utils.device.DeviceInfo2;

import java.util.ArrayList;
import java.util.List;

public class AdptDeviceChoose extends RecyclerView.Adapter<AdptDeviceChoose.ViewHolder> {
    public List<DeviceInfo2> devices;
    private Activity activity;
    private UIDeviceChoose chooseView;
    /**
     * A full turn about the view's own centre, with the pivot at half its width and half its
     * height. The constructor makes it last 1000 ms and repeat forever.
     */
    private RotateAnimation loadingAnimation = new RotateAnimation(0.0f, 360f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f);

    public AdptDeviceChoose(UIDeviceChoose chooseView) {
        loadingAnimation.setDuration(1000);
        loadingAnimation.setRepeatCount(Animation.INFINITE);
        this.devices = new ArrayList<>();
        this.activity = chooseView;
        this.chooseView = chooseView;
    }

    public void clearDevices() {
        devices.clear();
        notifyDataSetChanged();
    }

    // Adds the device unless one with the same id is already listed
    public void addDevice(DeviceInfo2 device) {
        boolean exists = false;
        if (!devices.isEmpty()) {
            for (DeviceInfo2 deviceInfo2 : devices) {
                // An entry with a null id never counts as a duplicate, so several devices with
                // null ids can all be added.
                if (deviceInfo2.getId() != null && device != null && deviceInfo2.getId().equals(device.getId())) {
                    exists = true;
                }
            }
        }
        // A null device is skipped, but notifyDataSetChanged still runs and redraws every row.
        if (!exists && device != null) devices.add(device);
        notifyDataSetChanged();
    }

    public DeviceInfo2 getDevice(int position) {
        // Throws IndexOutOfBoundsException for any position outside 0 to size minus 1.
        return devices.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_device_choose, parent, false);
        final ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Rows are rebound on each notifyDataSetChanged. clearAnimation on rows that are not
        // selected stops a spinner left over from an earlier selection on a reused holder.
        if (devices.get(position).getViewType() == 1) {
            holder.ivLoading.setVisibility(View.VISIBLE);
            holder.ivLoading.startAnimation(loadingAnimation);
        } else {
            holder.ivLoading.setVisibility(View.GONE);
            holder.ivLoading.clearAnimation();
        }
        holder.tvDeviceName.setText(devices.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_device_name)
        public TextView tvDeviceName;
        @BindView(R.id.iv_loading)
        public ImageView ivLoading;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.rl_device_root)
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_device_root:
                    // NO_POSITION (-1) while a layout change is pending: get(-1) would throw.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) break;
                    // Resetting every entry to 0 before setting the tapped one to 1 keeps at most
                    // one spinner. For example, tapping row 2 after row 0 clears row 0's flag and
                    // sets row 2's.
                    for (DeviceInfo2 deviceInfo2 : devices) {
                        deviceInfo2.setViewType(0);
                    }
                    devices.get(getAdapterPosition()).setViewType(1);
                    // activity and chooseView are the same object, both taken from the
                    // constructor, so this check passes whenever chooseView is non-null.
                    if (activity instanceof UIDeviceChoose) {
                        chooseView.onItemClick(getAdapterPosition());
                    }
                    notifyDataSetChanged();
                default:
                    break;
            }
        }
    }
}

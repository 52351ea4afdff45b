/*
 * Lists device models for UIDeviceList. It picks one of two row layouts per entry from the entry's
 * view type and shows its type text and picture, with a background colour on type-1 rows. Tapping
 * a row root passes its position to the activity's onItemClick. Tapping the init button opens
 * UIDeviceChoose with the needBackMain and isMember flags as extras and finishes the list
 * activity. The two flags must be set through their setters before a tap for the extras to carry
 * them.
 */
package com.ng8.mobile.activity.adapter;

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

import com.ng8.mobile.R;
import com.ng8.mobile.activity.machines.UIDeviceList;
import com.ng8.mobile.ui.binddevice.UIDeviceChoose;
import com.ng8.mobile.utils.device.DeviceInfo2;

import java.util.List;

public class AdptDeviceList extends RecyclerView.Adapter<AdptDeviceList.ViewHolder> {
    public static final int REQUEST_CODE = 807631;
    private List<DeviceInfo2> devices;
    private DeviceInfo2 selectedDevice;

    private boolean enabled = true;
    private boolean needBackMain;
    private boolean isMember;
    private UIDeviceList deviceListActivity;

    public AdptDeviceList(UIDeviceList deviceListActivity, List<DeviceInfo2> devices) {
        this.deviceListActivity = deviceListActivity;
        this.devices = devices;
    }

    public void setNeedBackMain(boolean tag) {
        needBackMain = tag;
    }

    public void setMember(boolean member) {
        this.isMember = member;
    }

    @Override
    public int getItemViewType(int position) {
        // The value returned here becomes the viewType passed to onCreateViewHolder: 0 picks
        // adapter_device_list, and any other value picks adapter_device_list_1.
        return devices.get(position).getViewType();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType == 0 ? R.layout.adapter_device_list : R.layout.adapter_device_list_1, parent, false);
        final ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each bind overwrites selectedDevice, so it holds the most recently bound entry rather
        // than an entry the user chose.
        selectedDevice = devices.get(position);
        if (1 == selectedDevice.getViewType()) {
            // getBgColor must return a colour resource id. Rows of other types keep their layout's
            // background.
            holder.rlRoot.setBackgroundColor(deviceListActivity.getResources().getColor(selectedDevice.getBgColor()));
        }
        holder.tvDeviceType.setText(selectedDevice.getDeviceType());
        holder.ivDevicePic.setBackgroundResource(selectedDevice.getImageRes());
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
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
            ButterKnife.bind(this, view);
            setIsRecyclable(false);
        }

        @OnClick({R.id.rl_device_root, R.id.btn_device_init})
        public void onClick(View v) {
            // Read at click time. When no adapter position is available it is
            // RecyclerView.NO_POSITION (-1), and that value is passed unchanged to onItemClick.
            int i = getAdapterPosition();
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.rl_device_root:
                    deviceListActivity.onItemClick(i);
                    break;
                case R.id.btn_device_init:
                    intent.setClass(deviceListActivity, UIDeviceChoose.class);
                    intent.putExtra("isNeedBackMain", needBackMain);
                    intent.putExtra("ismember", isMember);
                    deviceListActivity.startActivity(intent);
                    // The list activity finishes right after starting UIDeviceChoose, so the
                    // chooser takes its place in the back stack.
                    deviceListActivity.finish();
                    break;
                default:
                    break;
            }
        }
    }
}

/*
 * Lists the user's devices and starts a link to the one tapped. Each row shows the model, serial
 * number, a link icon marked red when the row's MAC matches the saved device address, a model
 * picture, and an activity flag that depends on the saved rate. A tap checks that the model is
 * supported and not already connected. linkDevice then saves the device to AppPreferences and
 * either opens UIDeviceChoose when the device has no MAC, or waits half a second and calls
 * CommonUtils.promptOpenBluetooth.
 */
package com.ng8.mobile.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvito.reactive.EmptySubscriber;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.activity.machines.UIBindList;
import com.ng8.mobile.ui.binddevice.UIDeviceChoose;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.device.ConnectType;
import com.ng8.mobile.utils.device.DeviceInfo2;
import com.ng8.mobile.utils.device.DeviceType;
import com.ng8.okhttp.responseBean.FindDeviceInfoBean;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Title:绑定列表 Description:
 */

public class AdptBindList extends RecyclerView.Adapter {

    private List<FindDeviceInfoBean> devices;
    /**
     * Keys are upper case and are matched against the upper-cased device type; several models
     * share one picture, such as M18 with LD18, or M35P with M35.
     */
    private Map<String, Integer> deviceIconMap = new HashMap<String, Integer>();
    private UIBindList activity;
    private String discountRate;

    public AdptBindList(UIBindList activity, List<FindDeviceInfoBean> devices) {
        deviceIconMap.put("TY633", R.drawable.img_ty633);
        deviceIconMap.put("TYHESTIA711", R.drawable.img_ty711);
        deviceIconMap.put("MP46", R.drawable.img_ty711);
        deviceIconMap.put("M7", R.drawable.img_m7);
        deviceIconMap.put("P27", R.drawable.img_p27);
        deviceIconMap.put("M188", R.drawable.img_m188);
        deviceIconMap.put("A19", R.drawable.img_a19);
        deviceIconMap.put("I21B", R.drawable.img_i21b);
        deviceIconMap.put("LD18", R.drawable.img_ld18);
        deviceIconMap.put("M18", R.drawable.img_ld18);
        deviceIconMap.put("M35", R.drawable.img_m35);
        deviceIconMap.put("M35P", R.drawable.img_m35);
        deviceIconMap.put("C821", R.drawable.img_c821);
        deviceIconMap.put("C821E", R.drawable.img_c821);
        deviceIconMap.put("ME30", R.drawable.img_me30);
        deviceIconMap.put("N38", R.drawable.img_n38);
        deviceIconMap.put("MF60", R.drawable.img_mf60);
        deviceIconMap.put("MF", R.drawable.img_mf60);
        deviceIconMap.put("K205", R.drawable.img_k205);
        deviceIconMap.put("WP30", R.drawable.shida_wp30);
        this.activity = activity;
        this.devices = devices;
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int position) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_bind_list, parent, false);
        return new ViewHolder(layout);
    }

    public void bindViewHolder(ViewHolder holder, int position) {
        FindDeviceInfoBean device = devices.get(position);
        // This comparison is case-sensitive, so "TYhestia711" and "TY711" both display as TY711,
        // while "TYHESTIA711" is shown as is.
        if ("TYhestia711".equals(device.getType()) || "TY711".equals(device.getType())) {
            holder.tvDeviceType.setText("TY711");
        } else {
            holder.tvDeviceType.setText(device.getType());
        }
        holder.tvDeviceSn.setText(device.getPosSn());

        String deviceSnString = device.getType();
        String oldDeviceSn = AppPreferences.getDeviceAddress();
        // 若该pos已被绑定 则变成红色
        if (oldDeviceSn.equalsIgnoreCase(device.getPosMac())) {
            // The matched row only darkens its serial text; the red comes from the link icon set
            // next.
            holder.tvDeviceSn.setTextColor(activity.getResources().getColor(R.color._333333));
            holder.ivLinkIcon.setBackgroundResource(R.drawable.icon_guanlian_red);
        } else {
            holder.tvDeviceSn.setTextColor(activity.getResources().getColor(R.color._999999));
            holder.ivLinkIcon.setBackgroundResource(R.drawable.icon_guanlian);
        }
        // 设置设备类型图片
        if (TextUtils.isEmpty(deviceSnString) || deviceIconMap.get(deviceSnString.toUpperCase()) == null) {
            // Falls back to a generic picture when the type is empty or has no entry; "m35p"
            // upper-cases to M35P and finds the M35 picture.
            holder.ivDevicePic.setBackgroundResource(R.drawable.img_interest);
        } else {
            holder.ivDevicePic.setBackgroundResource(deviceIconMap.get(deviceSnString.toUpperCase()));
        }

        // 扩展的费率
        String discount = AppPreferences.getCusRate();
        // When no rate is saved, the flag keeps whatever visibility the layout gives it; a value
        // that Double.valueOf cannot parse throws NumberFormatException here.
        if (!TextUtils.isEmpty(discount)) {
            // 费率不高于千分之六点二才显示
            Double discountRateRug = Double.valueOf(discount);
            // The rate is scaled by 100 and rounded half-up to two places, so "0.0055" becomes
            // "0.55%".
            BigDecimal bignumber = new BigDecimal(discountRateRug * 100);
            discountRate = bignumber.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "%";
            // The flag shows for rates up to and including 0.0062: "0.0062" shows it, while
            // "0.0063" hides it.
            if (discountRateRug > 0.0062) {
                holder.ivActivityFlag.setVisibility(View.GONE);
            } else {
                holder.ivActivityFlag.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // The second argument is the view type, which is always 0 because getItemViewType is not
        // overridden; createItemViewHolder ignores it.
        return this.createItemViewHolder(parent, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_device_type)
        TextView tvDeviceType;
        @BindView(R.id.tv_device_sn)
        TextView tvDeviceSn;
        @BindView(R.id.iv_icon)
        ImageView ivLinkIcon;
        @BindView(R.id.iv_device_pic)
        ImageView ivDevicePic;
        @BindView(R.id.activity_flag)
        ImageView ivActivityFlag;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // With recycling off, each holder stays with the row it was made for, and its views
            // start from the layout's defaults.
            this.setIsRecyclable(false);
        }

        @OnClick({R.id.rl_device_root})
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.rl_device_root:
                    CommonUtils.reportStatus((Context) activity, "click_device_link_success");
                    // getAdapterPosition gives the row's current place in the list, so the device
                    // is read at tap time rather than at bind time.
                    FindDeviceInfoBean findDeviceInfoBean = devices.get(getAdapterPosition());
                    if (findDeviceInfoBean != null) {
                        // 判断设备类型
                        if (DeviceType.Other == DeviceType.getDevizeTypeFromName(findDeviceInfoBean.getType())) {
                            CommonUtils.showNoSupportDialog(activity, AppPreferences.getDeviceName(), activity.getString(R.string.machines_no_support_way),
                                    activity.getString(R.string.machines_no_support_go_down));
                            return;
                        }
                        // Linking starts only when no device of this type is connected; otherwise
                        // a notice says linking is already under way.
                        if (!CommonUtils.isDeviceConnected(DeviceType
                                .getDevizeTypeFromName(findDeviceInfoBean.getType()))) {
                            AppPreferences.setActivityOpen(activity, AppPreferences.isActivityOpen());
                            linkDevice(devices.get(getAdapterPosition()));
                        } else {
                            CommonUtils.showNotify(activity, activity.getString(R.string.device_already_linking));
                        }
                    }
                    break;
            }

        }

    }

    /**
     * Writes the device's type, serial number and SDK device entry to AppPreferences, then
     * branches on whether the device has a MAC.
     */
    private void linkDevice(FindDeviceInfoBean deviceInfo) {
        String posMac = deviceInfo.getPosMac();
        Intent intent = new Intent();
        AppPreferences.pendingOrderId = deviceInfo.getType();
        AppPreferences.setUserDeviceType(activity, deviceInfo.getType());
        DeviceType currentDeivceType =
                DeviceType.getDevizeTypeFromName(deviceInfo
                        .getType());
        AppPreferences.setSerialNo(activity, deviceInfo.getPosSn());
        AppPreferences.setCurrentDeviceType(activity, currentDeivceType);
        // 绑定设备后，更新SDK中的机型
        DeviceInfo2 sdkDevice =
                new DeviceInfo2(currentDeivceType,
                        ConnectType.BLUETOOTH);
        sdkDevice.setName(deviceInfo.getPosName());
        // The SDK device takes the tapped device's own MAC and name, the values saved below.
        sdkDevice.setId(posMac);
        AppPreferences.saveDeviceInfo(false, sdkDevice,
                activity);
        // An empty MAC clears the stored MAC and name rather than keeping the previous device's
        // values.
        if (!TextUtils.isEmpty(deviceInfo.getPosMac())) {
            AppPreferences.saveDeviceMac(activity, deviceInfo.getPosMac());
            AppPreferences.setDeviceName(activity, deviceInfo.getPosName());
        } else {
            AppPreferences.saveDeviceMac(activity, "");
            AppPreferences.setDeviceName(activity, "");
        }
        // With no MAC, the device is handed to UIDeviceChoose as an intent extra, and this list
        // screen closes.
        if (TextUtils.isEmpty(posMac)) {
            intent.putExtra("deviceInfo", deviceInfo);
            intent.setClass(activity, UIDeviceChoose.class);
            activity.startActivity(intent);
            activity.finish();
        } else {
            CommonUtils.showNotify(activity, activity.getString(R.string.device_wait));
            // The connection state is checked again here; an unknown type (DeviceType.NULL) or an
            // already connected device skips the prompt but keeps the waiting notice.
            if (currentDeivceType != DeviceType.NULL
                    && !CommonUtils.isDeviceConnected(currentDeivceType)) {
                // timer emits one value after 500 ms on a background scheduler, and observeOn
                // moves onNext to the main thread so the Bluetooth prompt can touch the UI.
                Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new EmptySubscriber() {
                            @Override
                            public void onNext(Object aLong) {
                                onDelayFinished((Long) aLong);
                            }

                            public void onDelayFinished(Long delayValue) {
                                super.onNext(delayValue);
                                CommonUtils.promptOpenBluetooth(activity);
                            }
                        });
            }
        }
    }
}

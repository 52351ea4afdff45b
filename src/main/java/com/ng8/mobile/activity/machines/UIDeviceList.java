/*
 * Shows a list of device models, each with an image and background colour looked up by its
 * upper-cased type name, and lets the user expand one row at a time. initViews fills mDataList
 * with one row per entry of the device_type string array. When the launching intent has isShow
 * set, onResume asks GatewayService for the user's devices, and mFindObserver replaces the rows
 * with the returned devices that have no MAC. For each such device a freeze query is sent, and its
 * answer goes to mFreezeObserver. Either observer may set the activity-open preference, and the
 * adapter holds this same mDataList, so each change is shown by notifyDataSetChanged.
 */
package com.ng8.mobile.activity.machines;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zenvito.base.AppLog;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.activity.adapter.AdptDeviceList;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.model.GatewayService;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.device.ConnectType;
import com.ng8.mobile.utils.device.DeviceInfo2;
import com.ng8.mobile.utils.device.DeviceType;
import com.ng8.okhttp.responseBean.DeviceBindBean;
import com.ng8.okhttp.responseBean.DeviceInfoListBean;
import com.ng8.okhttp.responseBean.FindDeviceInfoBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/device/list")
public class UIDeviceList extends BaseActivity {

    @BindView(R.id.rv_device_list)
    RecyclerView               mRvDeviceList;
    private AdptDeviceList     mAdapter;
    // 各机型的图片资源
    @DrawableRes
    private int[]              resIds  = new int[7];
    /**
     * Keyed by upper-cased type name. mColorMap holds the same eight keys, and onFindResult relies
     * on that when it reads an image after finding a colour.
     */
    private Map<String,Integer> mResMap = new HashMap<>();
    private Map<String,Integer> mColorMap = new HashMap<>();
    /**
     * Backing list shared with mAdapter; rows are added or cleared here and the adapter is then
     * told to redraw.
     */
    private List<DeviceInfo2> mDataList;
    private String[] deviceType;


    {
        // This instance initializer runs at construction, before any lifecycle method, so the
        // lookup tables and the empty list exist before initViews or a network callback uses them.
        mResMap.put("TY633", R.drawable.img_ty633);
        mResMap.put("TY711", R.drawable.img_ty711);
        mResMap.put("TYHESTIA711", R.drawable.img_ty711);
        mResMap.put("MP46", R.drawable.img_ty711);
        mResMap.put("I21B", R.drawable.img_i21b);
        mResMap.put("M7", R.drawable.img_m7);
        mResMap.put("K205", R.drawable.img_k205);
        mResMap.put("WP30", R.drawable.shida_wp30);

        mColorMap.put("TY633",R.color._6ABDED);
        mColorMap.put("TY711",R.color._F888AD);
        mColorMap.put("TYHESTIA711",R.color._F888AD);
        mColorMap.put("MP46",R.color._55C8F3);
        mColorMap.put("I21B",R.color._F4DC23);
        mColorMap.put("M7",R.color._6ABDED);
        mColorMap.put("K205",R.color._F888AD);
        mColorMap.put("WP30",R.color._F4DC23);

        resIds[0] = R.drawable.img_ty633;
        resIds[1] = R.drawable.img_ty711;
        resIds[2] = R.drawable.img_ty711;
        resIds[3] = R.drawable.img_i21b;
        resIds[4] = R.drawable.img_m7;
        resIds[5] = R.drawable.img_k205;
        resIds[6] = R.drawable.shida_wp30;

        mDataList = new ArrayList<>();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The query runs on every resume, so returning to the screen reloads the list. Without the
        // isShow extra the screen keeps the static rows from initViews.
        if (getIntent().getBooleanExtra("isShow",false)) {
            addSubscription(GatewayService.getInstance().getPosInfo(mFindObserver));
        }
    }

    @Override
    public void initViews() {
        setTitle(R.string.tool_title_my_ishua);
        CommonUtils.reportStatus((Context) this,"load_device");
        deviceType = getResources().getStringArray(R.array.device_type);
        boolean ismachine = getIntent().getBooleanExtra("isNeedBackMain",false);
        boolean ismember = getIntent().getBooleanExtra("ismember",false);
        // Example: a device_type entry "ty711" upper-cases to TY711 and gets img_ty711 on _F888AD.
        // An entry that is missing from the maps, or an empty entry, still becomes a row, with no
        // image or colour set.
        for (int i = 0; i < resIds.length; i++) {
            DeviceInfo2 info = new DeviceInfo2();
            info.setDeviceType(deviceType[i]);
            if (!TextUtils.isEmpty(deviceType[i])) {
                Integer res = mResMap.get(deviceType[i].toUpperCase());
                if (res != null) {
                    info.setImageRes(res);
                }
                Integer color = mColorMap.get(deviceType[i].toUpperCase());
                if(color != null){
                    info.setBgColor(color);
                }
           }
            mDataList.add(info);
        }
        mAdapter = new AdptDeviceList(this, mDataList);
        mAdapter.setNeedBackMain(ismachine);
        mAdapter.setMember(ismember);
        mRvDeviceList.setLayoutManager(new LinearLayoutManager(this));
        mRvDeviceList.setAdapter(mAdapter);
    }

    public void onItemClick(int position) {
        DeviceInfo2 deviceInfo = mDataList.get(position);
        // Types that resolve to DeviceType.Other open the download dialog and return before the
        // row expands or the type is recorded.
        if (DeviceType.Other == DeviceType.getDevizeTypeFromName(deviceInfo.getDeviceType())) {
            CommonUtils.showNoSupportDialog(this,AppPreferences.getDeviceName(),
                    getString(R.string.machines_no_support_way),getString(R.string.machines_no_support_go_down));
            return;
        }
        // pendingOrderId is overwritten on every supported tap, including a tap that collapses the
        // row, so it holds the last tapped type rather than the expanded one.
        itemSlideDown(position);
        if (deviceInfo != null) {
            AppPreferences.pendingOrderId = deviceInfo.getDeviceType();
            AppLog.logVerbose("点击的机器---" + AppPreferences.pendingOrderId);
            CommonUtils.reportTradeEvent(this,"click_device_init","machine_type",AppPreferences.pendingOrderId);
        }
    }

    /**
     * 点击list中相应的item,展开该项,若之前有展开项,进行收起;再次点击已展开项则收起
     *
     * @param itemViewPosition 该项在list中的位置
     */
    private void itemSlideDown(int itemViewPosition) {
        if (mDataList.isEmpty()) {
            return;
        }
        // viewType 1 marks the expanded row and 0 a collapsed one. Example with rows [0,1,0]:
        // tapping index 1 gives [0,0,0]; tapping index 2 instead resets all rows to 0 and then
        // sets index 2, giving [0,0,1], so at most one row is expanded.
        int viewType = mDataList.get(itemViewPosition).getViewType();
        AppLog.logVerbose("点击的条目的viewType--" + viewType);
        if (viewType == 1) {
            mDataList.get(itemViewPosition).setViewType(0);
        } else {
            for (DeviceInfo2 deviceBindExpdBean : mDataList) {
                deviceBindExpdBean.setViewType(0);
            }
            mDataList.get(itemViewPosition).setViewType(1);
        }
        // A full refresh covers both rows that may change, the old expanded row and the new one.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Receives the answer to each isFreezeMachine call. One request is made per listed device, so
     * this may run several times, and it only ever sets the activity-open preference to true.
     */
    private GatewayEncryptionSimpleObserver<JSONEntity<DeviceBindBean>> mFreezeObserver =
            new GatewayEncryptionSimpleObserver<JSONEntity<DeviceBindBean>>() {
                @Override
                public void onParse(JSONEntity<DeviceBindBean> data) {
                    onFreezeResult(data);
                }

                public void onFreezeResult(JSONEntity<DeviceBindBean> jsonEntity) {
                    if("0000".equals(jsonEntity.getReturnCode())){
                        DeviceBindBean deviceBindBean = jsonEntity.getObject();
                        if (null != deviceBindBean && "Y".equals(deviceBindBean.getIsSign())) {
                            // 请求成功 查看是否有活动标记
                            AppPreferences.setActivityOpen(UIDeviceList.this, true);
                        }
                    }
                }
            };

    private GatewayEncryptionSimpleObserver<JSONEntity<DeviceInfoListBean>> mFindObserver =
            new GatewayEncryptionSimpleObserver<JSONEntity<DeviceInfoListBean>>() {
        @Override
        public void onParse(JSONEntity<DeviceInfoListBean> data) {
            onFindResult(data);
        }

        public void onFindResult(JSONEntity<DeviceInfoListBean> entity) {
            if (entity == null) {
                return;
            }

            // getData() may be null on a failure code, in which case deviceList stays null.
            ArrayList<FindDeviceInfoBean> deviceList = entity.getData() == null ? null : entity.getData().getPosList();
            // Old rows are cleared only when the code is "0000" and the list is non-empty;
            // otherwise the current rows stay and the adapter is still refreshed. If every
            // returned device has a MAC, the list ends up empty.
            if ("0000".equals(entity.getCode()) && deviceList != null && !deviceList.isEmpty()) {
                mDataList.clear();
                for (int i = 0; i < deviceList.size(); i++) {
                    FindDeviceInfoBean sampleDeviceDto = deviceList.get(i);
                    // 仅显示蓝牙机器
                    if(TextUtils.isEmpty(sampleDeviceDto.getPosMac())) {
                        // 是否标记活动
                        if ("Y".equals(sampleDeviceDto.getIsActivitySn())){
                            AppPreferences.setActivityOpen(UIDeviceList.this, true);
                        }

                        // The freeze check is sent before the row is built, and its answer arrives
                        // later through mFreezeObserver without touching the row.
                        GatewayService.getInstance().isFreezeMachine(sampleDeviceDto.getPosSn(),mFreezeObserver);

                        DeviceInfo2 deviceInfo = new DeviceInfo2();
                        deviceInfo.setName(sampleDeviceDto.getPosName());
                        deviceInfo.setDeviceType(sampleDeviceDto.getType());
                        deviceInfo.setDevizeMode(ConnectType.BLUETOOTH);
                        String strDeviceType = sampleDeviceDto.getType();
                        // Known types get their mapped colour and image, and unknown types fall
                        // back to grey _E5E5E5 and img_interest. An empty type gets neither, and
                        // no DeviceType is set on that row.
                        if(!TextUtils.isEmpty(strDeviceType)){
                            if(null != mColorMap.get(strDeviceType.toUpperCase())){
                                deviceInfo.setBgColor(mColorMap.get(strDeviceType.toUpperCase()));
                                deviceInfo.setImageRes(mResMap.get(strDeviceType.toUpperCase()));
                                deviceInfo.setDevizeType(DeviceType.getDevizeTypeFromName(strDeviceType));
                            }else {
                                deviceInfo.setBgColor(R.color._E5E5E5);
                                deviceInfo.setImageRes(R.drawable.img_interest);
                                deviceInfo.setDevizeType(DeviceType.getDevizeTypeFromName(strDeviceType));
                            }
                        }
                        mDataList.add(deviceInfo);
                    }
                }
            }
            // Runs on every non-null response, including failures, so the view matches whatever
            // mDataList now holds.
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    };

    @Override
    @OnClick({ R.id.tv_header_left_btn })
    public void onClick(View view) {
        switch (view.getId()) {
        // The header back button is the only view the binding routes here. It reports the tap,
        // then closes the screen.
        case R.id.tv_header_left_btn:
            CommonUtils.reportStatus((Context) UIDeviceList.this,"load_device_back");
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    public void destroy() {

    }

    @Override
    public int layoutResId() {
        return R.layout.activity_device_list;
    }
}

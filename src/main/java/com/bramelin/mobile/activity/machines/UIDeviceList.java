/*
 * Lets the user pick a device model to bind. An instance initializer maps upper-case model names
 * to a drawable and a colour. initViews fills the list with one entry per name in the device_type
 * array and hands it to the adapter. When the intent extra "isShow" is true, onResume fetches the
 * customer's devices and, on success with a non-empty list, replaces the catalogue with the
 * devices that have no MAC address, each also getting a freeze check. Tapping an item either warns
 * that the model is unsupported or toggles its expanded view type.
 */
package com.bramelin.mobile.activity.machines;

import android.support.annotation.DrawableRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zenvito.base.A;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.bramelin.mobile.activity.adapter.AdptDeviceList;
import com.zenvito.base.BaseActivity;
import com.bramelin.mobile.model.CustomerAppModel;
import com.bramelin.mobile.model.timeoutrepo.CatRepo;
import com.bramelin.mobile.utils.Tools;
import com.ng8.mobile.utils.device.DeviceInfo2;
import com.ng8.mobile.utils.device.ConnectType;
import com.ng8.mobile.utils.device.DeviceType;
import com.ng8.okhttp.responseBean.DeviceBindBean;
import com.ng8.okhttp.responseBean.DeviceInfoListBean;
import com.ng8.okhttp.responseBean.FindDeviceInfoBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.bramelin.okhttp.retrofit.SimpleObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;

/**
 * 选择绑定的设备
 */

@Route(path = "/device/list")
public class UIDeviceList extends BaseActivity {

    private AdptDeviceList mAdapter;
    @BindView(R.id.rv_device_list)
    RecyclerView mRvDeviceList;
    /**
     * Only its length (6) is read, as the number of catalogue entries built in initViews.
     */
    @DrawableRes
    private int[] resIds = new int[6];
    private String[] deviceType;

    /**
     * Keys are upper-case model names, and every lookup upper-cases the type first, so matching
     * ignores case.
     */
    private Map<String, Integer> mResMap = new HashMap<>();
    private Map<String, Integer> mColorMap = new HashMap<>();
    /**
     * Shared with the adapter; it starts as the local catalogue and may be rebuilt in place by
     * mFindObserver.
     */
    private List<DeviceInfo2> mDataList = new ArrayList<>();

    {
        // Runs before the constructor body, so both maps are filled before initViews reads them.
        // TY711 and TYHESTIA711 share one image and colour.
        mResMap.put("TY633", R.drawable.img_ty633);
        mResMap.put("TY711", R.drawable.img_ty711);
        mResMap.put("TYHESTIA711", R.drawable.img_ty711);
        mResMap.put("I21B", R.drawable.img_i21b);
        mResMap.put("M7", R.drawable.img_m7);
        mResMap.put("K205", R.drawable.img_k205);
        mResMap.put("WP30", R.drawable.shida_wp30);

        mColorMap.put("TY633", R.color._6ABDED);
        mColorMap.put("TY711", R.color._F888AD);
        mColorMap.put("TYHESTIA711", R.color._F888AD);
        mColorMap.put("I21B", R.color._F4DC23);
        mColorMap.put("M7", R.color._6ABDED);
        mColorMap.put("K205", R.color._F888AD);
        mColorMap.put("WP30", R.color._F4DC23);
        resIds[0] = R.drawable.img_ty633;
        resIds[1] = R.drawable.img_ty711;
        resIds[2] = R.drawable.img_i21b;
        resIds[3] = R.drawable.img_m7;
        resIds[4] = R.drawable.img_k205;
        resIds[5] = R.drawable.shida_wp30;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The extra defaults to false, in which case no request is made and the catalogue from
        // initViews stays on screen.
        boolean isToListPage = getIntent().getBooleanExtra("isShow", false);
        if (isToListPage) {
            Subscription subscribe = CatRepo.getInstance().findDeviceInfo(mFindObserver);
            addSubscription(subscribe);
        }
    }

    private SimpleObserver<JSONEntity<DeviceInfoListBean>> mFindObserver =
            new SimpleObserver<JSONEntity<DeviceInfoListBean>>() {
                @Override
                public void onParse(JSONEntity<DeviceInfoListBean> jsonEntity) {
                    if (jsonEntity == null) {
                        return;
                    }
                    DeviceInfoListBean bean = jsonEntity.getData();
                    // getData() may be null on a failure code, in which case posList stays null.
                    ArrayList<FindDeviceInfoBean> posList = bean == null ? null : bean.getPosList();
                    if ("0000".equals(jsonEntity.getCode())) {
                        // On a failure code or an empty list, mDataList is not cleared, so the
                        // catalogue stays and is only redrawn.
                        if (posList != null && !posList.isEmpty()) {
                            mDataList.clear();
                            for (int i = 0; i < posList.size(); i++) {
                                FindDeviceInfoBean findDeviceInfoBean = posList.get(i);
                                // 只处理没有mac地址的设备
                                if (TextUtils.isEmpty(findDeviceInfoBean.getPosMac())) {
                                    if ("Y".equals(findDeviceInfoBean.getIsActivitySn())) {
                                        AppContext.setActivityDevice(UIDeviceList.this, true);
                                    }
                                    // Starts one freeze check per device without a MAC address;
                                    // each result is handled independently by mFreezeObserver.
                                    CustomerAppModel.getInstance().isFreezeMachine(findDeviceInfoBean.getPosSn(), mFreezeObserver);

                                    DeviceInfo2 devizeInfo = new DeviceInfo2();
                                    devizeInfo.setName(findDeviceInfoBean.getPosName());
                                    devizeInfo.setDeviceType(findDeviceInfoBean.getType());
                                    devizeInfo.setDevizeMode(ConnectType.BLUETOOTH);
                                    String deviceType = findDeviceInfoBean.getType();
                                    // An empty type leaves the entry with no image, colour or
                                    // devize type set.
                                    if (!TextUtils.isEmpty(deviceType)) {
                                        // Example: type "ty633" upper-cases to "TY633", which
                                        // gives img_ty633 and colour _6ABDED. An unknown type such
                                        // as "X9" falls to the grey colour and img_interest.
                                        if (mColorMap.get(deviceType.toUpperCase()) != null) {
                                            devizeInfo.setBgColor(mColorMap.get(deviceType.toUpperCase()));
                                            devizeInfo.setImageRes(mResMap.get(deviceType.toUpperCase()));
                                            devizeInfo.setDevizeType(DeviceType.getDevizeTypeFromName(deviceType));
                                        } else {
                                            devizeInfo.setBgColor(R.color._E5E5E5);
                                            devizeInfo.setImageRes(R.drawable.img_interest);
                                            devizeInfo.setDevizeType(DeviceType.getDevizeTypeFromName(deviceType));
                                        }
                                    }
                                    mDataList.add(devizeInfo);
                                }
                            }
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }
            };
    private SimpleObserver<JSONEntity<DeviceBindBean>> mFreezeObserver = new SimpleObserver<JSONEntity<DeviceBindBean>>() {

        @Override
        public void onParse(JSONEntity<DeviceBindBean> deviceFreezeBean) {
            if ("0000".equals(deviceFreezeBean.getReturnCode())) {
                DeviceBindBean object = deviceFreezeBean.getObject();
                // A signed device marks the customer as having an activity device; unlike
                // UIBindList, nothing else on screen changes.
                if (object != null && "Y".equals(object.getIsSign())) {
                    AppContext.setActivityDevice(UIDeviceList.this, true);
                }
            }
        }
    };

    @Override
    public void initViews() {
        setTitle(R.string.tool_title_my_ishua);
        Tools.figureCount(this, "load_device");
        // Must hold at least six names, because the loop below indexes it up to resIds.length.
        deviceType = getResources().getStringArray(R.array.device_type);
        boolean isNeedBackMain = getIntent().getBooleanExtra("isNeedBackMain", false);
        for (int i = 0; i < resIds.length; i++) {
            DeviceInfo2 devizeInfo = new DeviceInfo2();
            devizeInfo.setDeviceType(deviceType[i]);
            if (!TextUtils.isEmpty(deviceType[i])) {
                Integer integer = mResMap.get(deviceType[i].toUpperCase());
                if (integer != null) {
                    devizeInfo.setImageRes(integer);
                }
                Integer integer1 = mColorMap.get(deviceType[i].toUpperCase());
                if (integer1 != null) {
                    devizeInfo.setBgColor(integer1);
                }
            }

            mDataList.add(devizeInfo);
        }
        mAdapter = new AdptDeviceList(this, mDataList);
        // Forwards the "isNeedBackMain" intent flag, defaulting to false, to the adapter.
        mAdapter.setNeedBackFlag(isNeedBackMain);
        mRvDeviceList.setLayoutManager(new LinearLayoutManager(this));
        mRvDeviceList.setAdapter(mAdapter);
    }

    public void onItemClick(int position) {
        DeviceInfo2 devizeInfo = mDataList.get(position);
        // A model whose name resolves to Other gets the unsupported dialog and returns early, so
        // it is neither expanded nor recorded as the chosen device.
        if (DeviceType.Other == DeviceType.getDevizeTypeFromName(devizeInfo.getDeviceType())) {
            // 不支持的机型提示
            Tools.bindMachinesDialogNoSupport(this,
                    AppContext.getDevName(),
                    getString(R.string.machines_no_support_way),
                    getString(R.string.machines_no_support_go_down));
            return;
        }
        itemSlideDown(position);
        if (devizeInfo != null) {
            // The chosen model is kept in the static AppContext.choseDevice for use after this
            // screen.
            AppContext.choseDevice = devizeInfo.getDeviceType();
            A.e("点击的机器---" + AppContext.choseDevice);
            // 点击设备计数
            Tools.dataCount(this, "click_device_init", "machine_type", AppContext.choseDevice);
        }
    }

    /**
     * View type 1 marks the expanded item. Tapping it again collapses it; tapping another item
     * collapses all and expands that one. Example: expanded index 2, tap 4, and index 4 becomes 1
     * while the rest are 0. At most one item is ever 1.
     */
    private void itemSlideDown(int position) {
        // Guards the list lookup below when the list has been left empty.
        if (mDataList.isEmpty()) {
            return;
        }
        int viewType = mDataList.get(position).getViewType();
        A.e("点击的条目的viewType--" + viewType);
        if (viewType == 1) {
            mDataList.get(position).setViewType(0);
        } else {
            for (DeviceInfo2 devizeInfo : mDataList) {
                devizeInfo.setViewType(0);
            }
            mDataList.get(position).setViewType(1);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    @OnClick(R.id.tv_header_left_btn)
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        if (view.getId() == R.id.tv_header_left_btn) {
            Tools.figureCount(this, "load_device_back");
            finish();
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

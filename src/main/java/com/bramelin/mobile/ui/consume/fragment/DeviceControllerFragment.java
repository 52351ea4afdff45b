/*
 * A fragment whose view is only the platform list-item layout; its job is to gate a card payment
 * by checking location and the bound card reader, then open the swipe-and-PIN screen for that
 * reader's type. On each resume it fetches the bound devices and stores the first one with a MAC
 * into AppContext, recording the outcome in isHasDevice. The host must call setSwipeBean and then
 * pass a ConsumeStateVO through update, the java.util.Observer callback. From there preStartSwipe
 * or startSwipe checks the binding, may ask for confirmation, and either connects a reader
 * controller or goes straight to processSucc. Device and location outcomes come back as EventBus
 * Message codes, which onMessage handles on the main thread between onStart and onStop.
 */
package com.bramelin.mobile.ui.consume.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dornenex.mobile.dialog.CommonDialog;
import com.dornenex.mobile.dialog.RigntsHintDialog;
import com.bramelin.mobile.AppConfig;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.bramelin.mobile.activity.machines.UIDeviceList;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.base.device.BaseDeviceController;
import com.bramelin.mobile.model.timeoutrepo.CatRepo;
import com.ng8.mobile.ui.K205.DorvoVanNewSwipAndPIN;
import com.bramelin.mobile.ui.K205.DorvoVanSwipAndPIN;
import com.bramelin.mobile.ui.K205.DorvoVanTools;
import com.bramelin.mobile.ui.consume.vo.ConsumeStateVO;
import com.ng8.mobile.ui.consume_plan.planBean.PlanDetailBean;
import com.ng8.mobile.ui.ic.ICNewSwipAndPIN;
import com.ng8.mobile.ui.ic.ICSwipAndPIN;
import com.bramelin.mobile.ui.ic.IcTools;
import com.ng8.mobile.ui.ty.TYNewSwipAndPIN;
import com.bramelin.mobile.ui.ty.TYSwipAndPIN;
import com.bramelin.mobile.ui.ty.TyTools;
import com.ng8.mobile.ui.wp30.StartNewSwipAndPIN;
import com.bramelin.mobile.ui.wp30.StartSwipAndPIN;
import com.bramelin.mobile.ui.wp30.StartTools;
import com.bramelin.mobile.utils.BaiDuLocationManager;
import com.ng8.mobile.utils.LocationHelper;
import com.bramelin.mobile.utils.MPermissionUtils;
import com.bramelin.mobile.utils.Tools;
import com.ng8.mobile.utils.device.DeviceInfo2;
import com.ng8.mobile.utils.device.ConnectType;
import com.ng8.mobile.utils.device.DeviceType;
import com.ng8.okhttp.responseBean.CouponsBean;
import com.ng8.okhttp.responseBean.DeviceInfoListBean;
import com.ng8.okhttp.responseBean.FindDeviceInfoBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;
import com.bramelin.okhttp.retrofit.SimpleObserver;

import java.util.ArrayList;
import java.util.Observer;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

@Instrumented
public class DeviceControllerFragment extends Fragment implements Observer {


    /**
     * Set by startLocate and startBaiDuLocate. A -3400 location failure shows the error dialog
     * only when this is true, so the locate from requestPer (false) fails silently and the one
     * from update (true) does not.
     */
    private boolean isShowDialog;
    /**
     * Pending 3-second fallback that asks BaiDuLocationManager for a location. It stays null until
     * startLocate schedules it, and a 3400 message or onDestroy cancels it.
     */
    private Subscription locateTimer;
    /**
     * Location error dialog, created on the first showLocErrDialog call and reused after that.
     */
    private RigntsHintDialog dialog;

    /**
     * Builds the fragment with an empty argument bundle.
     */
    public static DeviceControllerFragment newInstance(){
        Bundle args = new Bundle();
        DeviceControllerFragment fragment = new DeviceControllerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(android.R.layout.simple_list_item_1, container);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The permission and location request starts here, once the host activity exists, because
        // requestPer and its listener work through getActivity().
        super.onActivityCreated(savedInstanceState);
        requestPer();
    }

    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        super.onResume();
        // Re-queries the bound devices on every resume, so a binding made in UIDeviceList is seen
        // when the user comes back. mFindObserver writes the result into AppContext and
        // isHasDevice.
        CatRepo.getInstance().findDeviceInfo(mFindObserver);
    }

    /**
     * 1 means a bound device with a MAC was stored; -1 means devices are bound but none checked
     * had a MAC; 0 means none are bound, or no query answer has arrived yet, since 0 is the
     * field's default.
     */
    private int isHasDevice;
    /**
     * The list from the last successful query; left as it was when the list comes back empty.
     */
    private ArrayList<FindDeviceInfoBean> mDeviceList;
    /**
     * Bluetooth record of the device picked by mFindObserver; preStartSwipe passes it to
     * Tools.IsInitialize and Tools.IsCheck.
     */
    private DeviceInfo2 mDevizeInfo;

    /**
     * Returns true only when AppContext marks a device bound and the user device type is neither
     * "N" nor empty. An unbound or "N" state opens UIDeviceList and an empty type shows a notice;
     * both return false.
     */
    private boolean initDevice() {
        if (!AppContext.isDeviceIsBind() || "N".equals(AppContext.getUserDevizeType())) {
            Intent intent = new Intent(getContext(), UIDeviceList.class);
            if((Object) this instanceof Context)
            {
                VdsAgent.startActivity((Context) (Object) this, intent);
            }
            else
            {
                startActivity(intent);
            }
            return false;
        }

        if (!TextUtils.isEmpty(AppContext.getUserDevizeType())) {
            int length = AppContext.getUserDevizeType().split(",").length;
        } else {
            Tools.showNotify(getContext(), "获取机具类型异常");
            return false;
        }
        return true;
    }

    /**
     * 查询绑定的设备信息
     */
    private SimpleObserver<JSONEntity<DeviceInfoListBean>> mFindObserver = new SimpleObserver<JSONEntity<DeviceInfoListBean>>() {

        // Any code other than "0000" returns early and leaves AppContext and isHasDevice
        // unchanged.
        @Override
        public void onParse(JSONEntity<DeviceInfoListBean> resultBean) {
            Tools.closeDialog();
            if (!"0000".equals(resultBean.getCode())) {
                return;
            }
            DeviceInfoListBean data = resultBean.getData();
            // An empty or missing list clears every binding flag and sets the current type to
            // DeviceType.NULL, so later checks send the user to bind a device.
            if(data.getPosList() == null || data.getPosList().isEmpty())
            {
                AppContext.setDeviceIsBind(getContext(), false);
                isHasDevice = 0;
                AppContext.setDeviceAmount(getContext(), 0);
                AppContext.setInitSuccess(getContext(), false);
                AppContext.setActivityDevice(getContext(), false);
                AppContext.setCurrDevizeType(getContext(), DeviceType.NULL);
                return;
            }

            AppContext.setDeviceIsBind(getContext(), true);
            mDeviceList = data.getPosList();

            // Each bean overwrites SN and type until one with a MAC stops the loop. Example: [A
            // without MAC, B with MAC] gives -1 after A, then B's values and 1. [A with MAC, B
            // without] stops at A, and B is never read.
            for(FindDeviceInfoBean bean : mDeviceList) {
                AppContext.setSn(getContext(), bean.getPosSn());
                AppContext.setCurrDevizeType(getContext(), DeviceType.getDevizeTypeFromName(bean.getType()));
                AppContext.setUserDevizeType(getContext(), bean.getType());

                // A missing MAC sets the -1 state in both the field and AppContext, then the loop
                // moves to the next bean.
                if (TextUtils.isEmpty(bean.getPosMac())) {
                    isHasDevice = -1;
                    AppContext.setDeviceAmount(getContext(), -1);
                } else {
                    AppContext.setMachineUniqueID(getContext(), bean.getPosMac());
                    AppContext.setDevName(getContext(), bean.getPosName());
                    // Builds the Bluetooth record from the values just stored, reading them back
                    // through the AppContext getters.
                    mDevizeInfo = new DeviceInfo2(AppContext.getCurrDevizeType(), ConnectType.BLUETOOTH);
                    mDevizeInfo.setName(AppContext.getDevName());
                    mDevizeInfo.setId(AppContext.getPosMac());
                    AppContext.setDeviceInfo(false, mDevizeInfo, getContext());
                    isHasDevice = 1;
                    AppContext.setDeviceAmount(getContext(), 1);
                    break;
                }
            }
        }
    };

    /**
     * Needs initDevice to pass, and then needs isHasDevice == 1. Otherwise it opens UIDeviceList
     * and returns false, so callers stop.
     */
    private boolean initSuccess() {
        if (!initDevice()) {
            return false;
        }

        // Only the 1 state found by mFindObserver lets the swipe go on; the -1 and 0 states fall
        // through to the device list.
        if (!initDevice() || isHasDevice == 1) {
            return true;
        }
        Intent intent = new Intent();
        intent.setClass(getActivity(), UIDeviceList.class);
        // isShow tells UIDeviceList whether a bound device lacked a MAC (-1, true) or nothing is
        // bound (0, false); for 0 the bind flag is also cleared.
        if (isHasDevice == -1) {
            intent.putExtra("isShow", true);
        } else if (isHasDevice == 0) {
            AppContext.setDeviceIsBind(getActivity(), false);
            intent.putExtra("isShow", false);
        }
        if((Object) this instanceof Context)
        {
            VdsAgent.startActivity((Context) (Object) this, intent);
        }
        else
        {
            startActivity(intent);
        }
        return false;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Registered from onStart to onStop only, so Messages posted while the fragment is stopped
        // never reach onMessage.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 处理设备连接、初始化、签到及定位结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message msg) {
        String obj;
        // A positive code reports success and a negative one reports failure: 1 and -1 cover
        // parameter update, -2 sign-in, 100 and -100 device initialisation, -300 device open, 818
        // Bluetooth connection, and 3400 and -3400 location. Failures carry their reason text in
        // msg.obj.
        switch (msg.what) {
            case 1:
                AppContext.setUpdateArgsSucc(getContext(), false);
                break;
            case -1:
                Tools.closeBindMachinesDialog();
                Tools.showNotify(getContext(), msg.obj.toString());
                AppContext.setUpdateArgsSucc(getContext(), false);
                break;
            case -2:
                AppContext.setInitSuccess(getActivity(), false);
                obj = (String) msg.obj;
                Tools.showFailed(getActivity(), "签到失败原因" + obj);
                break;
            // Re-enters the swipe path after a reader finishes initialising, using the same
            // product-type split as update. This relies on update having set mState first.
            case 100:
                Tools.closeBindMachinesDialog();
                if (mState.getProductType() == ConsumeStateVO.PRODUCT_DUTY) {
                    startSwipe();
                } else {
                    preStartSwipe();
                }
                break;
            case -100:
                AppContext.setInitSuccess(getActivity(), false);
                obj = (String) msg.obj;
                Tools.showFailed(getActivity(), "设备初始化失败，原因：" + obj);
                break;
            case -300:
                obj = (String) msg.obj;
                Tools.showFailed(getActivity(), "设备打开失败，原因：" + obj);
                break;
            case 818:
                obj = (String) msg.obj;
                Tools.showFailed(getActivity(), "蓝牙连接失败，原因：" + obj);
                break;
            // Cancels the 3-second BaiDu fallback so a second location request is not started.
            case 3400:
                if (null != locateTimer && !locateTimer.isUnsubscribed())
                    locateTimer.unsubscribe();
                ((BaseActivity) getActivity()).hideProgress();
                break;
            // Hides the progress shown by update. The error dialog appears only if the last locate
            // was started with isShowDialog true.
            case -3400:
                obj = (String) msg.obj;
                ((BaseActivity) getActivity()).hideProgress();
                if (isShowDialog)
                    showLocErrDialog(obj);
                break;
        }
    }


    /**
     * Stops without any message of its own if initSuccess, the initialisation check, or the
     * sign-in check on mDevizeInfo fails. Each of those helpers shows or launches whatever the
     * user needs.
     */
    public void preStartSwipe() {
        if (!initSuccess() || !Tools.IsInitialize(getActivity(), mDevizeInfo) || !Tools.IsCheck(getActivity(), mDevizeInfo)) {
            return;
        }

        //非T0产品先弹出交易提醒
        if (!AppContext.isT0Product && "MD".equalsIgnoreCase(AppContext.getProductType()) & !AppContext.isQuickPay) {
            CommonDialog dialog = new CommonDialog.Builder(getActivity())
                    .setTitle(getString(R.string.warm_hint))
                    .setMessage(getString(R.string.trade_remind))
                    .setContent(mSwipeBean.settleDayT1)
                    .setNegativeButton(getString(R.string.cancel), (dialog1, which) -> dialog1.dismiss())
                    .setPositiveButton(getString(R.string.confirm), (dialog12, which) -> {
                        dialog12.dismiss();
                        startSwipe();
                    })
                    .create();
            if(dialog instanceof Dialog)
            {
                VdsAgent.showDialog((Dialog)dialog);
            }
            else
            {
                dialog.show();
            }

        } else {
            startSwipe();
        }
    }

    /**
     * Picks a reader controller for the current type and connects it. If no controller is built,
     * it goes on to processSucc immediately.
     */
    private void startSwipe() {
        // amountForShow keeps the raw string of mState's amount, while amount is then replaced by
        // Tools.formatAmount's result.
        AppContext.amountForShow = AppContext.amount = mState.getAmount() + "";
        AppContext.amount = Tools.formatAmount(AppContext.amount);
        BaseDeviceController b = null;
        DeviceType type = AppContext.getCurrDevizeType();
        DeviceInfo2 info = AppContext.getDevizeInfo(AppContext.getCurrDevizeType(), ConnectType.BLUETOOTH);
        switch (type) {
            case IC:
            case M7:
                // When checkBtLink returns true, b stays null, so startSwipe skips the connection
                // and goes straight to processSucc. Types that match no case also leave b null.
                if (Tools.checkBtLink(type)) {
                    break;
                }
                b = new IcTools(getActivity(), info);
                break;
            case TY:
            case TY711:
                if (Tools.checkBtLink(type)) {
                    break;
                }
                b = new TyTools(getActivity(), info);
                break;
            case WP30:
                if (Tools.checkBtLink(DeviceType.WP30)) {
                    break;
                }
                b = new StartTools(getActivity(), info);
                break;
            case K205:
                if (Tools.checkBtLink(DeviceType.K205)) {
                    break;
                }
                b = new DorvoVanTools(getActivity(), info);
                break;
        }

        //已连接或无需连接时直接进入下一步
        if (null != b)
            b.connect(true, 200);// 子类连接
        else {
            processSucc();
        }
    }

    /**
     * A device type that matches no case here runs the binding checks instead of starting a swipe
     * screen. isQuickPay picks the older swipe screen and the "New" screens are used otherwise.
     */
    private void processSucc() {//根据机具类型进入刷卡页面
        Intent intent = new Intent();

        // Passes the host activity's is_perfect_auth flag through to the swipe screen.
        if (getActivity().getIntent().getBooleanExtra("is_perfect_auth", false))
            intent.putExtra("is_perfect_auth", true);

        CouponsBean couponsBean = mState.getCouponInfo();
        if (null != couponsBean) {
            // The coupon goes under the "DF60" key, and mState's customer info is then set to
            // null.
            intent.putExtra("DF60", couponsBean);
            mState.setCustomerInfo(null);
        }

        //是否为计划消费
        PlanDetailBean planDetailBean = mState.getPalnCustomerInfo();
        if (null != planDetailBean) {
            intent.putExtra("PLAN_CONSUME_KEY", planDetailBean);
        }

        // 刷码交易统计
        String sm_from = getActivity().getIntent().getStringExtra("sm_from");
        if ("UISubMain".equals(sm_from)) {
            com.zenvito.utils.Tools.figureCount(getActivity(), "click_pastepay_entrance");
        } else if ("ConsumeFragment".equals(sm_from)) {
            com.zenvito.utils.Tools.figureCount(getActivity(), "click_pastepayload_guide");
        }

        // Forwards the host's business type, defaulting to AppConfig.BUSINESS_TYPE_PURCHASE when
        // the host intent has none.
        intent.putExtra("businessType", getActivity().getIntent().getIntExtra("businessType", AppConfig.BUSINESS_TYPE_PURCHASE));

        //扫码费率传给下个页面
        if(mSwipeBean != null) {
            // The scan-code rate is forwarded only when a swipe bean was set.
            intent.putExtra("cardRate_SM", mSwipeBean.cardRate_SM);
        }

        DeviceType deviceType = AppContext.getCurrDevizeType();
        if (deviceType == DeviceType.TY || deviceType == DeviceType.TY711) {
            if (AppContext.isQuickPay)
                intent.setClass(getActivity(), TYSwipAndPIN.class);
            else
                intent.setClass(getActivity(), TYNewSwipAndPIN.class);
        } else if (deviceType == DeviceType.IC || deviceType == DeviceType.M7) {
            if (AppContext.isQuickPay)
                intent.setClass(getActivity(), ICSwipAndPIN.class);
            else
                intent.setClass(getActivity(), ICNewSwipAndPIN.class);
        } else if (deviceType == DeviceType.K205) {
            if (AppContext.isQuickPay)
                intent.setClass(getActivity(), DorvoVanSwipAndPIN.class);
            else
                intent.setClass(getActivity(), DorvoVanNewSwipAndPIN.class);

        } else if (deviceType == DeviceType.WP30) {
            if (AppContext.isQuickPay)
                intent.setClass(getActivity(), StartSwipAndPIN.class);
            else
                intent.setClass(getActivity(), StartNewSwipAndPIN.class);
        } else {
            initDevice();
            return;
        }

        if((Object) this instanceof Context)
        {
            VdsAgent.startActivity((Context) (Object) this, intent);
        }
        else
        {
            startActivity(intent);
        }
    }


    /**
     * Any exception thrown while requesting permissions or starting location only hides the host's
     * progress, which assumes the host is a BaseActivity.
     */
    private void requestPer() {
        try {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0以上动态申请权限（位置权限）方式
                //需要动态申请权限
                MPermissionUtils.requestPermissionsResult(getActivity(), 1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE
                }, new MPermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        closeLocErrDialog(true);
                        startLocate(false);
                    }

                    @Override
                    public void onPermissionDenied() {
                        // A denial only records an analytics event; no location is requested.
                        Tools.figureCount(getActivity(), AppContext.event_statistics_id, AppContext.event_statistics_cancel_location_on_input_amount_id, AppContext.uMengValue);

                    }
                });
            } else {
                //此方式进行定位，小于6.0使用
                startLocate(false);
            }

        } catch (Exception ex) {
            ((BaseActivity) getActivity()).hideProgress();
        }
    }


    /**
     * Locates only when LocationHelper reports it is needed or no location is stored. It starts
     * LocationHelper, and 3 seconds later also asks BaiDuLocationManager on the main thread unless
     * a 3400 message cancels the timer first.
     */
    private void startLocate(boolean isShowDialog) {
        this.isShowDialog = isShowDialog;
        if (LocationHelper.getInstance().needLocate() || TextUtils.isEmpty(AppContext.getLocateData())) {
            LocationHelper.getInstance().getLocation();
            // The subscription is kept in locateTimer so onMessage and onDestroy can cancel it.
            locateTimer = Observable.timer(3000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> BaiDuLocationManager.getInstance().getLocation());
        }
    }

    /**
     * Same check as startLocate, but it asks only BaiDuLocationManager, with no LocationHelper
     * request and no timer.
     */
    private void startBaiDuLocate(boolean isShowDialog) {
        this.isShowDialog = isShowDialog;
        if (LocationHelper.getInstance().needLocate() || TextUtils.isEmpty(AppContext.getLocateData()))
            BaiDuLocationManager.getInstance().getLocation();
    }

    /**
     * 关闭定位错误弹框
     */
    private void closeLocErrDialog(boolean isGranted) {
        // Dismisses only when location data exists or permission was just granted. With neither, a
        // showing dialog stays open.
        if (!TextUtils.isEmpty(AppContext.getLocateData()) || isGranted) {
            if (null != dialog && dialog.isShowing())//关闭弹框
                dialog.dismiss();
        }
    }


    /**
     * 定位错误提示的前缀
     */
    private String locMsgErr = "999#";

    /**
     * The text is built only on first creation, as the permission hint + "#" + "999#" + msg. For
     * example, "timeout" gives "<hint>#999#timeout", and later calls reuse that first text.
     */
    private void showLocErrDialog(String msg) {
        if (null == dialog) {
            dialog = new RigntsHintDialog(getActivity(), "SIX", getString(R.string.permission_alert_hint) + "#" + locMsgErr + msg);
        }
        if (!dialog.isShowing()) {
            if(dialog instanceof Dialog)
            {
                VdsAgent.showDialog((Dialog)dialog);
            }
            else
            {
                dialog.show();
            }
        }
    }


    /**
     * Set only by update; read by startSwipe, processSucc and the 100 message handler.
     */
    private ConsumeStateVO mState;
    /**
     * Must be set through setSwipeBean before update does anything.
     */
    private SwipInfoShowBean mSwipeBean;

    /**
     * Ignores everything until a swipe bean is set and the argument is a ConsumeStateVO.
     */
    @Override
    public void update(java.util.Observable observable, Object o) {
        if (mSwipeBean == null) return;
        if (o instanceof ConsumeStateVO) {
            //没有定位数据时先定位
            String locationStr = AppContext.getLocateData();
            // With no stored location it starts locating and returns without saving the state, so
            // the host must call update again once location arrives.
            if (TextUtils.isEmpty(locationStr)) {//重新定位
                try {
                    ((BaseActivity) getActivity()).showProgress();
                    // If GPS is off and the host is still running, it only shows the open-GPS
                    // dialog and no location is requested. Otherwise BaiDu location runs with its
                    // error dialog enabled.
                    if (!Tools.gpsIsOpen(getActivity()) && !getActivity().isFinishing()) {//判断GPS是否开启
                        Tools.showOpenGPSDialog(getActivity());
                    } else {
                        startBaiDuLocate(true);
                    }
                } catch (Exception ex) {
                    // Any exception here ends with a prompt to turn on GPS.
                    Tools.showNotify("请打开GPS");
                }
                return;
            }
            mState = (ConsumeStateVO) o;

            //判断设备环节
            if (mState.getProductType() == ConsumeStateVO.PRODUCT_DUTY) {
                startSwipe();
            } else {
                preStartSwipe();
            }
        }

    }

    public void setSwipeBean(SwipInfoShowBean swipeBean) {
        mSwipeBean = swipeBean;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a still-pending fallback so it cannot fire after the fragment is destroyed.
        if (null != locateTimer && !locateTimer.isUnsubscribed())
            locateTimer.unsubscribe();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reports the visibility change to the VdsAgent tracker, as onResume, onPause and
        // setUserVisibleHint do for their events.
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}

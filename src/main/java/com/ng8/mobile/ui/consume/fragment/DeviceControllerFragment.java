/*
 * Fragment with no visible content of its own that starts a card payment on the user's bound card
 * reader. On each resume it asks GatewayService for the bound POS list, and posInfoObserver writes
 * the chosen reader's serial, type and Bluetooth address into AppPreferences and sets deviceState.
 * When an Observable it watches passes a ConsumeStateVO to update, it checks location, then either
 * runs startPayment (binding, init, reconnect and settlement-limit checks) or goes straight to
 * startTransaction. startTransaction either starts a device controller connecting, after which an
 * EventBus Message with what 100 re-enters the flow in onMessage, or opens the swipe-and-PIN
 * activity for the device type. setSwipInfo must be called first, because update ignores every
 * notification while swipInfo is null.
 */
package com.ng8.mobile.ui.consume.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvito.utils.NumberUtils;
import com.ng.mobile.dialog.CommonHintDialog;
import com.ng.mobile.dialog.HintDialog;
import com.ng.mobile.dialog.NotePositiveDialog;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.activity.machines.UIDeviceList;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.base.device.BaseDeviceController;
import com.ng8.mobile.model.GatewayService;
import com.ng8.mobile.ui.K205.K205ConnectPresenter;
import com.ng8.mobile.ui.K205.DorvoVanNewSwipAndPIN;
import com.ng8.mobile.ui.K205.DorvoVanSwipAndPIN;
import com.ng8.mobile.ui.consume.vo.ConsumeStateVO;
import com.ng8.mobile.ui.consume_plan.planBean.PlanDetailBean;
import com.ng8.mobile.ui.ic.IcDevicePresenter;
import com.ng8.mobile.ui.ic.ICNewSwipAndPIN;
import com.ng8.mobile.ui.ic.ICSwipAndPIN;
import com.ng8.mobile.ui.ty.TyDeviceController;
import com.ng8.mobile.ui.ty.TYNewSwipAndPIN;
import com.ng8.mobile.ui.ty.TYSwipAndPIN;
import com.ng8.mobile.ui.uimine.UIMemberBillList;
import com.ng8.mobile.ui.wp30.StartNewSwipAndPIN;
import com.ng8.mobile.ui.wp30.StartSwipAndPIN;
import com.ng8.mobile.ui.wp30.WP30DeviceController;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.LocationHelper;
import com.ng8.mobile.utils.device.ConnectType;
import com.ng8.mobile.utils.device.DeviceInfo2;
import com.ng8.mobile.utils.device.DeviceType;
import com.ng8.okhttp.responseBean.CouponsBean;
import com.ng8.okhttp.responseBean.DeviceInfoListBean;
import com.ng8.okhttp.responseBean.FindDeviceInfoBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;

public class DeviceControllerFragment extends Fragment implements Observer {
    /**
     * Settlement limits, T1 settle text and card rate for the payment; stays null until
     * setSwipInfo, and update does nothing while it is null.
     */
    private SwipInfoShowBean swipInfo;
    /**
     * The payment being made; assigned only in update, so onMessage case 100 relies on update
     * having run before it.
     */
    private ConsumeStateVO consumeState;
    /**
     * Created once in showHint and then reused, so its text holds the tag from the first call
     * only.
     */
    private CommonHintDialog hintDialog;
    /**
     * Set only through updateHintState; onMessage case -3400 shows the hint only while it is true.
     */
    private boolean needShowHint;
    /**
     * Cancelled in onMessage case 3400 and in onDestroy when still subscribed.
     */
    private Subscription subscription;
    /**
     * Forwarded to UIDeviceList as the "ismember" extra.
     */
    private boolean isMember;

    private ArrayList<FindDeviceInfoBean> posList;
    // 1: 已绑定蓝牙设备, -1: 设备无蓝牙地址, 0: 无设备
    private int deviceState;


    /**
     * Built from the first list entry that has a Bluetooth address; startPayment hands it to the
     * init and reconnect helpers, and it stays null when no entry has an address.
     */
    private DeviceInfo2 deviceInfo;
    /**
     * Callback for the bound-device request made in onResume; it only writes preferences and the
     * fields above and opens nothing.
     */
    private GatewayEncryptionSimpleObserver<JSONEntity<DeviceInfoListBean>> posInfoObserver = new GatewayEncryptionSimpleObserver<JSONEntity<DeviceInfoListBean>>() {
        @Override
        public void onParse(JSONEntity<DeviceInfoListBean> o) {
            handleDeviceList(o);
        }

        // Walks the list in order: each entry first overwrites the stored serial and types, then
        // the first entry with a MAC also saves MAC, name and DeviceInfo2, sets state 1 and
        // returns. Example: [A without MAC, B with MAC, C] leaves B's values and state 1, and C is
        // never read. [A, B] both without MAC leaves B's serial and type and state -1.
        public void handleDeviceList(JSONEntity<DeviceInfoListBean> result) {
            CommonUtils.hideLoadingDialog();
            // Any code other than "0000" leaves the preferences and deviceState as they were.
            if (!"0000".equals(result.getCode())) {
                return;
            }
            DeviceInfoListBean data = result.getData();

            // A null or empty list clears the bind, init and offline flags and the device type, so
            // later checks send the user to the device list.
            if (data.getPosList() == null || data.getPosList().isEmpty()) {
                AppPreferences.setDeviceIsBind(getContext(), false);
                deviceState = 0;
                AppPreferences.saveDeviceState(getContext(), deviceState);
                AppPreferences.setDeviceInitialized(getContext(), false);
                AppPreferences.setOfflineMode(getContext(), false);
                AppPreferences.setCurrentDeviceType(getContext(), DeviceType.NULL);
                return;
            }
            AppPreferences.setDeviceIsBind(getContext(), true);
            posList = data.getPosList();
            for (FindDeviceInfoBean bean : posList) {  //循环解析列表 取第一个带蓝牙地址的设备
                AppPreferences.setSerialNo(getContext(), bean.getPosSn());
                AppPreferences.setCurrentDeviceType(getContext(), DeviceType.getDevizeTypeFromName(bean.getType()));
                AppPreferences.setUserDeviceType(getContext(), bean.getType());
                if (!TextUtils.isEmpty(bean.getPosMac())) {
                    AppPreferences.saveDeviceMac(getContext(), bean.getPosMac());
                    AppPreferences.setDeviceName(getContext(), bean.getPosName());
                    // Name and id are read back from the preferences just saved, so they describe
                    // this entry.
                    deviceInfo = new DeviceInfo2(AppPreferences.getCurrentDeviceType(), ConnectType.BLUETOOTH);
                    deviceInfo.setName(AppPreferences.getDeviceName());
                    deviceInfo.setId(AppPreferences.getDeviceAddress());
                    AppPreferences.saveDeviceInfo(false, deviceInfo, getContext());
                    deviceState = 1;
                    AppPreferences.saveDeviceState(getContext(), deviceState);
                    return;
                }
                deviceState = -1;
                AppPreferences.saveDeviceState(getContext(), deviceState);
            }
        }
    };
    /**
     * Placed after a "#" in the hint dialog text built by showHint.
     */
    private String hintCode="999#";

    /**
     * @return {@link DeviceControllerFragment}
     */
    public static DeviceControllerFragment newInstance() {
        Bundle args = new Bundle();
        DeviceControllerFragment fragment = new DeviceControllerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates a platform list-item layout; this fragment works through dialogs and
        // activities, not through its view.
        View view = inflater.inflate(android.R.layout.simple_list_item_1, container);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so deviceState reflects the current binding before a payment;
        // until the reply arrives deviceState keeps its previous value, which is 0 on first use.
        GatewayService.getInstance().getPosInfo(posInfoObserver);

    }

    public void setMemberMode(boolean isMember) {
        this.isMember = isMember;
    }


    /**
     * Opens UIDeviceList when no device is bound or the user device type is "N", and shows a
     * notice when the type is empty; returns false in both cases, so callers stop.
     */
    private boolean isDeviceTypeReady() {
        if (!AppPreferences.isDeviceIsBind() || "N".equals(AppPreferences.getUserDeviceType())) {
            Intent intent = new Intent(getContext(), UIDeviceList.class);
            intent.putExtra("ismember", isMember);
            startActivity(intent);
            return false;
        }
        if (TextUtils.isEmpty(AppPreferences.getUserDeviceType())) {
            CommonUtils.showNotify(getContext(), "获取机具类型异常");
            return false;
        }
        String[] types = AppPreferences.getUserDeviceType().split(",");
        return true;
    }

    /**
     * Needs a bound type and deviceState 1. State -1 opens the device list with "isShow" true;
     * state 0 also clears the bind flag and passes "isShow" false; any other value opens the list
     * without that extra.
     */
    private boolean checkDeviceReady() {


        if (!isDeviceTypeReady()) {
            return false;
        }
        if (isDeviceTypeReady() && deviceState != 1) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), UIDeviceList.class);
            intent.putExtra("ismember", isMember);
            if (deviceState == -1) {
                intent.putExtra("isShow", true);
            } else if(deviceState == 0){
                AppPreferences.setDeviceIsBind(getActivity(), false);
                intent.putExtra("isShow", false);
            }
            startActivity(intent);
            return false;
        }
        return true;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Registration in onStart pairs with unregistering in onStop, so device messages reach
        // onMessage only between them.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reacts to device messages by what: 1 and -1 mark the reader disconnected (-1 also shows
     * msg.obj), negative codes show a failure dialog built from msg.obj, and -100 and -2 also
     * clear the initialised flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message msg) {
        switch (msg.what) {
            case 1:
                AppPreferences.setDeviceConnected(getContext(), false);
                break;
            case -1:
                CommonUtils.dismissProgress();
                CommonUtils.showNotify(getContext(), msg.obj.toString());
                AppPreferences.setDeviceConnected(getContext(), false);
                break;
            // Resumes the payment using the consumeState stored by update.
            case 100:
                CommonUtils.dismissProgress();
                if (consumeState.getProductType() == ConsumeStateVO.PRODUCT_DUTY) {
                    startTransaction();
                } else {
                    // PRODUCT_DUTY skips the device and settlement checks in startPayment.
                    startPayment();
                }


                break;
            case -300:
                String openNote = (String) msg.obj;
                CommonUtils.showConnectDialogWithMessage(getActivity(), "设备打开失败，原因：" + openNote);
                break;
            case -100:
                AppPreferences.setDeviceInitialized(getActivity(), false);
                String deinitNote = (String) msg.obj;
                CommonUtils.showConnectDialogWithMessage(getActivity(), "设备初始化失败，原因：" + deinitNote);
                break;
            case 818:
                String connectNote = (String) msg.obj;
                CommonUtils.showConnectDialogWithMessage(getActivity(), "蓝牙连接失败，原因：" + connectNote);
                break;
            case -2:
                AppPreferences.setDeviceInitialized(getActivity(), false);
                String signNote = (String) msg.obj;
                CommonUtils.showConnectDialogWithMessage(getActivity(), "签到失败原因" + signNote);
                break;
            // Cancels the pending subscription and hides the progress shown in update.
            case 3400:
                if (subscription != null && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
                ((BaseActivity) getActivity()).hideProgress();
                break;
            // Hides the progress, then shows the permission hint only when updateHintState had
            // enabled it.
            case -3400:
                String hintTag = (String) msg.obj;
                ((BaseActivity) getActivity()).hideProgress();
                if (needShowHint) {
                    showHint(hintTag);
                }
                break;
            default:
                break;
        }
    }


    /**
     * The three checks run in order and stop at the first false, so init and reconnect run only
     * for a bound reader with deviceState 1. With no card inserted, an MD product with reminders
     * on asks for confirmation first. With a card inserted the amount is compared with both
     * limits: T1 limit 1000 and limit 300 give a notice and stop for 1200, a confirm dialog for
     * 500, and go straight on for 200.
     */
    public void startPayment() {
        if (!(checkDeviceReady()
                && CommonUtils.initDeviceIfNeeded(getActivity(), deviceInfo)
                && CommonUtils.reconnectDevice(getActivity(), deviceInfo))) {
            return;
        }

        if (!AppPreferences.isCardInserted) {
            if (!AppPreferences.tradeRemindDisabled && "MD".equalsIgnoreCase(AppPreferences.getProType())) {
                new HintDialog.Builder(getActivity())
                        .setTitle(getString(R.string.warm_hint))
                        .setContent(getString(R.string.trade_remind))
                        .setBigContent(swipInfo.settleDayT1)
                        .setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
                            dialog.dismiss();
                        })
                        .setPositiveButton(getString(R.string.confirm), (dialog, which) -> {
                            dialog.dismiss();
                            startTransaction();
                        }).create().show();
                return;
            }
        } else {
            if (consumeState.getAmount() > NumberUtils.toDouble(swipInfo.getT1LimitAmount())) {
                CommonUtils.showNotify("剩余结算额度不足");
                return;
            } else if (consumeState.getAmount() > NumberUtils.toDouble(swipInfo.getLimitAmount())) {
                new HintDialog.Builder(getActivity())
                        .setTitle(getString(R.string.warm_hint))
                        .setContent(getString(R.string.trade_remind))
                        .setBigContent(swipInfo.settleDayT1)
                        .setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
                            dialog.dismiss();
                        })
                        .setPositiveButton(getString(R.string.confirm), (dialog, which) -> {
                            dialog.dismiss();
                            startTransaction();
                        }).create().show();
                return;
            }
        }
        startTransaction();

    }

    /**
     * Blocks the payment while unsigned bills remain, then stores the amount for display and as a
     * cents string in AppPreferences for the swipe activities to read.
     */
    private void startTransaction() {

        if (AppPreferences.getUnSignCount() > 0) {

            showSignTipsDialog();
            return;

        }
        AppPreferences.amountForShow = "" + consumeState.getAmount();
        String money = CommonUtils.toAmountCents(AppPreferences.amountForShow);

        AppPreferences.amount = money;

        DeviceType type = AppPreferences.getCurrentDeviceType();
        DeviceInfo2 connectInfo = AppPreferences.loadDeviceInfo(AppPreferences.getCurrentDeviceType(), ConnectType.BLUETOOTH);
        BaseDeviceController tempController = null;
        // 设备未连接时先创建对应的设备控制器
        switch (type) {
            case TY711: {
                if (!CommonUtils.isDeviceConnected(type)) {
                    tempController = new TyDeviceController(getActivity(), connectInfo);
                }

                break;
            }
            case TY: {
                if (!CommonUtils.isDeviceConnected(type)) {
                    tempController = new TyDeviceController(getActivity(), connectInfo);
                }
                break;
            }
            case IC: {
                if (!CommonUtils.isDeviceConnected(type)) {
                    tempController = new IcDevicePresenter(getActivity(), connectInfo);
                }
                break;
            }
            case M7: {
                if (!CommonUtils.isDeviceConnected(type)) {
                    tempController = new IcDevicePresenter(getActivity(), connectInfo);
                }
                break;
            }
            case K205:
                if (!CommonUtils.isDeviceConnected(DeviceType.K205)) {
                    tempController = new K205ConnectPresenter(getActivity(), connectInfo);
                }
                break;
            case WP30: {
                if (!CommonUtils.isDeviceConnected(DeviceType.WP30)) {
                    tempController = new WP30DeviceController(getActivity(), connectInfo);
                }
                break;
            }
            default:
                break;

        }
        if (tempController != null) {
            // When a controller was created the swipe activity is not opened here; the flow
            // continues when onMessage receives case 100.
            tempController.connect(true, 200);
        } else {
            startSwipActivity();
        }
    }

    /**
     * Its only button opens the member bill list so the user can sign the pending bills.
     */
    private void showSignTipsDialog() {
        NotePositiveDialog dialog = new NotePositiveDialog(getContext());
        dialog.getNoteView().setText(R.string.check_sign_tips);
        dialog.getPositiveButton().setOnClickListener(v -> onSignTipsClick(dialog, v));
        dialog.show();
    }

    private void onSignTipsClick(NotePositiveDialog dialog, View view) {
        Intent signBillIntent = new Intent(getActivity(), UIMemberBillList.class);
        this.startActivity(signBillIntent);
        dialog.dismiss();
    }

    /**
     * Copies the VIP and perfect-auth flags and businessType (21 when absent) from the hosting
     * activity's intent, plus coupon, plan and card rate, then picks one of two activities per
     * reader family according to AppPreferences.isCardInserted.
     */
    private void startSwipActivity() {
        Intent intent = new Intent();
        boolean perfect_auth = getActivity().getIntent().getBooleanExtra("is_perfect_auth", false);
        if (getActivity().getIntent().getBooleanExtra("isFromVip", false)) {
            intent.putExtra("isFromVip", true);
        }
        if (perfect_auth) {
            intent.putExtra("is_perfect_auth", true);
        }
        CouponsBean couponsBean = consumeState.getCoupon();
        // A coupon clears the follow value of consumeState before the swipe starts.
        if (couponsBean != null) {
            intent.putExtra("DF60", couponsBean);
            consumeState.setFollow(null);
        }
        PlanDetailBean planDetailBean = consumeState.getPlanDetail();
        if (planDetailBean != null) {
            intent.putExtra("PLAN_CONSUME_KEY", planDetailBean);
        }
        intent.putExtra("businessType", getActivity().getIntent().getIntExtra("businessType", 21));
        if (swipInfo != null) {
            intent.putExtra("cardRate_SM", swipInfo.cardRate_SM);
        }
        DeviceType type = AppPreferences.getCurrentDeviceType();
        // A type matching none of these branches runs the binding checks instead, which open the
        // device list when no reader is bound.
        if (type == DeviceType.TY || type == DeviceType.TY711 || type == DeviceType.MP46) {
            if (AppPreferences.isCardInserted) {
                intent.setClass(getActivity(), TYSwipAndPIN.class);
            } else {
                intent.setClass(getActivity(), TYNewSwipAndPIN.class);
            }
        } else if (type == DeviceType.IC || type == DeviceType.M7) {
            if (AppPreferences.isCardInserted) {
                intent.setClass(getActivity(), ICSwipAndPIN.class);
            } else {
                intent.setClass(getActivity(), ICNewSwipAndPIN.class);
            }
        } else if (type == DeviceType.K205) {
            if (AppPreferences.isCardInserted) {
                intent.setClass(getActivity(), DorvoVanSwipAndPIN.class);
            } else {
                intent.setClass(getActivity(), DorvoVanNewSwipAndPIN.class);
            }
        } else if (type == DeviceType.WP30) {
            if (AppPreferences.isCardInserted) {
                intent.setClass(getActivity(), StartSwipAndPIN.class);
            } else {
                intent.setClass(getActivity(), StartNewSwipAndPIN.class);
            }
        } else {
            isDeviceTypeReady();
            return;
        }

        this.startActivity(intent);
    }

    /**
     * Enables the hint shown on -3400 and asks LocationHelper for a location when it reports one
     * is needed or none is stored yet.
     */
    private void updateHintState(boolean isShow) {
        this.needShowHint = isShow;
        if (LocationHelper.getInstance().needLocate() || TextUtils.isEmpty(AppPreferences.getLocateData())) {
            LocationHelper.getInstance().getLocation();
        }
    }

    /**
     * Without force the dialog is dismissed only once location data has been stored.
     */
    private void dismissHint(boolean force) {
        if (TextUtils.isEmpty(AppPreferences.getLocateData()) && !force) {
            return;
        }
        if (hintDialog != null) {
            if (hintDialog.isShowing()) {
                hintDialog.dismiss();
            }
        }
    }

    /**
     * The dialog is shown at most once at a time; a second call while it is showing does nothing.
     */
    private void showHint(String tag) {
        if (hintDialog == null) {
            hintDialog = new CommonHintDialog(getActivity(), "SIX",
                    getString(R.string.permission_alert_hint) + "#" + hintCode + tag);
        }
        if (!hintDialog.isShowing()) {
            hintDialog.show();

        }
    }


    @Override
    public void update(Observable observable, Object o) {
        if (swipInfo == null) {
            return;
        }
        if (o instanceof ConsumeStateVO) {
            //定位判断
            if (TextUtils.isEmpty(AppPreferences.getLocateData())) {
                try {
                    ((BaseActivity) getActivity()).showProgress();
                    if (CommonUtils.isGpsEnabled((Context) getActivity()) || getActivity().isFinishing()) {
                        updateHintState(true);
                    } else {
                        CommonUtils.openGps((Context) getActivity());
                    }
                } catch (Exception e) {
                    // Any exception from the progress or GPS calls ends in a notice asking the
                    // user to turn on GPS.
                    CommonUtils.showNotify("请打开GPS");
                }
                return;
            }
            consumeState = ((ConsumeStateVO) o);
            // PRODUCT_DUTY goes straight to startTransaction, the same split as onMessage case
            // 100.
            if (consumeState.getProductType() == ConsumeStateVO.PRODUCT_DUTY) {
                startTransaction();
            } else {
                startPayment();
            }
        }

    }

    public void setSwipInfo(SwipInfoShowBean swipInfo) {
        this.swipInfo = swipInfo;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

}

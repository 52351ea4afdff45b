/*
 * Shows a credit-card promotion's details, lets the user switch its daily reminder on or off, and
 * starts a card-swipe payment. Each onResume sends two requests: one for the activity details and
 * one for the bound POS devices. The detail and reminder observers do not touch views themselves.
 * They post Message objects on EventBus, which onMessage handles on the main thread while the
 * screen is registered between onStart and onStop. The swipe button runs device-binding checks
 * that read isHasDevice and devizeInfo, both filled by the POS-list observer. It then runs a
 * VIP/MCC check whose result reaches a Handler, and that Handler opens the consume screen.
 */
package com.ng8.mobile.ui.uicreditcard;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvito.base.AppLog;
import com.orhanobut.logger.Logger;
import com.ng.mobile.dialog.CommonHintDialog;
import com.ng8.mobile.R;
import com.ng8.mobile.activity.machines.UIDeviceList;
import com.ng8.mobile.AppPreferences;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.model.ApiRepository;
import com.ng8.mobile.model.GatewayService;
import com.ng8.mobile.ui.consume.UIConsume;
import com.ng8.mobile.ui.login.UILogin;
import com.ng8.mobile.utils.device.DeviceInfo2;
import com.ng8.mobile.utils.device.ConnectType;
import com.ng8.mobile.utils.device.DeviceType;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.okhttp.responseBean.BaseResponseBean;
import com.ng8.okhttp.responseBean.CreditActivityDetailBean;
import com.ng8.okhttp.responseBean.DeviceInfoListBean;
import com.ng8.okhttp.responseBean.FindDeviceInfoBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.VIPWrapperBean;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;
import com.ng8.okhttp.retrofit.SimpleObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 信用卡活动详情
 */
public class UICreditCardActivityDetail extends BaseActivity {
    /**
     * Event id sent with the swipe-payment trade report in onClick.
     */
    private String event_id = "creditCardActivityDetail_page";

    private ImageView simpleDraweeView;
    private TextView tv_avtivity_title, tv_activity_notice, tv_card_type, tv_swip_rule, tv_avtivity_prize, tv_activity_detail_rule, tv_activity_remind;

    private ApiRepository mExtraserverModel;

    private String activityId;
    private String startDate, endDate, content;
    /**
     * Static, so one reminder state is shared by every instance of this screen in the process. A
     * loaded detail sets it from the server's alertStatus, and each successful reminder update
     * toggles it.
     */
    private static boolean alertStatus;

    /**
     * Dialog shown instead of the swipe flow when the customer type is TRANS_CUS and the network
     * flag is set.
     */
    private CommonHintDialog dialog;

    /**
     * Confirmation dialog shown after the reminder is switched on. Its OK button, onStop and
     * destroy each dismiss it.
     */
    private CommonHintDialog dialogRight;

    /**
     * Parameters from the "params" extra. When non-empty they are sent as they are, in place of
     * the activityId-only query.
     */
    private Map<String, String> nofiParams;

    @Override
    public void initViews() {
        mExtraserverModel = ApiRepository.getInstance();
        setTitle("信用卡活动");

        CommonUtils.reportStatus(this, "load_credit_activity_detail");

        findViewById(R.id.tv_header_left_btn).setOnClickListener(this);
        simpleDraweeView = (ImageView) findViewById(R.id.image_view);
        tv_avtivity_title = (TextView) findViewById(R.id.tv_avtivity_title);
        tv_activity_notice = (TextView) findViewById(R.id.tv_activity_notice);
        tv_card_type = (TextView) findViewById(R.id.tv_card_type);
        tv_swip_rule = (TextView) findViewById(R.id.tv_swip_rule);
        tv_avtivity_prize = (TextView) findViewById(R.id.tv_avtivity_prize);
        tv_activity_detail_rule = (TextView) findViewById(R.id.tv_activity_detail_rule);
        tv_activity_remind = (TextView) findViewById(R.id.tv_activity_remind);
        tv_activity_remind.setOnClickListener(this);

        findViewById(R.id.tv_go_swip).setOnClickListener(this);

        // May be null when the screen is opened with only "params". reqAlertState then refuses to
        // send a reminder update.
        activityId = getIntent().getStringExtra("activityId");
        // Unchecked cast of the extra. A missing extra gives null, which getCreditCardDetail
        // treats the same as an empty map.
        nofiParams = (Map<String, String>) getIntent().getSerializableExtra("params");
    }

    @Override
    public int layoutResId() {
        return R.layout.credit_activity_detail;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests run again on every resume, so coming back from another screen refreshes
        // both the details and the device-binding state.
        getCreditCardDetail();
        addSubscription(GatewayService.getInstance().getPosInfo(mFindObserver));
    }

    /**
     * Without a network it shows a notice and returns before showProgress, so no spinner is left
     * open. With params such as {activityId, channel}, that map is sent unchanged; otherwise a new
     * map holding only activityId is built.
     */
    private void getCreditCardDetail() {
        if (!CommonUtils.isNetworkConnected(this)) {
            CommonUtils.showNotify(this, getResources().getString(R.string.no_net));
            return;
        }
        showProgress();
        Map<String, String> map;
        if (nofiParams != null && nofiParams.size() > 0) {
            addSubscription(mExtraserverModel.getActivityInfo(nofiParams, mActivityDetailObserver));
        } else {
            map = new HashMap<String, String>();
            map.put("activityId", activityId);
            addSubscription(mExtraserverModel.getActivityInfo(map, mActivityDetailObserver));
        }
    }

    /**
     * Posts what 3200 with the bean when the code, after trim, equals "0000", so a padded code
     * also passes. Otherwise it shows the server msg, or the fallback text when msg is empty, and
     * posts -3200 with the code. onMessage has no case for -3200, so that message falls into
     * default.
     */
    private SimpleObserver<CreditActivityDetailBean> mActivityDetailObserver = new SimpleObserver<CreditActivityDetailBean>() {
        @Override
        public void onParse(CreditActivityDetailBean detail_bean) {
            hideProgress();
            // A null or empty code goes to the failure branch; TextUtils.isEmpty is checked before
            // trim().
            if (!TextUtils.isEmpty(detail_bean.code) && detail_bean.code.trim().equals("0000")) {
                EventBus.getDefault().post(HandlerUtils.obtainMessage(3200, detail_bean));
            } else {
                if (TextUtils.isEmpty(detail_bean.msg)) {
                    CommonUtils.showNotify(UICreditCardActivityDetail.this, getResources().getString(R.string.creditcard_activity_search_failed));
                } else {
                    CommonUtils.showNotify(UICreditCardActivityDetail.this, detail_bean.msg);
                }
                EventBus.getDefault().post(HandlerUtils.obtainMessage(-3200, detail_bean.code));
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            CommonUtils.showNotify(UICreditCardActivityDetail.this, getResources().getString(R.string.creditcard_activity_search_failed));
            EventBus.getDefault().post(HandlerUtils.obtainMessage(-3200));
        }
    };

    /**
     * Reply to an OPEN or CLOSE request. Success posts 3300, which toggles alertStatus. Failure
     * posts -3300, which only redraws the button from the unchanged flag.
     */
    private SimpleObserver<BaseResponseBean> mActivityDetailAlertObserver = new SimpleObserver<BaseResponseBean>() {
        @Override
        public void onParse(BaseResponseBean detail_bean) {
            hideProgress();
            if (!TextUtils.isEmpty(detail_bean.code) && detail_bean.code.trim().equals("0000")) {
                Logger.i("---------------------------- UICreditCardActivityDetail  mActivityDetailAlertObserver   -->  onNext " + detail_bean.code);
                EventBus.getDefault().post(HandlerUtils.obtainMessage(3300, detail_bean));
            } else {
                if (TextUtils.isEmpty(detail_bean.msg)) {
                    CommonUtils.showNotify(UICreditCardActivityDetail.this, getResources().getString(R.string.creditcard_activity_search_failed));
                } else {
                    CommonUtils.showNotify(UICreditCardActivityDetail.this, detail_bean.msg);
                }
                EventBus.getDefault().post(HandlerUtils.obtainMessage(-3300, detail_bean.code));
            }
        }

        @Override
        public void onError(Throwable e) {

            Logger.i("---------------------------- UICreditCardActivityDetail  mActivityDetailAlertObserver  -->  onError " + e.toString());
            super.onError(e);
            CommonUtils.showNotify(UICreditCardActivityDetail.this, getResources().getString(R.string.creditcard_activity_search_failed));
            EventBus.getDefault().post(HandlerUtils.obtainMessage(-3300));
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message msg) {
        switch (msg.what) {
            // activity detail loaded
            case 3200:
                CreditActivityDetailBean detailBean = (CreditActivityDetailBean) msg.obj;
                // A missing bean or payload shows the empty layout and leaves every other view as
                // it was.
                if (detailBean == null || detailBean.object == null) {
                    findViewById(R.id.ll_empty).setVisibility(View.VISIBLE);
                    return;
                }
                findViewById(R.id.ll_empty).setVisibility(View.GONE);
                CreditActivityDetailBean.CreditDetailData object = detailBean.object;
                if (!TextUtils.isEmpty(object.bigImgUrl)) {
                    Glide.with(this).load(object.bigImgUrl).placeholder(R.drawable.img_interest)  //预加载时显示的图片
                            .error(R.drawable.img_interest) //加载错误的显示的图片
                            .into(simpleDraweeView);
                }
                tv_avtivity_title.setText(object.title);
                // Keeps the part before the first space, so a value made of a day, a space and a
                // time becomes just the day. A value with no space is kept whole. If startTime is
                // empty, startDate keeps its earlier value, which is null on the first load.
                try {
                    if (!TextUtils.isEmpty(object.startTime)) {
                        startDate = object.startTime.split("\\ ")[0];
                    }
                } catch (Exception e) {
                    startDate = object.startTime;
                }
                try {
                    if (!TextUtils.isEmpty(object.endTime)) {
                        endDate = object.endTime.split("\\ ")[0];
                    }
                } catch (Exception e) {
                    endDate = object.endTime;
                }
                tv_activity_notice.setText("有效期: " + startDate + " 至 " + endDate);

                // An empty field hides both its heading and its body with GONE, so the following
                // sections move up.
                if (TextUtils.isEmpty(object.activityObject)) {
                    findViewById(R.id.tv_card_type_title).setVisibility(View.GONE);
                    tv_card_type.setVisibility(View.GONE);
                } else {
                    tv_card_type.setText(object.activityObject);
                }

                if (TextUtils.isEmpty(object.activityContent)) {
                    findViewById(R.id.tv_swip_rule_title).setVisibility(View.GONE);
                    tv_swip_rule.setVisibility(View.GONE);
                } else {
                    tv_swip_rule.setText(object.activityContent);
                }
                if (TextUtils.isEmpty(object.prizeContent)) {
                    findViewById(R.id.tv_avtivity_prize_title).setVisibility(View.GONE);
                    tv_avtivity_prize.setVisibility(View.GONE);
                } else {
                    tv_avtivity_prize.setText(object.prizeContent);
                }

                // Trims before the emptiness check, so whitespace-only text counts as empty.
                // INVISIBLE keeps the section's space, unlike the GONE used above.
                if (object.activityAlert == null || TextUtils.isEmpty(object.activityAlert.trim())) {
                    findViewById(R.id.tv_activity_detail_rule_title).setVisibility(View.INVISIBLE);
                    tv_activity_detail_rule.setVisibility(View.INVISIBLE);
                } else {
                    tv_activity_detail_rule.setText(object.activityAlert);
                }

                // When the server gives no alertStatus, the static flag and the button keep
                // whatever state they already had.
                if (!TextUtils.isEmpty(object.alertStatus)) {
                    if (TextUtils.equals(object.alertStatus, "OPEN")) {
                        alertStatus = true;
                        tv_activity_remind.setText("取消活动提醒");
                        // setCompoundDrawables draws with the drawable's own bounds, so setBounds
                        // to the intrinsic minimum size is needed for the icon to show. The second
                        // argument places it above the text.
                        Drawable rightDrawable = getResources().getDrawable(
                                R.drawable.icon_hdtx_selected);
                        rightDrawable.setBounds(0, 0,
                                rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                        tv_activity_remind.setCompoundDrawables(null, rightDrawable, null, null);
                    } else {
                        alertStatus = false;
                        Drawable rightDrawable = getResources().getDrawable(
                                R.drawable.icon_hdtx);
                        rightDrawable.setBounds(0, 0,
                                rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                        tv_activity_remind.setCompoundDrawables(null, rightDrawable, null, null);
                        tv_activity_remind.setText("开启活动提醒");
                    }
                }
                break;
            // alert request failed: restore the reminder button to the current state
            case -3300:
                // The failed request left alertStatus unchanged, so the button is redrawn to match
                // it.
                if (alertStatus == true) {
                    tv_activity_remind.setText("取消活动提醒");
                    Drawable rightDrawable = getResources().getDrawable(
                            R.drawable.icon_hdtx_selected);
                    rightDrawable.setBounds(0, 0,
                            rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                    tv_activity_remind.setCompoundDrawables(null, rightDrawable, null, null);
                } else {
                    Drawable rightDrawable = getResources().getDrawable(
                            R.drawable.icon_hdtx);
                    rightDrawable.setBounds(0, 0,
                            rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                    tv_activity_remind.setCompoundDrawables(null, rightDrawable, null, null);
                    tv_activity_remind.setText("开启活动提醒");
                }
                break;
            // alert request succeeded: toggle the reminder state
            case 3300:
                // Flips the flag only after the server accepted the change. Turning it on also
                // shows dialogRight, whose OK button is wired to this activity's onClick under
                // dialog_handler_cancel_ok.
                if (alertStatus) {
                    alertStatus = false;
                    Drawable rightDrawable = getResources().getDrawable(
                            R.drawable.icon_hdtx);
                    rightDrawable.setBounds(0, 0,
                            rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                    tv_activity_remind.setCompoundDrawables(null, rightDrawable, null, null);
                    tv_activity_remind.setText("开启活动提醒");
                } else {
                    alertStatus = true;
                    dialogRight = new CommonHintDialog(UICreditCardActivityDetail.this, "TWO");
                    Window window = dialogRight.getWindow();
                    TextView tv_alert_content = (TextView) window.findViewById(R.id.tv_alert_content);
                    tv_alert_content.setText("在活动期间内，我们每天会通过消息推送提醒您做任务");
                    Button btn = (Button) window.findViewById(R.id.dialog_handler_cancel_ok);
                    btn.setText("确定");
                    // The listener is the activity, so the click is handled by the
                    // dialog_handler_cancel_ok case in onClick.
                    btn.setOnClickListener(this);
                    dialogRight.show();
                    tv_activity_remind.setText("取消活动提醒");
                    Drawable rightDrawable2 = getResources().getDrawable(
                            R.drawable.icon_hdtx_selected);
                    rightDrawable2.setBounds(0, 0,
                            rightDrawable2.getMinimumWidth(), rightDrawable2.getMinimumHeight());
                    tv_activity_remind.setCompoundDrawables(null, rightDrawable2, null, null);
                }
                break;

            case 818:
                // Casts msg.obj to String for the message, so a sender of this code must attach a
                // string or null.
                CommonUtils.showConnectDialogWithMessage(UICreditCardActivityDetail.this, "蓝牙连接失败，原因：" + (String) msg.obj);
                break;
            case -2:
                // Like -100 below, this also marks device initialisation as not successful in
                // preferences before showing the reason.
                AppPreferences.setInitSuccess(this, false);
                CommonUtils.showConnectDialogWithMessage(UICreditCardActivityDetail.this, "签到失败原因" + (String) msg.obj);
                break;
            case -100:
                AppPreferences.setInitSuccess(this, false);
                CommonUtils.showConnectDialogWithMessage(UICreditCardActivityDetail.this, "设备初始化失败，原因：" + (String) msg.obj);
                break;
            case -300:
                CommonUtils.showConnectDialogWithMessage(UICreditCardActivityDetail.this, "设备打开失败，原因：" + (String) msg.obj);
                break;
            case 100:
                CommonUtils.showGpsDialog(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first so the base activity sees every click before this switch.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_header_left_btn:
                finish();
                break;
            case R.id.tv_go_swip:
                // Both the swipe button and the reminder button do nothing unless
                // checkCustomerNoFour passes.
                if (CommonUtils.checkCustomerNoFour(UICreditCardActivityDetail.this)) {
                    // A TRANS_CUS customer with the network flag set only sees the settle-card
                    // dialog; the trade report and device steps below are skipped.
                    if ("TRANS_CUS".equals(AppPreferences.getCustomerType()) && AppPreferences.isNetworkAvailable) {
                        showAddSettleCard();
                    } else {
                        CommonUtils.reportTradeEvent(this, event_id, "creditcardretail", "刷卡支付");

                        // The SDK is initialised for the stored device type before the checks. The
                        // && chain then stops at the first step that returns false: binding check,
                        // device init, then reconnect.
                        AppPreferences.initDeviceSdk(this, AppPreferences.getCurrentDeviceType());
                        if (initSuccess() && CommonUtils.initDeviceIfNeeded(this, devizeInfo)
                                && CommonUtils.reconnectDevice(this, devizeInfo)) {
                            // Any unsigned count above zero shows the sign tip instead of starting
                            // the VIP check.
                            if (AppPreferences.getUnSignCount() <= 0) {
                                checkVip();
                            } else {
                                CommonUtils.showNotify(this, getString(R.string.check_sign_tips));
                            }
                        }
                    }
                }
                break;
            case R.id.tv_activity_remind:
                if (CommonUtils.checkCustomerNoFour(UICreditCardActivityDetail.this)) {
                    // Requests the opposite of the current state. The flag itself changes only
                    // when the 3300 reply arrives.
                    if (alertStatus == true) {
                        reqAlertState("CLOSE");
                        CommonUtils.reportStatus(this, "click_credit_activity_hint_close");
                    } else {
                        reqAlertState("OPEN");
                        CommonUtils.reportStatus(this, "click_credit_activity_hint_open");
                    }
                }
                break;
            case R.id.dialog_handler_cancel_ok:
                if (dialogRight != null) {
                    dialogRight.dismiss();
                }
                break;
        }
    }

    /**
     * The guards run in order (network, customer number, activityId, code), and each returns
     * before showProgress. "noCustomerNo" is the stored customer number that blocks the request.
     */
    private void reqAlertState(String code) {
        if (!CommonUtils.isNetworkConnected(this)) {
            CommonUtils.showNotify(this, getResources().getString(R.string.no_net));
            return;
        }

        if ("noCustomerNo".equals(AppPreferences.getCustomerNo())) {
            CommonUtils.showNotify(this, getResources().getString(R.string.ui_empty_customer_no));
            return;
        }
        if (TextUtils.isEmpty(activityId)) {
            CommonUtils.showNotify(this, "校验数据失败");
            return;
        }

        if (TextUtils.isEmpty(code)) {
            CommonUtils.showNotify(this, "校验数据失败");
            return;
        }
        Logger.i("请求信用卡活动提醒");
        showProgress();
        addSubscription(mExtraserverModel.updateActivityAlert(activityId, code, mActivityDetailAlertObserver));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is paired with unregister in onStop. A message posted while the screen is
        // stopped has no subscriber here and is dropped, so a reply that lands then never updates
        // the views.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        if (dialogRight != null) {
            dialogRight.dismiss();
        }
    }

    @Override
    public void destroy() {
        if (dialogRight != null) {
            dialogRight.dismiss();
        }
    }

    /**
     * Written by mFindObserver: 1 means a listed device with a MAC was stored, -1 means devices
     * were listed but the last one examined had no MAC, and 0 means no devices (also the start
     * value).
     */
    private int isHasDevice = 0;

    /**
     * Returns true only when initDevice passes and isHasDevice is 1. Otherwise it opens the device
     * list and returns false. For example, -1 opens the list with isShow true, while 0 also clears
     * the bound flag and passes isShow false.
     */
    private boolean initSuccess() {
        AppLog.logVerbose("AppContext.isDeviceIsBind()=====" + AppPreferences.isDeviceIsBind());
        AppLog.logVerbose("isHasDevice=====" + isHasDevice);
        if (!initDevice()) {
            return false;
        } else {
            if (initDevice() && isHasDevice != 1) {
                Intent intent = new Intent();
                intent.setClass(this, UIDeviceList.class);
                if (isHasDevice == -1) {
                    intent.putExtra("isShow", true);
                } else if (isHasDevice == 0) {
                    AppPreferences.setDeviceIsBind(this, false);
                    intent.putExtra("isShow", false);
                }
                startActivity(intent);
                return false;
            }
        }
        return true;
    }

    /**
     * An unbound state or a stored device type of "N" opens the device list and returns false.
     * Otherwise the type string is split on commas; a single entry is only logged, and the result
     * is true either way.
     */
    private boolean initDevice() {
        AppLog.logVerbose("AppContext.getUserDevizeType()======" + AppPreferences.getUserDeviceType());
        if (!AppPreferences.isDeviceIsBind() || "N".equals(AppPreferences.getUserDeviceType())) {
            AppLog.logVerbose("未绑定机具");
            Intent intent = new Intent(this, UIDeviceList.class);
            startActivity(intent);
            return false;
        } else {
            String[] devizeType = AppPreferences.getUserDeviceType().split(",");
            if (devizeType.length == 1) {
                AppLog.logInfo("only one device:" + devizeType[0]);
            }
        }
        return true;
    }


    private DeviceInfo2 devizeInfo;

    /**
     * Only a "0000" reply changes anything; any other code leaves the stored device state as it
     * was. An empty or null list resets binding, amount, init, activity flag and device type, and
     * sets isHasDevice to 0.
     */
    private GatewayEncryptionSimpleObserver<JSONEntity<DeviceInfoListBean>> mFindObserver = new GatewayEncryptionSimpleObserver<JSONEntity<DeviceInfoListBean>>() {
        @Override
        public void onParse(JSONEntity<DeviceInfoListBean> entity) {
            AppLog.logVerbose("onResume-----closeDialog");
            hideProgress();
            if ("0000".equals(entity.getCode())) {
                DeviceInfoListBean data = entity.getData();
                if (data.getPosList() == null || data.getPosList().isEmpty()) {
                    AppLog.logVerbose("设置成未绑定机具");
                    AppPreferences.setDeviceIsBind(UICreditCardActivityDetail.this, false);
                    isHasDevice = 0;
                    AppPreferences.setDeviceAmount(UICreditCardActivityDetail.this, 0);
                    AppPreferences.setInitSuccess(UICreditCardActivityDetail.this, false);
                    AppPreferences.setActivityOpen(UICreditCardActivityDetail.this, false);
                    AppPreferences.setCurrentDeviceType(UICreditCardActivityDetail.this, DeviceType.NULL);
                    return;
                }
                AppPreferences.setDeviceIsBind(UICreditCardActivityDetail.this, true);
                mDeviceList = data.getPosList();
                // Each bean overwrites the serial number and device type, so these hold the last
                // bean examined. The first bean with a non-empty MAC stores its info, builds
                // devizeInfo, sets 1 and returns. For example, [no MAC, MAC] sets -1 and then 1;
                // [no MAC, no MAC] ends at -1 with devizeInfo unchanged.
                for (FindDeviceInfoBean bean : mDeviceList) {
                    // The activity-open flag is only set to true here; outside the empty-list
                    // branch it is not cleared when no bean is marked Y.
                    if ("Y".equals(bean.getIsActivitySn())) {
                        AppPreferences.setActivityOpen(UICreditCardActivityDetail.this, true);
                    }
                    AppPreferences.setSerialNo(UICreditCardActivityDetail.this, bean.getPosSn());
                    AppPreferences.setCurrentDeviceType(UICreditCardActivityDetail.this, DeviceType.getDevizeTypeFromName(bean.getType()));
                    AppLog.logVerbose("bean.getUuid()======" + bean.getPosMac());
                    AppLog.logVerbose("bean.getPosName()=======" + bean.getPosName());
                    if (!TextUtils.isEmpty(bean.getPosMac())) {
                        AppPreferences.setMachineUniqueID(UICreditCardActivityDetail.this, bean.getPosMac());
                        AppPreferences.setDeviceName(UICreditCardActivityDetail.this, bean.getPosName());
                        devizeInfo = new DeviceInfo2(AppPreferences.getCurrentDeviceType(), ConnectType.BLUETOOTH);
                        devizeInfo.setName(AppPreferences.getDeviceName());
                        devizeInfo.setId(AppPreferences.getPosMac());
                        AppPreferences.saveDeviceInfo(false, devizeInfo, UICreditCardActivityDetail.this);
                        isHasDevice = 1;
                        // DeviceAmount mirrors isHasDevice (1, -1 or 0).
                        AppPreferences.setDeviceAmount(UICreditCardActivityDetail.this, 1);
                        return;
                    } else {
                        isHasDevice = -1;
                        AppPreferences.setDeviceAmount(UICreditCardActivityDetail.this, -1);
                    }
                }
            }
        }
    };


    /**
     * The network check comes before showProgress. isSending blocks a second request while one is
     * pending, and the Handler clears it when any result message arrives.
     */
    private void checkVip() {
        if (!CommonUtils.isNetworkConnected(this)) {
            CommonUtils.showNotify(this, getString(R.string.network_not_connected));
            return;
        }
        showProgress();
        if (!isSending) {
            isSending = true;
            Map<String, String> parameters = new HashMap<String, String>();
            // The request carries the stored device id, operator code, login key, customer number
            // and POS serial, plus the fixed appType "ishua".
            parameters.put("phoneMAC", AppPreferences.getDeviceId());
            parameters.put("operatorCode", AppPreferences.getOperatorCode());
            parameters.put("loginKey", AppPreferences.getTerminalInfo());
            parameters.put("customerNo", AppPreferences.getCustomerNo());
            parameters.put("posSn", AppPreferences.getSerialNo());
            parameters.put("appType", "ishua");
            GatewayService.getInstance().checkActivityMcc(parameters, mCheckCustomerObserverNew);
        }
    }

    private boolean isSending = false;

    /**
     * With status TRUE, isAct Y stores the trimmed mcc as the activity flag and reports success; N
     * clears the flag and reports success; any other isAct clears it and reports failure. FALSE
     * shows msgStr, clears the flag and reports failure. Any other status sends no message, so the
     * Handler does not run.
     */
    private GatewayEncryptionSimpleObserver<VIPWrapperBean> mCheckCustomerObserverNew =
            new GatewayEncryptionSimpleObserver<VIPWrapperBean>() {

                @Override
                public void onParse(VIPWrapperBean results) {
                    String status = results.status;
                    if (TextUtils.equals(status, "TRUE")) {
                        VIPWrapperBean.ContentData contentData = results.content;
                        String isAct = contentData.isAct;
                        if (TextUtils.equals(isAct, "Y")) {
                            AppLog.logVerbose("检测成功--S");
                            AppPreferences.setActivityFlag(UICreditCardActivityDetail.this, contentData.mcc.trim());
                            HandlerUtils.sendMessage(handler, CHECK_VIP_SUCC);
                        } else if (TextUtils.equals(isAct, "N")) {
                            AppLog.logVerbose("检测成功--Y");
                            AppPreferences.setActivityFlag(UICreditCardActivityDetail.this, "");
                            HandlerUtils.sendMessage(handler, CHECK_VIP_SUCC);
                        } else {
                            AppPreferences.setActivityFlag(UICreditCardActivityDetail.this, "");
                            HandlerUtils.sendMessage(handler, CHECK_VIP_FAIL);
                        }
                    } else if (TextUtils.equals(status, "FALSE")) {
                        AppLog.logVerbose("检测失败");
                        CommonUtils.showNotify(getApplicationContext(), results.msgStr);
                        AppPreferences.setActivityFlag(UICreditCardActivityDetail.this, "");
                        HandlerUtils.sendMessage(handler, CHECK_VIP_FAIL);
                    }
                }

                @Override
                public void onError(Throwable ex) {

                    super.onError(ex);

                    // The Handler gets CHECK_VIP_FAIL, so an error still clears isSending and
                    // leads on to the consume screen.
                    CommonUtils.showNotify(getApplicationContext(), ex.getMessage());
                    HandlerUtils.sendMessage(handler, CHECK_VIP_FAIL);
                }
            };

    /**
     * What codes for the local Handler, kept apart from the EventBus codes in onMessage.
     */
    private static final int CHECK_VIP_FAIL = 8200;
    private static final int CHECK_VIP_SUCC = 8199;
    private static final int LOGIN_OUT_DATE = 8201;
    /**
     * Created as a field on the main thread, so the no-argument Handler uses the main looper.
     * Every message first hides the progress and clears isSending.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            hideProgress();
            isSending = false;
            switch (msg.what) {
                // The failure path also opens the consume screen; only the success path
                // initialises the device SDK again first.
                case CHECK_VIP_FAIL:
                    isSending = false;
                    Intent intent1 = new Intent(UICreditCardActivityDetail.this, UIConsume.class);
                    startActivity(intent1);
                    break;
                case CHECK_VIP_SUCC:
                    AppLog.logVerbose("checkVip-----closeDialog");
                    isSending = false;
                    AppPreferences.initDeviceSdk(UICreditCardActivityDetail.this, AppPreferences.getCurrentDeviceType());
                    Intent intent = new Intent(UICreditCardActivityDetail.this, UIConsume.class);
                    startActivity(intent);
                    break;
                case LOGIN_OUT_DATE:
                    isSending = false;
                    CommonUtils.showNotify(UICreditCardActivityDetail.this, "登录超时，请重新登陆");
                    // Clears all stored data before opening the login screen and closing this one.
                    AppPreferences.clearAllData(UICreditCardActivityDetail.this);
                    Intent intent2 = new Intent(UICreditCardActivityDetail.this, UILogin.class);
                    startActivity(intent2);
                    finish();
                    break;
                default:

                    break;
            }
        }
    };


    private void showAddSettleCard() {
        // The "14" argument picks the kind of dialog CommonHintDialog shows.
        dialog = new CommonHintDialog(UICreditCardActivityDetail.this, "14");
        dialog.show();
    }


    /**
     * The latest non-empty POS list from mFindObserver; it is written only there.
     */
    private ArrayList<FindDeviceInfoBean> mDeviceList;
}

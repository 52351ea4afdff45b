/*
 * Drives the account screen: it shows the user's header, today's totals, integral, settlement,
 * device and activation-code rows, and sends clicks to other screens. initViews queries freeze
 * status, integral authorization and activation-code display once, and each onResume asks again
 * for page data, today's order total, remaining limit and, for a user with a customer number, the
 * device list. Each reply arrives in a GatewayEncryptionSimpleObserver field whose parse method
 * updates views and writes values into AppPreferences or MMKV. The page-data and device replies
 * post EventBus Messages with what 900 and 1900, which onMessage applies on the main thread.
 * Because of this, the activity must be registered, between onStart and onStop, for those updates
 * to show. The fields mInfoBean, mAuthorBean, isHasDevice and mDeviceList fill in asynchronously,
 * and the click handlers read them to decide what a tap does.
 */
package com.ng8.mobile.ui.uimine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvito.qpay.utils.LogUtils;
import com.zenvito.qpay.widget.dialog.NeedCompleteUserInfoDialog;
import com.zenvito.utils.MMKVConstant;
import com.zenvito.utils.MMKVManager;
import com.google.gson.Gson;
import com.ng.mobile.dialog.CommonHintDialog;
import com.ng.mobile.dialog.HintDialog;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.activity.machines.UIBindList;
import com.ng8.mobile.activity.machines.UIDeviceList;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.client.bean.request.ShowActivityCodeBean;
import com.ng8.mobile.client.bean.response.CheckGrantAuthorBean;
import com.ng8.mobile.model.GatewayService;
import com.ng8.mobile.model.LogModel;
import com.ng8.mobile.ui.UICommonWebView;
import com.ng8.mobile.ui.discount.UIDiscountCoupon;
import com.ng8.mobile.ui.information.UIAddSettlementCard;
import com.ng8.mobile.ui.tie.main.UIPromoteLimit;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.EventReporter;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.mobile.utils.device.ConnectType;
import com.ng8.mobile.utils.device.DeviceInfo2;
import com.ng8.mobile.utils.device.DeviceType;
import com.ng8.okhttp.responseBean.DeviceInfoListBean;
import com.ng8.okhttp.responseBean.FindDeviceInfoBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.MinePageDataBean;
import com.ng8.okhttp.responseBean.MyLimitBaseInfoBean;
import com.ng8.okhttp.responseBean.MySettleCardBackBean;
import com.ng8.okhttp.responseBean.SubStateBean;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;
import com.ng8.okhttp.responseBean.TodayOrderTotalBean;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的
 */
public class UIMineActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tag passed to LogUtils.w by logW for the warning written when the limit request fails.
     */
    private static final String TAG = "UIMineActivity";

    @BindView(R.id.tv_header_left_btn)
    TextView mLeftBtn;
    @BindView(R.id.tv_header_right_btn)
    TextView mTvExitLogin;
    @BindView(R.id.sv_header_img)
    ImageView mHeaderImg;
    @BindView(R.id.tv_nick_name)
    TextView mNickName;
    @BindView(R.id.tv_user_number)
    TextView mTvUserNumber;
    @BindView(R.id.iv_arrow2)
    ImageView ivArrorw;
    @BindView(R.id.iv_settle_divide)
    ImageView mDividline;
    @BindView(R.id.rl_settle_info)
    View mSettleinfo;
    @BindView(R.id.line_promote_limit)
    ImageView mline;
    @BindView(R.id.tv_today_swip)
    TextView mTodaySwip;
    @BindView(R.id.tv_today_remain)
    TextView mTodayRemain;
    @BindView(R.id.rl_promote_limit)
    View mPromote;
    @BindView(R.id.rl_subsidy_account)
    View mRlSubsidy;
    @BindView(R.id.tv_unbind)
    TextView mUbind;
    @BindView(R.id.ll_mine_parent)
    View llMineParent;
    @BindView(R.id.rl_discount_jihuoma)
    RelativeLayout mRlJiHuoMa;
    @BindView(R.id.tv_my_activitycode)
    TextView mActivityCode;
    private HintDialog bindCodeDialog;
    /**
     * The popup and its two inner views are created fresh each time the activation-code row is
     * tapped; bindActivityCodeObver reads all three, so a bind result assumes the popup has been
     * shown at least once.
     */
    private PopupWindow bindCodePop;
    private EditText etActivityCode;
    private TextView tvCodeError;
    @BindView(R.id.rl_add_info)
    RelativeLayout mAddInfo;
    @BindView(R.id.use_integral)
    TextView mUseIntegral;
    @BindView(R.id.rl_integral_record)
    RelativeLayout mIntegralRecord;
    @BindView(R.id.total_score_tip)
    TextView mTotalScoreTip;
    @BindView(R.id.granted_total_score_tip)
    TextView mGrantedTotalScoreTip;
    @BindView(R.id.total_integral)
    TextView mTotalIntegral;
    @BindView(R.id.granted_total_integral)
    TextView mGrantedTotalIntegral;
    @BindView(R.id.not_granted_mark)
    ImageView mNotGrantedMark;
    @BindView(R.id.granted_mark)
    ImageView mGrantedMark;
    @BindView(R.id.five_pointed_star_ll)
    LinearLayout mFivePointedStarLL;
    /**
     * Built lazily by showNeedBindDevice on first use and then reused for later prompts.
     */
    private CommonHintDialog mBindDialog;
    /**
     * Replaced by a new dialog on each showIntegralHintDialog call.
     */
    private CommonHintDialog mIntegralHint;

    /**
     * Set only by checkAuthInfo when the point switch is "Y" and the reply carries data; while it
     * is null, the integral record and use-integral taps do nothing.
     */
    private CheckGrantAuthorBean mAuthorBean;

    /**
     * Filled from the first listed device that has a MAC, then saved through
     * AppPreferences.saveDeviceInfo.
     */
    DeviceInfo2 devizeInfo;
    /**
     * Holds the last successful page-data reply. Until one arrives it is null: the profile tap
     * shows a notice, the settlement-card tap does nothing and the promote-limit flow shows a
     * message instead of opening.
     */
    private MinePageDataBean mInfoBean;

    @Override
    public int layoutResId() {
        return R.layout.mine_layout;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here lets the 900 and 1900 messages posted by the observers reach onMessage
        // while the screen is started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // After this, messages posted while the screen is stopped are not delivered to this
        // instance.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The dialog is dropped only when the activity is really finishing, so a pause caused by
        // another screen leaving this one alive keeps it open.
        if (isFinishing()) {
            closeNeedCompleteUserInfoDialog();
        }
    }

    @Override
    public void initViews() {
        setTitle(getResources().getString(R.string.ui_mine_title));
        CommonUtils.reportStatus((Context) this, "load_mine");
        mTvExitLogin.setVisibility(View.VISIBLE);
        mLeftBtn.setVisibility(View.GONE);
        mTvExitLogin.setText(getResources().getString(R.string.ui_mine_exit));
        mTvExitLogin.setTextColor(getResources().getColor(R.color.main_red));

        // The avatar URL carries the customer number, so it is loaded only when AppPreferences
        // holds a real one and not the "noCustomerNo" marker.
        if (!"noCustomerNo".equals(AppPreferences.getCustomerNo())) {
            setHeaderImg();
        }
        GatewayService.getInstance().queryFreezeStatus(mFreezeObserver);

        // The trimmed MCC picks the layout. A non-empty value not starting with "999" (for example
        // "5411") reports two events and hides the settlement-info and promote-limit rows. "9990"
        // or an empty value keeps them.
        String tag = AppPreferences.getPosMcc().trim();
        if (!TextUtils.isEmpty(tag) && !tag.startsWith("999")) {
            CommonUtils.reportTradeEvent(getBaseContext(), "MDTE_NONE", "mcc", ">" + tag + "<");
            CommonUtils.reportTradeEvent(getBaseContext(), "MDTE_NONE", "mcc_no", ">" + tag + "<" + AppPreferences.getCustomerNo() + "<" + CommonUtils.getAppVersionName(this));
            setVisibility(View.GONE);
        }

        // The switch is upper-cased before the check, so a stored "y" also shows the star row.
        if (TextUtils.equals(MMKVManager.decodeString(MMKVConstant.POINT_SWITCH).toUpperCase(), "Y")) {
            mFivePointedStarLL.setVisibility(View.VISIBLE);
        } else {
            mFivePointedStarLL.setVisibility(View.GONE);
        }
        // These two run once per screen creation; a successful activation-code bind issues them
        // again so the integral and code rows refresh.
        addSubscription(GatewayService.getInstance().checkGrantAuthor(checkAuthInfo));
        addSubscription(GatewayService.getInstance().showActivityCode(showActivityObver));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so totals and device state changed on other screens
        // are reloaded.
        addSubscription(GatewayService.getInstance().getMinePageData(mGetDataCall));
        addSubscription(GatewayService.getInstance().getTodayOrderTotal(AppPreferences.getProType(), getTodayBalanceCall));
        addSubscription(GatewayService.getInstance().getSwipInfoShow(AppPreferences.getProType(), mGetFeeDataObserver));
        if (!"noCustomerNo".equals(AppPreferences.getCustomerNo())) {

            // Device lookup needs a customer number, so a user without one keeps the device flags
            // already in AppPreferences.
            addSubscription(GatewayService.getInstance().findDeviceInfo(mFindObserver));
        }
    }

    private GatewayEncryptionSimpleObserver<JSONEntity<Map<String, String>>> mFreezeObserver = new GatewayEncryptionSimpleObserver<JSONEntity<Map<String, String>>>() {
        @Override
        public void onParse(JSONEntity<Map<String, String>> object) {
            parseFreezeStatus(object);
        }

        // The freeze row is shown only when the code is "0000" and status is the string "true".
        // Nothing here hides it again, so once shown it stays for this screen's life.
        public void parseFreezeStatus(JSONEntity<Map<String, String>> entity) {
            if ("0000".equals(entity.getReturnCode())) {
                Map<String, String> data = entity.getObject();
                if (data != null) {
                    String status = data.get("status");
                    if ("true".equals(status)) {
                        findViewById(R.id.iv_freeze_divide).setVisibility(View.VISIBLE);
                        findViewById(R.id.rl_freeze).setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    };

    private GatewayEncryptionSimpleObserver<JSONEntity<SubStateBean>> minitGetDataCall = new GatewayEncryptionSimpleObserver<JSONEntity<SubStateBean>>() {
        @Override
        public void onParse(JSONEntity<SubStateBean> object) {
            parseSubState(object);
        }

        // On success it stores pointSwitch in MMKV, where initViews and checkAuthInfo read it as
        // "Y" or not.
        public void parseSubState(JSONEntity<SubStateBean> responeBean) {
            SubStateBean baseBean = responeBean.getObject();

            if ("0000".equals(responeBean.getReturnCode())) {
                MMKVManager.encodeString(MMKVConstant.POINT_SWITCH, baseBean.pointSwitch);
            }
        }
    };

    /**
     * Swaps the not-granted total, tip and mark for the granted ones and shows pointNum as the
     * granted total. With a null bean only the use-integral text is made visible.
     */
    private void processIntegralDisplay(CheckGrantAuthorBean authorBean) {
        mUseIntegral.setVisibility(View.VISIBLE);
        if (authorBean != null) {
            mGrantedTotalIntegral.setVisibility(View.VISIBLE);
            mTotalIntegral.setVisibility(View.GONE);
            mTotalScoreTip.setVisibility(View.GONE);
            mGrantedTotalScoreTip.setVisibility(View.VISIBLE);
            mGrantedTotalScoreTip.setText(authorBean.pointNum);
            mUseIntegral.setText(getResources().getString(R.string.use_integral));
            mGrantedMark.setVisibility(View.VISIBLE);
            mNotGrantedMark.setVisibility(View.GONE);
        }
    }

    private GatewayEncryptionSimpleObserver<JSONEntity<CheckGrantAuthorBean>> checkAuthInfo = new GatewayEncryptionSimpleObserver<JSONEntity<CheckGrantAuthorBean>>() {
        @Override
        public void onParse(JSONEntity<CheckGrantAuthorBean> object) {
            handleAuthInfo(object);
        }

        // The point switch is read again when the reply arrives. When it is off, or the reply has
        // no data, mAuthorBean keeps its old value, which starts as null.
        public void handleAuthInfo(JSONEntity<CheckGrantAuthorBean> responeBean) {
            if (TextUtils.equals(MMKVManager.decodeString(MMKVConstant.POINT_SWITCH).toUpperCase(), "Y")) {
                if (responeBean != null && responeBean.getData() != null) {
                    mAuthorBean = responeBean.getData();
                    processIntegralDisplay(mAuthorBean);
                }
            }
        }
    };
    //获取当日剩余额度
    private GatewayEncryptionSimpleObserver<JSONEntity<SwipInfoShowBean>> mGetFeeDataObserver = new GatewayEncryptionSimpleObserver<JSONEntity<SwipInfoShowBean>>() {
        @Override
        public void onParse(JSONEntity<SwipInfoShowBean> object) {
            handleFeeData(object);
        }

        // Reads getCode and getData, where several other observers use getReturnCode and
        // getObject. The limit amount is shown exactly as the server sends it.
        public void handleFeeData(JSONEntity<SwipInfoShowBean> responeBean) {
            if (responeBean != null) {
                if ("0000".equals(responeBean.getCode())) {
                    if (null != responeBean.getData()) {
                        mTodayRemain.setText(responeBean.getData().getLimitAmount());
                    }

                }
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    };

    //获取当日交易额
    private GatewayEncryptionSimpleObserver<JSONEntity<TodayOrderTotalBean>> getTodayBalanceCall = new GatewayEncryptionSimpleObserver<JSONEntity<TodayOrderTotalBean>>() {
        @Override
        public void onParse(JSONEntity<TodayOrderTotalBean> object) {
            handleTodayBalance(object);
        }

        public void handleTodayBalance(JSONEntity<TodayOrderTotalBean> responeBean) {
            // The progress indicator is hidden before the null check, so it clears even when no
            // reply object came back.
            hideProgress();
            if (responeBean == null) return;

            if ("0000".equals(responeBean.getReturnCode())) {
                TodayOrderTotalBean bean = responeBean.getObject();
                // The amount string goes into the view unformatted.
                mTodaySwip.setText(bean.getAmount());
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    };
    //获取服务器数据
    private GatewayEncryptionSimpleObserver<MinePageDataBean> mGetDataCall = new GatewayEncryptionSimpleObserver<MinePageDataBean>() {
        @Override
        public void onParse(MinePageDataBean object) {
            handleMinePageData(object);
        }

        public void handleMinePageData(MinePageDataBean responeBean) {
            // Hidden first so a failed or empty reply still clears the indicator.
            hideProgress();
            //没查询到数据直接返回
            if (null == responeBean || TextUtils.isEmpty(responeBean.returnCode)) return;
            // On "0000" it stores the reply and saves issuer, formal flag and cert number to
            // AppPreferences and the need-extra-info flag to MMKV. It then shows or hides the
            // add-info and subsidy rows on "Y". The name row is not set here; the 900 message
            // makes onMessage read the formal flag just saved.
            if (TextUtils.equals(responeBean.returnCode, "0000")) {
                mInfoBean = responeBean;
                AppPreferences.setSettleCard(UIMineActivity.this, mInfoBean.getIssuer());
                AppPreferences.setFormalFlag(UIMineActivity.this, mInfoBean.getIsFormal());
                AppPreferences.setIdCard(UIMineActivity.this, mInfoBean.getCertNo());

                MMKVManager.encodeString(MMKVConstant.NEED_SET_USER_INFO, mInfoBean.getNeedSetExt());

                if ("Y".equals(mInfoBean.getNeedSetExt())) {
                    mAddInfo.setVisibility(View.VISIBLE);
                } else {
                    mAddInfo.setVisibility(View.GONE);
                }
                if ("Y".equals(mInfoBean.getJLZH())) {
                    mRlSubsidy.setVisibility(View.VISIBLE);
                } else {
                    mRlSubsidy.setVisibility(View.GONE);
                }
                //发送修改UI信息的Message
                EventBus.getDefault().post(HandlerUtils.obtainMessage(900));
            } else {
                // Any other non-empty code shows the server's message as a notice.
                CommonUtils.showNotify(responeBean.returnMsg);
            }

        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // Errors are reported only for a user with a real customer number; the report carries
            // that number, the current time and the exception text.
            String customerNo = AppPreferences.getCustomerNo();
            if (!"noCustomerNo".equals(customerNo)) {
                EventReporter.reportEvent(getBaseContext(), "mdte_error", "ON_ERROR", customerNo + ", ON_ERROR, " + new Date() + ", " + e.getMessage());
            }
        }
    };
    //结算卡列表回调
    private GatewayEncryptionSimpleObserver<MySettleCardBackBean> mLoadSettleCardCall = new GatewayEncryptionSimpleObserver<MySettleCardBackBean>() {
        @Override
        public void onParse(MySettleCardBackBean object) {
            handleSettleCardList(object);
        }

        public void handleSettleCardList(MySettleCardBackBean responeBean) {
            // Reached only from the settlement-card tap, which called showProgress, so this hide
            // pairs with it.
            hideProgress();
            //没查询到数据直接返回
            if (null == responeBean || TextUtils.isEmpty(responeBean.returnCode)) {
                CommonUtils.showNotify(UIMineActivity.this, getString(R.string.network_not_connected));
                return;
            }
            if (TextUtils.equals(responeBean.returnCode, "0000")) {
                // With at least one card the list screen opens and is given mInfoBean. With none,
                // the add-card screen opens and the entry event is reported.
                if (!responeBean.getCardList().isEmpty()) {
                    Intent intent = new Intent(UIMineActivity.this, UISettleCard.class);
                    intent.putExtra("infoBean", mInfoBean);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(UIMineActivity.this, UIAddSettlementCard.class));
                    CommonUtils.reportTradeEvent(UIMineActivity.this, "event_settlement_card", "settlement_enter", "我的结算卡入口");
                }
            } else {
                CommonUtils.showNotify(UIMineActivity.this, responeBean.returnMsg);
            }

        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    };
    /**
     * Set by mFindObserver's device parse and read by the "my device" tap to choose between the
     * device list and the bound list.
     */
    private int isHasDevice = 0;//0:没有设备，可以申请设备 ；-1：有设备正在审核，不可重复申请设备  1：有绑定成功的设备

    /**
     * Assigned only when the device reply has a non-empty list; passed to UIBindList as an extra.
     */
    private ArrayList<FindDeviceInfoBean> mDeviceList;

    private GatewayEncryptionSimpleObserver<JSONEntity<DeviceInfoListBean>> mFindObserver = new GatewayEncryptionSimpleObserver<JSONEntity<DeviceInfoListBean>>() {
        @Override
        public void onParse(JSONEntity<DeviceInfoListBean> object) {
            handleDeviceList(object);
        }

        public void handleDeviceList(JSONEntity<DeviceInfoListBean> responeBean) {
            // Only a "0000" reply changes the stored device state; other codes leave the prefs and
            // isHasDevice as they were.
            if ("0000".equals(responeBean.getCode())) {
                DeviceInfoListBean data = responeBean.getData();
                // With no devices every device flag is reset: not bound, zero devices, init not
                // done, activity closed and type NULL.
                if (data.getPosList() == null || data.getPosList().isEmpty()) {
                    AppPreferences.setDeviceIsBind(UIMineActivity.this, false);

                    isHasDevice = 0;
                    AppPreferences.setDeviceAmount(UIMineActivity.this, 0);
                    AppPreferences.setInitSuccess(UIMineActivity.this, false);
                    AppPreferences.setActivityOpen(UIMineActivity.this, false);
                    AppPreferences.setCurrentDeviceType(UIMineActivity.this, DeviceType.NULL);
                } else {
                    AppPreferences.setDeviceIsBind(UIMineActivity.this, true);
                    mDeviceList = data.getPosList();
                    // Each device visited overwrites serial number and type, so they end up
                    // holding the last one visited. The loop stops at the first device with a MAC,
                    // which is saved as the Bluetooth device and sets isHasDevice to 1. Example:
                    // [A without MAC, B with MAC, C] gives -1 after A, then 1 at B, and C is never
                    // visited.
                    for (FindDeviceInfoBean bean : mDeviceList) {
                        // The activity flag is only ever turned on in this loop; it is turned off
                        // only in the empty-list branch.
                        if ("Y".equals(bean.getIsActivitySn())) {
                            AppPreferences.setActivityOpen(UIMineActivity.this, true);
                        }
                        AppPreferences.setSerialNo(UIMineActivity.this, bean.getPosSn());
                        AppPreferences.setCurrentDeviceType(UIMineActivity.this, DeviceType.getDevizeTypeFromName(bean.getType()));
                        AppPreferences.setUserDeviceType(UIMineActivity.this, bean.getType());

                        if (!TextUtils.isEmpty(bean.getPosMac())) {
                            AppPreferences.setMachineUniqueID(UIMineActivity.this, bean.getPosMac());
                            AppPreferences.setDeviceName(UIMineActivity.this, bean.getPosName());
                            devizeInfo = new DeviceInfo2(AppPreferences.getCurrentDeviceType(), ConnectType.BLUETOOTH);
                            devizeInfo.setName(AppPreferences.getDeviceName());
                            devizeInfo.setId(AppPreferences.getPosMac());
                            AppPreferences.saveDeviceInfo(false, devizeInfo, UIMineActivity.this);
                            isHasDevice = 1;
                            break;
                        } else {
                            isHasDevice = -1;
                        }

                    }
                }
            }

            // Posted whatever the reply code, so the unbind row always follows the current stored
            // bind flag.
            EventBus.getDefault().post(HandlerUtils.obtainMessage(1900));  //从服务器获取设备信息后，修改解绑按钮的可见性
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    };

    GatewayEncryptionSimpleObserver<JSONEntity> bindActivityCodeObver = new GatewayEncryptionSimpleObserver<JSONEntity>() {
        @Override
        public void onParse(JSONEntity object) {
            handleBindResult(object);
        }

        public void handleBindResult(JSONEntity responeBean) {

            // A null reply changes nothing, leaving the popup as it is.
            if (null != responeBean) {
                if ("0000".equals(responeBean.getReturnCode())) {
                    // On success the integral and code rows are reloaded, the typed code is shown
                    // in the row and the row stops taking taps. The popup then closes and its
                    // error text is hidden.
                    addSubscription(GatewayService.getInstance().checkGrantAuthor(checkAuthInfo));
                    addSubscription(GatewayService.getInstance().showActivityCode(showActivityObver));
                    CommonUtils.showNotify("绑定成功");
                    mActivityCode.setText(etActivityCode.getText().toString().trim());
                    mRlJiHuoMa.setVisibility(View.VISIBLE);
                    mRlJiHuoMa.setClickable(false);
                    if (bindCodePop.isShowing()) {
                        bindCodePop.dismiss();
                    }
                    tvCodeError.setVisibility(View.GONE);
                } else {
                    // On failure the row takes taps again and the popup shows its error text so
                    // the user can retry.
                    mRlJiHuoMa.setClickable(true);
                    mRlJiHuoMa.setEnabled(true);
                    tvCodeError.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    };

    private GatewayEncryptionSimpleObserver<JSONEntity<ShowActivityCodeBean>> showActivityObver = new GatewayEncryptionSimpleObserver<JSONEntity<ShowActivityCodeBean>>() {
        @Override
        public void onParse(JSONEntity<ShowActivityCodeBean> object) {
            handleShowActivity(object);
        }

        public void handleShowActivity(JSONEntity<ShowActivityCodeBean> responeBean) {
            if (responeBean == null) {
                return;
            }
            // Only "0000" changes the row; other codes leave it as it was.
            if ("0000".equals(responeBean.getReturnCode())) {
                ShowActivityCodeBean state = responeBean.getObject();
                // A showStatus of "true" shows the row. Then an editStatus of "true" lets the user
                // tap in a code, shown by the arrow. Otherwise the row is locked and shows the
                // bound code, or "未填写" when that code is the empty string.
                if ("true".equals(state.getShowStatus())) {

                    mRlJiHuoMa.setVisibility(View.VISIBLE);
                    if ("true".equals(state.getEditStatus())) {
                        mRlJiHuoMa.setEnabled(true);
                        ivArrorw.setVisibility(View.VISIBLE);
                    } else {
                        mRlJiHuoMa.setEnabled(false);
                        ivArrorw.setVisibility(View.GONE);
                        if (!"".equals(state.getActivateCode())) {
                            mActivityCode.setText(state.getActivateCode());
                            // This flag is one of three that let handleUserLimitInfo open the
                            // promote-limit screen without a bound device.
                            AppPreferences.hasActivateCode = true;
                        } else {
                            mActivityCode.setText("未填写");
                        }

                    }
                } else {
                    mRlJiHuoMa.setVisibility(View.GONE);
                }

            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    };


    /**
     * Applies one visibility to the settlement-info row, its divider, the promote-limit row and
     * its line; initViews calls it with GONE.
     */
    private void setVisibility(int visibility) {

        mSettleinfo.setVisibility(visibility);
        mDividline.setVisibility(visibility);
        mPromote.setVisibility(visibility);
        mline.setVisibility(visibility);

    }

    @Override
    @OnClick({R.id.rl_my_ishua,//我的友刷
            R.id.tv_setting,
            R.id.use_integral,
            R.id.sv_header_img,

            R.id.rl_settle_card,//结算卡
            R.id.rl_settle_info,//结算信息
            R.id.tv_nick_name, R.id.tv_user_number,//昵称、客户号
            R.id.rl_freeze,//已冻结
            R.id.rl_promote_limit,//秒到提额
            R.id.rl_discount_coupon,//优惠券
            R.id.rl_trade_manage,//交易管理
            R.id.rl_subsidy_account,//补贴账户
            R.id.rl_discount_jihuoma,//激活码
            R.id.rl_integral_record, //积分记录
            R.id.rl_add_info,//补充个人信息
            2131297091, 2131297706//无单独处理的点击区域
    })
    public void onClick(View v) {
        // Any bound id with no case below ends in default and does nothing. Most cases report a
        // trade event and then need CommonUtils.checkCustomerNoFour to pass before they open a
        // screen.
        switch (v.getId()) {
            case R.id.rl_integral_record:  //积分记录
                // The log is produced on every tap, but the page opens only once the authorization
                // reply has filled mAuthorBean.
                addSubscription(LogModel.getInstance().produceLog("old_myInfo_clickIntegralRecord", "", "", "", ""));
                if (mAuthorBean != null) {
                    jumpToPage();
                }
                break;
            case R.id.rl_add_info:
                if (CommonUtils.checkCustomerNoFour(this)) {
                    startActivity(new Intent(getBaseContext(), UIAddInfoActivity.class));
                }
                break;
            case R.id.use_integral:
                if (null != mAuthorBean) {
                    // A granted result logs "use", otherwise "look"; both go to the same jump
                    // page.
                    if (mAuthorBean.result) {
                        addSubscription(LogModel.getInstance().produceLog("old_myInfo_clickUseIntegral", "", "", "", ""));
                    } else {
                        addSubscription(LogModel.getInstance().produceLog("old_myInfo_clickLookIntegral", "", "", "", ""));
                    }
                    jumpToPage();
                }
                break;

            case R.id.rl_freeze: //已冻结
                Intent intent = new Intent(this, UICommonWebView.class);
                // The web page gets the customer number and login key as query parameters.
                intent.putExtra("url", "https://i.merchant.example/customerAppService/frozenForYS/frozen.html?customerNo=" + AppPreferences.getCustomerNo() + "&loginKey=" + AppPreferences.getTerminalInfo());
                startActivity(intent);
                break;
            case R.id.tv_user_number:
            case R.id.tv_nick_name:
            case R.id.sv_header_img://个人信息

                CommonUtils.reportTradeEvent(this, "module_tab", "module_mine", "个人信息");
                if (CommonUtils.checkCustomerNoFour(this)) {
                    // The profile screen needs the page data, passed as a Serializable extra;
                    // before it loads, a notice is shown instead.
                    if (null != mInfoBean) {

                        Intent intent1 = new Intent(this, UIUserInfoActivity.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putSerializable("mInfoBean", mInfoBean);
                        intent1.putExtras(mBundle);
                        startActivity(intent1);
                    } else {
                        CommonUtils.showNotify("未请求到用户信息");
                    }
                }
                break;
            case R.id.rl_my_ishua://我的友刷
                CommonUtils.reportTradeEvent(this, "module_tab", "module_mine", "我的友刷");
                // initDevice itself opens UIDeviceList and returns false when no device is bound
                // or the user device type is "N". Otherwise isHasDevice 0 clears the bind flag and
                // opens the device list, and -1 or 1 opens UIBindList with mDeviceList.
                if (CommonUtils.checkCustomerNoFour(this) && initDevice()) {
                    Intent intent1 = new Intent();
                    if (isHasDevice == 0) {
                        AppPreferences.setDeviceIsBind(this, false);
                        intent1.setClass(this, UIDeviceList.class);
                    } else {
                        intent1.putExtra("mList", mDeviceList);
                        intent1.setClass(this, UIBindList.class);
                    }
                    startActivity(intent1);
                }
                break;
            case R.id.rl_promote_limit: //秒到提额
                CommonUtils.reportTradeEvent(this, "module_tab", "module_mine", "秒到提额");
                if (!CommonUtils.checkCustomerNoFour(this)) {
                    // A return here leaves onClick entirely rather than just the switch.
                    return;
                }
                // A transfer customer with the promote block flag set gets hint dialog "14" and no
                // limit request.
                if ("TRANS_CUS".equals(AppPreferences.getCustomerType()) && AppPreferences.transCusPromoteBlocked) {
                    new CommonHintDialog(this, "14").show();
                    return;
                }
                requestUserLimitInfo();
                break;
            case R.id.rl_settle_card:  //结算卡
                CommonUtils.reportTradeEvent(this, "module_tab", "module_mine", "我的结算卡");
                if (CommonUtils.checkCustomerNoFour(this)) {
                    if (null != mInfoBean) {
                        // Transfer customers go straight to adding a card without asking for the
                        // list; the break inside the nested ifs leaves the switch. A null
                        // mInfoBean makes the tap do nothing.
                        if ("TRANS_CUS".equals(AppPreferences.getCustomerType())) {
                            startActivity(new Intent(this, UIAddSettlementCard.class));
                            CommonUtils.reportTradeEvent(this, "event_settlement_card", "settlement_enter", "我的结算卡入口");
                            break;
                        }
                        showProgress();
                        addSubscription(GatewayService.getInstance().getSettleCardList(mLoadSettleCardCall));
                    }
                }
                break;
            case R.id.rl_settle_info:  //结算信息
                CommonUtils.reportTradeEvent(this, "module_tab", "module_mine", "结算信息");
                if (CommonUtils.checkCustomerNoFour(this)) {
                    startActivity(new Intent(this, UISettlementInfo.class));
                }
                break;
            case R.id.tv_setting: //应用设置
                startActivity(new Intent(this, UISettingActivity.class));
                break;
            case R.id.rl_subsidy_account://补贴账户
                CommonUtils.reportTradeEvent(this, "module_tab", "module_mine", "补贴账户");
                if (CommonUtils.checkCustomerNoFour(this)) {
                    startActivity(new Intent(this, UISubsidyAccount.class));
                }
                break;
            case R.id.rl_trade_manage://交易管理
                CommonUtils.reportTradeEvent(this, "module_tab", "module_mine", "交易管理");
                if (CommonUtils.checkCustomerNoFour(this)) {
                    startActivity(new Intent(this, UITradeManageActivity.class));
                }
                break;
            case R.id.rl_discount_coupon://优惠券
                CommonUtils.reportTradeEvent(this, "module_tab", "module_mine", "我的优惠券");
                if (CommonUtils.checkCustomerNoFour(this)) {
                    startActivity(new Intent(getBaseContext(), UIDiscountCoupon.class));
                }
                break;
            case R.id.rl_discount_jihuoma: //激活码
                // A new popup is built on every tap, and the popup fields are overwritten, so a
                // bind result applies to the latest popup.
                View bindPopView = LayoutInflater.from(UIMineActivity.this).inflate(R.layout.pop_show_jihuoma, null, false);
                // Both sizes are MATCH_PARENT, and the transparent background lets
                // outside touches dismiss the popup.
                bindCodePop = new PopupWindow(bindPopView,
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                bindCodePop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                bindCodePop.setOutsideTouchable(true);
                bindCodePop.setTouchable(true);
                bindCodePop.showAtLocation(llMineParent, Gravity.CENTER, 0, 0);
                etActivityCode = (EditText) bindPopView.findViewById(R.id.et_activity_code);
                tvCodeError = (TextView) bindPopView.findViewById(R.id.tv_code_error);
                Button cacelBtn = (Button) bindPopView.findViewById(R.id.btn_cancle_pop);
                Button goOnBtn = (Button) bindPopView.findViewById(R.id.btn_go_on_pop);
                cacelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bindCodePop.isShowing()) {
                            bindCodePop.dismiss();
                        }
                    }
                });
                goOnBtn.setOnClickListener(v1 -> {
                    // The code is trimmed and sent as is, even when empty; the server's answer
                    // comes back through bindActivityCodeObver.
                    String activityCode = etActivityCode.getText().toString().trim();
                    addSubscription(GatewayService.getInstance().bindActivityCode(activityCode, bindActivityCodeObver));
                });

                break;
            default:
                break;
        }
    }


    /**
     * Callers check mAuthorBean for null first. An empty buttonJumpUrl does nothing. A URL that
     * already contains "fromOut" goes through resolveUrl. Any other goes through
     * resolveUrlWithFromOut with "useJF" before the web view opens.
     */
    private void jumpToPage() {
        String url = mAuthorBean.buttonJumpUrl;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String finalUrl;
        if (url.contains("fromOut")) {
            finalUrl = CommonUtils.resolveUrl(url);
        } else {
            finalUrl = CommonUtils.resolveUrlWithFromOut(url, "useJF");
        }

        Intent intent = new Intent();
        intent.setClass(this, UICommonWebView.class);
        intent.putExtra("url", finalUrl);
        startActivity(intent);
    }


    /**
     * Needs mAuthorBean to be non-null. Both button titles depend on result. On confirm, an
     * ungranted result opens the authorization page with the title bar hidden, passing jumpUrl,
     * isFirstStep and the bean as JSON. A granted result logs and calls CommonUtils.onPauseHook.
     * Cancel only dismisses.
     */
    public void showIntegralHintDialog() {
        String cancleTitle = mAuthorBean.result ? getResources().getString(R.string.to_use) : getResources().getString(R.string.ui_mine_goauthorisation);
        String confirmTitle = mAuthorBean.result ? getResources().getString(R.string.use_integral) : getResources().getString(R.string.check_points);
        CommonHintDialog.ActionListener actionListener = new CommonHintDialog.ActionListener() {


            @Override
            public void onCancelClick() {
                mIntegralHint.dismiss();
            }

            @Override
            public void onConfirmClick() {
                if (!mAuthorBean.result) { //跳去授权
                    addSubscription(LogModel.getInstance().produceLog("old_myInfo_lookIntegral_clickConfirm", "", "", "", ""));
                    Intent intent = new Intent(UIMineActivity.this, UICommonWebView.class);
                    intent.putExtra("hide_title_bar", true);
                    intent.putExtra("url", mAuthorBean.jumpUrl);
                    intent.putExtra("isfirststep", mAuthorBean.isFirstStep);
                    intent.putExtra("mauthorbean", new Gson().toJson(mAuthorBean));
                    startActivity(intent);
                } else {//跳去积分
                    addSubscription(LogModel.getInstance().produceLog("old_myInfo_useIntegral_confirm", "", "", "", ""));
                    CommonUtils.onPauseHook(UIMineActivity.this);
                }
            }
        };
        mIntegralHint = new CommonHintDialog(this, "Integral_hint", cancleTitle, confirmTitle, actionListener);
        mIntegralHint.show();
    }

    /**
     * Both a check and a redirect: when it returns false it has already opened the device list, so
     * callers just stop.
     */
    private boolean initDevice() {
        //设备未链接成功
        if (!AppPreferences.isDeviceIsBind() || "N".equals(AppPreferences.getUserDeviceType())) {
            startActivity(new Intent(this, UIDeviceList.class));
            return false;
        }
        return true;
    }

    /**
     * Runs on the main thread, so the view updates are allowed even when the message was posted
     * from a network callback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message msg) {
        switch (msg.what) {
            case 900:   //更新用户信息显示

                // A formal flag of "N" shows the grey complete-info prompt at size 14. "Y" shows
                // the customer number and the masked name at size 24. Any other value leaves the
                // row as it was.
                if ("N".equals(AppPreferences.getFormalFlag())) {
                    mNickName.setText(getString(R.string.complete_userinfo));
                    mNickName.setTextColor(color(R.color._999999));
                    mNickName.setTextSize(14);

                } else if ("Y".equals(AppPreferences.getFormalFlag())) {
                    // The avatar is reloaded only while the refresh flag is set, and clearing it
                    // makes this happen once per request.
                    if (AppPreferences.needRefreshHeadImg) {
                        setHeaderImg();
                        AppPreferences.needRefreshHeadImg = false;
                    }
                    //客户号
                    mTvUserNumber.setText("商户编号：" + AppPreferences.getCustomerNo());
                    //客户名称
                    mNickName.setText(CommonUtils.maskLastChar(mInfoBean.getName()));
                    mNickName.setTextColor(color(R.color._333333));
                    mNickName.setTextSize(24);

                }

                break;
            case 1900:  //从服务器获取设备信息后，修改解绑按钮的可见性
                // The unbind row is shown only while the stored bind flag is false.
                if (!AppPreferences.isDeviceIsBind()) {
                    mUbind.setVisibility(View.VISIBLE);
                } else {
                    mUbind.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    private void setHeaderImg() {

        // The avatar URL joins the message-server base with login key, customer number and login
        // name, and the image is loaded rounded into the header.
        String url = AppPreferences.getMesUrl() + "user/downloadHeadImg"
                + "?loginKey=" + AppPreferences.getTerminalInfo()
                + "&customerNo=" + AppPreferences.getCustomerNo()
                + "&phoneNo=" + AppPreferences.getLoginName();
        CommonUtils.loadRoundAvatar(UIMineActivity.this, url, mHeaderImg);
    }

    private void showNeedBindDevice() {
        // The dialog is built once and reused, so its listener keeps its first form while reading
        // isHasDevice at each click.
        if (mBindDialog == null) {
            mBindDialog = new CommonHintDialog(this, "NINE", getString(R.string.remind_content), getString(R.string.remind_bind), "N",
                    () -> {
                        // An isHasDevice of 1 stops here; -1 opens the list with isShow true, and 0
                        // clears DbReady first and passes isShow false.
                        if (!initDevice() || AppPreferences.isHasDevice == 1) return;
                        Intent intent = new Intent();
                        intent.setClass(UIMineActivity.this, UIDeviceList.class);
                        // These branches read the static AppPreferences.isHasDevice, not the
                        // isHasDevice field that mFindObserver sets.
                        if (AppPreferences.isHasDevice == -1) {
                            intent.putExtra("isShow", true);
                        } else if (AppPreferences.isHasDevice == 0) {
                            AppPreferences.setDeviceIsBind(UIMineActivity.this, false);
                            intent.putExtra("isShow", false);
                        }
                        startActivity(intent);
                    });
        }
        mBindDialog.show();
    }

    /**
     * Static so the anonymous limit observer can log through it with this class's TAG.
     */
    private static void logW(String message, Throwable throwable) {
        LogUtils.w(TAG, message, throwable);
    }

    /**
     * Shows progress, and both the parse and error paths hide it. The reply code picks one of
     * three outcomes: "0000", "0001", or anything else, where a null code counts as empty.
     */
    private void requestUserLimitInfo() {
        showProgress();
        GatewayService.getInstance().getUserLimitInfo(new GatewayEncryptionSimpleObserver<JSONEntity<MyLimitBaseInfoBean>>() {

            @Override
            public void onParse(JSONEntity<MyLimitBaseInfoBean> t) {
                handleUserLimitInfo(t);
            }

            public void handleUserLimitInfo(JSONEntity<MyLimitBaseInfoBean> t) {
                hideProgress();
                String code = t.getCode();
                if (code == null) {
                    code = "";
                }
                if (code.equals("0000")) {
                    // With a bound device, the promote-without-device flag or a known activation
                    // code, it opens the promote-limit screen if page data has loaded. With none
                    // of them it asks the user to bind a device.
                    if (AppPreferences.isDeviceIsBind() || AppPreferences.promoteWithoutDevice || AppPreferences.hasActivateCode) {
                        if (mInfoBean == null) {
                            showMsg(getString(R.string.mine_check_user_info));
                            return;
                        }
                        startActivity(new Intent(UIMineActivity.this, UIPromoteLimit.class));
                    } else {
                        showNeedBindDevice();
                    }
                } else if (code.equals("0001")) {
                    String msg = t.getMsg();
                    // Code "0001" shows the complete-info dialog with the server's message.
                    showNeedCompleteUserInfoDialog(msg);
                } else { // 其它失败
                    String msg = t.getMsg();
                    // Other codes show the server message, or a default retry text when it is
                    // empty.
                    if (TextUtils.isEmpty(msg)) {
                        msg = getResources().getString(R.string.need_complete_user_info_request_delay);
                    }
                    showMsg(msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A failed request logs a warning with the exception, clears progress and shows
                // the failure text.
                logW("get user limit info failure", e);
                hideProgress();
                showMsg(getString(R.string.need_complete_user_info_request_failure));
            }
        });
    }

    /**
     * Holds at most one open complete-info dialog, so it can be closed on finish or before a new
     * one.
     */
    private NeedCompleteUserInfoDialog dialogNeedCompleteUserInfo;

    private void showNeedCompleteUserInfoDialog(String msg) {
        // The old dialog is closed first so two never stack. The new one closes on back but not on
        // an outside touch.
        closeNeedCompleteUserInfoDialog();
        NeedCompleteUserInfoDialog dialog2 = new NeedCompleteUserInfoDialog(this, msg);
        dialog2.setCanceledOnTouchOutside(false);
        dialog2.setCancelable(true);
        dialogNeedCompleteUserInfo = dialog2;
        dialog2.show();
    }

    private void closeNeedCompleteUserInfoDialog() {
        // Dismisses only if still showing and then always clears the reference, so it can be
        // called when no dialog exists.
        if (dialogNeedCompleteUserInfo != null) {
            if (dialogNeedCompleteUserInfo.isShowing()) {
                dialogNeedCompleteUserInfo.dismiss();
            }
        }
        dialogNeedCompleteUserInfo = null;
    }
}

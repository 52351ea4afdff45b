/*
 * Runs a credit card repayment screen. It reads the card passed in the "creditBean" extra, shows
 * the card's bank, holder, fee and arrival date, and takes a repayment amount that a regex filters
 * as it is typed. A posted task adds the fee to the amount to show the total. The swipe button
 * checks the amount against the card's limits, makes sure a location fix and a single bound card
 * reader exist, stores the amounts in AppPreferences and opens the swipe screen for the current
 * device type. Location, reader connection and init results arrive as EventBus Messages while the
 * activity is started, and toggling the reminder switch sends the card's remind flag through
 * GatewayService.bindCard.
 */
package com.ng8.mobile.ui.uicreditcard;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.zenvito.base.A;
import com.dornenex.mobile.dialog.CommonDialog;
import com.dornenex.mobile.dialog.RigntsHintDialog;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.activity.machines.UIDeviceList;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.model.GatewayService;
import com.ng8.mobile.ui.K205.DorvoVanSwipAndPIN;
import com.ng8.mobile.ui.ic.ICSwipAndPIN;
import com.ng8.mobile.ui.ty.TYSwipAndPIN;
import com.ng8.mobile.ui.wp30.StartSwipAndPIN;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.LocationHelper;
import com.ng8.mobile.utils.PermissionUtils;
import com.ng8.mobile.utils.device.ConnectType;
import com.ng8.mobile.utils.device.DeviceType;
import com.ng8.okhttp.responseBean.CreditCardListInfo;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 信用卡还款页面
 */

public class UIReyPayWithRecord extends BaseActivity {
    @BindView(R.id.iv_bank_img)
    ImageView mBnakIcon;
    @BindView(R.id.tv_bank_name)
    TextView mBankName;
    @BindView(R.id.tv_user_name)
    TextView mUserName;
    @BindView(R.id.et_repay_amount)
    EditText mRepayAmount;
    @BindView(R.id.tv_total_amount)
    TextView mTotalAmount;
    @BindView(R.id.tv_repay_fee)
    TextView mRepayFee;
    @BindView(R.id.tv_card_no)
    TextView mCardNo;
    @BindView(R.id.tv_repay_date)
    TextView mRepayDate;
    @BindView(R.id.rl_credit)
    RelativeLayout mRlCredit;
    @BindView(R.id.bt_goto_swip)
    LinearLayout mSwipButton;
    @BindView(R.id.tv_header_right_btn)
    TextView mTvRight;
    @BindView(R.id.sb_over_time_notice)
    CompoundButton mCbTip;
    /**
     * Card passed in the "creditBean" extra. When the extra is missing it is null, initViews skips
     * all card setup, and the reminder handler returns early.
     */
    private CreditCardListInfo.CardInfoBean tradeBean;
    /**
     * Last amount text that matched the input regex. The watcher puts it back when a new edit
     * fails the pattern, and it starts empty.
     */
    private String amount = "";
    /**
     * Highest amount the user may type: the card's upperLimit minus its fee, so that amount plus
     * fee stays within upperLimit. Both limits stay 0.0 unless upperLimit, fee and lowerLimit are
     * all present.
     */
    private double moneyUpperLimit;
    private double moneyLowerLimit;
    private Handler handler = new Handler();
    private String event_id = "repay_with_record";
    /**
     * Set by startLocate. It is true only when locating was started from the swipe button, so a
     * later -3400 message shows the location error dialog only in that case.
     */
    private boolean isShowDialog;
    /**
     * Location error dialog, built on first use and then reused.
     */
    private RigntsHintDialog dialog;
    private String locMsgErr = "999#";
    private CommonDialog mDialogRight;
    private boolean firstIn;//第一次设置不执行请求
    /**
     * Handles the reply to the reminder update sent by the switch handler. On code "0000" it shows
     * the explanation dialog if reminders were turned on, or a toast if they were turned off;
     * other codes get no reaction here.
     */
    private GatewayEncryptionSimpleObserver<JSONEntity> mCloseObserver = new GatewayEncryptionSimpleObserver<JSONEntity>() {
        @Override
        public void onParse(JSONEntity json) {
            if ("0000".equals(json.getCode())) {//成功后弹出提醒说明
                if (mCbTip.isChecked()) {
                    mDialogRight.show();
                }else {
                    CommonUtils.showNotify("关闭提醒成功");
                }
            }
        }
    };
    // 计算含手续费的总金额
    private Runnable mTask = new Runnable() {
        @Override
        public void run() {
            // mTask is posted to the main-thread handler, so runOnUiThread runs this body at once
            // on that same thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The total is updated only when the field has text and the card has a fee;
                    // otherwise it keeps its old value. Example: input "100" and fee "2" give
                    // 102.0, shown as "102.00" followed by the unit string.
                    if (!TextUtils.isEmpty(CommonUtils.getTextNoSpaces(mRepayAmount)) && tradeBean.fee != null) {
                        double total = CommonUtils.parseAmount(CommonUtils.getTextNoSpaces(mRepayAmount)) + CommonUtils.parseAmount(tradeBean.fee);
                        mTotalAmount.setText(String.format("%.2f", total)
                                + getResources().getString(R.string.credit_card_input_yuan));
                    }
                }
            });
        }
    };

    /**
     * 初始化view
     */
    @Override
    public void initViews() {
        setTitle(getResources().getString(R.string.creditcard_pay_memnt));
        CommonUtils.reportStatus(this, "load_my_credit_card_repayment");
        // The swipe button starts gray; checkisEmpty switches its look as text is entered.
        mSwipButton.setBackgroundResource(R.drawable.credit_bt_gray);
        mTvRight.setText(getString(R.string.repay_record));
        mTvRight.setVisibility(View.VISIBLE);
        tradeBean = (CreditCardListInfo.CardInfoBean) getIntent().getSerializableExtra("creditBean");
        if (tradeBean != null) {
            A.i("tradeBean--" + tradeBean.toString());
            if (tradeBean.bankCardNo != null) {
                // Shows only the last four characters of the card number, which needs the number
                // to be at least four characters long.
                mCardNo.setText(tradeBean.bankCardNo.substring(tradeBean.bankCardNo.length() - 4, tradeBean.bankCardNo.length()));
            }
            mBankName.setText(tradeBean.bankName);
            mUserName.setText(tradeBean.holderName);
            mRepayDate.setText(tradeBean.settleDays);
            mRepayFee.setText(tradeBean.fee);
            Calendar cal = Calendar.getInstance();
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH);
            int day = cal.get(Calendar.DAY_OF_MONTH);
            A.e("年--" + year + "--月--" + month + "--日--" + day);
            // arrivalDate is compared piece by piece, at fixed character positions, against
            // today's year, month (Calendar months start at zero, hence month + 1) and day. On a
            // match the fixed "today" text replaces settleDays; otherwise the date from index 5 on
            // is shown.
            String date = tradeBean.arrivalDate;
            A.i("date--" + date);
            if (String.valueOf(year).equals(date.substring(0, 4)) && String.valueOf(month + 1).equals(date.substring(6, 7)) && String.valueOf(day).equals(date.substring(9, date.length()))) {
                mRepayDate.setText("今天到账(最晚24:00)");
            } else {
                mRepayDate.setText(date.substring(5, date.length()));
            }
            boolean isRemind = "Y".equals(tradeBean.isRemind);
            // The switch listener fires only when setChecked actually changes the state. If the
            // stored flag already equals the switch, no event comes, so firstIn is set here.
            // Otherwise setChecked fires the listener once, which sees firstIn false, skips the
            // network call and then sets firstIn. Either way only later user toggles send a
            // request.
            if (isRemind == mCbTip.isChecked()) {//已经设置了不会执行请求 isChecked
                firstIn = true;
            } else {
                mCbTip.setChecked(isRemind);
            }
            // Picks the bank logo and card background by bank code. CNCB/CITIC and CGB/GDB share
            // artwork, and any unknown code gets the generic logo on red.
            switch (tradeBean.bankCode) {
                case "ABC":// 农业银行
                    mBnakIcon.setImageResource(R.drawable.abc_trade);
                    mRlCredit.setBackgroundResource(R.drawable.bg_unround_card_green);
                    break;
                case "CCB":// 建设银行
                    mBnakIcon.setImageResource(R.drawable.ccb_trade);
                    mRlCredit.setBackgroundResource(R.drawable.bg_unround_card_blue);
                    break;
                case "ICBC":// 工商银行
                    mBnakIcon.setImageResource(R.drawable.icbc_trade);
                    mRlCredit.setBackgroundResource(R.drawable.bg_unround_card_red);
                    break;
                case "BOC":// 中国银行
                    mBnakIcon.setImageResource(R.drawable.boc_trade);
                    mRlCredit.setBackgroundResource(R.drawable.bg_unround_card_red);
                    break;
                case "PSBC":// 邮政银行
                    mBnakIcon.setImageResource(R.drawable.psbc_trade);
                    mRlCredit.setBackgroundResource(R.drawable.bg_unround_card_green);
                    break;
                case "CMB":// 招商银行
                    mBnakIcon.setImageResource(R.drawable.cmb_trade);
                    mRlCredit.setBackgroundResource(R.drawable.bg_unround_card_red);
                    break;
                case "PAB":// 平安银行
                    mBnakIcon.setImageResource(R.drawable.pab_trade);
                    mRlCredit.setBackgroundResource(R.drawable.bg_unround_card_orange);
                    break;
                case "BCM":
                    mBnakIcon.setImageResource(R.drawable.bcom_trade);
                    mRlCredit.setBackgroundResource(R.drawable.bg_unround_card_blue);
                    break;
                case "LZCB":
                    mBnakIcon.setImageResource(R.drawable.lzbank_trade);
                    mRlCredit.setBackgroundResource(R.drawable.bg_unround_card_blue);
                    break;
                case "SPDB":
                    mBnakIcon.setImageResource(R.drawable.spdb_trade);
                    mRlCredit.setBackgroundResource(R.drawable.bg_unround_card_blue);
                    break;
                case "CNCB":
                case "CITIC":
                    mBnakIcon.setImageResource(R.drawable.ecitic_trade);
                    mRlCredit.setBackgroundResource(R.drawable.bg_unround_card_red);
                    break;
                case "CITIB":
                    mBnakIcon.setImageResource(R.drawable.citib_trade);
                    mRlCredit.setBackgroundResource(R.drawable.bg_unround_card_blue);
                    break;
                case "HXB":
                    mBnakIcon.setImageResource(R.drawable.hxb_trade);
                    mRlCredit.setBackgroundResource(R.drawable.bg_unround_card_red);
                    break;
                case "CGB":// 广发银行
                case "GDB":
                    mBnakIcon.setImageResource(R.drawable.gdb_trade);
                    mRlCredit.setBackgroundResource(R.drawable.bg_unround_card_red);
                    break;
                case "BOB":
                    mBnakIcon.setImageResource(R.drawable.bob_trade);
                    mRlCredit.setBackgroundResource(R.drawable.bg_unround_card_red);
                    break;
                case "CIB":// 兴业银行
                    mBnakIcon.setImageResource(R.drawable.cib_trade);
                    mRlCredit.setBackgroundResource(R.drawable.bg_unround_card_blue);
                    break;
                case "CMBC":// 中国民生银行
                    mBnakIcon.setImageResource(R.drawable.cmbc_trade);
                    mRlCredit.setBackgroundResource(R.drawable.bg_unround_card_blue);
                    break;
                case "CEB":// 中国光大银行
                    mBnakIcon.setImageResource(R.drawable.cebb_trade);
                    mRlCredit.setBackgroundResource(R.drawable.bg_unround_card_purple);
                    break;
                case "BGZ":// 广州银行
                    mBnakIcon.setImageResource(R.drawable.gzbk_trade);
                    mRlCredit.setBackgroundResource(R.drawable.bg_unround_card_red);
                    break;
                case "BOS":// 上海银行
                    mBnakIcon.setImageResource(R.drawable.shbank_trade);
                    mRlCredit.setBackgroundResource(R.drawable.bg_unround_card_blue);
                    break;
                case "SCBL":// 渣打银行
                    mBnakIcon.setImageResource(R.drawable.scbl_trade);
                    mRlCredit.setBackgroundResource(R.drawable.bg_unround_card_blue);
                    break;
                default:
                    mBnakIcon.setImageResource(R.drawable.img_tongyong_trade);
                    mRlCredit.setBackgroundResource(R.drawable.bg_unround_card_red);
                    break;
            }
            if (tradeBean.upperLimit != null && tradeBean.fee != null && tradeBean.lowerLimit != null) {//计算输入最高限额 单笔限额
                // Example: upperLimit "50000" and fee "2" give 49998.00, which the hint below also
                // shows.
                moneyUpperLimit = CommonUtils.parseAmount(tradeBean.upperLimit) - CommonUtils.parseAmount(tradeBean.fee);
                moneyLowerLimit = CommonUtils.parseAmount(tradeBean.lowerLimit);
            }
            mRepayAmount.setHint(getResources().getString(R.string.credit_single_limit)// 单笔限额标志
                    + String.format("%.2f", moneyUpperLimit)
                    + getResources().getString(R.string.credit_card_input_yuan));
            if ("Y".equals(tradeBean.hasIdentityCard)) {
                // These AppPreferences values are global and are read by the swipe screens, so they
                // are set again every time this page opens. idNoForCCPB is only written when an
                // identity card is present; otherwise the previous value stays.
                AppPreferences.isScanning = true;
                // Each time the page opens, isScanning is set again and read later by the swipe
                // screens; idNoForCCPB changes only when hasIdentityCard is "Y".
                AppPreferences.idNoForCCPB = tradeBean.idNoSuffixSix;
            } else {
                AppPreferences.isScanning = false;
            }
            // currentOrderNo holds the full card number and currentEmail its short masked form;
            // startSwipe writes currentEmail again before leaving.
            AppPreferences.currentOrderNo = tradeBean.bankCardNo;// 记录信用卡卡号
            A.e("交易上传银行卡号---" + CommonUtils.maskCardNumberShort(AppPreferences.currentOrderNo));
            AppPreferences.currentEmail = CommonUtils.maskCardNumberShort(AppPreferences.currentOrderNo);
        }
        mRepayAmount.setFocusable(true);
        mRepayAmount.setFocusableInTouchMode(true);
        mRepayAmount.requestFocus();
        mRepayAmount.addTextChangedListener(new TextWatcher() {
            // Accepts digits with an optional trailing dot or a dot plus one or two decimals.
            // "12", "12." and "12.5" pass; "12.555", ".5" and "1a" do not.
            private Pattern pat = Pattern
                    .compile(regEx);

            private static final String regEx = "^[0-9]+([.]{1}|[.]{1}[0-9]{1,2})?$";


            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // 内容变化的时候
                if (mTask != null) {
                    // Drops any total calculation still queued from an earlier edit, so only the
                    // latest text is summed.
                    handler.removeCallbacks(mTask);
                }
                if (TextUtils.isEmpty(s)) {
                    // An empty field resets the total and returns before the regex check, so
                    // amount keeps the last valid text.
                    mTotalAmount.setText("0.00元");
                    return;
                }
                Matcher mat = pat.matcher(s.toString());
                if (!mat.find()) {
                    if ("0.00".equals(s.toString())) {
                        mRepayAmount.setText("0.00");
                        mRepayAmount.setSelection(3);
                    } else {
                        // Putting back the last valid text calls this watcher again. That text
                        // matches, so the second pass just stores it, and the cursor goes to the
                        // end.
                        mRepayAmount.setText(amount);
                        mRepayAmount.setSelection(amount.length());
                    }
                } else {
                    amount = s.toString();
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 在内容变化之前
            }

            public void afterTextChanged(Editable s) {
                // 在内容变化之后
                checkisEmpty();
                if (!TextUtils.isEmpty(s.toString())) {
                    handler.postDelayed(mTask, 0);
                }

            }
        });
        //弹出输入框
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's background thread 800 ms after initViews and asks the input
                // method to show the keyboard for the amount field.
                InputMethodManager inputManager =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mRepayAmount, 0);
            }
        }, 800);
        // Permission and location are requested as soon as the page opens, so location data is
        // often stored before the swipe button is pressed.
        requestPer();
        // Dialog shown by mCloseObserver after reminders are switched on successfully.
        mDialogRight = new CommonDialog.Builder(this)
                .setMessage("我们会在您还款日的前3日通过消息推送提醒您还款")
                .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setTitle("提醒").create();
    }

    @OnCheckedChanged({R.id.sb_over_time_notice})
    public void onTextChanged(CompoundButton buttonView, boolean isChecked) {
        if (tradeBean == null) return;
        // Sends the new remind flag only after the first sync in initViews. The call is tracked
        // through addSubscription, and its reply reaches mCloseObserver; the switch is not reset
        // here if the request fails.
        if (firstIn) {
            Map<String, String> param = new HashMap<>();
            param.put("bankCardNo", tradeBean.bankCardNo);
            param.put("isRemind", isChecked ? "Y" : "N");
            addSubscription(GatewayService.getInstance().bindCard(param, mCloseObserver));
        }
        firstIn = true;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards results to PermissionUtils so that the callback given in requestPer receives
        // onGranted or onDenied.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /***权限申请**/
    private void requestPer() {
        // Any exception thrown while requesting only hides the progress indicator.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Asks for fine location and phone state with request code 1. On grant, any
                // location error dialog is closed and a locate starts without the error dialog; on
                // denial only a statistics event is reported.
                PermissionUtils.requestPermissions(UIReyPayWithRecord.this, 1,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.READ_PHONE_STATE},
                        new PermissionUtils.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                // 用户已授权
                                closeLocErrDialog(true);
                                startLocate(false);
                                A.i("open permission and gps success");

                            }

                            @Override
                            public void onDenied() {
                                //用户未授权
                                CommonUtils.reportTradeEventAlt(UIReyPayWithRecord.this, AppPreferences.eventStatisticsId, AppPreferences.eventStatisticsCancelLocationOnInputAmountId, AppPreferences.defaultUmengValue);
                                A.i("open permission and gps fail");
                            }
                        });
            } else {
                // Below Android M permissions are granted at install, so locating starts directly.
                startLocate(false);

            }
        } catch (Exception e) {
            hideProgress();
        }
    }

    private void startLocate(boolean isShowDialog) {
        this.isShowDialog = isShowDialog;
        // A new fix is requested only when LocationHelper says one is needed or no location data
        // is stored. Results are handled in onMessage under 3400 and -3400.
        if (LocationHelper.getInstance().needLocate() || TextUtils.isEmpty(AppPreferences.getLocateData())) {
            LocationHelper.getInstance().getLocation();
        }
    }

    private void closeLocErrDialog(boolean isSuc) {
        // Dismisses the error dialog when location data is stored or the caller passes success.
        if (!TextUtils.isEmpty(AppPreferences.getLocateData()) || isSuc) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    private void showLocErrDialog(String msg) {
        // The dialog text is fixed when the dialog is first built, so later failures reuse the
        // first failure's message.
        if (dialog == null) {
            dialog = new RigntsHintDialog(this, "SIX", getString(R.string.permission_alert_hint) + "#" + locMsgErr + msg);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @OnClick({R.id.tv_header_left_btn, R.id.bt_goto_swip, R.id.tv_header_right_btn})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_header_left_btn:
                finish();
                break;
            case R.id.bt_goto_swip:
                // 结算信用卡还款
                CommonUtils.reportTradeEvent(this, event_id, "choose_card_start_swip", "绑定列表去刷卡");
                // An empty amount stops here with a notice; checkisEmpty normally keeps the button
                // from being clickable while empty.
                if (!checkData()) {
                    return;
                }
                AppPreferences.initDeviceSdk(this, AppPreferences.getCurrentDeviceType());
                // With stored location data the steps are: amount limits, device presence and
                // count, Bluetooth device init and reconnection, then the swipe screen. Each step
                // returns false to stop the chain.
                if (!TextUtils.isEmpty(AppPreferences.getLocateData())) {
                    if (processData() && initSuccess()) {
                        if (CommonUtils.initDeviceIfNeeded(this, AppPreferences.loadDeviceInfo(AppPreferences.getCurrentDeviceType(),
                                ConnectType.BLUETOOTH)) && CommonUtils.reconnectDevice(this, AppPreferences.loadDeviceInfo(AppPreferences.getCurrentDeviceType(),
                                ConnectType.BLUETOOTH))) {
                            startSwipe();
                        }
                    }
                } else {
                    // Without location data, a locate starts with the error dialog enabled, and
                    // the progress indicator stays until onMessage gets 3400 or -3400. The swipe
                    // screen does not open here; the button must be pressed again.
                    showProgress();
                    startLocate(true);
                    try {
                        // If the GPS check throws, a statistics event is reported and a toast asks
                        // the user to turn on GPS.
                        if (!CommonUtils.isGpsEnabled(this)) {
                            if (!isFinishing()) {
                                CommonUtils.showGpsDialog(this);
                            }
                        }
                    } catch (Exception e) {
                        CommonUtils.reportTradeEventAlt(this, AppPreferences.eventStatisticsId, AppPreferences.eventStatisticsGetBaiduCodeErId, "locationCode: 10000001");
                        CommonUtils.showNotify("请打开GPS");
                    }
                }
                break;
            case R.id.tv_header_right_btn:
                //还款记录
                if (!TextUtils.isEmpty(tradeBean.bankCardNo)) {
                    Intent intent = new Intent(this, UICreditCardRepayHistory.class);
                    intent.putExtra("cardNo", tradeBean.bankCardNo);
                    startActivity(intent);
                }
                break;
        }

    }

    /**
     * Keeps the swipe button gray and not clickable while the field is empty, and active once it
     * has text.
     */
    private void checkisEmpty() {
        if ("".equals(CommonUtils.getTextNoSpaces(mRepayAmount))) {
            mSwipButton.setBackgroundResource(R.drawable.credit_bt_gray);
            mSwipButton.setClickable(false);
        } else {
            mSwipButton.setBackgroundResource(R.drawable.selector_button_manage_bg);
            mSwipButton.setClickable(true);
        }

    }

    /**
     * 处理数据 判断
     */
    private boolean processData() {
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        double inputTradeMoney = CommonUtils.parseAmount(CommonUtils.getTextNoSpaces(mRepayAmount));
        // Rejects an amount that parses to 0.0, then any text starting with "0", such as "0.5" or
        // "05". Both cases only shake the field.
        if (0.0 == inputTradeMoney) {
            mRepayAmount.startAnimation(shake);
            return false;
        } else if (CommonUtils.getTextNoSpaces(mRepayAmount).startsWith("0") || CommonUtils.getTextNoSpaces(mRepayAmount).startsWith("0.")) {//以0或者 0. 开头的金额不合法
            mRepayAmount.startAnimation(shake);
            return false;
        }
        // The upper check uses the fee-adjusted limit from initViews. Example: with a limit of
        // 49998.00, an entry of 50000 is rejected with a notice; with lowerLimit "10", an entry of
        // 5 is rejected by the next check.
        if (inputTradeMoney > moneyUpperLimit) {
            CommonUtils.showNotify(this, getResources().getString(R.string.credit_single_limit)// 单笔限额最高
                    + String.format("%.2f", moneyUpperLimit)
                    + getResources().getString(R.string.credit_card_input_yuan));
            mRepayAmount.startAnimation(shake);
            return false;
        }
        if (inputTradeMoney < moneyLowerLimit) {
            CommonUtils.showNotify(this, getResources().getString(R.string.credit_lower_limit)// 单笔限额最低
                    + String.format("%.2f", moneyLowerLimit)
                    + getResources().getString(R.string.credit_card_input_yuan));
            mRepayAmount.startAnimation(shake);
            return false;
        }
        return true;
    }

    private boolean checkData() {
        if ("".equals(CommonUtils.getTextNoSpaces(mRepayAmount))) {
            CommonUtils.showNotify(UIReyPayWithRecord.this, getString(R.string.creditcard_enter_amount));
            return false;
        }
        return true;
    }

    /**
     * 检查是否已有设备已初始化
     */
    private boolean initSuccess() {
        A.e("AppPreferences.isDbReady()=====" + AppPreferences.isDeviceIsBind());
        A.e("isHasDevice=====" + AppPreferences.getDeviceAmount());
         // First makes sure a device type is registered, opening the device list if not. It then
         // needs exactly one device: a count of -1 opens the list with isShow true, 0 clears the
         // bind flag and opens it with isShow false, and any other count opens it with no extra.
         // In each of these cases the swipe flow stops.
         if (!initDevice()) {   //检测是否有设备
            return false;
        }
        if (initDevice()) {
            // 检测设备是否绑定
            if (AppPreferences.getDeviceAmount() != 1) {
                // 跳转到设备列表界面不绑定直接进入
                Intent intent = new Intent();
                intent.setClass(this, UIDeviceList.class);
                if (AppPreferences.getDeviceAmount() == -1) {
                    intent.putExtra("isShow", true);
                } else if (AppPreferences.getDeviceAmount() == 0) {
                    AppPreferences.setDeviceIsBind(this, false);
                    intent.putExtra("isShow", false);
                }
                startActivity(intent);
                return false;
            }
        }
        return true;
    }

    private boolean initDevice() { // 判断是否有初始化设备
        // An empty or "N" user device type counts as no device and opens the device list.
        // Otherwise the stored value is comma separated, and a single entry is only logged.
        if (TextUtils.isEmpty(AppPreferences.getUserDeviceType()) || "N".equals(AppPreferences.getUserDeviceType())) {
            Intent it = new Intent(this, UIDeviceList.class);
            startActivity(it);
            return false;
        } else {
            String[] strFlag = AppPreferences.getUserDeviceType().split(",");
            if (strFlag.length == 1) {
                A.i("only one device:" + strFlag[0]);
            }
        }
        return true;
    }

    /**
     * 跳转到刷卡页面 去相关界面交易
     */
    public void startSwipe() {
        // mTotalAmount holds the total written by mTask followed by a one-character unit, which is
        // cut off before parsing.
        String forShowCreditCardPayAmount = CommonUtils.getTextNoSpaces(mTotalAmount);
        String ccpbAmountForShowText = CommonUtils.getTextNoSpaces(mRepayAmount);
        String creditCardPayAmount = forShowCreditCardPayAmount.substring(0, forShowCreditCardPayAmount.length() - 1);
        // currentTerminalId receives the entered amount alone, formatted to two decimals, while
        // amountForShow and amount receive the displayed total.
        AppPreferences.currentTerminalId = String.format("%.2f", Float.parseFloat(ccpbAmountForShowText));
        AppPreferences.amountForShow = String.format("%.2f", Float.parseFloat(creditCardPayAmount));
        AppPreferences.amount = CommonUtils.toAmountCents(creditCardPayAmount);
        // With a fee, the total is rebuilt from the entered amount plus the fee instead of from
        // the displayed text. Example: "100" and fee "2" give amountForShow "102.00", which is
        // then passed to toAmountCents for amount.
        if (!TextUtils.isEmpty(tradeBean.fee)) {
            AppPreferences.amountForShow = String.format("%.2f", Float.parseFloat(ccpbAmountForShowText) + Float.parseFloat(tradeBean.fee));
            AppPreferences.amount = CommonUtils.toAmountCents(new String(AppPreferences.amountForShow));
            A.i("ccpb big bank amount:" + AppPreferences.amount);
        }
        AppPreferences.currentEmail = CommonUtils.maskCardNumberShort(tradeBean.bankCardNo);// 记录信用卡卡号
        Intent intent = null;
        // Only TY, TY711, IC, M7, K205 and WP30 have a swipe screen. Any other device type leaves
        // intent null, and no swipe screen is started.
        if (AppPreferences.getCurrentDeviceType() == DeviceType.TY || AppPreferences.getCurrentDeviceType() == DeviceType.TY711) {
            intent = new Intent(this, TYSwipAndPIN.class);
        } else if (AppPreferences.getCurrentDeviceType() == DeviceType.IC || AppPreferences.getCurrentDeviceType() == DeviceType.M7) {
            intent = new Intent(this, ICSwipAndPIN.class);
        } else if (AppPreferences.getCurrentDeviceType() == DeviceType.K205) {
            intent = new Intent(this, DorvoVanSwipAndPIN.class);
        } else if (AppPreferences.getCurrentDeviceType() == DeviceType.WP30) {
            intent = new Intent(this, StartSwipAndPIN.class);
        }
        if (intent == null) {
            return;
        }
        intent.putExtra("businessType", 51);
        startActivity(intent);
    }


    /**
     * Receives Messages from EventBus on the main thread, only between onStart and onStop. For the
     * failure cases message.obj is cast to String and appended to the dialog text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message message) {
        switch (message.what) {
            case 818:// 连接失败
                String msgConnectFail = (String) message.obj;
                CommonUtils.showConnectDialogWithMessage(this, getResources().getString(R.string.ui_trademanage_connectfailed) + msgConnectFail);
                break;
            case -300:// 打开蓝牙失败
                String msgOpenFail = (String) message.obj;
                CommonUtils.showConnectDialogWithMessage(this, getResources().getString(R.string.ui_trademanage_openfailed) + msgOpenFail);
                break;
            case -100:// 初始化失败
                // An init failure also clears the stored init-success flag before the dialog is
                // shown.
                AppPreferences.setInitSuccess(this, false);
                String msgInitFail = (String) message.obj;
                CommonUtils.showConnectDialogWithMessage(this, getResources().getString(R.string.ui_trademanage_initfailed) + msgInitFail);
                break;
            case 100:// 连接成功
                CommonUtils.showConnectSuccess(this);
                break;
            case 3400: // 定位成功
                A.i("locate -- succ--" + AppPreferences.getLocateData());
                hideProgress();
                break;
            case -3400:// 定位失败
                String msg = (String) message.obj;
                A.i("locate -- fail--" + msg);
                hideProgress();
                // The error dialog appears only for a locate started from the swipe button; a
                // failed locate after the permission grant only hides the progress indicator.
                if (isShowDialog) {

                    showLocErrDialog(msg);
                }
                break;
        }
    }

    private void posStandBy() {
        CommonUtils.hideLoadingDialog();
        CommonUtils.showToastOnUiThread(this, getString(R.string.pos_standby));
    }

    @Override
    protected void onStart() {
        // Registration here and removal in onStop are paired, so onMessage runs only while the
        // activity is started.
        super.onStart();
        //注册实体
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        //解注册
        EventBus.getDefault().unregister(this);
    }

    /***设置布局**/
    @Override
    public int layoutResId() {
        return R.layout.activity_repay_with_record;
    }
}

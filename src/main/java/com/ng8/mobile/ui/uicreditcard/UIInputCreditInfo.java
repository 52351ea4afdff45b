/*
 * Collects the holder name, optional ID-number digits and repayment amount for a credit card
 * repayment, checks them against the selected bank's limits, and hands off to a card-reader swipe
 * screen. Card and bank data come from the starting intent or from a bank-picker result. Both
 * paths set the amount limits, the fee, the arrival-date label and the shared
 * AppPreferences.isScanning flag, which decides whether ID digits are required. Two text watchers
 * keep the submit button's look and the fee-inclusive total in step with the input. On submit the
 * code checks the fields, then location data, limits, device binding and connection, and only then
 * builds the upload payload and starts the device-specific screen.
 */
package com.ng8.mobile.ui.uicreditcard;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvito.base.AppLog;
import com.ng.mobile.dialog.CommonHintDialog;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.activity.machines.UIDeviceList;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.model.ApiRepository;
import com.ng8.mobile.ui.K205.DorvoVanSwipAndPIN;
import com.ng8.mobile.ui.ic.ICSwipAndPIN;
import com.ng8.mobile.ui.ty.TYSwipAndPIN;
import com.ng8.mobile.ui.wp30.StartSwipAndPIN;
import com.ng8.mobile.utils.LocationHelper;
import com.ng8.mobile.utils.PermissionHelper;
import com.ng8.mobile.utils.PermissionUtils;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.device.ConnectType;
import com.ng8.mobile.utils.device.DeviceType;
import com.ng8.okhttp.responseBean.BankInfoBean;
import com.ng8.okhttp.responseBean.CreditCardInfo;
import com.ng8.okhttp.responseBean.CreditInfoForUpLoad;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 用于刷卡信用卡还款和大行通道
 */
public class UIInputCreditInfo extends BaseActivity implements TextWatcher {

    @BindView(R.id.tv_card_bank)
    TextView mChooseBank;

    /**
     * Must be non-empty before checkData passes and before checkisEmpty gives the submit area its
     * active look. showIdNo sets its height to the name field's height, and hideIdNo collapses it
     * to zero.
     */
    @BindView(R.id.tv_card_idcard)
    TextView mIdNo;

    @BindView(R.id.et_user_name)
    EditText mEnterName;

    /**
     * ID-number input, shown and required only while AppPreferences.isScanning is true.
     * checkIdNoInput needs a run of six digits somewhere in it.
     */
    @BindView(R.id.et_id_num)
    EditText mIdNum;

    /**
     * Carries two watchers: the activity itself for the button look, and AmountTextWatcher for the
     * format and the total.
     */
    @BindView(R.id.et_repay_money)
    EditText mRepayMoney;

    /**
     * Only its background changes with input state, so clicks still reach onClick, where checkData
     * vets them.
     */
    @BindView(R.id.bt_goto_swip)
    LinearLayout mGoTOSwip;

    @BindView(R.id.tv_repay_fee)
    TextView mRepayFee;

    @BindView(R.id.tv_repay_date)
    TextView mRepayDate;

    /**
     * Shows the repay amount plus fee, followed by a trailing unit character. startSwipe strips
     * that last character before parsing.
     */
    @BindView(R.id.tv_total_amount)
    TextView mTotalAmount;

    @BindView(R.id.rl_enter_idno)
    RelativeLayout mIvQuestion;

    @BindView(R.id.v_line)
    View mLine;

    @BindView(R.id.v_line_0)
    View mLine0;

    private ApiRepository mMesModel;

    private int height;

    /**
     * Location-failure dialog. It is built once, on the first failure, and then reused, so its
     * text keeps the first error message.
     */
    private CommonHintDialog dialog;

    private BankInfoBean mBankInfo;

    /**
     * Largest amount the user may enter: the bank's upper limit minus the fee, so amount plus fee
     * stays within the limit. For example, a limit of 50000 and a fee of 5 give 49995.00 in the
     * hint.
     */
    private double moneyUpperLimit;

    /**
     * Smallest accepted amount: the bank's lower limit, with no fee adjustment.
     */
    private double moneyLowerLimit;

    private String amount = "";// 最近一次格式合法的金额输入

    /**
     * Only passed on in the upload payload; it is not shown or checked here.
     */
    private String mCardNo;// 银行卡号

    /**
     * Supplies the bank code, name and fee to the total task and to startSwipe. onActivityResult
     * creates it when none came with the intent.
     */
    private CreditCardInfo.CardInfoBean cardInfo;// 银行卡信息

    /**
     * Created while the activity is constructed, so it posts to the main looper. It schedules and
     * cancels mTask.
     */
    private Handler handler = new Handler() {
    };

    /**
     * Grays the submit area, wires both watchers to the amount field and reads cardNo and cardInfo
     * from the intent. Bank-dependent values are filled in a one-shot pre-draw listener, because
     * showIdNo copies the name field's measured height. It then schedules the keyboard and asks
     * for permissions, and a grant starts locating.
     */
    @Override
    public void initViews() {
        setTitle(getResources().getString(R.string.creditcard_pay_memnt));
        CommonUtils.reportStatus(this, "load_add_credit_card_info");
        // 将刷卡提交置灰
        mGoTOSwip.setBackgroundResource(R.drawable.credit_bt_gray);

        mEnterName.addTextChangedListener(this);
        mIdNum.addTextChangedListener(this);
        mRepayMoney.addTextChangedListener(this);
        // Added after the activity watcher, so on each edit checkisEmpty runs before the format
        // check and the total update.
        mRepayMoney.addTextChangedListener(new AmountTextWatcher(mRepayMoney));
        mEnterName.setFocusable(true);
        mEnterName.setFocusableInTouchMode(true);
        mEnterName.requestFocus();
        mCardNo = getIntent().getStringExtra("cardNo");
        cardInfo = (CreditCardInfo.CardInfoBean) getIntent().getSerializableExtra("cardInfo");

        // 为了获取控件的高度
        mEnterName.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                height = mEnterName.getMeasuredHeight();// 获取控件的高度
                AppLog.logInfo("height---" + height);
                // Without cardInfo nothing is filled and both limits stay 0. processData then
                // rejects any positive amount as above the cap until a bank is picked.
                if (cardInfo != null) {
                    AppLog.logInfo("cardinfo--" + cardInfo.toString());
                    mChooseBank.setText(cardInfo.bankName);
                    moneyUpperLimit = CommonUtils.parseAmount(cardInfo.upperLimit)
                            - CommonUtils.parseAmount(cardInfo.fee);
                    moneyLowerLimit = CommonUtils.parseAmount(cardInfo.lowerLimit);

                    mRepayMoney.setHint(getResources().getString(R.string.credit_single_limit) + String.format("%.2f", moneyUpperLimit)
                            + getResources().getString(R.string.credit_card_input_yuan));
                    double fee = CommonUtils.parseAmount(cardInfo.fee);
                    mRepayFee.setText(String.format("%.2f", fee) + getResources().getString(R.string.credit_card_input_yuan));

                    Calendar calendar = Calendar.getInstance();
                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH);
                    int day = calendar.get(Calendar.DATE);
                    AppLog.logVerbose("年--" + year + "--月--" + month + "--日--" + day);
                    String arrivalDate = cardInfo.arrivalDate;
                    if (String.valueOf(year).equals(arrivalDate.substring(0, 4))
                            && String.valueOf(month + 1).equals(arrivalDate.substring(6, 7))
                            && String.valueOf(day).equals(arrivalDate.substring(9, arrivalDate.length()))) {
                        mRepayDate.setText("今天到账(最晚24:00)");
                    } else {
                        mRepayDate.setText(arrivalDate.substring(5, arrivalDate.length()));
                    }

                    // isScanning is a shared static flag. It decides whether the ID field is
                    // required in checkData and checkisEmpty, and whether the ID goes into
                    // idNoForCCPB and hasIdentityCard in startSwipe.
                    if ("Y".equals(cardInfo.hasIdentityCard)) {
                        AppPreferences.isScanning = true;
                        showIdNo();
                    } else {
                        AppPreferences.isScanning = false;
                    }
                }

                // Removing the listener makes this body run for the first frame only. Leaving it
                // would refill the labels and reset the hint on every redraw.
                mEnterName.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });

        mMesModel = ApiRepository.getInstance();
        // Schedules one request, 800 ms later, to show the soft keyboard for the name field.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(mEnterName, 0);
            }
        }, 800);
        // The argument is a message string, passed on to PermissionUtils and to the denial dialog.
        // The permissions themselves are fixed inside requestPermission.
        requestPermission(getString(R.string.permission_content_trade));
    }

    @Override
    public int layoutResId() {
        return R.layout.activity_input_credit_info;
    }

    /**
     * Set by startLocate. It is true only when locating was triggered from submit, so failures
     * after a permission grant show no dialog.
     */
    private boolean isShowDialog;

    /**
     * Event id sent with each trade event reported from onClick.
     */
    private String event_id = "input_credit_info";

    /**
     * Submit runs a short-circuit chain: field checks, then device SDK setup for the current type.
     * If location data is cached, it goes on to limits, device binding, device init and
     * reconnection, and each must return true before startSwipe. Without location data it only
     * starts locating with the error dialog enabled and may offer the GPS dialog. Nothing resumes
     * after a fix arrives, so the user must tap again.
     */
    @Override
    @OnClick({R.id.tv_header_left_btn, R.id.bt_goto_swip, R.id.rl_enter_idno})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.tv_header_left_btn:
            finish();
            break;
        case R.id.rl_enter_idno:
            CommonUtils.reportTradeEvent(this, event_id, "info_remind", "身份证信息提示");
            // Local dialog, separate from the location-error dialog field of the same name.
            CommonHintDialog dialog = new CommonHintDialog(this, "TWO");
            dialog.show();
            break;
        case R.id.bt_goto_swip:
            CommonUtils.reportTradeEvent(this, event_id, "input_info_start_swip", "填写信息去刷卡");
            if (checkData()) {
                // 跳转到刷卡界面
                AppPreferences.initDeviceSdk(this, AppPreferences.getCurrentDeviceType());
                // The swipe path needs cached location data. An empty value sends the code to the
                // locating branch instead.
                if (!TextUtils.isEmpty(AppPreferences.getLocateData())) {
                    AppLog.logInfo("locate data" + AppPreferences.getLocateData());
                    if (processData()) {// 金额在限额范围内
                        if (initSuccess()) {
                            if (CommonUtils.initDeviceIfNeeded(this,
                                    AppPreferences.loadDeviceInfo(AppPreferences.getCurrentDeviceType(), ConnectType.BLUETOOTH))) {
                                if (CommonUtils.reconnectDevice(this,
                                        AppPreferences.loadDeviceInfo(AppPreferences.getCurrentDeviceType(), ConnectType.BLUETOOTH))) {
                                    startSwipe();
                                }
                            }
                        }
                    }

                } else {
                    showProgress();
                    startLocate(true);

                    try {
                        if (!CommonUtils.isGpsEnabled(this)) {
                            if (!isFinishing()) {
                                CommonUtils.showGpsDialog(this);
                            }
                        }
                    } catch (Exception e) {
                        // If the GPS check throws, the failure is reported as a trade event and
                        // the user is told to turn GPS on.
                        CommonUtils.reportTradeEventAlt(this, AppPreferences.eventStatisticsId,
                                AppPreferences.eventStatisticsGetBaiduCodeErId, "locationCode: 10000001");
                        CommonUtils.showNotify("请打开GPS");
                    }
                }

            }
            break;
        }
    }

    /**
     * Forwards the result to PermissionUtils first, so the callback registered in
     * requestPermission can run, then to the base class.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Requests fine location and phone state with request code 5. On a grant, any open
     * location-error dialog is forced shut and locating starts without a failure dialog. On a
     * denial, PermissionHelper shows its confirm dialog with the given message.
     */
    private void requestPermission(final String permission) {
        final String[] permissions = new String[] { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE };
        PermissionUtils.requestPermissions(getActivity(), 5, permission, permissions, new PermissionUtils.PermissionCallback() {

            @Override
            public void onGranted() {
                closeLocErrDialog(true);
                startLocate(false);
            }

            @Override
            public void onDenied() {
                PermissionHelper.getInstance().showConfirmDialog(UIInputCreditInfo.this, permission);
            }
        });
    }

    /**
     * Records whether a failure should show a dialog. It asks LocationHelper for a fix only if the
     * helper reports one is needed or no location is cached; otherwise only the flag changes.
     */
    private void startLocate(boolean showDialog) {
        isShowDialog = showDialog;
        if (LocationHelper.getInstance().needLocate() || TextUtils.isEmpty(AppPreferences.getLocateData()))
            LocationHelper.getInstance().getLocation();
    }

    private int locationCode = 1000000;

    /**
     * Fixed prefix placed between the hint text and the failure message in the location-error
     * dialog.
     */
    private String locMsgErr = "999#";

    private void posStandBy() {
        hideProgress();
        CommonUtils.showNotify(getApplicationContext(), this.getString(R.string.pos_standby));
    }

    /**
     * Runs on the main thread for Message events received while registered. what 3400 and -3400
     * end the locating wait and are logged as success and failure; the failure dialog appears only
     * if the last startLocate asked for it. 100 shows the GPS dialog. -100, -300 and 818 show
     * connection dialogs with the message text appended, and -100 also clears the init-success
     * flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message message) {// 接收消息的处理
        switch (message.what) {
        case 3400:
            AppLog.logInfo("locate -- succ--" + AppPreferences.getLocateData());
            hideProgress();

            break;
        case -3400:
            String locMsgErr = (String) message.obj;
            AppLog.logInfo("locate -- fail--" + locMsgErr);
            hideProgress();
            if (isShowDialog) {
                showLocErrDialog(locMsgErr);
            }
            break;
        case 100:
            CommonUtils.showGpsDialog(this);
            break;
        case -100:
            AppPreferences.setInitSuccess(this, false);
            locMsgErr = (String) message.obj;
            CommonUtils.showConnectDialogWithMessage(this, getResources().getString(R.string.ui_trademanage_initfailed) + locMsgErr);
            break;
        case -300:
            locMsgErr = (String) message.obj;
            CommonUtils.showConnectDialogWithMessage(this, getResources().getString(R.string.ui_trademanage_openfailed) + locMsgErr);
            break;
        case 818:
            locMsgErr = (String) message.obj;
            CommonUtils.showConnectDialogWithMessage(this, getResources().getString(R.string.ui_trademanage_connectfailed) + locMsgErr);
            break;
        }
    }

    /**
     * Dismisses the error dialog when location data now exists or when forced, as happens after a
     * permission grant.
     */
    private void closeLocErrDialog(boolean closeDialog) {
        if (!TextUtils.isEmpty(AppPreferences.getLocateData()) || closeDialog) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * The text joins the hint string, "#", the field locMsgErr and the passed message. The dialog
     * is built only when null, so later calls reuse the first text and just reshow it if hidden.
     */
    private void showLocErrDialog(String locMsgErr) {
        if (dialog == null) {
            String locCodeErr = getString(R.string.permission_alert_hint) + "#" + this.locMsgErr + locMsgErr;
            dialog = new CommonHintDialog(this, "SIX", locCodeErr);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 检测输入是否超出限额
     */
    private boolean processData() {
        // Works on the amount text with spaces removed. A zero value, or any text starting with
        // "0" (so "0.5" too), only shakes the field. Above the cap or below the lower limit it
        // also shows a notice with that bound: 50000.01 against a cap of 50000.00 fails, while a
        // value equal to either bound passes.
        double repayMoney = CommonUtils.parseAmount(CommonUtils.getTextNoSpaces(mRepayMoney));
        final Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        if (0 == repayMoney) {
            mRepayMoney.startAnimation(shake);
            return false;
        }
        if (CommonUtils.getTextNoSpaces(mRepayMoney).startsWith("0")
                || CommonUtils.getTextNoSpaces(mRepayMoney).startsWith("0.")) {
            mRepayMoney.startAnimation(shake);
            return false;
        }
        if (repayMoney > moneyUpperLimit) {
            CommonUtils.showNotify(this, getResources().getString(R.string.credit_single_limit)
                    + String.format("%.2f", moneyUpperLimit) + getResources().getString(R.string.credit_card_input_yuan));
            mRepayMoney.startAnimation(shake);
            return false;
        } else if (repayMoney < moneyLowerLimit) {
            CommonUtils.showNotify(this, getResources().getString(R.string.credit_lower_limit)
                    + String.format("%.2f", moneyLowerLimit) + getResources().getString(R.string.credit_card_input_yuan));
            mRepayMoney.startAnimation(shake);
            return false;
        }
        return true;
    }

    /**
     * Each change in the name, ID number or amount re-evaluates the submit area's look.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        checkisEmpty();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * The active background needs non-empty bank, name and amount fields, plus ID digits while
     * isScanning is true. With isScanning false, an empty ID field still gives the active look.
     * This only changes how the button looks; checkData repeats the checks on click.
     */
    private void checkisEmpty() {
        if (!"".equals(CommonUtils.getTextNoSpaces(mIdNo)) && !"".equals(CommonUtils.getTextNoSpaces(mEnterName))
                && !"".equals(CommonUtils.getTextNoSpaces(mRepayMoney))) {
            if ("".equals(CommonUtils.getTextNoSpaces(mIdNum)) && AppPreferences.isScanning) {

                mGoTOSwip.setBackgroundResource(R.drawable.credit_bt_gray);
            } else {
                mGoTOSwip.setBackgroundResource(R.drawable.selector_button_manage_bg);
            }
        } else {
            mGoTOSwip.setBackgroundResource(R.drawable.credit_bt_gray);
        }
    }

    /**
     * 校验各输入项是否已填写且有效
     */
    private boolean checkData() {
        // Checks run in order and stop at the first failure: bank row, name, ID digits when
        // isScanning, the six-digit format when isScanning, then amount. Each shows a notice, and
        // all but the format check shake their field. Amount value and limits are left to
        // processData.
        if ("".equals(CommonUtils.getTextNoSpaces(mIdNo))) {
            final Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            mIdNo.startAnimation(shake);
            CommonUtils.showNotify(this, getString(R.string.creditcard_choose_bank));
            return false;
        }
        if ("".equals(CommonUtils.getTextNoSpaces(mEnterName))) {
            final Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            mEnterName.startAnimation(shake);
            CommonUtils.showNotify(this, getString(R.string.creditcard_enter_name));

            return false;
        }
        if ("".equals(CommonUtils.getTextNoSpaces(mIdNum)) && AppPreferences.isScanning) {
            final Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            mIdNum.startAnimation(shake);
            CommonUtils.showNotify(this, getString(R.string.creditcard_id_num_notify));
            return false;
        }
        AppLog.logInfo("AppContext.isBigBankCCPB--" + AppPreferences.isScanning);
        if (!checkIdNoInput() && AppPreferences.isScanning) {
            CommonUtils.showNotify(this, getString(R.string.creditcard_wrong_idnum));
            return false;
        }
        if ("".equals(CommonUtils.getTextNoSpaces(mRepayMoney))) {
            final Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            mRepayMoney.startAnimation(shake);
            CommonUtils.showNotify(this, getString(R.string.creditcard_enter_amount));

            return false;
        }
        return true;
    }

    /**
     * Reveals the ID row, its divider lines and the help row, and sets mIdNo to the name field's
     * current height. It is called from the pre-draw listener, where that height is already
     * measured.
     */
    private void showIdNo() {
        mLine.setVisibility(View.VISIBLE);
        mLine0.setVisibility(View.VISIBLE);
        mIdNum.setVisibility(View.VISIBLE);
        mIvQuestion.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params0 = (RelativeLayout.LayoutParams) mIdNo.getLayoutParams();
        params0.height = mEnterName.getHeight();
        AppLog.logVerbose("params.height---" + params0.height);
        mIdNo.setLayoutParams(params0);
    }

    /**
     * Reverses showIdNo. Clearing the ID text runs the text watchers, which refreshes the button
     * look, and mIdNo collapses to zero height.
     */
    private void hideIdNo() {
        mLine.setVisibility(View.GONE);
        mLine0.setVisibility(View.GONE);
        mIdNum.setText("");
        mIdNum.setVisibility(View.GONE);
        mIvQuestion.setVisibility(View.GONE);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mIdNo.getLayoutParams();
        params.height = 0;
        AppLog.logVerbose("params.height---" + params.height);
        mIdNo.setLayoutParams(params);

    }

    /**
     * Returns true only when a device type is set and getDeviceAmount() is 1. A value of -1 opens
     * the device list with isShow set, and 0 also clears the ready flag first. Any other value
     * opens the list without that extra.
     */
    private boolean initSuccess() {

        AppLog.logVerbose("AppContext.isDeviceIsBind()=====" + AppPreferences.isDeviceIsBind());
        AppLog.logVerbose("isHasDevice=====" + AppPreferences.getDeviceAmount());
        if (!initDevice()) {
            return false;
        }
        if (initDevice()) {
            if (AppPreferences.getDeviceAmount() != 1) {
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

    /**
     * Treats an empty or "N" user device type as having no device: it opens the device list and
     * returns false. Any other value passes; a comma-separated value with one entry is only
     * logged.
     */
    private boolean initDevice() {
        if (TextUtils.isEmpty(AppPreferences.getUserDeviceType()) || "N".equals(AppPreferences.getUserDeviceType())) {
            startActivity(new Intent(this, UIDeviceList.class));
            return false;
        }
        String[] deviceTypes = AppPreferences.getUserDeviceType().split(",");
        if (deviceTypes.length == 1) {
            AppLog.logInfo("only one device:" + deviceTypes[0]);
        }
        return true;
    }

    /**
     * find looks for six consecutive digits anywhere in the spaceless text, so "12345678" passes
     * and "12345" fails.
     */
    private boolean checkIdNoInput() {
        String enteredIdNo = CommonUtils.getTextNoSpaces(mIdNum);
        Pattern pattern = Pattern.compile("\\d{6}");
        Matcher matcher = pattern.matcher(enteredIdNo);
        return matcher.find();
    }

    /**
     * Stores amounts in AppPreferences for the swipe screen, then picks the screen class from the
     * current device type. It sends business type 51 and a CreditInfoForUpLoad holding card
     * number, bank code, ID digits, holder name, bank name and the Y/N identity flag. cardInfo
     * must be set, since its fee and bank fields are read.
     */
    public void startSwipe() {
        String totlaMoney = CommonUtils.getTextNoSpaces(mTotalAmount);
        AppLog.logInfo("totlaMoney--" + totlaMoney);
        String repayMoney = CommonUtils.getTextNoSpaces(mRepayMoney);
        // Drops the last character, the unit after the number: "102.50元" becomes "102.50".
        totlaMoney = totlaMoney.substring(0, totlaMoney.length() - 1);
        AppLog.logInfo("totlaMoney--" + totlaMoney);
        // currentTerminalId receives the repay amount alone, formatted to two decimals.
        // amountForShow and amount first take the displayed total.
        AppPreferences.currentTerminalId = String.format("%.2f", Float.parseFloat(repayMoney));
        AppPreferences.amountForShow = String.format("%.2f", Float.parseFloat(totlaMoney));
        AppPreferences.amount = CommonUtils.toAmountCents(new String(AppPreferences.amountForShow));

        if (AppPreferences.isScanning) {
            AppPreferences.idNoForCCPB = CommonUtils.getTextNoSpaces(mIdNum);
        }
        // With a fee, both amounts are recomputed from the typed amount plus the fee: "100" and
        // "2.5" give "102.50". amount becomes its cent value from CommonUtils.toAmountCents.
        if (!TextUtils.isEmpty(cardInfo.fee)) {
            repayMoney = String.format("%.2f", Float.parseFloat(repayMoney) + Float.parseFloat(cardInfo.fee));
            AppPreferences.amountForShow = repayMoney;
            AppPreferences.amount = CommonUtils.toAmountCents(new String(AppPreferences.amountForShow));
            AppLog.logInfo("ccpb big bank amount:" + AppPreferences.amount);
        }

        Intent intent = null;
        // Only these device types get a swipe screen. Any other type leaves intent null, and no
        // swipe screen is started.
        if (AppPreferences.getCurrentDeviceType() == DeviceType.TY || AppPreferences.getCurrentDeviceType() == DeviceType.TY711 ||
                AppPreferences.getCurrentDeviceType() == DeviceType.MP46) {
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
        CreditInfoForUpLoad mCreditInfoForUpLoad = new CreditInfoForUpLoad();
        mCreditInfoForUpLoad.bankCardNo = mCardNo;
        mCreditInfoForUpLoad.bankCode = cardInfo.bankCode;
        mCreditInfoForUpLoad.idNoSuffixSix = CommonUtils.getTextNoSpaces(mIdNum);
        mCreditInfoForUpLoad.holderName = CommonUtils.getTextNoSpaces(mEnterName);
        mCreditInfoForUpLoad.bankName = cardInfo.bankName;
        if (AppPreferences.isScanning) {
            mCreditInfoForUpLoad.hasIdentityCard = "Y";
        } else {
            mCreditInfoForUpLoad.hasIdentityCard = "N";
        }

        intent.putExtra("businessType", 51);
        intent.putExtra("infoForUpload", mCreditInfoForUpLoad);
        AppLog.logInfo("infoForUpload---" + mCreditInfoForUpLoad.toString());
        startActivity(intent);

    }

    /**
     * Recomputes the displayed total as amount plus fee, so 100 and 2.5 show 102.50 with the unit.
     * An empty amount leaves the total as AmountTextWatcher set it. It reads cardInfo.fee, so
     * cardInfo must be set.
     */
    private Runnable mTask = new Runnable() {

        @Override
        public void run() {
            runOnUiThread(new Runnable() {// UI thread

                @Override
                public void run() {
                    AppLog.logInfo(CommonUtils.getTextNoSpaces(mRepayMoney));
                    if (!TextUtils.isEmpty(CommonUtils.getTextNoSpaces(mRepayMoney))) {
                        double repayMoney = CommonUtils.parseAmount(CommonUtils.getTextNoSpaces(mRepayMoney));
                        double fee = CommonUtils.parseAmount(cardInfo.fee);
                        double totalAmount = repayMoney + fee;
                        AppLog.logInfo(String.valueOf(totalAmount));
                        mTotalAmount.setText(String.format("%.2f", totalAmount) + getResources().getString(R.string.credit_card_input_yuan));
                    }
                }
            });
        }
    };

    // 当输入的银行卡选择完后要把对应的输入栏动起来
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles a picked bank only for request code 1 with RESULT_OK and a bankInfo extra. It
        // switches the ID row and isScanning, recomputes the limits and fee label as initViews
        // does, and copies the bank code, name and fee into cardInfo. Clearing the amount resets
        // the total to 0.00 through AmountTextWatcher.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                if (data.getExtras() != null) {
                    mBankInfo = (BankInfoBean) data.getExtras().getSerializable("bankInfo");
                    if (mBankInfo != null) {
                        AppLog.logInfo("mBankInfo--" + mBankInfo.toString());
                        mChooseBank.setText(mBankInfo.getBankName());

                        if ("Y".equals(mBankInfo.getHasIdentityCard())) {
                            // 如果需要身份证号就显示输入栏
                            AppPreferences.isScanning = true;
                            showIdNo();

                        } else {
                            // 如果不需要身份证号就隐藏起来
                            AppPreferences.isScanning = false;
                            hideIdNo();
                        }
                        moneyUpperLimit = CommonUtils.parseAmount(mBankInfo.getUpperLimit())
                                - CommonUtils.parseAmount(mBankInfo.getFee());
                        moneyLowerLimit = CommonUtils.parseAmount(mBankInfo.getLowerLimit());

                        mRepayMoney.setText("");
                        mRepayMoney.setHint(getResources().getString(R.string.credit_single_limit)
                                + String.format("%.2f", moneyUpperLimit) + getResources().getString(R.string.credit_card_input_yuan));
                        double fee = CommonUtils.parseAmount(mBankInfo.getFee());
                        mRepayFee.setText(String.format("%.2f", fee) + getResources().getString(R.string.credit_card_input_yuan));

                        // 将手续费和更新到账时间
                        if (cardInfo == null) {
                            // CardInfoBean is an inner class of CreditCardInfo, so it is created
                            // through an outer instance.
                            cardInfo = new CreditCardInfo().new CardInfoBean();
                        }
                        cardInfo.bankCode = mBankInfo.getBankCode();
                        // cardInfo is updated in place (created first if none came with the
                        // intent), so the total task and startSwipe use the new bank's code and fee.
                        cardInfo.bankName = mBankInfo.getBankName();
                        cardInfo.fee = mBankInfo.getFee();

                        Calendar calendar = Calendar.getInstance();
                        int year = calendar.get(Calendar.YEAR);
                        int month = calendar.get(Calendar.MONTH);
                        int day = calendar.get(Calendar.DATE);
                        AppLog.logVerbose("年--" + year + "--月--" + month + "--日--" + day);
                        String arrivalDate = mBankInfo.getArrivalDate();
                        if (String.valueOf(year).equals(arrivalDate.substring(0, 4))
                                && String.valueOf(month + 1).equals(arrivalDate.substring(6, 7))
                                && String.valueOf(day).equals(arrivalDate.substring(9, arrivalDate.length()))) {
                            mRepayDate.setText("今天到账(最晚24:00)");
                        } else {
                            mRepayDate.setText(arrivalDate.substring(5, arrivalDate.length()));
                        }

                    }
                }
            }
        }
    }

    /**
     * 对金额输入框的限制的格式进行设置
     */
    private class AmountTextWatcher implements TextWatcher {
        /**
         * Accepts digits, optionally followed by a point and up to two decimals: "12", "12." and
         * "12.34" match, while "12.345", ".5" and "1a" do not.
         */
        private static final String AMOUNT_PATTERN = "^[0-9]+([.]{1}|[.]{1}[0-9]{1,2})?$";
        private Pattern amountPattern = Pattern.compile(AMOUNT_PATTERN);
        private EditText editText;

        public AmountTextWatcher(EditText editText) {
            this.editText = editText;
        }

        /**
         * An empty field sets the total to 0.00 and cancels any pending total update. Matching
         * text becomes the new last valid amount. Non-matching text is replaced by that amount
         * with the cursor at its end, so typing a third decimal on "12.34" restores "12.34". The
         * replacement re-enters this watcher with valid text.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //如果金额为空,将合计金额置为0
            if (TextUtils.isEmpty(s.toString())) {
                mTotalAmount.setText("0.00" + "元");
            }
            // Removing the pending task first keeps at most one total update queued.
            if (mTask != null) {
                handler.removeCallbacks(mTask);
            }

            if (TextUtils.isEmpty(s)) {
                return;
            }
            Matcher matcher = amountPattern.matcher(s.toString());
            if (matcher.find()) {
                amount = s.toString();
            } else {
                if ("0.00".equals(s.toString())) {
                    editText.setText("0.00");
                    editText.setSelection(3);
                } else {
                    editText.setText(amount);
                    editText.setSelection(amount.length());
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            //重新计算含手续费的合计金额
            if (!TextUtils.isEmpty(s.toString())) {
                // Posting with no delay runs the total update after this edit's callbacks finish,
                // on the handler's main looper.
                handler.postDelayed(mTask, 0);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
    }

    /**
     * Registers with EventBus while the screen is started, so onMessage can receive location and
     * device messages. onStop unregisters it again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);// 注册订阅者
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

}

/*
 * Collects the cardholder name, an optional six-digit ID suffix and a repayment amount for a
 * credit card repayment, then hands them to a card-reader screen chosen by the current device
 * type. Bank data arrives either from the cardInfo intent extra, applied once before the first
 * draw, or from a bank picked in onActivityResult. Both paths set the amount limits, the fee text,
 * the arrival date and the shared AppContext.isBigBankCCPB flag, which decides whether the ID
 * suffix is required. Each amount edit is filtered and reposts mTask, which refreshes the total as
 * amount plus fee. The swipe button runs checkData and needs location data, then processData,
 * initSuccess and two device checks, before startSwipe. Location and device results arrive as
 * EventBus messages in onMessage, which receives them only between onStart and onStop.
 */
package com.bramelin.mobile.ui.uicreditcard;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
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

import com.zenvito.base.A;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dornenex.mobile.dialog.RigntsHintDialog;
import com.bramelin.mobile.AppConfig;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.bramelin.mobile.activity.machines.UIDeviceList;
import com.zenvito.base.BaseActivity;
import com.bramelin.mobile.model.MobileExtraserverModel;
import com.bramelin.mobile.ui.K205.DorvoVanSwipAndPIN;
import com.ng8.mobile.ui.ic.ICSwipAndPIN;
import com.bramelin.mobile.ui.ty.TYSwipAndPIN;
import com.bramelin.mobile.ui.wp30.StartSwipAndPIN;
import com.ng8.mobile.utils.LocationHelper;
import com.bramelin.mobile.utils.MPermissionUtils;
import com.bramelin.mobile.utils.Tools;
import com.ng8.mobile.utils.device.ConnectType;
import com.ng8.mobile.utils.device.DeviceType;
import com.ng8.okhttp.responseBean.BankInfoBean;
import com.ng8.okhttp.responseBean.CreditCardInfo;
import com.ng8.okhttp.responseBean.CreditInfoForUpLoad;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered as the TextWatcher of the name, ID suffix and amount fields, so every edit in any of
 * them re-runs checkisEmpty.
 */
public class UIInputCreditInfo extends BaseActivity implements TextWatcher {

    @BindView(R.id.tv_card_bank)
    TextView mChooseBank;

    @BindView(R.id.tv_card_idcard)              //信用卡身份证
            TextView mIdNo;

    @BindView(R.id.et_id_num)                   //输入身份证后六位
    EditText mIdNum;

    @BindView(R.id.tv_repay_date)               //计划到账时间
            TextView mRepayDate;

    @BindView(R.id.et_user_name)                //姓名
            EditText mEnterName;

    @BindView(R.id.et_repay_money)              //信用卡还款金额
            EditText mRepayMoney;

    @BindView(R.id.tv_repay_fee)                //信用卡还款费率
            TextView mRepayFee;

    @BindView(R.id.tv_total_amount)             //手续费加上还款金额
            TextView mTotalAmount;

    @BindView(R.id.bt_goto_swip)                //去刷卡
            LinearLayout mGoTOSwip;

    @BindView(R.id.v_line)
    View mLine;

    @BindView(R.id.v_line_0)
    View mLine0;

    @BindView(R.id.rl_enter_idno)
    RelativeLayout mIvQuestion;

    /**
     * Card number from the cardNo extra, copied into the upload info in startSwipe.
     */
    private String mCardNo;

    private int height;

    //总额
    private String amount = "";

    /**
     * Bank data from the intent extra; it may be null until a bank is picked, and then
     * onActivityResult creates it. Its fee is read by mTask and startSwipe.
     */
    private CreditCardInfo.CardInfoBean cardInfo;

    private BankInfoBean mBankInfo;

    /**
     * Created while the activity is constructed on the main thread, so mTask runs on the main
     * looper.
     */
    private Handler handler = new Handler();

    /**
     * Location error dialog, built once in showLocErrDialog and reused; the ID hint in onClick
     * uses its own local dialog instead.
     */
    private RigntsHintDialog dialog;

    private MobileExtraserverModel mMesModel;

    /**
     * Event key passed to Tools.dataCount for the clicks on this screen.
     */
    private String event_id = "input_credit_info";

    /**
     * 判断本次open定位是否需要loading
     */
    private boolean isShowDialog;

    /**
     * 定位调取是否成功标示码
     */
    //定位成功
    private int locationCode = 1000000;

    //定位失败
    private String locMsgErr = "999#";

    @Override
    public int layoutResId() {
        return R.layout.activity_input_credit_info;
    }

    @Override
    public void initViews() {
        setTitle(getResources().getString(R.string.creditcard_pay_memnt));
        Tools.figureCount(this, "load_add_credit_card_info");
        // Starts grey; checkisEmpty swaps the background as the fields fill or empty.
        mGoTOSwip.setBackgroundResource(R.drawable.credit_bt_gray);

        mEnterName.addTextChangedListener(this);
        mIdNum.addTextChangedListener(this);
        mRepayMoney.addTextChangedListener(this);
        // The amount field has two watchers: this activity, which updates the button background,
        // and AmountTextWatcher, which filters the text and schedules the total. The activity was
        // added first, so its callback runs first on each change.
        mRepayMoney.addTextChangedListener(new AmountTextWatcher(mRepayMoney));
        //设置焦点
        mEnterName.setFocusable(true);
        mEnterName.setFocusableInTouchMode(true);
        mEnterName.requestFocus();

        mCardNo = getIntent().getStringExtra("cardNo");
        cardInfo = (CreditCardInfo.CardInfoBean) getIntent().getSerializableExtra("cardInfo");


        //判断信用卡身份证后六位输入框是否显示
        mEnterName.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        // Measured sizes exist only after layout, which is why this setup runs in
                        // a pre-draw listener: showIdNo copies mEnterName's height.
                        height = mEnterName.getMeasuredHeight();
                        A.i("height---" + height);

                        if (null != cardInfo) {
                            A.i("cardinfo--" + cardInfo.toString());
                            mChooseBank.setText(cardInfo.bankName);
                            // The upper limit is net of the fee, so amount plus fee stays within
                            // the bank's limit; e.g. upperLimit 50000 and fee 20 give a hint
                            // showing 49980.00.
                            moneyUpperLimit = Tools.parse(cardInfo.upperLimit) - Tools.parse(cardInfo.fee);
                            moneyLowerLimit = Tools.parse(cardInfo.lowerLimit);
                            mRepayMoney.setHint(getResources().
                                            getString(R.string.credit_single_limit) +
                                            String.format("%.2f", moneyUpperLimit) +
                                            getResources().getString(R.string.credit_card_input_yuan)
                            );

                            double repayFee = Tools.parse(cardInfo.fee);
                            mRepayFee.setText(String.format("%.2f", repayFee) + getResources().getString(R.string.credit_card_input_yuan));

                            //判断日期应该显示什么
                            Calendar calendar = Calendar.getInstance();
                            int year = calendar.get(Calendar.YEAR);
                            int month = calendar.get(Calendar.MONTH);
                            int day = calendar.get(Calendar.DAY_OF_MONTH);

                            A.e("年--" + year + "--月--" + month + "--日--" + day);

                            // Year comes from the first four characters, month from the single
                            // character at index 6, and day from index 9 to the end; all three are
                            // compared as strings with today's date.
                            String str = cardInfo.arrivalDate;
                            String oriYear = str.substring(0, 4);
                            String oriMonth = str.substring(6, 7);
                            String oriDay = str.substring(9, str.length());

                            // Calendar.MONTH is zero-based, hence the +1 before comparing.
                            if (String.valueOf(year).equals(oriYear) &&
                                    String.valueOf(month + 1).equals(oriMonth) &&
                                    String.valueOf(day).equals(oriDay)) {
                                mRepayDate.setText("今天到账(最晚24:00)");
                            } else {
                                // When the date is not today, the text from index 5 onward is
                                // shown as is.
                                mRepayDate.setText(str.substring(5, str.length()));
                            }

                            //是否显示身份证反面输入框
                            if ("Y".equals(cardInfo.hasIdentityCard)) {
                                AppContext.isBigBankCCPB = true;
                                showIdNo();
                            } else {
                                AppContext.isBigBankCCPB = false;
                            }
                        }
                        // Removed after its first run so this setup happens once; left in place,
                        // it would run again before every frame.
                        mEnterName.getViewTreeObserver().removeOnPreDrawListener(
                                this);
                        return true;
                    }

                });

        mMesModel = MobileExtraserverModel.getInstance();

        // Asks for the soft keyboard on the name field 800 ms later, from the Timer's background
        // thread.
        new Timer().schedule(new TimerTask() {

            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mEnterName, 0);
            }
        }, 800);

        // Starts the permission request, which leads to a silent location request.
        requestPer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getLocalClassName());
        MobclickAgent.onResume(this);

    }

    /**
     * On API 23 and above it asks for fine location and phone state with request code 1. Granting
     * closes any location error dialog and starts a location request that shows no dialog on
     * failure. Denial counts an analytics event and asks again. Below API 23 it locates directly.
     * Any exception only hides the progress indicator.
     */
    private void requestPer() {
        try {
            if (Integer.valueOf(Build.VERSION.SDK_INT) >= 23) {
                MPermissionUtils.requestPermissionsResult(this, 1, new String[]{
                                Manifest.permission.ACCESS_FINE_LOCATION
                                , Manifest.permission.READ_PHONE_STATE
                        }
                        , new MPermissionUtils.OnPermissionListener() {

                            @Override
                            public void onPermissionGranted() {
                                // 授予权限成功，自动关闭定位错误提示
                                closeLocErrDialog(true);
                                // Passing false means a failure from this request will not open
                                // the error dialog.
                                startLocate(false);

                                A.i("open permission and gps success");
                            }

                            @Override
                            public void onPermissionDenied() {
                                requestPer();
                                Tools.figureCount(UIInputCreditInfo.this, AppContext.event_statistics_id, AppContext.event_statistics_cancel_location_on_input_amount_id, AppContext.uMengValue);

                                A.i("open permission and gps fail");
                            }
                        });
            } else {
                startLocate(false);
            }
        } catch (Exception e) {
            hideProgress();
        }

    }

    private void startLocate(boolean isShowDialog) {
        // Stored so that onMessage can tell whether a -3400 failure should show the error dialog.
        this.isShowDialog = isShowDialog;
        // A location request is made only when the helper reports one is needed or no location
        // data is cached.
        if (LocationHelper.getInstance().needLocate() || TextUtils.isEmpty(AppContext.getLocateData())) {
            LocationHelper.getInstance().getLocation();
        }
    }

    private void closeLocErrDialog(boolean force) {
        // Dismisses only a dialog that is showing, and only when location data now exists or force
        // is true.
        if ((!TextUtils.isEmpty(AppContext.getLocateData()) || force) && dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void showLocErrDialog(String locMsg) {
        // Built only once, so its text keeps the locMsg of the first failure; later failures just
        // show it again.
        if (dialog == null) {
            dialog = new RigntsHintDialog(this, "SIX",
                    getString(R.string.permission_alert_hint) + "#" + locMsgErr + locMsg);
        }
        if (!dialog.isShowing()) {
            VdsAgent.showDialog(dialog);
        }
    }

    @Override
    @OnClick({R.id.tv_header_left_btn, R.id.bt_goto_swip, R.id.rl_enter_idno})
    @Instrumented
    public void onClick(View v) {
        // The analytics click hook runs before BaseActivity's own click handling.
        VdsAgent.onClick(this, v);
        super.onClick(v);

        switch (v.getId()) {
            case R.id.tv_header_left_btn:

                this.finish();
                break;

            //刷卡按钮
            case R.id.bt_goto_swip:
                Tools.dataCount(UIInputCreditInfo.this, event_id, "input_info_start_swip", "填写信息去刷卡");
                // Order matters: field checks, then device init in AppContext, then either the
                // swipe path, if location data exists, or a location request.
                if (checkData()) {
                    AppContext.initDevice(UIInputCreditInfo.this, AppContext.getCurrDevizeType());
                    if (!TextUtils.isEmpty(AppContext.getLocateData())) {
                        A.i("locate data" + AppContext.getLocateData());
                        // processData validates the amount against the limits, and initSuccess may
                        // open the device list instead; both must pass before the device checks.
                        if (processData() && initSuccess())  {
                            //检查设备是否已初始化
                            if (Tools.IsInitialize(this, AppContext.getDevizeInfo(AppContext.getCurrDevizeType(), ConnectType.BLUETOOTH)))
                                if (Tools.IsCheck(this, AppContext.getDevizeInfo(AppContext.getCurrDevizeType(), ConnectType.BLUETOOTH)))
                                    startSwipe();
                        }
                    } else {
                        //尚无定位数据，先定位
                        showProgress();
                        // Passing true lets a failure reach showLocErrDialog; the progress shown
                        // just above is hidden by onMessage on 3400 or -3400.
                        startLocate(true);

                        try {
                            // GPS off only shows the open-GPS dialog, and only if the activity is
                            // not finishing; the location request has already been sent. If the
                            // check throws, an analytics event is counted and a toast is shown
                            // instead.
                            boolean isOpen = Tools.gpsIsOpen(this);
                            if (!isOpen) {
                                if (!isFinishing()) {
                                    Tools.showOpenGPSDialog(this);
                                }
                            }
                        } catch (Exception e) {
                            Tools.figureCount(UIInputCreditInfo.this, AppContext.event_statistics_id,
                                    AppContext.event_statistics_get_baidu_code_er_id, "locationCode: 10000001");
                            Tools.showNotify("请打开GPS");
                        }
                    }
                }
                break;

            //身份证信息提示
            case R.id.rl_enter_idno:
                Tools.dataCount(UIInputCreditInfo.this, event_id, "info_remind", "身份证信息提示");

                // This local variable shadows the dialog field, so the location dialog is left
                // untouched.
                RigntsHintDialog dialog = new RigntsHintDialog(this, "TWO");
                VdsAgent.showDialog(dialog);
                break;

            default:
                break;
        }

    }

    /**
     * Set by onPreDraw or onActivityResult; both stay 0.0 until one of them runs.
     */
    private double moneyUpperLimit;
    private double moneyLowerLimit;

    /**
     * Checks the amount in this order: zero, a leading "0", above moneyUpperLimit, below
     * moneyLowerLimit. The first failure shakes the field, shows the limit in the two limit cases,
     * and returns false. With limits 10 and 49980, "5" fails the lower bound, "0.5" fails the
     * leading-zero rule and "100" passes.
     */
    private boolean processData() {
        if (0.0 == Tools.parse(Tools.s(mRepayMoney))) {
            //执行动画
            Animation anim = AnimationUtils.loadAnimation(this,
                    R.anim.shake);
            mRepayMoney.startAnimation(anim);
            return false;
        } else if (Tools.s(mRepayMoney).startsWith("0") || Tools.s(mRepayMoney).startsWith("0.")) {
            //执行动画
            Animation anim = AnimationUtils.loadAnimation(this,
                    R.anim.shake);
            mRepayMoney.startAnimation(anim);
            return false;
        } else if (Tools.parse(Tools.s(mRepayMoney)) > moneyUpperLimit) {
            Tools.showNotify(this, getResources().getString(R.string.credit_single_limit)
                    + String.format("%.2f", moneyUpperLimit) +
                    getResources().getString(R.string.credit_card_input_yuan));

            //执行动画
            Animation anim = AnimationUtils.loadAnimation(this,
                    R.anim.shake);
            mRepayMoney.startAnimation(anim);

            return false;
        } else if (Tools.parse(Tools.s(mRepayMoney)) < moneyLowerLimit) {
            Tools.showNotify(this, getResources().getString(R.string.credit_lower_limit)
                    + String.format("%.2f", moneyLowerLimit) +
                    getResources().getString(R.string.credit_card_input_yuan));

            //执行动画
            Animation anim = AnimationUtils.loadAnimation(this,
                    R.anim.shake);
            mRepayMoney.startAnimation(anim);

            return false;
        }
        return true;
    }

    private void checkisEmpty() {
        // Only the button background changes; clicking is still gated by checkData. The last term
        // keeps the grey look only while the ID suffix is empty and the bank needs it.
        if(!"".equals(Tools.s(mIdNo)) &&
                !"".equals(Tools.s(mEnterName)) &&
                !"".equals(Tools.s(mRepayMoney)) &&
                !("".equals(Tools.s(mIdNum)) && AppContext.isBigBankCCPB)) {
            mGoTOSwip.setBackgroundResource(R.drawable.selector_button_manage_bg);
        } else {
            mGoTOSwip.setBackgroundResource(R.drawable.credit_bt_gray);
        }
    }

    /**
     * Order: bank text, name, then the ID suffix and its format only when isBigBankCCPB is set,
     * then a non-empty amount. Limits are checked later, in processData.
     */
    private boolean checkData() {
        if ("".equals(Tools.s(mIdNo))) {
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.shake);
            mIdNo.startAnimation(anim);
            Tools.showNotify(this, getString(R.string.creditcard_choose_bank));
            return false;
        } else if ("".equals(Tools.s(mEnterName))) {
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.shake);
            mEnterName.startAnimation(anim);
            Tools.showNotify(this, getString(R.string.creditcard_enter_name));
            return false;
        } else if ("".equals(Tools.s(mIdNum)) && AppContext.isBigBankCCPB) {
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.shake);
            mIdNum.startAnimation(anim);
            Tools.showNotify(this, getString(R.string.creditcard_id_num_notify));
            return false;
        } else {
            A.i("AppContext.isBigBankCCPB--" + AppContext.isBigBankCCPB);
            // The format check applies only to banks that need the suffix.
            if (!checkIdNoInput() && AppContext.isBigBankCCPB) {
                Tools.showNotify(this, getString(R.string.creditcard_wrong_idnum));
                return false;
            }
        }
         if ("".equals(Tools.s(mRepayMoney))) {
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.shake);
            mRepayMoney.startAnimation(anim);
            Tools.showNotify(this, getString(R.string.creditcard_enter_amount));
            return false;
        }
        return true;
    }

    private void showIdNo() {
        // Reveals the ID suffix row and sizes mIdNo to the name field's current height, which is
        // already measured when this is called from onPreDraw.
        mLine.setVisibility(View.VISIBLE);
        mLine0.setVisibility(View.VISIBLE);
        mIdNum.setVisibility(View.VISIBLE);
        mIvQuestion.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mIdNo.getLayoutParams();
        params.height = mEnterName.getHeight();
        A.e("params.height---" + params.height);
        mIdNo.setLayoutParams(params);
    }

    private void hideIdNo() {
        mLine.setVisibility(View.GONE);
        mLine0.setVisibility(View.GONE);
        // Cleared because startSwipe copies mIdNum into idNoSuffixSix whatever the bank, so
        // nothing typed for an earlier bank is sent; mIdNo then collapses to zero height.
        mIdNum.setText("");
        mIdNum.setVisibility(View.GONE);
        mIvQuestion.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mIdNo.getLayoutParams();
        params.height = 0;
        A.e("params.height---" + params.height);
        mIdNo.setLayoutParams(params);
    }

    /**
     * Returns true only when initDevice succeeds and AppContext.getDeviceAmount() is exactly 1.
     * Otherwise it opens UIDeviceList and returns false. An amount of -1 passes isShow true, 0
     * also clears the bound-device flag and passes false, and any other value passes no extra.
     */
    private boolean initSuccess() {
        A.e("AppContext.isDeviceIsBind()=====" + AppContext.isDeviceIsBind());
        A.e("isHasDevice=====" + AppContext.getDeviceAmount());
        if (!initDevice()) {
            return false;
        }
        // 初始化成功了或者已经选择了设备系列
        if ((initDevice()
                // 为  -1 的時候是需要初始化
                && (AppContext.getDeviceAmount() != 1))) {
            Intent intent = new Intent();
            intent.setClass(this, UIDeviceList.class);
            // 如果初始化成功 并且有多个设备，则 传递 true 默认展示列表，反之为 false
            if (AppContext.getDeviceAmount() == -1) {
                intent.putExtra("isShow", true);

            } else if (AppContext.getDeviceAmount() == 0) {//如果没有设备则不进行提示，直接跳转，并将本地是否绑定isDeviceIsBind设置为false
                AppContext.setDeviceIsBind(this,false);
                intent.putExtra("isShow", false);
            }
            VdsAgent.startActivity(this,intent);
            return false;
        }
        return true;
    }

    /**
     * An empty or "N" user device type opens UIDeviceList and returns false; any other value
     * returns true, and a single comma-separated entry does not change the result.
     */
    private boolean initDevice() {
        if (TextUtils.isEmpty(AppContext
                .getUserDevizeType()) || "N".equals(AppContext.getUserDevizeType())) {
            Intent intent = new Intent(this, UIDeviceList.class);
            VdsAgent.startActivity(this,intent);
            return false;
        }
        //已经有设备了
        String allDevice = AppContext.getUserDevizeType();
        String [] devices = allDevice.split(",");
        if (devices.length == 1){
            A.i("only one device:" +devices[0]);
        }
        return true;
    }

    private boolean checkIdNoInput() {
        String idNum = Tools.s(mIdNum);
        Pattern pattern = Pattern.compile("\\d{6}");
        Matcher matcher = pattern.matcher(idNum);
        // find accepts any run of six digits anywhere, so "123456" and "0123456" pass and "12345"
        // fails.
        return matcher.find();
    }

    /**
     * Copies the amounts into AppContext's global fields, picks the reader screen by device type
     * and passes the repayment details on. Device types other than TY, TY711, IC, M7, K205 and
     * WP30 return without launching anything.
     */
    public void startSwipe() {
        String s = Tools.s(mTotalAmount);
        A.i("totlaMoney--" + s);

        String mRepayment = Tools.s(mRepayMoney);
        // Drops the final unit character from the total label; e.g. "102.00元" becomes "102.00".
        String totlaMoney = s.substring(0, s.length() - 1);
        A.i("totlaMoney--" + totlaMoney);

        // ccpbAmountForShow holds the bare repayment, while amountForShow starts as the displayed
        // total.
        AppContext.ccpbAmountForShow = String.format("%.2f", Float.parseFloat(mRepayment));
        AppContext.amountForShow = String.format("%.2f", Float.parseFloat(totlaMoney));
        AppContext.amount = Tools.formatAmount(new String(AppContext.amountForShow));

        if (AppContext.isBigBankCCPB) {
            AppContext.idNoForCCPB = Tools.s(mIdNum);
        }

        // With a fee present, the total is recomputed from the typed amount and cardInfo.fee
        // rather than taken from the label; e.g. 100 and 2.5 give "102.50", which then feeds
        // AppContext.amount.
        if (!TextUtils.isEmpty(cardInfo.fee)) {
            AppContext.amountForShow = String.format("%.2f", Float.parseFloat(mRepayment) + Float.parseFloat(cardInfo.fee));
            AppContext.amount = Tools.formatAmount(new String(AppContext.amountForShow));
            A.i("ccpb big bank amount:" + AppContext.amount);
        }

        Intent intent = null;

        if (AppContext.getCurrDevizeType() == DeviceType.TY
                || AppContext.getCurrDevizeType() == DeviceType.TY711) {
            intent = new Intent(this, TYSwipAndPIN.class);

        } else if (AppContext.getCurrDevizeType() == DeviceType.IC
                || AppContext.getCurrDevizeType() == DeviceType.M7) {
            intent = new Intent(this, ICSwipAndPIN.class);

        } else if (AppContext.getCurrDevizeType() == DeviceType.K205) {
            intent = new Intent(this, DorvoVanSwipAndPIN.class);

        } else if (AppContext.getCurrDevizeType() == DeviceType.WP30) {
            intent = new Intent(this, StartSwipAndPIN.class);
        }
        // No matching reader screen means nothing is uploaded or launched.
        if (intent == null) {
            return;
        }

        CreditInfoForUpLoad infoForUpload = new CreditInfoForUpLoad();
        //银行卡号
        infoForUpload.bankCardNo = mCardNo;
        //行别代码
        infoForUpload.bankCode = cardInfo.bankCode;
        //身份证后6位
        infoForUpload.idNoSuffixSix = Tools.s(mIdNum);
        //持卡人姓名
        infoForUpload.holderName = Tools.s(mEnterName);
        //银行名称
        infoForUpload.bankName = cardInfo.bankName;
        //是否有身份证后六位
        if (AppContext.isBigBankCCPB) {
            infoForUpload.hasIdentityCard = "Y";    //有
        } else {
            infoForUpload.hasIdentityCard = "N";   //没有
        }

        // The reader screen receives the business type and the serializable upload info as extras.
        intent.putExtra("businessType", AppConfig.BUSINESS_TYPE_CCPB);
        intent.putExtra("infoForUpload", infoForUpload);

        A.i("infoForUpload---" + infoForUpload.toString());
        VdsAgent.startActivity(this,intent);
    }

    private void posStandBy() {
        hideProgress();
        Tools.showNotify(getApplicationContext(), getString(R.string.pos_standby));
    }

    /**
     * 定位及设备消息返回结果
     *
     * @param message
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message message) {
        switch (message.what) {
            case 3400:
                //定位成功
                A.i("locate -- succ--" + AppContext.getLocateData());
                hideProgress();
                break;
            case 100:
                // The success and failure branches below only show results; 3400 and -3400 are the
                // location outcomes that also hide the progress indicator.
                Tools.showSuc(this);

                break;
            case -300: {
                String openMsg = (String) message.obj;
                Tools.showFailed(this, getResources().getString(R.string.ui_trademanage_openfailed)
                        + openMsg);
                break;
            }
            case -100: {
                //初始化错误
                AppContext.setInitSuccess(this, false);
                // message.obj is cast to String, so a non-String payload throws
                // ClassCastException.
                String initMsg = (String) message.obj;
                Tools.showFailed(this, getResources().getString(R.string.ui_trademanage_initfailed)
                        + initMsg);
                break;
            }
            case 818: {
                String connectMsg = (String) message.obj;
                Tools.showFailed(this, getResources().getString(R.string.ui_trademanage_connectfailed) + connectMsg);
                break;
            }
            case -3400: {
                //定位失败
                String locMsg = (String) message.obj;
                A.i("locate -- fail--" + locMsg);
                hideProgress();
                // Only a location request started from the swipe button shows the dialog; a
                // failure from the permission path stays silent.
                if (isShowDialog) {
                    showLocErrDialog(locMsg);
                }
                break;
            }

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Request code 1 with RESULT_OK is the bank choice; a cancelled result leaves all bank
        // data as it was.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (null != data.getExtras()) {
                mBankInfo = (BankInfoBean) data.getExtras().getSerializable("bankInfo");
                if (null != mBankInfo) {
                    A.i("mBankInfo--" + mBankInfo.toString());
                    mChooseBank.setText(mBankInfo.getBankName());

                    //是否显示身份证反面输入框
                    if ("Y".equals(mBankInfo.getHasIdentityCard())) {
                        AppContext.isBigBankCCPB = true;
                        showIdNo();
                    } else {
                        AppContext.isBigBankCCPB = false;
                        // Unlike onPreDraw, this path also hides the row, since a previous bank
                        // may have shown it.
                        hideIdNo();
                    }

                    moneyUpperLimit = Tools.parse(mBankInfo.getUpperLimit()) - Tools.parse(mBankInfo.getFee());
                    moneyLowerLimit = Tools.parse(mBankInfo.getLowerLimit());
                    // Clearing the amount makes AmountTextWatcher set the total to "0.00元" and
                    // cancel a pending mTask, and makes checkisEmpty grey the button.
                    mRepayMoney.setText("");
                    mRepayMoney.setHint(getResources().
                                    getString(R.string.credit_single_limit) +
                                    String.format("%.2f", moneyUpperLimit) +
                                    getResources().getString(R.string.credit_card_input_yuan)
                    );

                    double repayFee = Tools.parse(mBankInfo.getFee());
                    mRepayFee.setText(String.format("%.2f", repayFee) + getResources().getString(R.string.credit_card_input_yuan));

                    // cardInfo is updated so the total in mTask and the amount in startSwipe use
                    // the new bank's fee. It is created here if none came in with the intent.
                    if (null == cardInfo) {
                        cardInfo = new CreditCardInfo().new CardInfoBean();
                    }
                    cardInfo.bankCode = mBankInfo.getBankCode();
                    cardInfo.bankName = mBankInfo.getBankName();
                    cardInfo.fee = mBankInfo.getFee();

                    //判断日期应该显示什么
                    Calendar calendar = Calendar.getInstance();
                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH);
                    int day = calendar.get(Calendar.DAY_OF_MONTH);

                    A.e("年--" + year + "--月--" + month + "--日--" + day);

                    String str = mBankInfo.getArrivalDate();
                    String oriYear = str.substring(0, 4);
                    String oriMonth = str.substring(6, 7);
                    String oriDay = str.substring(9, str.length());

                    if (String.valueOf(year).equals(oriYear) &&
                            String.valueOf(month + 1).equals(oriMonth) &&
                            String.valueOf(day).equals(oriDay)) {
                        mRepayDate.setText("今天到账(最晚24:00)");
                    } else {
                        mRepayDate.setText(str.substring(5, str.length()));
                    }
                }
            }

        }

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        // Each edit in the three watched fields recomputes the button background.
        checkisEmpty();

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * Sets the total to the amount plus cardInfo.fee with two decimals; e.g. amount "100" and fee
     * "2" show "102.00" plus the unit string. An empty amount leaves the label as the watcher set
     * it. The Handler already runs this on the main thread, so runOnUiThread executes the inner
     * block directly.
     */
    private Runnable mTask = new Runnable() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    A.i(Tools.s(mRepayMoney));
                    if (!TextUtils.isEmpty(Tools.s(mRepayMoney))) {
                        double t = Tools.parse(Tools.s(mRepayMoney)) + Tools.parse(cardInfo.fee);
                        A.i(String.valueOf(t));
                        mTotalAmount.setText(String.format("%.2f", t) + getResources().getString(R.string.credit_card_input_yuan));
                    }
                }
            });
        }
    };

    private class AmountTextWatcher implements TextWatcher {

        private EditText et;

        /**
         * Digits, optionally followed by a dot alone or a dot with one or two digits: "12", "12."
         * and "12.34" match, while "12.345", ".5" and "1.2.3" do not.
         */
        private final static String regEx = "^[0-9]+([.]{1}|[.]{1}[0-9]{1,2})?$"; //RMB金额使用正则表达式

        public AmountTextWatcher(EditText et) {
            this.et = et;
            pat = Pattern.compile(regEx);
        }

        /**
         * Compiled once for each watcher, in the constructor.
         */
        Pattern pat;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (TextUtils.isEmpty(s.toString())) {
                mTotalAmount.setText("0.00元");
            }

            if (mTask != null) {
                // Cancels a total update that has not run yet, so only the latest text is used.
                handler.removeCallbacks(mTask);
            }

            if (TextUtils.isEmpty(s)) {
                return;
            } else {
                Matcher mat = pat.matcher(s.toString());
                // Rejected text is replaced by the last accepted value and the cursor moves to its
                // end; e.g. typing a third decimal in "12.34" restores "12.34". That setText calls
                // this watcher again with text that passes or is empty, so it does not loop.
                if (!mat.find()) {
                    // 没找到，正则表达式匹配结果为假
                    if ("0.00".equals(s.toString())) {
                        et.setText("0.00");
                        et.setSelection(3);
                    } else {
                        et.setText(amount);
                        et.setSelection(amount.length());
                    }
                } else {
                    // Remembered so the next rejected edit can restore it.
                    amount = s.toString();
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(s.toString())) {
                // Posted with no delay, so the total updates after the current text-change
                // callbacks finish.
                handler.postDelayed(mTask, 0);
            }

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so onMessage receives messages only while the activity
        // is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}

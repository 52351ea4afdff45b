/*
 * Runs the amount-entry screen for a card-tap payment. On start it asks for location and
 * phone-state permissions, starts locating, and requests per-transaction limits from the gateway;
 * those limits fill mUpperLimit and mLowerLimit and become the input hint. The amount field is
 * filtered as the user types. The OK button checks the limits, GPS, network and the input's shape,
 * then writes the amount into AppPreferences and opens UINfcPay. When location data must be
 * recaptured, it retries permissions and locating and reports statistics instead. Location errors
 * arrive as EventBus messages while the screen is started and open a hint dialog.
 */
package com.ng8.mobile.ui.common;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvito.base.AppLog;
import com.zenvito.utils.NumberUtils;
import com.ng.mobile.dialog.CommonHintDialog;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.model.GatewayService;
import com.ng8.mobile.ui.UINfcPay;
import com.ng8.mobile.ui.swipinfo.SwipInfoConfigs;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.LocationHelper;
import com.ng8.mobile.utils.PermissionUtils;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;

import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NfcConsumeScreen extends BaseActivity implements View.OnClickListener {
    private Button mBtGoSwip;
    private EditText mInputAmount;
    /**
     * Guards startConsume against re-entry. Every path that sets it there clears it again before
     * returning, and both gateway callbacks also clear it.
     */
    private boolean sending = false; // 标记方法调用

    /**
     * Stays null until the fee request either succeeds with data or fails into the default info.
     * While it is null, the OK button only shows a network notice.
     */
    private SwipInfoShowBean mSwipeData;

    /**
     * Only used as text in the statistics events sent when location data must be recaptured.
     */
    private int locationCode = 1000000;
    private String uMengValue = AppPreferences.lastPrintText;
    private CommonHintDialog dialog;
    /**
     * Placed in the location-error dialog body between the permission hint and the message text.
     */
    private String locMsgErr = "999#";

    /**
     * Defaults used until the gateway response or the fallback in onError replaces them. onClick
     * rejects any amount outside mLowerLimit to mUpperLimit.
     */
    private double mUpperLimit =  50000.00d;
    private double mLowerLimit = 10.00d;

    @Override
    public int layoutResId() {
        return R.layout.nfc_consume_layout;
    }

    /**
     * 申请定位和读取手机状态权限
     */
    private void requestPer() {
        try {
            // From Android 6.0 permissions are granted at runtime, so locating starts only in
            // onGranted. Below that they are granted at install, so locating starts at once.
            // Request code 1 is routed back to PermissionUtils through onRequestPermissionsResult.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PermissionUtils.requestPermissions(this,
                        1,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.READ_PHONE_STATE,
                        },
                        new PermissionUtils.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                // Passing true dismisses an open location-error dialog even when
                                // no location data has been stored yet.
                                closeLocErrDialog(true);
                                startLocate();
                                AppLog.logInfo("open permission and gps success");
                            }

                            @Override
                            public void onDenied() {
                                // A denial only reports a statistics event; locating is not
                                // started.
                                CommonUtils.reportTradeEventAlt(NfcConsumeScreen.this,
                                        AppPreferences.eventStatisticsId,
                                        AppPreferences.eventStatisticsCancelLocationOnInputAmountId,
                                        uMengValue);
                            }
                        });

            } else {
                startLocate();
            }
        } catch (Exception e) {
            // An exception here only hides the progress indicator that startConsume may have shown
            // before calling this.
            hideProgress();
        }
    }

    private void startLocate() {
        // Locates only when LocationHelper reports a need or no location data is stored. Otherwise
        // the stored data is kept.
        if (LocationHelper.getInstance().needLocate() || TextUtils.isEmpty(AppPreferences.getLocateData())) {
            LocationHelper.getInstance().getLocation();
        }
    }

    private void setupViews() {
        ((TextView) findViewById(R.id.main_head_title)).setText("挥卡支付");
        findViewById(R.id.main_head_back).setVisibility(View.VISIBLE);
        findViewById(R.id.main_head_back).setOnClickListener(this);

        mBtGoSwip = (Button) findViewById(R.id.ok);
        mBtGoSwip.setOnClickListener(NfcConsumeScreen.this);
        // Stays disabled until AmountTextWatcher sees non-empty text.
        mBtGoSwip.setEnabled(false);

        ((TextView) findViewById(R.id.consume_to_merchant)).setText(AppPreferences.getCustomerTerminalNo());
        mInputAmount = (EditText) findViewById(R.id.consume_input_edit);
        // The watcher both filters input and toggles mBtGoSwip. The fee request subscribed next
        // fills mSwipeData and the limits through mGetFeeObserver.
        mInputAmount.addTextChangedListener(new AmountTextWatcher());

        //付款信息
        addSubscription(GatewayService.getInstance().getTradeBaseInfoForCat(AppPreferences.getProType(), mGetFeeObserver));

    }

    @Override
    public void initViews() {
        setupViews();
        // 请求定位权限
        requestPer();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_head_back:
                finish();
                break;
            case R.id.ok:
                if (mSwipeData == null) {
                    CommonUtils.showNotify(getBaseContext(), "网络异常，请退出重新进入本界面");
                    return;
                }

                double money = NumberUtils.toDouble(CommonUtils.getTextNoSpaces(mInputAmount));

                // Example with the defaults: 5 fails as below 10 and 60000 fails as above 50000.
                // Both show the range text, which uses select_limit1 because the lower limit is
                // above zero.
                if (money < mLowerLimit || money > mUpperLimit) {
                    String text = getString(R.string.select_limit, NumberUtils.formatNumber(mUpperLimit, 16));
                    if (mLowerLimit > 0) {
                        text = getString(R.string.select_limit1, NumberUtils.formatNumber(mLowerLimit, 16), NumberUtils.formatNumber(mUpperLimit, 16));
                    }
                    CommonUtils.showNotify(getBaseContext(), text);
                    return;
                }

                //检测GPS是否启用，未启用进行提示
                if (!CommonUtils.isGpsEnabled(this)) {
                    CommonUtils.showGpsDialog(this);
                    return;
                }

                // startConsume still runs its own network, re-entry and input-shape checks before
                // any payment screen opens.
                startConsume();
                break;
            default:
                break;
        }
    }

	private void startConsume() {
        // 检查网络是否连接
        if (!CommonUtils.isNetworkConnected(this)) {
            sending = false;
            // Clickability is restored on each exit. Enabled state is managed separately by the
            // text watcher.
            mBtGoSwip.setClickable(true);
            CommonUtils.showNetworkNotConnected(this);
            return;
        }

        if (sending) {
            return;
        }

        sending = true;

        // Example: "012" parses to 12 and passes the range check in onClick, but checkMoney
        // rejects it for the leading zero.
        if (!checkMoney()) {
            sending = false;
            mBtGoSwip.setClickable(true);
            return;
        }

        // Stores the raw amount text in amountForShow and its cent value in amount.
        // UINfcPay is started only after both are set.
        AppPreferences.amountForShow = mInputAmount.getText().toString();
        AppPreferences.amount = CommonUtils.toAmountCents(AppPreferences.amountForShow);

        // When CommonUtils.needRecaptureLocationData() returns false, the screen goes straight to
        // payment and closes itself. Otherwise it shows loading, asks for permissions again,
        // reports the location code and tries to locate.
        if (!CommonUtils.needRecaptureLocationData()) {
            AppLog.logInfo("locate data" + AppPreferences.getLocateData());
            mBtGoSwip.setClickable(true);
            startActivity(new Intent(NfcConsumeScreen.this, UINfcPay.class));
            sending = false;

            // Finishing here keeps this amount screen off the back stack once UINfcPay is open.
            finish();
        } else {
            showProgress();

            requestPer();
            mBtGoSwip.setClickable(true);
            // The flag is cleared before the GPS and locate steps, so the user can tap again while
            // locating runs.
            sending = false;

            try {
                // When GPS is off and the screen is not finishing, the GPS dialog is shown and no
                // statistics are reported for this attempt.
                if (!CommonUtils.isGpsEnabled(this)) {
                    if (!this.isFinishing()) {
                        CommonUtils.showGpsDialog(this);
                        return;
                    }
                }
                CommonUtils.reportTradeEventAlt(this,
                        AppPreferences.eventStatisticsId,
                        AppPreferences.eventStatisticsGetBaiduCodeErId,
                        "locationCode: " + locationCode);
                CommonUtils.reportTradeEventAlt(this,
                        AppPreferences.eventStatisticsId,
                        AppPreferences.eventStatisticsGetBaiduCodeMsgErId,
                        uMengValue + " " + "locationCode : " + locationCode);
                startLocate();
            } catch (Exception e) {
                // An exception in the GPS check, the reporting or locating reports the fixed code
                // 10000001 in place of locationCode and asks the user to turn on GPS.
                CommonUtils.reportTradeEventAlt(this,
                        AppPreferences.eventStatisticsId,
                        AppPreferences.eventStatisticsGetBaiduCodeErId,
                        "locationCode: " + 10000001);

                CommonUtils.showNotify("请打开GPS");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[]
            permissions, int[] grantResults) {
        // Forwarding lets PermissionUtils run the callbacks registered in requestPer.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 支付金额输入校验。金额为空、以小数点结尾、为零，或以0开头但不是“0.”时，
     * 抖动输入框并返回 false；通过校验返回 true
     */
    private boolean checkMoney() {
        Animation shakeAnim;
        String amount = mInputAmount.getText().toString();
        if (TextUtils.isEmpty(amount)) {
            shakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake);
            mInputAmount.startAnimation(shakeAnim);
            return false;
        } else if (amount.endsWith(".")) {
            shakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake);
            mInputAmount.startAnimation(shakeAnim);
            return false;
        } else if (0.0 == CommonUtils.parseAmount(amount)) {
            shakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake);
            mInputAmount.startAnimation(shakeAnim);
            return false;
        } else if (amount.startsWith("0") && !amount.startsWith("0.")) {
            shakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake);
            mInputAmount.startAnimation(shakeAnim);
            return false;
        }
        return true;
    }

    /**
     * Restricts the field to digits with at most one point and two decimals, and enables the OK
     * button only while text is present.
     */
    private class AmountTextWatcher implements TextWatcher {
        /**
         * Accepts "12", "12." and "12.34"; rejects "12.345", ".5" and "1.2.3".
         */
        private static final String AMOUNT_REGEX = "^[0-9]+([.]{1}|[.]{1}[0-9]{1,2})?$";
        private Pattern amountPattern = Pattern.compile(AMOUNT_REGEX);

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mBtGoSwip.setEnabled(!TextUtils.isEmpty(s));
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s != null) {
                String amount = s.toString();
                int length = amount.length();
                if (length > 0) {
                    // Deleting from s re-enters afterTextChanged, so characters keep being trimmed
                    // from the end until the text matches or is empty. For example, "12.345"
                    // becomes "12.34" and "a12" becomes empty.
                    if (!amountPattern.matcher(amount).find()) {
                        s.delete(length - 1, length);
                    }
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message message) {
        if (message.what == -3400) {
            String msg = (String) message.obj;
            hideProgress();
            showLocErrDialog(msg);
        }
    }

    private void showLocErrDialog(String text) {
        // The dialog is built once. Later calls show it again with the first body, not the new
        // text.
        if (null == dialog) {
            String body = getString(R.string.permission_alert_hint) + "#" + locMsgErr + text;
            dialog = new CommonHintDialog(this, "SIX", body);
        }

        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void closeLocErrDialog(boolean isAll) {
        // Without isAll, the dialog is dismissed only once location data has been stored.
        if (!TextUtils.isEmpty(AppPreferences.getLocateData()) || isAll) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * 获取支付手续费信息的回调
     */
    private GatewayEncryptionSimpleObserver<JSONEntity<SwipInfoShowBean>> mGetFeeObserver = new GatewayEncryptionSimpleObserver<JSONEntity<SwipInfoShowBean>>() {

        // Assigned when the screen object is constructed, so it exists before setupViews
        // subscribes with it. Each parsed response goes to handleFeeResponse, and completion hides
        // the loading dialog.
        @Override
        public void onParse(JSONEntity<SwipInfoShowBean> et) {
            handleFeeResponse(et);
        }

        @Override
        public void onCompleted() {
            CommonUtils.hideLoadingDialog();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            sending = false;
            mSwipeData = SwipInfoConfigs.getT1DefaultInfo();
            // On a failed request the T1 default info is used, so mSwipeData is no longer null and
            // payments can proceed within its limits.
            mUpperLimit = NumberUtils.toDouble(mSwipeData.getLimitAmount());
            mLowerLimit = NumberUtils.toDouble(mSwipeData.singleLowerLimit);
            String text = getString(R.string.select_limit, NumberUtils.formatNumber(mUpperLimit, 16));
            if (mLowerLimit > 0) {
                text = getString(R.string.select_limit1, NumberUtils.formatNumber(mLowerLimit, 16), NumberUtils.formatNumber(mUpperLimit, 16));
            }
            mInputAmount.setHint(text);
        }

        public void handleFeeResponse(JSONEntity<SwipInfoShowBean> mSwipInfo) {
            sending = false;
            String returnCode = mSwipInfo.getCode();
            // Any code other than "0000" leaves mSwipeData and the limits unchanged. It shows the
            // server message, or a default text when that message is empty.
            if (!"0000".equals(returnCode)) {
                String msg;
                if ("".equals(mSwipInfo.getMsg())) {
                    msg = "获取数据失败";
                } else {
                    msg = mSwipInfo.getMsg();
                }
                CommonUtils.showNotify(NfcConsumeScreen.this, msg);
                return;
            }
            mSwipeData = mSwipInfo.getData();
            // A success without data leaves mSwipeData null and keeps the current limits.
            if (mSwipeData != null) {
                mUpperLimit = NumberUtils.toDouble(mSwipeData.getLimitAmount());
                mLowerLimit = NumberUtils.toDouble(mSwipeData.singleLowerLimit);
                // Example: limits 10 and 50000 give the two-value select_limit1 hint, while a
                // lower limit of 0 keeps the upper-only select_limit text.
                String text = getString(R.string.select_limit, NumberUtils.formatNumber(mUpperLimit, 16));
                if (mLowerLimit > 0) {
                    text = getString(R.string.select_limit1, NumberUtils.formatNumber(mLowerLimit, 16), NumberUtils.formatNumber(mUpperLimit, 16));
                }
                mInputAmount.setHint(text);
            }
        }
    };

    @Override
    protected void onStart() {
        // Registering here and unregistering in onStop confine onMessage to the started period of
        // the screen.
        super.onStart();
        // 注册event bus
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        // 隐藏loading框
        CommonUtils.hideLoadingDialog();
        // Hiding the loading dialog on pause keeps it from staying up over another screen.
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}

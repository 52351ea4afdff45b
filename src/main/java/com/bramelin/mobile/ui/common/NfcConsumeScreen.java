/*
 * Takes the amount for a contactless card payment and hands off to UINfcPay once the amount passes
 * its checks. initViews builds the views, asks the server for fee and limit data through
 * mGetFeeObserver, and then requests location and phone-state permissions. A successful fee
 * response replaces the default 10 to 50000 bounds and the input hint. On confirm the amount must
 * lie within the bounds, GPS must be on and checkMoney must accept the text. The amount is then
 * stored in AppContext, and the pay screen opens unless a new location is needed, in which case
 * locating starts instead; location failures arrive as EventBus messages between onStart and
 * onStop.
 */
package com.bramelin.mobile.ui.common;

import android.Manifest;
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

import com.zenvito.base.A;
import com.zenvito.utils.NumberUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dornenex.mobile.dialog.RigntsHintDialog;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.zenvito.base.BaseActivity;
import com.bramelin.mobile.model.timeoutrepo.CatRepo;
import com.ng8.mobile.ui.UINfcPay;
import com.ng8.mobile.utils.LocationHelper;
import com.bramelin.mobile.utils.MPermissionUtils;
import com.bramelin.mobile.utils.Tools;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;
import com.bramelin.okhttp.retrofit.SimpleObserver;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 挥卡消费输入金额的界面
 */
public class NfcConsumeScreen extends BaseActivity implements View.OnClickListener {
    private SwipInfoShowBean mSwipeData;
    private EditText mInputAmount; //消费金额
    private Button mBtGoSwip;
    /**
     * Set in startConsume and cleared on each of its exits and by the fee observer; a call while
     * it is true returns at once.
     */
    private boolean sending = false;//避免重复发送请求用

    /**
     * Only used in the statistics labels in startConsume; nothing in this class assigns it again.
     */
    private int locationCode = 1000000;
    private String uMengValue = AppContext.uMengValue;
    /**
     * Placed between the permission hint and the error text in the location-error dialog message.
     */
    private String locMsgErr = "999#";
    private RigntsHintDialog dialog;//获取位置信息失败弹出的提示

    /**
     * Defaults in force until a successful fee response, whose onParse overwrites both bounds.
     */
    private double mUpperLimit=50000.0;//5w
    private double mLowerLimit=10;//10元

    private SimpleObserver<JSONEntity<SwipInfoShowBean>> mGetFeeObserver = new SimpleObserver<JSONEntity<SwipInfoShowBean>>() {
        @Override
        public void onCompleted() {
            Tools.closeDialog();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            sending = false;
            Tools.showNotify(getApplicationContext(),getString(R.string.request_cloud_pay_fail));
        }

        @Override
        public void onParse(JSONEntity<SwipInfoShowBean> entity) {
            sending = false;
            // A code other than "0000" shows the server message, or a fixed fallback when it is
            // empty, and leaves mSwipeData and the bounds unchanged.
            if(!"0000".equals(entity.getCode())){
                final String msg = "".equals(entity.getMsg()) ? "获取数据失败" : entity.getMsg();
                Tools.showNotify(NfcConsumeScreen.this,msg);
                return;
            }
            mSwipeData = entity.getData();
            if(mSwipeData != null){
                mUpperLimit = NumberUtils.toDouble(mSwipeData.getLimitAmount());
                mLowerLimit = NumberUtils.toDouble(mSwipeData.singleLowerLimit);
                //限额说明
                final String hint0 = getString(R.string.select_limit, NumberUtils.formatNumber(mUpperLimit, 16));
                // With a positive lower bound the hint names both bounds, for example 10 and
                // 50000; otherwise it names only the upper bound.
                final String hint1 = mLowerLimit > 0 ? getString(R.string.select_limit1,
                                NumberUtils.formatNumber(mLowerLimit, 16), NumberUtils.formatNumber(mUpperLimit, 16))
                                : hint0;
                mInputAmount.setHint(hint1);
            }
        }
    };

    @Override
    public int layoutResId() {
        return R.layout.nfc_consume_layout;
    }

    /**
     * 申请权限
     */
    private void requestPer(){
        //运行时权限处理
        try {
            // From API 23 on, locating starts only after the runtime grant; older versions hold
            // the permissions from install and locate directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                MPermissionUtils.requestPermissionsResult(this, 1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE}
                        , new MPermissionUtils.OnPermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                //有权限优先去掉错误弹框，然后开始定位
                                closeLocErrDialog(true);
                                startLocate();
                                A.i("open permission and gps success");
                            }

                            @Override
                            public void onPermissionDenied() {
                                // A denial only records a statistics event; no locating is
                                // started.
                                Tools.figureCount(NfcConsumeScreen.this, AppContext.event_statistics_id, AppContext.event_statistics_cancel_location_on_input_amount_id,uMengValue);
                            }
                        });
            } else {
                startLocate();
            }
        } catch (Exception e) {
            // Hides any progress indicator that startConsume showed before calling here.
            hideProgress();
        }
    }

    /**
     * 开始定位
     */
    private void startLocate() {
        // Starts locating only when the helper asks for it or no location is stored, and does not
        // wait for a result.
        if(LocationHelper.getInstance().needLocate() || TextUtils.isEmpty(AppContext.getLocateData())){
            //需要定位或还没有位置信息
            LocationHelper.getInstance().getLocation();
        }
    }

    private void setupViews(){
        ((TextView) findViewById(R.id.main_head_title)).setText("挥卡支付");
        findViewById(R.id.main_head_back).setVisibility(View.VISIBLE);
        findViewById(R.id.main_head_back).setOnClickListener(this);

        mBtGoSwip = ((Button) findViewById(R.id.ok));
        mBtGoSwip.setOnClickListener(this);
        // Starts disabled; AmountTextWatcher enables it whenever the field is not empty.
        mBtGoSwip.setEnabled(false);
        ((TextView)findViewById(R.id.consume_to_merchant)).setText(AppContext.getCustomerName());
        mInputAmount = (EditText) findViewById(R.id.consume_input_edit);
        mInputAmount.addTextChangedListener(new AmountTextWatcher());
        //向服务端请求费率值
        CatRepo.getInstance().getFeeCommon(AppContext.getProductType(),mGetFeeObserver);

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this,v);
        switch (v.getId()){
            case R.id.main_head_back:
                finish();
                break;

            case R.id.ok:
                // Payment is blocked until the fee data has arrived.
                if(mSwipeData == null){
                    Tools.showNotify(getBaseContext(),"网络异常，请退出重新进入本界面");
                    return;
                }
                // The range check comes before the GPS check; with bounds 10 and 50000, an input
                // of 5 or 60000 shows the limit hint and stops, while 100 goes on.
                double dAmount = NumberUtils.toDouble(Tools.s(mInputAmount));
                if(dAmount < mLowerLimit || dAmount > mUpperLimit){
                    final String hint0 = getString(R.string.select_limit, NumberUtils.formatNumber(mUpperLimit, 16));
                    final String hint1 = mLowerLimit > 0 ? getString(R.string.select_limit1,
                                    NumberUtils.formatNumber(mLowerLimit, 16), NumberUtils.formatNumber(mUpperLimit, 16))
                                    : hint0;
                    Tools.showNotify(getBaseContext(),hint1);
                    return;
                }
                if(!Tools.gpsIsOpen(this)){
                    Tools.showOpenGPSDialog(this);
                    return;
                }
                startConsume();
                break;
        }
    }

    @Override
    public void initViews() {
        setupViews();
        // Runs after setupViews, so the fee request is already sent when the permission prompt
        // appears.
        requestPer();
    }

    private void startConsume() {
        // Runs before the sending guard, so a missing network also clears the flag and re-enables
        // clicks.
        if (!Tools.isNetAvail(NfcConsumeScreen.this)) {
            sending = false;
            mBtGoSwip.setClickable(true);
            Tools.toastNoNetWork(NfcConsumeScreen.this);
            return;
        }

        if (sending)
            return;
        sending = true;
        // Catches text shapes that the numeric range check in onClick lets through, such as "012",
        // which counts as 12 there but is rejected here for its leading zero.
        if (!checkMoney()) {
            sending = false;
            mBtGoSwip.setClickable(true);
            return;
        }

        // Both the raw text and the formatted amount go to AppContext because the pay screen is
        // started without extras.
        AppContext.amountForShow = VdsAgent.trackEditTextSilent(mInputAmount).toString();
        AppContext.amount =  Tools.formatAmount(AppContext.amountForShow);
        // When the stored location is still usable, UINfcPay opens and this screen finishes, so
        // back does not return here.
        if(!Tools.needRecaptureLocationData()){
            //不需要重新获取位置信息，直接跳转
            A.i("locate data"+AppContext.getLocateData());
            mBtGoSwip.setClickable(true);
            Intent intent = new Intent(NfcConsumeScreen.this, UINfcPay.class);
            VdsAgent.startActivity(this, intent);
            sending = false;
            finish();
        }else {
            //需要获取位置信息
            showProgress();
            // Starts locating again through the permission path; nothing here resumes the payment
            // when a location arrives, so the user must press confirm again.
            requestPer();
            mBtGoSwip.setClickable(true);
            sending = false;
            try{
                // With GPS off only the GPS dialog appears, and the statistics below are skipped.
                if(!Tools.gpsIsOpen(this) && !isFinishing()){
                    //无法获取当前GPS，直接弹出GPS开启框
                    Tools.showOpenGPSDialog(NfcConsumeScreen.this);
                    return;
                }
                Tools.figureCount(this,AppContext.event_statistics_id,AppContext.event_statistics_get_baidu_code_er_id, "locationCode: " + locationCode);
                Tools.figureCount(this,AppContext.event_statistics_id,AppContext.event_statistics_get_baidu_code_msg_er_id, uMengValue + " locationCode : " + locationCode);
                startLocate();
            }catch (Exception e){
                Tools.figureCount(this,AppContext.event_statistics_id,AppContext.event_statistics_get_baidu_code_er_id, "locationCode: "+10000001);
                Tools.showNotify("请打开GPS");
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the result on so that MPermissionUtils can call the listener registered in
        // requestPer.
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 检查输入的消费金额是否合法，不合法则有动画提示
     */
    private boolean checkMoney() {
        // The checks run in order and the first failure shakes the field and returns false.
        Animation shake;
        String curMoneyStr = VdsAgent.trackEditTextSilent(mInputAmount).toString();
        if (TextUtils.isEmpty(curMoneyStr)) {
            shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            mInputAmount.startAnimation(shake);
            return false;
        }

        if (curMoneyStr.endsWith(".")) {
            shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            mInputAmount.startAnimation(shake);
            return false;
        }

        if (0 == Tools.parse(curMoneyStr)) {
            shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            mInputAmount.startAnimation(shake);
            return false;
        }
        // A zero is allowed only before a decimal point, so "0.5" passes while "05" is rejected.
        if (curMoneyStr.startsWith("0") && !curMoneyStr.startsWith("0.")) {
            shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            mInputAmount.startAnimation(shake);
            return false;
        }
        return true;
    }

    private class AmountTextWatcher implements TextWatcher {
        /**
         * Accepts digits, optionally followed by a point and up to two decimals: "12", "12.",
         * "12.3" and "12.34" match, but "12.345" and ".5" do not.
         */
        private static final String regEx = "^[0-9]+([.]{1}|[.]{1}[0-9]{1,2})?$";
        private Pattern pat = Pattern.compile(regEx);

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The button follows emptiness only; whether the amount is valid is decided when it is
            // clicked.
            mBtGoSwip.setEnabled(!TextUtils.isEmpty(s));
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (null == s)
                return;
            if (0 == s.length() || null == s.toString())
                return;
            String dis = s.toString();
            int len = dis.length();
            if (len > 0) {
                //不符合金额格式时删掉最后输入的字符
                if (!pat.matcher(dis).find())
                    s.delete(len - 1, len);
            }
        }
    }

    /**
     * Delivered on the main thread because the handler changes the progress indicator and the
     * dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message event) {
        //定位失败的消息
        if (event.what == -3400) {
            String errData = (String) event.obj;
            hideProgress();
            showLocErrDialog(errData);
        }
    }

    /**
     * 显示定位错误信息
     * @param errData 错误数据
     */
    private void showLocErrDialog(String errData){
        // The dialog is built once, so its text keeps the errData of the first failure and later
        // failures only show it again.
        if(dialog == null){
            dialog = new RigntsHintDialog(this,"SIX", getString(R.string.permission_alert_hint) + "#"+locMsgErr +errData);
        }
        if(!dialog.isShowing()){
            VdsAgent.showDialog(dialog);
        }
    }

    /**
     * force为true时直接关闭弹框，否则仅在已获取到位置信息时关闭
     */
    private void closeLocErrDialog( boolean force){
        // Dismisses only an existing, showing dialog, and only when a location is stored or force
        // is true.
        if((!TextUtils.isEmpty(AppContext.getLocateData()) || force) && dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so location messages arrive only while the screen
        // is started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onPageStart(getLocalClassName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        // Closes the dialog opened through Tools, which the fee observer otherwise closes in
        // onCompleted.
        Tools.closeDialog();
        super.onPause();
        //友盟统计
        MobclickAgent.onPageEnd(getLocalClassName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}

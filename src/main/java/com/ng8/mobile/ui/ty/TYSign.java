/*
 * Screen that captures a customer's handwritten signature for a card trade, checks it and hands
 * the image to the inherited buildData for submission. setupViews reads the intent and picks a
 * path. Resigning an older order (signFlag 0 or 1) copies that order into the shared static
 * AppPreferences fields, and signFlag 0 submits at once without drawing. The confirm button runs
 * btnClick, which validates the drawing and then starts a progress loop and the screenshot on
 * AppPreferences.ioExecutor. The base class then reports through signSuccess, signFailed or
 * signTimeOutException, and the handler turns these into dialogs or navigation. The field current
 * is shared between the progress thread and the handler, and generateMacWithPos blocks its caller
 * while the card reader computes a MAC.
 */
package com.ng8.mobile.ui.ty;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zenvito.base.AppLog;
import com.zenvito.base.AppPrefs;
import com.zenvito.utils.ThreadUtil;
import com.ng.mobile.dialog.HintDialog;
import com.ng8.mobile.R;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.base.sign.BaseSign;
import com.ng8.mobile.model.ApiRepository;
import com.ng8.mobile.ui.CreditLife.traderesult.UICreditLifeTradeResult;
import com.ng8.mobile.ui.memberconsume.UIMemberTradeSuccess;
import com.ng8.mobile.ui.tie.element.UIRzInfoActivity;
import com.ng8.mobile.ui.tie.ocr.UICreditOCR;
import com.ng8.mobile.ui.tradesuccess.UITradeSuccess;
import com.ng8.mobile.utils.device.ConnectType;
import com.ng8.mobile.utils.device.DeviceInfo2;
import com.ng8.mobile.utils.device.DeviceType;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.mobile.utils.EventReporter;
import com.ng8.mobile.widget.DialogLoading;
import com.ng8.mobile.widget.ElecSignNew;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.PerfectBillBean;
import com.ng8.okhttp.responseBean.TradeItemBean;
import com.ng8.okhttp.retrofit.SimpleObserver;
import com.cylalix.lfmposlib.listener.CalcMacListener;

import iso8583.MacGenerator;
import iso8583.utils.ISO8583Utile;

import java.io.UnsupportedEncodingException;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action0;

/**
 * 电子签名
 */
public class TYSign extends BaseSign implements View.OnClickListener, MacGenerator {
    /**
     * Tag passed to failure reports and to the inherited screenshot helper.
     */
    private static String TAG = "trading_err_ty";
    /**
     * Prepended to the uMengValue error text built when MAC calculation fails, and also handed to
     * the screenshot helper.
     */
    private String prefix = "ty_";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupViews, because every view it wires is found by id.
        setContentView(R.layout.elec_sign_new);
        CommonUtils.reportStatus(this, "load_trade_sign");
        setupViews();
    }

    /**
     * Fills the amount and terminal labels, wires listeners, reads the intent extras, prepares
     * resign data or fetches the bill prompt, and sets the canvas watermark that btnClick later
     * checks.
     */
    private void setupViews() {
        ((TextView) findViewById(R.id.amount)).setText(AppPreferences.amountForShow);
        ((TextView) findViewById(R.id.customer_name_090)).setText(AppPreferences.getCustomerTerminalNo());
        findViewById(R.id.clear).setOnClickListener(this);
        findViewById(R.id.sign_sure).setOnClickListener(this);

        elecSign = findViewById(R.id.es_canvas_02);
        TextView tvHeaderLeft = findViewById(R.id.tv_header_left_btn);
        tvHeaderLeft.setVisibility(View.GONE);
        tvHeaderLeft.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_header_title)).setText("电子签名");
        // Confirm stays disabled until SignTouchListener sees the first finger move on the canvas.
        findViewById(R.id.sign_sure).setEnabled(false);
        elecSign.setOnTouchListener(new TYSign.SignTouchListener());

        //得到传过来的tradeItemBean (交易重签)
        Intent intent = getIntent();
        retrievalReferenceNumber = intent.getStringExtra("retrievalReferenceNumber");
        activityFlag = intent.getStringExtra("activity_flag");
        // With no extra the flag is 2, the fresh-sign path; 0 and 1 load the order to resign from
        // the intent.
        signFlag = intent.getIntExtra("signFlag", 2);
        cardType = intent.getStringExtra("ICFlag");
        // Defaults to 21; only 92 changes routing in the handler, sending the user to the card OCR
        // or card info screens.
        currentBusinessType = getIntent().getIntExtra("businessType", 21);
        // On these two flags toSignOrderInfo is dereferenced right away, so the intent must carry
        // it or setup throws a NullPointerException.
        if (signFlag == 0 || signFlag == 1) {
            // 重签和普通和pos旧补签
            toSignOrderInfo = (TradeItemBean) intent.getSerializableExtra("toSignOrderInfo");

            ((TextView) findViewById(R.id.amount)).setText(toSignOrderInfo.getAmount());
            // The order's card, amounts, batch and trace numbers overwrite the shared static
            // fields, so later submission steps use this order rather than the last live trade.
            AppPreferences.debitCardNoField2 = toSignOrderInfo.getRealCardNo();
            AppPreferences.amountForShow = toSignOrderInfo.getAmount();
            AppPreferences.amount = CommonUtils.toAmountCents(toSignOrderInfo.getAmount());
            // The order's external id replaces any retrievalReferenceNumber extra read above; it
            // names the stored field 55 and the temp files deleted later.
            retrievalReferenceNumber = toSignOrderInfo.getExternalId();
            // 交易批次号
            AppPreferences.batchNo = toSignOrderInfo.getBatchNo();
            // 终端流水
            AppPreferences.systemTrackingNumber = toSignOrderInfo.getTraceNo();

            // Field 55 is stored per reference number, e.g. reference 123 is read from key
            // "sign_f55_123".
            field55ForSign = AppPreferences.getStringPref(this, "sign_f55_" + retrievalReferenceNumber);
            // The back button is shown only when resigning; onClick and onKeyDown likewise act on
            // back only for flags 0 and 1.
            tvHeaderLeft.setVisibility(View.VISIBLE);
        } else {
            // A fresh sign fetches the bill prompt; the handler's success branch shows it when the
            // stored bean has isShow "Y".
            ApiRepository.getInstance().getPerfectBillQuestion(mBillObserver);
        }

        if (signFlag == 0) {// pos端补签
            // Flag 0 submits on the executor without waiting for a drawing, passing signPic as it
            // stands; in this class signPic is assigned only in the screenshot callback.
            AppPreferences.ioExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    buildData(retrievalReferenceNumber, signFlag, field55ForSign, TYSign.this, activityFlag, signPic, true);
                }
            });
        } else {
            if (signFlag == 0 || signFlag == 1) {
                // The resign watermark source is the trade date with hyphens removed, followed by
                // the order's external id.
                uniqueSrc = toSignOrderInfo.getTradeDate().replace("-", "") + toSignOrderInfo.getExternalId();// 重签的水印

            } else {
                uniqueSrc = getIntent().getStringExtra("uniqueSrc");
            }
            // uniqueSrc must encode to at least 8 BCD bytes, or the second arraycopy throws
            // IndexOutOfBoundsException.
            byte[] bx = ISO8583Utile.string2Bcd(uniqueSrc);
            byte[] b1 = new byte[4];
            byte[] b2 = new byte[4];
            System.arraycopy(bx, 0, b1, 0, 4);
            System.arraycopy(bx, 4, b2, 0, 4);
            // The first four bytes are XORed with the next four, giving an 8-hex-digit mark, e.g.
            // 12 34 56 78 XOR 00 00 00 FF gives the hex text of 12 34 56 87.
            byte[] bbx = ISO8583Utile.getXorbyte(b1, b2, 4);
            String waterMark = ISO8583Utile.bytesToHexString(bbx);
            elecSign.setWaterMarkText(waterMark);
        }
    }

    /**
     * Stores the bill bean only when the return code is "0000"; on any other code the field is
     * left unchanged.
     */
    private SimpleObserver<JSONEntity<PerfectBillBean>> mBillObserver = new SimpleObserver<JSONEntity<PerfectBillBean>>() {
        @Override
        public void onParse(JSONEntity<PerfectBillBean> response) {
            onBillLoaded(response);
        }

        public void onBillLoaded(JSONEntity<PerfectBillBean> response) {
            if ("0000".equals(response.getReturnCode())) {
                TYSign.this.mPerfectBillBean = response.getObject();
            }
        }
    };


    /**
     * Checks run in order: something drawn, watermark intact, at least six strokes, network up,
     * reader connected; the first failure shows a notice and stops.
     */
    private void btnClick() {

        if (!elecSign.isSigned()) {
            CommonUtils.showNotify(TYSign.this, getString(R.string.sign_tips));
            return;
        }

        // 比对水印
        if (!elecSign.isViaWaterMask()) {
            CommonUtils.showNotify(TYSign.this, getString(R.string.resign_tips));
            return;
        }

        // 比较签名笔画数
        if (elecSign.getStrokeCount() < 6) {
            CommonUtils.showNotify(this, getString(R.string.stroke_limit));
            return;
        }

        // 当前网络是否可用
        boolean isNetworkConnected = CommonUtils.isNetworkConnected(this);
        if (!isNetworkConnected) {
            CommonUtils.showNetworkNotConnected(this);
            return;
        }


        DeviceInfo2 connectedDeviceInfo = AppPreferences.loadDeviceInfo(AppPreferences.getCurrentDeviceType(),
                ConnectType.BLUETOOTH);
        // When the reader is not connected, only a reconnect is started and nothing is submitted,
        // so the user must press confirm again.
        if (!CommonUtils.isDeviceConnected(DeviceType.TY)) {// 判断设备是否接上
            new TyDeviceController(TYSign.this, connectedDeviceInfo).connect(true, 200);
        } else {
            loadingDialog = new DialogLoading(this, "TWO");
            mCircleProgressBar = loadingDialog.mCircleProgressBar;
            // Reset so the progress loop starts from zero; the handler later writes 100 or 101
            // from the main thread to end it.
            current = 0;

            // 耗时执行
            AppPreferences.ioExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // Spins the progress bar from 1 to 99 and wraps back to 0, so it never leaves
                    // the loop on its own; it stops once the success path sets current to 100 and
                    // the next increment passes 100, or when a failure case sets it above 100.
                    while (current <= 100) {
                        if (current == 99) {
                            current = 0;
                        }
                        current++;
                        mCircleProgressBar.setProgress(current);
                        delay();
                    }
                }
            });

            AppPreferences.ioExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Any exception from screenshot or submission is reported with code F6 and
                        // posts -2, which ends the progress loop and asks the user to sign again.
                        takeScreenShot();
                    } catch (Exception e) {
                        AppLog.logVerboseWithThrowable("sign err:", e);
                        CommonUtils.reportTradeEvent(TYSign.this, "sign_fail_0208", "F6#", e.getMessage());
                        HandlerUtils.sendMessage(handler, -2, getString(R.string.sign_failed, "F6"));
                    }
                }
            });
        }

    }

    // 生成图片
    public void takeScreenShot() throws Exception {
        // The callback keeps the image bytes in signPic, so signTimeOutException can resubmit
        // them, and submits with the final flag true, as the flag-0 path in setupViews does.
        takeScreenShot(this, prefix, uMengValue, elecSign, TAG, AppPreferences.machinesTy,
                new SignDataCallback() {
                    @Override
                    public void onSignData(byte[] signPic) {
                        TYSign.this.signPic = signPic;
                        buildData(retrievalReferenceNumber, signFlag, field55ForSign, TYSign.this, activityFlag, signPic, true);
                    }
                });
    }

    // 屏蔽音量键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys are swallowed; back resigns only for flags 0 and 1 and is otherwise
        // consumed, so a fresh sign cannot be left with the back key.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回键
            if (signFlag == 0 || signFlag == 1) {
                reSignBack();
                return true;
            } else {
                return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Message codes: -2 drawing or screenshot failure, -1 submission failure, 1 upload success, 2
     * success animation finished.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Set for every code, failures included, so the order list is refreshed after any
            // attempt.
            AppPreferences.updateOrders = true;
            Intent intent = new Intent();
            switch (msg.what) {
                case -2:
                    // Any value above 100 ends the progress loop on its next check.
                    current = 101;
                    if (loadingDialog != null) {
                        loadingDialog.closeDialog();
                    }
                    CommonUtils.showNotify(TYSign.this, getString(R.string.plz_sign));
                    break;
                case -1:
                    current = 101;
                    if (loadingDialog != null) {
                        loadingDialog.closeDialog();
                    }
                    // For business type 92 a failure skips the retry dialog: the temp file is
                    // deleted with true and the user moves on to card verification, magnetic cards
                    // to OCR and others to the info screen.
                    if (currentBusinessType == 92) {
                        deleteTempFile(true, retrievalReferenceNumber);
                        CommonUtils.showNotify("签名失败，请稍后补签");
                        if ("MAGNETIC_CARD".equals(cardType)) {
                            intent.setClass(TYSign.this, UICreditOCR.class);
                        } else {
                            intent.setClass(TYSign.this, UIRzInfoActivity.class);
                        }
                        intent.putExtra("from", 0);
                        intent.putExtra("ICFlag", cardType);
                        intent.putExtra("no", AppPreferences.debitCardNoField2);
                        startActivity(intent);
                        finish();
                    } else {
                        deleteTempFile(false, retrievalReferenceNumber);
                        String desc = msg.obj == null ? "" : (String) msg.obj;
                        // Lowercasing makes the match case-insensitive, e.g. "Connection reset"
                        // becomes "connection reset", matches "conn" and shows the timeout text.
                        desc = desc.toLowerCase();
                        EventReporter.reportEvent(TYSign.this, "sign_fail_0208", TAG, desc);
                        String msg1 = getString(R.string.sign_failed_dia);
                        // 超时、连接重置、连接失败等网络错误时提示超时
                        if (!TextUtils.isEmpty(desc) && (desc.contains("timed")
                                || desc.contains("reset")
                                || desc.contains("conn")
                                || desc.contains("failed"))) {
                            msg1 = getResources().getString(R.string.sign_failed_time_out);
                        }
                        // The negative button leaves through reSignBack; the positive one clears
                        // the canvas so the user can sign again.
                        HintDialog dialog = new HintDialog.Builder(TYSign.this)
                                .setTitle(getString(R.string.sign_failed_title)).setContent(msg1)
                                .setNegativeButton(getString(R.string.sign_wait_a_moment), (dialog1, width) -> onResignClicked(dialog1, width))
                                .setPositiveButton(getString(R.string.retry), (dialog1, width) -> onRetryClicked(dialog1, width))
                                .create();
                        if (dialog != null && !dialog.isShowing()) {
                            dialog.show();
                        }
                    }
                    break;
                case 1:// 签名成功
                    if (mCircleProgressBar != null) {
                        current = 100;
                        loadingDialog.mWaitcontent.setText("签名成功");
                        // Navigation waits for the progress bar's drawing callback, which posts
                        // code 2, so the success text stays on screen until then.
                        mCircleProgressBar.setDrawHookCallBack(() -> postSignSuccess());
                    }
                    break;
                case 2:
                    // 关闭进度条dialog
                    if (loadingDialog != null) {
                        loadingDialog.closeDialog();
                    }
                    /*
                     * 签名之后, 把还未签名的交易数-1;
                     */
                    int signCount = AppPreferences.getUnSignCount();
                    // The unsigned-trade count is lowered by one but never below zero.
                    if (signCount > 0) {
                        signCount -= 1;
                        AppPreferences.setUnSignCount(signCount);
                    }
                    // Success routing in priority order: type 92 to card screens, start type
                    // TRADEAUTH to member success, isFromVip to credit-life result, then bill
                    // dialog, plain finish for memberResign, or the trade success screen.
                    if (currentBusinessType == 92) {
                        if ("MAGNETIC_CARD".equals(cardType)) {
                            intent.setClass(TYSign.this, UICreditOCR.class);
                        } else {
                            intent.setClass(TYSign.this, UIRzInfoActivity.class);
                        }

                        intent.putExtra("from", 0);
                        intent.putExtra("ICFlag", cardType);
                        intent.putExtra("no", AppPreferences.debitCardNoField2);
                        startActivity(intent);
                        finish();
                    } else {
                        if ("TRADEAUTH".equals(AppPrefs.getInstance().getStartType())) {
                            intent.setClass(TYSign.this, UIMemberTradeSuccess.class);
                            startActivity(intent);
                            finish();
                        } else if (isFromVip) {
                            intent.setClass(TYSign.this, UICreditLifeTradeResult.class);
                            intent.putExtra("traderesult", true);
                            intent.putExtra("reason", "");
                            startActivity(intent);
                            finish();
                        } else {

                            deleteTempFile(false, retrievalReferenceNumber);
                            if (mPerfectBillBean != null && "Y".equals(mPerfectBillBean.getIsShow())) {

                                CommonUtils.showPerfectBillDialog(TYSign.this, mPerfectBillBean);

                            } else if ("memberResign".equals(from)) {

                                finish();

                            } else {

                                intent.setClass(TYSign.this, UITradeSuccess.class);
                                intent.putExtra("from", "pos");
                                intent.putExtra("fromSign", "Y");
                                // Forwards the reSignKey extra unchanged, null when absent.
                                intent.putExtra("fromReSign", getIntent().getStringExtra("reSignKey"));
                                intent.putExtra("businessType", currentBusinessType);
                                startActivity(intent);
                                finish();
                            }

                        }


                    }

                    break;
                default:
                    break;
            }
            return true;
        }

        private void postSignSuccess() {
            // Sends code 2 once the success animation has finished drawing.
            HandlerUtils.sendMessage(handler, 2);
        }

        private void onResignClicked(DialogInterface dialog, int width) {
            dialog.dismiss();
            reSignBack();
        }

        private void onRetryClicked(DialogInterface dialog, int width) {
            dialog.dismiss();
            // Stroke count and canvas are reset and confirm disabled, so a new drawing must again
            // pass the six-stroke and watermark checks.
            elecSign.setStrokeCount(0);
            elecSign.clearCanvas();
            findViewById(R.id.sign_sure).setEnabled(false);
        }

    });

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clearing disables confirm until SignTouchListener sees the next move.
            case R.id.clear:
                elecSign.clearCanvas();
                findViewById(R.id.sign_sure).setEnabled(false);

                break;
            case R.id.sign_sure:
                btnClick();
                break;
            case R.id.tv_header_left_btn:
                if (signFlag == 0 || signFlag == 1) {
                    reSignBack();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Enables confirm on the first finger move; returning false leaves the event to the canvas so
     * it still draws.
     */
    private class SignTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View arg0, MotionEvent event) {

            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                findViewById(R.id.sign_sure).setEnabled(true);
            }

            return false;
        }

    }

    /**
     * 电子签名的回调事件.
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Message clientMessage) {
        String ty_type = AppPreferences.getUserDeviceType();
        String[] userDeviceTypes = null;
        if (!TextUtils.isEmpty(ty_type)) {
            userDeviceTypes = ty_type.split(",");
        }
        int userDeviceTypeLen = 0;
        if (userDeviceTypes != null) {
            userDeviceTypeLen = userDeviceTypes.length;
        }

        switch (clientMessage.what) {
            case -300: // 打开设备失败
                String errMsg2 = (String) clientMessage.obj;
                CommonUtils.showConnectDialogWithMessage(TYSign.this,
                        getString(R.string.ui_trademanage_openfailed) + errMsg2);
                break;
            case -100: // 初始化设备失败
                // An init failure also clears the stored init-success flag, as the -2 case does.
                AppPreferences.setInitSuccess(TYSign.this, false);

                String errMsg = (String) clientMessage.obj;
                CommonUtils.showConnectDialogWithMessage(TYSign.this,
                        getString(R.string.ui_trademanage_initfailed) + errMsg);
                break;

            case -2: // 电子签名失败
                AppPreferences.setInitSuccess(TYSign.this, false);
                String errMsg1 = (String) clientMessage.obj;
                CommonUtils.showConnectDialogWithMessage(TYSign.this,
                        getString(R.string.ui_trademanage_signfailed) + errMsg1);
                break;
            case 100: // 电子签名成功
                CommonUtils.showConnectSuccess(TYSign.this);
                break;
            case 818: // 系统自动寻(蓝牙)失败
                String errMsg3 = (String) clientMessage.obj;
                CommonUtils.showConnectDialogWithMessage(TYSign.this,
                        getString(R.string.ui_trademanage_connectfailed) + errMsg3);
                break;
            default:
                break;
        }

    }

    @Override
    public String generateMacWithPos(String macStr) {
        final String morgFlag28 = macStr;
        AppPreferences.ioExecutor.execute(new Runnable() {

            @Override
            public void run() {
                AppPreferences.lfMposApi.TYMposCalculateMac(
                        CommonUtils.hexStringToBytes(morgFlag28 + "0000000000000000"),
                        new CalcMacListener() {


                            @Override
                            public void onError(int whatError, String strError) {
                                // The new failure text is prepended to the existing uMengValue, so
                                // repeated failures build up in one string that also goes to the
                                // failure reports.
                                uMengValue = prefix + "计算mac失败" + whatError + "," + morgFlag28 + "," + strError + "," + new Date().toString() + uMengValue
                                        + AppPreferences.getCustomerNo();

                                EventReporter.reportFailures(TYSign.this, TAG, uMengValue, AppPreferences.payCardStep4Tag,
                                        AppPreferences.localizedErrMsg28, AppPreferences.machinesTy);
                                CommonUtils.reportTradeEvent(TYSign.this, "sign_fail_0208", "计算mac失败", uMengValue);
                                // Posts -1 so the failure dialog appears; the polling loop below
                                // still runs until its own limit.
                                HandlerUtils.sendMessage(handler, -1, uMengValue);

                            }

                            @Override
                            public void onCalcMacSucc(byte[] cipherPin) {
                                try {
                                    // The reader's bytes are decoded as ASCII into oldMac, which
                                    // the loop below watches.
                                    oldMac = new String(cipherPin, "US-ASCII");
                                } catch (UnsupportedEncodingException e) {

                                }
                            }
                        });
            }
        });

        // 轮询等待MAC结果，被中断时不计入次数
        int i = 0;
        // Up to 101 polls of 200 ms, about 20 seconds; it stops early only when oldMac is set and
        // differs from the last mac, otherwise mac is returned unchanged.
        while (i <= 100) {
            try {
                Thread.sleep(200);
                if (null != oldMac && !oldMac.equals(mac)) {
                    mac = oldMac;
                    break;
                }
                i++;
            } catch (InterruptedException e) {

                continue;
            }
        }

        return mac;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void finish() {
        System.gc();
        handler = null;
        super.finish();
    }

    @Override
    public void signSuccess() {
        HandlerUtils.sendMessage(handler, 1);
    }

    @Override
    public void signFailed(String s) {
        // The failure text travels in msg.obj, where the handler matches it against network error
        // words.
        HandlerUtils.sendMessage(handler, -1, s);
    }

    @Override
    public void signTimeOutException() {
        // Resubmits on an IO thread with the stored reference, field 55 and signPic, with false as
        // the final argument instead of true.
        ThreadUtil.runOnIoThread(new Action0() {
            @Override
            public void call() {
                buildData(retrievalReferenceNumber, signFlag, field55ForSign,
                        TYSign.this, activityFlag, signPic, false);
            }
        });
    }

}

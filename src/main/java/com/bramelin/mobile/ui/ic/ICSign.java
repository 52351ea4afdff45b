/*
 * Runs the electronic-signature screen for card-reader payments: the user signs on a canvas, and
 * the signature is captured as an image and handed to buildData together with the order
 * identifiers. setupViews reads the launch extras first and fills in the screen, the watermark
 * and, for signing an existing order, the shared AppContext trade fields. btnClick validates the
 * signature, starts a looping progress animation and captures the picture on the pool threads. The
 * outcome comes back through signSuccess and signFailed, which post to the handler; the handler
 * stops the animation by setting current to 100 and chooses the next screen. generateMacWithPos
 * serves MAC requests by asking the reader for a MAC and polling the shared oldMac and mac fields
 * until a new value arrives.
 */
package com.bramelin.mobile.ui.ic;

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

import com.zenvito.base.A;
import com.dornenex.mobile.dialog.CommonDialog;
import com.dornenex.pos.callback.MacCallback;
import com.bramelin.mobile.AppConfig;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.bramelin.mobile.base.sign.BaseSign;
import com.bramelin.mobile.model.MobileExtraserverModel;
import com.bramelin.mobile.ui.tie.element.UIRzInfoActivity;
import com.bramelin.mobile.ui.tie.ocr.UICreditOCR;
import com.bramelin.mobile.ui.tradesuccess.UITradeSuccess;
import com.bramelin.mobile.ui.uimine.UITradeManageActivity;
import com.bramelin.mobile.utils.DataPointUtil;
import com.bramelin.mobile.utils.Tools;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.mobile.utils.device.ConnectType;
import com.ng8.mobile.utils.device.DeviceType;
import com.ng8.mobile.widget.DialogLoading;
import com.ng8.mobile.widget.ElecSignNew;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.PerfectBillBean;
import com.ng8.okhttp.responseBean.TradeItemBean;
import com.bramelin.okhttp.retrofit.SimpleObserver;
import com.umeng.analytics.MobclickAgent;

import com.zenvito.iso8583.InteractWithPos;
import iso8583.utils.ISO8583Utile;

import java.io.UnsupportedEncodingException;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts both as the signing activity and as the InteractWithPos callback target, so the signing
 * flow can call back into it for MAC generation and for the sign result.
 */
public class ICSign extends BaseSign implements View.OnClickListener, InteractWithPos {
    /**
     * Tag passed to every analytics and error-step call in this screen, so their reports can be
     * filtered by it.
     */
    private static String TAG = "trading_err_ic";
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Set for every message, including the empty-signature case, so the order list is
            // flagged for refresh whatever the outcome.
            AppContext.updateOrders = true;
            Intent intent = new Intent();
            switch (msg.what) {
                case NO_SIGNAGUTER:
                    //签名不能为空
                    current = 100;
                    // Setting current to 100 first ends the progress loop started in btnClick, and
                    // then the loading dialog is closed.
                    if (null != loadingDialog) {
                        loadingDialog.closeDialog();
                    }
                    Tools.showNotify(ICSign.this, getString(R.string.plz_sign));
                    break;
                case SIGN_FAILED:
                    // For business type RZ, a failure does not offer a retry: the temp file is
                    // deleted and the user goes to the OCR screen for a magnetic card or to the
                    // info screen otherwise, with the same extras as the success path.
                    current = 100;
                    if (null != loadingDialog) {
                        loadingDialog.closeDialog();
                    }
                    //签名失败，补签单子
                    if (currentBusinessType == AppConfig.BUSINESS_TYPE_RZ) {
                        // The boolean passed to deleteTempFile is true on this RZ path and on
                        // success, but false on the normal failure path below.
                        deleteTempFile(true, retrievalReferenceNumber);
                        Tools.showNotify("签名失败，请稍后补签");
                        if ("MAGNETIC_CARD".equals(cardType)) {
                            intent.setClass(getBaseContext(), UICreditOCR.class);
                        } else {
                            intent.setClass(getBaseContext(), UIRzInfoActivity.class);
                        }
                        intent.putExtra("from", 0);
                        intent.putExtra("ICFlag", cardType);
                        intent.putExtra("no", AppContext.debitCardNoField2);
                        startActivity(intent);
                        finish();
                        return;
                    }
                    //交易补签
                    deleteTempFile(false, retrievalReferenceNumber);
                    //接收错误信息给个默认值
                    String errorMsg = msg.obj == null ? "" : (String) msg.obj;
                    // Lowercasing makes the substring checks below case-insensitive; for example
                    // "Connection reset" becomes "connection reset", which matches "conn", so the
                    // timeout text is shown instead of the generic failure text.
                    errorMsg = errorMsg.toLowerCase();
                    DataPointUtil.dataCount(ICSign.this, "sign_fail_0208", TAG, errorMsg);
                    String text = getString(R.string.sign_failed_dia);
                    if (!TextUtils.isEmpty(errorMsg)
                            && (errorMsg.contains("timed")
                            || errorMsg.contains("reset")
                            || errorMsg.contains("conn")
                            || errorMsg.contains("failed"))) {
                        text = getString(R.string.sign_failed_time_out);
                    }
                    // "Wait" sends the user to trade management to sign later, and "Retry" resets
                    // the canvas and the stroke count and disables confirm, so the next attempt
                    // starts from a blank signature.
                    CommonDialog failedTimes = new CommonDialog.Builder(ICSign.this)
                            .setTitle(getString(R.string.sign_failed_title))
                            .setMessage(text)
                            .setNegativeButton(getString(R.string.sign_wait_a_moment), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int i) {
                                    dialog.dismiss();
                                    startActivity(new Intent(ICSign.this, UITradeManageActivity.class));
                                    finish();
                                }
                            })
                            .setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                                // Confirm stays disabled until MyOnTouchListener sees a move event
                                // on the canvas again.
                                @Override
                                public void onClick(DialogInterface dialog, int i) {
                                    dialog.dismiss();
                                    elecSign.setStrokeCount(0);
                                    elecSign.clearCanvas();
                                    findViewById(R.id.sign_sure).setEnabled(false);
                                }
                            })
                            .create();
                    if (null != failedTimes && !failedTimes.isShowing()) {
                        failedTimes.show();
                    }
                    break;
                // Success does not navigate at once: it stops the progress loop, shows the success
                // text and waits for the progress bar to finish drawing its hook, whose callback
                // posts COLSE_DIALOG.
                case SIGN_SUCCESS:
                    //成功加载进度条
                    if (mCircleProgressBar != null) {
                        current = 100;
                        loadingDialog.mWaitcontent.setText("签名成功");
                        // If mCircleProgressBar is null, nothing is registered, so no COLSE_DIALOG
                        // message follows from this case.
                        mCircleProgressBar.setDrawHookCallBack(() -> {
                            //关闭loadingDialog 的接口回调
                            HandlerUtils.sendMessage(handler, COLSE_DIALOG);
                        });
                    }
                    break;
                // Final step of a successful signature: it updates the pending count, deletes the
                // cache and routes to the next screen.
                case COLSE_DIALOG:
                    if (null != loadingDialog) {
                        loadingDialog.closeDialog();
                    }
                    //补签成功后,未签单数量-1
                    Integer unSignCount = AppContext.getUnSignCount();
                    // The count never goes below zero; for example 3 becomes 2, while 0 stays 0.
                    if (unSignCount > 0) {
                        unSignCount -= 1;
                        AppContext.setUnSignCount(unSignCount);
                    }
                    //删除本地缓存文件
                    deleteTempFile(true, retrievalReferenceNumber);
                    //业务类型为92时跳回相应的页面
                    if (currentBusinessType == AppConfig.BUSINESS_TYPE_RZ) {
                        // Same routing as the RZ failure path, so RZ signing always returns to the
                        // OCR or info screen and never reaches the success page.
                        if ("MAGNETIC_CARD".equals(cardType)) {
                            intent.setClass(getBaseContext(), UICreditOCR.class);
                        } else {
                            intent.setClass(getBaseContext(), UIRzInfoActivity.class);
                        }
                        intent.putExtra("from", 0);
                        intent.putExtra("ICFlag", cardType);
                        intent.putExtra("no", AppContext.debitCardNoField2);
                        startActivity(intent);
                        finish();
                        return;
                    }
                    //需要展示完善账单时跳转至该页面
                    if (mPerfectBillBean != null && "Y".equals(mPerfectBillBean.getIsShow())) {
                        // Only a bill fetched by mBillObserver whose isShow is "Y" diverts here;
                        // otherwise the trade success screen opens with the resign key and
                        // business type.
                        Tools.startTradingActivity(ICSign.this, mPerfectBillBean);
                        return;
                    }
                    intent.setClass(ICSign.this, UITradeSuccess.class);
                    intent.putExtra("fromSign", "Y");
                    intent.putExtra("fromReSign", getIntent().getStringExtra("reSignKey"));
                    intent.putExtra("businessType", currentBusinessType);
                    startActivity(intent);
                    finish();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Prefix that starts the MAC error text and is passed to takeScreenShot.
     */
    private String prefix = "ic";
    /**
     * Fills mPerfectBillBean only when the return code is "0000"; any other code leaves it
     * unchanged, so COLSE_DIALOG falls through to the success screen.
     */
    private SimpleObserver<JSONEntity<PerfectBillBean>> mBillObserver = new SimpleObserver<JSONEntity<PerfectBillBean>>() {
        @Override
        public void onParse(JSONEntity<PerfectBillBean> t) {
            if ("0000".equals(t.getReturnCode())) {
                mPerfectBillBean = t.getObject();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.elec_sign_new);
        Tools.figureCount(this, "load_trade_sign");
        setupViews();
    }

    /**
     * EventBus delivers these on the main thread, so Tools dialogs can be shown directly; any what
     * value besides -100, -300, -2, 100 and 818 is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final android.os.Message msg) {

        String deviceTypeMode = AppContext.getUserDevizeType();
        int layoutSequenceId = 0;
        if (TextUtils.isEmpty(deviceTypeMode)) {
            layoutSequenceId = 0;
        } else {
            layoutSequenceId = deviceTypeMode.split(",").length;
        }
        String alertMsg;
        switch (msg.what) {
            // Only the -100 and -2 cases clear the init-success flag; the -300 and 818 cases show
            // a failure without changing it.
            case -100://初始化失败
                AppContext.setInitSuccess(this, false);
                alertMsg = (String) msg.obj;
                Tools.showFailed(this, getString(R.string.ui_trademanage_initfailed) + alertMsg);
                break;
            case -300://打开连接失败
                alertMsg = (String) msg.obj;
                Tools.showFailed(this, getString(R.string.ui_trademanage_openfailed) + alertMsg);
                break;
            case -2://签名失败
                AppContext.setInitSuccess(this, false);
                alertMsg = (String) msg.obj;
                Tools.showFailed(this, getString(R.string.ui_trademanage_signfailed) + alertMsg);
                break;
            case 100://签名成功
                Tools.showSuc(this);
                break;
            case 818:
                alertMsg = (String) msg.obj;
                Tools.showFailed(this, getString(R.string.ui_trademanage_connectfailed) + alertMsg);
                break;
        }
    }

    private void setupViews() {
        ((TextView) (findViewById(R.id.amount))).setText(AppContext.amountForShow);
        ((TextView) (findViewById(R.id.customer_name_090)))
                .setText(AppContext.getCustomerName());
        // Both buttons and the hidden header back button route to onClick.
        findViewById(R.id.clear).setOnClickListener(this);
        findViewById(R.id.sign_sure).setOnClickListener(this);
        // Must be assigned before the touch listener and the watermark below use it.
        elecSign = (ElecSignNew) findViewById(R.id.es_canvas_02);
        // The back button stays hidden unless an existing order is being signed (signFlag 0 or 1).
        TextView headerBackBtn = findViewById(R.id.tv_header_left_btn);
        headerBackBtn.setVisibility(View.GONE);
        headerBackBtn.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_header_title)).setText("电子签名");
        //默认签名按钮不可用
        findViewById(R.id.sign_sure).setEnabled(false);
        //监听滑动
        elecSign.setOnTouchListener(new MyOnTouchListener());
        Intent intent = getIntent();
        cardType = intent.getStringExtra("ICFlag");
        activityFlag = intent.getStringExtra("activity_flag");
        // signFlag defaults to 2 when the extra is missing, which takes the in-transaction path
        // that queries the bill instead of reading toSignOrderInfo.
        signFlag = intent.getIntExtra("signFlag", 2);
        retrievalReferenceNumber = intent.getStringExtra("retrievalReferenceNumber");
        currentBusinessType = intent.getIntExtra("businessType", AppConfig.BUSINESS_TYPE_PURCHASE);
        // For signFlag 0 or 1 the order must come in as the toSignOrderInfo extra; its amount,
        // card number, batch and trace numbers overwrite the shared AppContext fields, which the
        // RZ redirect later reads through debitCardNoField2.
        if (signFlag == 0 || signFlag == 1) {
            toSignOrderInfo = (TradeItemBean) intent.getSerializableExtra("toSignOrderInfo");
            ((TextView) findViewById(R.id.amount)).setText(toSignOrderInfo.getAmount());
            AppContext.debitCardNoField2 = toSignOrderInfo.getRealCardNo();
            AppContext.amountForShow = toSignOrderInfo.getAmount();
            AppContext.amount = Tools.formatAmount(toSignOrderInfo.getAmount());
            // The order's external id replaces any retrievalReferenceNumber extra, so
            // deleteTempFile and buildData use the order's own id.
            retrievalReferenceNumber = toSignOrderInfo.getExternalId();//外部订单号
            AppContext.batchNo = toSignOrderInfo.getBatchNo();
            AppContext.systemTrackingNumber = toSignOrderInfo.getTraceNo();
            headerBackBtn.setVisibility(View.VISIBLE);
        } else {
            //交易过程中签名，查询完善账单信息
            MobileExtraserverModel.getInstance().perfectBillQuestion(mBillObserver);
        }
        // With signFlag 0, buildData starts at once on the pool with the current signPic, and no
        // watermark is set.
        if (signFlag == 0) {
            AppContext.mPool.execute(() -> {
                buildData(retrievalReferenceNumber, signFlag, field55ForSign, this, activityFlag, signPic, true);
            });
        } else {
            // For signFlag 1 the watermark source is the trade date without dashes followed by the
            // external id; otherwise it comes from the uniqueSrc extra.
            String uniqueSrc;
            if (signFlag == 0 || signFlag == 1) {
                uniqueSrc = toSignOrderInfo.getTradeDate().replace("-", "") + toSignOrderInfo.getExternalId();
            } else {
                uniqueSrc = getIntent().getStringExtra("uniqueSrc");
            }
            // The converted array must hold at least 8 bytes, or the second arraycopy throws.
            byte[] queryTime = ISO8583Utile.string2Bcd(uniqueSrc);
            byte[] queryTime1 = new byte[4];
            byte[] queryTime2 = new byte[4];

            // The first 4 bytes are XORed byte by byte with the next 4, for example 0x12 ^ 0x34 =
            // 0x26, giving a 4-byte value that is shown as the hex watermark.
            System.arraycopy(queryTime, 0, queryTime1, 0, 4);
            System.arraycopy(queryTime, 4, queryTime2, 0, 4);
            byte[] xorbyte = ISO8583Utile.getXorbyte(queryTime1, queryTime2, 4);
            //设置水印
            String uniqueNum = ISO8583Utile.bytesToHexString(xorbyte);
            elecSign.setWaterMarkText(uniqueNum);
        }

    }

    /**
     * The checks run in order and the first one that fails shows its notice and stops: signed,
     * watermark covered, at least 3 strokes, network up, reader linked.
     */
    private void btnClick() {

        if (!elecSign.isSigned()) {
            Tools.showNotify(this, getString(R.string.sign_tips));
            return;
        }

        if (!elecSign.isViaWaterMask()) {
            Tools.showNotify(this, getString(R.string.resign_tips));
            return;

        }

        // A signature of 2 strokes is rejected and one of 3 passes.
        if (elecSign.getStrokeCount() < 3) { //限制签名笔数，三笔以内重签
            Tools.showNotify(this, getString(R.string.stroke_limit));
            return;
        }

        if (!Tools.isNetAvail(this)) {
            Tools.toastNoNetWork(this);
            return;
        }

        // 重连
        if (!Tools.checkBtLink(DeviceType.IC)) {
            // If the reader is not linked, this only starts a Bluetooth reconnect and returns, so
            // the user has to tap confirm again after it connects.
            IcTools icTools = new IcTools(this, AppContext.getDevizeInfo(AppContext.getCurrDevizeType(), ConnectType.BLUETOOTH));
            icTools.connect(true, 200);
            return;
        }

        // Resetting current to 0 lets the loop below run again for a new attempt after an earlier
        // one had set it to 100.
        current = 0;
        loadingDialog = new DialogLoading(this, "TWO");
        mCircleProgressBar = loadingDialog.mCircleProgressBar;
        // Both runnables go to the shared pool, so the animation and the capture run alongside
        // each other.
        AppContext.mPool.execute(new Runnable() {

            @Override
            public void run() {
                // This animates the progress bar in a loop that wraps from 99 back to 1. It only
                // ends when handler case 1, -1 or -2 sets current to 100; after one more step
                // current becomes 101 and the loop exits.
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

        // If capture fails, NO_SIGNAGUTER is posted with the "F6" text, which also stops the
        // animation through current = 100.
        AppContext.mPool.execute(() -> {
            try {
                takeScreenShot();
            } catch (Exception e) {
                Tools.dataCount(this, "sign_fail_0208", "F6#", e.getMessage());
                HandlerUtils.sendMessage(handler, NO_SIGNAGUTER, getString(R.string.sign_failed, "F6"));
            }
        });
    }

    /**
     * Passes this screen's prefix, analytics text, canvas and tag to the shared capture routine;
     * the result comes back through the callback.
     */
    public void takeScreenShot() throws Exception {

        takeScreenShot(this, prefix, uMengValue, elecSign, TAG, AppContext.event_machines_i21b_id, new GetSignaturePictureCallback() {

            @Override
            public void onSuccess(byte[] response) {
                // The captured bytes are kept in signPic so that signTimeOutException can rebuild
                // with the same picture without capturing again.
                signPic = response;
                buildData(retrievalReferenceNumber, signFlag, field55ForSign, ICSign.this, activityFlag, signPic, true);
            }
        });

    }

    /**
     * Both volume keys are consumed and do nothing here.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            return true;
        }
        // Back is always consumed; it leaves the screen only when signing an existing order
        // (signFlag 0 or 1), so a signature taken during a transaction cannot be skipped with
        // back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (signFlag == 0 || signFlag == 1) {
                startActivity(new Intent(this, UITradeManageActivity.class));
                finish();
                return true;
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_header_left_btn:
                Tools.dataCount(this, AppContext.event_id, "sign_ic", "返回");
                if (signFlag == 0 || signFlag == 1) {
                    startActivity(new Intent(this, UITradeManageActivity.class));
                    finish();
                }
                break;
            case R.id.clear://电子签名-重新签名按钮
                Tools.dataCount(this, AppContext.event_id, "sign_ic", "重新签名");
                // Resetting the stroke count along with the canvas keeps the 3-stroke rule in
                // btnClick true to what is on screen now.
                elecSign.setStrokeCount(0);
                elecSign.clearCanvas();
                findViewById(R.id.sign_sure).setEnabled(false);
                break;
            case R.id.sign_sure://电子签名-确认签名按钮
                Tools.dataCount(this, AppContext.event_id, "sign_ic", "确认签名");
                btnClick();
                break;
            default:
                break;
        }
    }

    /**
     * Called synchronously by the signing flow: it starts the device MAC request on the pool and
     * then blocks the calling thread while polling for the result.
     */
    @Override
    public String generateMacWithPos(String hexString) {

        // The device type is read once, and IC devices use calculateMacLegacy while every other
        // type uses calculateMac.
        DeviceType getType = AppContext.getCurrDevizeType();
        AppContext.mPool.execute(() -> {
            if (getType == DeviceType.IC) {
                // Sixteen hex zeros, that is 8 zero bytes, are appended to the input before it is
                // converted to bytes and sent to the reader.
                AppContext.AcApi.calculateMacLegacy(Tools.hexString2ByteArray(hexString + "0000000000000000"), new MacCallback() {

                    @Override
                    public void onError(final int errorCode, final String errorMsg) {
                        // On error, no MAC is stored; the error code, message and input are added
                        // to uMengValue, the running analytics text also passed to takeScreenShot,
                        // so the polling loop runs until its limit.
                        uMengValue = prefix
                                + "计算mac失败" +
                                errorCode + errorMsg + "  "
                                + uMengValue
                                + "，" + hexString;
                        DataPointUtil.errorDataStep(ICSign.this, TAG,
                                uMengValue,
                                AppContext.event_machines_step_4_id,
                                AppContext.event_count_mac_error_id,
                                AppContext.event_machines_i21b_id);
                    }

                    @Override
                    public void onSuccess(byte[] macBytes) {
                        try {
                            // The MAC bytes are read as ASCII text into oldMac, which the polling
                            // loop compares with the last returned mac.
                            oldMac = new String(macBytes, "US-ASCII");
                        } catch (UnsupportedEncodingException e) {
                        }

                        A.i("get mac:" + oldMac);
                    }
                });
            } else {
                AppContext.AcApi.calculateMac(Tools.hexString2ByteArray(hexString + "0000000000000000"), new MacCallback() {

                    @Override
                    public void onSuccess(byte[] macBytes) {
                        try {
                            oldMac = new String(macBytes, "US-ASCII");
                        } catch (UnsupportedEncodingException e) {
                        }

                        A.i("get mac:" + oldMac);
                    }

                    @Override
                    public void onError(final int errorCode, final String errorMsg) {
                        uMengValue = prefix
                                + "计算mac失败" +
                                errorCode + errorMsg + "  "
                                + uMengValue
                                + "，" + hexString;
                        DataPointUtil.errorDataStep(ICSign.this, TAG,
                                uMengValue,
                                AppContext.event_machines_step_4_id,
                                AppContext.event_count_mac_error_id,
                                AppContext.event_machines_i21b_id);
                    }
                });
            }
        });
        // Polls every 200 ms for at most 101 rounds, about 20.2 seconds, and stops as soon as
        // oldMac is non-null and differs from mac.
        int timeCounter = 0;
        while (timeCounter <= 100) {
            try {
                Thread.sleep(200);
                A.i("sleep oldMac" + oldMac + ",mac:" + mac);
                // A null oldMac or one equal to the previous mac counts as no new result yet, so
                // if a new MAC equals the previous one the loop waits out the full limit.
                if (oldMac == null || oldMac.equals(mac)) {
                    timeCounter++;
                    continue;
                } else {
                    // The new value is kept in mac so that the next call can tell a fresh MAC from
                    // this one.
                    mac = oldMac;
                    break;
                }

            } catch (InterruptedException e) {
            }
        }
        // On timeout, this returns whatever mac held before, which is null if no MAC was ever
        // received.
        A.i("generate mac: " + mac);
        return mac;
    }

    @Override
    public void signSuccess() {
        HandlerUtils.sendMessage(handler, SIGN_SUCCESS);
    }

    /**
     * Forwards the error text to SIGN_FAILED, whose handler case chooses between the timeout and
     * generic messages.
     */
    @Override
    public void signFailed(String errorMsg) {
        HandlerUtils.sendMessage(handler, SIGN_FAILED, errorMsg);
    }

    /**
     * Calls buildData again with the stored signPic and identifiers, passing false where the
     * capture callback passes true.
     */
    @Override
    public void signTimeOutException() {
        buildData(retrievalReferenceNumber, signFlag, field55ForSign,
                ICSign.this, activityFlag, signPic, false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getLocalClassName());
        MobclickAgent.onPause(this);
    }

    /**
     * Drops the activity's reference to its handler before finishing.
     */
    @Override
    public void finish() {
        System.gc();
        handler = null;
        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getLocalClassName());
        MobclickAgent.onResume(this);
    }

    /**
     * Enables confirm once the finger moves on the canvas, so a single tap does not enable it.
     */
    private class MyOnTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                findViewById(R.id.sign_sure).setEnabled(true);
            }
            // Returning false leaves the event unconsumed, so the canvas still receives the touch
            // and draws the stroke.
            return false;
        }

    }

}

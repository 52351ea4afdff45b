/*
 * Collects a handwritten signature for a card payment made on a Bluetooth terminal and submits it
 * through the inherited buildData flow. setupViews reads the order from the launching intent and
 * draws a watermark derived from an identifier. The confirm button validates the drawing, then
 * runs a progress spinner and a signature capture on the thread pool in parallel. Results return
 * through the InteractWithPos callbacks, which post messages to a main-thread handler that closes
 * the dialog and opens the next screen. The field current is shared by the spinner loop and the
 * handler, mac/oldMac by the MAC callback and its polling loop, and signPic by the capture and the
 * timeout retry.
 */
package com.bramelin.mobile.ui.ty;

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
import com.zenvito.utils.ThreadUtil;
import com.dornenex.mobile.dialog.CommonDialog;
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
import com.ng8.mobile.utils.device.DeviceInfo2;
import com.ng8.mobile.utils.device.ConnectType;
import com.ng8.mobile.utils.device.DeviceType;
import com.ng8.mobile.widget.DialogLoading;
import com.ng8.mobile.widget.ElecSignNew;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.PerfectBillBean;
import com.ng8.okhttp.responseBean.TradeItemBean;
import com.bramelin.okhttp.retrofit.SimpleObserver;
import com.cylalix.lfmposlib.listener.CalcMacListener;

import com.zenvito.iso8583.InteractWithPos;
import iso8583.utils.ISO8583Utile;

import java.io.UnsupportedEncodingException;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action0;

public class TYSign extends BaseSign implements View.OnClickListener, InteractWithPos {
    /**
     * Passed to the inherited takeScreenShot and put at the front of the MAC error text.
     */
    private String prefix = "ty_";//收款的前缀
    /**
     * Tag used for every data point and error record logged from this screen.
     */
    private static String TAG = "trading_err_ty";

    /**
     * Built during construction on the main thread, so each message below is handled on the main
     * looper. It returns true for every message, and the RZ branches return early before the final
     * break.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Set for every message, failures included, so the order list reloads whatever the
            // outcome.
            AppContext.updateOrders = true;
            Intent intent = new Intent();
            switch (message.what) {
                // Setting current to 101 ends the spinner loop, because its condition is current
                // <= 100.
                case NO_SIGNAGUTER://上传签名图片失败 提示用户 再次上传签名
                    current = 101;
                    if (loadingDialog != null) {
                        loadingDialog.closeDialog();
                    }
                    Tools.showNotify(TYSign.this, getString(R.string.plz_sign));
                    break;
                case SIGN_FAILED:
                    current = 101;
                    if (loadingDialog != null) {
                        loadingDialog.closeDialog();
                    }
                    // RZ transactions show no retry dialog: the temp file is deleted with true and
                    // the flow goes on to an identity screen, UICreditOCR for magnetic cards and
                    // UIRzInfoActivity otherwise.
                    if (currentBusinessType == AppConfig.BUSINESS_TYPE_RZ) {
                        deleteTempFile(true, retrievalReferenceNumber);
                        Tools.showNotify("签名失败，请稍后补签");
                        if ("MAGNETIC_CARD".equals(cardType)) {
                            intent.setClass(TYSign.this, UICreditOCR.class);
                        } else {
                            intent.setClass(TYSign.this, UIRzInfoActivity.class);
                        }
                        intent.putExtra("from", 0);
                        intent.putExtra("ICFlag", cardType);
                        intent.putExtra("no", AppContext.debitCardNoField2);
                        startActivity(intent);
                        finish();
                        return true;
                    }
                    deleteTempFile(false, retrievalReferenceNumber);
                    // The message is lowercased so the checks below ignore case; for example
                    // "Connection reset" contains "conn" and gets the timeout text.
                    String errorMsg = message.obj == null ? "" : (String) message.obj;
                    errorMsg = errorMsg.toLowerCase();
                    DataPointUtil.dataCount(TYSign.this, "sign_fail_0208", TAG, errorMsg);
                    String s = getString(R.string.sign_failed_dia);
                    if (!TextUtils.isEmpty(errorMsg) && (errorMsg.contains("timed") || errorMsg.contains("reset") || errorMsg.contains("conn") || errorMsg.contains("failed"))) {
                        s = getResources().getString(R.string.sign_failed_time_out);
                    }
                    CommonDialog dialog = new CommonDialog.Builder(TYSign.this)
                            .setTitle(getString(R.string.sign_failed_title))
                            .setMessage(s)
                            .setNegativeButton(getString(R.string.sign_wait_a_moment), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    startActivity(new Intent(TYSign.this, UITradeManageActivity.class));
                                    finish();
                                }
                            })
                            .setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    elecSign.setStrokeCount(0);
                                    elecSign.clearCanvas();
                                    findViewById(R.id.sign_sure).setEnabled(false);
                                }
                            }).create();
                    if (dialog != null && !dialog.isShowing()) {
                        dialog.show();
                    }
                    break;
                // With current at 100, the spinner loop makes one more step to 101 and exits.
                // COLSE_DIALOG is posted only when the ring's hook animation calls back.
                case SIGN_SUCCESS://把操作结果通知给界面
                    if (mCircleProgressBar != null) {
                        current = 100;
                        loadingDialog.mWaitcontent.setText("签名成功");
                        mCircleProgressBar.setDrawHookCallBack(() -> HandlerUtils.sendMessage(handler, COLSE_DIALOG));
                    }
                    break;
                case COLSE_DIALOG:
                    if (loadingDialog != null) {
                        loadingDialog.closeDialog();
                    }
                    // Decrements the pending-signature count but never below zero.
                    int count = AppContext.getUnSignCount();
                    if (count > 0) {
                        count--;
                        AppContext.setUnSignCount(count);
                    }
                    if (currentBusinessType == AppConfig.BUSINESS_TYPE_RZ) {
                        if ("MAGNETIC_CARD".equals(cardType)) {
                            intent.setClass(TYSign.this, UICreditOCR.class);
                        } else {
                            intent.setClass(TYSign.this, UIRzInfoActivity.class);
                        }
                        intent.putExtra("from", 0);
                        intent.putExtra("ICFlag", cardType);
                        intent.putExtra("no", AppContext.debitCardNoField2);
                        startActivity(intent);
                        finish();
                        return true;
                    }
                    deleteTempFile(false, retrievalReferenceNumber);
                    // The bill screen replaces the success screen only when the earlier query
                    // returned a bill marked "Y". That query runs only when signFlag is neither 0
                    // nor 1.
                    if (mPerfectBillBean != null && "Y".equals(mPerfectBillBean.getIsShow())) {
                        Tools.startTradingActivity(TYSign.this, mPerfectBillBean);
                    } else {
                        intent.setClass(TYSign.this, UITradeSuccess.class);
                        intent.putExtra("fromSign", "Y");
                        intent.putExtra("fromReSign", getIntent().getStringExtra("reSignKey"));
                        intent.putExtra("businessType", currentBusinessType);
                        startActivity(intent);
                        finish();
                    }
                    break;
            }
            return true;
        }
    });
    /**
     * Keeps the bill only when the return code is "0000"; any other code leaves mPerfectBillBean
     * as it was.
     */
    private SimpleObserver<JSONEntity<PerfectBillBean>> mBillObserver = new
            SimpleObserver<JSONEntity<PerfectBillBean>>() {
                @Override
                public void onParse(JSONEntity<PerfectBillBean> obj) {
                    if ("0000".equals(obj.getReturnCode())) {
                        mPerfectBillBean = obj.getObject();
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
     * A signFlag of 0 or 1 loads a stored order, overwrites the shared amount, card, batch and
     * trace globals, and reads field 55 saved under "sign_f55_" plus the reference. These flows
     * also show the back button. Any other flag, 2 by default, queries the bill instead.
     */
    private void setupViews() {
        ((TextView) findViewById(R.id.amount)).setText(AppContext.amountForShow);
        ((TextView) findViewById(R.id.customer_name_090)).setText(AppContext.getCustomerName());
        findViewById(R.id.clear).setOnClickListener(this);
        findViewById(R.id.sign_sure).setOnClickListener(this);
        elecSign = (ElecSignNew) findViewById(R.id.es_canvas_02);
        TextView back = (TextView) findViewById(R.id.tv_header_left_btn);
        back.setVisibility(View.GONE);
        back.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_header_title)).setText("电子签名");
        findViewById(R.id.sign_sure).setEnabled(false);
        elecSign.setOnTouchListener(new MyOnTouchListener());
        Intent intent = getIntent();
        retrievalReferenceNumber = intent.getStringExtra("retrievalReferenceNumber");
        activityFlag = intent.getStringExtra("activity_flag");
        signFlag = intent.getIntExtra("signFlag", 2);
        cardType = intent.getStringExtra("ICFlag");
        currentBusinessType = getIntent().getIntExtra("businessType", AppConfig.BUSINESS_TYPE_PURCHASE);
        if (signFlag == 0 || signFlag == 1) {
            toSignOrderInfo = (TradeItemBean) intent.getSerializableExtra("toSignOrderInfo");//待签名订单实体
            ((TextView) findViewById(R.id.amount)).setText(toSignOrderInfo.getAmount());
            AppContext.debitCardNoField2 = toSignOrderInfo.getRealCardNo();
            AppContext.amountForShow = toSignOrderInfo.getAmount();
            AppContext.amount = Tools.formatAmount(toSignOrderInfo.getAmount());
            retrievalReferenceNumber = toSignOrderInfo.getExternalId();
            AppContext.batchNo = toSignOrderInfo.getBatchNo();
            AppContext.systemTrackingNumber = toSignOrderInfo.getTraceNo();
            field55ForSign = AppContext.commonReadData(TYSign.this, "sign_f55_" + retrievalReferenceNumber);
            back.setVisibility(View.VISIBLE);
        } else {
            MobileExtraserverModel.getInstance().perfectBillQuestion(mBillObserver);
        }

        // Flag 0 calls buildData at once on the pool, with no drawn signature and no watermark.
        if (signFlag == 0) {
            AppContext.mPool.execute(new Runnable() {
                @Override
                public void run() {
                    buildData(retrievalReferenceNumber, signFlag, field55ForSign, TYSign.this, activityFlag, signPic, true);
                }
            });
        } else {
            // Flag 1 builds the identifier from the trade date without dashes followed by the
            // external ID. Other flags take it ready-made from the intent.
            if (signFlag == 0 || signFlag == 1) {
                uniqueSrc = toSignOrderInfo.getTradeDate().replace("-", "") + toSignOrderInfo.getExternalId();
            } else {
                uniqueSrc = getIntent().getStringExtra("uniqueSrc");
            }
            // BCD packs two digits per byte, so uniqueSrc needs at least 16 digits or arraycopy
            // throws. Bytes 0–3 are XORed with bytes 4–7; for example 12 34 56 78 XOR 11 11 11 11
            // gives 03 25 47 69, eight hex characters of watermark.
            byte[] bcd = ISO8583Utile.string2Bcd(uniqueSrc);
            byte[] src = new byte[4];
            byte[] dest = new byte[4];
            System.arraycopy(bcd, 0, src, 0, 4);
            System.arraycopy(bcd, 4, dest, 0, 4);
            byte[] xorbyte = ISO8583Utile.getXorbyte(src, dest, 4);
            String waterMarkText = ISO8583Utile.bytesToHexString(xorbyte);//标识符经过异或操作得到的水印字符串
            elecSign.setWaterMarkText(waterMarkText);
        }
    }

    /**
     * The checks run in order: something drawn, watermark passed, at least 6 strokes (5 is
     * rejected), network available. If the terminal is not linked, it only starts a connection,
     * and the user must press confirm again.
     */
    private void btnClick() {
        if (!elecSign.isSigned()) {
            Tools.showNotify(TYSign.this, getString(R.string.sign_tips));
        } else if (!elecSign.isViaWaterMask()) {
            Tools.showNotify(TYSign.this, getString(R.string.resign_tips));
        } else if (elecSign.getStrokeCount() < 6) {
            Tools.showNotify(TYSign.this, getString(R.string.stroke_limit));
        } else if (!Tools.isNetAvail(this)) {
            Tools.toastNoNetWork(this);
        } else {// 签名操作
            DeviceInfo2 info = AppContext.getDevizeInfo(AppContext.getCurrDevizeType(), ConnectType.BLUETOOTH);
            if (!Tools.checkBtLink(DeviceType.TY)) {
                TyTools tools = new TyTools(this, info);
                tools.connect(true, 200);
            } else {
                loadingDialog = new DialogLoading(this, "TWO");
                mCircleProgressBar = loadingDialog.mCircleProgressBar;
                // Reset before the spinner starts, because a 101 left by an earlier failure would
                // make the loop exit at once.
                current = 0;
                AppContext.mPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Spins the progress ring from 1 to 99 and wraps back to 0, so it never
                        // finishes by itself. It exits after case 1 sets current to 100 and the
                        // next increment passes 100, or when a failure case sets it above 100.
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

                AppContext.mPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Runs in parallel with the spinner. A capture failure posts
                            // NO_SIGNAGUTER, which stops the spinner and asks for a new signature.
                            takeScreenShot();
                        } catch (Exception e) {
                            A.e("sign err:", e);
                            Tools.dataCount(TYSign.this, "sign_fail_0208", "F6#", e.getMessage());
                            HandlerUtils.sendMessage(handler, NO_SIGNAGUTER, getString(R.string.sign_failed, "F6"));
                        }
                    }
                });
            }
        }

    }

    /**
     * On success the picture is kept in signPic, so signTimeOutException can resubmit it without a
     * new capture. This path passes true as buildData's last argument, and the timeout path passes
     * false.
     */
    public void takeScreenShot() throws Exception {
        takeScreenShot(this, prefix, uMengValue, elecSign, TAG, AppContext.event_machines_ty633_id, new GetSignaturePictureCallback() {
            @Override
            public void onSuccess(byte[] signaturePicture) {
                signPic = signaturePicture;
                buildData(retrievalReferenceNumber, signFlag, field55ForSign, TYSign.this, activityFlag, signPic, true);
            }
        });
    }

    /**
     * Volume keys are swallowed. Back leaves only for flags 0 and 1, going to the trade list; for
     * other flags it is consumed and does nothing.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (signFlag == 0 || signFlag == 1) {
                Intent intent = new Intent(TYSign.this, UITradeManageActivity.class);
                startActivity(intent);
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Confirm stays disabled until the next drag on the canvas enables it again.
            case R.id.clear:
                elecSign.clearCanvas();
                findViewById(R.id.sign_sure).setEnabled(false);
                break;
            case R.id.sign_sure:
                btnClick();
                break;
            case R.id.tv_header_left_btn:
                if (signFlag == 0 || signFlag == 1) {
                    Intent intent = new Intent(TYSign.this, UITradeManageActivity.class);
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }

    /**
     * Delivered on the main thread. Codes -100 and -2 also mark initialisation as failed, and each
     * failure text ends with the string carried in msg.obj.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Message msg) {
        String str = AppContext.getUserDevizeType();
        int size = 0;
        if (!TextUtils.isEmpty(str)) {
            size = str.split(",").length;
        }
        switch (msg.what) {
            case -100://初始化调用失败
                AppContext.setInitSuccess(TYSign.this, false);
                Tools.showFailed(TYSign.this, getString(R.string.ui_trademanage_initfailed) + (String) msg.obj);
                break;
            case -300://建立连接失败
                Tools.showFailed(TYSign.this, getString(R.string.ui_trademanage_openfailed) + (String) msg.obj);
                break;
            case 100://连接成功
                Tools.showSuc(TYSign.this);
                break;
            case -2://签名失败
                AppContext.setInitSuccess(TYSign.this, false);
                Tools.showFailed(TYSign.this, getString(R.string.ui_trademanage_signfailed) + (String) msg.obj);
                break;
            case 818://devize not found
                Tools.showFailed(TYSign.this, getString(R.string.ui_trademanage_connectfailed) + (String) msg.obj);
                break;
        }
    }

    /**
     * Appends 16 hex zeros (8 zero bytes) to the source and asks the terminal for a MAC on the
     * pool. The calling thread blocks, polling every 200 ms for up to 101 rounds (about 20 s),
     * until oldMac is non-null and differs from mac. On timeout it returns the previous mac.
     */
    @Override
    public String generateMacWithPos(final String macXORSource) {
        AppContext.mPool.execute(new Runnable() {
            @Override
            public void run() {
                AppContext.lfMposApi.TYMposCalculateMac(Tools.hexString2ByteArray((macXORSource + "0000000000000000")), new CalcMacListener() {
                    @Override
                    public void onError(int i, String s) {
                        // Gathers code, source, message, time and customer number into one string
                        // for logging, then posts SIGN_FAILED. The polling loop still runs until
                        // its limit.
                        uMengValue = prefix + "计算mac失败" + i + "," + macXORSource + "," + s + "," + new Date().toString() + uMengValue + AppContext.getCustomerNo();
                        DataPointUtil.errorDataStep(TYSign.this, TAG, uMengValue, AppContext.event_machines_step_4_id, AppContext.event_count_mac_error_id, AppContext.event_machines_ty633_id);
                        Tools.dataCount(TYSign.this, "sign_fail_0208", "计算mac失败", uMengValue);
                        HandlerUtils.sendMessage(handler, SIGN_FAILED, uMengValue);
                    }

                    @Override
                    public void onCalcMacSucc(byte[] bytes) {
                        try {
                            // The terminal's MAC bytes are read as ASCII text; setting oldMac is
                            // what releases the polling loop.
                            oldMac = new String(bytes, "US-ASCII");
                        } catch (UnsupportedEncodingException e) {
                        }
                    }
                });
            }
        });
        int count = 0;
        while (count <= 100) {
            try {
                Thread.sleep(200);
                if (oldMac != null && !oldMac.equals(mac)) {
                    mac = oldMac;
                    break;
                }
                count++;
            } catch (InterruptedException e) {
                // An interrupt retries the sleep without counting, so repeated interrupts extend
                // the wait.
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
        // Drops the handler as the activity ends.
        handler = null;
        super.finish();
    }

    /**
     * Enables confirm on the first drag. It returns false, so ElecSignNew still gets the event and
     * draws the stroke.
     */
    private class MyOnTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                findViewById(R.id.sign_sure).setEnabled(true);
            }
            return false;
        }
    }

    @Override
    public void signSuccess() {
        HandlerUtils.sendMessage(handler, SIGN_SUCCESS);
    }

    @Override
    public void signFailed(String errorInfo) {
        HandlerUtils.sendMessage(handler, SIGN_FAILED, errorInfo);
    }

    /**
     * Resubmits on an IO thread with the same reference, field 55 and signPic, passing false as
     * the last argument. No new signature is captured.
     */
    @Override
    public void signTimeOutException() {
        ThreadUtil.runOnIoThread(new Action0() {
            @Override
            public void call() {
                buildData(retrievalReferenceNumber, signFlag, field55ForSign, TYSign.this, activityFlag, signPic, false);
            }
        });
    }
}

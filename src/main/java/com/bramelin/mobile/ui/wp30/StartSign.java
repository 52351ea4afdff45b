/*
 * Shows a signature screen for a card trade on a WP30 Bluetooth terminal: the user draws on an
 * ElecSignNew canvas, the drawing is captured, and it goes to the inherited buildData with this
 * activity as the InteractWithPos callback. setupViews reads the intent. signFlag 0 or 1 reloads a
 * stored order into AppContext globals, and flag 0 submits at once; other flags start a
 * bill-question request and draw a watermark built from a unique source string. Confirming starts
 * a progress-loop thread and a capture thread that share the `current` field. The signSuccess and
 * signFailed callbacks post to handler, which stops the loop, closes the dialog and navigates.
 */
package com.bramelin.mobile.ui.wp30;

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
import com.dornenex.mobile.dialog.RigntsHintDialog;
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
import com.zallalin.listener.CalcMacListener;

import com.zenvito.iso8583.InteractWithPos;
import iso8583.utils.ISO8583Utile;

import java.io.UnsupportedEncodingException;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action0;

public class StartSign extends BaseSign implements View.OnClickListener, InteractWithPos {

    /**
     * Label passed to the data-count calls made on MAC errors and signing failures.
     */
    private static String TAG = "trading_err_sd";
    /**
     * Put in front of the uMengValue error text and passed into takeScreenShot.
     */
    private String prefix = "sd_";
    /**
     * Built on the first SIGN_FAILED, then reused for later failures.
     */
    private RigntsHintDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.elec_sign_new);
        Tools.figureCount(this, "load_trade_sign");
        // Must come after setContentView, because setupViews looks up views in that layout.
        setupViews();
    }

    /**
     * 获取界面控件
     */
    private void setupViews() {
        ((TextView) findViewById(R.id.amount)).setText(AppContext.amountForShow);
        ((TextView) findViewById(R.id.customer_name_090)).setText(AppContext.getCustomerName());
        findViewById(R.id.clear).setOnClickListener(this);
        findViewById(R.id.sign_sure).setOnClickListener(this);
        this.elecSign = (ElecSignNew) findViewById(R.id.es_canvas_02);
        TextView leftBtn = (TextView) findViewById(R.id.tv_header_left_btn);
        // Hidden unless the re-sign branch below shows it again.
        leftBtn.setVisibility(View.GONE);
        leftBtn.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_header_title)).setText("电子签名");
        // Confirm stays disabled until MyOnTouchListener sees a move on the canvas.
        findViewById(R.id.sign_sure).setEnabled(false);
        elecSign.setOnTouchListener(new MyOnTouchListener());
        Intent from = getIntent();
        this.retrievalReferenceNumber = from.getStringExtra("retrievalReferenceNumber");
        this.activityFlag = from.getStringExtra("activity_flag");
        // A missing extra defaults to 2, which takes the new-trade branch in both checks below.
        signFlag = from.getIntExtra("signFlag", 2);
        cardType = from.getStringExtra("ICFlag");
        currentBusinessType = getIntent().getIntExtra("businessType", AppConfig.BUSINESS_TYPE_PURCHASE);
        // Re-sign path: the toSignOrderInfo extra must be present, or the next line throws
        // NullPointerException. Its values overwrite the AppContext globals left by any earlier
        // trade.
        if (signFlag == 0 || signFlag == 1) {
            toSignOrderInfo = (TradeItemBean) from.getSerializableExtra("toSignOrderInfo");
            ((TextView) findViewById(R.id.amount)).setText(toSignOrderInfo.getAmount());
            AppContext.debitCardNoField2 = toSignOrderInfo.getRealCardNo();
            AppContext.amountForShow = toSignOrderInfo.getAmount();
            AppContext.amount = Tools.formatAmount(toSignOrderInfo.getAmount());
            this.retrievalReferenceNumber = toSignOrderInfo.getExternalId();
            AppContext.batchNo = toSignOrderInfo.getBatchNo();
            AppContext.systemTrackingNumber = toSignOrderInfo.getTraceNo();
            // Field 55 data is read back under the key "sign_f55_" plus the reference number;
            // reference 123456 reads "sign_f55_123456".
            this.field55ForSign = AppContext.commonReadData(this, "sign_f55_" + retrievalReferenceNumber);
            leftBtn.setVisibility(View.VISIBLE);
        } else {
            // The reply goes to mBillObserver, and COLSE_DIALOG uses what it stores.
            MobileExtraserverModel.getInstance().perfectBillQuestion(mBillObserver);
        }

        // Flag 0 submits on a pool thread straight away, with no watermark and no drawing step,
        // and passes whatever signPic holds now. Other flags wait for the user to confirm.
        if (signFlag == 0) {
            AppContext.mPool.execute(new Runnable() {
                @Override
                public void run() {
                    buildData(retrievalReferenceNumber, signFlag, field55ForSign, StartSign.this,
                            activityFlag, signPic, true);
                }
            });
        } else {
            // This else only runs when signFlag is not 0, so this test is true only for flag 1.
            if (signFlag == 0 || signFlag == 1) {
                // Dashes are stripped from the trade date, and the external id is appended.
                uniqueSrc = toSignOrderInfo.getTradeDate().replace("-", "") + toSignOrderInfo.getExternalId();
            } else {
                uniqueSrc = getIntent().getStringExtra("uniqueSrc");
            }
            // Watermark: XOR of the first and second 4 BCD bytes of the unique source
            byte[] answer = ISO8583Utile.string2Bcd(uniqueSrc);
            byte[] s1 = new byte[4];
            byte[] s2 = new byte[4];
            System.arraycopy(answer, 0, s1, 0, 4);
            System.arraycopy(answer, 4, s2, 0, 4);
            byte[] s = ISO8583Utile.getXorbyte(s1, s2, s1.length);
            // The four XOR bytes become hex text shown as the canvas watermark; btnClick later
            // checks isViaWaterMask before it accepts a signature.
            String t = ISO8583Utile.bytesToHexString(s);
            elecSign.setWaterMarkText(t);
        }
    }

    /**
     * Only return code "0000" stores the bean. Any other code leaves mPerfectBillBean as it was,
     * and if it is still null, success goes to UITradeSuccess.
     */
    private SimpleObserver<JSONEntity<PerfectBillBean>> mBillObserver = new SimpleObserver<JSONEntity<PerfectBillBean>>() {
        @Override
        public void onParse(JSONEntity<PerfectBillBean> jsonEntity) {
            if ("0000".equals(jsonEntity.getReturnCode())) {
                mPerfectBillBean = jsonEntity.getObject();
            }
        }
    };

    /**
     * Checks run in this order: signed, watermark, stroke count, network, Bluetooth link. The
     * first failure shows its message and stops this click.
     */
    private void btnClick() {
        if (!elecSign.isSigned()) {
            Tools.showNotify(this, getString(R.string.sign_tips));
            return;
        }
        if (!this.elecSign.isViaWaterMask()) {
            Tools.showNotify(this, getString(R.string.resign_tips));
            return;
        }
        // Five strokes are rejected and six pass.
        if (elecSign.getStrokeCount()<6) {
            Tools.showNotify(this, getString(R.string.stroke_limit));
            return;
        }
        if (!Tools.isNetAvail(this)) {
            Tools.toastNoNetWork(this);
            return;
        }
        DeviceInfo2 devizeInfo = AppContext.getDevizeInfo(AppContext.getCurrDevizeType(), ConnectType.BLUETOOTH);
        // When the WP30 link is down, this click only starts a StartTools connection and returns
        // without submitting.
        if (!Tools.checkBtLink(DeviceType.WP30)) {
            StartTools startTools = new StartTools(this, devizeInfo);
            startTools.connect(true, 200);
            return;
        }
        // Reset before the loop thread starts; the handler sets it to 100 or 101 from the main
        // thread to end the loop.
        current = 0;
        loadingDialog = new DialogLoading(this, "TWO");
        mCircleProgressBar = loadingDialog.mCircleProgressBar;
        AppContext.mPool.execute(new Runnable() {
            @Override
            public void run() {
                // The progress value wraps from 99 back to 0, so the spinner loops until the
                // success message sets current to 100, after which the next increment takes it to
                // 101, or a failure message sets it to 101. Either ends this thread.
                while (current <= 100) {
                    // For example 98 becomes 99, and on the next pass 99 resets to 0 and becomes
                    // 1, so the bar cycles without finishing.
                    if (current == 99) {
                        current = 0;
                    }
                    current++;
                    mCircleProgressBar.setProgress(current);
                    // delay sets the pace of each progress step.
                    delay();
                }
            }
        });
        AppContext.mPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any exception from the capture becomes a NO_SIGNAGUTER message with code F6,
                    // which stops the progress loop and asks the user to sign.
                    takeScreenShot();
                } catch (Exception e) {
                    A.e("sign err:", e);
                    Tools.dataCount(StartSign.this, "sign_fail_0208", "F6#", e.getMessage());
                    HandlerUtils.sendMessage(handler, NO_SIGNAGUTER, getString(R.string.sign_failed, "F6"));
                }
            }
        });
    }

    /**
     * Passes the canvas and error labels to the inherited capture. On success, the callback stores
     * the bytes and calls buildData on whichever thread invokes it.
     */
    public void takeScreenShot() throws Exception {
        takeScreenShot(this, prefix, uMengValue, elecSign, TAG, AppContext.event_machines_wp30_id,
                new GetSignaturePictureCallback() {
                    @Override
                    public void onSuccess(byte[] signpic) {
                        // Kept in a field so signTimeOutException can send the same picture again.
                        signPic = signpic;
                        buildData(retrievalReferenceNumber, signFlag,
                                field55ForSign, StartSign.this, activityFlag, signPic, true);
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys are consumed. Back leaves to UITradeManageActivity only for signFlag 0 or 1;
        // otherwise it is swallowed, so a new trade cannot leave this screen by back.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {//  按下音量下键
            // Do nothing
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {//  按下音量上键
            // Do nothing
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {//  按下返回键
            if (signFlag == 0 || signFlag == 1) {
                Intent intent = new Intent(this, UITradeManageActivity.class);
                startActivity(intent);
                finish();
                return true;
            } else {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear:
                // Clearing disables confirm again until a new stroke moves on the canvas.
                elecSign.clearCanvas();
                findViewById(R.id.sign_sure).setEnabled(false);
                break;

            case R.id.sign_sure:
                btnClick();
                break;

            case R.id.tv_header_left_btn:
                // The button is only visible for these flags, since setupViews shows it in that
                // branch alone.
                if (signFlag == 0 || signFlag == 1) {
                    Intent intent = new Intent(this, UITradeManageActivity.class);
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }

    private class MyOnTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning false lets the canvas still handle the event and draw the stroke.
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                findViewById(R.id.sign_sure).setEnabled(true);
            }
            return false;
        }
    }

    /**
     * Runs on the main thread and maps message codes to toasts; -100 and -2 also mark
     * initialisation as failed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Message msg) {
        String devices = AppContext.getUserDevizeType();
        int deviceLength = 0;
        if (!TextUtils.isEmpty(devices)) {
            String[] deviceslList = devices.split(",");
            deviceLength = deviceslList.length;
        }
        switch (msg.what) {

            case 100:
                Tools.showSuc(this);
                break;

            case -100:
                AppContext.setInitSuccess(this, false);
                String get = (String) msg.obj;
                Tools.showFailed(this, getString(R.string.ui_trademanage_initfailed) + get);
                break;

            case -300:
                String get1 = (String) msg.obj;
                Tools.showFailed(this, getString(R.string.ui_trademanage_openfailed) + get1);
                break;

            case 818:
                String get818 = (String) msg.obj;
                Tools.showFailed(this, getString(R.string.ui_trademanage_connectfailed) + get818);
                break;

            case -2:
                AppContext.setInitSuccess(this, false);
                String get2 = (String) msg.obj;
                Tools.showFailed(this, getString(R.string.ui_trademanage_signfailed) + get2);
                break;
        }
    }

    @Override
    public String generateMacWithPos(String macXORSource) {
        AppContext.mPool.execute(new Runnable() {
            @Override
            public void run() {
                // Eight zero bytes, written as 16 hex zeros, are appended to the XOR source before
                // it is converted to bytes.
                AppContext.mStartCtroller.MposWP30calculateMac(Tools.hexString2ByteArray(macXORSource + "0000000000000000"), new CalcMacListener() {
                    @Override
                    public void onCalcMacSucc(byte[] bytes) {
                        try {
                            // Written on the device callback and read by the polling loop below.
                            oldMac = new String(bytes, "US-ASCII");
                        } catch (UnsupportedEncodingException e) {

                        }
                    }

                    @Override
                    public void onError(int i, String s) {
                        // Each failure adds to uMengValue, so the reported text grows across
                        // failures.
                        uMengValue = prefix + "计算mac失败" + i + s + "  " + uMengValue + AppContext.getCustomerNo();
                        Tools.dataCount(
                                StartSign.this,
                                AppContext.event_get_mac_err_id,
                                AppContext.event_count_mac_error_id,
                                AppContext.event_machines_step_4_id,
                                AppContext.event_machines_K205_id, TAG, uMengValue);
                    }
                });
            }
        });
        // Poll until the device returns a new MAC
        int num = 0;
        while (num <= 100) {
            try {
                Thread.sleep(200);
                // A result equal to the last MAC counts as not ready, so two identical MACs in a
                // row wait out the full timeout.
                if (oldMac != null && !oldMac.equals(mac)) {
                    mac = oldMac;
                    break;
                }
            } catch (InterruptedException e) {
                // An interrupt skips num++, so interrupted waits do not count toward the 101-poll
                // limit.
                continue;
            }
            num++;
        }
        return mac;
    }

    /**
     * All results from the worker threads come through here, so the UI and navigation work runs on
     * the thread that built this handler.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Any result, success or failure, sets this order-refresh flag.
            AppContext.updateOrders = true;
            Intent intent = new Intent();
            switch (msg.what) {
                case SIGN_FAILED:
                    if (loadingDialog != null) {
                        loadingDialog.closeDialog();
                    }
                    // Above 100 ends the progress loop thread.
                    current = 101;
                    if (currentBusinessType == AppConfig.BUSINESS_TYPE_RZ) {
                        // For RZ business the temp file is deleted with true, and the flow goes
                        // on: to UICreditOCR for magnetic cards, otherwise to UIRzInfoActivity.
                        deleteTempFile(true, retrievalReferenceNumber);
                        Tools.showNotify("签名失败，请稍后补签");
                        if ("MAGNETIC_CARD".equals(cardType)) {
                            intent.setClass(StartSign.this, UICreditOCR.class);
                        } else {
                            intent.setClass(StartSign.this, UIRzInfoActivity.class);
                        }
                        intent.putExtra("from", 0);
                        intent.putExtra("ICFlag", cardType);
                        intent.putExtra("no", AppContext.debitCardNoField2);
                        startActivity(intent);
                        finish();
                    } else {
                        deleteTempFile(false, retrievalReferenceNumber);
                        String res = (String) msg.obj;
                        if (res == null) {
                            res = "";
                        } else {
                            res = res.toLowerCase();
                        }
                        DataPointUtil.dataCount(StartSign.this, "sign_fail_0208", TAG, res);
                        String textContent = getString(R.string.sign_failed_dia);
                        // A message such as "Connection Reset" becomes "connection reset", which
                        // contains "reset" and "conn", so the timeout text is shown.
                        if (!TextUtils.isEmpty(res) && (res.contains("timed") || res.contains("reset") || res.contains("conn") || res.contains("failed"))) {
                            textContent = getResources().getString(R.string.sign_failed_time_out);
                        }
                        // Because the dialog is built once, a later failure shows the text chosen
                        // for the first one.
                        if (dialog == null) {
                            dialog = new RigntsHintDialog(StartSign.this, "EIGHT",
                                    textContent, "", new RigntsHintDialog.CancelCallback() {
                                @Override
                                public void handleCancel() {
                                    dialog.dismiss();
                                }
                            });
                        }
                        dialog.show();
                    }
                    break;

                case NO_SIGNAGUTER:
                    if (loadingDialog != null) {
                        loadingDialog.closeDialog();
                    }
                    current = 101;
                    Tools.showNotify(StartSign.this, getString(R.string.plz_sign));
                    break;

                case SIGN_SUCCESS:
                    // If mCircleProgressBar is still null, for example in an auto-submit without a
                    // confirm click, this message changes nothing and no navigation follows.
                    if (mCircleProgressBar != null) {
                        // The loop's next increment makes it 101 and the loop ends. The draw-hook
                        // callback then posts COLSE_DIALOG once the tick animation is drawn.
                        current = 100;
                        loadingDialog.mWaitcontent.setText("签名成功");
                        mCircleProgressBar.setDrawHookCallBack(() -> HandlerUtils.sendMessage(handler, COLSE_DIALOG));
                    }
                    break;

                case COLSE_DIALOG:
                    if (loadingDialog != null) {
                        loadingDialog.closeDialog();
                    }
                    // The unsigned count is lowered by one but never below zero.
                    int count2 = AppContext.getUnSignCount();
                    if (count2 > 0) {
                        count2 = count2 - 1;
                        AppContext.setUnSignCount(count2);
                    }
                    if (currentBusinessType == AppConfig.BUSINESS_TYPE_RZ) {
                        if ("MAGNETIC_CARD".equals(cardType)) {
                            intent.setClass(StartSign.this, UICreditOCR.class);
                        } else {
                            intent.setClass(StartSign.this, UIRzInfoActivity.class);
                        }
                        intent.putExtra("from", 0);
                        intent.putExtra("ICFlag", cardType);
                        intent.putExtra("no", AppContext.debitCardNoField2);
                        startActivity(intent);
                        finish();
                    } else {
                        deleteTempFile(true, retrievalReferenceNumber);

                        // When isShow is "Y", the app opens the bill screen and breaks out without
                        // finish(), so this activity stays in the back stack.
                        if (mPerfectBillBean != null) {
                            if ("Y".equals(mPerfectBillBean.getIsShow())) {
                                Tools.startTradingActivity(StartSign.this, mPerfectBillBean);
                                break;
                            }
                        }

                        intent.setClass(StartSign.this, UITradeSuccess.class);
                        intent.putExtra("fromSign", "Y");
                        // Forwards any reSignKey extra, which may be null.
                        intent.putExtra("fromReSign", getIntent().getStringExtra("reSignKey"));
                        startActivity(intent);
                        finish();
                    }
                    break;
            }
            return true;
        }
    });

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void finish() {
        System.gc();
        // After finish, messages posted by the callbacks hand a null handler to HandlerUtils.
        handler = null;
        super.finish();
    }

    @Override
    public void signSuccess() {
        // May be called from a worker thread; posting to handler moves the UI work onto handler's
        // thread.
        HandlerUtils.sendMessage(handler, SIGN_SUCCESS);
    }

    @Override
    public void signFailed(String message) {
        HandlerUtils.sendMessage(handler, SIGN_FAILED, message);
    }

    @Override
    public void signTimeOutException() {
        // Submits again on an IO thread with the saved signPic, passing false as the last flag
        // where the other calls pass true.
        ThreadUtil.runOnIoThread(new Action0() {
            @Override
            public void call() {
                buildData(retrievalReferenceNumber, signFlag, field55ForSign, StartSign.this, activityFlag, signPic, false);
            }
        });
    }
}

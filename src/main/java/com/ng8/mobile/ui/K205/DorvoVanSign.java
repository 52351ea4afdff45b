/*
 * Captures a handwritten signature for a card payment on a K205 reader and submits it through
 * BaseSign.buildData. setupViews reads the intent: signFlag 0 and 1 reload a stored order into
 * AppPreferences, signFlag 0 submits at once on an I/O thread, and other flags draw an XOR-derived
 * watermark on the canvas. A tap on sign_sure runs btnClick, which checks the drawing and the
 * device, starts a spinning progress loop and takes a screenshot; the screenshot callback calls
 * buildData. Results come back through signSuccess, signFailed and signTimeOutException and are
 * posted to handler, whose cases close the dialog and choose the next screen. progressGen and
 * current are shared between the main thread and the progress loop.
 */
package com.ng8.mobile.ui.K205;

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
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.base.sign.BaseSign;
import com.ng8.mobile.model.ApiRepository;
import com.ng8.mobile.ui.CreditLife.traderesult.UICreditLifeTradeResult;
import com.ng8.mobile.ui.memberconsume.UIMemberTradeSuccess;
import com.ng8.mobile.ui.tie.element.UIRzInfoActivity;
import com.ng8.mobile.ui.tie.ocr.UICreditOCR;
import com.ng8.mobile.ui.tradesuccess.UITradeSuccess;
import com.ng8.mobile.ui.uimine.UITradeManageActivity;
import com.ng8.mobile.utils.device.ConnectType;
import com.ng8.mobile.utils.device.DeviceInfo2;
import com.ng8.mobile.utils.device.DeviceType;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.mobile.utils.EventReporter;
import com.ng8.mobile.widget.CircleProgressBar;
import com.ng8.mobile.widget.DialogLoading;
import com.ng8.mobile.widget.ElecSignNew;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.PerfectBillBean;
import com.ng8.okhttp.responseBean.TradeItemBean;
import com.ng8.okhttp.retrofit.SimpleObserver;

import com.dorvovan.lflib.callback.CalcMacListener;

import iso8583.MacGenerator;
import iso8583.utils.ISO8583Utile;

import java.io.UnsupportedEncodingException;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action0;

public class DorvoVanSign extends BaseSign implements View.OnClickListener, MacGenerator {

    /**
     * Event tag passed to the failure reports from takeScreenShot and the MAC error path.
     */
    static String TAG = "trading_err_205";
    /**
     * Passed to takeScreenShot and put in front of uMengValue when MAC calculation fails.
     */
    String prefix = "k205";
    /**
     * Generation counter for the progress loop: btnClick increments and captures it, and handler
     * cases -1 and -2 increment it so the running loop sees a mismatch and exits; volatile because
     * the loop reads it on an executor thread.
     */
    private volatile int progressGen = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.elec_sign_new);
        CommonUtils.reportStatus(this, "load_trade_sign");
        // Runs after setContentView because every findViewById call in it needs the inflated
        // layout.
        setupViews();
    }

    private void setupViews() {
        TextView tvTips = findViewById(R.id.amount);
        // Shows the amount cached in AppPreferences; for signFlag 0 and 1 it is replaced by the
        // stored order's amount below.
        tvTips.setText(AppPreferences.amountForShow);
        tvTips = findViewById(R.id.customer_name_090);
        tvTips.setText(AppPreferences.getCustomerTerminalNo());
        findViewById(R.id.clear).setOnClickListener(this);
        findViewById(R.id.sign_sure).setOnClickListener(this);
        elecSign = findViewById(R.id.es_canvas_02);

        TextView viewById = findViewById(R.id.tv_header_left_btn);
        // The back button stays hidden unless a stored order is being re-signed, which makes it
        // visible further down.
        viewById.setVisibility(View.GONE);
        viewById.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_header_title)).setText("电子签名");
        // Stays disabled until SignTouchListener sees a finger move on the canvas.
        findViewById(R.id.sign_sure).setEnabled(false);
        elecSign.setOnTouchListener(new SignTouchListener());
        Intent intent = getIntent();
        retrievalReferenceNumber = intent.getStringExtra("retrievalReferenceNumber");
        activityFlag = intent.getStringExtra("activity_flag");
        // A missing extra defaults to 2, which takes the new-trade branches; only 0 and 1 load
        // toSignOrderInfo.
        signFlag = intent.getIntExtra("signFlag", 2);
        cardType = intent.getStringExtra("ICFlag");
        // Defaults to 21; the value 92 sends both success and failure to the OCR or info screens
        // in handler.
        currentBusinessType = getIntent().getIntExtra("businessType", 21);
        if (signFlag == 0 || signFlag == 1) {
            // Must be present for signFlag 0 and 1, since getAmount and the other getters are
            // called on it without a check.
            toSignOrderInfo = (TradeItemBean) intent.getSerializableExtra("toSignOrderInfo");
            ((TextView) findViewById(R.id.amount)).setText(toSignOrderInfo.getAmount());
            // Overwrites the shared AppPreferences trade fields with this order's values so that
            // buildData works on the order being re-signed.
            AppPreferences.debitCardNoField2 = toSignOrderInfo.getRealCardNo();
            AppPreferences.amountForShow = toSignOrderInfo.getAmount();
            AppPreferences.amount = CommonUtils.toAmountCents(toSignOrderInfo.getAmount());
            retrievalReferenceNumber = toSignOrderInfo.getExternalId();
            AppPreferences.batchNo = toSignOrderInfo.getBatchNo();
            AppPreferences.systemTrackingNumber = toSignOrderInfo.getTraceNo();
            // Reads field 55 saved under "sign_f55_" plus the reference number.
            field55ForSign = AppPreferences.getStringPref(this, "sign_f55_" + retrievalReferenceNumber);
            viewById.setVisibility(View.VISIBLE);
        } else {
            // Only new trades fetch the profile prompt; mBillObserver stores it for handler case
            // 2.
            ApiRepository.getInstance().getPerfectBillQuestion(mBillObserver);
        }
        // For signFlag 0 the data is built and sent right away with whatever signPic holds, and no
        // watermark is set.
        if (signFlag == 0) {
            AppPreferences.ioExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    buildData(retrievalReferenceNumber, signFlag, field55ForSign, DorvoVanSign.this, activityFlag, signPic, true);
                }
            });
        } else {
            if (signFlag == 0 || signFlag == 1) {
                // The trade date with dashes removed, followed by the external id, forms the hex
                // source for the watermark.
                uniqueSrc = toSignOrderInfo.getTradeDate().replace("-", "") + toSignOrderInfo.getExternalId();
            } else {
                uniqueSrc = getIntent().getStringExtra("uniqueSrc");
            }
            // Watermark text is built from the first 8 bytes of the decoded unique source
            byte[] uniqueFlag = ISO8583Utile.hexStringToByte(uniqueSrc);
            // Needs at least 8 decoded bytes, or arraycopy throws IndexOutOfBoundsException.
            byte[] midline = new byte[4];
            byte[] right = new byte[4];
            System.arraycopy(uniqueFlag, 0, midline, 0, 4);
            System.arraycopy(uniqueFlag, 4, right, 0, 4);
            // The two 4-byte halves are XORed, giving 8 hex characters; for example 01 02 03 04
            // XOR 10 20 30 40 gives 11 22 33 44, shown as "11223344".
            String max = ISO8583Utile.bytesToHexString(ISO8583Utile.getXorbyte(midline, right, 4));
            elecSign.setWaterMarkText(max);
        }
    }

    /**
     * EventBus subscriber delivered on the main thread, reacting to card reader status codes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Message message) {
        String deviceList = AppPreferences.getDeviceList();
        if (!TextUtils.isEmpty(deviceList)) {
            int length = deviceList.split(",").length;
        }
        // Codes -300, -100, -2 and 818 show a connection dialog with the device message appended;
        // -100 and -2 also mark the device as disconnected, and 100 is handed to
        // CommonUtils.handleDeviceReady.
        switch (message.what) {
            case -300: {
                String obj = (String) message.obj;
                CommonUtils.showConnectDialogWithMessage(this, getString(R.string.ui_trademanage_openfailed) + obj);
                break;
            }
            case -100: {
                AppPreferences.setDeviceConnected(this, false);
                String obj = (String) message.obj;
                CommonUtils.showConnectDialogWithMessage(this, getString(R.string.ui_trademanage_initfailed) + obj);
                break;
            }
            case -2: {
                AppPreferences.setDeviceConnected(this, false);
                String obj = (String) message.obj;
                CommonUtils.showConnectDialogWithMessage(this, getString(R.string.ui_trademanage_signfailed) + obj);
                break;
            }
            case 100:
                CommonUtils.handleDeviceReady(this);
                break;
            case 818: {
                String obj = (String) message.obj;
                CommonUtils.showConnectDialogWithMessage(this, getString(R.string.ui_trademanage_connectfailed) + obj);
                break;
            }
            default:
                break;
        }
    }

    /**
     * The checks run in order, and each one that fails shows its notice and ends the tap before
     * any dialog or thread is started.
     */
    private void btnClick() {
        if (!elecSign.isSigned()) {
            CommonUtils.showNotify(this, getString(R.string.sign_tips));
            return;
        }
        if (!elecSign.isViaWaterMask()) {
            CommonUtils.showNotify(this, getString(R.string.resign_tips));
            return;
        }
        // Five strokes or fewer are rejected; six is the minimum accepted.
        if (elecSign.getStrokeCount() < 6) {
            CommonUtils.showNotify(this, getString(R.string.stroke_limit));
            return;
        }
        if (!CommonUtils.isNetworkConnected(this)) {
            CommonUtils.showNetworkNotConnected(this);
            return;
        }
        DeviceInfo2 deviceInfo = AppPreferences.createDeviceInfo(AppPreferences.getDeviceAddress(), ConnectType.BLUETOOTH);
        // When the K205 is not connected, a connection attempt starts and this tap ends without
        // signing; the user has to tap again.
        if (!CommonUtils.isDeviceConnected(DeviceType.K205)) {
            new K205ConnectPresenter(this, deviceInfo).connect(true, 200);
            return;
        }
        // Kept in fields because handler cases 1, 2, -1 and -2 close or update this dialog.
        loadingDialog = new DialogLoading(this, "TWO");
        mCircleProgressBar = loadingDialog.mCircleProgressBar;
        // Keeps the progress circle spinning until the sign result sets it to 100 or a failure
        // ends this round
        current = 0;
        // Captured so the loop below can tell whether a later round or a failure has replaced it.
        final int gen = ++progressGen;
        AppPreferences.ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs until current goes past 100 or a failure (-1, -2) starts a new round. Handler
                // case 1 sets it to 100; this loop then makes one more pass, reaching 101, and
                // stops. Until then, the value wraps from 99 back to 0, so the circle keeps cycling
                // instead of filling.
                while (gen == progressGen && current <= 100) {
                    if (current == 99) {
                        current = 0;
                    }
                    current++;
                    mCircleProgressBar.setProgress(current);
                    // delay comes from BaseSign and sets the pace of each progress step.
                    delay();
                }
            }
        });
        // Screenshot and upload run as a separate task from the progress loop; any exception posts
        // -2 with the "F6" message, which stops the loop and asks for a new signature.
        AppPreferences.ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    takeScreenShot();
                } catch (Exception e) {
                    AppLog.logVerboseWithThrowable("sign err:", e);
                    CommonUtils.reportTradeEvent(DorvoVanSign.this, "sign_fail_0208", "F6#", e.getMessage());
                    HandlerUtils.sendMessage(handler, -2, getString(R.string.sign_failed, "F6"));
                }
            }
        });
    }

    /**
     * Delegates to the BaseSign overload; its callback receives the signature image bytes.
     */
    public void takeScreenShot() throws Exception {
        takeScreenShot(this, prefix, uMengValue, elecSign, TAG, AppPreferences.machinesK205, new BaseSign.SignDataCallback() {
            @Override
            public void onSignData(byte[] bytes) {
                // Stored so that signTimeOutException can resend the same picture without asking
                // for a new drawing.
                signPic = bytes;
                // The final true is the same flag used for first submissions; the timeout retry
                // passes false.
                buildData(retrievalReferenceNumber, signFlag, field55ForSign, DorvoVanSign.this, activityFlag, signPic, true);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both volume keys are consumed so they do nothing on this screen.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back always returns true here, so a new trade cannot leave by the back key; only a
            // re-sign flow goes back through reSignBack.
            if (signFlag == 0 || signFlag == 1) {
                reSignBack();
                return true;
            } else {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.clear) {
            // Clearing disables sign_sure again until a new move event is seen.
            elecSign.clearCanvas();
            findViewById(R.id.sign_sure).setEnabled(false);
        } else if (id == R.id.sign_sure) {
            btnClick();
        } else if (id == R.id.tv_header_left_btn) {
            if (signFlag == 0 || signFlag == 1) {
                reSignBack();
            }
        }
    }

    @Override
    public String generateMacWithPos(String usFormatMacData) {
        String macData = usFormatMacData + "0000000000000000";
        AppPreferences.ioExecutor.execute(() -> AppPreferences.readCardSwiper.calculateMac(
                CommonUtils.hexStringToBytes(macData), new CalcMacListener() {
                    @Override
                    public void onCalcMacSucc(byte[] bytes) {
                        try {
                            // US-ASCII is a charset every Java runtime must support, so the catch
                            // below is not reached in practice.
                            oldMac = new String(bytes, "US-ASCII");
                        } catch (UnsupportedEncodingException e) {
                        }
                    }

                    @Override
                    public void onError(int i, String s) {
                        // Each failure puts prefix, the error code and the text in front of the
                        // earlier uMengValue, so repeated errors pile up in one string.
                        uMengValue = prefix + "计算mac失败" + i + s + "  " + uMengValue;
                        CommonUtils.reportTradeEvent(DorvoVanSign.this, "sign_fail_0208", "计算mac失败", uMengValue + AppPreferences.getCustomerNo());
                        EventReporter.reportFailures(DorvoVanSign.this, TAG, uMengValue, AppPreferences.payCardStep4Tag, AppPreferences.localizedErrMsg28, AppPreferences.machinesK205);
                    }
                }));
        int wait = 0;
        while (wait <= 100) {
            try {
                Thread.sleep(200);
                if (oldMac != null) {
                    if (!oldMac.equals(mac)) {
                        mac = oldMac;
                        break;
                    }
                }
                // Counts only completed sleeps, so interruptions extend the total wait.
                wait++;
            } catch (InterruptedException e) {
                // interrupted wait does not count as an attempt
            }
        }
        return mac;
    }

    /**
     * Turns on the confirm button as soon as the user drags on the canvas.
     */
    private class SignTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                findViewById(R.id.sign_sure).setEnabled(true);
            }
            // Returning false leaves the event to the canvas view, which still draws the stroke.
            return false;
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every result, success or failure, marks the order list for refresh.
            AppPreferences.updateOrders = true;
            Intent intent = new Intent();
            switch (msg.what) {
                case -2:
                    // Ends the current progress loop before the dialog closes.
                    progressGen++;
                    if (loadingDialog != null) {
                        loadingDialog.closeDialog();
                    }
                    CommonUtils.showNotify(DorvoVanSign.this, getString(R.string.plz_sign));
                    break;
                case -1:
                    progressGen++;
                    if (loadingDialog != null) {
                        loadingDialog.closeDialog();
                    }
                    // For business type 92 a failure does not block the flow: the temp data is
                    // dropped and the user moves on to the OCR screen for magnetic cards or the
                    // info screen otherwise.
                    if (currentBusinessType == 92) {
                        deleteTempFile(true, retrievalReferenceNumber);
                        CommonUtils.showNotify("签名失败，请稍后补签");
                        if ("MAGNETIC_CARD".equals(cardType)) {
                            intent.setClass(getBaseContext(), UICreditOCR.class);
                        } else {
                            intent.setClass(getBaseContext(), UIRzInfoActivity.class);
                        }
                        intent.putExtra("from", 0);
                        intent.putExtra("ICFlag", cardType);
                        intent.putExtra("no", AppPreferences.debitCardNoField2);
                        startActivity(intent);
                        finish();
                    } else {
                        deleteTempFile(false, retrievalReferenceNumber);
                        String errMsg = msg.obj == null ? "" : (String) msg.obj;
                        EventReporter.reportEvent(DorvoVanSign.this, "sign_fail_0208", TAG, errMsg);
                        String signFailed = getString(R.string.sign_failed_dia);
                        // A message containing "timed", "reset", "conn" or "failed" switches the
                        // dialog text to the timeout version; a null or empty message keeps the
                        // generic text.
                        if (!TextUtils.isEmpty(errMsg) && (errMsg.contains("timed") || errMsg.contains("reset") || errMsg.contains("conn") || errMsg.contains("failed"))) {
                            signFailed = getResources().getString(R.string.sign_failed_time_out);
                        }
                        HintDialog dialog = new HintDialog.Builder(DorvoVanSign.this)
                                .setTitle(getString(R.string.sign_failed_title))
                                .setContent(signFailed)
                                .setNegativeButton(getString(R.string.sign_wait_a_moment), (dialog1, which) -> onWaitClicked(dialog1, which))
                                .setPositiveButton(getString(R.string.retry), (dialog12, which) -> onRetryClicked(dialog12, which))
                                .create();
                        if (dialog != null && !dialog.isShowing())
                            dialog.show();
                    }
                    break;
                case 1:
                    // 本地显示签名成功
                    if (mCircleProgressBar != null) {
                        // When mCircleProgressBar is null, case 1 changes nothing and no case 2
                        // follows; otherwise case 2 is sent only after the tick animation ends.
                        current = 100;
                        loadingDialog.mWaitcontent.setText("签名成功");
                        mCircleProgressBar.setDrawHookCallBack(new CircleProgressBar.DrawHookCallBack() {
                            @Override
                            public void drawHookComplete() {
                                HandlerUtils.sendMessage(handler, 2);
                            }
                        });
                    }
                    break;
                case 2:
                    //签名成功关闭动画
                    if (loadingDialog != null) {
                        loadingDialog.closeDialog();
                    }
                    // Lowers the stored count of unsigned orders by one, never below zero.
                    int count = AppPreferences.getUnSignCount();
                    if (count > 0) {
                        --count;
                        AppPreferences.setUnSignCount(count);
                    }
                    if (currentBusinessType == 92) {
                        if ("MAGNETIC_CARD".equals(cardType)) {
                            intent.setClass(getBaseContext(), UICreditOCR.class);
                        } else {
                            intent.setClass(getBaseContext(), UIRzInfoActivity.class);
                        }
                        intent.putExtra("from", 0);
                        intent.putExtra("ICFlag", cardType);
                        intent.putExtra("no", AppPreferences.debitCardNoField2);
                        startActivity(intent);
                        finish();
                    } else {
                        // These checks run in order: TRADEAUTH and isFromVip return before the
                        // temp data is deleted, the profile dialog returns without finishing this
                        // screen, memberResign just closes it, and everything else opens the trade
                        // success screen.
                        if ("TRADEAUTH".equals(AppPrefs.getInstance().getStartType())) {
                            intent.setClass(DorvoVanSign.this, UIMemberTradeSuccess.class);
                            startActivity(intent);
                            finish();
                            return;
                        }
                        if (isFromVip) {
                            intent.setClass(DorvoVanSign.this, UICreditLifeTradeResult.class);
                            intent.putExtra("traderesult", true);
                            intent.putExtra("reason", "");
                            startActivity(intent);
                            finish();
                            return;
                        }
                        // 删除临时存放信息
                        deleteTempFile(true, retrievalReferenceNumber);
                        // Shown only when the fetched bean exists and its isShow value is "Y".
                        if (mPerfectBillBean != null && "Y".equals(mPerfectBillBean.getIsShow())) {
                            CommonUtils.showPerfectBillDialog(DorvoVanSign.this, mPerfectBillBean);
                            return;
                        }
                        if ("memberResign".equals(from)) {
                            finish();
                            return;
                        }
                        intent.setClass(DorvoVanSign.this, UITradeSuccess.class);
                        intent.putExtra("fromSign", "Y");
                        intent.putExtra("from", "pos");
                        // Passes on the reSignKey extra this screen was started with.
                        intent.putExtra("fromReSign", getIntent().getStringExtra("reSignKey"));
                        intent.putExtra("businessType", currentBusinessType);
                        startActivity(intent);
                        finish();
                    }
                    break;
                default:
                    break;
            }
        }

        private void onWaitClicked(DialogInterface dialog1, int which) {
            dialog1.dismiss();
            // Waiting gives up this attempt and leaves through reSignBack.
            reSignBack();
        }

        private void onRetryClicked(DialogInterface dialog12, int which) {
            dialog12.dismiss();
            // Retry resets the stroke count and canvas so the six-stroke check in btnClick starts
            // from zero.
            elecSign.setStrokeCount(0);
            elecSign.clearCanvas();
            findViewById(R.id.sign_sure).setEnabled(false);
        }
    };

    /**
     * 完善资料弹窗信息获取
     */
    private SimpleObserver<JSONEntity<PerfectBillBean>> mBillObserver = new SimpleObserver<JSONEntity<PerfectBillBean>>() {
        @Override
        public void onParse(JSONEntity<PerfectBillBean> jsonEntity) {
            handleBillResponse(jsonEntity);
        }

        // A bean is stored only for return code "0000"; any other code leaves mPerfectBillBean as
        // it was.
        public void handleBillResponse(JSONEntity<PerfectBillBean> jsonEntity) {
            if ("0000".equals(jsonEntity.getReturnCode())) {
                mPerfectBillBean = jsonEntity.getObject();
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void finish() {
        // handler is set to null here, so results that arrive after finish pass a null handler to
        // HandlerUtils.
        System.gc();
        handler = null;
        super.finish();
    }

    @Override
    public void signSuccess() {
        HandlerUtils.sendMessage(handler, 1);
    }

    @Override
    public void signFailed(String errMsg) {
        HandlerUtils.sendMessage(handler, -1, errMsg);
    }

    @Override
    public void signTimeOutException() {
        ThreadUtil.runOnIoThread(new Action0() {
            @Override
            public void call() {
                buildData(retrievalReferenceNumber, signFlag, field55ForSign, DorvoVanSign.this, activityFlag, signPic, false);
            }
        });
    }

    /**
     * Shows the server's return message whatever the code, then on completion opens trade
     * management and closes this screen.
     */
    private SimpleObserver<JSONEntity> sendSignOrderObserver = new SimpleObserver<JSONEntity>() {

        @Override
        public void onParse(JSONEntity jsonEntity) {
            handleSignOrderResponse(jsonEntity);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }

        public void handleSignOrderResponse(JSONEntity jsonEntity) {
            if (jsonEntity != null) {
                AppLog.logInfo("response" + jsonEntity);
                if (jsonEntity.getReturnCode().equals("0000")) {
                    CommonUtils.showNotify(jsonEntity.getReturnMsg());
                } else {
                    CommonUtils.showNotify(jsonEntity.getReturnMsg());
                }
            }
        }

        @Override
        public void onCompleted() {
            super.onCompleted();
            // Runs after onParse, so the message toast is shown before the screen changes.
            Intent intent = new Intent(DorvoVanSign.this, UITradeManageActivity.class);
            intent.putExtra("fromSign", "Y");
            startActivity(intent);
            finish();
        }
    };


}

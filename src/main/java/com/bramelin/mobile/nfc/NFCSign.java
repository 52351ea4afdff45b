/*
 * Collects a handwritten signature after a contactless card payment, turns it into a compressed
 * bi-level image and submits it with the transaction's reference number, chip data, amount and
 * merchant code. onCreate reads the launch intent and picks one of three modes: a fresh signature
 * (flag 2), re-signing a trade record (flag 1), or resubmitting a stored picture (flag 0). The
 * work runs on worker threads: takeScreenShot builds the image, buildData packs it through
 * initInfo, and sendData posts it. Send results come back as handler messages, which drive the
 * dialogs, a single automatic resend and navigation to the result or trade-management screens. The
 * field current is shared between a progress-animation loop and the handler, which stops the loop
 * by setting it to 100 or 101.
 */
package com.bramelin.mobile.nfc;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zenvito.base.A;
import com.zenvito.utils.ExceptionFilter;
import com.zenvito.utils.ThreadUtil;
import com.dornenex.mobile.dialog.CommonDialog;
import com.dornenex.mobile.dialog.RigntsHintDialog;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.ng8.mobile.base.BasicActivity;
import com.ng8.mobile.client.bean.request.RequestNfcSignBean;
import com.ng8.mobile.client.bean.response.NfcSignResponse;
import com.ng8.mobile.client.transaction.NfcSignClient;
import com.ng8.mobile.jni.JbigTools;
import com.bramelin.mobile.ui.tradesuccess.UITradeSuccess;
import com.bramelin.mobile.ui.uimine.UITradeManageActivity;
import com.ng8.mobile.utils.MonoBitmapConverter;
import com.bramelin.mobile.utils.Compressor;
import com.ng8.mobile.utils.BitmapUtils;
import com.bramelin.mobile.utils.Tools;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.mobile.widget.CircleProgressBar;
import com.ng8.mobile.widget.DialogLoading;
import com.ng8.mobile.widget.ElecSignNew;
import com.ng8.okhttp.responseBean.TradeItemBean;

import iso8583.utils.ISO8583Utile;

import java.io.File;

import rx.functions.Action0;

/**
 * Launch extras read here are retrievalReferenceNumber, signFlag, field55ForSign, uniqueSrc,
 * toSignOrderInfo and reSignKey.
 */
public class NFCSign extends BasicActivity implements View.OnClickListener {
    /**
     * Passed as the tag to Tools.dataCount with every failure report from the image pipeline.
     */
    private static String TAG = "trading_err_nfc";
    /************ 下面为常量定义区域 **************************************/
    private static final int INITINFO_SUCC = 0x1001;
    /**
     * In the handler, both INITINFO codes do nothing except close the loading dialog.
     */
    private static final int INITINFO_FAIL = 0x1002;
    /**
     * sendData posts SIGN_SUCCESS only for response code "00" and SIGN_FAILED for any other code
     * or error.
     */
    private static final int SIGN_SUCCESS = 1;//签名成功
    private static final int SIGN_FAILED = -1;//签名失败
    /**
     * Posted after an ignorable send exception; the handler resends once with resending turned
     * off.
     */
    private static final int NEED_TRANS_AGAIN = -3;//需要重新发送的交易
    /************ 常量定义结束 **************************************/
    private static final int COLSE_DIALOG = 2; //关闭弹框
    /**
     * Posted when takeScreenShot throws; the handler shows its own sign prompt and ignores the
     * attached text.
     */
    private static final int NO_SIGNAGUTER = -2; //没有签名
    /************ 下面为全局变量定义区域 **************************************/
    private ElecSignNew elecSign = null;// 签名控件
    /**
     * Created in btnClick for each submission, so it is null on the flag-0 path; this is why the
     * handler null-checks it.
     */
    private DialogLoading loadingDialog;
    private RigntsHintDialog dialog, cancleDialog;
    /**
     * The three file paths below are set in setupViews under the app's private files directory:
     * sign.bmp, then signature.bmp, then test.jbg.
     */
    private String jbgPath;
    /**
     * Raw JBIG bytes, or for flag 0 the bytes decoded from the cached hex; if it is still null,
     * initInfo fails and returns null.
     */
    private byte[] signPic;
    private String signData = "";
    private String srcmapPath;
    private String monochromeMapPath;// 单色位图文件名
    private String fileDir;
    /**
     * Comes from the intent, or from the record's external id when re-signing; it also suffixes
     * the sign_f55_ and sign_pic_ cache keys.
     */
    private String retrievalReferenceNumber = "";// 流水号
    /**
     * Source order: the intent, then AppContext.field55, then the cache when re-signing; initInfo
     * substitutes "4F00" when it is empty.
     */
    private String field55ForSign = "";// 55域
    /**
     * 0 resubmits a stored picture, 1 redraws for a trade record, 2 (the default) is a fresh
     * signature; only 0 and 1 enable the back routes.
     */
    private int signFlag = 2;//签名标志位
    /**
     * setupViews dereferences this without a null check, so flags 0 and 1 require the
     * toSignOrderInfo extra.
     */
    private TradeItemBean toSignOrderInfo = null;//交易记录补签时传入
    private String prefix = "nfc";
    /************ 全局变量定义结束 **************************************/
    private CircleProgressBar mCircleProgressBar;
    /**
     * Progress value shared with the animation loop; 0–99 means running, 100 or 101 ends the loop.
     */
    private int current;
    /**
     * Each failure prepends the prefix and a reason, so the newest reason comes first and the text
     * keeps growing across failures on this screen.
     */
    private String uMengValue = "";
    /****************************************************** handler处理区开始 **********/
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // Runs on the main thread and sets AppContext.updateOrders for every message before
        // dispatching on its code.
        public void handleMessage(Message msg) {
            AppContext.updateOrders = true;
            NFCSign activity = NFCSign.this;
            Intent intent = null;
            switch (msg.what) {
                case NO_SIGNAGUTER:
                    // 101 fails the loop's current <= 100 test, so the progress animation stops at
                    // its next check.
                    current = 101;
                    if (loadingDialog != null) {
                        loadingDialog.closeDialog();
                    }
                    Tools.showNotify(getApplicationContext(), getString(R.string.plz_sign));
                    break;
                case NEED_TRANS_AGAIN:
                    // Moved to the IO thread because sendData blocks on the network; passing false
                    // means a second ignorable error ends as SIGN_FAILED rather than another
                    // resend.
                    ThreadUtil.runOnIoThread(new Action0() {
                        @Override
                        public void call() {
                            buildData(false);
                        }
                    });
                    break;
                case SIGN_FAILED:
                    current = 101;
                    if (loadingDialog != null) {
                        loadingDialog.closeDialog();
                    }
                    // Passing false removes only the JBIG file and keeps the cached chip data and
                    // picture for this reference number.
                    deleteTempFile(false);
                    String output_err = "";
                    if(msg.obj == null){
                        output_err = "";
                    }else{
                        output_err = (String) msg.obj;
                    }
                    String hint_msg = getString(R.string.sign_failed_dia);
                    
                    // msg.obj from sendData reads "code|errorMsg", so a server text containing
                    // "conn" selects the timeout message; the exception path sends no text and
                    // gets the generic one.
                    if(!TextUtils.isEmpty(output_err) 
                    		&& ((output_err.contains("timed") ) 
                    				|| (output_err.contains("reset") ) 
                    				|| (output_err.contains("conn") ) 
                    				|| (output_err.contains("failed") ) )  ){
                    	hint_msg = getResources().getString(R.string.sign_failed_time_out);
                    }
                    
                    CommonDialog dialog = new CommonDialog.Builder(NFCSign.this).setTitle(getString(R.string.sign_failed_title))
                            .setMessage(hint_msg).setNegativeButton(getString(R.string.sign_wait_a_moment), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // This button leaves for trade management instead of retrying
                                    // here.
                                    Intent intent = new Intent(NFCSign.this, UITradeManageActivity.class);
                                    activity.startActivity(intent);
                                    finish();
                                }
                            }).setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Retry resets the stroke count and canvas and disables submit
                                    // until the touch listener sees the next drag.
                                    elecSign.setStrokeCount(0);
                                    elecSign.clearCanvas();
                                    findViewById(R.id.sign_sure).setEnabled(false);
                                }
                            }).create();
                    if (dialog != null && !dialog.isShowing()) {
                        dialog.show();
                    }
                    dialog.show();
                    break;
                case SIGN_SUCCESS:
                    if (mCircleProgressBar != null) {
                        // Setting 100 lets the loop run one more step to 101 and stop; the result
                        // screen opens only when the bar's hook-animation callback posts
                        // COLSE_DIALOG.
                        current = 100;
                        loadingDialog.mWaitcontent.setText("签名成功");
                        mCircleProgressBar.setDrawHookCallBack(new CircleProgressBar.DrawHookCallBack() {
                            @Override
                            public void drawHookComplete() {
                                HandlerUtils.sendMessage(handler, COLSE_DIALOG);
                            }
                        });
                    }
                    break;
                case COLSE_DIALOG:
                    if (loadingDialog != null) {
                    	loadingDialog.closeDialog();
                    }
                    // The unsigned counter is decremented but never goes below zero.
                    int unSignCount = AppContext.getUnSignCount();
                    if (unSignCount > 0) {

                        unSignCount--;
                        AppContext.setUnSignCount(unSignCount);
                    }
                    // Passing true also clears the cached chip data and picture for this reference
                    // number, since the submission succeeded.
                    deleteTempFile(true);

                    intent = new Intent(NFCSign.this, UITradeSuccess.class);
                    intent.putExtra("from", "nfc");
                    intent.putExtra("fromSign", "Y");
                    // Forwarded as is; getStringExtra gives null when the launcher set no
                    // reSignKey.
                    intent.putExtra("fromReSign", getIntent().getStringExtra("reSignKey"));

                    startActivity(intent);
                    finish();
                    break;
                case INITINFO_SUCC:
                case INITINFO_FAIL:
                    if (loadingDialog != null) {
                    	loadingDialog.closeDialog();
                    }
                    break;
            }

        }
    };

    /**
     * Only the JBIG file is removed; the two bitmap files stay on disk.
     */
    private void deleteTempFile(boolean isPostSuccess) {
        // 删除临时签名文件，发送成功时同时清除缓存数据
        File file = new File(jbgPath);
        if (file.exists()) {
            file.delete();
        }
        if (isPostSuccess) {
            AppContext.commonDelData(NFCSign.this, "sign_f55_" + retrievalReferenceNumber);
            AppContext.commonDelData(NFCSign.this, "sign_pic_" + retrievalReferenceNumber);
        }
    }

    /****************************************************** handler处理区结束 **********/

    /****************************************************** 主函数开始 *****************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before content is set, so this must
        // precede setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.elec_sign_new);
        setupViews();

    }

    /****************************************************** 主函数结束 *****************/
    private void setupViews() {
        // 交易金额
        TextView mAmountTV = (TextView) findViewById(R.id.amount);
        mAmountTV.setText(AppContext.amountForShow);
        // 用户
        TextView mUserName090 = (TextView) findViewById(R.id.customer_name_090);
        mUserName090.setText(AppContext.getCustomerName());
        // 设置签名控件
        findViewById(R.id.clear).setOnClickListener(this);
        findViewById(R.id.sign_sure).setOnClickListener(this);
        elecSign = (ElecSignNew) findViewById(R.id.es_canvas_02);
        fileDir = getApplicationContext().getFilesDir() + "/";
        srcmapPath = fileDir + "sign.bmp";
        jbgPath = fileDir + "test.jbg";
        monochromeMapPath = fileDir + "signature.bmp";
        // Removes any JBIG file left from an earlier attempt before a new one starts.
        deleteTempFile(true);
        TextView tv_header_left_btn = (TextView) findViewById(R.id.tv_header_left_btn);
        tv_header_left_btn.setVisibility(View.GONE);
        tv_header_left_btn.setOnClickListener(this);
        TextView signTitle = (TextView) findViewById(R.id.tv_header_title);
        signTitle.setText("电子签名");
        // Submit stays disabled until MyOnTouchListener sees a drag on the canvas.
        findViewById(R.id.sign_sure).setEnabled(false);
        MyOnTouchListener myOnTouchListener = new MyOnTouchListener();
        elecSign.setOnTouchListener(myOnTouchListener);
        // 获取上个页面传递的参数
        Intent intent = this.getIntent();
        retrievalReferenceNumber = intent.getStringExtra("retrievalReferenceNumber");//流水
        // A missing extra falls back to 2, the fresh-signature mode.
        signFlag = intent.getIntExtra("signFlag", 2);
        field55ForSign = intent.getStringExtra("field55ForSign");
        if (TextUtils.isEmpty(field55ForSign)) {
            field55ForSign = AppContext.field55;
        }
        if (signFlag == 0 || signFlag == 1) {
            // For flags 0 and 1 the record overrides card number, amount, batch and trace in
            // AppContext; initInfo later reads AppContext.amount.
            toSignOrderInfo = (TradeItemBean) intent.getSerializableExtra("toSignOrderInfo");
            AppContext.debitCardNoField2 = toSignOrderInfo.getRealCardNo();
            AppContext.amountForShow = toSignOrderInfo.getAmount();
            AppContext.amount = Tools.formatAmount(toSignOrderInfo.getAmount());
            TextView money = (TextView) findViewById(R.id.amount);
            money.setText(toSignOrderInfo.getAmount());
            retrievalReferenceNumber = toSignOrderInfo.getExternalId();
            AppContext.batchNo = toSignOrderInfo.getBatchNo();
            AppContext.systemTrackingNumber = toSignOrderInfo.getTraceNo();
            // Reads the chip data that sendData cached during an earlier flag-2 submission under
            // the same reference number.
            field55ForSign = AppContext.commonReadData(NFCSign.this, "sign_f55_" + retrievalReferenceNumber);

            tv_header_left_btn.setVisibility(View.VISIBLE);
        }
        // 交易金额
        TextView amount = (TextView) findViewById(R.id.amount);
        // Set again so the displayed amount reflects any override taken from the record.
        amount.setText(AppContext.amountForShow);
        // Flag 0 skips drawing and submits at once on a background thread, sending the picture
        // stored as hex under the same reference-number key.
        if (signFlag == 0) {
            // The picture was cached as a hex string; it is decoded back to bytes for initInfo.
            signPic = ISO8583Utile.hexStringToByte(AppContext.commonReadData(NFCSign.this, "sign_pic_" + retrievalReferenceNumber));

            Thread thread = new Thread() {
                @Override
                public void run() {
                    buildData(true);
                }
            };
            thread.start();
        } else {
            // 由交易唯一标识前后两半异或生成签名水印
            String uniqueSrc = "";
            if (signFlag == 0 || signFlag == 1) {
                // The record's trade date with dashes removed, followed by its external id.
                uniqueSrc = toSignOrderInfo.getTradeDate().replace("-", "") + toSignOrderInfo.getExternalId();
            } else {
                uniqueSrc = getIntent().getStringExtra("uniqueSrc");
            }

            // Each pair of digits packs into one BCD byte; a 16-digit source gives 8 bytes, and
            // byte i of the first four is XORed with byte i of the last four, e.g. 0x12 ^ 0x34 =
            // 0x26, giving an 8-character hex watermark.
            byte[] uniqueSrcbt = ISO8583Utile.string2Bcd(uniqueSrc);
            byte[] uniqueSrchalf = new byte[4];
            byte[] uniqueSrchalfback = new byte[4];
            // The source must pack into at least 8 bytes (16 digits); a shorter one makes
            // arraycopy throw during onCreate.
            System.arraycopy(uniqueSrcbt, 0, uniqueSrchalf, 0, 4);
            System.arraycopy(uniqueSrcbt, 4, uniqueSrchalfback, 0, 4);
            byte[] xorbyte = ISO8583Utile.getXorbyte(uniqueSrchalf, uniqueSrchalfback, 4);
            String sign_water = ISO8583Utile.bytesToHexString(xorbyte);
            elecSign.setWaterMarkText(sign_water);
        }
    
    }

    /****************************************************** 控件触发事件开始 **********/
    private void btnClick() {
        // Submission needs three checks to pass in order: something drawn, the watermark covered,
        // and at least 3 strokes.
        if (!elecSign.isSigned()) {
            Tools.showNotify(getApplicationContext(), getString(R.string.sign_tips));
            return;
        }
        if (!elecSign.isViaWaterMask()) {
            Tools.showNotify(getApplicationContext(), getString(R.string.resign_tips));
            return;
        } else {
            //笔画数不足3笔不允许提交
            if (elecSign.getStrokeCount() < 3) {
                Tools.showNotify(getApplicationContext(), getString(R.string.stroke_limit));
                return;
            }
        }
        // 以下为签名无误后的执行流程
        if (Tools.isNetAvail(this)) {
            // The dialog's progress bar is kept so the handler can play the success hook on it.
            loadingDialog = new DialogLoading(this, "TWO");
            mCircleProgressBar = loadingDialog.mCircleProgressBar;
            current = 0;
            // Animation runs on the shared pool, separate from the work thread, so progress keeps
            // moving while the image is built and sent.
            AppContext.mPool.execute(new Runnable() {
                @Override
                public void run() {
                    // Progress cycles from 1 to 99 and wraps until the handler sets current to
                    // 100 on success or 101 on failure, then the loop ends; with 50 ms per step
                    // one lap takes about 5 seconds.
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
            // Image conversion and the network call both block, so the whole pipeline runs off the
            // main thread.
            Thread th = new Thread() {
                public void run() {
                    try {
                        takeScreenShot();
                    } catch (Exception e) {
                        // Only exceptions from the image steps reach here; initInfo and sendData
                        // catch their own.
                        HandlerUtils.sendMessage(handler, NO_SIGNAGUTER, getString(R.string.sign_failed, "F6"));
                    }
                }
            };
            th.start();
        } else {
            Tools.toastNoNetWork(this);
        }
    }

    /****************************************************** 触发事件结束 **************/

    /****************************************************** 以下为提交签名流程 *******/
    public void takeScreenShot() throws Exception {
        // Pipeline: view bitmap, grayscale, byte matrix written to sign.bmp, decoded back,
        // converted to mono signature.bmp, then compressed to test.jbg.
        Bitmap canvasBmp = elecSign.getViewBitmap(true); // 得到签名控件中的bitmap
        // 处理位图
        Bitmap blackWhiteBmp = BitmapUtils.toGrayscale(canvasBmp);
        byte[][] img = Compressor.img2Byte(blackWhiteBmp);
        // The grayscale copy is no longer needed once its bytes are extracted, so it is released
        // here.
        blackWhiteBmp.recycle();
        Compressor.writeBytesToBmp(img, srcmapPath);
        Bitmap inputBitmap = null;
        try {
            inputBitmap = BitmapFactory.decodeFile(srcmapPath);
            if (inputBitmap == null) {
                // srcmapPath lies in getFilesDir, so openFileInput("sign.bmp") reopens the same
                // file through a stream decoder.
                inputBitmap = BitmapUtils.decodeStream(openFileInput("sign.bmp"), this); // 得到签名用的bitmap，从srcmap文件中读取
            }

        } catch (Exception e) {
            // A decode exception leaves inputBitmap null, so flow falls to the null branch below
            // and still posts SIGN_FAILED.
            uMengValue = prefix + "decode file exception" + e + uMengValue;
            Tools.dataCount(this, AppContext.event_sign_err_id, AppContext.event_get_pic_error_id, AppContext.event_machines_step_4_id, AppContext.event_machines_nfc_id, TAG, uMengValue);
        }
        if (inputBitmap != null) {
            MonoBitmapConverter bitmapConvertor = new MonoBitmapConverter();
            boolean isOk = bitmapConvertor.convertAndSave(inputBitmap, monochromeMapPath);
            if (isOk) {
                int br = JbigTools.bmp2jbg(monochromeMapPath, jbgPath);// 把位图转换成jbig文件
                // A return of 0 means the JBIG conversion succeeded; any other code is logged
                // and reported as a failed signature, and nothing is sent.
                if (br == 0) {
                    signPic = Tools.readFileSdcard(jbgPath);
                    signData = ISO8583Utile.bytesToHexString(signPic);
                    A.i("signdate============" + signData);
                    // Runs on this worker thread, so the send blocks here; true allows one resend.
                    buildData(true);
                } else {
                    uMengValue = prefix + "nfc sign status != 0" + uMengValue;
                    Tools.dataCount(this, AppContext.event_sign_err_id, AppContext.event_get_pic_error_id, AppContext.event_machines_step_4_id, AppContext.event_machines_nfc_id, TAG, uMengValue);
                    HandlerUtils.sendMessage(handler, SIGN_FAILED);
                }

            } else {
                uMengValue = prefix + "nfc sign flag is false" + uMengValue;
                Tools.dataCount(this, AppContext.event_sign_err_id, AppContext.event_get_pic_error_id, AppContext.event_machines_step_4_id, AppContext.event_machines_nfc_id, TAG, uMengValue);
                HandlerUtils.sendMessage(handler, SIGN_FAILED);
            }
        } else {
            uMengValue = prefix + "nfc inputBitmap is null" + uMengValue;
            Tools.dataCount(this, AppContext.event_sign_err_id, AppContext.event_get_pic_error_id, AppContext.event_machines_step_4_id, AppContext.event_machines_nfc_id, TAG, uMengValue);
            HandlerUtils.sendMessage(handler, SIGN_FAILED);
        }
    }

    /**
     * Called with true from the flag-0 thread and from takeScreenShot, and with false from the
     * handler's resend.
     */
    private void buildData(boolean canResend) {
        // 组包
        byte[] tba = initInfo();
        // When packing fails, only a notice is shown; nothing is sent and no handler message
        // follows.
        if (tba == null || tba.length <= 0) {
            Tools.showNotify(getApplicationContext(), "签名数据缺失，加密出错");
        } else {
            // 发包
            sendData(tba, canResend);
        }
    }

    /**
     * 此方法用来发送数据
     */
    private void sendData(byte[] data, boolean canResend) {
        // Session credentials and device id come from AppContext; the packed body is attached with
        // setData.
        RequestNfcSignBean signBean = new RequestNfcSignBean();
        signBean.field5 = AppContext.getDevUniqueID();
        signBean.loginKey = AppContext.getLoginKey();
        signBean.macKey = AppContext.getMacKey();
        signBean.operatorCode = AppContext.getOperatorCode();
        signBean.setData(data, 0);
        // 加入到缓存中
        if (signFlag == 2) {
            AppContext.commonSaveData(NFCSign.this, "sign_f55_" + retrievalReferenceNumber, field55ForSign);
        }
        // 发送给后台
        NfcSignClient impl = new NfcSignClient();
        try {
            NfcSignResponse result = impl.sendSign(signBean, canResend);
            // "00" is the only success code; other codes carry "code|errorMsg" for the handler's
            // timeout-text check.
            if ("00".equals(result.responseCode)) {
                HandlerUtils.sendMessage(handler, SIGN_SUCCESS);
            } else {
                HandlerUtils.sendMessage(handler, SIGN_FAILED, result.responseCode + "|" + result.errorMsg);
            }
        } catch (Exception e) {
            // Only when resending is allowed and ExceptionFilter marks the error as ignorable does
            // the handler retry; all other failures are final.
            if (canResend && ExceptionFilter.isIgnoredException(e)) {
                HandlerUtils.sendMessage(handler, NEED_TRANS_AGAIN);
            } else {
                HandlerUtils.sendMessage(handler, SIGN_FAILED);
            }
        }

    }

    /****************************************************** 提交签名结束 *************/

    /****************************************************** 触发事件开始 ************/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys are consumed so they have no effect on this screen.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            return true;
        }
        // Back leaves for trade management only when re-signing; for a fresh signature it is
        // consumed and the screen stays.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (signFlag == 0 || signFlag == 1) {
                Intent intent = new Intent(NFCSign.this, UITradeManageActivity.class);
                startActivity(intent);
                finish();
                return true;
            } else {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    /****************************************************** 触发事件结束 ****************/

    /****************************************************** button点击触发 *****/
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.clear) {
            // Clearing resets the stroke count as well as the canvas, so the 3-stroke rule starts
            // over.
            elecSign.setStrokeCount(0);
            elecSign.clearCanvas();
            findViewById(R.id.sign_sure).setEnabled(false);
        } else if (viewId == R.id.sign_sure) {
            btnClick();
        } else if (viewId == R.id.tv_header_left_btn) {
            if (signFlag == 0 || signFlag == 1) {
                Intent intent = new Intent(NFCSign.this, UITradeManageActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void finish() {
        System.gc();
        // Drops queued messages, including a pending COLSE_DIALOG, so none run after the screen
        // finishes.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /*************** 以下区域为小工具区 ***************************************************/

    /**
     * 用来将签名给后台的数据组包
     */
    private byte[] initInfo() {
        // Each field is prefixed with a length produced by Tools.getLen with width 4, then the
        // fields are joined in this order: reference number, chip data, amount, merchant code,
        // signature.
        byte[] al = null;
        try {
            // getBytes uses the platform default charset for every field here.
            byte[] rrn = retrievalReferenceNumber.getBytes();
            byte[] rrnlen = Tools.getLen(rrn.length, 4).getBytes();
            rrn = Tools.bytel(rrnlen, rrn);
            if (TextUtils.isEmpty(field55ForSign)) {
                // Empty chip data is replaced with "4F00" so the field is never empty.
                field55ForSign = "4F00";
            }
            byte[] f55 = field55ForSign.getBytes();
            byte[] f55len = Tools.getLen(f55.length, 4).getBytes();
            f55 = Tools.bytel(f55len, f55);
            byte[] mchid = AppContext.getStoreCode().getBytes();
            byte[] mchidlen = Tools.getLen(mchid.length, 4).getBytes();
            mchid = Tools.bytel(mchidlen, mchid);
            byte[] txnamt = AppContext.amount.getBytes(); // 交易金额
            byte[] txnamtlen = Tools.getLen(txnamt.length, 4).getBytes();
            txnamt = Tools.bytel(txnamtlen, txnamt);
            // A null signPic throws here; the catch logs it and returns null, which buildData
            // reports as missing data.
            byte[] sign = signPic;
            byte[] signlen = Tools.getLen(sign.length, 4).getBytes();
            sign = Tools.bytel(signlen, sign);
            al = Tools.bytel(rrn, f55);
            // Amount is appended before the merchant code even though the merchant field is built
            // first.
            al = Tools.bytel(al, txnamt);
            al = Tools.bytel(al, mchid);
            al = Tools.bytel(al, sign);
            A.i("al-----------" + al.length);
        } catch (Exception e) {
            A.e("initinfo--err ==" + e);
            return null;
        }
        return al;
    }

    /**
     * 设置延迟时间
     */
    void delay() {
        // One 50 ms step of the progress loop; an interruption is logged and the loop carries on.
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }
    /*************** 小工具区结束 **************************************************/

    private class MyOnTouchListener implements View.OnTouchListener {
        /**
         * Returns false so the signature view still receives the event and draws the stroke.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {// 手指在屏幕上触发滑动的事件
                findViewById(R.id.sign_sure).setEnabled(true);
            }
            return false;
        }
    }

}

/*
 * Collects a handwritten signature for an NFC card payment and uploads it to the server. The sign
 * button checks the drawing, then starts two workers: one spins the progress ring, and one
 * captures the canvas, makes it a monochrome bitmap, compresses it to JBIG and calls buildData.
 * buildData packs length-prefixed fields through initInfo and posts them with NfcSignClient in
 * sendData. Every outcome comes back as a message to the main-thread handler, which stops the
 * spinner through the shared counter current, shows a prompt or a retry dialog, and moves to the
 * next screen. signFlag picks the mode: 2 by default signs the current trade, 1 re-signs a stored
 * order with a new drawing, and 0 resends a stored picture without drawing.
 */
package com.ng8.mobile.nfc;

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

import com.zenvito.base.AppLog;
import com.zenvito.utils.ExceptionFilter;
import com.zenvito.utils.ThreadUtil;
import com.ng.mobile.dialog.CommonHintDialog;
import com.ng.mobile.dialog.HintDialog;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.base.BasicActivity;
import com.ng8.mobile.client.bean.request.RequestNfcSignBean;
import com.ng8.mobile.client.bean.response.NfcSignResponse;
import com.ng8.mobile.client.transaction.NfcSignClient;
import com.ng8.mobile.jni.JbigTools;
import com.ng8.mobile.ui.tie.element.UIRzInfoActivity;
import com.ng8.mobile.ui.tradesuccess.UITradeSuccess;
import com.ng8.mobile.ui.uimine.UITradeManageActivity;
import com.ng8.mobile.utils.BitmapMatrix;
import com.ng8.mobile.utils.BitmapUtils;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.mobile.utils.MonoBitmapConverter;
import com.ng8.mobile.widget.CircleProgressBar;
import com.ng8.mobile.widget.DialogLoading;
import com.ng8.mobile.widget.ElecSignNew;
import com.ng8.okhttp.responseBean.TradeItemBean;

import java.io.File;

import iso8583.utils.ISO8583Utile;
import rx.functions.Action0;

/**
 * 电子签名
 */
public class NFCSign extends BasicActivity implements View.OnClickListener
{
    /**
     * Business type from the intent, 21 by default; a value of 92 sends a successful signature to
     * UIRzInfoActivity instead of the success screen.
     */
    protected int currentBusinessType;
    protected String cardno;
    /**
     * Progress value shared by the spinner worker and the handler: the worker counts it up,
     * SIGN_SUCCESS sets 100, and the failure paths set 101 to end the loop.
     */
    private int current;
    private static final int SIGN_SUCCESS = 1;// 签购成功
    private static final int SIGN_FAILED = -1;// 签购失败
    /**
     * Sent when capturing the canvas throws; the handler stops the spinner and asks the user to
     * sign.
     */
    private static final int NO_SIGNAGUTER = -2;
    private static final int NEED_TRANS_AGAIN = -3;// 需要重发交易签购
    private static final int COLSE_DIALOG = 2;// 关闭对话框
    /**
     * INITINFO_SUCC and INITINFO_FAIL equal 4097 and 4098, the two handler cases that only close
     * the loading dialog.
     */
    private static final int INITINFO_SUCC = 0X1001; // 收取信息成功
    private static final int INITINFO_FAIL = 0X1002; // 收取信息失败

    private ElecSignNew elecSign = null;// 自定义签字板
    private String srcmapPath;// 电子签名文件路径
    private String jbgPath;// 压缩文件路径
    /**
     * Compressed signature bytes, sent as the last length-prefixed field of the request body.
     */
    private byte[] signPic;
    private String fileDir;// 电子签名路径
    private String monochromeMapPath; // 电子签名黑白文件路径
    private String signData = "";// 签字图片数据
    private String retrievalReferenceNumber = "";// 检索参考号
    private String field55ForSign = "";
    /**
     * Mode switch: 0 resends a stored picture, 1 re-signs a stored order with a new drawing, and
     * any other value (2 unless the intent says otherwise) signs the current trade.
     */
    private int signFlag = 2;
    private String from;
    private DialogLoading loadingDialog;
    private CircleProgressBar mCircleProgressBar;
    private CommonHintDialog dialog;
    private TradeItemBean toSignOrderInfo = null;

    private static String TAG = "trading_err_nfc";

    private String prefix = "nfc";
    /**
     * Error trail for trade-result reports; each failure puts its text in front of the earlier
     * ones, so the newest comes first.
     */
    private String uMengValue = "";

    private CommonHintDialog cancleDialog;

    /**
     * Always removes the JBIG file; with isDeleteSrc it also drops the field 55 and picture
     * entries stored under the current reference number, which a later resend would otherwise read
     * back.
     */
    private void deleteTempFile(boolean isDeleteSrc)
    {
        File jbgFile = new File(jbgPath);
        if (jbgFile.exists())
        {
            jbgFile.delete();
        }

        if (isDeleteSrc)
        {
            AppPreferences.removePref(NFCSign.this, "sign_f55_" + retrievalReferenceNumber);
            AppPreferences.removePref(NFCSign.this, "sign_pic_" + retrievalReferenceNumber);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.elec_sign_new);
        setupViews();
    }

    private void setupViews()
    {
        ((TextView) findViewById(R.id.amount)).setText(AppPreferences.amountForShow);
        ((TextView) findViewById(R.id.customer_name_090)).setText(AppPreferences.getCustomerTerminalNo());
        findViewById(R.id.clear).setOnClickListener(this);
        findViewById(R.id.sign_sure).setOnClickListener(this);
        elecSign = (ElecSignNew) findViewById(R.id.es_canvas_02);

        fileDir = getApplicationContext().getFilesDir() + "/";
        srcmapPath = fileDir + "sign.bmp";// 电子签名文件路径
        jbgPath = fileDir + "test.jbg";// 压缩文件路径
        monochromeMapPath = fileDir + "signature.bmp";// 电子签名黑白文件路径
        // Runs before the reference number is read from the intent, so the keys use the field's
        // initial value, and the incoming order's stored entries stay in place.
        deleteTempFile(true);

        currentBusinessType = getIntent().getIntExtra("businessType", 21);
        cardno = getIntent().getStringExtra("cardno");
        from = getIntent().getStringExtra("from");
        TextView tvright = (TextView) findViewById(R.id.tv_header_left_btn);
        tvright.setVisibility(View.GONE);
        tvright.setOnClickListener(this);

        ((TextView) findViewById(R.id.tv_header_title)).setText("电子签名");
        // Confirm stays off until SignTouchListener sees a move; clear and retry turn it off
        // again.
        findViewById(R.id.sign_sure).setEnabled(false);
        // 监听手签
        elecSign.setOnTouchListener(new SignTouchListener());

        Intent it = getIntent();
        retrievalReferenceNumber = it.getStringExtra("retrievalReferenceNumber");
        signFlag = it.getIntExtra("signFlag", 2);
        field55ForSign = it.getStringExtra("field55ForSign");
        // 未传入55域时取全局保存的值
        if (TextUtils.isEmpty(field55ForSign))
        {
            field55ForSign = AppPreferences.field55;
        }

        // Resend and re-sign modes need the order bean in the intent. Its card number, amount,
        // batch number and trace number overwrite the shared AppPreferences values that initInfo
        // and other screens read.
        if (signFlag == 0 || signFlag == 1)
        {
            toSignOrderInfo = (TradeItemBean) it.getSerializableExtra("toSignOrderInfo");
            AppPreferences.debitCardNoField2 = toSignOrderInfo.getRealCardNo();
            // 还原成钱
            AppPreferences.amountForShow = toSignOrderInfo.getAmount();
            AppPreferences.amount = CommonUtils.toAmountCents(toSignOrderInfo.getAmount());
            ((TextView) findViewById(R.id.amount)).setText(toSignOrderInfo.getAmount());
            retrievalReferenceNumber = toSignOrderInfo.getExternalId();

            AppPreferences.batchNo = toSignOrderInfo.getBatchNo();
            AppPreferences.systemTrackingNumber = toSignOrderInfo.getTraceNo();
            // Field 55 is taken from what sendData stored for this reference number in mode 2,
            // replacing any intent or global value.
            field55ForSign = AppPreferences.getStringPref(NFCSign.this, "sign_f55_" + retrievalReferenceNumber);
            tvright.setVisibility(View.VISIBLE);
        }
        ((TextView) findViewById(R.id.amount)).setText(AppPreferences.amountForShow);

        int sf = signFlag;
        // With flag 0 no drawing is needed: the picture stored as hex under the reference number
        // is sent at once on a background thread.
        if (sf == 0)
        {
            // Reads the picture stored as hex under sign_pic_ plus the reference number; nothing
            // here draws or checks it.
            signPic = ISO8583Utile.hexStringToByte(AppPreferences.getStringPref(NFCSign.this, "sign_pic_" + retrievalReferenceNumber));
            new Thread()
            {
                public void run()
                {
                    buildData(true);// 初始化发送信息
                }
            }.start();
        }
        else
        {
            // For flag 1 the source is the order's trade date without dashes, followed by its
            // external id; otherwise it is the uniqueSrc extra. Either one is read as hex and must
            // give at least 8 bytes (16 hex digits), or the copies below throw.
            byte[] uniqueForFull = ISO8583Utile.hexStringToByte(sf != 0 && sf != 1
                    ? (getIntent().getStringExtra("uniqueSrc")) : toSignOrderInfo.getTradeDate().replace("-", "")
                            + toSignOrderInfo.getExternalId());
            byte[] waterFirst = new byte[4];
            byte[] waterLatter = new byte[4];
            System.arraycopy(uniqueForFull, 0, waterFirst, 0, 4);
            System.arraycopy(uniqueForFull, 4, waterLatter, 0, 4);
            // The watermark is 4 bytes: each byte of the first half is XORed with the byte at the
            // same place in the second half, so 01 and 05 give 04. It is shown as 8 hex digits on
            // the signing pad.
            String waterMark = ISO8583Utile.bytesToHexString(ISO8583Utile.getXorbyte(waterFirst, waterLatter, 4));
            elecSign.setWaterMarkText(waterMark);
        }
    }

    private class SignTouchListener implements View.OnTouchListener
    {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_MOVE) // 开始动为真
            {
                findViewById(R.id.sign_sure).setEnabled(true);
            }
            // Returning false leaves the event to ElecSignNew, so drawing still works.
            return false;
        }
    };

    /**
     * Rejects an empty pad, a drawing that fails isViaWaterMask, or fewer than 3 strokes. When
     * online, it runs the spinner on ioExecutor and the capture on its own thread, so neither
     * blocks the UI.
     */
    private void btnClick()
    {
        // 判断有没有开始签
        if (!elecSign.isSigned())
        {
            CommonUtils.showNotify(getApplicationContext(), getString(R.string.sign_tips));
            return;
        }

        if (!elecSign.isViaWaterMask())
        {
            CommonUtils.showNotify(getApplicationContext(), getString(R.string.resign_tips));
            return;
        }

        if (elecSign.getStrokeCount() < 3)
        {
            CommonUtils.showNotify(getApplicationContext(), getString(R.string.stroke_limit));
            return;
        }

        if (CommonUtils.isNetworkConnected(NFCSign.this))
        {
            loadingDialog = new DialogLoading(NFCSign.this, "TWO");
            mCircleProgressBar = loadingDialog.mCircleProgressBar;
            // Reset so that a new attempt after a failure, which left the value at 101, starts a
            // fresh lap.
            current = 0;
            AppPreferences.ioExecutor.execute(new Runnable()
            {
                @Override
                public void run()
                {
                    // The counter wraps from 99 back to 1, so the spinner runs until SIGN_SUCCESS
                    // sets current to 100 (one more step then takes it past 100 and ends the loop)
                    // or a failure sets it to 101.
                    // Each step sleeps 50 ms, so one lap takes about 5 s.
                    while (current <= 100)
                    {
                        if (current == 99)
                        {
                            current = 0;
                        }
                        current++;
                        mCircleProgressBar.setProgress(current);
                        delay();
                    }
                }
            });
            new Thread()
            {
                public void run()
                {
                    try
                    {
                        takeScreenShot();
                    }
                    catch (Exception e)
                    {
                        // Any exception from the capture ends up here; the NO_SIGNAGUTER case
                        // shows the please-sign prompt rather than this text.
                        HandlerUtils.sendMessage(handler, NO_SIGNAGUTER, getString(R.string.sign_failed, "F6"));
                    }
                }

            }.start();
        }
        else
        {
            CommonUtils.showNetworkNotConnected(NFCSign.this);
        }
    }

    /**
     * 截屏，生成手签
     * 
     * @throws Exception
     */
    public void takeScreenShot() throws Exception
    {
        // 获取bitmap
        Bitmap srcBitmap = elecSign.getViewBitmap(true);

        // 处理下笔触
        srcBitmap = BitmapUtils.convertSignBitmap(srcBitmap);

        // 生成二维字节数组
        byte[][] temp = BitmapMatrix.toMatrix(srcBitmap);
        // Recycled once toMatrix has built the matrix; the later steps read the saved file, not
        // this bitmap.
        srcBitmap.recycle();

        // 保存至内部存储
        BitmapMatrix.savePng(temp, srcmapPath);
        Bitmap inputBitmap = null;

        try
        {
            inputBitmap = BitmapFactory.decodeFile(srcmapPath);
            if (inputBitmap == null)
            {
                // The fallback reads the same file, sign.bmp in the app's files directory, through
                // openFileInput.
                inputBitmap = BitmapUtils.decodeStream(this.openFileInput("sign.bmp"), this);
            }
        }
        catch (Exception e)
        {
            // A decode failure is reported here and leaves inputBitmap null, so the null branch
            // below reports again and sends SIGN_FAILED.
            uMengValue = prefix + "decode file exception" + e + uMengValue;
            CommonUtils.notifyTradeResult(this, AppPreferences.signErrTag, AppPreferences.localizedErrMsg8,
                    AppPreferences.payCardStep4Tag, AppPreferences.machinesNfc, TAG, uMengValue);
        }

        if (inputBitmap != null)
        {
            MonoBitmapConverter converter = new MonoBitmapConverter();
            boolean monoMapFlag = converter.convertAndSave(inputBitmap, monochromeMapPath);
            if (monoMapFlag)
            {
                // 转换后图片转换成jbg图片
                int flag = JbigTools.bmp2jbg(monochromeMapPath, jbgPath);
                // bmp2jbg returns 0 on success; any other value fails the signature.
                if (flag == 0)
                {
                    signPic = CommonUtils.readFileBytes(jbgPath);
                    signData = ISO8583Utile.bytesToHexString(signPic);
                    AppLog.logInfo("signdate============" + signData);
                    // The upload runs on this capture thread, so the blocking network call never
                    // runs on the UI thread.
                    buildData(true);// 初始化发送信息
                }
                else
                {
                    uMengValue = prefix + "nfc sign status != 0" + uMengValue;
                    CommonUtils.notifyTradeResult(this, AppPreferences.signErrTag, AppPreferences.localizedErrMsg8,
                            AppPreferences.payCardStep4Tag, AppPreferences.machinesNfc, TAG, uMengValue);
                    HandlerUtils.sendMessage(handler, SIGN_FAILED);
                }
            }
            else
            {
                uMengValue = prefix + "nfc sign flag is false" + uMengValue;
                CommonUtils.notifyTradeResult(this, AppPreferences.signErrTag, AppPreferences.localizedErrMsg8,
                        AppPreferences.payCardStep4Tag, AppPreferences.machinesNfc, TAG, uMengValue);
                HandlerUtils.sendMessage(handler, SIGN_FAILED);

            }
        }
        else
        {
            uMengValue = prefix + "nfc inputBitmap is null" + uMengValue;
            CommonUtils.notifyTradeResult(this, AppPreferences.signErrTag, AppPreferences.localizedErrMsg8,
                    AppPreferences.payCardStep4Tag, AppPreferences.machinesNfc, TAG, uMengValue);
            HandlerUtils.sendMessage(handler, SIGN_FAILED);
        }
    }

    /**
     * needRetry is true on the first attempt and false on the NEED_TRANS_AGAIN rerun, which limits
     * automatic resends to one.
     */
    private void buildData(boolean needRetry)
    {
        // 筹建信息，收取服务器返回信息
        byte[] d = initInfo();
        if (d != null && d.length > 0)
        {
            sendData(d, needRetry);
        }
        else
        {
            CommonUtils.showNotify(getApplicationContext(), "签名数据缺失，加密出错");
        }
    }

    /**
     * Blocks on the network, so callers run it off the main thread; every result is reported back
     * only through handler messages.
     */
    private void sendData(final byte[] d, final boolean needRetry)
    {
        RequestNfcSignBean bean = new RequestNfcSignBean();
        bean.field5 = AppPreferences.getDeviceId();
        bean.loginKey = AppPreferences.getTerminalInfo();
        bean.macKey = AppPreferences.getMacKey();
        bean.operatorCode = AppPreferences.getOperatorCode();
        bean.setData(d, 0);
        // Only mode 2 saves field 55 under the reference number; setupViews reads it back for
        // modes 0 and 1.
        if (signFlag == 2)
        {
            AppPreferences.saveString(this, "sign_f55_" + retrievalReferenceNumber, field55ForSign);
        }
        NfcSignClient client = new NfcSignClient();
        try
        {
            NfcSignResponse response = client.sendSign(bean, needRetry);

            String reponseCode = response.responseCode;
            // Only response code 00 counts as signed. Any other code reaches SIGN_FAILED as code,
            // a pipe, then the message, and the handler scans that text for network words.
            if ("00".equals(reponseCode))
            {
                HandlerUtils.sendMessage(handler, SIGN_SUCCESS);
            }
            else
            {
                HandlerUtils.sendMessage(handler, SIGN_FAILED, reponseCode + "|" + response.errorMsg);
            }
        }
        catch (Exception e)
        {
            // Exceptions that ExceptionFilter ignores get one rerun, but only on the first
            // attempt; all others, and any failure of the rerun, go to SIGN_FAILED.
            if (needRetry && ExceptionFilter.isIgnoredException(e))
            {
                HandlerUtils.sendMessage(handler, NEED_TRANS_AGAIN);
            }
            else
            {
                HandlerUtils.sendMessage(handler, SIGN_FAILED);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Volume keys are swallowed on this screen. Back is always consumed and never closes the
        // activity; in modes 0 and 1 it opens trade management, unless the screen came from member
        // re-signing.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
        {
            return true;
        }
        else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP)
        {
            return true;
        }
        else if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (signFlag == 0 || signFlag == 1)
            {
                if (!"memberResign".equals(from))
                {
                    startActivity(new Intent(this, UITradeManageActivity.class));
                }

                return true;
            }
            else
            {
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.clear:
            // The stroke count is reset with the canvas, so the three-stroke minimum counts only
            // the new drawing.
            elecSign.setStrokeCount(0);
            elecSign.clearCanvas();
            findViewById(R.id.sign_sure).setEnabled(false);
            break;
        case R.id.sign_sure:
            btnClick();
            break;
        case R.id.tv_header_left_btn:
            // The header button is visible only in modes 0 and 1 and does the same as the back
            // key.
            if (signFlag == 0 || signFlag == 1)
            {
                if (!"memberResign".equals(from))
                {
                    startActivity(new Intent(this, UITradeManageActivity.class));
                }
            }
            break;
        default:
            break;
        }
    }

    protected void onPause()
    {
        super.onPause();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Set on every message, whatever the outcome.
            AppPreferences.updateOrders = true;
            switch (msg.what)
            {
            case 4097:
                if (loadingDialog != null)
                {
                    loadingDialog.closeDialog();
                }
                break;
            case 4098:
                if (loadingDialog != null)
                {
                    loadingDialog.closeDialog();
                }
                break;
            // Success moves on only through the hook-animation callback, so closing the dialog and
            // changing screens depend on the progress bar created in btnClick.
            case SIGN_SUCCESS:

                if (null != mCircleProgressBar)
                {
                    // 100 lets the spinner make its last step and stop.
                    current = 100;
                    loadingDialog.mWaitcontent.setText("签名成功");
                    mCircleProgressBar.setDrawHookCallBack(new CircleProgressBar.DrawHookCallBack()
                    {
                        @Override
                        public void drawHookComplete()// 勾画动画结束后关闭对话框
                        {
                            HandlerUtils.sendMessage(handler, COLSE_DIALOG);
                        }
                    });
                }
                break;
            case COLSE_DIALOG:
                if (loadingDialog != null)
                {
                    loadingDialog.closeDialog();
                }
                // The pending-signature count drops by one but never below zero.
                int unSignCount = AppPreferences.getUnSignCount();
                if (unSignCount > 0)
                {
                    AppPreferences.setUnSignCount(--unSignCount);
                }

                Intent intent = new Intent();
                // Routing order: business type 92 first, then member re-signing, then the success
                // screen; only the last of these clears the stored field 55 and picture.
                if (currentBusinessType == 92)
                {
                    intent.setClass(NFCSign.this, UIRzInfoActivity.class);
                    intent.putExtra("ICFlag", "NFC");
                    intent.putExtra("no", cardno);
                    startActivity(intent);
                    finish();
                }
                else if ("memberResign".equals(from))
                {
                    finish();
                }
                else
                {
                    deleteTempFile(true);
                    intent.setClass(NFCSign.this, UITradeSuccess.class);
                    intent.putExtra("from", "nfc");
                    intent.putExtra("fromSign", "Y");
                    intent.putExtra("fromReSign", getIntent().getStringExtra("reSignKey"));
                    startActivity(intent);
                    finish();
                }

                break;
            case SIGN_FAILED:
                // 101 ends the spinner loop at its next check.
                current = 101;
                if (loadingDialog != null)
                {
                    loadingDialog.closeDialog();
                }

                // Keeps the stored field 55 and picture so a later resend can reuse them; only the
                // JBIG file is removed.
                deleteTempFile(false);

                String content = msg.obj == null ? "" : (String) msg.obj;
                String sign_failed_dia = getString(R.string.sign_failed_dia);

                // Text that looks like a network error, such as one containing timed or conn,
                // switches to the time-out wording; an empty message or an ordinary server code
                // keeps the generic one.
                if (!TextUtils.isEmpty(content) && (content.contains("timed") || content.contains("reset")
                        || content.contains("conn") || content.contains("failed")))
                {
                    sign_failed_dia = getResources().getString(R.string.sign_failed_time_out);
                }

                HintDialog dia = new HintDialog.Builder(NFCSign.this)
                        .setTitle(getString(R.string.sign_failed_title))
                        .setContent(sign_failed_dia)
                        .setNegativeButton(getString(R.string.sign_wait_a_moment), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        dialog.dismiss();
                        if (!"memberResign".equals(from))
                        {
                            Intent intent = new Intent(NFCSign.this, UITradeManageActivity.class);
                            startActivity(intent);
                        }

                        finish();
                    }
                }).setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        // Retry clears the pad and waits for a new signature; it does not resend
                        // the old one.
                        dialog.dismiss();
                        elecSign.setStrokeCount(0);
                        elecSign.clearCanvas();
                        findViewById(R.id.sign_sure).setEnabled(false);
                    }
                }).create();
                if (dia != null && !dia.isShowing())
                {
                    dia.show();
                }

                dia.show();
                break;
            case NEED_TRANS_AGAIN:
                // The rerun has to leave the main thread because sendData blocks on the network.
                ThreadUtil.runOnIoThread(new Action0()
                {
                    @Override
                    public void call()
                    {
                        buildData(false);
                    }
                });
                break;
            case NO_SIGNAGUTER:
                // Capture failed before any upload, so only the spinner and the dialog are closed.
                current = 101;
                if (loadingDialog != null)
                {
                    loadingDialog.closeDialog();
                }
                CommonUtils.showNotify(getApplicationContext(), getString(R.string.plz_sign));
                break;
            default:
                break;
            }
        }
    };

    @Override
    public void finish()
    {
        System.gc();
        if (handler != null)
        {
            // Queued messages are dropped before finishing, so a late result cannot act on a
            // finished screen.
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
        super.finish();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds the request body as five fields, each a four-digit zero-padded decimal length in
     * ASCII followed by the data: reference number, field 55 text, amount, store code, picture.
     * For example, a 12-character reference gives 0012 and then its 12 bytes. Any exception is
     * logged and null is returned.
     */
    private byte[] initInfo()
    {
        byte[] finalData = null;
        try
        {
            byte[] retrieveBytes = retrievalReferenceNumber.getBytes();
            byte[] retrieveLen = CommonUtils.zeroPadNumber(retrieveBytes.length, 4).getBytes();
            retrieveBytes = CommonUtils.concatBytes(retrieveLen, retrieveBytes);

            if (TextUtils.isEmpty(field55ForSign))
            {
                // An empty field 55 is sent as the text 4F00, so this field becomes 0004 followed
                // by those four characters, not decoded hex.
                field55ForSign = "4F00";
            }
            byte[] field55Bytes = field55ForSign.getBytes();
            byte[] field55Len = CommonUtils.zeroPadNumber(field55Bytes.length, 4).getBytes();
            field55Bytes = CommonUtils.concatBytes(field55Len, field55Bytes);

            // The store code is built before the amount but joined after it; the order on the wire
            // follows the concatenation below.
            byte[] sessionBytes = AppPreferences.getStoreCode().getBytes();
            byte[] sessionLen = CommonUtils.zeroPadNumber(sessionBytes.length, 4).getBytes();
            sessionBytes = CommonUtils.concatBytes(sessionLen, sessionBytes);

            // In modes 0 and 1 this holds the cents form that setupViews made from the order
            // amount with toAmountCents.
            byte[] amountByte = AppPreferences.amount.getBytes();
            byte[] amountLenByte = CommonUtils.zeroPadNumber(amountByte.length, 4).getBytes();
            amountByte = CommonUtils.concatBytes(amountLenByte, amountByte);

            // signPic is filled by takeScreenShot, or from the stored picture for flag 0; when it is
            // still null, the length lookup throws and null is returned.
            byte[] pictLenByte = CommonUtils.zeroPadNumber(signPic.length, 4).getBytes();
            byte[] pictByte = CommonUtils.concatBytes(pictLenByte, signPic);

            byte[] tePreData = CommonUtils.concatBytes(retrieveBytes, field55Bytes);
            tePreData = CommonUtils.concatBytes(tePreData, amountByte);
            tePreData = CommonUtils.concatBytes(tePreData, sessionBytes);
            finalData = CommonUtils.concatBytes(tePreData, pictByte);
            AppLog.logInfo("al-----------" + finalData.length);
        }
        catch (Exception e)
        {
            AppLog.logVerbose("initinfo--err ==" + e);
        }
        return finalData;
    }

    /**
     * One 50 ms spinner step; an interrupt is printed and the loop carries on.
     */
    void delay()
    {
        try
        {
            Thread.sleep(50);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
    }
}

/*
 * An abstract signing activity that turns a drawn signature into a compressed image and sends it
 * in a signature message tied to an earlier trade. takeScreenShot renders the signature view to a
 * bitmap, writes it as a monochrome file, converts that to JBIG with the native tool, and hands
 * the bytes to a SignDataCallback. buildData packs those bytes, hex-encoded, with trade fields
 * read from AppPreferences, sends them through one of two transactions and reports the result
 * through signSuccess, signFailed or signTimeOutException, which subclasses supply. The hex
 * picture and field 55 are cached in preferences under the retrieval reference number so a later
 * resend can reuse them, and deleteTempFile clears that cache and the JBIG file.
 */
package com.ng8.mobile.base.sign;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.zenvito.utils.ExceptionFilter;
import com.ng.mobile.dialog.CommonHintDialog;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.base.BasicActivity;
import com.zenvito.qpay.data.request.RequestSignPicBean;
import com.zenvito.qpay.data.response.ResponseSignPicBean;
import com.zenvito.qpay.data.message.ParseException;
import com.ng8.mobile.client.transaction.KcSignPicTransaction;
import com.ng8.mobile.client.transaction.SignPicTransaction;
import com.ng8.mobile.jni.JbigTools;
import com.ng8.mobile.model.GatewayService;
import com.ng8.mobile.ui.uimine.UITradeManageActivity;
import com.ng8.mobile.utils.BitmapMatrix;
import com.ng8.mobile.utils.BitmapUtils;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.EventReporter;
import com.ng8.mobile.utils.MonoBitmapConverter;
import com.ng8.mobile.utils.RequestUtils;
import com.ng8.mobile.utils.device.ConnectType;
import com.ng8.mobile.utils.device.DeviceInfo2;
import com.ng8.mobile.widget.CircleProgressBar;
import com.ng8.mobile.widget.DialogLoading;
import com.ng8.mobile.widget.ElecSignNew;
import com.ng8.okhttp.responseBean.DeviceInfoListBean;
import com.ng8.okhttp.responseBean.FindDeviceInfoBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.PerfectBillBean;
import com.ng8.okhttp.responseBean.TradeItemBean;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;

import iso8583.Iso8583Packer;
import iso8583.Iso8583Request;
import iso8583.MacGenerator;
import iso8583.MessageParser;
import iso8583.UnionPayBean;
import iso8583.utils.ISO8583Utile;
import iso8583.utils.MacCheckException;
import iso8583.field.TransType;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * Base activity for uploading the electronic signature of a trade.
 */
public abstract class BaseSign extends BasicActivity {

    /**
     * signFlag starts as COLSE_DIALOG (2); the other three values are the remaining codes
     * subclasses can store in it.
     */
    protected static final int COLSE_DIALOG = 2;
    protected static final int SIGN_SUCCESS = 1;
    protected static final int SIGN_FAILED = -1;
    protected static final int NO_SIGNAGUTER = -2;

    protected String activityFlag;
    /**
     * buildData checks AppPreferences.cardType, not this field.
     */
    protected String cardType;
    protected String retrievalReferenceNumber;
    protected String field55ForSign;
    protected int currentBusinessType;
    /**
     * Refreshed from the intent on every onResume and read by reSignBack; buildData takes its own
     * from argument instead.
     */
    protected String from;
    protected int current;
    protected PerfectBillBean mPerfectBillBean;

    protected ElecSignNew elecSign = null;
    protected int signFlag = COLSE_DIALOG;
    protected byte[] signPic;

    protected TradeItemBean toSignOrderInfo = null;
    protected String mac = null;
    protected CommonHintDialog dialog;
    public String oldMac = null;
    /**
     * Captured once from AppPreferences.lastPrintText when the activity is built, then appended to
     * every failure report that buildData and handleException send.
     */
    public String uMengValue = AppPreferences.lastPrintText;
    protected String uniqueSrc = null;
    protected boolean isFromVip = false;
    protected DialogLoading loadingDialog;
    protected CircleProgressBar mCircleProgressBar;

    @Override
    protected void onResume() {
        super.onResume();
        from = getIntent().getStringExtra("from");
        isFromVip = getIntent().getBooleanExtra("isFromVip", false);
        // The POS info request goes out only when no Bluetooth device is stored for the current
        // device type; mFindObserver saves the first device that has a MAC, so later resumes skip
        // the request.
        if (AppPreferences.loadDeviceInfo(AppPreferences.getCurrentDeviceType(), ConnectType.BLUETOOTH) == null) {
            GatewayService.getInstance().getPosInfo(mFindObserver);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so events reach this activity only while it is
        // started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    protected void reSignBack() {
        // A member resign just closes this screen; every other caller is first sent to the trade
        // management screen.
        if (!"memberResign".equals(from)) {
            Intent intent = new Intent(BaseSign.this, UITradeManageActivity.class);
            startActivity(intent);
        }
        BaseSign.this.finish();
    }

    /**
     * brief 将得到的签名图片发送给服务器的处理操作
     **/
    public void buildData(String retrievalReferenceNumber, int flag, String field55, MacGenerator macByte, String from, byte[] signPic, boolean isRetry) {
        // Only the IC field-55 value, the picture and the request data depend on flag: 2 and 1
        // take the new picture and cache it, 0 resends the cached values, and any other value
        // sends neither. All results go to the abstract callbacks; nothing is returned.
        try {
            Iso8583Request request = new Iso8583Request();
            UnionPayBean msg = new UnionPayBean();

            request.setTransType(TransType.SIGNATURE);
            msg.setPan(AppPreferences.cardNo);
            msg.setAmount(AppPreferences.amount);
            msg.setRetrievalReferenceNumber(retrievalReferenceNumber);
            msg.setBatchNo(AppPreferences.batchNo);
            // 过期日期
            msg.setDateExpiration(AppPreferences.validity);
            // 流水号
            msg.setSystemsTraceAuditNumber(AppPreferences.systemTrackingNumber);
            msg.setCardAcceptorTerminalId(AppPreferences.getTerminalCode());
            msg.setCardAcceptorId(AppPreferences.getStoreCode());

            // The IC check uses the global card type; with flag 2 a non-IC card sends only the
            // picture, like flag 1, but its request data still differs.
            if (flag == 2) {
                if ("IC_CARD".equals(AppPreferences.cardType)) {
                    AppPreferences.saveString(BaseSign.this, "sign_f55_" + retrievalReferenceNumber, field55);
                    msg.setICSystemRelated(field55);//55域

                }
                String signStr = ISO8583Utile.bytesToHexString(signPic);
                // Hex doubles the size, so a 1500-byte picture gives 3000 characters and passes,
                // while 1501 bytes gives 3002 and fails. The early return happens before anything
                // is cached or sent.
                if (signStr.length() > 3000) {
                    signFailed(getString(R.string.sign_tips_data_too_long));
                    return;
                }
                // The cache key holds the retrieval reference number, so each trade keeps its own
                // picture until deleteTempFile removes it.
                AppPreferences.saveString(BaseSign.this, "sign_pic_" + retrievalReferenceNumber, signStr);
                msg.setSwitchingData(signStr);
            } else if (flag == 1) {
                String signStr = ISO8583Utile.bytesToHexString(signPic);
                if (signStr.length() > 3000) {
                    signFailed(getString(R.string.sign_tips_data_too_long));
                    return;
                }
                AppPreferences.saveString(BaseSign.this, "sign_pic_" + retrievalReferenceNumber, signStr);
                msg.setSwitchingData(signStr);
            } else if (flag == 0) {
                // Both values are read back from the keys written by an earlier flag 1 or 2 call
                // for the same reference number.
                msg.setICSystemRelated(AppPreferences.getStringPref(BaseSign.this, "sign_f55_" + retrievalReferenceNumber));
                msg.setSwitchingData(AppPreferences.getStringPref(BaseSign.this, "sign_pic_" + retrievalReferenceNumber));
            }
            msg.setMsgTypeCode("22");
            request.setUnionPayBean(msg);
            // The same MacGenerator later checks the reply in MessageParser.parse, so one instance
            // must serve both steps.
            byte[] data = Iso8583Packer.pack(request,
                    macByte);

            RequestSignPicBean requestBean = new RequestSignPicBean();
            requestBean.field5 = AppPreferences.getDeviceId();
            requestBean.loginKey = AppPreferences.getTerminalInfo();
            requestBean.macKey = AppPreferences.getMacKey();
            requestBean.operatorCode = AppPreferences.getOperatorCode();
            // Resends and flag 1 use the fixed value "3000", matching the check above. Flag 2 uses
            // the trade time in timeTrace.
            if (flag == 0 || flag == 1) {
                requestBean.setData(data, "3000");
            } else {
                requestBean.setData(
                        data,
                        String.valueOf(AppPreferences.timeTrace));
            }
            ResponseSignPicBean responseSignPic;
            // The "kc" caller goes through KcSignPicTransaction; any other value, null included,
            // uses SignPicTransaction. In both cases the response is used as soon as sendSignPic
            // returns.
            if ("kc".equals(from)) {
                KcSignPicTransaction trans = new KcSignPicTransaction();
                responseSignPic = trans.sendSignPic(requestBean, isRetry);
            } else {
                SignPicTransaction trans = new SignPicTransaction();
                responseSignPic = trans.sendSignPic(requestBean, isRetry);
            }
            // Runs once the send returns, before the response codes are checked.
            RequestUtils.clear(requestBean);
            // Success needs two "00" codes: one on the outer response and one inside the parsed
            // reply. If only the inner code differs, the failure text is E68# plus that code.
            if ("00".equals(responseSignPic.responseCode)) {
                UnionPayBean msgBack = MessageParser.parse(
                        responseSignPic.msg8583, macByte);
                if ("00".equals(msgBack.getResponseCode())) {
                    signSuccess();
                } else {
                    CommonUtils.reportTradeEvent(BaseSign.this, "sign_fail_0209", "E68#", msgBack.getResponseCode() + msgBack.getErrMsg() + uMengValue);
                    signFailed("E68#" + msgBack.getResponseCode());
                }
            } else if ("01".equals(responseSignPic.responseCode) || "02".equals(responseSignPic.responseCode)) {
                signFailed(getString(R.string.error_phone_mac));
                CommonUtils.reportTradeEvent(BaseSign.this, "sign_fail_0209", "E74#", getString(R.string.error_phone_mac) + " " + uMengValue);
            } else {
                signFailed("E69#" + responseSignPic.responseCode);
                CommonUtils.reportTradeEvent(BaseSign.this, "sign_fail_0209", "E69#", responseSignPic.responseCode + responseSignPic.errorMsg + uMengValue);
            }
        } catch (MacCheckException e) {
            // errorType 1 maps to E71 and the phone MAC message; any other type maps to E72 and
            // the message MAC text.
            if (1 == e.errorType) {
                CommonUtils.reportTradeEvent(BaseSign.this, "sign_fail_0209", "E71#", getString(R.string.error_phone_mac) + " " + uMengValue);
                signFailed(getString(R.string.error_phone_mac));
            } else {
                CommonUtils.reportTradeEvent(BaseSign.this, "sign_fail_0209", "E72#", getString(R.string.error_msg_8583_mac) + " " + uMengValue);
                signFailed(getString(R.string.error_msg_8583_mac));
            }

        } catch (ParseException e) {
            signFailed(getString(R.string.error_with_code, "报文解析失败"));
        } catch (Exception e) {
            // On a retry, exceptions that ExceptionFilter ignores count as timeouts, so the
            // subclass can retry again. Every other exception is reported and logged with its
            // stack by handleException.
            if (isRetry && ExceptionFilter.isIgnoredException(e)) {
                signTimeOutException();
            } else {
                handleException(e);
            }
        }
    }

    public interface SignDataCallback {
        void onSignData(byte[] signPicData);
    }

    /**
     * The view bitmap goes through three files in the app files directory: sign.bmp, signature.bmp
     * and test.jbg. The callback runs only when each step succeeds. Every failure is reported
     * instead through EventReporter, with tag8 placed before a reason and the growing mark9, and
     * no data is passed on.
     */
    protected void takeScreenShot(Context context, String tag8, String tag9, ElecSignNew signNew, String tagName, String signCardCvn, SignDataCallback callback) throws Exception {
        String savePath = context.getApplicationContext().getFilesDir() + "/sign.bmp";
        String jbgPath = context.getApplicationContext().getFilesDir() + "/test.jbg";
        String outputBmpPath = context.getApplicationContext().getFilesDir() + "/signature.bmp";
        Bitmap inputBitmap = BitmapUtils.convertSignBitmap(signNew.getViewBitmap(true));
        byte[][] matrix = BitmapMatrix.toMatrix(inputBitmap);
        // The bitmap is recycled right after the matrix is built, so only the matrix and the saved
        // file carry the image onward.
        inputBitmap.recycle();
        BitmapMatrix.savePng(matrix, savePath);

        String mark9 = tag9;
        Bitmap cacheBitmap = null;
        try {
            // If decodeFile returns null, the same sign.bmp is read again as a stream with
            // BitmapUtils.decodeStream.
            cacheBitmap = BitmapFactory.decodeFile(savePath);
            if (null == cacheBitmap) {
                InputStream decodeIs = openFileInput("sign.bmp");
                cacheBitmap = BitmapUtils.decodeStream(decodeIs, context);
            }
        } catch (Exception e) {
            // After a decode exception cacheBitmap stays null, so the null branch reports a second
            // time. With tag8 "A" and tag9 "B", the second mark9 reads "A" + "inputBitmap is null"
            // + "A" + "decode file exception…B".
            mark9 = tag8 + "decode file exception" + e + tag9;
            EventReporter.reportFailures(context, tagName, mark9, AppPreferences.payCardStep4Tag, AppPreferences.localizedErrMsg8, signCardCvn);
        }

        if (null != cacheBitmap) {
            MonoBitmapConverter converter = new MonoBitmapConverter();
            // A false result from the monochrome conversion skips JBIG encoding and is reported as
            // "flag is false".
            boolean isResize = converter.convertAndSave(cacheBitmap, outputBmpPath);

            if (isResize) {
                int status = JbigTools.bmp2jbg(outputBmpPath, jbgPath);
                // A bmp2jbg status of 0 means success; the callback then gets the bytes of
                // test.jbg.
                if (0 == status) {
                    callback.onSignData(CommonUtils.readFileBytes(jbgPath));
                } else {
                    mark9 = tag8 + "status is not 0" + mark9;
                    EventReporter.reportFailures(context, tagName, mark9, AppPreferences.payCardStep4Tag, AppPreferences.localizedErrMsg8, signCardCvn);
                }
            } else {
                mark9 = tag8 + "flag is false" + mark9;
                EventReporter.reportFailures(context, tagName, mark9, AppPreferences.payCardStep4Tag, AppPreferences.localizedErrMsg8, signCardCvn);
            }
        } else {
            mark9 = tag8 + "inputBitmap is null" + mark9;
            EventReporter.reportFailures(context, tagName, mark9, AppPreferences.payCardStep4Tag, AppPreferences.localizedErrMsg8, signCardCvn);
        }
    }

    protected void deleteTempFile(boolean isKcTrans, String referStr) {
        // test.jbg is deleted for every caller, but the cached picture and field 55 are removed
        // only for kc trades.
        File temp = new File(getApplicationContext().getFilesDir() + "/test.jbg");
        if (temp.exists()) {
            temp.delete();
        }
        if (isKcTrans) {
            AppPreferences.removePref(BaseSign.this, "sign_f55_" + referStr);
            AppPreferences.removePref(BaseSign.this, "sign_pic_" + referStr);
        }
    }

    public abstract void signFailed(String info);

    public abstract void signTimeOutException();

    public abstract void signSuccess();

    /**
     * @brief 延迟0.05秒
     **/
    protected void delay() {
        try {
            // Blocks the calling thread for 50 ms; an interrupt only prints its stack trace.
            Thread.sleep(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * @brief 处理异常
     **/
    private void handleException(Exception e) {
        // The failure text is "E70" followed by the message, which reads "E70null" when the
        // exception has no message.
        signFailed("E70" + e.getMessage());
        StackTraceElement[] traces = e.getStackTrace();
        StringBuilder sb = new StringBuilder();
        sb.append(new Date().toString() + ", ");
        sb.append(e.getMessage() + ", ");
        sb.append(uMengValue + ", ");
        // Each frame adds "file,class,method,line, " to a single report line that starts with the
        // date, the message and uMengValue.
        if (traces != null) {
            for (StackTraceElement stackTraceElement : traces) {
                sb.append(stackTraceElement.getFileName());
                sb.append(",");
                sb.append(stackTraceElement.getClassName());
                sb.append(",");
                sb.append(stackTraceElement.getMethodName());
                sb.append(",");
                sb.append(stackTraceElement.getLineNumber());
                sb.append(", ");
            }
        }
        CommonUtils.reportTradeEvent(BaseSign.this, "sign_fail_0209", "E70", sb.toString());
    }

    private GatewayEncryptionSimpleObserver<JSONEntity<DeviceInfoListBean>> mFindObserver = new GatewayEncryptionSimpleObserver<JSONEntity<DeviceInfoListBean>>() {
        @Override
        public void onParse(JSONEntity<DeviceInfoListBean> response) {
            handleDeviceList(response);
        }

        public void handleDeviceList(JSONEntity<DeviceInfoListBean> result) {
            // The loading dialog is hidden before the code check, so it closes on success and on
            // failure alike.
            CommonUtils.hideLoadingDialog();
            // Any code other than "0000" only shows the server message; nothing is saved.
            if (!"0000".equals(result.getCode())) {
                CommonUtils.showNotify(result.getMsg());
                return;
            }
            ArrayList<FindDeviceInfoBean> postList = result.getData().getPosList();
            if (postList == null || postList.isEmpty()) return;
            // Stops at the first POS entry with a non-empty MAC. The saved info takes that entry's
            // MAC; its name comes from preferences.
            for (FindDeviceInfoBean bean : postList) {
                if (!TextUtils.isEmpty(bean.getPosMac())) {
                    DeviceInfo2 info = new DeviceInfo2(AppPreferences.getCurrentDeviceType(), ConnectType.BLUETOOTH);
                    info.setName(AppPreferences.getDeviceName());
                    info.setId(bean.getPosMac());
                    AppPreferences.saveDeviceInfo(false, info, BaseSign.this);
                    break;
                }
            }
        }
    };
}

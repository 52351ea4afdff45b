/*
 * Runs the two network stages a card-reader driver needs before it can trade, and leaves the
 * device work itself to subclasses through the abstract methods. runBindFlow fetches terminal
 * parameters and the master key. runKeyInfoFlow sends an ISO 8583 sign-in and yields the batch
 * number and the two halves of field 59. Both stages read credentials from AppPreferences.
 * runBindFlow stores the terminal and store codes that the sign-in message later reads, so it has
 * to succeed first. Outcomes reach the subclass through callbacks, and reach the UI as EventBus
 * messages: code 1 for parameters received, -1 for parameter failures and -2 for sign-in failures.
 */
package com.ng8.mobile.base.device;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.MainThread;

import com.zenvito.base.AppLog;
import com.zenvito.utils.ExceptionFilter;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.zenvito.qpay.data.request.RequestTransBean;
import com.zenvito.qpay.data.request.RequestUpdateParamBean;
import com.zenvito.qpay.data.response.ResponseTransBean;
import com.zenvito.qpay.data.response.ResponseUpdateParamBean;
import com.ng8.mobile.client.transaction.TransTransaction;
import com.ng8.mobile.client.transaction.UpdateParamTransaction;
import com.zenvito.qpay.data.message.ParseException;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.mobile.utils.device.DeviceInfo2;

import iso8583.Iso8583Request;
import iso8583.MessageParser;
import iso8583.Iso8583Packer;
import iso8583.UnionPayBean;
import iso8583.utils.MacCheckException;
import iso8583.field.TransType;

import org.greenrobot.eventbus.EventBus;

/**
 * Base for the Bluetooth card reader drivers: parameter update (master key) and sign-in (work
 * keys), with result messages posted on EventBus.
 */
public abstract class BaseDeviceController {
    protected String errorTag;
    protected String deviceTag;
    protected long startTime;//开始时间
    protected String connectionTime;
    protected String batchPrefix;
    public boolean notBound;
    protected Activity activity;
    protected DeviceInfo2 deviceInfo;
    protected String macKey;
    protected String pinKey;
    /**
     * Both flows' failure branches prepend a MAC and a reason to this value without resetting it,
     * so repeated failures on one controller keep lengthening the text that gets reported.
     */
    protected String errorSuffix = AppPreferences.defaultUmengValue;
    /**
     * "1" means the master key must be updated.
     */
    protected String step = "1";// 是否需要更新主密钥，1需要更新
    protected String masterKey;//更新参数时服务器返回的主密钥
    /**
     * Counts master key injection attempts, starting at 1.
     */
    protected int retryCount = 1;// 注入主密钥的次数
    protected boolean masterKeyDone = false;
    @MainThread
    public abstract void openDevice(DeviceInfo2 deviceInfo);
    /**
     * The record helpers use the activity and errorTag fields, which a subclass must set first.
     * They differ only in the tag, message and step they pass to CommonUtils.notifyTradeResult.
     */
    protected void recordMasterKeyError(String mac, String error){
        CommonUtils.notifyTradeResult(activity, AppPreferences.injectMasterKeyErrTag, AppPreferences.localizedErrMsg19, AppPreferences.payCardStep2Tag, mac, errorTag, error);
    }



    protected void recordSearchError(String mac, String error){
        CommonUtils.notifyTradeResult(activity, AppPreferences.searchDeviceErrTag, AppPreferences.localizedErrMsg4, AppPreferences.payCardStep1Tag, mac, errorTag, error);
    }
    protected void recordOpenError( String mac, String error){
        CommonUtils.notifyTradeResult(activity, AppPreferences.openDeviceErrTag, AppPreferences.localizedErrMsg2, AppPreferences.payCardStep1Tag, mac, errorTag, error);
    }
    protected void recordOpenFailure(String mac, String error){
        CommonUtils.notifyTradeResult(activity, AppPreferences.openDeviceErrTag, AppPreferences.localizedErrMsg3, AppPreferences.payCardStep1Tag, mac, errorTag, error);
    }
    protected void recordSnError( String mac, String error){
        CommonUtils.notifyTradeResult(activity, AppPreferences.getSnErrTag, AppPreferences.localizedErrMsg5, AppPreferences.payCardStep1Tag, mac, errorTag, error);
    }
    /**
     * From here on, the helpers pass mac in the third position and AppPreferences.machinesIc in
     * the fourth, which is the reverse of the step helpers above.
     */
    protected void recordBatchReadError( String mac, String error){
        CommonUtils.notifyTradeResult(activity, AppPreferences.searchDeviceErrTag, AppPreferences.localizedErrMsg22, mac, AppPreferences.machinesIc, errorTag, error);
    }
    protected void recordMacKeyError( String mac, String error){
        CommonUtils.notifyTradeResult(activity, AppPreferences.injectMacKeyErrTag, AppPreferences.localizedErrMsg20, mac, AppPreferences.machinesIc, errorTag, error);
    }
    protected void recordPinKeyError( String mac, String error){
        CommonUtils.notifyTradeResult(activity, AppPreferences.injectMacKeyErrTag, AppPreferences.localizedErrMsg20, mac, AppPreferences.machinesIc, errorTag, error);
    }
    protected void recordBatchError(String mac, String error){
        CommonUtils.notifyTradeResult(activity, AppPreferences.injectBatchErrTag, AppPreferences.localizedErrMsg25, mac, AppPreferences.machinesIc, errorTag, error);
    }
    protected void recordSerialError(String mac, String error){
        CommonUtils.notifyTradeResult(activity, AppPreferences.injectSerialErrTag, AppPreferences.localizedErrMsg25, mac, AppPreferences.machinesIc, errorTag, error);
    }

    public abstract void connect(boolean notBound, int step);
    /**
     * 签到：构建签到报文并上送，成功后回调批次号和拆分后的59域数据
     */
    protected void runKeyInfoFlow(final KeyInfoCallback callback, Context context,int requestSignDataCount, String count, String prefix, String mac, String figureMac,boolean isNotBind) {
        // Each path either calls one callback method or posts one -2 message. An exception thrown
        // by a callback itself is also caught by the handlers at the end.
        try {
            //1.构建8583报文
            Iso8583Request extendPayBean = new Iso8583Request();
            UnionPayBean unionPayBean = new UnionPayBean();
            extendPayBean.setTransType(TransType.SIGN_IN);//签到
            // The trace number, terminal code and store code are read from AppPreferences. The
            // terminal and store codes are the ones runBindFlow saved on success.
            unionPayBean.setSystemsTraceAuditNumber(AppPreferences.systemTrackingNumber);//流水号
            unionPayBean.setCardAcceptorTerminalId( AppPreferences.getTerminalCode());//终端号
            unionPayBean.setCardAcceptorId(AppPreferences.getStoreCode());//商户号
            // Fixed sign-in values: message type "00", network code "001", operator "01 " with a
            // trailing space.
            unionPayBean.setMsgTypeCode("00");//报文类型
            unionPayBean.setBatchNo(AppPreferences.batchNo);
            unionPayBean.setNetMngInfoCode("001");//网络信息码
            unionPayBean.setOperator("01 ");//操作员
            extendPayBean.setUnionPayBean(unionPayBean);
            // The packed bytes are the payload that the transport request below carries.
            byte[] data = Iso8583Packer.pack(extendPayBean, null);

            //2.获取签到流水,包括BMP59域
            TransTransaction businessTrans = new TransTransaction();
            RequestTransBean requestTrans = new RequestTransBean();
            // These are the same credential fields that runBindFlow fills for its parameter
            // request.
            requestTrans.field5 = AppPreferences.getDeviceId();
            requestTrans.loginKey = AppPreferences.getTerminalInfo();
            requestTrans.macKey = AppPreferences.getMacKey();
            requestTrans.operatorCode = AppPreferences.getOperatorCode();
            requestTrans.setData(data);

            ResponseTransBean responseTrans = businessTrans.sendTrans(requestTrans, isNotBind);

            // The outer code is the result of the transport; the decoded message's own response
            // code is checked below.
            if ("00".equals(responseTrans.responseCode)){
                //3.签到成功，解析报文
                byte[] resData = responseTrans.msg8583;
                AppLog.logInfo("resData received");
                // A MAC or parse failure during the exchange or decoding is handled by the
                // MacCheckException or ParseException catch below, not by these branches.
                UnionPayBean unionPayBeanResponse = MessageParser.parse(resData, null);

                //4.判断签到流水是不是成功
                if ("00".equals(unionPayBeanResponse.getResponseCode())) {
                    //5.签到BMP59域成功，签到成功
                    String data59 = unionPayBeanResponse.getSwitchingData();
                    AppLog.logInfo("switchData received, liu shui -----"+unionPayBeanResponse.getBatchNo());

                    // Field 59 is split in two halves, e.g. length 64 gives uid = chars 0 to 31
                    // and iv = chars 32 to 63; an odd length gives the extra char to iv.
                    int size = data59.length();
                    // If data59 were null, the length call would throw, and the generic catch
                    // would handle it like any other exception.
                    int i = size / 2;
                    //6.回调
                    callback.onKeysReady(unionPayBeanResponse.getBatchNo(), data59.substring(0, i), data59.substring(i, data59.length()));

                }
                //签到返回97/96需要重新调用参数接口
                else if ("97".equals(unionPayBeanResponse.getResponseCode()) || "96".equals(unionPayBeanResponse.getResponseCode())) {
                    //7.第3次仍失败则结束，否则重新获取参数
                    if (requestSignDataCount == 3) {
                        EventBus.getDefault().post(HandlerUtils.obtainMessage(-2, context.getString(R.string.init_sign_in_failed, count)));
                    } else {
                        // onFailure hands control back to the subclass to fetch the parameters
                        // again. A new sign-in then starts with a higher requestSignDataCount.
                        callback.onFailure();
                    }
                }else if ("03".equals(unionPayBeanResponse.getResponseCode())) {
                    // Code "03" clears the saved parameter update success, so the parameters are
                    // fetched again next time.
                    AppPreferences.setDeviceConnected(context, false);
                    EventBus.getDefault().post(HandlerUtils.obtainMessage(-2, context.getString(R.string.init_sign_in_failed, context.getString(R.string.init_sign_in_err_03))));

                }else {
                    // Prefix "033?" marks an unknown response code from the decoded message, and
                    // "04f?" below marks one from the transport.
                    EventBus.getDefault().post(HandlerUtils.obtainMessage(-2, "033?" + unionPayBeanResponse.getResponseCode()));
                }
            } else {
                // Transport code "01" is shown as an expired login.
                if ("01".equals(responseTrans.responseCode)) {
                    EventBus.getDefault().post(HandlerUtils.obtainMessage(-2, context.getString(R.string.init_sign_in_failed, context.getString(R.string.login_overdue))));
                } else {
                    EventBus.getDefault().post(HandlerUtils.obtainMessage(-2, "04f?" + responseTrans.responseCode));
                }
            }
        } catch (MacCheckException e) {
            // This branch builds its failure text with mac, while runBindFlow uses figureMac. Here
            // figureMac is only passed to the alternate trade report.
            errorSuffix = mac + "获得工作秘钥失败，MAC校验错" + errorSuffix;
            umengDataCount(context, prefix, errorSuffix, AppPreferences.getWorkKeyErrTag);
            CommonUtils.reportTradeEventAlt(context, AppPreferences.payCardStep1Tag, AppPreferences.localizedErrMsg18, figureMac);
            AppLog.logVerboseWithThrowable("Initialization failed-2", e);
            // Here errorType 1 shows the phone MAC message; in updateArgs errorType 0 shows the
            // 8583 MAC message.
            if (1 == e.errorType) {
                EventBus.getDefault().post(HandlerUtils.obtainMessage(-2, context.getString(R.string.init_sign_in_failed, context.getString(R.string.error_phone_mac))));
            } else {
                EventBus.getDefault().post(HandlerUtils.obtainMessage(-2, context.getString(R.string.init_sign_in_failed, context.getString(R.string.error_msg_8583_mac))));
            }
        } catch (ParseException e) {
            // A parse failure posts its message directly, with no analytics report.
            EventBus.getDefault().post(HandlerUtils.obtainMessage(-2, context.getString(R.string.init_sign_in_failed, "报文解析异常")));
        } catch (Exception e) {
            // A retry is asked for only for the unbound case and when the exception counts as
            // resendable.
            if (isNotBind && ExceptionFilter.isIgnoredException(e)) {
                callback.onRetry();
            } else {
                // Any other exception, including a resendable one while bound, is recorded with
                // the work-key timeout text and then posted through handleException.
                errorSuffix = mac + "获得工作秘钥超时" + errorSuffix;
                umengDataCount(context, prefix, errorSuffix, AppPreferences.getWorkKeyErrTag);
                CommonUtils.reportTradeEventAlt(context, AppPreferences.payCardStep1Tag, AppPreferences.localizedErrMsg18, figureMac);
                handleException(e);
            }
        }
    }

    /**
     * 签到封装的回调接口，签到成功回调，或者需要重新签到再次调用
     */
    public interface KeyInfoCallback{
        /**
         * batchNo comes from the decoded response. uid and iv are the first and second halves of
         * field 59.
         */
        void onKeysReady(String batchNo, String uid, String iv);
        /**
         * Called when the decoded response code is 96 or 97 before the third attempt.
         */
        void onFailure();
        /**
         * Called when the exchange threw an exception counted as resendable while unbound. The
         * subclass can repeat the sign-in.
         */
        void onRetry();

    }

    private void handleException(Exception exception){
        // Reports only the top stack frame: line, message, method and class.
        StackTraceElement errorElement=exception.getStackTrace()[0];
        int errorLine=errorElement.getLineNumber();
        // A null exception message appears as the text "null" in the posted report.
        String errorInfo=exception.getMessage()+"，";
        String methodName=errorElement.getMethodName();
        String className=errorElement.getClassName();
        EventBus.getDefault().post(HandlerUtils.obtainMessage(-2,"签到异常 : "+errorLine+","+errorInfo+","+methodName+","+className));
    }



    /**
     * 获取终端参数，成功后保存终端号、商户号并回调主密钥
     */
    protected void runBindFlow(final BindCallback callback, Context context, String prefix, String uMengKey, String figureMac, String uMengFigureKey, boolean isNotBind) {
        // Parameter stage; its EventBus messages use code -1, while sign-in messages use -2.
        try {
            //1.构建请求参数
            RequestUpdateParamBean updateParamBean = new RequestUpdateParamBean();
            // The same credential set as the sign-in request. The serial number and prefix go into
            // the request data.
            updateParamBean.field5 = AppPreferences.getDeviceId();
            updateParamBean.loginKey = AppPreferences.getTerminalInfo();
            updateParamBean.macKey = AppPreferences.getMacKey();
            updateParamBean.operatorCode = AppPreferences.getOperatorCode();
            updateParamBean.setData(AppPreferences.getSerialNo(), prefix);
            AppLog.logInfo("debug-2" + updateParamBean.toString());

            //2.获取终端参数
            UpdateParamTransaction businessUpdateParams = new UpdateParamTransaction();
            ResponseUpdateParamBean responseUpdateParamBean = businessUpdateParams.sendUpdateParam(updateParamBean, isNotBind);

            //3.判断终端参数获取状况
            if ("00".equals(responseUpdateParamBean.responseCode)) {
                AppLog.logInfo("encMasterMsg received");

                // Terminal and store codes are saved before the callback, so a sign-in started
                // from it reads them through AppPreferences.
                AppPreferences.setTerminalCode(context,responseUpdateParamBean.terminalCode);
                AppPreferences.setStoreCode(context,responseUpdateParamBean.shopCode);

                // Message 1 reports that the parameters arrived, before the master key is handed
                // on.
                EventBus.getDefault().post(HandlerUtils.obtainMessage(1));

                // The master key is passed unchanged, and the flow does not keep it in the
                // masterKey field. Storing or injecting it is left to the callback.
                callback.onSuccess(responseUpdateParamBean.masterKeyValue);


            } else if ("01".equals(responseUpdateParamBean.responseCode)) {
                // Response codes 01 to 05 each map to a fixed localized message. Code 02 reuses
                // the phone MAC error text.
                EventBus.getDefault().post(HandlerUtils.obtainMessage(-1, context.getString(R.string.login_overdue)));
            } else if ("02".equals(responseUpdateParamBean.responseCode)) {
                EventBus.getDefault().post(HandlerUtils.obtainMessage(-1, context.getString(R.string.error_request, context.getString(R.string.error_phone_mac))));
            } else if ("03".equals(responseUpdateParamBean.responseCode)) {
                EventBus.getDefault().post(HandlerUtils.obtainMessage(-1, context.getString(R.string.params_update_failed_01)));
            } else if ("04".equals(responseUpdateParamBean.responseCode)) {
                EventBus.getDefault().post(HandlerUtils.obtainMessage(-1, context.getString(R.string.params_update_failed_02)));
            } else if ("05".equals(responseUpdateParamBean.responseCode)) {
                EventBus.getDefault().post(HandlerUtils.obtainMessage(-1, context.getString(R.string.params_update_failed_03)));
            } else {
                // The "01?" prefix marks a parameter response code that none of the branches above
                // handle.
                EventBus.getDefault().post(HandlerUtils.obtainMessage(-1, "01?" + responseUpdateParamBean.responseCode));
            }
        } catch (MacCheckException e) {
            // The analytics key here is uMengKey, and the alternate trade report uses
            // uMengFigureKey. The prefix parameter is only sent in the request.
            errorSuffix = figureMac + "获得主密钥,mac校验错" + errorSuffix;
            umengDataCount(context, uMengKey, errorSuffix, AppPreferences.getMasterKeyErrTag);
            CommonUtils.reportTradeEventAlt(context, AppPreferences.payCardStep1Tag,AppPreferences.localizedErrMsg17, uMengFigureKey);
            AppLog.logVerboseWithThrowable("Initialization-2", e);
            if (e.errorType == 0) {
                EventBus.getDefault().post(HandlerUtils.obtainMessage(-1, context.getString(R.string.error_msg_8583_mac)));
            } else {
                EventBus.getDefault().post(HandlerUtils.obtainMessage(-1, context.getString(R.string.error_phone_mac)));
            }
        } catch (ParseException e) {
            // As in sign-in, a parse failure posts a fixed message and records no analytics.
            EventBus.getDefault().post(HandlerUtils.obtainMessage(-1, "报文解析异常"));
        } catch (Exception e) {
            // Same retry rule as sign-in: only when unbound and the exception counts as
            // resendable.
            if (isNotBind && ExceptionFilter.isIgnoredException(e)) {
                callback.onRetry();
            } else {
                // A non-resendable exception posts its message behind the ":D071" prefix. Unlike
                // the sign-in flow, it records no analytics.
                EventBus.getDefault().post(HandlerUtils.obtainMessage(-1, ":D071" + e.getMessage()));
            }
        }

    }

    /**
     * 获取终端参数的回调接口
     */
    public interface BindCallback{
        /**
         * deCode is the master key value returned by the server.
         */
        void onSuccess(String deCode);
        /**
         * Called when the request threw an exception counted as resendable while unbound.
         */
        void onRetry();
    }
    @MainThread
    public  abstract void startSearch(String equipmentType);
    @MainThread
    public abstract void stopSearch( String equipmentType);
    @MainThread
    public abstract void initDevice();
    @MainThread
    public abstract void closeDevice();

    // 数据+计数式统计
    private static void umengDataCount(Context context, String key, String value, String eventName) {
        // Each error is counted twice: under its specific event name and under the shared init
        // error event, with the same key and value.
        CommonUtils.reportTradeEvent(context, eventName, key, value);
        CommonUtils.reportTradeEvent(context, AppPreferences.initErrorTag, key, value);
    }
}

package com.bramelin.mobile.base.machine;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.MainThread;

import com.zenvito.base.A;
import com.zenvito.utils.ExceptionFilter;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.bramelin.mobile.client.bean.request.RequestTransBean;
import com.bramelin.mobile.client.bean.request.RequestUpdateParamBean;
import com.bramelin.mobile.client.bean.response.ResponseTransBean;
import com.bramelin.mobile.client.bean.response.ResponseUpdateParamBean;
import com.bramelin.mobile.client.business.BusinessTransImpl;
import com.bramelin.mobile.client.business.BusinessUpdateParamsImpl;
import com.zenvito.qpay.data.message.ParseException;
import com.bramelin.mobile.utils.Tools;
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
public abstract class BaseBlueTools {
    protected static String prefix;
    protected static String TAG;
    protected long startTime;//开始时间
    protected String totalTime;
    protected String responseBatchNo;
    protected boolean isNotBind;
    protected Activity mContext;
    protected DeviceInfo2 mDeviceInfo;
    protected String macKey;
    protected String pinKey;
    protected String uMengValue= AppContext.uMengValue;
    /**
     * "1" means the master key must be updated.
     */
    protected String needUpdateMasterKey="1";// 是否需要更新主密钥，1需要更新
    protected String encMasterMsg;//更新参数时服务器返回的主密钥
    /**
     * Counts master key injection attempts, starting at 1.
     */
    protected int injectMkNum=1;// 注入主密钥的次数
    protected boolean isInjectMasterkey=false;
    @MainThread
    public abstract void startOpenDev(DeviceInfo2 devizeInfo);
    protected void countInjectMasterkeyErr(String mac, String error){
        Tools.dataCount(mContext,AppContext.event_inject_master_key_err_id,AppContext.event_into_main_key_error_id,AppContext.event_machines_step_2_id,mac,TAG,error);
    }



    protected void countSearchDevErr(String mac, String error){
        Tools.dataCount(mContext,AppContext.event_search_dev_err_id,AppContext.event_search_error_id,AppContext.event_machines_step_1_id,mac,TAG,error);
    }
    protected void countSearchDevExc( String mac, String error){
        Tools.dataCount(mContext, AppContext.event_search_dev_err_id,AppContext.event_search_error_id,AppContext.event_machines_step_1_id,mac,TAG,error);
    }
    protected void countOpenDevExc( String mac, String error){
        Tools.dataCount(mContext, AppContext.event_open_dev_err_id,AppContext.event_open_exc_id,AppContext.event_machines_step_1_id,mac,TAG,error);
    }
    protected void countOpenDevErr(String mac, String error){
        Tools.dataCount(mContext, AppContext.event_open_dev_err_id,AppContext.event_open_error_id,AppContext.event_machines_step_1_id,mac,TAG,error);
    }
    protected void countGetSNErr( String mac, String error){
        Tools.dataCount(mContext, AppContext.event_get_sn_err_id,AppContext.event_get_sn_error_id,AppContext.event_machines_step_1_id,mac,TAG,error);
    }
    protected void countGetBatchNoSystemNoErr( String mac, String error){
        Tools.dataCount(mContext, AppContext.event_search_dev_err_id,AppContext.event_get_batch_number_error_id,mac,AppContext.event_machines_i21b_id,TAG,error);
    }
    protected void countInjectMackeyErr( String mac, String error){
        Tools.dataCount(mContext, AppContext.event_inject_mac_key_err_id,AppContext.event_into_work_key_error_id,mac,AppContext.event_machines_i21b_id,TAG,error);
    }
    protected void countInjectPinkeyErr( String mac, String error){
        Tools.dataCount(mContext, AppContext.event_inject_mac_key_err_id,AppContext.event_into_work_key_error_id,mac,AppContext.event_machines_i21b_id,TAG,error);
    }
    protected void countWriteBatchNoErr(String mac, String error){
        Tools.dataCount(mContext, AppContext.event_inject_batch_err_id,AppContext.event_update_batch_number_error_id,mac,AppContext.event_machines_i21b_id,TAG,error);
    }
    protected void countWritesystemNoErr(String mac, String error){
        Tools.dataCount(mContext, AppContext.event_inject_serial_no_err_id,AppContext.event_update_batch_number_error_id,mac, AppContext.event_machines_i21b_id,TAG,error);
    }

    public abstract void connect(boolean isClick,int connectedState);
    /**
     * 签到：构建签到报文并上送，成功后回调批次号和拆分后的59域数据
     */
    protected void buildSigninData(final RequestSignDataCallback callback, Context context,int requestSignDataCount, String count, String prefix, String mac, String figureMac,boolean isNotBind) {
        try {
            //1.构建8583报文
            Iso8583Request extendPayBean = new Iso8583Request();
            UnionPayBean unionPayBean = new UnionPayBean();
            extendPayBean.setTransType(TransType.SIGN_IN);//签到
            unionPayBean.setSystemsTraceAuditNumber(AppContext.systemTrackingNumber);//流水号
            unionPayBean.setCardAcceptorTerminalId( AppContext.getTerminalCode());//终端号
            unionPayBean.setCardAcceptorId(AppContext.getStoreCode());//商户号
            // Fixed sign-in values: message type "00", network code "001", operator "01 " with a
            // trailing space.
            unionPayBean.setMsgTypeCode("00");//报文类型
            unionPayBean.setBatchNo(AppContext.batchNo);
            unionPayBean.setNetMngInfoCode("001");//网络信息码
            unionPayBean.setOperator("01 ");//操作员
            extendPayBean.setUnionPayBean(unionPayBean);
            byte[] data = Iso8583Packer.pack(extendPayBean, null);

            //2.获取签到流水,包括BMP59域
            BusinessTransImpl businessTrans = new BusinessTransImpl();
            RequestTransBean requestTrans = new RequestTransBean();
            requestTrans.field5 = AppContext.getDevUniqueID();
            requestTrans.loginKey = AppContext.getLoginKey();
            requestTrans.macKey = AppContext.getMacKey();
            requestTrans.operatorCode = AppContext.getOperatorCode();
            requestTrans.setData(data);

            ResponseTransBean responseTrans = businessTrans.send(requestTrans, isNotBind);

            // The outer code is the result of the transport; the decoded message's own response
            // code is checked below.
            if ("00".equals(responseTrans.responseCode)){
                //3.签到成功，解析报文
                byte[] resData = responseTrans.msg8583;
                A.i("resData received");
                UnionPayBean unionPayBeanResponse = MessageParser.parse(resData, null);

                //4.判断签到流水是不是成功
                if ("00".equals(unionPayBeanResponse.getResponseCode())) {
                    //5.签到BMP59域成功，签到成功
                    String data59 = unionPayBeanResponse.getSwitchingData();
                    A.i("switchData received, liu shui -----"+unionPayBeanResponse.getBatchNo());

                    // Field 59 is split in two halves, e.g. length 64 gives uid = chars 0 to 31
                    // and iv = chars 32 to 63; an odd length gives the extra char to iv.
                    int size = data59.length();
                    int i = size / 2;
                    //6.回调
                    callback.onSuccess(unionPayBeanResponse.getBatchNo(), data59.substring(0, i), data59.substring(i, data59.length()));

                }
                //签到返回97/96需要重新调用参数接口
                else if ("97".equals(unionPayBeanResponse.getResponseCode()) || "96".equals(unionPayBeanResponse.getResponseCode())) {
                    //7.第3次仍失败则结束，否则重新获取参数
                    if (requestSignDataCount == 3) {
                        EventBus.getDefault().post(HandlerUtils.obtainMessage(-2, context.getString(R.string.init_sign_in_failed, count)));
                    } else {
                        callback.needReloadArgs();
                    }
                }else if ("03".equals(unionPayBeanResponse.getResponseCode())) {
                    // Code "03" clears the saved parameter update success, so the parameters are
                    // fetched again next time.
                    AppContext.setUpdateArgsSucc(context, false);
                    EventBus.getDefault().post(HandlerUtils.obtainMessage(-2, context.getString(R.string.init_sign_in_failed, context.getString(R.string.init_sign_in_err_03))));

                }else {
                    // Prefix "033?" marks an unknown response code from the decoded message, and
                    // "04f?" below marks one from the transport.
                    EventBus.getDefault().post(HandlerUtils.obtainMessage(-2, "033?" + unionPayBeanResponse.getResponseCode()));
                }
            } else {
                if ("01".equals(responseTrans.responseCode)) {
                    EventBus.getDefault().post(HandlerUtils.obtainMessage(-2, context.getString(R.string.init_sign_in_failed, context.getString(R.string.login_overdue))));
                } else {
                    EventBus.getDefault().post(HandlerUtils.obtainMessage(-2, "04f?" + responseTrans.responseCode));
                }
            }
        } catch (MacCheckException e) {
            uMengValue = mac + "获得工作秘钥失败，MAC校验错" + uMengValue;
            Tools.UMengDataCount(context, prefix, uMengValue, AppContext.event_get_work_key_err_id);
            Tools.UMengFigureCount(context, AppContext.event_machines_step_1_id, AppContext.event_get_work_key_error_id, figureMac);
            A.e("Initialization failed-2", e);
            // Here errorType 1 shows the phone MAC message; in updateArgs errorType 0 shows the
            // 8583 MAC message.
            if (1 == e.errorType) {
                EventBus.getDefault().post(HandlerUtils.obtainMessage(-2, context.getString(R.string.init_sign_in_failed, context.getString(R.string.error_phone_mac))));
            } else {
                EventBus.getDefault().post(HandlerUtils.obtainMessage(-2, context.getString(R.string.init_sign_in_failed, context.getString(R.string.error_msg_8583_mac))));
            }
        } catch (ParseException e) {
            EventBus.getDefault().post(HandlerUtils.obtainMessage(-2, context.getString(R.string.init_sign_in_failed, "报文解析异常")));
        } catch (Exception e) {
            // A retry is asked for only for the unbound case and when the exception counts as
            // resendable.
            if (isNotBind && ExceptionFilter.isIgnoredException(e)) {
                callback.needSendAgain();
            } else {
                uMengValue = mac + "获得工作秘钥超时" + uMengValue;
                Tools.UMengDataCount(context, prefix, uMengValue, AppContext.event_get_work_key_err_id);
                Tools.UMengFigureCount(context, AppContext.event_machines_step_1_id, AppContext.event_get_work_key_error_id, figureMac);
                handleException(e);
            }
        }
    }

    /**
     * 签到封装的回调接口，签到成功回调，或者需要重新签到再次调用
     */
    public interface RequestSignDataCallback{
        void onSuccess(String batchNo, String uid, String iv);
        void needReloadArgs();
        void needSendAgain();

    }

    private void handleException(Exception exception){
        // Reports only the top stack frame: line, message, method and class.
        StackTraceElement errorElement=exception.getStackTrace()[0];
        int errorLine=errorElement.getLineNumber();
        String errorInfo=exception.getMessage()+"，";
        String methodName=errorElement.getMethodName();
        String className=errorElement.getClassName();
        EventBus.getDefault().post(HandlerUtils.obtainMessage(-2,"签到异常 : "+errorLine+","+errorInfo+","+methodName+","+className));
    }



    /**
     * 获取终端参数，成功后保存终端号、商户号并回调主密钥
     */
    protected void updateArgs(final UpdateArgsCallback callback, Context context, String prefix, String uMengKey, String figureMac, String uMengFigureKey, boolean isNotBind) {
        // Parameter stage; its EventBus messages use code -1, while sign-in messages use -2.
        try {
            //1.构建请求参数
            RequestUpdateParamBean updateParamBean = new RequestUpdateParamBean();
            updateParamBean.field5 = AppContext.getDevUniqueID();
            updateParamBean.loginKey = AppContext.getLoginKey();
            updateParamBean.macKey = AppContext.getMacKey();
            updateParamBean.operatorCode = AppContext.getOperatorCode();
            updateParamBean.setData(AppContext.getSn(), prefix);
            A.i("debug-2" + updateParamBean.toString());

            //2.获取终端参数
            BusinessUpdateParamsImpl businessUpdateParams = new BusinessUpdateParamsImpl();
            ResponseUpdateParamBean responseUpdateParamBean = businessUpdateParams.send(updateParamBean, isNotBind);

            //3.判断终端参数获取状况
            if ("00".equals(responseUpdateParamBean.responseCode)) {
                A.i("encMasterMsg received");

                // Terminal and store codes are saved before the callback, so a sign-in started
                // from it reads them through AppContext.
                AppContext.setTerminalCode(context,responseUpdateParamBean.terminalCode);
                AppContext.setStoreCode(context,responseUpdateParamBean.shopCode);

                // Message 1 reports that the parameters arrived, before the master key is handed
                // on.
                EventBus.getDefault().post(HandlerUtils.obtainMessage(1));

                callback.onSuccess(responseUpdateParamBean.masterKeyValue);


            } else if ("01".equals(responseUpdateParamBean.responseCode)) {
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
                EventBus.getDefault().post(HandlerUtils.obtainMessage(-1, "01?" + responseUpdateParamBean.responseCode));
            }
        } catch (MacCheckException e) {
            uMengValue = figureMac + "获得主密钥,mac校验错" + uMengValue;
            Tools.UMengDataCount(context, uMengKey, uMengValue, AppContext.event_get_master_key_err_id);
            Tools.UMengFigureCount(context, AppContext.event_machines_step_1_id,AppContext.event_get_main_key_error_id, uMengFigureKey);
            A.e("Initialization-2", e);
            if (e.errorType == 0) {
                EventBus.getDefault().post(HandlerUtils.obtainMessage(-1, context.getString(R.string.error_msg_8583_mac)));
            } else {
                EventBus.getDefault().post(HandlerUtils.obtainMessage(-1, context.getString(R.string.error_phone_mac)));
            }
        } catch (ParseException e) {
            EventBus.getDefault().post(HandlerUtils.obtainMessage(-1, "报文解析异常"));
        } catch (Exception e) {
            // Same retry rule as sign-in: only when unbound and the exception counts as
            // resendable.
            if (isNotBind && ExceptionFilter.isIgnoredException(e)) {
                callback.needSendAgain();
            } else {
                EventBus.getDefault().post(HandlerUtils.obtainMessage(-1, ":D071" + e.getMessage()));
            }
        }

    }

    /**
     * 获取终端参数的回调接口
     */
    public interface UpdateArgsCallback{
        /**
         * deCode is the master key value returned by the server.
         */
        void onSuccess(String deCode);
        void needSendAgain();
    }
    @MainThread
    public  abstract void startSearchBlueTooth(String equipmentType);
    @MainThread
    public abstract void stopSearchBlueTooth( String equipmentType);
    @MainThread
    public abstract void startInit();
    @MainThread
    public abstract void closeDev();
}

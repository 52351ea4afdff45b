/*
 * Requests updated terminal parameters for the stored device serial number and hands back the
 * server's response. execute fills a RequestUpdateParamBean from AppPreferences and sends it
 * through BusinessUpdateParamsImpl. updateArgs runs execute on subscription, emits the response
 * when its code is "00", and otherwise reports an ApiException whose message may come from a local
 * code table.
 */
package com.zenvito.qpay.data.emv;

import com.zenvito.exception.ApiException;
import com.zenvito.log.Logger;
import com.zenvito.qpay.data.business.BusinessUpdateParamsImpl;
import com.zenvito.qpay.data.request.RequestUpdateParamBean;
import com.zenvito.qpay.data.response.ResponseUpdateParamBean;
import com.ng8.mobile.AppPreferences;

import rx.Observable;
import rx.Subscriber;

public class UpdateArgs {

    public ResponseUpdateParamBean execute() throws Throwable {
        RequestUpdateParamBean updateBean = new RequestUpdateParamBean();

        updateBean.field5 = AppPreferences.getDeviceId();
        updateBean.loginKey = AppPreferences.getLoginKey();
        updateBean.macKey = AppPreferences.getMacKey();
        updateBean.operatorCode = AppPreferences.getOperatorCode();
        // The serial number is passed together with the literal "0" as the request data.
        updateBean.setData(AppPreferences.getSerialNo(), "0");
        Logger.i("UpdateArgs request: " + updateBean.toString());
        BusinessUpdateParamsImpl updateTrans = new BusinessUpdateParamsImpl();
        return updateTrans.send(updateBean);
    }

    public Observable<ResponseUpdateParamBean> updateArgs() {
        // Each subscription makes a fresh synchronous request and ends with either one onNext or
        // one onError; onCompleted is not called.
        return Observable.create(new Observable.OnSubscribe<ResponseUpdateParamBean>() {
            @Override
            public void call(Subscriber<? super ResponseUpdateParamBean> subscriber) {
                try {
                    ResponseUpdateParamBean update = execute();
                    if (update.responseCode.equals("00")) {
                        subscriber.onNext(update);
                    } else {
                        // The full response is attached as text so the caller can inspect it
                        // beyond the code and message.
                        subscriber.onError(new ApiException(update.responseCode, getErrorMsg(update.responseCode, update.errorMsg), update.toString()));
                    }
                } catch (Throwable throwable) {
                    subscriber.onError(throwable);
                    throwable.printStackTrace();
                }
            }
        });


    }

    /**
     * Codes "01" to "05" replace the server's message with a fixed local one. Any other code
     * returns the server's errorMsg unchanged, including null. For example, "04" yields the
     * device-not-registered text.
     */
    private String getErrorMsg(String retCode, String errorMsg) {
        switch (retCode) {
        case "01":
            errorMsg = "用户未登录";
            break;
        case "02":
            errorMsg = "身份校验失败";
            break;
        case "03":
            errorMsg = "设备与登录的商户不匹配";
            break;
        case "04":
            errorMsg = "此设备未注册";
            break;
        case "05":
            errorMsg = "设备注册状态异常";
            break;
        default:
            break;
        }
        return errorMsg;
    }
}

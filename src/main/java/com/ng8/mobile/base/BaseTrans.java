/*
 * Subclasses supply the outcome handlers. sendTradeData packs the purchase, sends it and waits for
 * the answer on the calling thread. It then maps the channel code and the parsed response code
 * onto one of the abstract trans methods. The intent extras read in onCreate feed the purchase and
 * the result screens. The SM card check is asynchronous: its subscription is kept in a
 * CompositeSubscription that onDestroy unsubscribes. Its answer lands in sMAuthResult or only in
 * the log. The count methods report failed reader steps through CommonUtils.notifyTradeResult.
 */
package com.ng8.mobile.base;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.zenvito.base.AppLog;
import com.zenvito.base.AppPrefs;
import com.zenvito.crypto.ParamUtils;
import com.zenvito.qpay.data.message.ParseException;
import com.zenvito.qpay.data.request.RequestTransBean;
import com.zenvito.qpay.data.response.ResponseTransBean;
import com.zenvito.utils.ExceptionFilter;
import com.growingio.android.sdk.agent.VdsAgent;
import com.ng.mobile.dialog.CommonHintDialog;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.client.transaction.TransTransaction;
import com.ng8.mobile.crypto.PurchaseMessageBuilder;
import com.ng8.mobile.model.MobileApiService;
import com.ng8.mobile.ui.consume_plan.planBean.PlanDetailBean;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.mobile.utils.PayDisplayCatalog;
import com.ng8.okhttp.responseBean.CouponsBean;
import com.ng8.okhttp.responseBean.CreditInfoForUpLoad;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.SMAuthResult;
import com.ng8.okhttp.retrofit.SimpleObserver;

import iso8583.Iso8583Packer;
import iso8583.MacGenerator;
import iso8583.MessageParser;
import iso8583.UnionPayBean;
import iso8583.utils.MacCheckException;

import java.util.Map;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 本文件：  交易页面基类
 * <p>
 * Base of the swipe-and-PIN and trading screens of the card readers: it sends the purchase built
 * from the card data in AppPreferences over the transaction channel and hands the outcome to the
 * screen's trade-result callbacks; it also runs the card checks of a trade (plan card, member
 * card, the SM card authorisation).
 */
public abstract class BaseTrans extends BasicActivity {

    /**
     * Not set in this class; whatever value it holds when sendTradeData runs goes into
     * buildPurchaseRequest.
     */
    protected int currentBusinessType;
    /** The trade was started from the member (VIP) consume. */
    protected boolean isFromVip;
    /** The SM rate that the success screen shows. */
    protected String mCardRateSM;
    /** The platform error code of a failed trade, for the failure screen. */
    protected String tradeerrorcode;
    protected CreditInfoForUpLoad infoForUpload;
    protected CouponsBean couponsBean;
    protected PlanDetailBean planDetailBean;

    /** The SM card needs the cardholder's authorisation first; the trade is then cancelled. */
    protected boolean SMNeedAuth;
    /** An SM trade read with the wrong card type ends on the error dialog. */
    protected boolean SMNeedFinishTrade;
    protected SMAuthResult sMAuthResult;

    private CompositeSubscription compositeSubscription;

    public abstract void transSuccess(String responseCode, String ICSystemRelated,
                                      String dateSettlement, String retrievalReferenceNumber);

    /** The terminal must be initialised again (no trade right, unbound reader, logged out). */
    public abstract void transFail4NeedInit();

    public abstract void transFail4Msg(String errMsg);

    /** Response code 96: the message carries the platform error code of field 51 (DF42). */
    public abstract void transFail96(Message msg);

    public abstract void transFail4TransErrCode(String transErrCode, String errMsg);

    /** The first send failed on the connection: send once more. */
    public abstract void transNeedSendAgain();

    public abstract void checkPlanCardFalse(String errMsg);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras leave isFromVip false and the rate, coupon and plan null. A null coupon
        // or plan goes into buildPurchaseRequest as it is.
        isFromVip = getIntent().getBooleanExtra("isFromVip", false);
        mCardRateSM = getIntent().getStringExtra("cardRate_SM");
        couponsBean = getIntent().getParcelableExtra("DF60");
        planDetailBean = getIntent().getParcelableExtra("PLAN_CONSUME_KEY");
    }

    /**
     * Sends the purchase. The MAC of the message comes from the card reader through the screen.
     *
     * @param firstSend a first send that fails on the connection asks for a second one
     */
    protected void sendTradeData(MacGenerator macGenerator, boolean firstSend) {
        try {
            // The same generator goes to the packer and, for the reply, to MessageParser.parse,
            // whose MAC check can throw MacCheckException.
            byte[] data = Iso8583Packer.pack(PurchaseMessageBuilder.buildPurchaseRequest(
                    couponsBean, planDetailBean, currentBusinessType), macGenerator);
            RequestTransBean request = new RequestTransBean();
            request.field5 = AppPreferences.getDeviceId();
            request.loginKey = AppPreferences.getTerminalInfo();
            request.macKey = AppPreferences.getMacKey();
            request.operatorCode = AppPreferences.getOperatorCode();
            // The second argument is the time in whole seconds, then a bar, then ten random
            // characters.
            request.setData(data, System.currentTimeMillis() / 1000 + "|" + ParamUtils.randomString(10));
            // Waits for the channel's answer on the calling thread; firstSend is passed on to the
            // channel.
            ResponseTransBean response = new TransTransaction().sendTrans(request, firstSend);
            // There are two layers of codes. The channel's responseCode tells whether the message
            // got through; the parsed response code tells how the trade ended.
            if ("00".equals(response.responseCode)) {
                UnionPayBean result = MessageParser.parse(response.msg8583, macGenerator);
                String code = result.getResponseCode();
                // Field 51 of a refusal carries the platform's error code under DF42.
                Map<String, String> field51 = result.getCurrencyCodeCardholderMap();
                String riskCode = field51 == null ? null : field51.get("DF42");
                // Success is checked first, so a 00 answer succeeds even when field 51 carries
                // 000170. Code 05 with no DF42 reaches the last branch: tradeerrorcode becomes 05,
                // and the screen gets 05 with its catalog text.
                if ("00".equals(code)) {
                    transSuccess(code, result.getICSystemRelated(), result.getDateSettlement(),
                            result.getRetrievalReferenceNumber());
                } else if ("000170".equals(riskCode) || "A10".equals(code) || "77".equals(code)) {
                    transFail4NeedInit();
                } else if ("96".equals(code)) {
                    // riskCode is null here when field 51 or its DF42 entry is absent.
                    transFail96(HandlerUtils.obtainMessage(96, riskCode));
                } else {
                    tradeerrorcode = code;
                    transFail4TransErrCode(code, PayDisplayCatalog.getResponseMessage(code));
                }
            } else if ("01".equals(response.responseCode) || "02".equals(response.responseCode)) {
                transFail4Msg(getString(R.string.error_phone_mac));
            } else if ("08".equals(response.responseCode)) {
                transFail4NeedInit();
            } else {
                transFail4Msg(getString(R.string.error_trade_time_out));
            }
        } catch (MacCheckException e) {
            // errorType 1 picks the phone MAC text and any other value the 8583 MAC text, placed
            // inside the error_trade format.
            transFail4Msg(getString(R.string.error_trade, getString(1 == e.errorType
                    ? R.string.error_phone_mac : R.string.error_msg_8583_mac)));
        } catch (ParseException e) {
            transFail4Msg(getString(R.string.error_with_code, "报文解析失败"));
        } catch (Exception e) {
            AppLog.logVerbose("sendTradeData " + e);
            // Only a first send asks for another, and only for exceptions that ExceptionFilter
            // ignores; a send with firstSend false always ends in the generic error.
            if (firstSend && ExceptionFilter.isIgnoredException(e)) {
                transNeedSendAgain();
            } else {
                transFail4Msg(getString(R.string.error_other_code));
            }
        }
    }

    /**
     * A consume plan that is running takes only its own card.
     */
    protected boolean checkPlanCard(String cardNo) {
        // A refusal needs all three: the isPinEntered flag set, a non-empty currentBankName, and a
        // cardNo that differs from it. checkPlanCardFalse then gets the mismatch text.
        if (AppPreferences.isPinEntered && !TextUtils.isEmpty(AppPreferences.currentBankName)
                && !AppPreferences.currentBankName.equals(cardNo)) {
            checkPlanCardFalse(getString(R.string.plan_card_mismatch));
            return false;
        }
        return true;
    }

    /**
     * A member trade is paid with the card that the member consume opened it for.
     */
    protected boolean isNeedAuthVipCard() {
        return "TRADEAUTH".equals(AppPrefs.getInstance().getStartType())
                && !TextUtils.isEmpty(AppPrefs.getInstance().getVipOpenCardNo());
    }

    protected boolean checkVipCard(String cardNo) {
        // An exact string match. Call it only where isNeedAuthVipCard has already found a stored
        // open card number.
        return AppPrefs.getInstance().getVipOpenCardNo().equals(cardNo);
    }

    /**
     * Asks the server whether the SM card needs the cardholder's authorisation.
     */
    protected void needSMtransCardAuth(String cardNo) {
        addSubscription(MobileApiService.getInstance().needSmTransCardAuth(cardNo,
                new SimpleObserver<JSONEntity<SMAuthResult>>() {
                    @Override
                    public void onParse(JSONEntity<SMAuthResult> result) {
                        // Only code 0000 counts as success; a null entity gives an empty failure
                        // text.
                        if (result != null && "0000".equals(result.getCode())) {
                            getAuthSucc(result);
                        } else {
                            getAuthFail(result == null ? "" : result.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // String.valueOf turns a null exception message into the text null instead
                        // of failing.
                        getAuthFail(String.valueOf(e.getMessage()));
                    }
                }));
    }

    public void getAuthSucc(JSONEntity<SMAuthResult> result) {
        // Keeps only the data of the latest answer.
        sMAuthResult = result.getData();
    }

    public void getAuthFail(String errMsg) {
        // A failed check is only logged; sMAuthResult keeps its earlier value, which is null if no
        // answer has arrived.
        AppLog.logVerbose("needSMtransCardAuth: " + errMsg);
    }

    /**
     * Shows a failure dialog only while the activity is not finishing; closing it through its
     * callback runs cancelOperate.
     */
    public void showFailedDialog(String msg, String type) {
        if (!isFinishing()) {
            CommonHintDialog dialog = new CommonHintDialog(this, "EIGHT", msg, type, new CommonHintDialog.CancelListener() {
                @Override
                public void handleCancel() {
                    cancelOperate();
                }
            });
            // Not cancellable, so the back key cannot close it without running cancelOperate.
            dialog.setCancelable(false);
            VdsAgent.showDialog(dialog);
        }
    }

    // The reader steps that failed, counted under the step and the reader (as OldBaseTrans' screens do inline).
    protected void requestCardExcCount(String value, String tag, String machine) {
        CommonUtils.notifyTradeResult(this, AppPreferences.getCardTypeExcTag, AppPreferences.localizedErrMsg10, AppPreferences.payCardStep3Tag, machine, tag, value);
    }

    protected void waitingCardErrCount(String value, String tag, String machine) {
        CommonUtils.notifyTradeResult(this, AppPreferences.getCardTypeErrTag, AppPreferences.localizedErrMsg9, AppPreferences.payCardStep3Tag, machine, tag, value);
    }

    protected void readBatchNoSysNoErrorCount(String value, String tag, String machine) {
        CommonUtils.notifyTradeResult(this, AppPreferences.getBatchSerialErrTag, AppPreferences.localizedErrMsg22, AppPreferences.payCardStep3Tag, machine, tag, value);
    }

    protected void readBatchNoSysNoExcCount(String value, String tag, String machine) {
        CommonUtils.notifyTradeResult(this, AppPreferences.getBatchSerialErrTag, AppPreferences.localizedErrMsg23, AppPreferences.payCardStep3Tag, machine, tag, value);
    }

    protected void updateSysNoToPOSErorCount(String value, String tag, String machine) {
        CommonUtils.notifyTradeResult(this, AppPreferences.injectBatchSerialErrTag, AppPreferences.localizedErrMsg25, AppPreferences.payCardStep3Tag, machine, tag, value);
    }

    protected void updateSysNoToPOSExceptionCount(String value, String tag, String machine) {
        CommonUtils.notifyTradeResult(this, AppPreferences.injectBatchSerialErrTag, AppPreferences.localizedErrMsg26, AppPreferences.payCardStep3Tag, machine, tag, value);
    }

    /**
     * Same tag and message as getPanErrCount; the two differ only in the step tag, step 3 here and
     * step 4 there.
     */
    protected void getPANPlainErrCount(String value, String tag, String machine) {
        CommonUtils.notifyTradeResult(this, AppPreferences.getMagneticCardNoErrTag, AppPreferences.localizedErrMsg16, AppPreferences.payCardStep3Tag, machine, tag, value);
    }

    protected void startPBOCErrCount(String value, String tag, String machine) {
        CommonUtils.notifyTradeResult(this, AppPreferences.startPbocErrTag, AppPreferences.localizedErrMsg14, AppPreferences.payCardStep3Tag, machine, tag, value);
    }

    protected void PBOCStartListenerErrCount(String value, String tag, String machine) {
        CommonUtils.notifyTradeResult(this, AppPreferences.pbocListenerErrTag, AppPreferences.localizedErrMsg15, AppPreferences.payCardStep3Tag, machine, tag, value);
    }

    protected void getPinblockErrCount(String value, String tag, String machine) {
        CommonUtils.notifyTradeResult(this, AppPreferences.getPinblockErrTag, AppPreferences.localizedErrMsg27, AppPreferences.payCardStep3Tag, machine, tag, value);
    }

    /**
     * This method and the next two report under step 4; the methods above report under step 3.
     */
    protected void getTrackDataCipherErrCount(String value, String tag, String machine) {
        CommonUtils.notifyTradeResult(this, AppPreferences.getTwoTrackErrTag, AppPreferences.localizedErrMsg29, AppPreferences.payCardStep4Tag, machine, tag, value);
    }

    protected void getPanErrCount(String value, String tag, String machine) {
        CommonUtils.notifyTradeResult(this, AppPreferences.getMagneticCardNoErrTag, AppPreferences.localizedErrMsg16, AppPreferences.payCardStep4Tag, machine, tag, value);
    }

    protected void calculateMacErrCount(String value, String tag, String machine) {
        CommonUtils.notifyTradeResult(this, AppPreferences.getMacErrTag, AppPreferences.localizedErrMsg28, AppPreferences.payCardStep4Tag, machine, tag, value);
    }

    /**
     * Undoes the trade state; the screens override it.
     */
    public void cancelOperate() {
    }

    public void addSubscription(Subscription subscription) {
        // The composite is made on first use, and a null subscription is ignored.
        if (compositeSubscription == null) {
            compositeSubscription = new CompositeSubscription();
        }
        if (subscription != null) {
            compositeSubscription.add(subscription);
        }
    }

    @Override
    protected void onDestroy() {
        if (compositeSubscription != null) {
            // After this, RxJava 1 unsubscribes at once any subscription added later, so a late
            // addSubscription starts nothing.
            compositeSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}

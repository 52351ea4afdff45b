/*
 * Runs one card payment from the UI side. onCreate picks the current device, records the amount
 * and trade type 1 in a new TradeInfo, and starts the device transaction with this presenter as
 * its callback. The device callbacks then fill TradeInfo with card, track, EMV and PIN data. When
 * the device reports the end, the collected data is sent as a transaction, and the anonymous
 * subscriber passes the outcome to the view.
 */
package com.zenvito.qpay.trade;

import android.content.Context;
import android.os.Bundle;

import com.zenvito.device.Device;
import com.zenvito.device.TransactionCallback;
import iso8583.UnionPayBean;
import com.zenvito.mvp.presenter.BasePresenterImpl;
import com.zenvito.qpay.R;
import com.zenvito.qpay.data.emv.TransactionFactory;
import com.zenvito.qpay.data.emv.TransactionSubscriber;
import com.zenvito.qpay.utils.FormatUtil;
import com.bramelin.mobile.AppContext;

/**
 * 交易处理Presenter
 *
 */

public class TradePresenter extends BasePresenterImpl<TradeView, Void> implements TransactionCallback {

    private Device device;

    /**
     * onSuccess does nothing, so a successful result causes no view update from this subscriber.
     */
    private TransactionSubscriber transactionSubscriber = new TransactionSubscriber() {
        @Override
        public void onSuccess(UnionPayBean bean) {

        }

        @Override
        public void onNeedLogin(String message) {
            // The init flag is cleared before the view is told, so the app is marked uninitialised
            // even if the view ignores the error.
            AppContext.setInitSuccess(context,false);
            mView.onError(35,context.getString(R.string.trans_error_tips));

        }

        @Override
        public void onCommonError(String tarde,String errormsg) {
            mView.onTradeComplete(tarde, errormsg);
        }

        @Override
        public void onTimeOut() {
            mView.onError(71, context.getString(R.string.error_operator_timeout, context.getString(R.string.error_net)));
        }
    };

    private TradeInfo tradeInfo;

    private Context context;

    public TradePresenter(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // device and tradeInfo stay null until this method runs, so the callbacks below depend on
        // onCreate having run first.
        device = Device.getInstance(context, AppContext.getCurrDevizeType().getValue());
        mView.setAnimationDrawable(device.getDeviceThemes().getDeviceAnimateDrawable());
        Bundle bundle = new Bundle();
        // The Bundle and tradeInfo.amount get the same converted string, while amountForShow keeps
        // the unconverted value for display and PIN entry.
        String amt = FormatUtil.yuanToFen(AppContext.amountForShow);
        bundle.putString("Amount", amt);
        bundle.putInt("TradeType", 1);

        tradeInfo = TradeManager.getInstance().newTrade();
        tradeInfo.amount = amt;
        tradeInfo.tradeType = 1;
        tradeInfo.amountForShow = AppContext.amountForShow;
        device.getPos().launchTransaction(bundle, this);
    }

    @Override
    public void onInputPwd(int pwdType) {

    }

    @Override
    public void onError(int errCode, String s) {
        mView.onError(errCode, s);
    }

    @Override
    public void onFindCard(int cardType) {
        tradeInfo.cardType = cardType;
    }

    @Override
    public void onGetPan(String pan) {
        tradeInfo.cardNo = pan;
    }

    @Override
    public void onGetCardInfo(String track2, String pansn, String expData) {
        tradeInfo.track2Data = track2;
        tradeInfo.validity = expData;
        tradeInfo.panSerial = pansn;

    }

    /**
     * Only track2 is kept, and it overwrites any value from onGetCardInfo that arrived earlier.
     */
    @Override
    public void onGetTrackData(String track1, String track2, String track3) {
        tradeInfo.track2Data = track2;
    }

    @Override
    public void onGetEmvData(String emvData) {
        tradeInfo.emvData = emvData;
    }

    @Override
    public void onRequestPin(int pinFlag) {
        // A flag of 0 has the device take the PIN; any other value opens the app's own PIN dialog.
        if (pinFlag == 0) {
            device.getPos().requestPin(tradeInfo.cardNo, tradeInfo.amountForShow);
        } else {
            mView.showPinInputDialog(device.getPos());
        }
    }

    @Override
    public void onGetPin(String pin) {
        tradeInfo.pinBlock = pin;
    }

    @Override
    public void onTransactionEnd() {

        // The trade type set in onCreate selects the transaction, and the result goes to
        // transactionSubscriber.
        TransactionFactory.createTransaction(tradeInfo.tradeType, device.getPos()).doTrans().subscribe(transactionSubscriber);
    }

    @Override
    public Context getUiContextWrapper() {
        return context;
    }
}

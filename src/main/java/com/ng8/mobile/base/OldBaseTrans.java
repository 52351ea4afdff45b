/*
 * Abstract base for card transaction screens. It holds the status codes, timing and card fields,
 * and views that subclasses share. Subclasses implement initParameters and may override
 * cancelOperate. cancelOperate runs when the user dismisses the failure dialog opened by
 * showFailedDialog, which shows nothing once the activity is finishing.
 */
package com.ng8.mobile.base;

import android.app.Dialog;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.ng.mobile.dialog.CommonHintDialog;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.ui.TransferInfo;
import com.ng8.okhttp.responseBean.CreditCardListInfo;
import com.ng8.okhttp.responseBean.CreditInfoForUpLoad;

/**
 * 本文件：  基础交易页面
 */
public abstract class OldBaseTrans extends BasicActivity {
    protected static final int START_SWIP=1234;
    protected static final int START_INSERT=4321;
    protected static final int STOP_SWIP_INSERT_ANIM=54;//停止swip insert 动画
    protected static final int STOP_ALL_ANIM=342;

    protected static final int CREATE_PINBLOK=234;
    protected static final int CARD_CHECK_PASSED=2;
    protected static final int CARD_UNSUPPORTED=3;

    /**
     * Success and failure codes come in sign-opposite pairs: swipe uses 100 and -100, PIN uses 200
     * and -200.
     */
    protected static final int SWIP_FAILED=-100;
    protected static final int INPUT_PIN=156;
    protected static final int SWIP_SUCCESS=100;
    protected static final int PIN_SUCCESS=200;
    protected static final int PIN_FAILED=-200;
    protected static final int DEV_WAIT_TIMEOUT= 236;
    protected static final int DURATION = 2000;
    protected int currentBusinessType;
    protected static final int DEV_INTERACT_CANCLE=235;
    protected static final int DEV_INTERACT_ERR=2312;


    protected long startTime;//开始时间
    /**
     * TAG is static, so a value assigned by one subclass is shared with every other subclass.
     */
    protected static String TAG="";

    protected String totalTime;
    protected String mCardType="";
    protected String prefix="";
    /**
     * Starts from the application-wide default in AppPreferences until a subclass replaces it.
     */
    protected String uMengValue= AppPreferences.defaultUmengValue;
    protected static final int STRAT_TRADE_BUSINESS=1000;

    protected static final int STRAT_TRADE_IS_21_BUSINESS=1001;//需要使用21域
    protected static final int STRAT_TRADE_ISNOT_21_BUSINESS=1002;//不需要使用21域
    protected static final int STRAT_TRADE_GET59_SUC_BUSINESS=1003;
    protected static final int STRAT_TRADE_GET59_FAIL_BUSINESS=1004;

    protected Dialog pwdEnterDialog;

    protected TransferInfo extra;
    protected ImageView magneticCard;
    protected ImageView icCard;
    protected ImageView hand;
    protected TextView pageTitle;
    protected TextView  mTvSwipHint;
    protected TextView cardNumber;
    protected ImageView showImg;
    protected CreditInfoForUpLoad infoForUpload;
    protected CreditCardListInfo.CardInfoBean cardInfoBean;
    public abstract void initParameters();

    public void showFailedDialog(String msg,String type){
        // Showing a dialog on a finishing activity could fail, so the call is skipped in that
        // case.
        if(!isFinishing()){
            CommonHintDialog dialog=new CommonHintDialog(this, "EIGHT", msg, type, new CommonHintDialog.CancelListener() {
                @Override
                public void handleCancel() {
                    cancelOperate();
                }
            });
            // Without this, Back or an outside tap could close the dialog without running
            // handleCancel, and cancelOperate would never be called.
            dialog.setCancelable(false);
            if (!(dialog instanceof Dialog)) {
                dialog.show();
            } else {
                VdsAgent.showDialog((Dialog) dialog);
            }
        }
    }
    /**
     * Empty by default, so dismissing the failure dialog has no effect unless a subclass overrides
     * this.
     */
    protected void cancelOperate() {

    }
}

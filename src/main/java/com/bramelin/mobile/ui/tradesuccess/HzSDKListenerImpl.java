/*
 * Listener handed to the SDK bean built in UITradeSuccess. It passes request error messages to
 * A.e, returns true from both boolean callbacks, and ignores every other event.
 */
package com.bramelin.mobile.ui.tradesuccess;

import android.content.Context;

import com.zenvito.base.A;
import com.hdhz.hezisdk.listener.HzSDKListener;
import com.hdhz.hezisdk.views.HzSDKTriggerView;

public class HzSDKListenerImpl extends HzSDKListener {

    @Override
    public void requestSuccess() {

    }

    @Override
    public void requestError(String errorMsg) {
        A.e(errorMsg);
    }

    @Override
    public boolean dismissWithTrigger(boolean b, HzSDKTriggerView hzSDKTriggerView) {
        // Always returns true; neither the flag nor the trigger view is read.
        return true;
    }

    @Override
    public boolean onWebViewOpen(Context context, String url) {
        return true;
    }

    @Override
    public void onWebViewShareClick(Context context, String s, String s1, String s2, String s3, String s4) {

    }

    @Override
    public void onWebViewFinish() {

    }
}

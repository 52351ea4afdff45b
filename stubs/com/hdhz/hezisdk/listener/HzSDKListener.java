// Stand-in for the Hezi marketing SDK (not served by any registry): the callbacks its trigger reports to.
package com.hdhz.hezisdk.listener;

import android.content.Context;

import com.hdhz.hezisdk.views.HzSDKTriggerView;

public abstract class HzSDKListener {
    public abstract void requestSuccess();

    public abstract void requestError(String errorMsg);

    public abstract boolean dismissWithTrigger(boolean dismiss, HzSDKTriggerView triggerView);

    public abstract boolean onWebViewOpen(Context context, String url);

    public abstract void onWebViewShareClick(Context context, String title, String content, String url, String imageUrl, String platform);

    public abstract void onWebViewFinish();
}

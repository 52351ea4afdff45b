// Stand-in for the Hezi marketing SDK (not served by any registry): no campaign server; a trigger is recorded and reported back as an error.
package com.hdhz.hezisdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.hdhz.hezisdk.bean.HzSDKBean;

public class HzSDK {
    private static final String TAG = "HzSDK";
    private static final HzSDK INSTANCE = new HzSDK();

    public static HzSDK getInstance() {
        return INSTANCE;
    }

    public void trigger(Context context, HzSDKBean bean) {
        Log.i(TAG, "trigger " + bean.getEvent());
        if (bean.getHzSDKListener() != null) {
            bean.getHzSDKListener().requestError("no campaign service");
        }
    }

    public void stopShow() {
        Log.i(TAG, "stopShow");
    }

    public void onActivityPause(Activity activity) {
    }

    public void onActivityResume(Activity activity) {
    }
}

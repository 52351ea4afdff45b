/*
 * Callback for the two-stage controller: adds notices of whether asynchronous detector
 * initialization succeeded or failed to the liveness result and prestart events.
 */
package com.cytalin.face.livenessdetectionviewsdk.callback;

import com.cytalin.face.livenessdetectorsdk.detector.LivenessResultListener;
import com.cytalin.face.livenessdetectorsdk.prestart.PrestartListener;

public
interface DetectionInitCallback extends LivenessResultListener, PrestartListener {

    /**
     * 异步初始化成功后的回调通知
     */
    void onInitializeSucc();

    /**
     * 异步初始化失败后的回调通知
     */
    void onInitializeFail(Throwable error);
}

/*
 * Prestart events plus notices of whether asynchronous initialization succeeded or failed.
 */
package com.cytalin.face.livenessdetectionviewsdk.callback;

import com.cytalin.face.livenessdetectorsdk.prestart.PrestartListener;

public
interface ViewInitCallback extends PrestartListener {

    void onInitializeSucc();

    void onInitializeFail(Throwable error);
}

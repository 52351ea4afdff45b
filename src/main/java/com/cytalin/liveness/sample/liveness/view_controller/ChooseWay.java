/*
 * Launches the liveness screen through an implicit intent action and waits for its result under
 * the shared liveness request code.
 */
package com.cytalin.liveness.sample.liveness.view_controller;

import android.app.Activity;
import android.content.Intent;

import com.cytalin.liveness.sample.utils.Appc;

public class ChooseWay extends Activity {

    public static void ActivityCheck(Activity activity) {  // 开始进行活检, 从结果等待传回
        Intent intent = new Intent("com.cytalin.liveness.sample.liveness.SampleLivenessActivity");
        activity.startActivityForResult(intent, Appc.GET_LIVENESS_RESULT);
    }

}

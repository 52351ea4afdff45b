/*
 * Runs the sample liveness check on top of the detection screen. Once the detector initializes,
 * verification starts. The first success stores the detection package bytes in a static field on
 * Appc and returns RESULT_OK. A failed initialization opens the unusual-result screen, and a
 * failed check returns RESULT_CANCELED.
 */
package com.cytalin.liveness.sample.liveness;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.cytalin.face.livenessdetectorsdk.detector.datatype.FrameResult;
import com.cytalin.face.livenessdetectorsdk.detector.datatype.LivenessResult;
import com.cytalin.libcommon.util.Logger;
import com.cytalin.liveness.sample.SampleUnusualResultActivity;
import com.cytalin.liveness.sample.utils.Appc;
import com.cytalin.liveness.sample.liveness.view_controller.LivenessDetectionMainActivity;

/**
 * sample app中的活体检测示例代码
 *
 */
public class SampleLivenessActivity extends LivenessDetectionMainActivity {
    public static final String TAG = "SampleLivenessActivity";
    /**
     * Guards the success path so that repeated success callbacks write the package and finish only
     * once.
     */
    private boolean isSuc = false;
    private ProgressDialog mProgressDialog;
    /**
     * On create.
     *
     * @param savedInstanceState the saved instance state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * On Initialize Succ
     */
    @Override
    public void onInitializeSucc() {
        super.onInitializeSucc();
        // Verification starts only after the detector reports that it initialized.
        super.startVerification();
    }

    /**
     * On Initialize Fail
     */
    @Override
    public void onInitializeFail(Throwable t) {
        super.onInitializeFail(t);
        Logger.error(TAG, "无法初始化活体检测...", t);
        Toast.makeText(this, "无法初始化活体检测", Toast.LENGTH_LONG).show();

        Intent sampleActivity = new Intent(this, SampleUnusualResultActivity.class);
        // reason code for a failed detector initialization
        sampleActivity.putExtra("REASON", 3);
        // The result screen receives the current orientation type along with the reason code.
        sampleActivity.putExtra("ORIENTATION_TYPE_NAME", getOrientationType());

        startActivity(sampleActivity);
        finish();
    }

    @Override protected void onPause() {
        super.onPause();
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            // Clearing the reference after dismissal makes a later pause skip the dialog.
            mProgressDialog = null;
        }
    }


    @Override public void onLivenessSuccess(LivenessResult result, FrameResult image) {

    }

    @Override
    public void onLivenessSuccess(final FrameResult image) {
        // The parent gets null for the result here, because the package is fetched separately
        // below.
        super.onLivenessSuccess(null, image);
        if (!isSuc) {
            isSuc = true;
            LivenessResult livenessDetectionPackage = getLivenessDetectionPackage();
            Intent intent = new Intent();
            // The bytes travel through a static field rather than the result Intent, which carries
            // no extras, so the caller must read Appc.mPackageByteArray after RESULT_OK.
            Appc.mPackageByteArray = livenessDetectionPackage.packageData;
            setResult(RESULT_OK, intent);
            finish();
        }
    }



    @Override public void onLivenessFail(int type, LivenessResult result) {
        super.onLivenessFail(type, result);
        Toast.makeText(this, "活体检测失败", Toast.LENGTH_LONG).show();
        // No package is stored on this path, so the caller sees only the cancelled result.
        setResult(RESULT_CANCELED);
        finish();
    }
}

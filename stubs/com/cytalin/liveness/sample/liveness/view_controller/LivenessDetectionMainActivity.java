package com.cytalin.liveness.sample.liveness.view_controller;

import android.app.Activity;
import android.os.Bundle;

import com.cytalin.face.livenessdetectorsdk.detector.datatype.FrameResult;
import com.cytalin.face.livenessdetectorsdk.detector.datatype.LivenessResult;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Stand-in for the liveness SDK's detection screen (camera preview and the native detector, not
 * rebuilt). It initialises at once; a verification answers from its input, the face image named
 * by the system property {@code cytalin.liveness.image}: a readable image passes, and its bytes
 * are the liveness package; with none, the check fails (FAIL_NO_FACE).
 */
public class LivenessDetectionMainActivity extends Activity {
    public static final int FAIL_NO_FACE = 1;

    private LivenessResult result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onInitializeSucc();
    }

    public void onInitializeSucc() {
    }

    public void onInitializeFail(Throwable t) {
    }

    public void startVerification() {
        String path = System.getProperty("cytalin.liveness.image", "");
        File image = new File(path);
        if (path.isEmpty() || !image.canRead()) {
            onLivenessFail(FAIL_NO_FACE, null);
            return;
        }
        try {
            byte[] jpeg = Files.readAllBytes(image.toPath());
            result = new LivenessResult(jpeg);
            onLivenessSuccess(new FrameResult(jpeg));
        } catch (IOException e) {
            onLivenessFail(FAIL_NO_FACE, null);
        }
    }

    public void onLivenessSuccess(LivenessResult result, FrameResult image) {
    }

    public void onLivenessSuccess(FrameResult image) {
        onLivenessSuccess(result, image);
    }

    public void onLivenessFail(int type, LivenessResult result) {
    }

    public LivenessResult getLivenessDetectionPackage() {
        return result;
    }

    public String getOrientationType() {
        return "PORTRAIT";
    }
}

/*
 * Runs only the prestart stage over camera preview frames and relays its events to a
 * ViewInitCallback. The async constructor creates and initializes a PrestartValidator with action
 * mode 4 on a background thread and posts the outcome through the Handler, unless release has
 * already cleared it. The caller moves from STATE_INITIAL to STATE_PRESTARTING with advanceState,
 * and from then on each counted frame after the ninth is pushed to the validator. On prestart
 * success the controller advances itself to STATE_DONE and releases the validator, so later frames
 * are ignored.
 */
package com.cytalin.face.livenessdetectionviewsdk.controller;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Handler;
import android.view.Surface;

import com.cytalin.camerasdk.CameraManager;
import com.cytalin.face.livenessdetectionviewsdk.callback.ViewInitCallback;
import com.cytalin.face.livenessdetectorsdk.detector.model.ActionOptions;
import com.cytalin.face.livenessdetectorsdk.detector.model.DetectionContext;
import com.cytalin.face.livenessdetectorsdk.detector.model.FrameResult;
import com.cytalin.face.livenessdetectorsdk.detector.model.ImageConfig;
import com.cytalin.face.livenessdetectorsdk.detector.model.LivenessResult;
import com.cytalin.face.livenessdetectorsdk.prestart.PrestartListener;
import com.cytalin.face.livenessdetectorsdk.prestart.PrestartValidator;
import com.cytalin.face.livenessdetectorsdk.prestart.model.FrameData;
import com.cytalin.libcommon.util.Logger;

import java.util.ArrayList;

import junit.framework.Assert;

/**
 * 预检流程控制，
 * 将相机预览帧交给预检对象处理
 */

public
class PrestartValidationController implements CameraManager.CameraPreviewDataCallback, PrestartListener {

    /**
     * States move 0, 1, 2 only through advanceState; only STATE_PRESTARTING lets a frame reach the
     * validator.
     */
    public static final int STATE_INITIAL = 0;
    public static final int STATE_PRESTARTING = 1;
    public static final int STATE_DONE = 2;
    private static final String TAG = "a";


    private ViewInitCallback callback;
    /**
     * Assigned on the init thread by the async constructor, or injected; released and set to null
     * on reaching STATE_DONE or on release().
     */
    private PrestartValidator detector;

    private Activity activity;
    private Handler handler;
    /**
     * -1 until the first frame arrives; afterwards 0..359, so the rotation is computed only once.
     */
    private int cameraRotation = -1;
    private int state = STATE_INITIAL;
    /**
     * Counts every frame received, in any state; never reset.
     */
    private int frameCount = 0;


    public
    PrestartValidationController(final ViewInitCallback callback,
                                 final ImageConfig config,
                                 Activity activity,
                                 Handler handler) {
        Assert.assertNotNull(callback);
        Assert.assertNotNull(activity);
        Assert.assertNotNull(handler);

        this.activity = activity;
        this.handler = handler;
        this.callback = callback;
        Thread t = new Thread(new Runnable() {
            @Override
            public
            void run() {
                try {
                    detector = new PrestartValidator();
                    final ActionOptions options = new ActionOptions();
                    // Only the action mode is set here; timeLimit keeps whatever ActionOptions
                    // starts with.
                    options.setActionMode(4);

                    detector.init(PrestartValidationController.this.activity,
                                  PrestartValidationController.this.handler,
                                  PrestartValidationController.this,
                                  config,
                                  options);
                    state = STATE_INITIAL;

                } catch (final Exception e) {
                    Logger.error(TAG, "\u65e0\u6cd5\u521d\u59cb\u5316LivenessDetector...", e);
                    // The handler is read once into a local because release() may have set the
                    // field to null while init ran, in which case no failure callback is posted.
                    final Handler failHandler = PrestartValidationController.this.handler;
                    if (null == failHandler) {
                        return;
                    }
                    failHandler.post(new Runnable() {
                        @Override
                        public
                        void run() {
                            try {
                                // Exceptions from the caller's handler are logged and do not
                                // escape into the Handler's thread.
                                PrestartValidationController.this.callback.onInitializeFail(e);
                            } catch (Exception e) {
                                Logger.error(TAG, "onInitializeFail\u51fd\u6570\u51fa\u9519\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u4e8b\u4ef6\u5904\u7406\u4ee3\u7801", e);
                            }
                        }
                    });
                    return;
                }

                // Same local read as on failure: after release() no success callback is posted.
                final Handler h = PrestartValidationController.this.handler;
                if (null == h) {
                    return;
                }
                h.post(new Runnable() {
                    @Override
                    public
                    void run() {
                        try {
                            PrestartValidationController.this.callback.onInitializeSucc();
                        } catch (Exception e) {
                            Logger.error(TAG, "onInitializeSucc\u51fd\u6570\u51fa\u9519\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u4e8b\u4ef6\u5904\u7406\u4ee3\u7801", e);
                        }
                    }
                });
            }
        });
        t.setName("InitControllerThread");
        t.start();

        return;
    }


    public
    PrestartValidationController(ViewInitCallback callback,
                                 PrestartValidator detector,
                                 Activity activity,
                                 Handler handler) {
        // The given validator is used as is: init is not called and no init callback is posted.
        Assert.assertNotNull(callback);
        Assert.assertNotNull(detector);
        Assert.assertNotNull(activity);
        Assert.assertNotNull(handler);

        this.callback = callback;
        this.detector = detector;
        this.activity = activity;
        this.handler = handler;
        return;
    }


    public
    int getState() {
        return this.state;
    }

    public
    void advanceState() {
        // STATE_DONE has no case, so extra calls do nothing.
        switch (this.state)
        {
            case STATE_INITIAL:
                this.state = STATE_PRESTARTING;
                break;
            case STATE_PRESTARTING:
                // The state is set first, so it reaches STATE_DONE even if release throws; the
                // field then stays non-null and release() tries again.
                this.state = STATE_DONE;

                try {
                    this.detector.release();
                    this.detector = null;
                } catch (Exception e) {
                    Logger.error(TAG, "\u65e0\u6cd5\u9500\u6bc1\u9884\u68c0\u6d4b\u5bf9\u8c61...", e);
                }

                break;
        }
        return;
    }

    public
    void release() {
        try {
            // Detector failures are caught inside releaseDetector; the references are then cleared
            // so the activity and handler are no longer held.
            this.releaseDetector();
            this.detector = null;
            this.activity = null;
            this.handler = null;
            this.callback = null;
        } catch (Exception e) {
            Logger.error(TAG, "\u65e0\u6cd5\u9500\u6bc1VerificationManager...", e);
        }
        return;
    }

    private
    void releaseDetector() {
        try {
            // The validator is released only if still present, since reaching STATE_DONE already
            // released it and set the field to null.
            if(null != this.detector) {this.detector.release();}
        } catch (Exception e) {
            Logger.error(TAG, "\u65e0\u6cd5\u9500\u6bc1\u9884\u68c0\u6d4b\u5bf9\u8c61...", e);
        }
        this.detector = null;
    }

    @Override
    public
    void onPreviewFrame(byte[] frame, CameraManager.CameraProxy camera, int cameraId) {
        // Runs on the first frame only: it takes the first front-facing camera, or the last one
        // queried if none faces front, and combines its orientation with the display rotation.
        if (this.cameraRotation == -1) { // Set the Liveness Detector camera
            // rotation parameter
            Camera.CameraInfo info = new Camera.CameraInfo();
            final int numberOfCameras = Camera.getNumberOfCameras();

            for (int i = 0; i < numberOfCameras; i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {// 前置
                    break;
                }
            }
            int degrees = 0;
            switch (this.activity.getWindowManager().getDefaultDisplay().getRotation())
            {
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
            }

            // Example: a front camera with orientation 270 and the display at 180 gives (360 - 90)
            // % 360 = 270; a back camera with orientation 90 and the display at 270 gives (90 -
            // 270 + 360) % 360 = 180.
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                || numberOfCameras == 1) { // mirror
                this.cameraRotation = (360 - ((info.orientation + degrees) % 360)) % 360;
            } else {
                this.cameraRotation = (info.orientation - degrees + 360) % 360;
            }
            // degrees为手机旋转角度，
            // info.orientation为cameraInfo提供的图像顺时针旋转角度
            DetectionContext.current.setCameraRotation(this.cameraRotation);
            Logger.debug(TAG, "Camera Rotation: " + this.cameraRotation //
                           + " & info.facing: " + info.facing);
        }

        // Frames 1 to 9 are dropped; counting starts with the first frame, even while the state is
        // STATE_INITIAL.
        ++this.frameCount;
        if (this.frameCount < 10) {
            Logger.debug(TAG, "onPreviewFrame, drop frame id: " + this.frameCount);
            return;
        } else {
            Logger.debug(TAG, "[BEGIN] onPreviewFrame, frame id: " + this.frameCount);
        }

        // The preview size is read on every frame and passed as width and height with the buffer.
        Camera.Size s = camera.getParameters().getPreviewSize();

        boolean b = false;
        // Only STATE_PRESTARTING pushes the frame; other states leave b false, which is only
        // logged.
        switch (state)
        {
            case STATE_PRESTARTING:
                try {
                    Logger.debug(TAG, "mPrestartValidator.doDetection...");
                    b = this.detector.pushFrame(frame, s.width, s.height);

                } catch (Exception e) {
                    Logger.error(TAG, "[\u9884\u68c0\u6a21\u5757] \u65e0\u6cd5\u5904\u7406\u5f53\u524d\u5e27...", e);
                    b = false;
                }

                break;
        }

        Logger.debug(TAG, "[END] onPreviewFrame, \u5f53\u524d\u5e27\u5904\u7406\u662f\u5426\u5904\u7406\u6210\u529f: " + b);

        return;
    }


    /***********************************************************
     * 预检回调
     **********************************************************/
    @Override
    public
    void onPrestartFrameDetected(FrameData frameData,
                                 int flashBright,
                                 FrameResult tempResult,
                                 ArrayList<Integer> boundaryPoint) {
        // Relayed unchanged to the caller's callback.
        this.callback.onPrestartFrameDetected(frameData, flashBright, tempResult, boundaryPoint);
    }

    /**
     * The caller is notified first; advanceState then moves STATE_PRESTARTING to STATE_DONE and
     * releases the validator from inside its own success callback, so frames after that are
     * ignored.
     */
    @Override
    public
    void onPrestartSuccess(LivenessResult result, FrameResult singleFrameResult) {
        Logger.debug(TAG, "[BEGIN] onPrestartSuccess");
        callback.onPrestartSuccess(result, singleFrameResult);

        // 预检测通过并回调通知后，VerificationController将进入下一轮检测
        this.advanceState();

        Logger.debug(TAG, "[END] onPrestartSuccess");
    }

    /**
     * Unlike the two-stage controller, failures are relayed with their count; the state stays in
     * prestart.
     */
    @Override
    public
    void onPrestartFail(int preStartFailCount) {
        Logger.debug(TAG, "[BEGIN] onPrestartFail");
        this.callback.onPrestartFail(preStartFailCount);
        Logger.debug(TAG, "[END] onPrestartFail");
    }
}

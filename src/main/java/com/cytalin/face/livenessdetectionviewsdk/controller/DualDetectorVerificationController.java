/*
 * Drives a two-stage face check over camera preview frames: a prestart validator first, then a
 * liveness detector, chosen by an integer state. The async constructor builds and initializes both
 * detectors on a background thread and posts onInitializeSucc or onInitializeFail through the
 * supplied Handler. The caller moves from STATE_INITIAL to STATE_PRESTARTING with advanceState.
 * Once the validator has reported success, the caller uses startLivenessIfReady to release the
 * validator and switch to STATE_LIVENESS. onPreviewFrame waits for a detection context, computes
 * the camera rotation once and drops the first nine counted frames. It then hands each frame, with
 * the current region of interest, to the detector for the current state, while detector events are
 * relayed to the DetectionInitCallback and release drops the detectors, activity, handler and
 * callback.
 */
package com.cytalin.face.livenessdetectionviewsdk.controller;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.view.Surface;

import com.cytalin.camerasdk.CameraManager;
import com.cytalin.camerasdk.util.BufferUtil;
import com.cytalin.face.livenessdetectionviewsdk.callback.DetectionInitCallback;
import com.cytalin.face.livenessdetectorsdk.detector.LivenessDetector;
import com.cytalin.face.livenessdetectorsdk.detector.LivenessResultListener;
import com.cytalin.face.livenessdetectorsdk.detector.LivenessSuccessListener;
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
 * 先预检、再活体检测的两阶段流程控制，
 * 相机预览帧按当前状态交给预检对象或活体检测对象处理
 */

public
class DualDetectorVerificationController implements
                                        CameraManager.CameraPreviewDataCallback,
                                        VerificationController,
                                        LivenessSuccessListener,
                                        LivenessResultListener,
                                        PrestartListener {

    /**
     * States advance in order 0, 1, 2, 3 only through advanceState; only STATE_PRESTARTING and
     * STATE_LIVENESS let a frame reach a detector.
     */
    public static final int STATE_INITIAL = 0;
    public static final int STATE_PRESTARTING = 1;
    public static final int STATE_LIVENESS = 2;
    public static final int STATE_DONE = 3;
    private static final String TAG = "b";


    /**
     * Receives both init results and every relayed detector event; set to null by release.
     */
    private DetectionInitCallback callback;
    private PrestartValidator prestartDetector;
    private LivenessDetector livenessDetector;

    private Activity activity;
    private Handler handler;
    /**
     * Region of interest, -1 on every side until setRoi is called, then passed unchanged to the
     * active detector on each processed frame.
     */
    private float roiLeft = -1;
    private float roiTop = -1;
    private float roiRight = -1;
    private float roiBottom = -1;
    /**
     * -1 means not yet computed; the first frame that has a detection context sets it to a value
     * in 0..359, so the rotation is worked out only once.
     */
    private int cameraRotation = -1;
    private int state = STATE_INITIAL;
    /**
     * Static and shared by all instances; read only when the rotation is first computed, on OS
     * release 8.1.0 with needsRotationFix set.
     */
    public static int rotationOffset = 0;
    public static boolean needsRotationFix = false;

    /**
     * Set by onPrestartSuccess and never cleared; startLivenessIfReady switches to liveness only
     * once it is true.
     */
    private boolean prestartSucceeded = false;
    /**
     * Counts frames that passed the detection-context check, in every state; never reset, so the
     * warm-up drop happens once per controller.
     */
    private int frameCount = 0;


    /**
     * 带预检模块的异步初始化方法。
     * callback参数中的onInitializeSucc和onInitializeFail 函数即为初始化完成的回调通知
     *
     * @param callback            待添加的回调方法。
     * @param actionOptionsDetect 设置活体检测动作的选项。
     * @param handler             消息传输通道
     */
    public
    DualDetectorVerificationController(final DetectionInitCallback callback,
                                       final ImageConfig config,
                                       final ActionOptions actionOptionsDetect,
                                       Activity activity,
                                       Handler handler) {
        // Fails fast on null arguments, since the init thread and every relayed callback
        // dereference them.
        Assert.assertNotNull(callback);
        Assert.assertNotNull(activity);
        Assert.assertNotNull(handler);

        this.activity = activity;
        this.handler = handler;
        this.callback = callback;
        // Detector init runs off the calling thread and assigns the detector fields from there;
        // onInitializeSucc is posted only after both init calls have returned.
        Thread t = new Thread(new Runnable() {
            @Override
            public
            void run() {
                try {
                    prestartDetector = new PrestartValidator();

                    // 预检涉及个别参数
                    final ActionOptions actionOptionsPrestart = new ActionOptions();
                    // The validator gets its own options, action mode 4 and the largest int as
                    // time limit, while the liveness detector uses the caller's
                    // actionOptionsDetect; both share the same ImageConfig and report to this
                    // controller.
                    actionOptionsPrestart.setActionMode(4);
                    actionOptionsPrestart.timeLimit = Integer.MAX_VALUE;
                    prestartDetector.init(DualDetectorVerificationController.this.activity,
                                          DualDetectorVerificationController.this.handler,
                                          DualDetectorVerificationController.this,
                                          config,
                                          actionOptionsPrestart);

                    // Created only after the validator initialized without error; if the prestart
                    // init throws, livenessDetector stays null.
                    livenessDetector = new LivenessDetector();
                    livenessDetector.init(DualDetectorVerificationController.this.activity,
                                          DualDetectorVerificationController.this.handler,
                                          DualDetectorVerificationController.this,
                                          config,
                                          actionOptionsDetect);

                    state = STATE_INITIAL;

                } catch (final Exception e) {
                    // Any exception from either init lands here; a validator created before the
                    // failure is kept and freed later by release().
                    Logger.error(TAG, "\u65e0\u6cd5\u521d\u59cb\u5316LivenessDetector...", e);
                    DualDetectorVerificationController.this.handler.post(new Runnable() {
                        @Override
                        public
                        void run() {
                            // The caller's handler is wrapped so its exceptions are only logged
                            // and do not escape into the Handler's thread.
                            try {
                                DualDetectorVerificationController.this.callback.onInitializeFail(e);
                            } catch (Exception e) {
                                Logger.error(TAG, "onInitializeFail\u51fd\u6570\u51fa\u9519\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u4e8b\u4ef6\u5904\u7406\u4ee3\u7801", e);
                            }
                        }
                    });
                    return;
                }

                // Posted so the caller hears of success on the Handler's thread rather than on the
                // init thread.
                DualDetectorVerificationController.this.handler.post(new Runnable() {
                    @Override
                    public
                    void run() {
                        try {
                            DualDetectorVerificationController.this.callback.onInitializeSucc();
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

    /**
     * @param prestartDetect 自定义的预检对象
     * @param livenessDetect 自定义的活体检测对象
     */
    public
    DualDetectorVerificationController(DetectionInitCallback callback,
                                       PrestartValidator prestartDetect,
                                       LivenessDetector livenessDetect,
                                       Activity activity,
                                       Handler handler) {
        // The injected detectors are used as given: init is not called on them and no init
        // callback is posted, so their setup is up to the caller.
        Assert.assertNotNull(callback);
        Assert.assertNotNull(prestartDetect);
        Assert.assertNotNull(livenessDetect);
        Assert.assertNotNull(activity);
        Assert.assertNotNull(handler);

        this.callback = callback;
        this.prestartDetector = prestartDetect;
        this.livenessDetector = livenessDetect;
        this.activity = activity;
        this.handler = handler;
        return;
    }


    @Override
    public
    int getState() {
        return this.state;
    }

    @Override
    public
    void advanceState() {
        // STATE_DONE has no case, so further calls leave the state unchanged.
        switch (this.state)
        {
            case STATE_INITIAL:
                this.state = STATE_PRESTARTING;
                break;
            case STATE_PRESTARTING:
                // The state switches before the release, so the flow reaches liveness even if
                // release throws; in that case prestartDetector stays non-null and release() tries
                // again.
                this.state = STATE_LIVENESS;

                try {
                    this.prestartDetector.release();
                    this.prestartDetector = null;
                } catch (Exception e) {
                    Logger.error(TAG, "\u65e0\u6cd5\u9500\u6bc1\u9884\u68c0\u6d4b\u5bf9\u8c61...", e);
                }

                break;
            case STATE_LIVENESS:
                this.state = STATE_DONE;
                break;
        }
        return;
    }

    @Override
    public
    LivenessResult getResult() {
        // Reads the liveness detector, so it must be called before release(), which sets that
        // field to null.
        return this.livenessDetector.getLivenessResult();
    }

    @Override
    public
    void startLivenessIfReady() {
        // Both conditions are needed: before STATE_PRESTARTING there is no prestart result, and
        // once in liveness advanceState would step to STATE_DONE. Example: state 1 with
        // prestartSucceeded true becomes 2; state 2 is left as is.
        if (this.state == STATE_PRESTARTING) {
            if (this.prestartSucceeded) {
                this.advanceState();
            }
        }
        return;
    }

    @Override
    public
    void release() {
        // Detector failures are caught inside releaseDetectors; the references are then cleared so
        // the controller no longer holds the activity or handler.
        try {
            this.releaseDetectors();
            this.livenessDetector = null;
            this.prestartDetector = null;
            this.activity = null;
            this.handler = null;
            this.callback = null;
        } catch (Exception e) {
            Logger.error(TAG, "\u65e0\u6cd5\u9500\u6bc1VerificationManager...", e);
        }
        return;
    }

    private
    void releaseDetectors() {
        // Each detector is freed in its own try so a failure in one does not skip the other; the
        // validator is released and the liveness detector uninitialized.
        try {
            if(null != this.prestartDetector) {this.prestartDetector.release();}
        } catch (Exception e) {
            Logger.error(TAG, "\u65e0\u6cd5\u9500\u6bc1\u9884\u68c0\u6d4b\u5bf9\u8c61...", e);
        }

        try {
            if(null != this.livenessDetector) {this.livenessDetector.uninit();}
        } catch (Exception e) {
            Logger.error(TAG, "\u65e0\u6cd5\u9500\u6bc1\u6d3b\u4f53\u68c0\u6d4b\u5bf9\u8c61...", e);
        }

        // Cleared even when freeing threw, so a second call finds nothing to free.
        this.prestartDetector = null;
        this.livenessDetector = null;
    }

    @Override
    public
    void onPreviewFrame(byte[] frame, CameraManager.CameraProxy camera, int cameraId) {
        // No frame is counted or processed until a detection context exists, because the computed
        // rotation is stored into it.
        if (DetectionContext.current == null) {
            return;
        }
        if (this.cameraRotation == -1) { // Set the Liveness Detector camera
            // rotation parameter
            Camera.CameraInfo info = new Camera.CameraInfo();
            final int numberOfCameras = Camera.getNumberOfCameras();

            // Stops at the first front-facing camera; if none faces front, info keeps the data of
            // the last camera queried.
            for (int i = 0; i < numberOfCameras; i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {// 前置
                    break;
                }
            }
            int degrees = 0;
            // Display rotation in degrees; ROTATION_0 and any other value keep 0.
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

            int rotation;
            // A front camera, or the only camera, uses the mirrored formula. Example: orientation
            // 270 with the display at 90 gives (360 - 0) % 360 = 0, and at 0 it gives 90. A back
            // camera with orientation 90 and display at 90 gives (90 - 90 + 360) % 360 = 0.
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                || numberOfCameras == 1) { // mirror
                rotation = (360 - ((info.orientation + degrees) % 360)) % 360;
            } else {
                rotation = (info.orientation - degrees + 360) % 360;
            }
            // degrees为手机旋转角度，
            // info.orientation为cameraInfo提供的图像顺时针旋转角度
            try {
                this.cameraRotation = rotation;
                if (DetectionContext.current != null) {
                    DetectionContext.current.setCameraRotation(this.cameraRotation);
                    // Only on OS release string 8.1.0 with the static needsRotationFix set does
                    // the context get cameraRotation minus rotationOffset, e.g. 90 minus an offset
                    // of 90 gives 0; the field itself keeps the unadjusted value.
                    if (android.os.Build.VERSION.RELEASE.equals("8.1.0")) {
                        if (needsRotationFix) {
                            DetectionContext.current.setCameraRotation(this.cameraRotation - rotationOffset);
                        }
                    }
                }
            } catch (Exception e) {

            }
            Logger.debug(TAG, "Camera Rotation: " + this.cameraRotation //
                           + " & info.facing: " + info.facing);
        }

        // Frames 1 to 9 are dropped as warm-up; the 10th and later go on to the state switch.
        ++this.frameCount;
        if (this.frameCount < 10) {
            Logger.debug(TAG, "onPreviewFrame, drop frame id: " + this.frameCount);
            return;
        } else {
            Logger.debug(TAG, "[BEGIN] onPreviewFrame, frame id: " + this.frameCount);
        }

        // The preview size is read on every frame and passed as width and height along with the
        // raw buffer.
        Camera.Size s = camera.getParameters().getPreviewSize();

        // Detection outcome, only logged at the end; no detector result changes the state here.
        boolean b = false;
        switch (state)
        {
            case STATE_PRESTARTING:
                try {
                    Logger.debug(TAG, "mPrestartValidator.doDetection...");
                    // The region check's return value is not used; the ROI is handed to the
                    // validator before each frame is pushed.
                    this.prestartDetector.isFaceInRegion(this.roiLeft,
                                                         this.roiTop,
                                                         this.roiRight,
                                                         this.roiBottom);

                    b = this.prestartDetector.pushFrame(frame, s.width, s.height);

                } catch (Exception e) {
                    Logger.error(TAG, "[\u9884\u68c0\u6a21\u5757] \u65e0\u6cd5\u5904\u7406\u5f53\u524d\u5e27...", e);
                    b = false;
                }

                break;
            case STATE_LIVENESS:
                try {
                    Logger.debug(TAG, "mLivenessDetector.doDetection...");
                    // The ROI is refreshed on every frame, so a setRoi call takes effect on the
                    // next processed frame.
                    this.livenessDetector.setCameraParams(this.roiLeft,
                                                          this.roiTop,
                                                          this.roiRight,
                                                          this.roiBottom);

                    b = this.livenessDetector.doDetection(frame, s.width, s.height);
                    // The buffer is handed back to BufferUtil once doDetection returns, so it must
                    // not be read after this point.
                    BufferUtil.recycle(frame);
                } catch (Exception e) {
                    Logger.error(TAG, "[\u6d3b\u4f53\u68c0\u6d4b] \u65e0\u6cd5\u5904\u7406\u5f53\u524d\u5e27...", e);
                    b = false;
                }
                break;
            // STATE_INITIAL and STATE_DONE ignore the frame, though it was already counted.
            default:
                break;
        }

        Logger.debug(TAG, "[END] onPreviewFrame, \u5f53\u524d\u5e27\u5904\u7406\u662f\u5426\u5904\u7406\u6210\u529f: " + b);

        return;
    }

    /**
     * Always returns true; the values are not range-checked and are only read by the next
     * processed frame.
     */
    @Override
    public
    boolean setRoi(float roiLeft,
                   float roiTop,
                   float roiRight,
                   float roiBottom) {
        // 获得当前的roi值，用于对人脸是否在框检测
        this.roiLeft = roiLeft;
        this.roiTop = roiTop;
        this.roiRight = roiRight;
        this.roiBottom = roiBottom;

        return true;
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

    @Override
    public
    void onPrestartSuccess(LivenessResult result, FrameResult singleFrameResult) {
        Logger.debug(TAG, "[BEGIN] onPrestartSuccess");
        // Only records success: the flow stays in prestart, and frames keep going to the
        // validator, until the caller calls startLivenessIfReady.
        this.prestartSucceeded = true;

        callback.onPrestartSuccess(result, singleFrameResult);

        // 预检测通过并回调通知后，VerificationController暂时停住

        Logger.debug(TAG, "[END] onPrestartSuccess");
    }

    @Override
    public
    void onPrestartFail(int preStartFailCount) {
        // Failures are only logged; the count is not relayed to the callback and the state does
        // not change.
        Logger.debug(TAG, "[BEGIN] onPrestartFail");
        Logger.debug(TAG, "[END] onPrestartFail");
    }

    /***********************************************************
     * 结果回调
     **********************************************************/
    @Override
    public
    void onLivenessSuccess(LivenessResult livenessResult, FrameResult singleFrameResult) {
        this.callback.onLivenessSuccess(livenessResult, singleFrameResult);
    }

    /**
     * The callback type does not include LivenessSuccessListener, so this one-argument success is
     * relayed only when the supplied callback object also implements it.
     */
    @Override
    public
    void onLivenessSuccess(FrameResult singleFrameResult) {
        if(this.callback instanceof LivenessSuccessListener) {
            ((LivenessSuccessListener)this.callback).onLivenessSuccess(singleFrameResult);
        }
    }

    @Override
    public
    void onLivenessFail(int failNum, LivenessResult livenessResult) {
        this.callback.onLivenessFail(failNum, livenessResult);
    }

    /**
     * Action and frame events from the liveness detector are passed straight through to the
     * callback.
     */
    @Override
    public
    void onActionChanged(int actionType,
                         int actionIndex,
                         int resShowTimes,
                         int hintShowTimes,
                         FrameResult singleFrameResult) {
        this.callback.onActionChanged(actionType, actionIndex, resShowTimes, hintShowTimes, singleFrameResult);
    }

    @Override
    public
    void onFrameDetected(int actionType,
                         int resShowTimes,
                         int hintShowTimes,
                         int index,
                         FrameResult singleFrameResult,
                         ArrayList<Integer> boundaryPoint) {
        this.callback.onFrameDetected(actionType,
                                      resShowTimes,
                                      hintShowTimes,
                                      index,
                                      singleFrameResult,
                                      boundaryPoint);
    }
}

/*
 * Connects camera preview frames to a LivenessDetector and passes the detector's callbacks on to
 * the outer DetectionInitCallback. The constructor starts a background thread that creates and
 * initializes the detector, then posts the success or failure callback through the given Handler.
 * A small state field gates frame delivery: only while it is 1 does onPreviewFrame hand frames to
 * the detector, and the first nine frames are always dropped. release() sets a flag under this
 * object's monitor, and the init thread checks that flag once init ends, so a release that arrives
 * during init tears down the new detector.
 */
package com.cytalin.face.livenessdetectionviewsdk.controller;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Handler;

import com.cytalin.camerasdk.camera.CameraHolder;
import com.cytalin.camerasdk.camera.PreviewFrameCallback;
import com.cytalin.face.livenessdetectionviewsdk.callback.DetectionInitCallback;
import com.cytalin.face.livenessdetectorsdk.detector.datatype.ActionOptions;
import com.cytalin.face.livenessdetectorsdk.detector.datatype.FrameData;
import com.cytalin.face.livenessdetectorsdk.detector.datatype.FrameResult;
import com.cytalin.face.livenessdetectorsdk.detector.datatype.ImageConfig;
import com.cytalin.face.livenessdetectorsdk.detector.datatype.LivenessResult;
import com.cytalin.face.livenessdetectorsdk.detector.LivenessDetector;
import com.cytalin.face.livenessdetectorsdk.detector.LivenessResultListener;
import com.cytalin.face.livenessdetectorsdk.detector.LivenessSuccessListener;
import com.cytalin.libcommon.util.Logger;

import java.util.ArrayList;

import junit.framework.Assert;

/** 验证控制器 */
public class LivenessViewController
    implements PreviewFrameCallback, VerificationController, LivenessSuccessListener, LivenessResultListener {
  private static final String TAG = "e";

  /**
   * Receives the init outcome and every forwarded detector event; release() sets it to null.
   */
  private DetectionInitCallback listener;

  private Activity activity;
  private Handler handler;

  private LivenessDetector detector;

  /**
   * Stored by setRoi and pushed into the detector before each processed frame; each is -1 until
   * setRoi is called.
   */
  private float roiLeft = -1, roiTop = -1, roiRight = -1, roiBottom = -1;
  /**
   * Taken from the image config's pre-rotation at construction and written into the shared
   * FrameData config on every preview frame.
   */
  private int cameraOrientation = -1;

  /**
   * 0 after init; advanceState moves it 0 to 1 to 2 and leaves it at 2.
   */
  private int state = 0;
  /**
   * Guarded by this object's monitor, because it is written by release() and read by the init
   * thread.
   */
  private boolean released = false;
  private boolean paused = false;
  /**
   * Counts every frame that gets past the shared-config check, including the ones dropped during
   * warm-up.
   */
  private int frameCount = 0;

  /**
   * @param listener         活体验证框架对外事件监听器 不能为空
   * @param imageConfigForVerify 图像参数配置
   * @param activity         安卓activity 不能为空
   * @param handler          安卓handler 不能为空
   */
  public LivenessViewController(DetectionInitCallback listener, final ImageConfig imageConfigForVerify, final ActionOptions actionOptions, Activity activity, Handler handler) {
    // Null arguments throw on the caller's thread before any thread starts; imageConfigForVerify
    // is not checked but is read below, so it must also be non-null.
    Assert.assertNotNull(listener);
    Assert.assertNotNull(activity);
    Assert.assertNotNull(handler);

    this.activity = activity;
    this.handler = handler;
    this.listener = listener;
    this.cameraOrientation = imageConfigForVerify.getPreRotation();
    // Final copies for the Runnable, so the init thread keeps the activity and handler given here
    // even after release() clears the fields.
    final Activity initActivity = activity;
    final Handler initHandler = handler;

    // Detector setup runs off the caller's thread, so the constructor returns at once and the
    // result arrives later on the handler's thread.
    Thread thread = new Thread(new Runnable() {
      @Override
      public void run() {
        // 开始验证前的准备工作
        try {
          startLivenessIfReady();

          final LivenessDetector newDetector = new LivenessDetector();
          // Assigned before init, so a release() during init can reach it; uninit then waits on
          // the detector's lock until init returns.
          detector = newDetector;

          Logger.warn(TAG, "imageProcessParameter preRotation is " + imageConfigForVerify.getPreRotation());
          newDetector.init(initActivity, initHandler, LivenessViewController.this, imageConfigForVerify, actionOptions);
          // Checked on the same monitor that release() uses; if released, the fresh detector is
          // torn down and no success callback is posted.
          synchronized (LivenessViewController.this) {
            if (released) {
              newDetector.uninit();
              return;
            }
          }
          // Reset so detection starts from the first state, even if advanceState ran while init
          // was in progress.
          state = 0;
        } catch (final Exception e) {
          Logger.error(TAG, "\u65e0\u6cd5\u521d\u59cb\u5316LivenessDetector...", e);
          // The failure is reported on the handler's thread, and any exception thrown by the
          // listener is logged rather than allowed to escape into the handler's loop.
          initHandler.post(new Runnable() {
            @Override
            public void run() {
              try {
                LivenessViewController.this.listener.onInitializeFail(e);
              } catch (Exception e1) {
                Logger.error(TAG, "onInitializeFail\u51fd\u6570\u51fa\u9519\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u4e8b\u4ef6\u5904\u7406\u4ee3\u7801", e1);
              }
            }
          });
          return;
        }
        initHandler.post(new Runnable() {
          @Override
          public void run() {
            try {
              LivenessViewController.this.listener.onInitializeSucc();
            } catch (Exception e) {
              Logger.error(TAG, "onInitializeSucc\u51fd\u6570\u51fa\u9519\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u4e8b\u4ef6\u5904\u7406\u4ee3\u7801", e);
            }
          }
        });
      }
    });
    thread.setName("InitControllerThread");
    thread.start();
  }

  @Override
  public void startLivenessIfReady() {

  }

  /** 得到当前的状态 */
  @Override
  public int getState() {
    return state;
  }

  /** 内部状态机进入下一个状态 */
  @Override
  public void advanceState() {
    // With two steps, a controller needs exactly one advanceState call after init before frames
    // are processed.
    switch (state) {
      case 0:
        state = 1;
        break;
      case 1:
        state = 2;
        break;
      default:
        // do nothing
        break;
    }
  }

  /** 释放资源 */
  @Override
  public void release() {
    // The flag is set first so a running init thread sees it, then the detector is uninitialized,
    // and only then are the references dropped.
    try {
      synchronized (this) {
        released = true;
      }
      releaseDetector();

      detector = null;
      activity = null;
      handler = null;
      listener = null;
    } catch (Exception e) {
      Logger.error(TAG, "\u65e0\u6cd5\u9500\u6bc1VerificationManager...", e);
    }
  }

  /**
   * Any exception from uninit is logged and swallowed, so release() still clears its fields;
   * uninit may block while it waits for the executor and the worker thread.
   */
  private void releaseDetector() {
    try {
      if (null != detector) {
        detector.uninit();
      }
    } catch (Exception e) {
      Logger.error(TAG, "\u65e0\u6cd5\u9500\u6bc1\u6d3b\u4f53\u68c0\u6d4b\u5bf9\u8c61...", e);
    }
    this.detector = null;
  }

  /**
   * @param data                当前帧的原始图片数据
   * @param cameraHolder         Camera
   * @param cameraFront 当前帧的摄像头方向
   */
  @Override
  public void onPreviewFrame(
      final byte[] data, final CameraHolder cameraHolder, final int cameraFront) {

    // Frames are ignored until a detector's init has created the shared static config.
    if (FrameData.sImageConfigForVerify == null){
      Logger.warn(TAG, "FrameData.sImageConfigForVerify == null");
      return;
    }
    Logger.warn(TAG, "mCameraOrientation is " + cameraOrientation);
    Logger.warn(TAG, "FrameData.sImageConfigForVerify" + FrameData.sImageConfigForVerify.getRotation());

    // Orientation and raw data are published for every frame, before the warm-up drop, and any
    // exception here is ignored.
    try {
      if (FrameData.sImageConfigForVerify != null) {
        FrameData.sImageConfigForVerify.setCameraOrientation(cameraOrientation);
      }
      com.cytalin.camerasdk.util.FrameDataHolder.setData(data);
    } catch (Exception e) {

    }

    // Worked example: on the ninth frame the count is 9, which is less than 10, so the frame is
    // dropped; from the tenth frame on, frames go through.
    frameCount++;
    if (frameCount < 10) {
      Logger.info(TAG, "onPreviewFrame, drop frame id: " + frameCount);
      return;
    }

    Logger.info(TAG, "[BEGIN] onPreviewFrame, frame id: " + frameCount);
    // The preview size is read per frame, and the detector rejects any size that differs from the
    // first frame it processed.
    Camera.Size cs = cameraHolder.getParameters().getPreviewSize();

    boolean doDetectionSuccess = false;
    switch (state) {
      case 1: {
        try {
          Logger.info(TAG, "mLivenessDetector.doDetection...");
          // The ROI is pushed each time, so a setRoi call takes effect on the next processed
          // frame.
          detector.setCameraParams(roiLeft, roiTop, roiRight, roiBottom);
          // Exceptions, such as those from an uninitialized detector or a changed frame size, are
          // logged and the frame is lost.
          doDetectionSuccess = detector.doDetection(data, cs.width, cs.height);
        } catch (Exception e) {
          Logger.error(TAG, "[\u6d3b\u4f53\u68c0\u6d4b] \u65e0\u6cd5\u5904\u7406\u5f53\u524d\u5e27...", e);
        }
        break;
      }
    }
    Logger.info(TAG, "[END] onPreviewFrame, \u5f53\u524d\u5e27\u5904\u7406\u662f\u5426\u5904\u7406\u6210\u529f: " + doDetectionSuccess);
  }

  @Override
  public boolean setRoi(final float roiLeft, final float roiTop, final float roiRight, final float roiBottom
  ) {
    // Only stores the values; they reach the detector on the next frame processed in state 1.
    this.roiLeft = roiLeft;
    this.roiTop = roiTop;
    this.roiRight = roiRight;
    this.roiBottom = roiBottom;
    return true;
  }

  @Override
  public void onLivenessSuccess(final LivenessResult result, final FrameResult frameResult) {
    listener.onLivenessSuccess(result, frameResult);
  }

  @Override
  public void onLivenessSuccess(final FrameResult frameResult) {
    // The frame-only success event is forwarded only when the listener also implements
    // LivenessSuccessListener.
    if (listener instanceof LivenessSuccessListener) {
      ((LivenessSuccessListener) listener).onLivenessSuccess(frameResult);
    }
  }

  @Override
  public void onLivenessFail(final int errorCode, final LivenessResult result) {
    listener.onLivenessFail(errorCode, result);
  }

  @Override
  public void onActionChanged(final int currentAction, final int actionIndex,
                              final int totalActionNum, final int curActionProgress, final FrameResult displayResult) {
    listener.onActionChanged(currentAction, actionIndex,
        totalActionNum, curActionProgress, displayResult);
  }

  @Override
  public void onFrameDetected(final int width, final int height, final int cameraFront,
                              final int cameraOrientation, final FrameResult displayResult,
                              final ArrayList<Integer> actionSequence) {
    listener.onFrameDetected(width, height, cameraFront,
        cameraOrientation, displayResult, actionSequence);
  }

  /** 得到算法给出的返回结果 */
  @Override
  public LivenessResult getResult(){
    // Requires a detector, so this must be called after init has assigned it and before release()
    // clears it.
    return detector.getLivenessResult();
  }
}

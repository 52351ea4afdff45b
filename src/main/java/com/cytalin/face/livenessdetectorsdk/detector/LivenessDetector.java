/*
 * Drives a liveness detection session. init loads the native library, fills in the shared static
 * FrameData config, unpacks the model from a raw resource, starts a NativeSessionManager from the
 * ActionOptions string, deletes the unpacked model again, and then starts a WorkerThread and a
 * thread pool. doDetection stamps each camera frame with an id and appends it to a FrameQueue, and
 * may also submit a FrameSaveTask. WorkerThread receives this object and can reach the queue,
 * session, listener and config through the getters. The state codes 1000 (not initialized) and
 * 1001 (initialized) gate init, uninit, restart and doDetection, and all four run under the same
 * lock.
 */
package com.cytalin.face.livenessdetectorsdk.detector;

import android.app.Activity;
import android.graphics.Point;
import android.os.Handler;

import com.cytalin.face.livenessdetectorsdk.R;
import com.cytalin.face.livenessdetectorsdk.detector.datatype.ActionOptions;
import com.cytalin.face.livenessdetectorsdk.detector.datatype.FrameData;
import com.cytalin.face.livenessdetectorsdk.detector.datatype.FrameQueue;
import com.cytalin.face.livenessdetectorsdk.detector.datatype.ImageConfig;
import com.cytalin.face.livenessdetectorsdk.detector.datatype.LivenessResult;
import com.cytalin.face.livenessdetectorsdk.detector.worker.FrameSaveTask;
import com.cytalin.face.livenessdetectorsdk.detector.worker.WorkerThread;
import com.cytalin.face.livenessdetectorsdk.nativecode.session_manager.NativeSessionManager;
import com.cytalin.face.livenessdetectorsdk.nativecode.session_manager.NativeSessionParams;
import com.cytalin.libcommon.util.FileUtils;
import com.cytalin.libcommon.util.Logger;
import com.cytalin.libcommon.util.ZipUtils;
import com.cytalin.liblivenesscommon.util.GeometryUtil;
import com.cytalin.liblivenesscommon.util.LivenessConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * 负责活体检测的功能，为此检测框架的核心
 */
public class LivenessDetector {
  public static final String TAG = "b";

  /**
   * Serializes init, uninit, restart and doDetection, so frames from the camera thread cannot
   * interleave with lifecycle changes.
   */
  private final Object lock = new Object();

  /**
   * The native session is initialized from this object's toString, and its save flags decide
   * whether frames are written out.
   */
  private ActionOptions config;

  /**
   * Created with 1 in init, filled by doDetection, exposed through getFrameProcessor, and set to
   * null by uninit.
   */
  private FrameQueue frameProcessor;

  // 活体检测器状态 默认状态为1000，只有当活体检测器已经初始化且没有析构的状态是1001
  private int state = 1000;

  /**
   * Id given to the next appended frame, starting at 0; restart resets it.
   */
  private int frameIndex = 0;

  // 图片大小 初始值为0,第一次调用doDetection时会通过图片进行初始化
  private int frameWidth = 0;
  private int frameHeight = 0;

  /**
   * Read from the config during init and handed to the WorkerThread.
   */
  private String cacheDir = "";

  // Native Session Manager
  private NativeSessionManager sessionManager;

  // Worker Thread
  private WorkerThread workerThread;

  // Executor
  private ExecutorService executor;

  // Handler 用于消息分发
  private Handler handler;

  // 安卓的activity
  private Activity activity;

  // 结果监听
  private LivenessResultListener listener;

  /**
   * Steps run in a fixed order, and state becomes 1001 only if every step succeeds; any exception
   * thrown along the way leaves the state at 1000.
   */
  public void init(final Activity activity, final Handler handler, final LivenessResultListener listener,
      ImageConfig imageConfig, ActionOptions actionOptions) throws Exception {
    synchronized (lock) {
      Logger.info(TAG, "[BEGIN] LivenessDetector::init");

      // uninit sets the state back to 1000, so init after uninit is allowed but a second init in a
      // row throws.
      if (state == 1001) {
        throw new Exception("LivenessDetector \u5df2\u521d\u59cb\u5316, \u4e0d\u518d\u8fdb\u884c\u521d\u59cb\u5316\u64cd\u4f5c");
      }

      if (activity == null) {
        throw new IllegalArgumentException("Activity\u4e0d\u80fd\u4e3a\u7a7a");
      }

      if (handler == null) {
        throw new IllegalArgumentException("Handler\u4e0d\u80fd\u4e3a\u7a7a");
      }

      if (listener == null) {
        throw new IllegalArgumentException("LivenessResultListenerIf\u4e0d\u80fd\u4e3a\u7a7a");
      }

      // 加载活体检测的native库
      System.loadLibrary("facial_action");

      this.activity = activity;
      this.handler = handler;
      this.listener = listener;

      // The queue is fresh on each init, because uninit releases the old one.
      frameProcessor = new FrameQueue(1);

      // 初始化参数配置
      ImageConfig userParam;
      // When no config is given, defaults are used: no flip, scale 1, offset 0, rotation 90.
      if (imageConfig != null) {
        userParam = imageConfig;
      } else {
        userParam = new ImageConfig(false, 1f, 0, 90);
      }

      // This is a static field, created only while it is null; later inits reuse the first
      // instance, and uninit does not clear it. Frame sizes are still 0 here, and doDetection
      // fills them in from the first frame.
      if (FrameData.sImageConfigForVerify == null) {
        FrameData.sImageConfigForVerify =
            new NativeSessionParams(frameWidth, frameHeight,
                LivenessConfig.PREVIEW_WIDTH,
                LivenessConfig.PREVIEW_HEIGHT, userParam.getPreScale(),
                userParam.getPreOffset(), userParam.getPreRotation(), LivenessConfig.QUALITY, userParam.isPreFlip());
      }

      if (actionOptions != null) {
        this.config = actionOptions;
      } else {
        this.config = new ActionOptions(); // 使用默认参数
      }

      // 准备模型包和缓存目录
      prepareModel();

      sessionManager = new NativeSessionManager();
      // The options are passed as their string form, and any nonzero return code aborts init.
      int returnCode = sessionManager.init(this.config.toString());
      if (returnCode != 0) {
        throw new Exception("Can't initialize session manager, rtn: " + returnCode);
      }

      // 清除模型包和缓存目录
      clearModelCache();

      // 初始化线程池
      executor = Executors.newFixedThreadPool(LivenessConfig.MODEL_VERSION);

      // Must be read before the WorkerThread is built, because the thread takes the directory in
      // its constructor.
      cacheDir = this.config.getCacheDir();
      // Worker Thread被启动 通过传入当前类的引用
      workerThread = new WorkerThread(this, cacheDir);
      // Started last, just before the state flips to initialized.
      workerThread.start();

      state = 1001;

      Logger.info(TAG, "[END] LivenessDetector::init");
    }
  }

  /**
   * The executor is shut down before the state check, waiting up to 60 seconds for queued frame
   * saves, so pending saves finish before the session is released.
   */
  public boolean uninit() throws Exception {
    synchronized (lock) {

      if (executor != null) {
        executor.shutdown();
        executor.awaitTermination(60, TimeUnit.SECONDS);
        executor = null;
      }

      if (state == 1000) {
        throw new Exception("LivenessDetector \u672a\u521d\u59cb\u5316\u6216\u5df2\u88ab\u6790\u6784, \u65e0\u6cd5\u8fdb\u884c\u6790\u6784");
      }

      // The thread is interrupted and then joined for at most 400 ms; after that, the reference is
      // dropped whether or not the thread has ended.
      if (workerThread != null) {
        workerThread.interrupt();
        try {
          workerThread.join(400);
          Logger.info(TAG, "[UNINIT] WorkerThread Ended.");
        } catch (InterruptedException e) {
          Logger.error(TAG, "InterruptedException at LivenessDetector::uninit", e);
        }
        workerThread = null;
      }

      if (sessionManager != null) {
        sessionManager.release();
        sessionManager = null;
      }

      if (frameProcessor != null) {
        frameProcessor.release();
        frameProcessor = null;
      }

      activity = null;
      listener = null;
      // Resetting the sizes makes the first doDetection after the next init recompute them into
      // the shared config.
      frameWidth = 0;
      frameHeight = 0;
      state = 1000;

      Logger.info(TAG, "[END] LivenessDetector::uninit");
      return true;
    }
  }

  /**
   * Restart liveness detection, do not re-create sessionManager.
   *
   * @return can restart or not
   * @throws Exception the exception
   */
  public boolean restart() throws Exception {
    // Unlike uninit and init, restart keeps the native session, threads, queue and recorded frame
    // size, and only resets their data and the frame ids.
    synchronized (lock) {
      if (state == 1000) {
        throw new Exception("LivenessDetector \u672a\u521d\u59cb\u5316\u6216\u5df2\u88ab\u6790\u6784, \u65e0\u6cd5\u91cd\u542f");
      }
      sessionManager.reset();
      // reset thread data
      workerThread.reset();
      // reset frame index
      frameIndex = 0;
      return true;
    }
  }

  public boolean doDetection(final byte[] yuv, final int width, final int height)
      throws Exception {
    synchronized (lock) {
      if (state == 1000) {
        throw new Exception("LivenessDetector \u672a\u521d\u59cb\u5316\u6216\u5df2\u88ab\u6790\u6784, \u65e0\u6cd5\u8fdb\u884c\u68c0\u6d4b");
      }

      Logger.verbose(TAG, "[BEGIN] LivenessDetector::doDetection, with width=" + width + ", height=" + height);

      // 首次调用时，根据帧图像尺寸计算 FrameData 中的图像尺寸参数
      if (frameWidth == 0 && frameHeight == 0) {

        // The first frame fixes the size for the whole session, and the derived image size is
        // written into the shared static config.
        frameHeight = height;
        frameWidth = width;

        // Camera Preview Size
        FrameData.sImageConfigForVerify.setPreviewHeight(frameHeight);
        FrameData.sImageConfigForVerify.setPreviewWidth(frameWidth);

        // get Image Size
        if (frameWidth * 9 == frameHeight * 16) // 16:9 ratio
        {
          // A rotation of 0 or 180 keeps width and height; a rotation of 90 or 270 swaps them.
          if (FrameData.sImageConfigForVerify.getRotation() % 180 == 0) {
            FrameData.sImageConfigForVerify.setImageHeight(LivenessConfig.PREVIEW_HEIGHT);
            FrameData.sImageConfigForVerify.setImageWidth(LivenessConfig.PREVIEW_WIDTH);
          } else {
            FrameData.sImageConfigForVerify.setImageHeight(LivenessConfig.PREVIEW_WIDTH);
            FrameData.sImageConfigForVerify.setImageWidth(LivenessConfig.PREVIEW_HEIGHT);
          }
        } else if (frameWidth * 3 == frameHeight * 4) // 4:3 ratio
        {
          // Example: for 640x480, 640*3 = 1920 and 480*4 = 1920, so the frame is 4:3.
          if (FrameData.sImageConfigForVerify.getRotation() % 180 == 0) {
            FrameData.sImageConfigForVerify.setImageHeight(LivenessConfig.IMAGE_HEIGHT);
            FrameData.sImageConfigForVerify.setImageWidth(LivenessConfig.IMAGE_WIDTH);
          } else {
            FrameData.sImageConfigForVerify.setImageHeight(LivenessConfig.IMAGE_WIDTH);
            FrameData.sImageConfigForVerify.setImageWidth(LivenessConfig.IMAGE_HEIGHT);
          }
        } else { // rato is not 16:9 or 4:3
          // Any other aspect ratio gets a size computed by GeometryUtil.calcImageSize from the
          // frame dimensions, swapped for 90 or 270 rotations.
          Point imageSize = GeometryUtil.calcImageSize(300, width, height);
          if (FrameData.sImageConfigForVerify.getRotation() % 180 == 0) {
            FrameData.sImageConfigForVerify.setImageHeight(imageSize.y);
            FrameData.sImageConfigForVerify.setImageWidth(imageSize.x);
          } else {
            FrameData.sImageConfigForVerify.setImageHeight(imageSize.x);
            FrameData.sImageConfigForVerify.setImageWidth(imageSize.y);
          }
        }
      } else if (frameWidth != width || frameHeight != height) {
        // Only uninit clears the recorded size; restart keeps it, so the size cannot change during
        // a session.
        throw new IllegalArgumentException("\u56fe\u50cf\u5bbd\u9ad8\u4e0d\u5e94\u8be5\u6539\u53d8");
      }

      // This check comes after the size bookkeeping, so an empty first frame still fixes the
      // session's frame size.
      if (yuv == null || yuv.length == 0) {
        throw new NullPointerException("yuv\u6570\u636e\u4e0d\u80fd\u4e3a\u7a7a");
      }

      boolean bBufferAppended = false;
      if (frameProcessor != null) {
        FrameData frameData = new FrameData();
        frameData.imgData = yuv;
        frameData.timestamp = System.currentTimeMillis();
        // The id is taken before the increment, so the first frame after init or restart gets id
        // 0.
        frameData.frameId = frameIndex;
        // 根据帧数进行累加
        frameIndex++;

        bBufferAppended = frameProcessor.append(frameData);

        // Saving needs at least one save flag and a frame the queue accepted; the save runs on the
        // pool, not on the caller's thread under the lock.
        if ((config.saveProcessedFrame || config.saveOriginalFrame || config.saveDebugFrame) && bBufferAppended){
          Logger.verbose(TAG,
              "[SAVE FRAME]-> Ready To Save Frame #" + frameData.frameId);

          executor.submit(new FrameSaveTask(sessionManager, config, frameData,
              "frames_processed", workerThread.getResultDir()));
        }
      }
    }
    Logger.verbose(TAG, "[END] LivenessDetector::doDetection");

    return false;
  }

  public LivenessResult getLivenessResult(){
    // Delegates to the worker thread, so this is only valid between init and uninit.
    return workerThread.getLivenessResult();
  }

  /**
   * 设置debug模式
   * @param debug
   *   true输出debug日志，false关闭debug日志
   */
  public void setDebugMode(final boolean debug) {
    // Changes process-wide static settings, which affect every detector instance: debug sets
    // logLevel 1, and turning it off sets 3.
    if (debug) {
      LivenessConfig.IS_MODEL_READY = true;
      Logger.logLevel = 1;
    } else {
      LivenessConfig.IS_MODEL_READY = false;
      Logger.logLevel = 3;
    }
  }

  public Handler getHandler() {
    return handler;
  }

  public LivenessResultListener getListener() {
    return listener;
  }

  public FrameQueue getFrameProcessor() {
    return frameProcessor;
  }

  public NativeSessionManager getSessionManager() {
    return sessionManager;
  }

  public ActionOptions getConfig() {
    return config;
  }

  /**
   * 设置图像ROI.
   *
   * @param roiLeft the roi left
   * @param roiTop the roi top
   * @param roiRight the roi right
   * @param roiBottom the roi bottom
   * @return is set roi successfully
   */
  public boolean setCameraParams(float roiLeft, float roiTop, float roiRight, float roiBottom) {
    // Returns false before init and after uninit, when there is no session to take the ROI.
    if (sessionManager != null) {
      sessionManager.setRoi(roiLeft, roiTop, roiRight, roiBottom);
      return true;
    } else {
      Logger.warn(TAG, "mSessionManagerSync \u8fd8\u672a\u521d\u59cb\u5316");
      return false;
    }

  }

  /**
   * Copies the raw model zip to external storage and unzips it into the model directory; an
   * IOException is logged and rethrown so init fails.
   */
  private void prepareModel() throws IOException {

    try {
      Logger.info(TAG, "[START] prepare model...");

      // zip文件的路径
      String zipFilePath = LivenessConfig.EXTERNAL_STORAGE_PATH + "/cytalin_face_model.zip";
      // 保存模型数据的文件夹
      String modelDirPath = LivenessConfig.MODEL_DIR_PATH;

      // 开始准备模型的zip文件
      // 读取raw文件夹里面的模型包
      InputStream zipModelStream = activity.getResources().openRawResource(R.raw.cytalin_face_model);
      FileOutputStream outputStream = new FileOutputStream(new File(zipFilePath), false);

      FileUtils.copy(zipModelStream, outputStream);

      // 解压模型文件
      ZipUtils.unzip(zipFilePath, modelDirPath);
    } catch (IOException e) {
      Logger.error(TAG, "\u65e0\u6cd5\u52a0\u8f7d\u8d44\u6e90\u6587\u4ef6\uff0c\u8bf7\u68c0\u67e5sdcard\u662f\u5426\u6709\u8bfb\u5199\u6743\u9650", e);
      throw e;
    }
  }

  /**
   * Runs after the native session init, deleting the unpacked model directory and the zip; every
   * exception is logged and swallowed, so init continues.
   */
  private void clearModelCache() throws IOException {
    try {
      File modelDir = new File(LivenessConfig.MODEL_DIR_PATH);
      FileUtils.deleteContents(modelDir);
      modelDir.delete();

      File modelZip = new File(LivenessConfig.MODEL_ZIP_PATH);
      modelZip.delete();
    } catch (Exception e) {
      Logger.error(TAG, "", e);
    }
  }
}

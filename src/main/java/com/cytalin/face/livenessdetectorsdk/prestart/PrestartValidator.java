/*
 * Runs a LivenessDetector as a pre-start check. init creates and starts the detector with this
 * object as its listener, pushFrame feeds camera frames into it, and the detector's callbacks are
 * forwarded to a PrestartListener. Once the detector reports success, pushFrame refuses further
 * frames until the next init. init, release and pushFrame share one lock and a state flag. So init
 * must come before pushFrame and release, and a second init needs a release in between.
 */
package com.cytalin.face.livenessdetectorsdk.prestart;

import android.app.Activity;
import android.os.Handler;

import com.cytalin.face.livenessdetectorsdk.detector.LivenessDetector;
import com.cytalin.face.livenessdetectorsdk.detector.LivenessResultListener;
import com.cytalin.face.livenessdetectorsdk.detector.model.ActionOptions;
import com.cytalin.face.livenessdetectorsdk.detector.datatype.FrameResult;
import com.cytalin.face.livenessdetectorsdk.detector.model.ImageConfig;
import com.cytalin.face.livenessdetectorsdk.detector.datatype.LivenessResult;
import com.cytalin.libcommon.util.Logger;

import java.util.ArrayList;

public class PrestartValidator implements LivenessResultListener {
    private static final String TAG = "";
    private Activity activity;
    private LivenessDetector engine;
    private Handler handler;
    private PrestartListener listener;
    /**
     * Guards state, engine and the listener fields across init, release and pushFrame; the
     * detector callbacks below do not take it.
     */
    private Object lock;
    /**
     * Set by onLivenessSuccess and cleared only in init; while true, pushFrame drops frames.
     */
    private boolean prestartSucceeded;
    // 1000: not initialized, 1001: initialized
    private int state;

    public PrestartValidator() {
        this.engine = null;
        this.state = 1000;
        this.lock = new Object();
        this.prestartSucceeded = false;
    }

    public void init(Activity activity, Handler handler, PrestartListener listener, ImageConfig imageConfig, ActionOptions actionOptions) throws Exception {
        synchronized (this.lock) {
            Logger.i(TAG, "[BEGIN] PrestartValidator::init");
            // A second init without release is rejected, so an existing detector is not silently
            // replaced.
            if (this.state == 1001) {
                throw new Exception("PrestartValidator 已初始化, 不再进行初始化操作");
            }
            if (activity == null) {
                throw new IllegalArgumentException("");
            }
            if (handler == null) {
                throw new IllegalArgumentException("");
            }
            if (listener == null) {
                throw new IllegalArgumentException("PrestartEventListenerIf不能为空");
            }
            this.activity = activity;
            this.handler = handler;
            this.listener = listener;
            this.prestartSucceeded = false;
            this.engine = new LivenessDetector();
            // The detector is started before state becomes 1001; if its init throws, state stays
            // 1000 and init can be called again.
            this.engine.init(activity, handler, this, imageConfig, actionOptions);
            this.state = 1001;
            Logger.i(TAG, "[END] PrestartValidator::init");
        }
    }

    public void release() throws Exception {
        synchronized (this.lock) {
            // Calling release on an uninitialized validator throws instead of doing nothing, so a
            // second release in a row fails.
            if (this.state == 1000) {
                throw new Exception("PrestartValidator 未初始化或已被析构, 无法进行析构");
            }
            if (this.engine != null) {
                this.engine.uninit();
                this.engine = null;
            }
            this.activity = null;
            this.handler = null;
            this.listener = null;
            this.state = 1000;
        }
    }

    public boolean pushFrame(byte[] data, int width, int height) throws Exception {
        synchronized (this.lock) {
            if (this.state == 1000) {
                throw new Exception("");
            }
            // Returns false once success has been reported, telling the caller to stop sending
            // frames; true means the frame was handed to the detector.
            if (this.prestartSucceeded) {
                return false;
            }
            this.engine.doDetection(data, width, height);
            return true;
        }
    }

    /**
     * Action prompts are not forwarded to the PrestartListener; this callback does nothing.
     */
    @Override // com.cytalin.face.livenessdetectorsdk.detector.LivenessResultListener
    public void onActionChanged(int currentActionType, int currentActionIndex, int totalActionCount, int vibrationDuration, FrameResult currentFrameResult) {
    }

    @Override // com.cytalin.face.livenessdetectorsdk.detector.LivenessResultListener
    public void onLivenessSuccess(LivenessResult livenessResult, FrameResult currentFrameResult) {
        // Set before notifying the listener, so a frame pushed from inside onPrestartSuccess is
        // already refused.
        this.prestartSucceeded = true;
        // Listener exceptions are logged and swallowed so they do not propagate back into the
        // detector.
        try {
            if (this.listener != null) {
                this.listener.onPrestartSuccess(livenessResult, currentFrameResult);
            }
        } catch (Exception e) {
            Logger.i(TAG, "Fail to call onPrestartSuccess()", e);
        }
    }

    @Override // com.cytalin.face.livenessdetectorsdk.detector.LivenessResultListener
    public void onLivenessFail(int result, LivenessResult livenessResult) {
        try {
            // Failure does not set prestartSucceeded, so pushFrame keeps accepting frames after
            // onPrestartFail.
            if (this.listener != null) {
                this.listener.onPrestartFail(result);
            }
        } catch (Exception e) {
            Logger.i(TAG, "Fail to call onPrestartFail()", e);
        }
    }

    @Override // com.cytalin.face.livenessdetectorsdk.detector.LivenessResultListener
    public void onFrameDetected(int frameType, int indexWithinFrames, int totalFrames, int actionType, FrameResult imagesRect, ArrayList<Integer> currentFrameResult) {
        try {
            if (this.listener != null) {
                // The listener receives null frame data and the detector's actionType in its
                // errorCode position; frameType, indexWithinFrames and totalFrames are dropped.
                this.listener.onPrestartFrameDetected(null, actionType, imagesRect, currentFrameResult);
            }
        } catch (Exception e) {
            Logger.i(TAG, "Fail to call onPrestartFrameDetected()", e);
        }
    }

    /**
     * Returns the detector's setCameraParams result, or false when no detector exists (before init
     * or after release); runs without the lock.
     */
    public boolean isFaceInRegion(float left, float top, float right, float bottom) {
        if (this.engine != null) {
            return this.engine.setCameraParams(left, top, right, bottom);
        }
        Logger.e(TAG, "");
        return false;
    }
}

/*
 * Callback interface through which the pre-start liveness check reports a failure code, each
 * frame's detection result and the final success result to the app.
 */
package com.cytalin.face.livenessdetectorsdk.prestart;

import com.cytalin.face.livenessdetectorsdk.detector.datatype.FrameResult;
import com.cytalin.face.livenessdetectorsdk.detector.datatype.LivenessResult;
import com.cytalin.face.livenessdetectorsdk.prestart.data.FrameData;

import java.util.ArrayList;

public interface PrestartListener {
    void onPrestartFail(int errorCode);

    void onPrestartFrameDetected(FrameData frameData, int errorCode, FrameResult frameResult, ArrayList<Integer> arrayList);

    void onPrestartSuccess(LivenessResult livenessResult, FrameResult frameResult);
}

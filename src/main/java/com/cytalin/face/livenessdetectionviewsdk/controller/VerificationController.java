/*
 * Contract handed out by the factory: callers feed it preview frames, set the face region, step
 * its state, read the final liveness result and then release it.
 */
package com.cytalin.face.livenessdetectionviewsdk.controller;

import com.cytalin.camerasdk.CameraManager;
import com.cytalin.face.livenessdetectorsdk.detector.model.LivenessResult;

/**
 * 活体检测流程控制，
 * 接收相机预览帧并按状态推进检测流程
 */

public
interface VerificationController extends CameraManager.CameraPreviewDataCallback {

    int getState();


    boolean setRoi(float roiLeft,
                  float roiTop,
                  float roiRight,
                  float  roiBottom);
    void advanceState();

    LivenessResult getResult();

    void startLivenessIfReady();

    void release();

}

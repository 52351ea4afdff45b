package com.cytalin.face.livenessdetectorsdk.detector.datatype;

/**
 * A camera frame as the detector kept it (JPEG).
 */
public class FrameResult {
    public final byte[] jpegData;

    public FrameResult(byte[] jpegData) {
        this.jpegData = jpegData;
    }
}

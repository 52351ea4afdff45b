package com.cytalin.face.livenessdetectorsdk.detector.datatype;

/**
 * The result of a liveness detection: the package the server verifies.
 */
public class LivenessResult {
    public final byte[] packageData;

    public LivenessResult(byte[] packageData) {
        this.packageData = packageData;
    }
}

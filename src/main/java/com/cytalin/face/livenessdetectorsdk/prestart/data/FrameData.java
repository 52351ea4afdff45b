/*
 * Holds a raw frame byte array; PrestartValidator passes null.
 */
package com.cytalin.face.livenessdetectorsdk.prestart.data;

public class FrameData {
    public byte[] data;
}

// Stand-in for the zxing scanner-UI library (not served by any registry; zxing core is): the camera holder the scan screen hands to its overlay. No camera is opened here.
package com.google.zxing.client.android.camera;

public class CameraManager {
}

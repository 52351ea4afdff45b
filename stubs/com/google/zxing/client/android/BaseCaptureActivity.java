// Stand-in for the zxing scanner-UI library (not served by any registry): a camera boundary; instead of decoding preview frames, the code text set in the setting scanner.code is handed to dealDecode once, on the first resume.
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Vibrator;
import android.util.Log;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.android.camera.CameraManager;

public abstract class BaseCaptureActivity extends Activity {
    protected CameraManager cameraManager;
    private boolean decoded;

    public abstract SurfaceView getSurfaceView();

    public abstract void dealDecode(Result rawResult, Bitmap barcode, float scaleFactor);

    @Override
    protected void onResume() {
        super.onResume();
        cameraManager = new CameraManager();
        String code = System.getProperty("scanner.code");
        if (code != null && !code.isEmpty() && !decoded) {
            decoded = true;
            getWindow().getDecorView().post(() ->
                    dealDecode(new Result(code, null, null, BarcodeFormat.QR_CODE), null, 1f));
        }
    }

    @Override
    protected void onPause() {
        cameraManager = null;
        super.onPause();
    }

    protected void playBeepSoundAndVibrate(boolean beep, boolean vibrate) {
        Log.i("BaseCaptureActivity", "decoded, beep=" + beep);
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(200L);
            }
        }
    }
}

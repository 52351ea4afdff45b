/*
 * The preview surface's callbacks own the camera: surfaceCreated opens it and starts the preview
 * with a one-shot frame callback, onPreviewFrame decodes that frame with one shared
 * MultiFormatReader and either re-arms the callback or returns the text, and release, reached from
 * surfaceDestroyed, from onPause when finishing or from a failed open, stops and frees it.
 */
package com.ng8.mobile.ui.qr;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.ng8.mobile.R;

/**
 * 扫一扫: previews the back camera and decodes its frames until a code is found, then hands the
 * code back as "result" (UIQrCodePay pays with it); back leaves without one.
 */
@SuppressWarnings("deprecation")
public class MipcaActivityCapture extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private Camera camera;
    private final MultiFormatReader reader = new MultiFormatReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        findViewById(R.id.tv_capture_back).setOnClickListener(v -> finish());
        ((SurfaceView) findViewById(R.id.sv_capture_preview)).getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            // A one-shot callback delivers a single frame, so only one decode runs at a time and
            // the next frame is asked for only after it ends.
            camera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            // If opening or starting the camera throws, whatever was opened is freed and the
            // screen stays up with no preview.
            release();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        release();
    }

    /** Each frame is tried once; a frame without a code asks for the next one. */
    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        Camera.Size size = cam.getParameters().getPreviewSize();
        Result result = null;
        try {
            // The whole frame at the preview size is scanned unrotated; setDisplayOrientation only
            // turns what is shown, not the frame bytes.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                    0, 0, size.width, size.height, false);
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (Exception e) {
            result = null;
        } finally {
            // reset runs after every attempt, found or not, so state from one frame does not carry
            // into the next.
            reader.reset();
        }
        if (result == null) {
            cam.setOneShotPreviewCallback(this);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("result", result.getText());
        setResult(RESULT_OK, intent);
        finish();
    }

    private void release() {
        // The null check makes repeat calls harmless, as when onPause and surfaceDestroyed both
        // run on the way out.
        if (camera != null) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing()) {
            release();
        }
    }
}

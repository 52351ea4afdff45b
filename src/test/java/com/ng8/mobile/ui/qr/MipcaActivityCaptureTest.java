/*
 * Renders a QR code into a raw camera preview frame and feeds it to the capture screen's preview
 * callback. It checks that the screen finishes with RESULT_OK and with the code's text under the
 * "result" extra.
 */
package com.ng8.mobile.ui.qr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MipcaActivityCaptureTest {

    @Test
    @SuppressWarnings("deprecation")
    public void aPreviewFrameWithACodeIsHandedBackAsTheResult() throws Exception {
        int size = 240;
        BitMatrix matrix = new QRCodeWriter().encode("https://pay.example/q/7788", BarcodeFormat.QR_CODE, size, size);
        // A YUV 4:2:0 frame of 240 × 240 holds 57600 luminance bytes, then half as many chroma
        // bytes, 86400 in all. Only the luminance plane is filled: dark modules are 0 and light
        // ones 255.
        byte[] frame = new byte[size * size * 3 / 2];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                frame[y * size + x] = (byte) (matrix.get(x, y) ? 0 : 255);
            }
        }
        Camera camera = Camera.open();
        Camera.Parameters params = camera.getParameters();
        // The preview size is set to the frame's dimensions, so the size the camera reports
        // matches the buffer handed to onPreviewFrame.
        params.setPreviewSize(size, size);
        camera.setParameters(params);

        MipcaActivityCapture capture = Robolectric.buildActivity(MipcaActivityCapture.class).setup().get();
        capture.onPreviewFrame(frame, camera);

        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        assertEquals("https://pay.example/q/7788", shadowOf(capture).getResultIntent().getStringExtra("result"));
    }
}

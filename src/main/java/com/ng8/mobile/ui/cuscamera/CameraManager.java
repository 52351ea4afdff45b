/*
 * Runs the device camera for the ID-card photo screen through one shared instance that holds the
 * open camera. openCamera opens it and signals the listener. startPreview sets JPEG pictures,
 * preview and picture sizes matched to a rate, an upright display and the surface. takePicture
 * decodes the shot and passes it, turned a quarter turn, to the callback set beforehand.
 * startPreview and takePicture do nothing while no camera is open, and release sets the camera
 * back to null so openCamera can open it again.
 */
package com.ng8.mobile.ui.cuscamera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * The back camera of the ID-card photo screen: opened off the main thread, previewed upright on
 * the given surface at the size nearest to the screen's rate, and a taken picture handed back
 * upright as a bitmap.
 */
@SuppressWarnings("deprecation")
public class CameraManager {

    public interface CameraOpenListener {
        void cameraHasOpened();
    }

    public interface PictureCallback {
        void callBack(Bitmap bitmap);
    }

    private static CameraManager instance;
    private Camera camera;
    private PictureCallback pictureCallback;

    public static synchronized CameraManager getInstance() {
        if (instance == null) {
            instance = new CameraManager();
        }
        return instance;
    }

    public void setPictureCallback(PictureCallback callback) {
        this.pictureCallback = callback;
    }

    public void openCamera(CameraOpenListener listener) {
        if (camera == null) {
            // Camera.open takes the first back-facing camera; if opening throws, the exception
            // leaves this method and the listener is not called.
            camera = Camera.open();
        }
        listener.cameraHasOpened();
    }

    public void startPreview(SurfaceHolder holder, float previewRate) {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters params = camera.getParameters();
            params.setPictureFormat(ImageFormat.JPEG);
            Camera.Size preview = nearest(params.getSupportedPreviewSizes(), previewRate);
            if (preview != null) params.setPreviewSize(preview.width, preview.height);
            Camera.Size picture = nearest(params.getSupportedPictureSizes(), previewRate);
            if (picture != null) params.setPictureSize(picture.width, picture.height);
            camera.setParameters(params);
            // The sensor's landscape image is turned 90 degrees to stand upright on the portrait
            // screen.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    /** Sizes are landscape, so their width-to-height rate is set against the portrait screen's. */
    private static Camera.Size nearest(List<Camera.Size> sizes, float rate) {
        Camera.Size best = null;
        if (sizes == null) {
            return null;
        }
        for (Camera.Size s : sizes) {
            // Example: a rate of 1.777 (a 1080 by 1920 screen) prefers 1920x1080 (1.777) over
            // 1280x960 (1.333); between 1280x720 and 1920x1080, which have the same rate, the
            // wider 1920x1080 wins.
            if (best == null || Math.abs((float) s.width / s.height - rate) < Math.abs((float) best.width / best.height - rate)
                    || (float) s.width / s.height == (float) best.width / best.height && s.width > best.width) {
                best = s;
            }
        }
        return best;
    }

    public void takePicture() {
        if (camera == null) {
            return;
        }
        camera.takePicture(null, null, (data, cam) -> {
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            // If the bytes cannot be decoded or no callback is set, the shot is dropped.
            if (pictureCallback != null && bitmap != null) {
                pictureCallback.callBack(BitmapUtils.scaleBitmap(bitmap, 90));
            }
        });
    }

    public void release() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}

/*
 * A plain SurfaceView. CameraManager.startPreview draws the preview on the holder it gets from
 * here, and getSurfaceHolder just returns getHolder().
 */
package com.ng8.mobile.ui.cuscamera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The surface the ID-card camera previews on.
 */
public class CameraSurfaceView extends SurfaceView {

    public CameraSurfaceView(Context context) {
        super(context);
    }

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SurfaceHolder getSurfaceHolder() {
        return getHolder();
    }
}

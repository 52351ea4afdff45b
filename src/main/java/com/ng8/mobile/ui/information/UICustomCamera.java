/*
 * Full-screen camera screen that photographs an ID card and returns the saved image path to the
 * activity that started it. The camera opens on a background thread each time the screen resumes
 * and is released on pause. The shutter only works after cameraHasOpened has started the preview.
 * When CameraManager delivers the picture to callBack, the bitmap is scaled and saved, and its
 * path goes back with the "idType" extra before the screen finishes. A repeating 3-second timer
 * keeps replaying a shake animation on a hint view.
 */
package com.ng8.mobile.ui.information;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvito.base.AppLog;
import com.ng8.mobile.R;
import com.ng8.mobile.base.BasicActivity;
import com.ng8.mobile.ui.cuscamera.BitmapFileSaver;
import com.ng8.mobile.ui.cuscamera.BitmapUtils;
import com.ng8.mobile.ui.cuscamera.CameraDensityUtils;
import com.ng8.mobile.ui.cuscamera.CameraManager;
import com.ng8.mobile.ui.cuscamera.CameraSurfaceView;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.PermissionHelper;
import com.ng8.mobile.utils.PermissionUtils;
import com.ng8.mobile.widget.RectImageView;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 自定义相机
 */
public class UICustomCamera extends BasicActivity implements View.OnClickListener, CameraManager.CameraOpenListener,
        CameraManager.PictureCallback {
    private CameraSurfaceView surfaceView;
    private ImageView iv_take;
    private TextView tv_cancel;
    /**
     * Ratio from CameraDensityUtils, read in initViewParams and passed to startPreview once the
     * camera is open.
     */
    private float previewRate;
    /**
     * Thread that opens the camera; cameraHasOpened waits on it briefly before starting the
     * preview.
     */
    private Thread openThread;
    private String mIdType;
    private RectImageView riv_id;
    private ImageView iv_text_tips;
    /**
     * Shutter gate: set true only after the preview starts, and cleared as soon as one capture is
     * requested.
     */
    private boolean safeToTakePicture = false;
    /**
     * Hint view the timer makes visible and shakes; it is looked up in initViews, after
     * setContentView.
     */
    private View mIvShake;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The system bars are hidden before the layout is inflated, and initViews must run after
        // setContentView because it looks up views in the layout.
        super.onCreate(savedInstanceState);
        hideBottomUIMenu();
        setContentView(R.layout.activity_custom_camera);
        initViews();
    }

    public void initViews() {
        initUI();
        initViewParams();
        mIvShake = findViewById(R.id.iv_shake);
        iv_take.setOnClickListener(this);
        // The picture result arrives later through callBack, which saves the image and closes this
        // screen.
        CameraManager.getInstance().setPictureCallback(this);
        // Emits every 3 seconds for as long as the subscription lives, so the hint view shakes
        // again each time; the tick count itself is not used.
        addSubscription(
                Observable.interval(3, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable throwable) {
                            }

                            @Override
                            public void onNext(Object o) {
                                showShake((Long) o);
                            }

                            public void showShake(Long count) {
                                mIvShake.setVisibility(View.VISIBLE);
                                viewShake(getBaseContext(),mIvShake);
                            }
                        }));
    }

    /**
     * Loaded once on first use and reused for every later shake.
     */
    TranslateAnimation shakeAnimation;

    public void viewShake(Context context, View view) {
        if (shakeAnimation == null) {
            shakeAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(context, R.anim.text_shake);
        }
        view.startAnimation(shakeAnimation);
    }

    /**
     * Any exception from the system UI calls is swallowed, so the screen still opens with the bars
     * showing.
     */
    protected void hideBottomUIMenu() {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
                View v = this.getWindow().getDecorView();
                v.setSystemUiVisibility(View.GONE);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // for new api versions.
                View decorView = getWindow().getDecorView();
                // The immersive flags hide both the navigation bar and the status bar and let the
                // layout extend under them; the bars stay hidden until the user swipes from an
                // edge.
                int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE;
                decorView.setSystemUiVisibility(uiOptions);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Opening runs off the main thread so onResume is not blocked. A failure is only logged, so
     * cameraHasOpened never runs and the shutter stays disabled.
     */
    private void openCamera() {
        openThread = new Thread() {
            @Override
            public void run() {
                try {
                    CameraManager.getInstance().openCamera(UICustomCamera.this);
                } catch (Exception e) {
                    AppLog.logVerbose("open camera fail");
                }
            }
        };
        openThread.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLog.logInfo("onResume open Camera--");
        // The camera is reopened on every resume because onPause releases it.
        openCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing here frees the camera for other apps while this screen is in the background.
        CameraManager.getInstance().release();
    }

    /***
     * 相片权限申请
     */
    private void initPermission(String reason) {
        final String title = reason;
        // Request code 11 is handed to PermissionUtils, which later matches it in
        // onRequestPermissionsResult. When the permissions are granted, the storage folders are
        // created; when they are denied, a dialog titled with the given reason is shown.
        PermissionUtils.requestPermissions(this, 11, reason, new String[]{"android.permission.CAMERA",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, new
                PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                boolean simpleResult = CommonUtils.createStorageDirs();
                if (!simpleResult) {
                    CommonUtils.showNotify(UICustomCamera.this, getString(R.string.make_dir_failed_remind));
                }
            }

            @Override
            public void onDenied() {
                PermissionHelper.getInstance().showConfirmDialog(UICustomCamera.this, title);
            }
        });
    }

    private void initViewParams() {
        // The preview surface is stretched to the full screen size before the camera is opened.
        ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
        Point p = CameraDensityUtils.getScreenSize(this);
        params.width = p.x;
        params.height = p.y;
        previewRate = CameraDensityUtils.getPreviewRate(this);
        surfaceView.setLayoutParams(params);
        // "front", "back" and "holder" each set a different card frame on riv_id. The front and
        // back cases also set a tip image, and the holder case clears it. A missing or other value
        // leaves the layout defaults unchanged.
        mIdType = getIntent().getStringExtra("idType");
        if (TextUtils.equals("front", mIdType)) { //正面
            CommonUtils.reportStatus(this, "load_id_front_photo");
            riv_id.setIdCardPositive();
            iv_text_tips.setImageDrawable(getResources().getDrawable(R.drawable.word_front));
        } else if (TextUtils.equals("back", mIdType)) { //反面
            CommonUtils.reportStatus(this, "load_id_back_photo");
            riv_id.setIdCardBack();
            iv_text_tips.setImageDrawable(getResources().getDrawable(R.drawable.word_back));
        } else if (TextUtils.equals("holder", mIdType)) { //手持身份证
            riv_id.setIdCardHolder();
            iv_text_tips.setImageDrawable(null);
        }
    }

    private void initUI() {
        surfaceView = (CameraSurfaceView) findViewById(R.id.camera_surfaceview);
        iv_take = (ImageView) findViewById(R.id.iv_take);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        riv_id = (RectImageView) findViewById(R.id.riv_id);
        iv_text_tips = (ImageView) findViewById(R.id.iv_text_tips);
    }

    @Override
    public void cameraHasOpened() {
        try {
            // Waits at most 800 ms for the opening thread to finish, then carries on regardless.
            openThread.join(800);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        SurfaceHolder surfaceHolder = surfaceView.getSurfaceHolder();
        CameraManager.getInstance().startPreview(surfaceHolder, previewRate);
        safeToTakePicture = true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_take:
                // Taps before the preview starts, or after a capture was requested, are ignored.
                // The flag is not set again here because callBack ends the screen.
                if (safeToTakePicture) {
                    CameraManager.getInstance().takePicture();
                    safeToTakePicture = false;
                }
                break;
            case R.id.tv_cancel:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void callBack(Bitmap bitmap) {
        Bitmap b = bitmap;
        try {
            b = BitmapUtils.scaleBitmap(bitmap, 0);
        } catch (Exception e) {
        }
        // If saving throws, the caller still gets RESULT_OK, but with an empty "picPath".
        String savePath = "";
        try {
            savePath = BitmapFileSaver.saveBitmap(b);
        } catch (Exception e) {
            AppLog.logVerbose("id card save exception" + e);
        }
        // The starting intent is reused, so its extras come back together with the new path and
        // the same idType.
        Intent intent = getIntent();
        intent.putExtra("picPath", savePath);
        intent.putExtra("idType", mIdType);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // This forwards the result so the callbacks registered in
        // PermissionUtils.requestPermissions run.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The camera is also released here, in addition to when the screen is paused.
        CameraManager.getInstance().release();
    }
}

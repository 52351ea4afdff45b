/*
 * Screen that runs a liveness capture and submits it for face authentication. initViews reads an
 * optional "pathHead" image path and picks the auth way. The start button checks permissions and
 * launches SampleLivenessActivity. onActivityResult takes the capture from the static
 * Appc.mPackageByteArray, passes it to the presenter and then clears it. The presenter calls back
 * faceSuccess, which sets AppContext.isSucFaceAuth and finishes, or faceFail, which builds a
 * dialog whose buttons depend on the reply's flags.
 */
package com.bramelin.mobile.ui.tie.faceauth;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dornenex.mobile.dialog.CommonDialog;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.zenvito.base.BaseActivity;
import com.bramelin.mobile.ui.tie.auth.UICreditCardAuth;
import com.bramelin.mobile.utils.MPermissionUtils;
import com.bramelin.mobile.utils.Tools;
import com.ng8.okhttp.responseBean.AmountBean;
import com.cytalin.liveness.sample.liveness.SampleLivenessActivity;
import com.cytalin.liveness.sample.utils.Appc;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class UIFaceRecogntion extends BaseActivity<FaceAuthPresenter> implements FaceAuthView {
    @BindView(R.id.tv_face_start) TextView mTVStart;
    /**
     * A new progress dialog is built for each request and shown while the presenter waits.
     */
    private ProgressDialog UnCancelDialog;
    private String pathHead;
    private byte[] mImageByteArray;
    /**
     * Switches to "IDCARD_IMAGE" when an image path is passed in; otherwise, or when the image
     * cannot be read, name and ID number are used.
     */
    private String FaceWay = "NAME_AND_IDNO";
    /**
     * Content style for the failure dialog; initViews sets its text gravity to START.
     */
    private Map<String, Object> args = new HashMap<>();

    @Override public void initViews() {
        setTitle(R.string.face_recognition_title);
        Tools.figureCount(this, "load_face");
        pathHead = getIntent().getStringExtra("pathHead");
        if (!TextUtils.isEmpty(pathHead)) {
            // image2byte returns null if the file can't be read, yet FaceWay still becomes
            // "IDCARD_IMAGE"; onActivityResult tries the read again and falls back.
            mImageByteArray = image2byte(pathHead);
            FaceWay = "IDCARD_IMAGE";
        }
        // The presenter is created and attached here, before any click can reach faceAuth.
        mPresenter = new FaceAuthPresenter();
        mPresenter.attachView(this);
        args.put("textGravity", Gravity.START);
        Tools.figureCount(getBaseContext(), "load_face_rec");
    }

    @Override
    @OnClick({ R.id.tv_face_start, R.id.tv_header_left_btn }) public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_face_start:
                Tools.figureCount(getBaseContext(), "click_face_go");
                startFaceAuth();
                break;
            case R.id.tv_header_left_btn:
                Tools.figureCount(this, "click_face_back");
                finish();
                break;
        }
    }

    /**
     * Reads the whole file in 1024-byte chunks; a 2500-byte file takes reads of 1024, 1024 and
     * 452, then -1 ends the loop. A missing or unreadable file prints the stack trace and returns
     * null instead of throwing.
     */
    public byte[] image2byte(String path) {
        byte[] data = null;
        FileInputStream input = null;
        try {
            input = new FileInputStream(new File(path));
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int numBytesRead = 0;
            while ((numBytesRead = input.read(buf)) != -1) {
                output.write(buf, 0, numBytesRead);
            }
            data = output.toByteArray();
            output.close();
            input.close();
        } catch (FileNotFoundException ex1) {
            ex1.printStackTrace();
        } catch (IOException ex1) {
            ex1.printStackTrace();
        }
        return data;
    }

    private void startFaceAuth() {
        // Runtime permissions apply only from API 23, so older devices launch the capture screen
        // at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            MPermissionUtils.requestPermissionsResult(this, 1, new String[] { Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE },
                    new MPermissionUtils.OnPermissionListener() {
                        @Override public void onPermissionGranted() {
                            Intent intent = new Intent(getBaseContext(), SampleLivenessActivity.class);
                            // onActivityResult handles a result only when this request code equals
                            // Appc.GET_LIVENESS_RESULT.
                            startActivityForResult(intent, 30097);
                            Tools.figureCount(UIFaceRecogntion.this, "click_face_allow");
                            Tools.figureCount(UIFaceRecogntion.this, "load_face_yitu");
                        }

                        @Override public void onPermissionDenied() {
                            Tools.showNotify(UIFaceRecogntion.this, "相机未授权");
                            Tools.figureCount(UIFaceRecogntion.this, "click_face_deny");
                        }
                    });
        } else {
            Tools.figureCount(this, "load_face_yitu");
            Intent intent = new Intent(getBaseContext(), SampleLivenessActivity.class);
            startActivityForResult(intent, Appc.GET_LIVENESS_RESULT);
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful liveness result is processed; a cancel is only logged.
        if (resultCode == RESULT_OK && Appc.GET_LIVENESS_RESULT == requestCode) {
            // The capture screen leaves its output in this static; null means there is nothing to
            // submit.
            if (Appc.mPackageByteArray != null) {
                Tools.figureCount(this, " load_face_yitu_success");
                // Retries the image read that may have failed in initViews.
                if (mImageByteArray == null && !TextUtils.isEmpty(pathHead)) {
                    mImageByteArray = image2byte(pathHead);
                }
                // With no image bytes the way falls back to "NAME_AND_IDNO". For example, an
                // unreadable path leaves FaceWay as "IDCARD_IMAGE" but sends "NAME_AND_IDNO" with
                // a null image.
                mPresenter.faceAuth(mImageByteArray != null ? FaceWay : "NAME_AND_IDNO", mImageByteArray);
                // faceAuth has already read the static as an argument, so clearing it here does
                // not affect this request.
                Appc.mPackageByteArray = null;
            }
        } else if (resultCode == RESULT_CANCELED) {
            Tools.figureCount(this, " load_face_yitu_error");
        }
    }

    @Override public void faceSuccess() {
        Tools.figureCount(this, "load_face_success");
        AppContext.isSucFaceAuth = true;
        finish();
    }

    @Override public void faceFail(AmountBean amountBean) {
        Tools.figureCount(this, "load_face_fail");
        // A reply with no data shows only a notice; no dialog is built.
        if (amountBean == null) {
            Tools.showNotify(this, "网络数据异常");
            return;
        }
        builder = new CommonDialog.Builder(this);
        builder.setContentStyle(args);
        builder.setTitle(getAuthResult(amountBean.authResult));

        // When a disable message exists, it and authMsg are formatted into an HTML string
        // resource.
        if (!TextUtils.isEmpty(amountBean.faceRecDisableMsg)) {
            builder.setMessage(Html.fromHtml(getString(R.string.face_auth_more_limit, amountBean.authMsg, amountBean.faceRecDisableMsg)));
        } else {
            builder.setMessage(amountBean.authMsg);
        }
        // Both flags give retry and credit-card buttons. Face only gives a redo button. Credit
        // only gives credit-card plus a close button that finishes. Neither gives a single close
        // button.
        if (amountBean.faceRecAuthAvailable && amountBean.creditAuthEntrance) {
            builder.setNegativeButton("重试", mFaceAuthClickListener);
            builder.setPositiveButton("信用卡认证", mCreditCardClickListener);
        } else if (amountBean.faceRecAuthAvailable) {
            builder.setPositiveButton(R.string.face_recognition_redone, mFaceAuthClickListener);
        } else if (amountBean.creditAuthEntrance) {
            builder.setPositiveButton("信用卡认证", mCreditCardClickListener);
            builder.setNegativeButton("我知道了", (dialogInterface, i) -> {
                dialogInterface.dismiss();
                finish();
            });
        } else {
            builder.setPositiveButton("我知道了", (dialogInterface, i) -> {
                dialogInterface.dismiss();
                finish();
            });
        }
        if (builder != null) {
            CommonDialog mHintDialog = builder.create();
            mHintDialog.show();
        }
    }

    /**
     * Retry dismisses the dialog and repeats the permission check and capture.
     */
    private DialogInterface.OnClickListener mFaceAuthClickListener = (dialogInterface, i) -> {
        dialogInterface.dismiss();
        Tools.figureCount(this, "click_credit_retry");
        startFaceAuth();
    };

    /**
     * Opens the credit-card auth screen and closes this one.
     */
    private DialogInterface.OnClickListener mCreditCardClickListener = (dialogInterface, i) -> {
        Tools.figureCount(this, "click_credit_certified");
        Intent intent = new Intent(getBaseContext(), UICreditCardAuth.class);
        startActivity(intent);
        dialogInterface.dismiss();
        finish();
    };

    CommonDialog.Builder builder;

    /**
     * A fresh dialog is created on each call; it can't be cancelled by back or by touching
     * outside.
     */
    @Override public void showUnCancelDialog() {
        if (UnCancelDialog != null) {
            UnCancelDialog = null;
        }
        UnCancelDialog = new ProgressDialog(this);
        UnCancelDialog.setMessage(getString(R.string.waiting));
        UnCancelDialog.setIndeterminate(false);
        UnCancelDialog.setCancelable(false);
        UnCancelDialog.setCanceledOnTouchOutside(false);
        UnCancelDialog.show();
    }

    @Override public void closeUnCancelDialog() {
        // Does nothing if no dialog is showing; nulling it lets the next request build a new one.
        if (UnCancelDialog != null && UnCancelDialog.isShowing()) {
            UnCancelDialog.dismiss();
            UnCancelDialog = null;
        }
    }

    @Override public int layoutResId() {
        return R.layout.activity_face_recognition;
    }

    @Override public void destroy() {

    }

    /**
     * Any result other than "SUCCESS" or "LIMIT_UPDATING", null included, gets the failure title.
     */
    private String getAuthResult(String result) {
        if ("SUCCESS".equals(result)) {
            return "认证提额成功";
        } else if ("LIMIT_UPDATING".equals(result)) {
            return "提额中";
        }
        return "认证失败";
    }

    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards to MPermissionUtils so the listener given in startFaceAuth receives the grant
        // or denial.
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}

/*
 * Captures a photo of the user holding an ID card with the system camera and uploads it. Tapping
 * the photo area or the retake link requests camera and storage permissions; once they are
 * granted, startTakePhoto points the camera at a new timestamped file and records its path in
 * pathTakePhoto. onActivityResult checks that the file exists and compresses it, falling back to
 * the original if compression fails. takeIDCardPhotoSuccess then stores the result in pathUpload,
 * shows it and enables submit. Submitting uploads pathUpload, and return code "0000" shows a
 * success dialog that a delayed runnable later closes along with the activity.
 */
package com.ng8.mobile.ui.tie.faceauth;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvito.qpay.touch.TouchBaseActivity;
import com.zenvito.qpay.utils.ClickUtils;
import com.zenvito.qpay.utils.ImageCompressor;
import com.zenvito.qpay.utils.LogUtils;
import com.zenvito.qpay.utils.StorageUtil;
import com.zenvito.qpay.widget.dialog.FaceIDCardUploadSuccessDialog;
import com.zenvito.qpay.widget.weak.WeakContextHandler;
import com.zenvito.qpay.widget.weak.WeakRunnable;
import com.ng8.mobile.R;
import com.ng8.mobile.model.MobileApiService;
import com.ng8.mobile.utils.PermissionHelper;
import com.ng8.mobile.utils.PermissionUtils;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.retrofit.SimpleObserver;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import java.io.File;

/*
 * 人脸识别手持身份证照片
 */
public final class UIFaceIDCardUploadActivity extends TouchBaseActivity implements View.OnClickListener {

  private static final String TAG = "UIFaceIDCardActivity";

  /**
   * Request code passed with the camera intent and matched in onActivityResult; results with any
   * other code are ignored.
   */
  private static final int REQUEST_CODE_TAKE_PHOTO = 0x300;

  private ImageView mPhotoIv;
  private ImageView mCamera1Iv;
  private ImageView mCamera2Iv;
  private TextView mTakePhotoNoteTv;
  private TextView mTakePhotoAgainTv;
  private TextView mSubmitBt;

  /**
   * Absolute path the camera was told to write to; it is set just before the camera launches and
   * read back in onActivityResult.
   */
  private String pathTakePhoto;
  /**
   * File sent on submit: the compressed copy, or the original photo when compression failed.
   */
  private String pathUpload;

  /**
   * Kept so that both the delayed runnable and onPause dismiss the same dialog instance.
   */
  private FaceIDCardUploadSuccessDialog dialogUploadSuccess;

  public static void start(Activity activity) {
    activity.startActivity(new Intent(activity, UIFaceIDCardUploadActivity.class));
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    QMUIStatusBarHelper.translucent(this);
    QMUIStatusBarHelper.setStatusBarLightMode(this);
    setContentView(R.layout.activity_face_id_card_upload);

    ImageView ivBack = (ImageView) findViewById(R.id.activity_face_id_card_upload_back_iv);
    mPhotoIv = (ImageView) findViewById(R.id.activity_face_id_card_upload_photo_iv);
    mCamera1Iv = (ImageView) findViewById(R.id.activity_face_id_card_upload_camera_1_iv);
    mCamera2Iv = (ImageView) findViewById(R.id.activity_face_id_card_upload_camera_2_iv);
    mTakePhotoNoteTv = (TextView) findViewById(R.id.activity_face_id_card_upload_take_photo_note_tv);
    mTakePhotoAgainTv = (TextView) findViewById(R.id.activity_face_id_card_upload_take_photo_again_tv);
    mSubmitBt = (TextView) findViewById(R.id.activity_face_id_card_upload_submit_bt);

    // The note is built from HTML so that part of it is coloured; if parsing throws, the layout's
    // own text stays.
    try {
      String html = "<span><span style='color:#4886FF'>点击拍摄</span>手持身份证照片</span>";
      Spanned spanned = Html.fromHtml(html);
      mTakePhotoNoteTv.setText(spanned);
    } catch (Exception e) {
      logW("format text to html error", e);
    }

    ivBack.setOnClickListener(this);
    mPhotoIv.setOnClickListener(this);
    mTakePhotoAgainTv.setOnClickListener(this);
    mSubmitBt.setOnClickListener(this);

    // Submit stays disabled until takeIDCardPhotoSuccess has set pathUpload.
    mSubmitBt.setEnabled(false);
  }

  @Override
  public void onClick(View v) {
    if (!ClickUtils.isValidClick(v)) return;

    switch (v.getId()) {
      case R.id.activity_face_id_card_upload_back_iv:
        finish();
        break;
      // The first capture and a retake both go through the same permission request.
      case R.id.activity_face_id_card_upload_photo_iv:
      case R.id.activity_face_id_card_upload_take_photo_again_tv:
        requestPermission(getString(R.string.permission_content_open_camera));
        break;
      case R.id.activity_face_id_card_upload_submit_bt: {
        requestUploadIDCardImage(pathUpload);
        break;
      }
    }
  }

  @Override
  protected void onPause() {
    super.onPause();

    // Dismisses the success dialog when leaving, so its window does not outlive the activity.
    if (isFinishing()) {
      closeIDCardUploadSuccessDialog();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
      if (resultCode == RESULT_OK) {
        log("take photo success: " + pathTakePhoto);

        // RESULT_OK alone is not enough; the photo must exist at pathTakePhoto before compression
        // starts.
        if (StorageUtil.isFileExists(pathTakePhoto)) { //保存照片成功
          startCompressImage(pathTakePhoto);
        } else {
          showToast(R.string.face_recognition_parse_take_photo_error);
        }
      } else {
        showToast(R.string.face_recognition_take_photo_cancel);
      }
    }
  }

  private void requestPermission(final String permissionContent) {
    // All three permissions are requested together; on denial, a dialog with the same explanatory
    // text appears instead of the camera.
    PermissionUtils.requestPermissions(
        this,
        15,
        permissionContent,
        new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        },
        new PermissionUtils.PermissionCallback() {
          @Override
          public void onGranted() {
            checkPermissionPass();
          }

          @Override
          public void onDenied() {
            PermissionHelper.getInstance().showConfirmDialog(UIFaceIDCardUploadActivity.this, permissionContent);
          }
        });
  }

  private void checkPermissionPass() {
    startTakePhoto();
  }

  private void startTakePhoto() {
    try {
      Intent intentTakePhoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

      File fileCamera = new File(StorageUtil.getImageDir(this), System.currentTimeMillis() + ".jpg");
      Uri uriCamera = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(this, "com.zenvito.qpay.fileprovider", fileCamera) : Uri.fromFile(fileCamera);

      intentTakePhoto.putExtra(MediaStore.EXTRA_OUTPUT, uriCamera);

      // Stored before launching because the camera writes to this path and onActivityResult does
      // not read the returned intent.
      pathTakePhoto = fileCamera.getAbsolutePath();

      startActivityForResult(intentTakePhoto, REQUEST_CODE_TAKE_PHOTO);
    } catch (Exception e) {
      // Any failure while building the file or URI, or while starting the camera, shows an
      // open-camera error instead of crashing.
      showToast(R.string.face_recognition_open_camera_error);
    }
  }

  private void startCompressImage(final String path) {
    showLoading();

    addSubscription(ImageCompressor.compressImage(this, path).subscribe(
        compressPath -> {
          log("compress image success: " + compressPath);
          hideLoading();
          takeIDCardPhotoSuccess(compressPath);
        },
        e -> {
          logW("compress image failure", e);
          hideLoading();
          showToast(getResources().getString(R.string.face_recognition_compress_image_failure, e.getMessage()));
          // After toasting the compression error, the flow continues with the uncompressed file so
          // the user can still submit.
          takeIDCardPhotoSuccess(path); //压缩失败仍然返回原始图片
        }
    ));
  }

  /**
   * Switches the screen to the photo-taken state: the camera hints are hidden, the retake link is
   * shown, submit is enabled and Glide loads the photo from disk.
   */
  private void takeIDCardPhotoSuccess(String path) {
    log("takeIDCardPhotoSuccess() path upload: " + path);

    pathUpload = path;
    mCamera1Iv.setVisibility(View.GONE);
    mCamera2Iv.setVisibility(View.GONE);
    mTakePhotoNoteTv.setVisibility(View.GONE);
    mTakePhotoAgainTv.setVisibility(View.VISIBLE);
    mSubmitBt.setEnabled(true);

    Glide.with(this)
        .load(new File(path))
        .into(mPhotoIv);
  }

  private static void log(String msg) {
    LogUtils.d(TAG, msg);
  }

  private static void logW(String msg, Throwable tr) {
    LogUtils.w(TAG, msg, tr);
  }

  /**
   * Receives pathUpload, which is set before the submit button becomes enabled.
   */
  private void requestUploadIDCardImage(String imgUpload) {
    showLoading();

    addSubscription(MobileApiService.getInstance().saveHandheldImg(imgUpload, new SimpleObserver<JSONEntity<Object>>() {
      @Override
      public void onParse(JSONEntity<Object> response) {
        handleUploadResult(response);
      }

      public void handleUploadResult(JSONEntity<Object> jsonEntity) {
        hideLoading();
        if (jsonEntity.getReturnCode().equals("0000")) {
          showIDCardUploadSuccessDialog();
          // After 1600 ms, CloseDialogRunnable dismisses the dialog and finishes the activity.
          new WeakContextHandler(getActivity()).postDelayed(new CloseDialogRunnable(UIFaceIDCardUploadActivity.this), 1600);
        } else {
          String errorMsg;
          String returnMsg = jsonEntity.getReturnMsg();
          // An empty server message falls back to a local upload-error string.
          if (TextUtils.isEmpty(returnMsg)) {
            errorMsg = getResources().getString(R.string.face_id_card_upload_error);
          } else {
            errorMsg = returnMsg;
          }
          showToast(errorMsg);
        }
      }

      @Override
      public void onError(Throwable e) {
        // Network or parse failures show a fixed toast; the photo and the enabled submit button
        // remain, so the user can retry.
        super.onError(e);
        logW("upload image failure", e);
        hideLoading();
        showToast(R.string.face_id_card_upload_failure);
      }
    }));
  }

  /**
   * A static nested class holds no implicit reference to the activity; the activity is passed to
   * the WeakRunnable base instead.
   */
  private static class CloseDialogRunnable extends WeakRunnable<UIFaceIDCardUploadActivity> {
    private CloseDialogRunnable(UIFaceIDCardUploadActivity instance) {
      super(instance);
    }

    @Override
    public void weakRun(UIFaceIDCardUploadActivity instance) {
      instance.closeIDCardUploadSuccessDialog();
      instance.finish();
    }
  }

  private void showIDCardUploadSuccessDialog() {
    FaceIDCardUploadSuccessDialog dialog = new FaceIDCardUploadSuccessDialog(this);
    dialog.setCanceledOnTouchOutside(false);
    // Touching outside cannot close the dialog but Back can; in both cases the delayed runnable
    // still finishes the activity.
    dialog.setCancelable(true);
    dialogUploadSuccess = dialog;
    dialog.show();
  }

  /**
   * Called from both onPause and the runnable: it dismisses the dialog only if it is showing, and
   * always clears the field.
   */
  private void closeIDCardUploadSuccessDialog() {
    if (dialogUploadSuccess != null && dialogUploadSuccess.isShowing()) {
      dialogUploadSuccess.dismiss();
    }
    dialogUploadSuccess = null;
  }
}

/*
 * Explains the split-account setup and shows a QR code for following a WeChat official account.
 * Tapping next reports the click, shows progress and asks ApiRepository whether WeChat is bound. A
 * return code of "00" opens the withdrawal screen and closes this one; any other code shows a
 * not-yet-bound dialog. Long-pressing the QR image opens a bottom sheet that saves the bundled QR
 * drawable. The image is first written as a JPEG into the app's external pictures directory and
 * then published to the gallery. On Android Q and later it is copied through a MediaStore insert;
 * on older versions it goes through insertImage plus a media-scan broadcast.
 */
package com.ng8.mobile.ui.uimine;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ng.mobile.dialog.FaceSuccessDialog;
import com.ng8.mobile.R;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.model.ApiRepository;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.retrofit.SimpleObserver;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 分账说明：引导关注微信公众号
 */
public class UIFollowExplain extends BaseActivity implements View.OnClickListener {

  /**
   * Filled by the generated view binding; its long press opens the save dialog.
   */
  @BindView(R.id.iv_erweima)
  ImageView mIvQRCode;

  @BindView(R.id.tv_explain_next)
  TextView mTvNext;

  /**
   * 检查绑定微信
   */
  private SimpleObserver<JSONEntity<Object>> bindWeChatCall = new SimpleObserver<JSONEntity<Object>>() {
    // Runs on a parsed response and clears the progress shown by the next tap.
    @Override
    public void onParse(JSONEntity<Object> val) {
      handleBindResult(val);
    }

    @Override
    public void onError(Throwable e) {
      // A failed check only hides the progress, leaving the user on this screen to tap again.
      super.onError(e);
      hideProgress();
    }

    public void handleBindResult(JSONEntity<Object> val) {
      hideProgress();
      // Return code "00" means WeChat is already bound, so the user moves on to withdrawal and
      // this screen is removed from the back stack.
      if ("00".equals(val.getReturnCode())) {
        startActivity(new Intent(UIFollowExplain.this, UIWithDraw.class));
        finish();
      } else {
        //提示需要绑定微信
        initFollowExplainDialog();
      }
    }
  };

  @Override
  public int layoutResId() {
    return R.layout.activity_follow_explain;
  }

  /**
   * The generated binding routes taps on tv_explain_next here. The switch also closes the screen
   * for tv_header_left_btn.
   */
  @Override
  @OnClick(R.id.tv_explain_next)
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_explain_next:
        CommonUtils.reportStatus(this, "click_follow_explain_contunue_withdraw");
        showProgress();
        ApiRepository.getInstance().ifBoundWeChat(bindWeChatCall);
        break;
      case R.id.tv_header_left_btn:
        finish();
        break;
    }
  }

  @Override
  public void initViews() {
    CommonUtils.reportStatus(UIFollowExplain.this, "load_flow_xeplain");
    setTitle(R.string.ui_sub_account_title);
    // Returning false leaves the long press unconsumed.
    mIvQRCode.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View view) {
        initDialog();
        return false;
      }
    });
  }

  /**
   * 保存二维码到相册
   */
  protected void saveImageToGallery(Context context, Bitmap bmp) {
    // 首先保存图片
    CommonUtils.showNotify(UIFollowExplain.this, getString(R.string.ui_sub_account_saving));
    // Uses a fixed name in the app's external pictures directory, so each save overwrites the
    // previous copy.
    File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "QRCode_YS.jpg");
    FileOutputStream fos = null;
    try {
      fos = new FileOutputStream(file);
      // With a null bitmap the file is still created, but nothing is compressed into it.
      if (bmp != null) {
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
      }
      fos.flush();
      fos.close();
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }

    // RELATIVE_PATH in the MediaStore path exists only from Q on, so older versions use
    // insertImage and a scan broadcast instead.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      saveImageWithAndroidQ(context, file, "QRCode_YS.jpg");
    } else {
      try {
        MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(),
            "QRCode_YS.jpg", null);
      } catch (FileNotFoundException e) {
        e.printStackTrace();
      }
      // 最后通知图库更新
      context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
          Uri.fromFile(new File(file.getPath()))));
    }
    CommonUtils.showNotify(UIFollowExplain.this, getString(R.string.ui_sub_account_save_suc));
  }

  /**
   * Copies the bytes of the given file into a new MediaStore image row named fileName, under
   * DCIM/signImage.
   */
  public void saveImageWithAndroidQ(Context context, File video, String fileName) {
    ContentValues contentValues = new ContentValues();

    contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);

    contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
    contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/signImage");

    Uri external = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    ContentResolver resolver = context.getContentResolver();
    // If insert returns null, no output stream is opened, and the copy below is skipped.
    Uri insertUri = resolver.insert(external, contentValues);

    BufferedInputStream bis = null;
    OutputStream os = null;

    try {
      bis = new BufferedInputStream(new FileInputStream(video));
      if (insertUri != null) {
        os = resolver.openOutputStream(insertUri);
      }
      if (os != null) {
        // Copies in 4096-byte chunks until read returns -1 at the end of the file.
        byte[] buffer = new byte[4096];
        int len;
        while ((len = bis.read(buffer)) != -1) {
          os.write(buffer, 0, len);
        }
        os.flush();
      }
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      // Both streams are closed whether or not the copy threw; a failure while closing is only
      // printed.
      try {
        if (os != null) {
          os.close();
        }
        if (bis != null) {
          bis.close();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

  }

  /**
   * Builds a bottom sheet with save and cancel actions over the QR code, sized to the full screen
   * width and to its content's height.
   */
  private void initDialog() {
    final Dialog dialog = new Dialog(this, R.style.my_dialog);
    LinearLayout inflate = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_save_pic, null);
    inflate.findViewById(R.id.tv_save_pic).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        CommonUtils.reportStatus(UIFollowExplain.this, "click_follow_explain_download_qrcode");
        dialog.dismiss();
        // Saves the bundled img_qrcode drawable's bitmap, not a capture of the ImageView.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.img_qrcode);
        saveImageToGallery(UIFollowExplain.this, bitmapDrawable.getBitmap());
      }
    });
    inflate.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dialog.dismiss();
      }
    });
    dialog.setContentView(inflate);
    //获得dialog的window窗口
    Window window = dialog.getWindow();
    //设置dialog在屏幕底部
    window.setGravity(Gravity.BOTTOM);
    //设置dialog弹出时的动画效果
    window.setWindowAnimations(R.style.changestyle);
    WindowManager.LayoutParams lp = window.getAttributes();
    lp.x = 0;
    // Shifts the sheet 20 pixels from its bottom gravity position.
    lp.y = -20;
    lp.width = getResources().getDisplayMetrics().widthPixels;
    // Measuring with 0 for both sizes means an unspecified size, so getMeasuredHeight gives the
    // layout's natural height for the window.
    inflate.measure(0, 0);
    lp.height = inflate.getMeasuredHeight();
    lp.alpha = 9f; //设置本身透明度
    window.setAttributes(lp);
    dialog.show();
  }


  //弹框提示：尚未绑定微信
  private void initFollowExplainDialog() {
    // Icon type 1 selects the builder's icon style, and the confirm button only dismisses the
    // dialog.
    FaceSuccessDialog.Builder builder = new FaceSuccessDialog.Builder(this);
    builder.setContent(getString(R.string.ui_sub_account_dialog_hint1));
    builder.setIconType(1);
    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    });
    builder.create().show();
  }

}

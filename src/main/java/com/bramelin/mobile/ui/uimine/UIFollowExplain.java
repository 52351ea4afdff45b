/*
 * Shows a screen with a QR code image that can be saved to the device gallery, and a next button
 * that opens UIWithDraw or shows a hint, depending on a server reply. A long press on the QR image
 * opens a bottom sheet. Its save action asks for storage permission on API 23 and up, then writes
 * the img_qrcode drawable to a JPEG file, registers it with MediaStore and requests a media scan.
 * The next button shows a progress indicator and passes the bindWeChatCall observer to
 * MediaExtraserverModel's isBindWeChat; both observer callbacks hide that indicator again.
 */
package com.bramelin.mobile.ui.uimine;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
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

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dornenex.mobile.dialog.CommonSucFaceDialog;
import com.bramelin.mobile.AppConfig;
import com.bramelin.mobile.R;
import com.zenvito.base.BaseActivity;
import com.bramelin.mobile.model.MobileExtraserverModel;
import com.bramelin.mobile.utils.MPermissionUtils;
import com.bramelin.mobile.utils.Tools;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.bramelin.okhttp.retrofit.SimpleObserver;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 跟随说明界面
 */

public class UIFollowExplain extends BaseActivity implements View.OnClickListener {

    /**
     * The long-press listener added in initViews opens the save sheet from this view.
     */
    @BindView(R.id.iv_erweima)
    ImageView mIvQRCode;

    /**
     * The binding class also routes this view's clicks into onClick.
     */
    @BindView(R.id.tv_explain_next)
    TextView mTvNext;

    @Override
    public int layoutResId() {
        return R.layout.activity_follow_explain;
    }

    /**
     * The title is set and the long-press listener attached here, so both depend on the bound
     * views already being present.
     */
    @Override
    public void initViews() {
        Tools.figureCount(this, "load_flow_xeplain");
        setTitle(R.string.ui_sub_account_title);

        mIvQRCode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                initDialog();
                // Returning false leaves the long press unconsumed, so the view's normal click
                // handling can still follow it.
                return false;
            }
        });
    }

    /**
     * Writes bmp as a JPEG at quality 100 into AppConfig.OPEN_USER_PIC_FOLDER, adds that file to
     * MediaStore, and asks the media scanner to index it. With a null bitmap the file is still
     * opened, flushed and closed, but no image data goes into it.
     */
    protected void saveImageToGallery(Context mContext, Bitmap bmp) {
        Tools.showNotify(this, getString(R.string.ui_sub_account_saveing));
        File appDir = new File(AppConfig.OPEN_USER_PIC_FOLDER);
        // mkdir creates only the last directory level, so the folder's parent must already exist.
        if (!appDir.exists()) {
            appDir.mkdir();
        }

        // The file name is fixed, so each save overwrites the file written by the previous save.
        String fileName = "QRCode_YS.jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            if (null != bmp) {
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            }
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            // insertImage reads the file that was just written and adds it to the gallery under
            // the title fileName; it throws FileNotFoundException if the file is absent.
            MediaStore.Images.Media.insertImage(mContext.getContentResolver(), file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getPath()))));
        Tools.showNotify(this, getString(R.string.ui_sub_account_save_suc));
    }


    /**
     * 初始弹窗
     */
    private void initDialog() {
        // Builds a full-width bottom sheet from layout_save_pic, holding a save action and a
        // cancel action; both dismiss the dialog first.
        final Dialog mCameraDialog = new Dialog(this, R.style.my_dialog);
        LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_save_pic, null);
        root.findViewById(R.id.tv_save_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                Tools.figureCount(UIFollowExplain.this, "click_follow_explain_download_qrcode");
                mCameraDialog.dismiss();
                // The saved image comes from the img_qrcode resource, not from whatever mIvQRCode
                // is showing, and the cast needs that resource to be a bitmap drawable.
                final BitmapDrawable qrCode = (BitmapDrawable) getResources().getDrawable(R.drawable.img_qrcode);
                // WRITE_EXTERNAL_STORAGE needs a runtime grant only from API 23 on; below that the
                // save runs at once.
                if ((Integer.valueOf(Build.VERSION.SDK_INT)) >= 23) {
                    // Request code 4 identifies this request. The save runs only from
                    // onPermissionGranted, and a denial shows a notice and writes nothing.
                    MPermissionUtils.requestPermissionsResult(UIFollowExplain.this, 4, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}
                            , new MPermissionUtils.OnPermissionListener() {
                                @Override
                                public void onPermissionGranted() {
                                    saveImageToGallery(UIFollowExplain.this, qrCode.getBitmap());
                                }

                                @Override
                                public void onPermissionDenied() {
                                    Tools.showNotify(UIFollowExplain.this, "未授权");
                                }
                            });
                } else {
                    saveImageToGallery(UIFollowExplain.this, qrCode.getBitmap());
                }
            }
        });

        root.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                mCameraDialog.dismiss();
            }
        });

        //将布局设置给Dialog
        mCameraDialog.setContentView(root);
        // The window is placed at the bottom of the screen and sized in the steps below, before
        // the dialog is shown.
        Window windowHead = mCameraDialog.getWindow();
        //获得dialog的window窗口
        //设置dialog在屏幕底部
        windowHead.setGravity(Gravity.BOTTOM);
        //设置dialog弹出时的动画效果，从屏幕底部向上弹出
        windowHead.setWindowAnimations(R.style.changestyle);
        WindowManager.LayoutParams paramsHead = windowHead.getAttributes();
        //获得window窗口的属性
        paramsHead.x = 0;//设置x坐标
        paramsHead.y = -20;//设置y坐标
        //设置窗口宽度为充满全屏
        paramsHead.width = getResources().getDisplayMetrics().widthPixels;
        //设置窗口高度为包裹内容
        root.measure(0, 0);
        paramsHead.height = root.getMeasuredHeight();
        paramsHead.alpha = 9.0f;//设置透明度
        windowHead.setAttributes(paramsHead);
        //将属性设置给窗体
        //显示对话框
        VdsAgent.showDialog(mCameraDialog);
    }


    /**
     * 是否绑定微信账号
     */
    private SimpleObserver<JSONEntity<Object>> bindWeChatCall = new SimpleObserver<JSONEntity<Object>>() {
        // A return code of "00" opens UIWithDraw and finishes this activity, so Back does not come
        // back here. Any other code keeps the user on this screen and shows the hint dialog.
        @Override
        public void onParse(JSONEntity<Object> entity) {
            hideProgress();
            if ("00".equals(entity.getReturnCode())) {
                VdsAgent.startActivity(UIFollowExplain.this, new Intent(UIFollowExplain.this, UIWithDraw.class));
                finish();
            } else {
                initFollowExplainDialog();
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            hideProgress();
        }
    };


    /**
     * The annotation and the generated binding attach this handler to tv_explain_next.
     */
    @OnClick({R.id.tv_explain_next})
    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.tv_header_left_btn:
                finish();
                break;
            case R.id.tv_explain_next:
                Tools.figureCount(this,"click_follow_explain_contunue_withdraw");
                // The progress shown here is hidden again by both onParse and onError of
                // bindWeChatCall.
                showProgress();
                MobileExtraserverModel.getInstance().isBindWeChat(bindWeChatCall);
                break;
        }
    }

    /**
     * 初始化弹窗
     */
    private void initFollowExplainDialog() {
        // Builds a one-button dialog with the ui_sub_account_dialog_hint1 message; pressing the
        // button only dismisses it.
        CommonSucFaceDialog.Builder builder = new CommonSucFaceDialog.Builder(this);
        builder.setMessage(getString(R.string.ui_sub_account_dialog_hint1));
        builder.setTypeFlag(1);
        builder.setSureButton("确定", new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                dialog.dismiss();
            }
        });
        CommonSucFaceDialog dialog = builder.create();
        VdsAgent.showDialog(dialog);
    }
}

/*
 * Lets the user attach images to a risk case and submit them. The case arrives as a MyGetRiskBean
 * extra. Images are added through a photo screen opened for result and kept as file Uris in a list
 * the grid adapter shows. On submit, each file is read and Base64-encoded on an io thread, and the
 * list of strings goes to RiskSubmitPresenter on the main thread. The presenter's callbacks
 * release the isSending guard and, on success, return RESULT_OK to the caller.
 */
package com.ng8.mobile.ui.tradeauth;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvito.base.AppLog;
import com.zenvito.base.BaseActivity;
import com.zenvito.utils.Base64Utils;
import com.zenvito.utils.NumberUtils;
import com.ng8.mobile.R;
import com.ng8.mobile.ui.feedback.ImageListAdapter;
import com.ng8.mobile.ui.feedback.UIFeedbackTakePhoto;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.PermissionHelper;
import com.ng8.mobile.utils.PermissionUtils;
import com.ng8.okhttp.responseBean.MyGetRiskBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 案例详情
 */
public class UIRiskSubmit extends BaseActivity<RiskSubmitPresenter> implements ImageListAdapter.OnImageActionListener, RiskSubmitView {

    @BindView(R.id.rv_image_container)
    RecyclerView mRvImages;
    @BindView(R.id.v_header_line)
    View mVLine;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.tv_header_title)
    TextView mTvHeader;
    @BindView(R.id.label)
    TextView mTvTips;
    @BindView(R.id.tv_submit)
    View mTvSubmit;
    private ImageListAdapter mImageListAdapter;
    /**
     * File Uris of the chosen images, in the order added; handed to the adapter, and every add or
     * remove is followed by notifyDataSetChanged and checkEnable.
     */
    private List<Uri> mUris = new ArrayList<>();
    /**
     * Case from the "bean" extra; its needMinImage and needMaxImage strings bound the image count,
     * and caseNo and id address the submit.
     */
    private MyGetRiskBean mBean;
    /**
     * Set on the first submit tap and cleared only by complete(), so taps in between start no
     * second upload.
     */
    private boolean isSending;

    @Override
    public int layoutResId() {
        return R.layout.activity_risk_submit;
    }

    @Override
    public void initViews() {
        mTvHeader.setText("案例详情");
        mBean = getIntent().getParcelableExtra("bean");
        mVLine.setVisibility(View.VISIBLE);
        mImageListAdapter = new ImageListAdapter();
        mImageListAdapter.setImageUris(mUris);
        mImageListAdapter.setOnStateChangeListener(this);
        mRvImages.setLayoutManager(new GridLayoutManager(getBaseContext(), 4));
        mRvImages.setAdapter(mImageListAdapter);
        // Without a bean, the description, tip and image limit stay unset.
        if (mBean != null) {
            mTvContent.setText(mBean.caseDescription);
            mTvTips.setText(getString(R.string.risk_tips2, mBean.needMinImage, mBean.needMaxImage));
            mImageListAdapter.setMaxImages(NumberUtils.toInt(mBean.needMaxImage));
        }
        mPresenter = new RiskSubmitPresenter();
        mPresenter.attachView(this);
        // Storage permission is asked on each open; when granted, storage directories are created,
        // and a failure only shows a notice.
        requestPermission(getString(R.string.permission_content_upload_data));
    }

    private void requestPermission(final String permission) {
        PermissionUtils.requestPermissions(this, 14, permission, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                if (!CommonUtils.createStorageDirs()) {
                    CommonUtils.showNotify(UIRiskSubmit.this, getString(R.string.make_dir_failed_remind));
                }
            }

            @Override
            public void onDenied() {
                PermissionHelper.getInstance().showConfirmDialog(UIRiskSubmit.this, permission);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are handed to PermissionUtils, the same helper that made the request.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any OK result is taken as a photo whatever the requestCode, since the only screen
        // started for result here is the photo screen from onAdd.
        if (resultCode == RESULT_OK) {
            CommonUtils.hideLoadingDialog();
            if (data == null) {
                return;
            }
            // The photo screen returns a file path under "image_extra"; it becomes a file Uri so
            // that encoding can later read uri.getPath().
            String filename = data.getStringExtra("image_extra");
            File file = new File(filename);
            Uri uri = Uri.fromFile(file);
            mUris.add(uri);
            mImageListAdapter.notifyDataSetChanged();
            checkEnable();
        }
    }

    @OnClick({R.id.tv_submit, R.id.tv_header_left_btn})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_header_left_btn:
                finish();
                break;
            case R.id.tv_submit:
                if (isSending) return;
                isSending = true;
                submit();
                break;
        }
    }

    @Override
    public void onAdd() {
        // The chosen photo's path comes back in onActivityResult.
        startActivityForResult(new Intent(getBaseContext(), UIFeedbackTakePhoto.class), 0);
    }

    @Override
    public void onRemove(int position) {
        mUris.remove(position);
        mImageListAdapter.notifyDataSetChanged();
        checkEnable();
    }

    /**
     * Enables submit once the count reaches needMinImage: with a minimum of 2, one image leaves it
     * disabled and two enable it.
     */
    private void checkEnable() {
        int min = NumberUtils.toInt(mBean.needMinImage);
        mTvSubmit.setEnabled(mUris.size() >= min);
    }

    private void submit() {
        // Called on the presenter before encoding starts; the request ends with the hideProgress
        // and complete calls in the presenter's observer, or with the onError below.
        mPresenter.beforeRequest();
        // Encoding runs on an io thread because it reads every file whole; the list is emitted
        // once and holds one Base64 string per Uri, in mUris order.
        Observable.create(subscriber -> {
            List<String> images = new ArrayList<>();
            try {
                for (Uri uri : mUris) {
                    String encodeFile = encodeFileToBase64Binary(uri.getPath());
                    AppLog.logVerbose(encodeFile.length() + "<<<<<<<<<");
                    images.add(encodeFile);
                }
                subscriber.onNext(images);
            } catch (Exception e) {
                subscriber.onError(e);
            } finally {
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // An encoding error closes the dialog, resets isSending and shows a notice.
                CommonUtils.hideLoadingDialog();
                complete();
                CommonUtils.showNotify("提交失败：" + e.getMessage());
            }

            @Override
            public void onNext(Object o) {
                // The upload starts from the main thread with the full list; an empty mUris gives
                // an empty list.
                submitImages((List<String>) o);
            }
        });
    }

    public void submitImages(List<String> images) {
        // caseNo and id come from the bean set by the caller; the images keep the grid order.
        mPresenter.submitCase(mBean.caseNo, mBean.id, images);
    }

    @Override
    public void submitSuccess() {
        // The dialog can only be closed by its button, which returns RESULT_OK and finishes,
        // letting the caller react to the submit.
        new AlertDialog.Builder(this).setMessage("您的资料已提交成功，请耐心等待~我们将尽快为您审核。").setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setResult(RESULT_OK);
                finish();
            }
        }).setCancelable(false).create().show();

    }

    @Override
    public void complete() {
        isSending = false;
    }

    /**
     * Reads the whole file, Base64-encodes the bytes and turns them into a String; read errors
     * reach the subscriber's onError as IOException.
     */
    private String encodeFileToBase64Binary(String fileName) throws IOException {
        File file = new File(fileName);
        AppLog.logVerbose("file size is :" + file.length());
        byte[] bytes = Base64Utils.encode(loadFile(file));
        String encodedString = new String(bytes);
        return encodedString;
    }

    /**
     * Reads the file into an array sized by file.length(), looping because read may return fewer
     * bytes than asked: a 1000-byte file read as 600 and then 400 ends with offset 1000. If read
     * reports end of stream first, the short offset triggers the IOException below.
     */
    private byte[] loadFile(File file) throws IOException {
        InputStream is = new FileInputStream(file);
        long length = file.length();
        byte[] bytes = new byte[(int) length];
        int offset = 0;
        int numRead = 0;
        while (offset < bytes.length && (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0) {
            offset += numRead;
        }
        // Ensure all the bytes have been read in
        if (offset < bytes.length) {
            throw new IOException("Could not completely read file " + file.getName());
        }
        is.close();
        return bytes;
    }
}

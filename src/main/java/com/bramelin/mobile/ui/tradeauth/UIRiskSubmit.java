/*
 * Lets the user attach photos to the risk case passed in the "bean" intent extra and submit them
 * as Base64 strings. Photos come back from UIFeedbackTakePhoto as file paths and are kept as file
 * Uris in mUris, the same list instance the ImageListAdapter shows. Each add or remove re-checks
 * whether the count meets the case's minimum, which decides whether submit is enabled. Submitting
 * sets isSending, encodes every file on an io thread and hands the strings to RiskSubmitPresenter
 * on the main thread. The complete view callback, which an encoding error here also reaches,
 * clears isSending so another tap is accepted.
 */
package com.bramelin.mobile.ui.tradeauth;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvito.base.A;
import com.zenvito.base.BaseActivity;
import com.zenvito.utils.Base64Utils;
import com.zenvito.utils.NumberUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.AppConfig;
import com.bramelin.mobile.R;
import com.ng8.mobile.ui.feedback.ImageListAdapter;
import com.ng8.mobile.ui.feedback.UIFeedbackTakePhoto;
import com.bramelin.mobile.utils.MPermissionUtils;
import com.bramelin.mobile.utils.Tools;
import com.ng8.okhttp.responseBean.MyGetRiskBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UIRiskSubmit extends BaseActivity<RiskSubmitPresenter> implements ImageListAdapter
        .OnImageActionListener,
        RiskSubmitView {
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
    /**
     * Case details from the intent; when absent, no description, tip or image cap is set.
     */
    private MyGetRiskBean mBean;
    private ImageListAdapter mImageListAdapter;
    /**
     * Handed by reference to the adapter in initViews, so changes here only need
     * notifyDataSetChanged to appear.
     */
    private List<Uri> mUris = new ArrayList<>();
    /**
     * Set on the first submit tap and cleared only by complete(), so further taps are ignored
     * while a submission runs.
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
        // Four thumbnails per row.
        mRvImages.setLayoutManager(new GridLayoutManager(getBaseContext(), 4));
        mRvImages.setAdapter(mImageListAdapter);
        if (mBean != null) {
            mTvContent.setText(mBean.caseDescription);
            // The tip text is formatted with the case's minimum and maximum image counts.
            mTvTips.setText(this.getString(R.string.risk_tips2, mBean.needMinImage, mBean
                    .needMaxImage));
            // needMaxImage arrives as a string; NumberUtils converts it before it caps how many
            // images the adapter offers.
            mImageListAdapter.setMaxImages(NumberUtils.toInt(mBean.needMaxImage));
        }
        mPresenter = new RiskSubmitPresenter();
        mPresenter.attachView(this);
        // From Android 6.0 on, read access to storage must be granted at run time before the
        // picture folder is prepared; older versions go straight to fileDir.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            MPermissionUtils.requestPermissionsResult(this, 2, new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE }, new MPermissionUtils
                    .OnPermissionListener() {

                @Override
                public void onPermissionGranted() {
                    fileDir();
                }

                @Override
                public void onPermissionDenied() {
                    // Closes any open dialog and tells the user storage access was not granted.
                    Tools.closeDialog();
                    Tools.showNotify("SD卡未授权");
                }
            });
        } else {
            fileDir();
        }
    }

    /**
     * Creates AppConfig.OPEN_USER_PIC_FOLDER, including missing parents, when external storage is
     * mounted, and returns it; returns null when storage is not mounted. Callers here ignore the
     * returned value.
     */
    private File fileDir() {
        File file = null;
        if ((Environment.getExternalStorageState()).equals(Environment.MEDIA_MOUNTED)) {
            file = new File(AppConfig.OPEN_USER_PIC_FOLDER);
            if (!file.exists()) {
                file.mkdirs();//创建文件夹
            }
        }
        return file;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful pick adds an image; a cancelled pick leaves the list unchanged. The
        // picker returns the chosen file's path in the "image_extra" extra.
        if (resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            String path = data.getStringExtra("image_extra");
            File file = new File(path);

            mUris.add(Uri.fromFile(file));
            mImageListAdapter.notifyDataSetChanged();
            checkEnable();
        }
    }

    @OnClick({ R.id.tv_header_left_btn, R.id.tv_submit })
    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.tv_header_left_btn:
                finish();
                break;
            case R.id.tv_submit:
                // Drops the tap while an earlier submission is still in progress.
                if (isSending) {
                    return;
                }
                isSending = true;
                submit();
                break;
            default:
                break;
        }
    }

    @Override
    public void onAdd() {
        // Opens the photo picker; its result arrives in onActivityResult.
        startActivityForResult(new Intent(getBaseContext(), UIFeedbackTakePhoto.class), 0);
    }

    @Override
    public void onRemove(int position) {
        // Removes by adapter position, then refreshes the grid and the submit state.
        mUris.remove(position);
        mImageListAdapter.notifyDataSetChanged();
        checkEnable();
    }

    /**
     * Enables submit once the image count reaches needMinImage; with a minimum of 2, one image
     * leaves it disabled and adding a second enables it.
     */
    private void checkEnable() {
        int min = NumberUtils.toInt(mBean.needMinImage);
        mTvSubmit.setEnabled(mUris.size() >= min);
    }

    /**
     * beforeRequest runs first on the main thread; reading and Base64-encoding the files happen on
     * an io thread so large photos do not block the UI, and the result is observed back on the
     * main thread, where the presenter is called.
     */
    private void submit() {
        mPresenter.beforeRequest();
        Observable.create(new Observable.OnSubscribe<List<String>>() {
            @Override
            public void call(Subscriber<? super List<String>> subscriber) {
                List<String> str = new ArrayList<>();
                try {
                    for (Uri uri : mUris) {
                        String base64 = encodeFileToBase64Binary(uri.getPath());
                        A.e(base64.length() + "<<<<<<<<<");
                        str.add(base64);
                    }
                    // All images are emitted together as one list in mUris order; a failure
                    // reading any file skips onNext and goes to onError instead.
                    subscriber.onNext(str);
                } catch (Exception e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<String>>() {
                    // Nothing to do on completion; the presenter call in onNext carries the
                    // request onward.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // An encoding error shows a notice, closes the dialog and resets isSending.
                        Tools.closeDialog();
                        complete();
                        Tools.showNotify("提交失败：" + e.getMessage());
                    }

                    @Override
                    public void onNext(List<String> strings) {
                        // Sends the case number, the case id and the encoded images.
                        mPresenter.submit(mBean.caseNo, mBean.id, strings);
                    }
                });


    }

    @Override
    public void submitSuccess() {
        // A success dialog the user cannot dismiss except with its single button.
        Dialog dialog = new AlertDialog.Builder(this)
                .setMessage("您的资料已提交成功，请耐心等待~我们将尽快为您审核。")
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        // RESULT_OK tells UISecurityManagerActivity to move its freeze fragment to
                        // the trade sub-tab.
                        setResult(RESULT_OK);
                        finish();
                    }
                })
                .setCancelable(false)
                .create();
        VdsAgent.showDialog(dialog);
    }

    @Override
    public void complete() {
        // Reopens submission by clearing the flag set in onClick.
        isSending = false;
    }

    /**
     * 将文件转成base64 字符串
     *
     * @param path 文件路径
     * @throws IOException
     */
    private String encodeFileToBase64Binary(String path) throws IOException {
        File file = new File(path);
        A.e("file size is :" + file.length());
        byte[] bytes = loadFile(file);
        byte[] encoded = Base64Utils.encode(bytes);
        return new String(encoded);
    }

    /**
     * Reads exactly file.length() bytes into one array. read may return fewer bytes than asked, so
     * the loop advances offset until the buffer is full or read returns -1; a 10,000-byte file
     * read as 4096, 4096 and 1808 bytes ends with offset 10,000.
     */
    private byte[] loadFile(File file) throws IOException {
        FileInputStream is = new FileInputStream(file);
        long length = file.length();
        byte[] bytes = new byte[(int) length];
        int offset = 0;
        int numRead = 0;
        while (offset < bytes.length && (numRead = is.read(bytes, offset, bytes.length - offset))
                >= 0) {
            offset += numRead;
        }
        // A file that gave fewer bytes than its length ends the loop early and is reported as an
        // IOException rather than encoded partly.
        if (offset < bytes.length) {
            throw new IOException("Could not completely read file " + file.getName());
        }
        is.close();
        return bytes;
    }

}

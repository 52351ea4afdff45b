/*
 * Offers three buttons: camera, gallery and cancel. For the camera it creates a new timestamped
 * file in the external cache and asks the camera app to write there. For the gallery it turns the
 * picked Uri into a readable file path, copying the content when no path is available.
 * onActivityResult checks the request and result, then returns the path, or shows a failure
 * message and stays open. mCameraFile is saved and restored with the instance state because the
 * activity can be recreated while the camera app is in front.
 */
package com.ng8.mobile.ui.feedback;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvito.base.BaseActivity;
import com.ng8.mobile.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lets the user take a picture or choose one from the gallery, and returns it to the caller as a
 * file path under "image_extra" with RESULT_OK; cancel returns RESULT_CANCELED.
 */
public class UIFeedbackTakePhoto extends BaseActivity {

    /**
     * The request codes tell onActivityResult which source answered.
     */
    private static final int REQUEST_TAKE_PICTURE = 1;
    private static final int REQUEST_CHOICE_PICTURE = 2;

    @BindView(R.id.title_tv)
    TextView mTvContentTitle;

    /**
     * Set when the camera button is tapped and read in onActivityResult; null until then.
     */
    private File mCameraFile;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mCameraFile != null) {
            outState.putString("camera_file", mCameraFile.getAbsolutePath());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String cameraPath = savedInstanceState.getString("camera_file");
        if (cameraPath != null) {
            mCameraFile = new File(cameraPath);
        }
    }

    @Override
    public int layoutResId() {
        return R.layout.activity_feedback_take_photo;
    }

    @Override
    public void initViews() {
        mTvContentTitle.setText(R.string.feedback_take_photo_title);
    }

    @OnClick({R.id.choice_picture_btn, R.id.take_picture_btn, R.id.cancel_btn})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.take_picture_btn:
                // Millisecond timestamp names give each shot a new file.
                mCameraFile = new File(getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
                // From Android N on, a file Uri cannot be handed to another app, so a FileProvider
                // content Uri is used. Its authority must match the provider declared for the app.
                Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? FileProvider.getUriForFile(this, "com.zenvito.qpay.fileprovider", mCameraFile) : Uri.fromFile(mCameraFile);
                Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                capture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                // Grants the camera app write access to that Uri.
                capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(capture, REQUEST_TAKE_PICTURE);
                break;
            case R.id.choice_picture_btn:
                // ACTION_PICK on the images collection returns the chosen image's Uri in data.
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_CHOICE_PICTURE);
                break;
            case R.id.cancel_btn:
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or gallery leaves this screen open for another try.
        if (resultCode != RESULT_OK) {
            return;
        }
        String path = null;
        // For the camera, the path is the file chosen before the shot, and it is used only if that
        // file now exists.
        if (requestCode == REQUEST_TAKE_PICTURE && mCameraFile != null && mCameraFile.exists()) {
            path = mCameraFile.getAbsolutePath();
        } else if (requestCode == REQUEST_CHOICE_PICTURE && data != null && data.getData() != null) {
            path = pathOf(data.getData());
        }
        if (path == null) {
            showMsg(getString(R.string.feedback_take_photo_failure));
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("image_extra", path));
        finish();
    }

    /**
     * The file path of a picked image: the media store's own path when it gives one, else a copy
     * of its content in the cache folder.
     */
    private String pathOf(Uri uri) {
        // A file Uri already names a path.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // The DATA column may be missing or may point to a file this app cannot read; either case
        // falls through to the copy below.
        try (Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null && new File(cursor.getString(0)).canRead()) {
                return cursor.getString(0);
            }
        } catch (Exception ignored) {
            // falls back to copying the content
        }
        // The copy gets a new timestamped name in the external cache, the same place camera shots
        // go.
        File copy = new File(getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            // openInputStream can return null, and then no path is returned.
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, and the loop also stops on 0.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return copy.getAbsolutePath();
        } catch (Exception e) {
            // Any read or write error gives null, which onActivityResult reports as a failure.
            return null;
        }
    }
}

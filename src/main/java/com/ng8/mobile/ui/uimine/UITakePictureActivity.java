/*
 * onClick starts either the camera or the album picker for a result, tagged TAKE_PHOTO or
 * PICK_PHOTO, and onActivityResult turns what comes back into a Bitmap, saves it through
 * BitmapFileSaver and finishes with that path. The cancel row, like any other click, just finishes
 * with no result set.
 */
package com.ng8.mobile.ui.uimine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.ng8.mobile.R;
import com.ng8.mobile.ui.cuscamera.BitmapFileSaver;

import java.io.InputStream;

/**
 * 修改头像: takes a new photo or picks one from the album, saves it as a file and hands its path
 * back to UIUserInfoActivity as "photo_path"; cancel hands back nothing.
 */
public class UITakePictureActivity extends Activity implements View.OnClickListener {

    private static final int TAKE_PHOTO = 1;
    private static final int PICK_PHOTO = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_picture);
        findViewById(R.id.tv_take_photo).setOnClickListener(this);
        findViewById(R.id.tv_pick_photo).setOnClickListener(this);
        findViewById(R.id.tv_take_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_take_photo) {
            // Without an output file in the intent, the camera returns only a small thumbnail
            // Bitmap in the "data" extra, which is what the result handling reads.
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO);
        } else if (id == R.id.tv_pick_photo) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_PHOTO);
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty camera or album result returns here and leaves this screen open, so
        // the user can choose again.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        Bitmap bitmap = null;
        if (requestCode == TAKE_PHOTO && data.getExtras() != null) {
            bitmap = (Bitmap) data.getExtras().get("data");
        } else if (requestCode == PICK_PHOTO && data.getData() != null) {
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                bitmap = null;
            }
        }
        Intent result = new Intent();
        // A photo that could not be read still finishes with RESULT_OK and an empty path, so the
        // caller must check the path rather than the result code.
        result.putExtra("photo_path", bitmap == null ? "" : BitmapFileSaver.saveBitmap(bitmap));
        setResult(RESULT_OK, result);
        finish();
    }
}

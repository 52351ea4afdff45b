/*
 * Crops a photo whose file path arrives in the intent, and lets the user rotate it in quarter
 * turns before cropping. onCreate decodes the file into a bitmap, sizes the crop area and hands
 * the image to CropImageView, then cropImage attaches the save and rotate listeners. Rotation
 * replaces the shared bitmap field, so later taps build on earlier ones. Saving writes the cropped
 * image through PicFileCache on a worker thread and returns its path to the caller under
 * "cropImagePath".
 */
package com.ng8.mobile.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.ng8.mobile.R;
import com.ng8.mobile.base.BasicActivity;
import com.ng8.mobile.utils.PicFileCache;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.widget.CropImageView;

//图片截取
public class UICutPic extends BasicActivity {
    /**
     * This is a fixed step per rotate tap, applied to the already rotated bitmap, so two taps
     * leave the image 180 degrees from the file.
     */
    private int degrees = 90;
    private PicFileCache fileCache;
    /**
     * This is the side of the crop area in pixels, capped at the display width in onCreate, so on
     * a 320-wide display it becomes 320.
     */
    private int drawWidth = 350;
    private int drawHeight = 350;
    private CropImageView mCropImage;
    private String mPhotoPath;
    private Drawable drawable;
    private Bitmap bitmap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_cut_pic);

        fileCache = new PicFileCache(UICutPic.this);

        int width = getWindowManager().getDefaultDisplay().getWidth();
        if (width < drawWidth) {
            drawWidth = width;
            drawHeight = width;
        }
        mPhotoPath = getIntent().getStringExtra("mPhotoPath");
        bitmap = BitmapFactory.decodeByteArray(CommonUtils.readFileBytes(mPhotoPath), 0, CommonUtils.readFileBytes(mPhotoPath).length);

        mCropImage = (CropImageView) findViewById(R.id.cv_cut_pic);
        // An EnterFlag of 3 turns on hold mode, while any other value or a missing extra (default
        // 0) leaves it off.
        if (3 == getIntent().getIntExtra("EnterFlag", 0)) {
            mCropImage.setIsHold(true);
        }
        // drawWidth is passed for both sizes, so the crop area stays square.
        mCropImage.setDrawable(new BitmapDrawable(getResources(), bitmap), drawWidth, drawWidth);
        cropImage();

    }

    private void cropImage() {
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() { // 保存按钮监听

            @Override
            public void onClick(View view) {

                // The save runs off the UI thread, and the result is set before finish so the
                // caller receives the saved path.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String cropImagePath = fileCache.saveBitmap(mCropImage.getCropImage());
                        Intent intent = new Intent();
                        intent.putExtra("cropImagePath", cropImagePath);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }).start();
            }
        });

        findViewById(R.id.xuanzhuan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 通过Matrix旋转图片，每次在当前图片上再转90度
                Matrix matrix = new Matrix();
                matrix.setRotate(degrees);
                // With a 90 degree matrix the new bitmap's width and height swap, and storing it
                // back into the field lets the next tap turn it further.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                mCropImage.setDrawable(new BitmapDrawable(getResources(), bitmap), drawWidth, drawWidth);
            }
        });
    }

}

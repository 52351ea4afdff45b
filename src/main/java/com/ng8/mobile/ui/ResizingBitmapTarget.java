/*
 * A Glide target that shows each loaded bitmap and then resizes the same ImageView to the bitmap's
 * own width and height through new RelativeLayout parameters.
 */
package com.ng8.mobile.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.request.target.ImageViewTarget;

public class ResizingBitmapTarget extends ImageViewTarget<Bitmap> {

    private Context context;
    private ImageView imageView;

    public ResizingBitmapTarget(Context context, ImageView imageView) {
        super(imageView);
        this.context = context;
        this.imageView = imageView;
    }

    @Override
    protected void setResource(Bitmap resource) {
        view.setImageBitmap(resource);

        int width = resource.getWidth();
        int height = resource.getHeight();
        // Sizes are raw bitmap pixels, so a 200x100 bitmap gives a 200x100 px view on any screen
        // density; earlier layout params are replaced.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        imageView.setLayoutParams(layoutParams);
    }
}

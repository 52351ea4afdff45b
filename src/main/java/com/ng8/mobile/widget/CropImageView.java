/*
 * Fits the picture inside the view, keeping its aspect ratio and centring it, and recomputes this
 * picture rectangle on every draw. The frame is placed only when empty, meaning once after each
 * setDrawable, and is centred on the picture. Drags move the frame by the finger's change since
 * the last event and are clamped to the picture rectangle. getCropImage maps the frame back into
 * bitmap pixels, so it depends on a draw having set mImageRect and mFrame.
 */
package com.ng8.mobile.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The picture cropper of UICutPic: shows the picture fitted into the view with a crop frame of the
 * given size in the middle; the frame can be dragged over the picture unless it is held, and
 * {@link #getCropImage} cuts the part of the picture under the frame.
 */
public class CropImageView extends View {

    /**
     * Stroke paint for the crop frame's outline.
     */
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The picture's on-screen rectangle, rebuilt by layoutImage on each draw.
     */
    private final RectF mImageRect = new RectF();
    /**
     * The crop frame in view coordinates. Empty means it will be placed at the next draw.
     */
    private final RectF mFrame = new RectF();
    private Drawable mDrawable;
    private int mFrameWidth;
    private int mFrameHeight;
    private boolean mHold;
    /**
     * Position of the previous touch event, used to turn MOVE events into deltas.
     */
    private float mLastX;
    private float mLastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(3);
        mFramePaint.setColor(Color.WHITE);
    }

    /** Keeps the frame where it is (no dragging). */
    public void setIsHold(boolean hold) {
        mHold = hold;
    }

    public void setDrawable(Drawable drawable, int frameWidth, int frameHeight) {
        mDrawable = drawable;
        mFrameWidth = frameWidth;
        mFrameHeight = frameHeight;
        // Emptying the frame makes the next draw centre a fresh frame on the new picture.
        mFrame.setEmpty();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDrawable == null || getWidth() == 0) {
            return;
        }
        layoutImage();
        mDrawable.setBounds((int) mImageRect.left, (int) mImageRect.top, (int) mImageRect.right, (int) mImageRect.bottom);
        mDrawable.draw(canvas);
        canvas.drawRect(mFrame, mFramePaint);
    }

    private void layoutImage() {
        // The fit scale. A 1000×500 picture in a 500×500 view gives min(0.5, 1.0) = 0.5, so it
        // shows at 500×250 in the rectangle (0, 125, 500, 375).
        float scale = Math.min(getWidth() / (float) mDrawable.getIntrinsicWidth(), getHeight() / (float) mDrawable.getIntrinsicHeight());
        float w = mDrawable.getIntrinsicWidth() * scale;
        float h = mDrawable.getIntrinsicHeight() * scale;
        mImageRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        if (mFrame.isEmpty()) {
            // The frame is capped to the shown picture. A 300×300 frame on that 500×250 picture
            // becomes 300×250, centred at (250, 250).
            float fw = Math.min(mFrameWidth, w);
            float fh = Math.min(mFrameHeight, h);
            mFrame.set(mImageRect.centerX() - fw / 2, mImageRect.centerY() - fh / 2, mImageRect.centerX() + fw / 2, mImageRect.centerY() + fh / 2);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mHold || mDrawable == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // The delta is clamped between the room to the left edge (zero or less) and the room
            // to the right edge (zero or more). With the frame 100 px right of the picture's left
            // edge, a 150 px move left gives max(-100, -150) = -100, so the frame stops at the
            // edge.
            float dx = Math.max(mImageRect.left - mFrame.left, Math.min(event.getX() - mLastX, mImageRect.right - mFrame.right));
            float dy = Math.max(mImageRect.top - mFrame.top, Math.min(event.getY() - mLastY, mImageRect.bottom - mFrame.bottom));
            mFrame.offset(dx, dy);
            invalidate();
        }
        // This runs for every event, DOWN included, so the first MOVE measures from the touch-down
        // point rather than from an older position.
        mLastX = event.getX();
        mLastY = event.getY();
        // Returning true keeps the MOVE events coming after DOWN.
        return true;
    }

    /** The part of the picture under the frame (the whole picture before the view is laid out). */
    public Bitmap getCropImage() {
        Bitmap source = ((BitmapDrawable) mDrawable).getBitmap();
        if (getWidth() == 0 || mImageRect.isEmpty()) {
            return source;
        }
        // One ratio serves both axes because the fit keeps the aspect ratio. A 2000 px wide bitmap
        // shown 500 px wide gives 4, so a frame edge 100 px into the picture lands at bitmap x
        // 400.
        float scale = source.getWidth() / mImageRect.width();
        Rect crop = new Rect((int) ((mFrame.left - mImageRect.left) * scale), (int) ((mFrame.top - mImageRect.top) * scale),
                (int) ((mFrame.right - mImageRect.left) * scale), (int) ((mFrame.bottom - mImageRect.top) * scale));
        // Clips rounding overshoot to the bitmap. The minimum of 1 keeps createBitmap from getting
        // a zero width or height, which it rejects.
        crop.intersect(0, 0, source.getWidth(), source.getHeight());
        return Bitmap.createBitmap(source, crop.left, crop.top, Math.max(1, crop.width()), Math.max(1, crop.height()));
    }
}

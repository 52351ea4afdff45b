package com.ng8.mobile.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The signature pad of the trade signing screens: the cardholder signs over a watermark (the
 * trade's check code); the screens accept a signature that has strokes, passes over the
 * watermark and has at least three strokes, then upload its bitmap.
 */
public class ElecSignNew extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mWaterMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final Rect mWaterMarkBounds = new Rect();
    private String mWaterMarkText;
    private int mStrokeCount;
    private boolean mSigned;
    private boolean mViaWaterMark;

    public ElecSignNew(Context context) {
        this(context, null);
    }

    public ElecSignNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(6f);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mWaterMarkPaint.setColor(Color.LTGRAY);
        mWaterMarkPaint.setTextSize(60f);
    }

    public void setWaterMarkText(String text) {
        mWaterMarkText = text;
        invalidate();
    }

    public boolean isSigned() {
        return mSigned;
    }

    /** Whether the signature crosses the watermark (always so when there is none). */
    public boolean isViaWaterMask() {
        return TextUtils.isEmpty(mWaterMarkText) || mViaWaterMark;
    }

    public int getStrokeCount() {
        return mStrokeCount;
    }

    /**
     * clearCanvas leaves the count as it is. This is the only way to set it back.
     */
    public void setStrokeCount(int count) {
        mStrokeCount = count;
    }

    public void clearCanvas() {
        mPath.reset();
        mSigned = false;
        mViaWaterMark = false;
        invalidate();
    }

    /**
     * The pad as a bitmap on a white ground.
     *
     * @param withWaterMark whether the watermark is drawn under the signature
     */
    public Bitmap getViewBitmap(boolean withWaterMark) {
        // At least 1×1 px, because createBitmap rejects a zero size, which is what a view that has
        // not been laid out yet has.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A white ground, so the image is opaque. The view's own background is not copied.
        canvas.drawColor(Color.WHITE);
        if (withWaterMark) {
            drawWaterMark(canvas);
        }
        // The strokes are drawn last, over the watermark.
        canvas.drawPath(mPath, mPaint);
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawWaterMark(canvas);
        canvas.drawPath(mPath, mPaint);
    }

    private void drawWaterMark(Canvas canvas) {
        if (TextUtils.isEmpty(mWaterMarkText)) {
            return;
        }
        // the text's advance and size, which every canvas measures (glyph bounds need the font renderer)
        int width = (int) mWaterMarkPaint.measureText(mWaterMarkText);
        // The text size stands in for the height: 60 px.
        int height = (int) mWaterMarkPaint.getTextSize();
        // The text is centred. In a 600×400 pad with 300 px of text, x = 150 and the baseline y =
        // 230, so the bounds run from 170 to 230.
        int x = (getWidth() - width) / 2;
        int y = (getHeight() + height) / 2;
        // The bounds are recomputed on each draw. Until the first draw they stay empty, so no
        // touch can count as crossing.
        mWaterMarkBounds.set(x, y - height, x + width, y);
        canvas.drawText(mWaterMarkText, x, y, mWaterMarkPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPath.moveTo(x, y);
                // Every touch-down counts as a stroke, a bare tap too.
                mStrokeCount++;
                break;
            case MotionEvent.ACTION_MOVE:
                mPath.lineTo(x, y);
                // Only a move marks the pad signed, so taps alone are not a signature.
                mSigned = true;
                break;
            default:
                // Up, cancel and other actions go to View's handling, without the watermark test.
                return super.onTouchEvent(event);
        }
        if (mWaterMarkBounds.contains((int) x, (int) y)) {
            // The flag stays set until clearCanvas.
            mViaWaterMark = true;
        }
        invalidate();
        // Consuming the touch-down is what brings in the later moves of the same gesture.
        return true;
    }
}

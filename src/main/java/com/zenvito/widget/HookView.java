/*
 * Draws a white check mark over the image as a short animation: a stroke down and to the right
 * from a point a quarter width in from the left, then a longer stroke rising to the right. Each
 * onDraw advances the stroke offsets by one step and posts another frame until both strokes are
 * full, then calls the listener's complete().
 */
package com.zenvito.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 打钩动画
 */

public class HookView extends AppCompatImageView {

    private Paint mPaint;

    /**
     * Zero marks geometry not yet taken from a real width.
     */
    private int mCenter = 0;
    private int mCenter1;
    private int mRadius;

    /**
     * These offsets are never reset, so the mark animates only once per instance.
     */
    private int line1_x = 0;
    private int line1_y = 0;
    private int line2_x = 0;
    private int line2_y = 0;
    private boolean flag1;
    private boolean flag2;

    private CompleteListener mCompleteListener;

    public HookView(Context context) {
        super(context);
        initView(null);
    }

    public HookView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public HookView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(0xFFFFFFFF);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setStrokeWidth(6);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // On the first measure getWidth() is still 0, so onDraw fills these values in later.
        mCenter = getWidth() / 2;
        mCenter1 = mCenter - getWidth() / 4;
        mRadius = getWidth() / 2 - 5;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCenter == 0) {
            mCenter = getWidth() / 2;
            mCenter1 = mCenter - getWidth() / 4;
            mRadius = getWidth() / 2 - 5;
            invalidate();
            return;
        }
        flag1 = false;
        flag2 = false;
        // With a width of 100, mRadius/3 is 15. The first stroke grows 4 px per frame and stops at
        // 16 after four frames.
        if (line1_x < mRadius / 3) {
            line1_x = line1_x + 2;
            line1_y = line1_y + 2;
            flag1 = true;
        }

        canvas.drawLine(mCenter1, mCenter, mCenter1 + line1_x, mCenter + line1_y, mPaint);

        if (line1_x <= mRadius / 3) {
            line2_x = line1_x;
            line2_y = line1_y;
            line1_x = line1_x + 2;
            line1_y = line1_y + 2;
        }

        // After that, the second stroke's end moves 2 px right and 2 px up per frame until its x
        // passes mRadius, which is 46 when the width is 100.
        if (line1_x >= mRadius / 3 && line2_x <= mRadius) {
            //线2自增
            line2_x = line2_x + 2;
            line2_y = line2_y - 2;
            flag2 = true;
        }

        canvas.drawLine(mCenter1 + line1_x + 1, mCenter + line1_y, mCenter1 + line2_x, mCenter + line2_y, mPaint);
        // No movement in this frame means the animation has ended.
        if (flag1 || flag2) {
            this.postInvalidate();
        } else if (!flag1 && !flag2 && mCompleteListener != null) {
            mCompleteListener.complete();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setCompleteListener(CompleteListener completeListener) {
        this.mCompleteListener = completeListener;
    }

    public interface CompleteListener {
        void complete();
    }
}

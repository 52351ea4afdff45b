/*
 * Draws a row of evenly spaced gray dots with one red dot at the current index, and slides the red
 * dot to a new index over 200 ms when setCurrent is called. Sizes come from the measured height in
 * onMeasure and the dot count from setCount. One ValueAnimator built at construction moves
 * mPercent from 0 to 1, redraws on each frame and commits the new index when it ends.
 */
package com.ng8.mobile.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CycleCircleView extends View {

    private Paint mPaintCircle;
    private Paint mPaint;

    /**
     * mNext is the target index; mCurrent catches up to it only in the animator's end listener,
     * and onDraw places the red dot between the two.
     */
    private int mCount;
    private int mCurrent;
    private int mNext;

    private float mWidth;
    private float mHeight;
    private float mRadius;
    private float mDistance;
    private float mLeft;
    private float mPercent;

    private ValueAnimator mAnimator;

    public CycleCircleView(Context context) {
        super(context);
        init(null);
    }

    public CycleCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CycleCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        mPaintCircle = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintCircle.setStyle(Paint.Style.FILL);
        mPaintCircle.setColor(Color.RED);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.GRAY);
        startAnimated();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mHeight = getMeasuredHeight() * 1f;
        mWidth = getMeasuredWidth() * 1f;
        mRadius = mHeight / 2;
        mDistance = mHeight * 2;
        // Worked example: height 10, width 100 and count 3 give radius 5, spacing 20 and mLeft =
        // 50 - 30 + 5 = 25, so onDraw centres the dots at 30, 50 and 70.
        mLeft = mWidth / 2 - mDistance * mCount / 2 + mRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < mCount; i++) {
            canvas.drawCircle(mLeft + mDistance * i + mRadius, mHeight / 2, mRadius, mPaint);
        }
        // The offset grows with mPercent toward the target: going from index 0 to 2 with spacing
        // 20, mPercent 0.5 gives 20, halfway there; a negative difference slides the dot left.
        float distance = (mNext - mCurrent) * mDistance * mPercent;
        canvas.drawCircle(mLeft + mDistance * mCurrent + mRadius + distance, mHeight / 2, mRadius, mPaintCircle);
    }

    public void setCount(int count) {
        this.mCount = count;
        invalidate();
    }

    public void setCurrent(int current) {
        mNext = current;
        // No animation starts for the index already shown, and mCurrent is not changed here, so
        // the dot keeps drawing from the old index until the animation ends.
        if (mNext != mCurrent) {
            mAnimator.start();
        }
    }

    private void startAnimated() {
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(200);
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mCurrent = mNext;
            }
        });
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPercent = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }
}

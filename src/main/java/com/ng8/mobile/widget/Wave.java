/*
 * Draws a filled circle that grows from half to full size while fading out, driven by a
 * ValueAnimator. onMeasure sets the centre and the largest radius from the view's size. start runs
 * the animator after a delay read from XML, and each update stores the animated fraction in
 * percent and redraws. The animation plays three times in all: one run plus two repeats.
 */
package com.ng8.mobile.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.ng8.mobile.R;

public class Wave extends View {

    private int radius;

    private Paint mPaint;

    private int width;

    private int height;

    /**
     * Animates percent from 0.5 to 1. Every constructor sets 1500 ms per run, two repeats and
     * linear timing.
     */
    ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.5f,1f);

    private float percent;

    private long delay;


    public Wave(Context context) {
        super(context);
        valueAnimator.setDuration(1500);
        valueAnimator.setRepeatCount(2);
        valueAnimator.setInterpolator(new LinearInterpolator());
        init(null);
    }

    public Wave(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        valueAnimator.setDuration(1500);
        valueAnimator.setRepeatCount(2);
        valueAnimator.setInterpolator(new LinearInterpolator());
        init(attrs);
    }

    public Wave(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        valueAnimator.setDuration(1500);
        valueAnimator.setRepeatCount(2);
        valueAnimator.setInterpolator(new LinearInterpolator());
        init(attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        height = this.getMeasuredHeight();
        width = this.getMeasuredWidth();
        // The radius is half the smaller side, so a 200 by 120 view gets a radius of 60 and the
        // circle always fits.
        if(height > width) {
            radius = width/2;
        } else {
            radius = height/2;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Alpha falls linearly as percent rises: 100 at 0.5, 50 at 0.75 and 0 at 1. Before start,
        // percent is 0, so the radius is 0 and nothing is visible.
        int alpha = (int)((1f-percent) / 0.3f *60);
        mPaint.setAlpha(alpha);
        canvas.drawCircle(width/2,height/2,radius*percent,mPaint);
    }

    private void init(AttributeSet set){
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(getResources().getColor(R.color._4886FF));
        if(set!=null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(set, R.styleable.Wave);
            // Reads the first Wave styleable attribute as a float and truncates it to a start
            // delay in milliseconds. Without attributes the delay stays 0.
            delay = (long) typedArray.getFloat(0,0);
            typedArray.recycle();
        }
    }

    public void start(){
        valueAnimator.setStartDelay(delay);
        // Each call to start registers another update listener on the same animator.
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                percent = (float)animation.getAnimatedValue();
                postInvalidate();
            }
        });
        valueAnimator.start();
    }

    /**
     * Listeners are added to the shared animator, so they receive start, repeat and end events for
     * every run.
     */
    public void addAnimatorListener(Animator.AnimatorListener listener){
        valueAnimator.addListener(listener);
    }


}

/*
 * Draws a clockwise arc for progress 0–100 and, once progress reaches 100, animates a check mark
 * and tells the callback when the mark is finished. The animation can be started by setProgress or
 * by setDrawHookCallBack, whichever finds progress at 100 first. From then on the mHookTick
 * runnable reposts itself, raising mHookStep by one per tick and redrawing. onDraw turns mHookStep
 * into the drawn length of the mark's two strokes. mHookStep and mHookDone are shared by the tick,
 * the start check and the drawing.
 */
package com.ng8.mobile.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The ring of the signing and loading dialogs (layout_loading, layout_sign_loading): draws the
 * progress as an arc; at 100 it draws a check mark stroke by stroke and, once the mark is complete,
 * tells the {@link DrawHookCallBack}.
 */
public class CircleProgressBar extends View {

    /**
     * At one tick per 16 ms the mark takes about 320 ms. Steps 1–10 draw the short stroke and
     * steps 11–20 draw the long one.
     */
    private static final int HOOK_STEPS = 20;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mProgress;
    private int mHookStep;
    private boolean mHookDone;
    private DrawHookCallBack mCallBack;

    /**
     * The run after step 20 does not repost. It sets mHookDone so the callback is told once, and
     * it reads mCallBack only at that moment, so a callback set during the animation is still
     * told.
     */
    private final Runnable mHookTick = new Runnable() {
        @Override
        public void run() {
            if (mHookStep < HOOK_STEPS) {
                mHookStep++;
                invalidate();
                postDelayed(this, 16);
            } else if (!mHookDone) {
                mHookDone = true;
                if (mCallBack != null) {
                    mCallBack.drawHookComplete();
                }
            }
        }
    };

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(8);
        mPaint.setColor(Color.WHITE);
    }

    public void setProgress(int progress) {
        // Only the top is clamped: 150 is stored as 100, so the arc never passes a full turn and
        // still counts as done.
        mProgress = Math.min(progress, 100);
        invalidate();
        startHookIfDone();
    }

    public int getProgress() {
        return mProgress;
    }

    public void setDrawHookCallBack(DrawHookCallBack callBack) {
        mCallBack = callBack;
        startHookIfDone();
    }

    private void startHookIfDone() {
        // mHookStep == 0 means the mark has not started. Repeated setProgress(100) calls, or
        // setting the callback later, therefore never restart it, and removeCallbacks keeps at
        // most one tick pending.
        if (mProgress >= 100 && mHookStep == 0 && !mHookDone) {
            removeCallbacks(mHookTick);
            post(mHookTick);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preferred size is 80 dp. resolveSize lets an exact or at-most spec from the parent
        // override it.
        int size = (int) (80 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The ring is inset by two stroke widths so the 8 px stroke, centred on the oval's edge,
        // is not clipped. A 200×160 view gives size 144, left 28 and top 8.
        float size = Math.min(getWidth(), getHeight()) - mPaint.getStrokeWidth() * 2;
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        mOval.set(left, top, left + size, top + size);
        // The arc starts at 12 o'clock (-90 degrees). Progress 25 sweeps 90 degrees, ending at 3
        // o'clock.
        canvas.drawArc(mOval, -90, 360f * mProgress / 100, false, mPaint);
        if (mHookStep > 0) {
            // the check mark: a short stroke down to the bottom point, then a long one up
            float x1 = left + size * 0.28f, y1 = top + size * 0.52f;
            float x2 = left + size * 0.45f, y2 = top + size * 0.68f;
            float x3 = left + size * 0.74f, y3 = top + size * 0.36f;
            int half = HOOK_STEPS / 2;
            // The fraction of the first stroke: step 5 gives 0.5, and step 10 or later gives 1.
            // The second stroke follows the same way, so step 15 draws half of it.
            float first = Math.min(mHookStep, half) / (float) half;
            canvas.drawLine(x1, y1, x1 + (x2 - x1) * first, y1 + (y2 - y1) * first, mPaint);
            if (mHookStep > half) {
                float second = (mHookStep - half) / (float) half;
                canvas.drawLine(x2, y2, x2 + (x3 - x2) * second, y2 + (y3 - y2) * second, mPaint);
            }
        }
    }

    public interface DrawHookCallBack {
        void drawHookComplete();
    }
}

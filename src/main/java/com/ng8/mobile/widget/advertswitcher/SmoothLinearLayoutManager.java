/*
 * LinearLayoutManager whose vertical scrolling can be turned off and whose smoothScrollToPosition
 * moves far more slowly than the default. Speed comes from a fixed milliseconds-per-inch value
 * scaled by screen density.
 */
package com.ng8.mobile.widget.advertswitcher;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * 自定义平滑滑动类
 */
public class SmoothLinearLayoutManager extends LinearLayoutManager {

    /**
     * When false, canScrollVertically reports false, so the RecyclerView refuses vertical scrolls.
     */
    private boolean isScrollEnabled = true;
    /**
     * Example: on a 480 dpi screen this gives 3000 / 480 = 6.25 ms per pixel, so 300 px takes
     * about 1.9 s; a larger value is slower, and LinearSmoothScroller's default is 25.
     */
    private static final float MILLISECONDS_PER_INCH = 3000f;//调整此值可修改速度
    private final Context mContext;

    public SmoothLinearLayoutManager(Context context) {
        super(context);
        this.mContext = context;
    }

    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        return isScrollEnabled && super.canScrollVertically();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {

        LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(mContext) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Direction comes from the layout manager, so the scroller knows whether the
                // target lies before or after the visible items.
                return SmoothLinearLayoutManager.this
                        .computeScrollVectorForPosition(targetPosition);
            }

            //This returns the milliseconds it takes to scroll one pixel.
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }
        };

        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }
}

/*
 * A LinearLayoutManager whose smooth scrolls run at a fixed pace of 500 ms per inch of travel, and
 * whose vertical scrolling can be switched off. The flag only affects canScrollVertically, so it
 * does not block a horizontal layout.
 */
package com.zenvito.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * 平滑滚动{@link android.support.v7.widget.RecyclerView}的{@link android.support.v7.widget.LinearLayoutManager}
 */

public class SmoothLinearLayoutManager extends LinearLayoutManager {

    /**
     * 上下文对象
     */
    private final Context mContext;
    /**
     * 是否支持滚动,默认可以滚动
     */
    private boolean isScrollEnabled = true;
    /**
     * 每英寸滚动所需毫秒数
     */
    private static final float MILLISECONDS_PER_INCH = 500F;

    /**
     * The context is kept so a scroller can be built for each smooth scroll.
     */
    public SmoothLinearLayoutManager(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * 设置是否可以滚动
     *
     * @param flag true,可以滚动,false为不可滚动.
     */
    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    /**
     * With the flag off, RecyclerView treats the list as not vertically scrollable.
     */
    @Override
    public boolean canScrollVertically() {
        //重写该方法，达到使RecyclerView不能被滚动的目的
        return isScrollEnabled && super.canScrollVertically();
    }


    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(mContext) {
            //返回值为对应的位置移动到指定位置的方向判断
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // The direction comes from the layout manager, which knows the orientation and
                // whether the layout is reversed.
                return SmoothLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }

            //控制滚动速度，返回值为每移动1px所需的毫秒数
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // At 480 dpi this is about 1.04 ms per pixel, so one inch (480 px) takes 500 ms.
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }
        };
        //设置要移动到的位置
        scroller.setTargetPosition(position);
        //执行移动操作
        startSmoothScroll(scroller);
    }
}

package com.ng8.mobile.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** A ViewPager whose swiping between pages can be turned off (the pages then change in code only). */
public class CustomerViewPager extends ViewPager {

    private boolean mPagingEnabled = true;

    public CustomerViewPager(Context context) {
        super(context);
    }

    public CustomerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        mPagingEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false while paging is off leaves the swipe unconsumed. setCurrentItem still
        // changes the page.
        return mPagingEnabled && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepting while paging is off lets the pages' own views keep their touches.
        return mPagingEnabled && super.onInterceptTouchEvent(ev);
    }
}

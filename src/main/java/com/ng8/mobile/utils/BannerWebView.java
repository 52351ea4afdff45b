/*
 * A WebView that decides for each touch gesture whether its parent may intercept touches. It
 * blocks interception on press, then, on each move, keeps blocking while horizontal travel from
 * the press point exceeds vertical travel and releases it otherwise, so horizontal swipes stay in
 * the page and vertical ones can reach a scrolling parent.
 */
package com.ng8.mobile.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class BannerWebView extends WebView {
    private float downY;
    private float deltaY;
    private float downX;
    private float deltaX;

    public BannerWebView(Context context) {
        super(context);
    }

    public BannerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 横向滑动时不让父容器拦截触摸事件
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Distances are absolute, so direction is ignored. For example, 30 right and 10
                // down keeps the parent out, while a tie such as 10 and 10 lets it intercept.
                deltaX = Math.abs(event.getX() - downX);
                deltaY = Math.abs(event.getY() - downY);
                if (deltaX > deltaY) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}

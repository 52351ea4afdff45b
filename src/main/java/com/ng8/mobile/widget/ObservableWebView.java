/*
 * Forwards each scroll change, after WebView's own handling, to a single optional callback as the
 * new horizontal and vertical offsets.
 */
package com.ng8.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** A WebView that reports its scroll position, for the article page's fading header. */
public class ObservableWebView extends WebView {

    private OnScrollChangedCallback mCallback;

    public ObservableWebView(Context context) {
        super(context);
    }

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedCallback(OnScrollChangedCallback callback) {
        mCallback = callback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only the new offsets are passed on; the old ones are dropped, and nothing is sent while
        // no callback is set.
        if (mCallback != null) {
            mCallback.onScroll(l, t);
        }
    }

    public interface OnScrollChangedCallback {
        void onScroll(int scrollX, int scrollY);
    }
}

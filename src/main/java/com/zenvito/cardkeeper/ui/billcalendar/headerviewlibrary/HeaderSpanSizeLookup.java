package com.zenvito.cardkeeper.ui.billcalendar.headerviewlibrary;

import android.support.v7.widget.GridLayoutManager;

/**
 * In a grid, lets each header row of a HeaderRecycleAdapter take the whole row.
 */
public class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    public interface SpanSizeCallback {
        boolean isStickyPosition(int position);
    }

    private final SpanSizeCallback mCallback;
    private final int mSpanCount;

    public HeaderSpanSizeLookup(SpanSizeCallback callback, int spanCount) {
        mCallback = callback;
        mSpanCount = spanCount;
    }

    @Override
    public int getSpanSize(int position) {
        // A header row spans all mSpanCount columns and every other row spans one, e.g. a header
        // fills a full row of 7 when spanCount is 7.
        return mCallback.isStickyPosition(position) ? mSpanCount : 1;
    }
}

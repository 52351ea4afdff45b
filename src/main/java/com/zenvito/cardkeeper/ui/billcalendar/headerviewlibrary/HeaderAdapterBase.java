/*
 * Records the RecyclerView this adapter is currently attached to, so subclasses can reach it
 * through getRecyclerView between attach and detach. Subclasses must also implement the span-size
 * and sticky-header callback contracts that the grid lookup and StickHeaderItemDecoration call
 * back into.
 */
package com.zenvito.cardkeeper.ui.billcalendar.headerviewlibrary;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

/**
 * Headered适配器基类
 */
abstract class HeaderAdapterBase<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
        implements HeaderSpanSizeLookup.SpanSizeCallback, StickHeaderItemDecoration.StickyHeaderCallback {

    private RecyclerView recyclerView = null;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Cleared on detach so getRecyclerView returns null instead of a view that no longer shows
        // this adapter.
        this.recyclerView = null;
    }

    @Nullable
    public RecyclerView getRecyclerView() {
        return this.recyclerView;
    }
}

package com.zenvito.cardkeeper.ui.billcalendar.headerviewlibrary;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * A row of a HeaderRecycleAdapter; its child views are looked up by id once and then kept.
 */
public class HeaderRecycleViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();

    public HeaderRecycleViewHolder(View itemView) {
        super(itemView);
    }

    public View getView(int id) {
        View view = mViews.get(id);
        // An id that is not found caches null, which reads as uncached, so the lookup runs again
        // next time.
        if (view == null) {
            view = itemView.findViewById(id);
            mViews.put(id, view);
        }
        return view;
    }
}

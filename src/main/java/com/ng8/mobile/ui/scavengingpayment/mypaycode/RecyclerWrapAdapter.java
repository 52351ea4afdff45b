/*
 * Wraps another RecyclerView adapter and adds header views before its items and footer views after
 * them. Positions form three bands: headers first, then the inner items shifted by the header
 * count, then footers, and each method first works out which band a position falls in. Each header
 * or footer gets its own view type from a static counter, so the type alone selects the stored
 * view, while inner view types pass through unchanged. Changes the inner adapter reports are
 * forwarded shifted by the header count; adding or removing a header or footer refreshes the whole
 * list.
 */
package com.ng8.mobile.ui.scavengingpayment.mypaycode;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

public class RecyclerWrapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "WrapRecyclerAdapter";
    /**
     * The counters are static, so keys are unique across all wrappers; header keys start at
     * 10000000 and footer keys at 20000000. Inner adapters must use other view types, because
     * header and footer types are checked first.
     */
    private static int nextHeaderKey = 10000000;
    private static int nextFooterKey = 20000000;

    /**
     * Keys are view types and values are the views; SparseArray keeps its keys sorted, and since
     * keys only grow, index order is insertion order.
     */
    private SparseArray<View> headerViews;
    private SparseArray<View> footerViews;
    private RecyclerView.Adapter innerAdapter;

    public RecyclerWrapAdapter(RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
        headerViews = new SparseArray<>();
        footerViews = new SparseArray<>();
        // The inner adapter's own notifies reach the list through the wrapper, shifted by the headers.
        innerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + headerViews.size(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + headerViews.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + headerViews.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A move is forwarded as a single item move between the two shifted positions.
                notifyItemMoved(fromPosition + headerViews.size(), toPosition + headerViews.size());
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (isHeaderType(viewType)) {
            // A header's holder wraps the one stored view, so each header is shown by a single
            // holder.
            return createStaticViewHolder(headerViews.get(viewType));
        } else if (isFooterType(viewType)) {
            return createStaticViewHolder(footerViews.get(viewType));
        } else {
            return innerAdapter.onCreateViewHolder(parent, viewType);
        }
    }

    private RecyclerView.ViewHolder createStaticViewHolder(View view) {
        // An anonymous subclass is used because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(view) {

        };
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer views are shown as they were added, with nothing bound to them.
        if (isHeaderPosition(position)) {
            return;
        } else if (isFooterPosition(position)) {
            return;
        }
        // Example: with 2 headers, position 5 binds inner item 3.
        int adjPosition = position - headerViews.size();
        innerAdapter.onBindViewHolder(holder, adjPosition);
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            // In the header band the position is also the index into headerViews, so the n-th
            // header still present sits at row n.
            return headerViews.keyAt(position);
        } else if (isFooterPosition(position)) {
            // Example: 2 headers, 5 inner items and 1 footer give 8 rows, and position 7 maps to
            // footer index 7 - 2 - 5 = 0.
            int adjPosition = position - headerViews.size() - innerAdapter.getItemCount();
            return footerViews.keyAt(adjPosition);
        } else {
            int adjPosition = position - headerViews.size();
            return innerAdapter.getItemViewType(adjPosition);
        }
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + footerViews.size() + innerAdapter.getItemCount();
    }

    private boolean isHeaderType(int itemViewType) {
        return headerViews.indexOfKey(itemViewType) >= 0;
    }

    private boolean isFooterType(int itemViewType) {
        return footerViews.indexOfKey(itemViewType) >= 0;
    }


    private boolean isHeaderPosition(int position) {
        return position < headerViews.size();
    }

    private boolean isFooterPosition(int position) {
        // Uses the inner item count at call time, so the band bounds move as soon as the inner
        // list changes.
        return position >= headerViews.size() + innerAdapter.getItemCount();
    }

    private RecyclerView.Adapter getInnerAdapter() {
        return innerAdapter;
    }

    public void addHeaderView(View view) {
        // A view that is already present is not added twice, but the list is still refreshed.
        if (headerViews.indexOfValue(view) < 0) {
            // Keys are never reused, so a header that is removed and added again gets a new type
            // and goes after the others.
            headerViews.put(nextHeaderKey++, view);
        }
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        if (footerViews.indexOfValue(view) < 0) {
            footerViews.put(nextFooterKey++, view);
        }
        notifyDataSetChanged();
    }

    public void removeHeaderView(View view) {
        // A view that was never added is ignored, with no refresh.
        int index = headerViews.indexOfValue(view);
        if (index < 0) {
            return;
        }
        headerViews.removeAt(index);
        notifyDataSetChanged();
    }

    public void removeFooterView(View view) {
        int index = footerViews.indexOfValue(view);
        if (index < 0) {
            return;
        }
        footerViews.removeAt(index);
        notifyDataSetChanged();
    }

    /**
     * Must be called after the layout manager is set; only a GridLayoutManager is changed, and its
     * span lookup is replaced.
     */
    public void adjustSpanSize(RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    boolean isHeaderOrFooter = isHeaderPosition(position) || isFooterPosition(position);
                    // Headers and footers span the full row, and each inner item takes exactly one
                    // span.
                    return isHeaderOrFooter ? layoutManager.getSpanCount() : 1;
                }
            });
        }
    }
}

package com.ng8.mobile.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.ng8.mobile.ui.scavengingpayment.mypaycode.RecyclerWrapAdapter;

/**
 * A RecyclerView that can hold header and footer views around its adapter's items: the adapter it
 * is given is wrapped in a {@link RecyclerWrapAdapter}.
 */
public class WrapRecyclerView extends RecyclerView {

    private RecyclerWrapAdapter mWrapAdapter;

    public WrapRecyclerView(Context context) {
        super(context);
    }

    public WrapRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // An adapter that is already a RecyclerWrapAdapter is used as it is, so passing the
        // wrapper back in does not wrap it twice.
        mWrapAdapter = adapter instanceof RecyclerWrapAdapter ? (RecyclerWrapAdapter) adapter : new RecyclerWrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
        // Called only after super.setAdapter, so the wrapper is already attached to this view.
        mWrapAdapter.adjustSpanSize(this);
    }

    public void addHeaderView(View view) {
        // Headers and footers added before setAdapter are dropped, since there is no wrapper yet
        // to hold them.
        if (mWrapAdapter != null) {
            mWrapAdapter.addHeaderView(view);
        }
    }

    public void addFooterView(View view) {
        if (mWrapAdapter != null) {
            mWrapAdapter.addFooterView(view);
        }
    }
}

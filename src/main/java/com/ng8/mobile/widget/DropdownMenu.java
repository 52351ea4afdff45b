/*
 * Stacks a title TextView over a ListView that starts hidden, and treats the list's visibility as
 * the only open/closed state. A title tap toggles the list. open first asks the group's
 * MenuManager, if any, to close the other menus. A pick checks the row, copies its String.valueOf
 * text into the title, closes the list and then forwards the click.
 */
package com.ng8.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A filter of the card-activity list: a title showing the picked option; a tap on it opens the list
 * of options below, a pick closes it, shows the option and tells the listener.
 */
public class DropdownMenu extends LinearLayout {

    private final TextView mTitle;
    private final ListView mListView;
    private OnDropdownItemClickListener mListener;
    /**
     * Null unless the menu was passed to MenuManager.group.
     */
    private MenuManager mManager;

    public DropdownMenu(Context context) {
        this(context, null);
    }

    public DropdownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        mTitle.setPadding(padding, padding, padding, padding);
        addView(mTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mListView = new ListView(context);
        mListView.setVisibility(GONE);
        addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mTitle.setOnClickListener(v -> {
            if (isOpen()) {
                close();
            } else {
                open();
            }
        });
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            mListView.setItemChecked(position, true);
            // The title shows the item's toString, or "null" for a null item.
            mTitle.setText(String.valueOf(parent.getItemAtPosition(position)));
            close();
            // The listener is called after the list has closed, with the title already updated.
            if (mListener != null) {
                mListener.onItemClick(parent, view, position, id);
            }
        });
    }

    public void setAdapter(ListAdapter adapter) {
        mListView.setAdapter(adapter);
        // A null or empty adapter leaves the previous title in place.
        if (adapter != null && adapter.getCount() > 0) {
            mTitle.setText(String.valueOf(adapter.getItem(0)));
        }
    }

    public ListView getListView() {
        return mListView;
    }

    public void setOnItemClickListener(OnDropdownItemClickListener listener) {
        mListener = listener;
    }

    public boolean isOpen() {
        return mListView.getVisibility() == View.VISIBLE;
    }

    public void open() {
        if (mManager != null) {
            // Others are closed before this list shows, so at most one menu in a group is open.
            mManager.closeOthers(this);
        }
        mListView.setVisibility(VISIBLE);
    }

    public void close() {
        mListView.setVisibility(GONE);
    }

    /**
     * Package-private; only MenuManager.group sets it.
     */
    void setManager(MenuManager manager) {
        mManager = manager;
    }
}

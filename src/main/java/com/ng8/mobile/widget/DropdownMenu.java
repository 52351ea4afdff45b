package com.ng8.mobile.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A filter title that drops down its list of choices when tapped; choosing one shows it as the
 * title, closes the list and tells the OnDropdownItemClickListener. Menus put in one group with
 * MenuManager close each other.
 */
public class DropdownMenu extends TextView {
    private final ListView mListView;
    private final PopupWindow mPopup;
    private DropdownAdapter mAdapter;
    private OnDropdownItemClickListener mListener;
    DropdownMenu[] group;

    public DropdownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        mListView = new ListView(context);
        mPopup = new PopupWindow(mListView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopup.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        mPopup.setOutsideTouchable(true);
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            mListView.setItemChecked(position, true);
            setText(mAdapter.getTitleString(position));
            mPopup.dismiss();
            if (mListener != null) {
                mListener.onItemClick(parent, view, position, id);
            }
        });
        setOnClickListener(v -> {
            if (mPopup.isShowing()) {
                mPopup.dismiss();
                return;
            }
            if (group != null) {
                for (DropdownMenu other : group) {
                    if (other != this) {
                        other.mPopup.dismiss();
                    }
                }
            }
            mPopup.showAsDropDown(this);
        });
    }

    /** The choices; the first one is the title until another is chosen. */
    public void setAdapter(DropdownAdapter adapter) {
        mAdapter = adapter;
        mListView.setAdapter(adapter);
        if (adapter.getCount() > 0) {
            setText(adapter.getTitleString(0));
        }
    }

    public ListView getListView() {
        return mListView;
    }

    public void setOnItemClickListener(OnDropdownItemClickListener listener) {
        mListener = listener;
    }
}

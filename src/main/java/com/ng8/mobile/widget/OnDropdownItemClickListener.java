package com.ng8.mobile.widget;

import android.view.View;
import android.widget.AdapterView;

/** Told which option of a {@link DropdownMenu} was picked. */
public interface OnDropdownItemClickListener {
    /**
     * Called after the menu has closed and its title shows the pick.
     */
    void onItemClick(AdapterView<?> parent, View view, int position, long id);
}

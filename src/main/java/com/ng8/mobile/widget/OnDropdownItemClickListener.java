package com.ng8.mobile.widget;

import android.widget.AdapterView;
import android.view.View;

/**
 * Told when an item of a DropdownMenu's list is chosen.
 */
public interface OnDropdownItemClickListener {
    void onItemClick(AdapterView<?> parent, View view, int position, long id);
}

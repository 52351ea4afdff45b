/*
 * List adapter that also supplies a title string for each item position.
 */
package com.ng8.mobile.widget;

import android.widget.ListAdapter;

public interface DropdownAdapter extends ListAdapter {

    String getTitleString(int position);
}

package com.ng8.mobile.widget;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The items of a DropdownMenu from an array of texts, each shown with the given one-line layout;
 * an item's text is also the menu's title once it is chosen.
 */
public class ArrayDropdownAdapter extends ArrayAdapter<String> implements DropdownAdapter {

    public ArrayDropdownAdapter(Context context, int resource, String[] items) {
        super(context, resource, items);
    }

    @Override
    public String getTitleString(int position) {
        return getItem(position);
    }
}

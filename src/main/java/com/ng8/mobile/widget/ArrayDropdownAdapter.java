package com.ng8.mobile.widget;

import android.content.Context;
import android.widget.ArrayAdapter;

/** The options of a {@link DropdownMenu}, one text row each from the given item layout. */
public class ArrayDropdownAdapter extends ArrayAdapter<String> {

    public ArrayDropdownAdapter(Context context, int resource, String[] items) {
        // The layout resource must have a TextView as its root, as ArrayAdapter needs when no
        // field id is given.
        super(context, resource, items);
    }
}

/*
 * Contract a switcher uses to count, create, fill and release advert views.
 */
package com.ng8.mobile.widget.advertswitcher;

import android.view.View;

public interface IAdvertAdapter<T> {

    int getCount();

    T getItem(int i);

    View makeView();

    void bindView(View convertView, T t);

    void desroty();
}

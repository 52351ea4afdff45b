/*
 * Connects UICardList's RecyclerView field to its layout, using the window's decor view by
 * default. unbind nulls the field and clears the stored target, so a second call throws
 * IllegalStateException.
 */
package com.ng8.mobile.ui.consume_plan.cardchoose;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class UICardList_ViewBinding implements Unbinder {
    private UICardList target;

    @UiThread
    public UICardList_ViewBinding(UICardList target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UICardList_ViewBinding(UICardList target, View source) {
        this.target = target;

        target.mRvCardList = Utils.findRequiredViewAsType(source, R.id.rv_card_list, "field 'mRvCardList'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        UICardList target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvCardList = null;
    }
}

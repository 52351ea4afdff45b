/*
 * Fills the title and image fields of a HerizontalRecycleViewAdapter.ViewHolder from its row view,
 * and clears them again when unbound.
 */
package com.ng8.mobile.adptr;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class HerizontalRecycleViewAdapter$ViewHolder_ViewBinding<T extends HerizontalRecycleViewAdapter.ViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public HerizontalRecycleViewAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is missing or the view has a
        // different type.
        target.title = Utils.findRequiredViewAsType(source, R.id.tv_gridview_describe, "field 'title'", TextView.class);
        target.image = Utils.findRequiredViewAsType(source, R.id.iv_gridview_pic, "field 'image'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // unbind works once; a second call fails here because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.title = null;
        target.image = null;
        this.target = null;
    }
}

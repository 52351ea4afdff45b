/*
 * Connects a UIRegisterSuccess instance to its layout. The constructor fills mTvView from the
 * header button and routes debounced clicks on tv_go_do_task to target.onClick. unbind clears that
 * field and listener, throwing if called again.
 */
package com.ng8.mobile.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class UIRegisterSuccess_ViewBinding<T extends UIRegisterSuccess> implements Unbinder {
    protected T target;
    private View viewGoDoTask;

    @UiThread
    public UIRegisterSuccess_ViewBinding(final T target, View source) {
        this.target = target;

        target.mTvView = Utils.findRequiredView(source, R.id.tv_header_left_btn, "field 'mTvView'");
        // tv_go_do_task has no target field, so viewGoDoTask is the only reference unbind can use
        // to remove its listener.
        viewGoDoTask = Utils.findRequiredView(source, R.id.tv_go_do_task, "method 'onClick'");
        viewGoDoTask.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target null and throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mTvView = null;

        viewGoDoTask.setOnClickListener(null);
        viewGoDoTask = null;

        this.target = null;
    }
}

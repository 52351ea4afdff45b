/*
 * Connects the two hint buttons of NotificationFragment to its onClick method and detaches them
 * again on unbind. The constructor must get a view tree that contains both ids, since each lookup
 * is required.
 */
package com.ng8.mobile.ui.notification;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class NotificationFragment_ViewBinding<T extends NotificationFragment> implements Unbinder {
    protected T target;
    private View gotoButton;
    private View closeButton;

    @UiThread
    public NotificationFragment_ViewBinding(final T target, View source) {
        this.target = target;
        // findRequiredView throws if the id is absent, so a layout without this button fails at
        // binding time.
        gotoButton = Utils.findRequiredView(source, R.id.tv_gogogo, "method 'onClick'");
        // ButterKnife's debouncing listener drops a second click arriving before the first has
        // been handled.
        gotoButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        closeButton = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
        closeButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws, because target is cleared at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Listeners are removed before the references are dropped so the views stop calling into
        // the fragment.
        gotoButton.setOnClickListener(null);
        gotoButton = null;
        closeButton.setOnClickListener(null);
        closeButton = null;
        this.target = null;
    }
}

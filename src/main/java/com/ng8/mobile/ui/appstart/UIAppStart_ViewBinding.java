/*
 * Fills UIAppStart's three bound view fields from the inflated layout and routes taps on the skip
 * button and on the advert image to target.onClick through debounced listeners. unbind undoes all
 * of it.
 */
package com.ng8.mobile.ui.appstart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class UIAppStart_ViewBinding<T extends UIAppStart> implements Unbinder {
    /**
     * Set to null in unbind, so calling unbind a second time throws IllegalStateException.
     */
    protected T target;

    private View skipButtonView;
    private View advImageView;

    @UiThread
    public UIAppStart_ViewBinding(T target, View source) {
        this.target = target;
        View view;
        // findRequiredView throws if the layout lacks the id. The message text names the field and
        // method that needed it.
        view = Utils.findRequiredView(source, R.id.loadinBtn, "field 'mBtnJump' and method 'onClick'");
        target.mBtnJump = Utils.findRequiredViewAsType(view, R.id.loadinBtn, "field 'mBtnJump'", Button.class);
        this.skipButtonView = view;
        // DebouncingOnClickListener drops a click that comes right after another one, so a double
        // tap can't run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.mFlContainer = Utils.findRequiredView(source, R.id.ckActivityFLy, "field 'mFlContainer'");
        view = Utils.findRequiredView(source, R.id.ckActivityImg, "field 'mIvActImage' and method 'onClick'");
        target.mIvActImage = Utils.findRequiredViewAsType(view, R.id.ckActivityImg, "field 'mIvActImage'", ImageView.class);
        this.advImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mBtnJump = null;
        target.mFlContainer = null;
        target.mIvActImage = null;

        // The listeners are cleared because each anonymous listener holds a reference to target.
        skipButtonView.setOnClickListener(null);
        skipButtonView = null;
        advImageView.setOnClickListener(null);
        advImageView = null;

        this.target = null;
    }
}

/*
 * Connects UIUpdate's view fields to views found under a source view, and routes clicks on the
 * update, install and cancel views to UIUpdate.onClick. The constructor must run before any of
 * those fields are read. unbind reverses it by clearing the fields and removing the three click
 * listeners. The three clickable views are also kept here so unbind can still reach them after the
 * target's fields are cleared.
 */
package com.ng8.mobile.ui.update;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class UIUpdate_ViewBinding<T extends UIUpdate> implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the binding as already released.
     */
    protected T target;

    private View updateButtonView;
    private View installButtonView;
    private View cancelButtonView;

    @UiThread
    public UIUpdate_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has the wrong type; the quoted text
        // names the field in that error.
        target.mTvVersionCode = Utils.findRequiredViewAsType(source, R.id.tv_update_code, "field 'mTvVersionCode'", TextView.class);
        target.mTvUpdateContent = Utils.findRequiredViewAsType(source, R.id.tv_update_context, "field 'mTvUpdateContent'", TextView.class);
        // Clickable views are found untyped first, so the same view can receive both the cast
        // field and the listener.
        View btUpdateImmediatelyView = Utils.findRequiredView(source, R.id.bt_update_immediately, "field 'mBtUpdate' and method 'onClick'");
        target.mBtUpdate = Utils.castView(btUpdateImmediatelyView, R.id.bt_update_immediately, "field 'mBtUpdate'", Button.class);
        updateButtonView = btUpdateImmediatelyView;
        // The debouncing listener drops rapid repeat clicks, so a quick double tap reaches onClick
        // once.
        btUpdateImmediatelyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View finder) {
                target.onClick(finder);
            }
        });
        View btInstallImmediatelyView = Utils.findRequiredView(source, R.id.bt_intall_immediately, "field 'mBtInstall' and method 'onClick'");
        target.mBtInstall = Utils.castView(btInstallImmediatelyView, R.id.bt_intall_immediately, "field 'mBtInstall'", Button.class);
        installButtonView = btInstallImmediatelyView;
        btInstallImmediatelyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View finder) {
                target.onClick(finder);
            }
        });
        View ivCancelView = Utils.findRequiredView(source, R.id.iv_cancel, "field 'mIvCancel' and method 'onClick'");
        target.mIvCancel = Utils.castView(ivCancelView, R.id.iv_cancel, "field 'mIvCancel'", ImageView.class);
        cancelButtonView = ivCancelView;
        ivCancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View finder) {
                target.onClick(finder);
            }
        });
        target.progressbar = Utils.findRequiredViewAsType(source, R.id.pb_update_down_load_progress, "field 'progressbar'", ProgressBar.class);
        target.mTvRate = Utils.findRequiredViewAsType(source, R.id.tv_update_file_size, "field 'mTvRate'", TextView.class);
        target.mTvPercent = Utils.findRequiredViewAsType(source, R.id.tv_update_percentage, "field 'mTvPercent'", TextView.class);
        target.mRlprogress = Utils.findRequiredViewAsType(source, R.id.layout_progress, "field 'mRlprogress'", RelativeLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call fails here instead of reaching the already cleared view fields
        // below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvVersionCode = null;
        target.mTvUpdateContent = null;
        target.mBtUpdate = null;
        target.mBtInstall = null;
        target.mIvCancel = null;
        target.progressbar = null;
        target.mTvRate = null;
        target.mTvPercent = null;
        target.mRlprogress = null;

        // Listeners are removed so the views no longer hold the activity through them.
        updateButtonView.setOnClickListener(null);
        updateButtonView = null;
        installButtonView.setOnClickListener(null);
        installButtonView = null;
        cancelButtonView.setOnClickListener(null);
        cancelButtonView = null;

        this.target = null;
    }
}

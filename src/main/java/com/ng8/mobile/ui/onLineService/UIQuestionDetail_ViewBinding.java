/*
 * Connects the fields and click handling of a UIQuestionDetail to the views inside source, and
 * undoes that in unbind. The constructor looks up the title and content text views, the used and
 * useless text and icon pairs, and a call view. The three clickable views all forward to
 * target.onClick, which must tell them apart by view id. Every lookup is a required one, so a
 * layout that lacks any of these ids fails at bind time.
 */
package com.ng8.mobile.ui.onLineService;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class UIQuestionDetail_ViewBinding<T extends UIQuestionDetail> implements Unbinder {
    protected T target;

    private View usedView;
    private View uselessView;
    /**
     * The views are kept here because unbind must remove their listeners; tv_solution_call has no
     * field on the target at all.
     */
    private View callView;

    @UiThread
    public UIQuestionDetail_ViewBinding(final T target, View source) {
        this.target = target;

        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_question_title, "field 'mTvTitle'", TextView.class);
        target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_question_content, "field 'mTvContent'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_used, "field 'mTvUsed' and method 'onClick'");
        target.mTvUsed = Utils.castView(view, R.id.tv_used, "field 'mTvUsed'", TextView.class);
        usedView = view;
        // The debouncing listener ignores clicks that arrive while an earlier one is still being
        // handled, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_useless, "field 'mTvUseLess' and method 'onClick'");
        target.mTvUseLess = Utils.castView(view, R.id.tv_useless, "field 'mTvUseLess'", TextView.class);
        uselessView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mIvUsed = Utils.findRequiredViewAsType(source, R.id.iv_used, "field 'mIvUsed'", ImageView.class);
        target.mIvUseLess = Utils.findRequiredViewAsType(source, R.id.iv_useless, "field 'mIvUseLess'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_solution_call, "method 'onClick'");
        callView = view;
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
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvTitle = null;
        target.mTvContent = null;
        target.mTvUsed = null;
        target.mTvUseLess = null;
        target.mIvUsed = null;
        target.mIvUseLess = null;

        // Listeners are removed through the stored views because the matching target fields have
        // just been set to null, and the call view never had one.
        usedView.setOnClickListener(null);
        usedView = null;
        uselessView.setOnClickListener(null);
        uselessView = null;
        callView.setOnClickListener(null);
        callView = null;

        this.target = null;
    }
}

/*
 * Assigns the search screen's edit text, result list and empty-state layout from source. Clicks on
 * the cancel view are routed to target.onClick, which finishes the screen for that id. unbind
 * clears the three fields and the listener, and it throws if it is called a second time.
 */
package com.ng8.mobile.ui.onLineService;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvito.widget.ExpandableEditText;
import com.ng8.mobile.R;

/**
 * 功能描述：搜索问题页面
 */
public class UISearchQuestion_ViewBinding<T extends UISearchQuestion> implements Unbinder {
    protected T target;

    /**
     * The cancel view has no target field, so this reference is what lets unbind remove its
     * listener.
     */
    private View cancelSearchView;

    @UiThread
    public UISearchQuestion_ViewBinding(final T target, View source) {
        this.target = target;

        target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search_question, "field 'mEtSearch'", ExpandableEditText.class);
        target.mLvSearchList = Utils.findRequiredViewAsType(source, R.id.lv_search_qustion_list, "field 'mLvSearchList'", ListView.class);
        target.mLlNone = Utils.findRequiredViewAsType(source, R.id.ll_search_question_none, "field 'mLlNone'", LinearLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_cancel_search, "method 'onClick'");
        cancelSearchView = view;
        // Debounced: clicks that arrive while an earlier one is still being handled are ignored.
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
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mEtSearch = null;
        target.mLvSearchList = null;
        target.mLlNone = null;

        // Removing the listener drops the listener's captured reference to target.
        cancelSearchView.setOnClickListener(null);
        cancelSearchView = null;

        this.target = null;
    }
}

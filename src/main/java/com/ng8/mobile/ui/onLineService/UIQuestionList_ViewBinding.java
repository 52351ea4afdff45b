/*
 * Assigns the target's question ListView from source, failing at bind time if the lv_question_list
 * id is absent. unbind sets that field back to null and then drops the target reference.
 */
package com.ng8.mobile.ui.onLineService;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

/**
 * 功能描述：问题列表
 */
public class UIQuestionList_ViewBinding<T extends UIQuestionList> implements Unbinder {
    protected T target;

    @UiThread
    public UIQuestionList_ViewBinding(T target, View source) {
        this.target = target;

        target.mLvQuestionList = Utils.findRequiredViewAsType(source, R.id.lv_question_list, "field 'mLvQuestionList'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against unbinding twice, since the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mLvQuestionList = null;

        this.target = null;
    }
}

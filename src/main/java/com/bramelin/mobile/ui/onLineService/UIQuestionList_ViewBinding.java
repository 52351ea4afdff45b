/*
 * Binds the question list activity's ListView field from the layout and clears it again on unbind,
 * which may be called only once.
 */
package com.bramelin.mobile.ui.onLineService;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

public class UIQuestionList_ViewBinding implements Unbinder {
  private UIQuestionList target;

  @UiThread
  public UIQuestionList_ViewBinding(UIQuestionList target) {
    // Uses the window's decor view as the search root so the list in the activity's content is
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UIQuestionList_ViewBinding(UIQuestionList target, View source) {
    this.target = target;

    // Throws if lv_question_list is missing from the layout or is not a ListView.
    target.mLvQuestionList = Utils.findRequiredViewAsType(source, R.id.lv_question_list, "field 'mLvQuestionList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UIQuestionList target = this.target;
    // Guards against a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLvQuestionList = null;
  }
}

/*
 * Binds UIFeedback's image and tag lists, the two text inputs, the character count, the scroll
 * view, a label and two clickable views. tv_submit is stored as a field and also gets a click
 * listener, while fl_content only gets a listener. Both clicks go to the target's single onClick.
 * Every lookup is required and throws if a view is missing or of the wrong type. unbind clears
 * every field and listener once, and a second call throws.
 */
package com.ng8.mobile.ui.feedback;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class UIFeedback_ViewBinding implements Unbinder {
  private UIFeedback target;

  /**
   * The two fields keep the clicked views so unbind can remove their listeners.
   */
  private View view2131298247;

  private View view2131296859;

  @UiThread
  public UIFeedback_ViewBinding(UIFeedback target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UIFeedback_ViewBinding(final UIFeedback target, View source) {
    this.target = target;

    View view;
    target.mRvImages = Utils.findRequiredViewAsType(source, R.id.rv_image_container, "field 'mRvImages'", RecyclerView.class);
    // One lookup serves both the mTvSubmit field and the click binding, which is why the error
    // text names both.
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'mTvSubmit' and method 'onClick'");
    target.mTvSubmit = view;
    view2131298247 = view;
    // The debouncing listener filters out rapid repeated clicks before calling the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound as a plain View, so no type check is made.
    target.mVLabel2 = Utils.findRequiredView(source, R.id.tv_label2, "field 'mVLabel2'");
    target.mSvRoot = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mSvRoot'", ScrollView.class);
    target.mEtTag = Utils.findRequiredViewAsType(source, R.id.et_tag, "field 'mEtTag'", EditText.class);
    target.mEtContent = Utils.findRequiredViewAsType(source, R.id.et_feed_content, "field 'mEtContent'", EditText.class);
    target.mTvCount = Utils.findRequiredViewAsType(source, R.id.tv_text_count, "field 'mTvCount'", TextView.class);
    target.mRvTag = Utils.findRequiredViewAsType(source, R.id.rv_tag_list, "field 'mRvTag'", RecyclerView.class);
    // fl_content is found only to attach a listener; no field on the target holds it.
    view = Utils.findRequiredView(source, R.id.fl_content, "method 'onClick'");
    view2131296859 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UIFeedback target = this.target;
    // Guards against a second unbind, which would find target already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvImages = null;
    target.mTvSubmit = null;
    target.mVLabel2 = null;
    target.mSvRoot = null;
    target.mEtTag = null;
    target.mEtContent = null;
    target.mTvCount = null;
    target.mRvTag = null;

    // Removing the listeners stops the views from calling into the activity after unbind.
    view2131298247.setOnClickListener(null);
    view2131298247 = null;
    view2131296859.setOnClickListener(null);
    view2131296859 = null;
  }
}

/*
 * Binds UIFeedbackTakePhoto's title text and three buttons for choosing a picture, taking a
 * picture and cancelling. All three clicks go to the target's single onClick, which must tell them
 * apart by view id. Every lookup is required and throws if the view is missing. unbind clears the
 * title field and all three listeners, and throws if called again.
 */
package com.ng8.mobile.ui.feedback;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class UIFeedbackTakePhoto_ViewBinding implements Unbinder {
  private UIFeedbackTakePhoto target;

  /**
   * Each of the three fields keeps one clicked view so unbind can remove its listener.
   */
  private View view2131296432;

  private View view2131297767;

  private View view2131296386;

  @UiThread
  public UIFeedbackTakePhoto_ViewBinding(UIFeedbackTakePhoto target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UIFeedbackTakePhoto_ViewBinding(final UIFeedbackTakePhoto target, View source) {
    this.target = target;

    View view;
    target.mTvContentTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTvContentTitle'", TextView.class);
    // The string names the binding target and only appears in the error raised when the view is
    // missing.
    view = Utils.findRequiredView(source, R.id.choice_picture_btn, "method 'onClick'");
    view2131296432 = view;
    // The debouncing listener filters out rapid repeated clicks before calling the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.take_picture_btn, "method 'onClick'");
    view2131297767 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_btn, "method 'onClick'");
    view2131296386 = view;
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
    UIFeedbackTakePhoto target = this.target;
    // Guards against a second unbind, which would find target already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvContentTitle = null;

    // Listeners are removed as well, so the views no longer call into the activity.
    view2131296432.setOnClickListener(null);
    view2131296432 = null;
    view2131297767.setOnClickListener(null);
    view2131297767 = null;
    view2131296386.setOnClickListener(null);
    view2131296386 = null;
  }
}

/*
 * Connects the question detail screen's views and clicks to its fields. The constructor finds each
 * required view under the source view and stores it in the target's field. For the three clickable
 * views it also sets a listener that forwards to the target's onClick. unbind reverses this and
 * may run only once: it clears the target fields and detaches the listeners through the view
 * references kept here.
 */
package com.bramelin.mobile.ui.onLineService;

import com.ng8.mobile.ui.onLineService.UIQuestionDetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

public class UIQuestionDetail_ViewBinding implements Unbinder {
  private UIQuestionDetail target;

  /**
   * These references exist so unbind can remove the click listeners, since tv_solution_call has no
   * field on the target to reach it through.
   */
  private View tvUsedView;
  private View tvUselessView;
  private View tvSolutionCallView;

  @UiThread
  public UIQuestionDetail_ViewBinding(UIQuestionDetail target) {
    // The window's decor view is the search root, so any view in the activity's layout can be
    // found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UIQuestionDetail_ViewBinding(final UIQuestionDetail target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_question_title, "field 'mTvTitle'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_question_content, "field 'mTvContent'", TextView.class);
    // The description string only appears in the error raised when the id is missing from the
    // layout; findRequiredView throws instead of returning null.
    view = Utils.findRequiredView(source, R.id.tv_used, "field 'mTvUsed' and method 'onClick'");
    target.mTvUsed = Utils.castView(view, R.id.tv_used, "field 'mTvUsed'", TextView.class);
    tvUsedView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap reaches
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_useless, "field 'mTvUseLess' and method 'onClick'");
    target.mTvUseLess = Utils.castView(view, R.id.tv_useless, "field 'mTvUseLess'", TextView.class);
    tvUselessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIvUsed = Utils.findRequiredViewAsType(source, R.id.iv_used, "field 'mIvUsed'", ImageView.class);
    target.mIvUseLess = Utils.findRequiredViewAsType(source, R.id.iv_useless, "field 'mIvUseLess'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_solution_call, "method 'onClick'");
    tvSolutionCallView = view;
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
    UIQuestionDetail target = this.target;
    // A second unbind fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvContent = null;
    target.mTvUsed = null;
    target.mTvUseLess = null;
    target.mIvUsed = null;
    target.mIvUseLess = null;

    // Removing the listeners stops these views from holding the anonymous listeners, which capture
    // the target activity.
    tvUsedView.setOnClickListener(null);
    tvUsedView = null;
    tvUselessView.setOnClickListener(null);
    tvUselessView = null;
    tvSolutionCallView.setOnClickListener(null);
    tvSolutionCallView = null;
  }
}

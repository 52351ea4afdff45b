/*
 * ButterKnife binding for UIImproveInformation. The constructor looks up each view the activity
 * annotates, assigns it to the activity's fields, and routes clicks on tv_next, rl_front, rl_back
 * and tv_header_left_btn to its onClick. unbind reverses all of this. The clickable views are kept
 * in fields so unbind can detach their listeners, and a binding can be unbound only once.
 */
package com.bramelin.mobile.ui.information;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

public class UIImproveInformation_ViewBinding implements Unbinder {
  private UIImproveInformation target;

  private View view2131298088;

  private View view2131297507;

  private View view2131298046;

  private View view2131297561;

  @UiThread
  public UIImproveInformation_ViewBinding(UIImproveInformation target) {
    // Searches the whole window's decor view, so the activity's layout must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UIImproveInformation_ViewBinding(final UIImproveInformation target, View source) {
    this.target = target;

    View view;
    // findRequired* throws if the id is absent or, for the AsType form, the view has another
    // class. The string names the field in that error message.
    target.mTvTip2 = Utils.findRequiredViewAsType(source, R.id.tv_tip2, "field 'mTvTip2'", TextView.class);
    target.mTvTip1 = Utils.findRequiredViewAsType(source, R.id.tv_tip1, "field 'mTvTip1'", TextView.class);
    target.mIvFront = Utils.findRequiredViewAsType(source, R.id.iv_front, "field 'mIvFront'", ImageView.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'mTvTitle'", TextView.class);
    target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'mTvSubmit' and method 'onClick'");
    target.mTvSubmit = view;
    view2131298088 = view;
    // DebouncingOnClickListener ignores clicks that follow within the same frame, so a fast double
    // tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLlError = Utils.findRequiredView(source, R.id.ll_error_notice, "field 'mLlError'");
    view = Utils.findRequiredView(source, R.id.rl_front, "method 'onClick'");
    view2131297561 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'onClick'");
    view2131297507 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_header_left_btn, "method 'onClick'");
    view2131298046 = view;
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
    UIImproveInformation target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTip2 = null;
    target.mTvTip1 = null;
    target.mIvFront = null;
    target.mIvBack = null;
    target.mTvTitle = null;
    target.mTvTips = null;
    target.mTvSubmit = null;
    target.mLlError = null;

    // Removing the listeners drops the references from these views back to the activity.
    view2131298088.setOnClickListener(null);
    view2131298088 = null;
    view2131297561.setOnClickListener(null);
    view2131297561 = null;
    view2131297507.setOnClickListener(null);
    view2131297507 = null;
    view2131298046.setOnClickListener(null);
    view2131298046 = null;
  }
}

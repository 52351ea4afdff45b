/*
 * Binds the activity's annotated view fields and click handler to views found by ID in the given
 * root, and undoes this in unbind. The constructor assigns each required view, failing if a view
 * is absent or of the wrong type, then wires the password area and the header button to the
 * target's onClick through a debouncing listener. The two clicked views are kept in fields only so
 * unbind can detach their listeners. Once unbind has run, the target holds none of these view
 * references.
 */
package com.ng8.mobile.ui.scavengingpayment.uimodifypwd;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class UIModifyPwdThird_ViewBinding<T extends UIModifyPwdThird> implements Unbinder {
  /**
   * Cleared by unbind; null marks the binding as already released.
   */
  protected T target;

  /**
   * Password area view, held so its click listener can be removed in unbind.
   */
  private View view2131297568;

  /**
   * Header back button, held for the same reason.
   */
  private View view2131298718;

  @UiThread
  public UIModifyPwdThird_ViewBinding(final T target, View source) {
    this.target = target;

    target.mWrongHint = Utils.findRequiredViewAsType(source, R.id.ll_password_not_same, "field 'mWrongHint'", LinearLayout.class);
    target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", TextView.class);
    target.mTvHintDetail = Utils.findRequiredViewAsType(source, R.id.tv_hint_detail, "field 'mTvHintDetail'", TextView.class);
    target.mPass1 = Utils.findRequiredViewAsType(source, R.id.tv_pass1, "field 'mPass1'", TextView.class);
    target.mPass2 = Utils.findRequiredViewAsType(source, R.id.tv_pass2, "field 'mPass2'", TextView.class);
    target.mPass3 = Utils.findRequiredViewAsType(source, R.id.tv_pass3, "field 'mPass3'", TextView.class);
    target.mPass4 = Utils.findRequiredViewAsType(source, R.id.tv_pass4, "field 'mPass4'", TextView.class);
    target.mPass5 = Utils.findRequiredViewAsType(source, R.id.tv_pass5, "field 'mPass5'", TextView.class);
    target.mPass6 = Utils.findRequiredViewAsType(source, R.id.tv_pass6, "field 'mPass6'", TextView.class);
    target.mImage1 = Utils.findRequiredViewAsType(source, R.id.img_pass1, "field 'mImage1'", ImageView.class);
    target.mImage2 = Utils.findRequiredViewAsType(source, R.id.img_pass2, "field 'mImage2'", ImageView.class);
    target.mImage3 = Utils.findRequiredViewAsType(source, R.id.img_pass3, "field 'mImage3'", ImageView.class);
    target.mImage4 = Utils.findRequiredViewAsType(source, R.id.img_pass4, "field 'mImage4'", ImageView.class);
    target.mImage5 = Utils.findRequiredViewAsType(source, R.id.img_pass5, "field 'mImage5'", ImageView.class);
    target.mImage6 = Utils.findRequiredViewAsType(source, R.id.img_pass6, "field 'mImage6'", ImageView.class);
    View view;
    // Both views route to the same onClick, which tells them apart by view ID.
    view = Utils.findRequiredView(source, R.id.ll_password_area, "method 'onClick'");
    view2131297568 = view;
    // DebouncingOnClickListener ignores a click that follows another too closely, so a quick
    // double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_header_left_btn, "method 'onClick'");
    view2131298718 = view;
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
    // A second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWrongHint = null;
    target.mTvHint = null;
    target.mTvHintDetail = null;
    target.mPass1 = null;
    target.mPass2 = null;
    target.mPass3 = null;
    target.mPass4 = null;
    target.mPass5 = null;
    target.mPass6 = null;
    target.mImage1 = null;
    target.mImage2 = null;
    target.mImage3 = null;
    target.mImage4 = null;
    target.mImage5 = null;
    target.mImage6 = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the released activity.
    view2131297568.setOnClickListener(null);
    view2131297568 = null;
    view2131298718.setOnClickListener(null);
    view2131298718 = null;

    this.target = null;
  }
}

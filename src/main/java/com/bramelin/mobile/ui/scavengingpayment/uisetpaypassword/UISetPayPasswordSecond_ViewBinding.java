/*
 * Wires the views of a UISetPayPasswordSecond screen into its fields and hooks up its click areas,
 * then undoes all of that in unbind. The constructor looks up six text slots, six image slots, a
 * hint row and a hint text by id. It attaches debounced listeners to two views, and both forward
 * to target.onClick. unbind may run only once and clears everything the constructor set.
 */
package com.bramelin.mobile.ui.scavengingpayment.uisetpaypassword;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

public class UISetPayPasswordSecond_ViewBinding implements Unbinder {
  /**
   * Held only until unbind. Null afterwards marks the binding as cleared, which unbind checks.
   */
  private UISetPayPasswordSecond target;

  /**
   * Kept so unbind can detach the listener set on the password-area view.
   */
  private View view2131297225;

  /**
   * Kept so unbind can detach the listener set on the header's left button.
   */
  private View view2131298046;

  @UiThread
  public UISetPayPasswordSecond_ViewBinding(UISetPayPasswordSecond target) {
    // Binds against the window's decor view, so the layout must already be set on the activity or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UISetPayPasswordSecond_ViewBinding(final UISetPayPasswordSecond target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception that names the field string when the id is
    // absent or the view has another type, so the layout and these fields must stay in step.
    target.mWrongHint = Utils.findRequiredViewAsType(source, R.id.ll_password_not_same, "field 'mWrongHint'", LinearLayout.class);
    target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", TextView.class);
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
    view = Utils.findRequiredView(source, R.id.ll_password_area, "method 'onClick'");
    view2131297225 = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has
    // finished, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Reuses the local view variable. Both click targets forward to the same target.onClick, which
    // receives the clicked view to tell them apart.
    view = Utils.findRequiredView(source, R.id.tv_header_left_btn, "method 'onClick'");
    view2131298046 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UISetPayPasswordSecond target = this.target;
    // A second unbind fails here instead of running again on cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWrongHint = null;
    target.mTvHint = null;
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

    // Removing the listeners drops the anonymous classes that capture target, so the views no
    // longer keep the screen reachable.
    view2131297225.setOnClickListener(null);
    view2131297225 = null;
    view2131298046.setOnClickListener(null);
    view2131298046 = null;
  }
}

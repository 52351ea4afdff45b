/*
 * Connects UIModifyPwdFirst to its layout: the constructor finds each view in the source view,
 * stores it in the matching activity field and sends taps on the password area to the activity's
 * onClick. unbind reverses this by nulling those fields and removing the click listener, and it
 * may run only once per binding.
 */
package com.bramelin.mobile.ui.scavengingpayment.uimodifypwd;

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

public class UIModifyPwdFirst_ViewBinding implements Unbinder {
  private UIModifyPwdFirst target;

  private View llPasswordAreaView;

  @UiThread
  public UIModifyPwdFirst_ViewBinding(UIModifyPwdFirst target) {
    // Without an explicit root the window's decor view is searched, so the activity's content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UIModifyPwdFirst_ViewBinding(final UIModifyPwdFirst target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another type.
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
    llPasswordAreaView = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before calling the activity's
    // onClick.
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
    UIModifyPwdFirst target = this.target;
    // A second unbind throws, because the first call already cleared target.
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

    // Removing the listener leaves the password area view with no reference to the activity.
    llPasswordAreaView.setOnClickListener(null);
    llPasswordAreaView = null;
  }
}

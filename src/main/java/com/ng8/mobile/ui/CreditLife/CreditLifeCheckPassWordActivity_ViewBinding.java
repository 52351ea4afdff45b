/*
 * Looks up the views of a CreditLifeCheckPassWordActivity layout and stores them in the activity's
 * fields. These are six numbered text views, six numbered image views, the password area, a
 * CheckKeyboardView, a hint text and a cancel text. Only the cancel view gets a click listener,
 * which forwards to the activity's onClick(View). unbind undoes the constructor once: it nulls all
 * sixteen fields, detaches the listener and clears the target.
 */
package com.ng8.mobile.ui.CreditLife;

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
import com.ng8.mobile.model.CheckKeyboardView;

public class CreditLifeCheckPassWordActivity_ViewBinding<T extends CreditLifeCheckPassWordActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the cancel view only for unbind, which must still reach its listener after the
   * activity's tvCancel field has been set to null.
   */
  private View viewCancel;

  @UiThread
  public CreditLifeCheckPassWordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The lookups run in this fixed order, and the first missing or mistyped id throws, so the
    // fields after it stay unset.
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
    target.llPasswordArea = Utils.findRequiredViewAsType(source, R.id.ll_password_area, "field 'llPasswordArea'", LinearLayout.class);
    target.gridKeyboardView = Utils.findRequiredViewAsType(source, R.id.gridKeyboardView, "field 'gridKeyboardView'", CheckKeyboardView.class);
    target.mSetPwdHint = Utils.findRequiredViewAsType(source, R.id.mSetPwdHint, "field 'mSetPwdHint'", TextView.class);
    // The description names both the field and the method, so a failed lookup reports which
    // binding needed this view.
    view = Utils.findRequiredView(source, R.id.tv_cancle, "field 'tvCancel' and method 'onClick'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancle, "field 'tvCancel'", TextView.class);
    viewCancel = view;
    // Repeated taps on cancel inside one debounce window reach onClick only once.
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
    T target = this.target;
    // Guards against a double unbind, because after the first call target is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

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
    target.llPasswordArea = null;
    target.gridKeyboardView = null;
    target.mSetPwdHint = null;
    target.tvCancel = null;

    // Clearing the listener releases its reference to the target activity.
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    this.target = null;
  }
}

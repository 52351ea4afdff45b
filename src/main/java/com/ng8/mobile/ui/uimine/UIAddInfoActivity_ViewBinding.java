/*
 * Looks up five views under the given root by id, stores them in the activity's fields, and sends
 * clicks on three other views to the activity's single onClick. The constructor does all lookups
 * and wiring at once, and unbind reverses each step. The three clickable views are kept in private
 * fields only so that unbind can detach their listeners. The binding is one-shot: after unbind
 * clears the target, a second unbind call throws.
 */
package com.ng8.mobile.ui.uimine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class UIAddInfoActivity_ViewBinding<T extends UIAddInfoActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove the click listener set on it.
   */
  private View viewSave;

  private View viewHeaderLeft;

  private View viewOccupation;

  @UiThread
  public UIAddInfoActivity_ViewBinding(final T addInfoActivity, View view) {
    this.target = addInfoActivity;
    addInfoActivity.mTvOccupation = Utils.findRequiredViewAsType(view, R.id.tv_add_info_occupation, "field 'mTvOccupation'", TextView.class);
    addInfoActivity.mEtDataEnd = Utils.findRequiredViewAsType(view, R.id.et_certificates_data_end, "field 'mEtDataEnd'", EditText.class);
    addInfoActivity.mEtWorkUnit = Utils.findRequiredViewAsType(view, R.id.et_add_info_work_unit, "field 'mEtWorkUnit'", EditText.class);
    addInfoActivity.mEtDataBegin = Utils.findRequiredViewAsType(view, R.id.et_certificates_data_begin, "field 'mEtDataBegin'", EditText.class);
    addInfoActivity.mCertificatesAddress = Utils.findRequiredViewAsType(view, R.id.et_certificates_address, "field 'mCertificatesAddress'", EditText.class);
    // The description string is what ButterKnife puts in the error it raises when the id is not
    // found under the root.
    View view2 = Utils.findRequiredView(view, R.id.tv_add_info_save, "method 'onClick'");
    viewSave = view2;
    // ButterKnife's debouncing listener drops a click that arrives before its shared enabled flag
    // is reset, so a fast double tap reaches onClick once.
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        addInfoActivity.onClick(v);
      }
    });
    View view3 = Utils.findRequiredView(view, R.id.tv_header_left_btn, "method 'onClick'");
    viewHeaderLeft = view3;
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        addInfoActivity.onClick(v);
      }
    });
    View view4 = Utils.findRequiredView(view, R.id.rl_occupation_info, "method 'onClick'");
    viewOccupation = view4;
    view4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        addInfoActivity.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T addInfoActivity = this.target;
    // A null target means unbind already ran, so calling it twice fails loudly.
    if (addInfoActivity == null) {throw new IllegalStateException("Bindings already cleared.");}
    addInfoActivity.mTvOccupation = null;
    addInfoActivity.mEtDataEnd = null;
    addInfoActivity.mEtWorkUnit = null;
    addInfoActivity.mEtDataBegin = null;
    addInfoActivity.mCertificatesAddress = null;

    // Detaching the listeners drops the anonymous classes that capture the activity, so the views
    // no longer reach it after unbind.
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewHeaderLeft.setOnClickListener(null);
    viewHeaderLeft = null;
    viewOccupation.setOnClickListener(null);
    viewOccupation = null;

    // Cleared last, so the check at the top of unbind catches a repeated call.
    this.target = null;
  }
}

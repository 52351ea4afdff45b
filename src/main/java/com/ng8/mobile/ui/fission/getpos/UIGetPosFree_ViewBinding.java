/*
 * Binds the activity's annotated views and click handlers to the inflated layout, and clears them
 * again on unbind. The address text and the submit button each get a debouncing listener that
 * forwards to the activity's onClick. The other fields are only looked up. Each lookup is
 * required, so a view missing from the layout fails the binding.
 */
package com.ng8.mobile.ui.fission.getpos;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class UIGetPosFree_ViewBinding<T extends UIGetPosFree> implements Unbinder {
  protected T target;

  private View addressView;

  private View btnGetView;

  @UiThread
  public UIGetPosFree_ViewBinding(final T target, View source) {
    this.target = target;

    target.mTvID = Utils.findRequiredViewAsType(source, R.id.tv_id_no, "field 'mTvID'", TextView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    View view;
    // The address view is both a field and a click source, so it is looked up once and then cast,
    // with its reference kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_address, "field 'mTvArea' and method 'onClick'");
    target.mTvArea = Utils.castView(view, R.id.tv_address, "field 'mTvArea'", TextView.class);
    addressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    target.mTvAreaDetail = Utils.findRequiredViewAsType(source, R.id.tv_address_detail, "field 'mTvAreaDetail'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_get, "field 'mBtnGet' and method 'onClick'");
    target.mBtnGet = view;
    btnGetView = view;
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
    // A second unbind throws, since target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvID = null;
    target.mTvName = null;
    target.mTvArea = null;
    target.mEtPhone = null;
    target.mTvAreaDetail = null;
    target.mBtnGet = null;

    // Listeners are removed so the views no longer call into the activity.
    addressView.setOnClickListener(null);
    addressView = null;
    btnGetView.setOnClickListener(null);
    btnGetView = null;

    this.target = null;
  }
}

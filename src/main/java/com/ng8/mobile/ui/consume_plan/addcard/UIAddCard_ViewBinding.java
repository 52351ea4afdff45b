/*
 * Binds UIAddCard's views and click handlers to the inflated layout, and clears them again on
 * unbind. The card number field, hint layout and grey image are looked up by id and cast to their
 * types. The complete button is stored both as a field and as a click source. The header back
 * button is only a click source. Both click sources forward to the activity's onClick through
 * debouncing listeners.
 */
package com.ng8.mobile.ui.consume_plan.addcard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public class UIAddCard_ViewBinding<T extends UIAddCard> implements Unbinder {
  protected T target;

  private View completeButtonView;

  private View headerLeftView;

  @UiThread
  public UIAddCard_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails at bind time if the id is absent from the layout or is of
    // another type, so the layout and these fields must stay in step.
    target.mEtCardNo = Utils.findRequiredViewAsType(source, R.id.et_card_no, "field 'mEtCardNo'", EditText.class);
    target.mMoteHint = Utils.findRequiredViewAsType(source, R.id.rl_more_hint, "field 'mMoteHint'", RelativeLayout.class);
    target.mIvGray = Utils.findRequiredViewAsType(source, R.id.iv_gray, "field 'mIvGray'", ImageView.class);
    // The button is looked up once and used twice: cast into the field, and kept in
    // completeButtonView so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.btn_complete, "field 'mBtnComplete' and method 'onClick'");
    target.mBtnComplete = Utils.castView(view, R.id.btn_complete, "field 'mBtnComplete'", Button.class);
    completeButtonView = view;
    // DebouncingOnClickListener drops rapid repeat taps, which keeps a double tap from sending two
    // add-card requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Only a listener is attached for the back button; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.tv_header_left_btn, "method 'onClick'");
    headerLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  /**
   * Clears every field and listener so the activity and its views can be released; after this,
   * target is null, so a second call throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEtCardNo = null;
    target.mMoteHint = null;
    target.mIvGray = null;
    target.mBtnComplete = null;

    completeButtonView.setOnClickListener(null);
    completeButtonView = null;
    headerLeftView.setOnClickListener(null);
    headerLeftView = null;

    this.target = null;
  }
}

/*
 * Connects UIFNewsGuide's view fields and click handling to the views under a given root, and
 * undoes that connection. The constructor looks up each required id in source, casts it to the
 * field's type and assigns the target's package-private field. For the four clickable ids it also
 * keeps the view and sets a DebouncingOnClickListener that forwards to target.onClick. unbind
 * nulls every field, removes those four listeners and drops the target, so a second call throws
 * IllegalStateException.
 */
package com.ng8.mobile.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

public final class UIFNewsGuide_ViewBinding implements Unbinder {
  /**
   * Held until unbind. A null value means the bindings are already cleared.
   */
  private UIFNewsGuide target;

  /**
   * The four clickable views are kept only so that unbind can remove their listeners.
   */
  private View viewStepOne;

  private View viewStepTwo;

  private View viewStepThree;

  private View viewGoSwip;

  @UiThread
  public UIFNewsGuide_ViewBinding(final UIFNewsGuide target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source, and the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.tv_step_one, "field 'mTvStepOne' and method 'onClick'");
    target.mTvStepOne = Utils.castView(view, R.id.tv_step_one, "field 'mTvStepOne'", TextView.class);
    viewStepOne = view;
    // The debouncing listener ignores repeat clicks in quick succession, then calls the fragment's
    // single onClick, which dispatches by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views without click handling use findRequiredViewAsType, which does the lookup and the cast
    // in one call.
    target.mIvCompleteStep1 = Utils.findRequiredViewAsType(source, R.id.iv_complete_step1, "field 'mIvCompleteStep1'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_step_two, "field 'mTvStepTwo' and method 'onClick'");
    target.mTvStepTwo = Utils.castView(view, R.id.tv_step_two, "field 'mTvStepTwo'", TextView.class);
    viewStepTwo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mIvCompleteStep2 = Utils.findRequiredViewAsType(source, R.id.iv_complete_step2, "field 'mIvCompleteStep2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_step_three, "field 'mTvStepThree' and method 'onClick'");
    target.mTvStepThree = Utils.castView(view, R.id.tv_step_three, "field 'mTvStepThree'", TextView.class);
    viewStepThree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_go_swip, "field 'mTvGoSwip' and method 'onClick'");
    target.mTvGoSwip = Utils.castView(view, R.id.tv_go_swip, "field 'mTvGoSwip'", TextView.class);
    viewGoSwip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These are plain lookups with no listener, so they need no cleanup beyond nulling the field.
    target.mAddCard = Utils.findRequiredViewAsType(source, R.id.tv_step_add_card, "field 'mAddCard'", TextView.class);
    target.mBindPos = Utils.findRequiredViewAsType(source, R.id.tv_step_bind_pos, "field 'mBindPos'", TextView.class);
    target.mBindCode = Utils.findRequiredViewAsType(source, R.id.tv_bind_code, "field 'mBindCode'", TextView.class);
    target.mRaiseAmount = Utils.findRequiredViewAsType(source, R.id.tv_step_raise_amount, "field 'mRaiseAmount'", TextView.class);
    target.mRlOnGoing = Utils.findRequiredViewAsType(source, R.id.rl_ongoing, "field 'mRlOnGoing'", RelativeLayout.class);
    target.mLlFinsh = Utils.findRequiredViewAsType(source, R.id.ll_finish, "field 'mLlFinsh'", LinearLayout.class);
    target.ll_step1 = Utils.findRequiredViewAsType(source, R.id.ll_step1, "field 'll_step1'", LinearLayout.class);
    target.ll_step2 = Utils.findRequiredViewAsType(source, R.id.ll_step2, "field 'll_step2'", LinearLayout.class);
    target.ll_step22 = Utils.findRequiredViewAsType(source, R.id.ll_step22, "field 'll_step22'", LinearLayout.class);
    target.ll_step3 = Utils.findRequiredViewAsType(source, R.id.ll_step3, "field 'll_step3'", LinearLayout.class);
    target.rl_binCode = Utils.findRequiredViewAsType(source, R.id.rl_bind_code, "field 'rl_binCode'", RelativeLayout.class);
    target.rl_binPos = Utils.findRequiredViewAsType(source, R.id.rl_bind_pos, "field 'rl_binPos'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    UIFNewsGuide target = this.target;
    // Guards against a second unbind, after which the view fields below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvStepOne = null;
    target.mIvCompleteStep1 = null;
    target.mTvStepTwo = null;
    target.mIvCompleteStep2 = null;
    target.mTvStepThree = null;
    target.mTvGoSwip = null;
    target.mAddCard = null;
    target.mBindPos = null;
    target.mBindCode = null;
    target.mRaiseAmount = null;
    target.mRlOnGoing = null;
    target.mLlFinsh = null;
    target.ll_step1 = null;
    target.ll_step2 = null;
    target.ll_step22 = null;
    target.ll_step3 = null;
    target.rl_binCode = null;
    target.rl_binPos = null;

    // Removing the listeners means these views no longer hold a listener that reaches the
    // fragment.
    viewStepOne.setOnClickListener(null);
    viewStepOne = null;
    viewStepTwo.setOnClickListener(null);
    viewStepTwo = null;
    viewStepThree.setOnClickListener(null);
    viewStepThree = null;
    viewGoSwip.setOnClickListener(null);
    viewGoSwip = null;
    this.target = null;
  }
}

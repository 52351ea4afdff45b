/*
 * Binds UIFNewsGuide's fields to the views of an inflated layout and routes clicks on four of
 * those views back to the fragment. The constructor looks up every view by id, casts it to the
 * field's type and assigns it to the target. For the four clickable views it also keeps the view
 * in a field of its own and attaches a debouncing listener that calls target.onClick. unbind
 * reverses this once, by nulling the target's fields and then detaching those listeners.
 */
package com.bramelin.mobile.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

public class UIFNewsGuide_ViewBinding implements Unbinder {
  /**
   * A non-null target means the bindings are live. unbind sets it to null, and a later call uses
   * that to detect a second unbind.
   */
  private UIFNewsGuide target;

  /**
   * The clickable views are held here as well as in the target, so unbind can still reach them
   * after it has nulled the target's fields.
   */
  private View view2131298238;

  private View view2131298241;

  private View view2131298240;

  private View view2131298036;

  @UiThread
  public UIFNewsGuide_ViewBinding(final UIFNewsGuide target, View source) {
    this.target = target;

    View view;
    // A required view that is missing throws IllegalStateException, and the quoted description is
    // used to name the field and method in the message.
    view = Utils.findRequiredView(source, R.id.tv_step_one, "field 'mTvStepOne' and method 'onClick'");
    target.mTvStepOne = Utils.castView(view, R.id.tv_step_one, "field 'mTvStepOne'", TextView.class);
    view2131298238 = view;
    // DebouncingOnClickListener ignores a click on any debounced view until the re-enable it posts
    // after the previous click has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without click handling are looked up and cast in one call.
    target.mIvCompleteStep1 = Utils.findRequiredViewAsType(source, R.id.iv_complete_step1, "field 'mIvCompleteStep1'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_step_two, "field 'mTvStepTwo' and method 'onClick'");
    target.mTvStepTwo = Utils.castView(view, R.id.tv_step_two, "field 'mTvStepTwo'", TextView.class);
    view2131298241 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIvCompleteStep2 = Utils.findRequiredViewAsType(source, R.id.iv_complete_step2, "field 'mIvCompleteStep2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_step_three, "field 'mTvStepThree' and method 'onClick'");
    target.mTvStepThree = Utils.castView(view, R.id.tv_step_three, "field 'mTvStepThree'", TextView.class);
    view2131298240 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIvScheduleOne = Utils.findRequiredViewAsType(source, R.id.iv_schedule_one, "field 'mIvScheduleOne'", ImageView.class);
    target.mIvScheduleTwo = Utils.findRequiredViewAsType(source, R.id.iv_schedule_two, "field 'mIvScheduleTwo'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_go_swip, "field 'mTvGoSwip' and method 'onClick'");
    target.mTvGoSwip = Utils.castView(view, R.id.tv_go_swip, "field 'mTvGoSwip'", TextView.class);
    view2131298036 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mAddCard = Utils.findRequiredViewAsType(source, R.id.tv_step_add_card, "field 'mAddCard'", TextView.class);
    target.mBindPos = Utils.findRequiredViewAsType(source, R.id.tv_step_bind_pos, "field 'mBindPos'", TextView.class);
    target.mRaiseAmount = Utils.findRequiredViewAsType(source, R.id.tv_step_raise_amount, "field 'mRaiseAmount'", TextView.class);
    target.mRlOnGoing = Utils.findRequiredViewAsType(source, R.id.rl_ongoing, "field 'mRlOnGoing'", RelativeLayout.class);
    target.mLlFinsh = Utils.findRequiredViewAsType(source, R.id.ll_finish, "field 'mLlFinsh'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UIFNewsGuide target = this.target;
    // A second unbind throws instead of failing on the nulled fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvStepOne = null;
    target.mIvCompleteStep1 = null;
    target.mTvStepTwo = null;
    target.mIvCompleteStep2 = null;
    target.mTvStepThree = null;
    target.mIvScheduleOne = null;
    target.mIvScheduleTwo = null;
    target.mTvGoSwip = null;
    target.mAddCard = null;
    target.mBindPos = null;
    target.mRaiseAmount = null;
    target.mRlOnGoing = null;
    target.mLlFinsh = null;

    // Removing the listeners drops the views' references to the fragment through the anonymous
    // listeners.
    view2131298238.setOnClickListener(null);
    view2131298238 = null;
    view2131298241.setOnClickListener(null);
    view2131298241 = null;
    view2131298240.setOnClickListener(null);
    view2131298240 = null;
    view2131298036.setOnClickListener(null);
    view2131298036 = null;
  }
}

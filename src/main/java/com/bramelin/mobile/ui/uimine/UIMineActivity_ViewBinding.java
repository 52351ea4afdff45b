/*
 * Binds the views of an activity's layout to fields on that activity and sends clicks from fifteen
 * of those views to the activity's single onClick, then undoes both in unbind. The constructor
 * looks up each view by id under a root view and assigns it to a typed field. Views that take
 * clicks get a debouncing listener, and each one is also kept in a field of this class so unbind
 * can detach its listener later. unbind is meant to run once after construction: it clears the
 * activity's view fields and all listeners, and a second call throws IllegalStateException.
 */
package com.bramelin.mobile.ui.uimine;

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

/**
 * Holds the bound activity plus one field for each clicked view; nothing else reads these fields
 * besides unbind.
 */
public class UIMineActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled first thing in unbind, so a null value means the bindings
   * have already been cleared.
   */
  private UIMineActivity target;

  /**
   * Each of these view fields exists only so unbind can remove the click listener it was given;
   * plain field bindings get no such field.
   */
  private View view2131298047;

  private View view2131297605;

  private View view2131297630;

  private View view2131297637;

  private View view2131297656;

  private View view2131297647;

  private View view2131297626;

  private View view2131297587;

  private View view2131297584;

  private View view2131297617;

  private View view2131297503;

  private View view2131297544;

  private View view2131297616;

  private View view2131297560;

  private View view2131297583;

  @UiThread
  public UIMineActivity_ViewBinding(UIMineActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set when this runs, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UIMineActivity_ViewBinding(final UIMineActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the quoted description names the field
    // and method in that error; castView then checks the view's type against TextView.
    view = Utils.findRequiredView(source, R.id.tv_header_right_btn, "field 'mTvExitLogin' and method 'onClick'");
    target.mTvExitLogin = Utils.castView(view, R.id.tv_header_right_btn, "field 'mTvExitLogin'", TextView.class);
    view2131298047 = view;
    // The debouncing listener drops a click that arrives before the previous click's re-enable has
    // run on the main thread, so a double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener here forwards to the same target.onClick, so that method must tell views
        // apart by their id.
        target.onClick(p0);
      }
    });
    // These views are bound as fields only; they get no listener and so need no field here for
    // unbind.
    target.mLeftBtn = Utils.findRequiredViewAsType(source, R.id.tv_header_left_btn, "field 'mLeftBtn'", TextView.class);
    target.mHeaderImg = Utils.findRequiredViewAsType(source, R.id.sv_header_img, "field 'mHeaderImg'", ImageView.class);
    target.mNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'mNickName'", TextView.class);
    target.mTvUserNumber = Utils.findRequiredViewAsType(source, R.id.tv_user_number, "field 'mTvUserNumber'", TextView.class);
    target.mNickArrow = Utils.findRequiredViewAsType(source, R.id.tv_nick_arrow, "field 'mNickArrow'", ImageView.class);
    target.mLlUserNumber = Utils.findRequiredViewAsType(source, R.id.ll_user_number, "field 'mLlUserNumber'", LinearLayout.class);
    target.mline = Utils.findRequiredViewAsType(source, R.id.line_promote_limit, "field 'mline'", ImageView.class);
    target.mDividline = Utils.findRequiredViewAsType(source, R.id.iv_settle_divide, "field 'mDividline'", ImageView.class);
    target.mUbind = Utils.findRequiredViewAsType(source, R.id.tv_unbind, "field 'mUbind'", TextView.class);
    target.mTvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'mTvCacheSize'", TextView.class);
    // mPromote is stored as a plain View yet still takes clicks, so it is both assigned on the
    // activity and kept here for unbind.
    view = Utils.findRequiredView(source, R.id.rl_promote_limit, "field 'mPromote' and method 'onClick'");
    target.mPromote = view;
    view2131297605 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_settle_info, "field 'mSettleinfo' and method 'onClick'");
    target.mSettleinfo = view;
    view2131297630 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_subsidy_account, "field 'mRlSubsidy' and method 'onClick'");
    target.mRlSubsidy = view;
    view2131297637 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound without a cast, so any view type with this id is accepted.
    target.mIvSubsidyLine = Utils.findRequiredView(source, R.id.iv_subsidy_account_line, "field 'mIvSubsidyLine'");
    // From here on the views are bound for clicks only: the activity has no field for them, and
    // this class's field is the sole reference used to unhook them.
    view = Utils.findRequiredView(source, R.id.rl_user_info, "method 'onClick'");
    view2131297656 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_trade_manage, "method 'onClick'");
    view2131297647 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_settle_card, "method 'onClick'");
    view2131297626 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_my_ishua, "method 'onClick'");
    view2131297587 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_modify_password, "method 'onClick'");
    view2131297584 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_robot_service, "method 'onClick'");
    view2131297617 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_about_ishua, "method 'onClick'");
    view2131297503 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_discount_coupon, "method 'onClick'");
    view2131297544 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_robot_clean, "method 'onClick'");
    view2131297616 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_freeze, "method 'onClick'");
    view2131297560 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_modify_login_phone, "method 'onClick'");
    view2131297583 = view;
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
    // Copies the target to a local so the field can be cleared before the rest of the cleanup,
    // which makes any later call fail at the guard.
    UIMineActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields lets it stop holding views from a layout that is being torn
    // down.
    target.mTvExitLogin = null;
    target.mLeftBtn = null;
    target.mHeaderImg = null;
    target.mNickName = null;
    target.mTvUserNumber = null;
    target.mNickArrow = null;
    target.mLlUserNumber = null;
    target.mline = null;
    target.mDividline = null;
    target.mUbind = null;
    target.mTvCacheSize = null;
    target.mPromote = null;
    target.mSettleinfo = null;
    target.mRlSubsidy = null;
    target.mIvSubsidyLine = null;

    // Each anonymous listener captures the activity, so removing the listeners breaks the
    // reference chain from these views back to it.
    view2131298047.setOnClickListener(null);
    view2131298047 = null;
    view2131297605.setOnClickListener(null);
    view2131297605 = null;
    view2131297630.setOnClickListener(null);
    view2131297630 = null;
    view2131297637.setOnClickListener(null);
    view2131297637 = null;
    view2131297656.setOnClickListener(null);
    view2131297656 = null;
    view2131297647.setOnClickListener(null);
    view2131297647 = null;
    view2131297626.setOnClickListener(null);
    view2131297626 = null;
    view2131297587.setOnClickListener(null);
    view2131297587 = null;
    view2131297584.setOnClickListener(null);
    view2131297584 = null;
    view2131297617.setOnClickListener(null);
    view2131297617 = null;
    view2131297503.setOnClickListener(null);
    view2131297503 = null;
    view2131297544.setOnClickListener(null);
    view2131297544 = null;
    view2131297616.setOnClickListener(null);
    view2131297616 = null;
    view2131297560.setOnClickListener(null);
    view2131297560 = null;
    view2131297583.setOnClickListener(null);
    view2131297583 = null;
  }
}

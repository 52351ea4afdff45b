/*
 * Binds UIUserInfoActivity's six annotated views into its fields and routes clicks on the head
 * picture, the card row and the header left button to its onClick, following ButterKnife's
 * Unbinder contract. The one-argument constructor uses the window's decor view as the lookup root.
 * The three clickable views are kept here so unbind can detach their listeners; unbind nulls the
 * fields and throws on a second call.
 */
package com.bramelin.mobile.ui.uimine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

public class UIUserInfoActivity_ViewBinding implements Unbinder {
  private UIUserInfoActivity target;

  private View svUserImageView;

  private View rlUserCardView;

  private View tvHeaderLeftBtnView;

  @UiThread
  public UIUserInfoActivity_ViewBinding(UIUserInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UIUserInfoActivity_ViewBinding(final UIUserInfoActivity target, View source) {
    this.target = target;

    View view;
    // The picture view is both a field and a click source, so one lookup serves both the cast and
    // the listener.
    view = Utils.findRequiredView(source, R.id.sv_user_image, "field 'mUserImage' and method 'onClick'");
    target.mUserImage = Utils.castView(view, R.id.sv_user_image, "field 'mUserImage'", ImageView.class);
    svUserImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mUserName'", TextView.class);
    target.mUserPhone = Utils.findRequiredViewAsType(source, R.id.tv_user_phone, "field 'mUserPhone'", TextView.class);
    target.mUserId = Utils.findRequiredViewAsType(source, R.id.tv_user_id, "field 'mUserId'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_user_card, "field 'mRlUserCard' and method 'onClick'");
    target.mRlUserCard = Utils.castView(view, R.id.rl_user_card, "field 'mRlUserCard'", RelativeLayout.class);
    rlUserCardView = view;
    // The debouncing listener lets only the first of rapid taps through, which works alongside the
    // activity's own isClickable guard for the picture.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvUserCard = Utils.findRequiredViewAsType(source, R.id.tv_user_card, "field 'mTvUserCard'", TextView.class);
    // The header button is bound only for its click; the activity declares no field for it.
    view = Utils.findRequiredView(source, R.id.tv_header_left_btn, "method 'onClick'");
    tvHeaderLeftBtnView = view;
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
    UIUserInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserImage = null;
    target.mUserName = null;
    target.mUserPhone = null;
    target.mUserId = null;
    target.mRlUserCard = null;
    target.mTvUserCard = null;

    // Each kept view drops its listener, which holds the target, before its reference is cleared.
    svUserImageView.setOnClickListener(null);
    svUserImageView = null;
    rlUserCardView.setOnClickListener(null);
    rlUserCardView = null;
    tvHeaderLeftBtnView.setOnClickListener(null);
    tvHeaderLeftBtnView = null;
  }
}

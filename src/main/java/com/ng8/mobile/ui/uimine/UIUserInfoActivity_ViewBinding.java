/*
 * Connects UIUserInfoActivity's annotated fields and click handler to the views in a given root
 * view. The constructor looks up each required view by id, assigns it to the target's field, and
 * routes clicks on the avatar, card row and header back button to target.onClick through a
 * debouncing listener. unbind reverses this: it clears the fields and listeners and can run only
 * once.
 */
package com.ng8.mobile.ui.uimine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ng8.mobile.R;

/**
 * Holds the target and the three clickable views so unbind can detach their listeners.
 */
public class UIUserInfoActivity_ViewBinding<T extends UIUserInfoActivity> implements Unbinder {
  protected T target;

  private View viewUserImage;

  private View viewUserCard;

  private View viewHeaderLeftBtn;

  @UiThread
  public UIUserInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string is used in the error raised when the view is missing from the layout.
    view = Utils.findRequiredView(source, R.id.sv_user_image, "field 'mUserImage' and method 'onClick'");
    target.mUserImage = Utils.castView(view, R.id.sv_user_image, "field 'mUserImage'", ImageView.class);
    viewUserImage = view;
    // A debouncing listener drops rapid repeat taps before they reach onClick.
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
    viewUserCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvUserCard = Utils.findRequiredViewAsType(source, R.id.tv_user_card, "field 'mTvUserCard'", TextView.class);
    // The back button is bound only to the click method, with no field on the target.
    view = Utils.findRequiredView(source, R.id.tv_header_left_btn, "method 'onClick'");
    viewHeaderLeftBtn = view;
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
    // A second unbind call fails here, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserImage = null;
    target.mUserName = null;
    target.mUserPhone = null;
    target.mUserId = null;
    target.mRlUserCard = null;
    target.mTvUserCard = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the activity.
    viewUserImage.setOnClickListener(null);
    viewUserImage = null;
    viewUserCard.setOnClickListener(null);
    viewUserCard = null;
    viewHeaderLeftBtn.setOnClickListener(null);
    viewHeaderLeftBtn = null;
  }
}

/*
 * Connects the layout to UIForgotPwd2. Each bound view is looked up by id in the source view and
 * stored in the activity's field. The choose-customer and next views get click listeners that call
 * target.onClick, and the name view plus the four input fields get TextWatchers that forward
 * onTextChanged to the matching handler. Views and watchers are kept in fields so unbind() can
 * detach exactly what was attached and then clear every reference. unbind() may be called only
 * once.
 */
package com.bramelin.mobile.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvito.widget.DropdownView;
import com.bramelin.mobile.R;

public class UIForgotPwd2_ViewBinding implements Unbinder {
  private UIForgotPwd2 target;

  /**
   * Kept together with its watcher below so unbind() can remove the click listener and the same
   * TextWatcher instance that was added.
   */
  private View view2131297917;

  private TextWatcher view2131297917TextWatcher;

  private View view2131296807;

  private TextWatcher view2131296807TextWatcher;

  private View view2131296805;

  private TextWatcher view2131296805TextWatcher;

  private View view2131296809;

  private TextWatcher view2131296809TextWatcher;

  private View view2131296810;

  private TextWatcher view2131296810TextWatcher;

  private View view2131298088;

  @UiThread
  public UIForgotPwd2_ViewBinding(UIForgotPwd2 target) {
    // Uses the window's decor view as the root, so every id is searched for anywhere in the
    // activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UIForgotPwd2_ViewBinding(final UIForgotPwd2 target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field when the id is missing or of the wrong
    // type, so a layout change shows up here rather than as a later null.
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_customer_list, "field 'mRvList'", RecyclerView.class);
    target.mDvState = Utils.findRequiredViewAsType(source, R.id.dv_view, "field 'mDvState'", DropdownView.class);
    target.mRlPart1 = Utils.findRequiredView(source, R.id.rl_part1, "field 'mRlPart1'");
    target.mRlPart2 = Utils.findRequiredView(source, R.id.rl_part2, "field 'mRlPart2'");
    // This view serves three bindings, so the description names the field and both methods.
    view = Utils.findRequiredView(source, R.id.tv_choose_custom, "field 'mTvName', method 'onClick', and method 'onCustomerName'");
    target.mTvName = Utils.castView(view, R.id.tv_choose_custom, "field 'mTvName'", TextView.class);
    view2131297917 = view;
    // DebouncingOnClickListener drops rapid repeated clicks before forwarding to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only onTextChanged forwards, because the handlers need just the current text; the other two
    // callbacks stay empty.
    view2131297917TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onCustomerName(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131297917TextWatcher);
    view = Utils.findRequiredView(source, R.id.et_forgot_id, "field 'mEtIdNo' and method 'onIDCard'");
    target.mEtIdNo = Utils.castView(view, R.id.et_forgot_id, "field 'mEtIdNo'", EditText.class);
    view2131296807 = view;
    view2131296807TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onIDCard(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131296807TextWatcher);
    view = Utils.findRequiredView(source, R.id.et_forgot_card, "field 'mEtCard' and method 'onSettleCard'");
    target.mEtCard = Utils.castView(view, R.id.et_forgot_card, "field 'mEtCard'", EditText.class);
    view2131296805 = view;
    view2131296805TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onSettleCard(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131296805TextWatcher);
    view = Utils.findRequiredView(source, R.id.et_forgot_new_pwd, "field 'mEtNewPwd' and method 'onNewPwd'");
    target.mEtNewPwd = Utils.castView(view, R.id.et_forgot_new_pwd, "field 'mEtNewPwd'", EditText.class);
    view2131296809 = view;
    view2131296809TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onNewPwd(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131296809TextWatcher);
    view = Utils.findRequiredView(source, R.id.et_forgot_repwd, "field 'mEtRePwd' and method 'onRePwd'");
    target.mEtRePwd = Utils.castView(view, R.id.et_forgot_repwd, "field 'mEtRePwd'", EditText.class);
    view2131296810 = view;
    view2131296810TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onRePwd(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131296810TextWatcher);
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'mTvNext' and method 'onClick'");
    // No cast is needed: the activity declares this field as a plain View and only toggles its
    // enabled state.
    target.mTvNext = view;
    view2131298088 = view;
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
    UIForgotPwd2 target = this.target;
    // A second unbind() throws instead of passing silently, because target has already been set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields lets the views be collected with their layout even while the
    // activity object is still referenced.
    target.mRvList = null;
    target.mDvState = null;
    target.mRlPart1 = null;
    target.mRlPart2 = null;
    target.mTvName = null;
    target.mEtIdNo = null;
    target.mEtCard = null;
    target.mEtNewPwd = null;
    target.mEtRePwd = null;
    target.mTvNext = null;

    // Listeners and watchers are removed before the references are dropped, so the views no longer
    // call into the activity. Removing a watcher needs the exact instance that was added, which is
    // why each one was stored in a field.
    view2131297917.setOnClickListener(null);
    ((TextView) view2131297917).removeTextChangedListener(view2131297917TextWatcher);
    view2131297917TextWatcher = null;
    view2131297917 = null;
    ((TextView) view2131296807).removeTextChangedListener(view2131296807TextWatcher);
    view2131296807TextWatcher = null;
    view2131296807 = null;
    ((TextView) view2131296805).removeTextChangedListener(view2131296805TextWatcher);
    view2131296805TextWatcher = null;
    view2131296805 = null;
    ((TextView) view2131296809).removeTextChangedListener(view2131296809TextWatcher);
    view2131296809TextWatcher = null;
    view2131296809 = null;
    ((TextView) view2131296810).removeTextChangedListener(view2131296810TextWatcher);
    view2131296810TextWatcher = null;
    view2131296810 = null;
    view2131298088.setOnClickListener(null);
    view2131298088 = null;
  }
}

/*
 * Binds the views of a UICreditCardMain screen to its fields and sends clicks on four of them to
 * target.onClick, and unbind undoes all of this. The constructor looks up each required view under
 * source by resource id, casts it where a type is needed and stores it on the target. The four
 * clickable views are also kept in this object's own fields so that unbind can remove their
 * listeners later. unbind works once only: it clears target first, so a second call throws.
 */
package com.bramelin.mobile.ui.uicreditcard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;
import com.ng8.mobile.widget.ImageCycleView;

public class UICreditCardMain_ViewBinding implements Unbinder {
  private UICreditCardMain target;

  /**
   * Holds the open_card_online view so unbind can remove its click listener. The next three fields
   * do the same for credit_card_repay, my_credit_card and rl_all_activities.
   */
  private View view2131297406;

  private View view2131296757;

  private View view2131297303;

  private View view2131297506;

  @UiThread
  public UICreditCardMain_ViewBinding(UICreditCardMain target) {
    // Uses the window's decor view as the root, so every lookup searches the whole window. The
    // activity's content must already be set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UICreditCardMain_ViewBinding(final UICreditCardMain target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if the id is missing or the view has the wrong type, so a
    // layout that lacks any of these ids stops binding at that point. The quoted text names the
    // field in the error message.
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.image_cycle_view, "field 'mAdView'", ImageCycleView.class);
    view = Utils.findRequiredView(source, R.id.open_card_online, "field 'mOpenCard' and method 'onClick'");
    target.mOpenCard = Utils.castView(view, R.id.open_card_online, "field 'mOpenCard'", LinearLayout.class);
    view2131297406 = view;
    // The debouncing listener drops a click that arrives right after one it has just handled, so a
    // quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.credit_card_repay, "field 'mRepayment' and method 'onClick'");
    target.mRepayment = Utils.castView(view, R.id.credit_card_repay, "field 'mRepayment'", LinearLayout.class);
    view2131296757 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_credit_card, "field 'mCreditCard' and method 'onClick'");
    target.mCreditCard = Utils.castView(view, R.id.my_credit_card, "field 'mCreditCard'", LinearLayout.class);
    view2131297303 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mActivities = Utils.findRequiredViewAsType(source, R.id.ll_credit_acivities, "field 'mActivities'", LinearLayout.class);
    target.mGuide = Utils.findRequiredViewAsType(source, R.id.ll_credit_guide, "field 'mGuide'", LinearLayout.class);
    // mGrayView is stored as a plain View, so no cast or type check is done on it.
    target.mGrayView = Utils.findRequiredView(source, R.id.view_gray, "field 'mGrayView'");
    view = Utils.findRequiredView(source, R.id.rl_all_activities, "field 'mAllActivity' and method 'onClick'");
    target.mAllActivity = Utils.castView(view, R.id.rl_all_activities, "field 'mAllActivity'", RelativeLayout.class);
    view2131297506 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mCreditActivities = Utils.findRequiredViewAsType(source, R.id.rv_credit_activitys, "field 'mCreditActivities'", RecyclerView.class);
    target.mCreditGuides = Utils.findRequiredViewAsType(source, R.id.ll_credit_guides, "field 'mCreditGuides'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UICreditCardMain target = this.target;
    // target is cleared before the fields are reset, which makes a repeated unbind throw instead
    // of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAdView = null;
    target.mOpenCard = null;
    target.mRepayment = null;
    target.mCreditCard = null;
    target.mActivities = null;
    target.mGuide = null;
    target.mGrayView = null;
    target.mAllActivity = null;
    target.mCreditActivities = null;
    target.mCreditGuides = null;

    // Removing the listeners stops these views from keeping listeners that refer to the unbound
    // target.
    view2131297406.setOnClickListener(null);
    view2131297406 = null;
    view2131296757.setOnClickListener(null);
    view2131296757 = null;
    view2131297303.setOnClickListener(null);
    view2131297303 = null;
    view2131297506.setOnClickListener(null);
    view2131297506 = null;
  }
}

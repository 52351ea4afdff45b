/*
 * Binds the views of a UIMyCreditCard screen onto its fields and sends clicks on the header right
 * icon and on the add row to the screen's onClick. The constructor looks up each view by id and
 * casts it. It keeps the two clickable views in its own fields so that unbind can later detach
 * their listeners. unbind then clears every bound field, and it may run only once.
 */
package com.bramelin.mobile.ui.uicreditcard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bramelin.mobile.R;

public class UIMyCreditCard_ViewBinding implements Unbinder {
  private UIMyCreditCard target;

  private View ivRightView;

  private View llAddView;

  @UiThread
  public UIMyCreditCard_ViewBinding(UIMyCreditCard target) {
    // Uses the window's decor view as the search root, so the ids may sit anywhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UIMyCreditCard_ViewBinding(final UIMyCreditCard target, View source) {
    this.target = target;

    View view;
    // Throws with this description if the id is absent from source, so a layout without the view
    // fails here and not at first use.
    view = Utils.findRequiredView(source, R.id.iv_header_right_btn, "field 'mIvRight' and method 'onClick'");
    target.mIvRight = Utils.castView(view, R.id.iv_header_right_btn, "field 'mIvRight'", ImageView.class);
    ivRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRvMyCard = Utils.findRequiredViewAsType(source, R.id.rv_my_credit_card, "field 'mRvMyCard'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_add, "field 'mllAdd' and method 'onClick'");
    target.mllAdd = Utils.castView(view, R.id.ll_add, "field 'mllAdd'", LinearLayout.class);
    llAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIvNoCard = Utils.findRequiredViewAsType(source, R.id.iv_no_credit, "field 'mIvNoCard'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UIMyCreditCard target = this.target;
    // A second unbind call ends here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvRight = null;
    target.mRvMyCard = null;
    target.mllAdd = null;
    target.mIvNoCard = null;

    ivRightView.setOnClickListener(null);
    ivRightView = null;
    llAddView.setOnClickListener(null);
    llAddView = null;
  }
}

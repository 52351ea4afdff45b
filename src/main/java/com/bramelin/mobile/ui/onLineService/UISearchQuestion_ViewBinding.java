/*
 * Wires the search screen's edit box, result list and empty panel into the activity's fields. It
 * also routes clicks on the cancel link to the activity's onClick and keeps that view so unbind
 * can detach its listener. unbind clears all of this and throws if called a second time.
 */
package com.bramelin.mobile.ui.onLineService;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvito.widget.ExpandableEditText;
import com.bramelin.mobile.R;

public class UISearchQuestion_ViewBinding implements Unbinder {
  private UISearchQuestion target;

  /**
   * The only clickable view here; it has no field on the target, so this reference is what unbind
   * uses.
   */
  private View tvCancelSearchView;

  @UiThread
  public UISearchQuestion_ViewBinding(UISearchQuestion target) {
    // Defaults the search root to the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UISearchQuestion_ViewBinding(final UISearchQuestion target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is absent from the layout or the view has the wrong type.
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search_question, "field 'mEtSearch'", ExpandableEditText.class);
    target.mLvSearchList = Utils.findRequiredViewAsType(source, R.id.lv_search_qustion_list, "field 'mLvSearchList'", ListView.class);
    target.mLlNone = Utils.findRequiredViewAsType(source, R.id.ll_search_question_none, "field 'mLlNone'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel_search, "method 'onClick'");
    tvCancelSearchView = view;
    // Debouncing drops rapid repeat taps, so finish is requested once per burst of taps on cancel.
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
    UISearchQuestion target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtSearch = null;
    target.mLvSearchList = null;
    target.mLlNone = null;

    tvCancelSearchView.setOnClickListener(null);
    tvCancelSearchView = null;
  }
}

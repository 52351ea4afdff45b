/*
 * Connects the main page's layout to a UIMainPage instance. The constructor looks up fifteen views
 * by id and assigns them straight into the target's fields. It then attaches a debounced click
 * listener to twelve more views, each forwarding to the target's single onClick(View). The
 * clickable views are also kept in this object's own fields so that unbind can detach their
 * listeners. Construction runs on the UI thread with a source that already contains every id, and
 * unbind runs once, later; a second unbind throws.
 */
package com.zenvito.cardkeeper.ui.mainpage.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvito.cardkeeper.R;

public class UIMainPage_ViewBinding<T extends UIMainPage> implements Unbinder {
  /**
   * Held until unbind, which sets it to null; a null value marks the bindings as already cleared,
   * and unbind checks for that.
   */
  protected T target;

  /**
   * Each clickable view is kept here only so unbind can remove its listener; the target's own
   * fields do not hold these views.
   */
  private View viewRightService;

  private View viewRightAdd;

  private View viewCardCalendar;

  private View viewCardPayment;

  private View viewCardOnline;

  private View viewCardStrategy;

  private View viewSuggestQuestion;

  private View viewSuggestRoot;

  private View viewRlAddBill;

  private View viewLlAddBill;

  private View viewRetry;

  private View viewRightSetting;

  /**
   * Fails fast: if any id below is absent from source, or a view has the wrong class, Butter
   * Knife's lookup throws an IllegalStateException naming the field or method given in the
   * description string, so the layout and this list must change together.
   */
  @UiThread
  public UIMainPage_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused scratch reference for each clickable view in turn; only the copies in the private
    // fields outlive the constructor.
    View view;
    target.mCardList = Utils.findRequiredViewAsType(source, R.id.ck_ll_my_card, "field 'mCardList'", LinearLayout.class);
    target.mCardData = Utils.findRequiredViewAsType(source, R.id.ck_my_card_data, "field 'mCardData'", LinearLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.ckl_scroll_part, "field 'mScrollView'", ScrollView.class);
    target.mRlSafeDeclare = Utils.findRequiredViewAsType(source, R.id.ck_ll_safe_declare, "field 'mRlSafeDeclare'", RelativeLayout.class);
    target.mRlEmptyState = Utils.findRequiredViewAsType(source, R.id.ck_rl_empty_state, "field 'mRlEmptyState'", RelativeLayout.class);
    target.mRlNetError = Utils.findRequiredViewAsType(source, R.id.ck_main_page_net_error, "field 'mRlNetError'", RelativeLayout.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.ck_tv_left_date, "field 'mTvDate'", TextView.class);
    target.mSuggestBank = Utils.findRequiredViewAsType(source, R.id.ck_iv_suggest_bank, "field 'mSuggestBank'", ImageView.class);
    target.mSuggestBankName = Utils.findRequiredViewAsType(source, R.id.ck_tv_suggest_bank_name, "field 'mSuggestBankName'", TextView.class);
    target.mSuggestUserName = Utils.findRequiredViewAsType(source, R.id.ck_tv_suggest_user_name, "field 'mSuggestUserName'", TextView.class);
    target.mAvaliLimit = Utils.findRequiredViewAsType(source, R.id.ck_tv_available_limit, "field 'mAvaliLimit'", TextView.class);
    target.mSuggestLab = Utils.findRequiredViewAsType(source, R.id.ck_tv_suggest_limit_no, "field 'mSuggestLab'", TextView.class);
    target.mSuggestDayLimit = Utils.findRequiredViewAsType(source, R.id.ck_tv_suggest_day_limit, "field 'mSuggestDayLimit'", TextView.class);
    target.mErrorHint = Utils.findRequiredViewAsType(source, R.id.ck_error_hint, "field 'mErrorHint'", TextView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.ck_main_page_srl, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.ck_iv_right_service, "method 'onClick'");
    viewRightService = view;
    // DebouncingOnClickListener shares one enabled flag across all its instances and re-enables it
    // on the next main-thread post, so a second tap on this or any other bound view before then is
    // dropped rather than reaching onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view below calls the same target.onClick, so the target must tell them
        // apart by the id of v; adding a view here needs a matching case there.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ck_iv_right_add, "method 'onClick'");
    viewRightAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ck_ll_card_calendar, "method 'onClick'");
    viewCardCalendar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ck_ll_card_payment, "method 'onClick'");
    viewCardPayment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ck_ll_card_online, "method 'onClick'");
    viewCardOnline = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ck_ll_card_strategy, "method 'onClick'");
    viewCardStrategy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ck_iv_suggest_question, "method 'onClick'");
    viewSuggestQuestion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ck_rl_suggest_root, "method 'onClick'");
    viewSuggestRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ck_rl_add_bill, "method 'onClick'");
    viewRlAddBill = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Both the relative-layout and linear-layout add-bill ids are bound, each with its own
    // listener, and both reach the same onClick.
    view = Utils.findRequiredView(source, R.id.ck_ll_add_bill, "method 'onClick'");
    viewLlAddBill = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ck_tv_retry, "method 'onClick'");
    viewRetry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ck_iv_right_setting, "method 'onClick'");
    viewRightSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Reverses the constructor: clears the target's view fields, strips the listeners and drops the
   * reference to the target.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call, after target was set to null at the end, throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target's fields releases its references to the view hierarchy, so the target
    // must not use these fields after unbind.
    target.mCardList = null;
    target.mCardData = null;
    target.mScrollView = null;
    target.mRlSafeDeclare = null;
    target.mRlEmptyState = null;
    target.mRlNetError = null;
    target.mTvDate = null;
    target.mSuggestBank = null;
    target.mSuggestBankName = null;
    target.mSuggestUserName = null;
    target.mAvaliLimit = null;
    target.mSuggestLab = null;
    target.mSuggestDayLimit = null;
    target.mErrorHint = null;
    target.mSwipeRefresh = null;

    // Each anonymous listener captures target, so removing it breaks the path from the views back
    // to the target; this relies on the private view fields being non-null, which the constructor
    // guarantees.
    viewRightService.setOnClickListener(null);
    viewRightService = null;
    viewRightAdd.setOnClickListener(null);
    viewRightAdd = null;
    viewCardCalendar.setOnClickListener(null);
    viewCardCalendar = null;
    viewCardPayment.setOnClickListener(null);
    viewCardPayment = null;
    viewCardOnline.setOnClickListener(null);
    viewCardOnline = null;
    viewCardStrategy.setOnClickListener(null);
    viewCardStrategy = null;
    viewSuggestQuestion.setOnClickListener(null);
    viewSuggestQuestion = null;
    viewSuggestRoot.setOnClickListener(null);
    viewSuggestRoot = null;
    viewRlAddBill.setOnClickListener(null);
    viewRlAddBill = null;
    viewLlAddBill.setOnClickListener(null);
    viewLlAddBill = null;
    viewRetry.setOnClickListener(null);
    viewRetry = null;
    viewRightSetting.setOnClickListener(null);
    viewRightSetting = null;

    // Set last so the guard above can trip only once every step before it has run.
    this.target = null;
  }
}

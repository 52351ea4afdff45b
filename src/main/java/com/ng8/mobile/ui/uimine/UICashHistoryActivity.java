/*
 * Shows the user's withdrawal history as a paged sticky-header list, with pull-to-refresh and
 * pull-to-load-more. Every request goes through queryWithdrawList with a page number, and all
 * requests share the observer mCashHistoryCall. The observer turns each response into an EventBus
 * Message: 1500 means a refresh, 1600 means more rows, and -1500 means a failure. onMessage
 * handles that message on the main thread and updates orderRecordList and the adapter. The
 * IS_FLASH and IS_LOARMORE flags and mFrame are set by the pull handler. The observer reads them
 * to pick the message code and to finish the pull animation. EventBus is registered only between
 * onStart and onStop.
 */
package com.ng8.mobile.ui.uimine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvito.base.AppLog;
import com.ng8.mobile.R;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.activity.adapter.CashHistoryAdapter;
import com.ng8.mobile.adptr.event.SignEvent;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.model.MobileApiService;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.okhttp.responseBean.CashHistoryBean;
import com.ng8.okhttp.responseBean.CashItemBean;
import com.ng8.okhttp.retrofit.SimpleObserver;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class UICashHistoryActivity extends BaseActivity implements View.OnClickListener,
    AdapterView.OnItemClickListener, StickyListHeadersListView.OnHeaderClickListener {

  private MobileApiService mAppModel;
  /**
   * The pull frame that started the current request; it stays null until the first pull, so it is
   * only touched when one of the pull flags is set.
   */
  private PtrFrameLayout mFrame;
  /**
   * True while the latest request was a load-more; the observer then posts 1600, and on error
   * steps the page back.
   */
  private boolean IS_LOARMORE;
  private boolean IS_FLASH;
  private StickyListHeadersListView mListView;
  /**
   * Rows shown by the adapter; it is changed only in place and is followed by
   * notifyDataSetChanged, and onItemClick indexes into it by row position.
   */
  private ArrayList<CashItemBean> orderRecordList = new ArrayList<>();
  private SignEvent mTradeReSign;
  /**
   * Page number of the latest request; it starts at 1 for a fresh load and goes up by one per
   * load-more.
   */
  private int pageindex = 0;
  private String orderno;
  CashHistoryAdapter adapter;
  ArrayList<CashItemBean> newOrderList;
  private LinearLayout mEmpty;
  private String mProductType;
  PtrClassicFrameLayout mPtrFrame;
  private TextView mHeaderTitle;
  private TextView mHeaderLeftBtn, mCashMoney, mCashBtn, mFailedReason;

  private String event_id = "cash_history_page";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // When offline, only a notice is shown and no request is made.
    if (!CommonUtils.isNetworkConnected(this)) {
      CommonUtils.showNotify(UICashHistoryActivity.this,
          getResources().getString(R.string.no_net));
    } else if (orderRecordList.isEmpty()) {
      pageindex = 1;
      showProgress();
      mAppModel.queryWithdrawList(String.valueOf(pageindex), mCashHistoryCall);
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Paired with onStop, so onMessage only receives messages while the activity is started.
    EventBus.getDefault().register(this);
  }

  @Override
  protected void onStop() {
    super.onStop();
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void initViews() {
    mAppModel = MobileApiService.getInstance();
    mHeaderTitle = findViewById(R.id.tv_header_title);
    mHeaderTitle.setText(getResources().getString(R.string.ui_cash_history));
    mHeaderLeftBtn = findViewById(R.id.tv_header_left_btn);
    mCashMoney = findViewById(R.id.tv_cash_money);
    mCashBtn = findViewById(R.id.tv_cash_btn);
    mFailedReason = findViewById(R.id.tv_tradeerr_reason);
    mEmpty = findViewById(R.id.ll_tradeinfo_empty);
    mCashBtn.setOnClickListener(this);
    mHeaderLeftBtn.setVisibility(View.VISIBLE);
    mHeaderLeftBtn.setOnClickListener(this);

    mListView = findViewById(R.id.trade_manage_list);
    mListView.setVerticalScrollBarEnabled(false);
    mListView.setHorizontalScrollBarEnabled(false);
    mListView.setScrollbarFadingEnabled(false);
    mListView.setFastScrollEnabled(false);
    mListView.setOnItemClickListener(this);
    mListView.setOnHeaderClickListener(this);
    adapter = new CashHistoryAdapter(this, orderRecordList);
    mListView.setAdapter(adapter);

    mPtrFrame = findViewById(R.id.ptr_list_view);
    // PtrDefaultHandler2 handles both directions: a pull down calls onRefreshBegin and a pull up
    // calls onLoadMoreBegin.
    mPtrFrame.setPtrHandler(new in.srain.cube.views.ptr.PtrDefaultHandler2() {

      @Override
      public void onLoadMoreBegin(final PtrFrameLayout frame) {
        // The page is advanced before the request; onError moves it back so a retry asks for the
        // same page again.
        pageindex = pageindex + 1;
        mFrame = frame;
        IS_LOARMORE = true;
        IS_FLASH = false;
        // The request runs one second after the pull begins. The "noCustomerNo" value from
        // AppPreferences stops the request and shows a notice instead.
        mPtrFrame.postDelayed(new Runnable() {
          @Override
          public void run() {
            if (!"noCustomerNo".equals(AppPreferences.getCustomerNo())) {
              showProgress();
              mAppModel.queryWithdrawList(String.valueOf(pageindex), mCashHistoryCall);
            } else {
              CommonUtils.showNotify(UICashHistoryActivity.this, getResources().getString(R.string.ui_empty_customer_no));
            }
          }
        }, 1000);
      }

      @Override
      public void onRefreshBegin(final PtrFrameLayout frame) {
        // A refresh always restarts from the first page and replaces the whole list when the data
        // arrives.
        pageindex = 1;
        mFrame = frame;
        IS_FLASH = true;
        IS_LOARMORE = false;
        mPtrFrame.postDelayed(new Runnable() {
          @Override
          public void run() {
            if (!"noCustomerNo".equals(AppPreferences.getCustomerNo())) {
              showProgress();
              mAppModel.queryWithdrawList(String.valueOf(pageindex), mCashHistoryCall);
            } else {
              CommonUtils.showNotify(UICashHistoryActivity.this, getResources().getString(R.string.ui_empty_customer_no));
            }
          }
        }, 1000);
      }
    });

    // Links the pull header's last-update record to this activity.
    mPtrFrame.setLastUpdateTimeRelateObject(this);

  }

  @Override
  public int layoutResId() {
    return R.layout.activity_trade_manage;
  }

  @Override
  public void onClick(View v) {
    // Only the header back button has a branch; it reports the back event before finishing.
    int id = v.getId();
    if (id == R.id.tv_header_left_btn) {
      CommonUtils.reportTradeEvent(UICashHistoryActivity.this, event_id, "cash_history", getResources().getString(R.string.btn_back));
      finish();
    }
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The tapped row's bean is passed whole to the detail screen as a Serializable under
    // "cashBean".
    Intent intent = new Intent(UICashHistoryActivity.this, UINewCashDetail.class);
    Bundle bundle = new Bundle();
    bundle.putSerializable("cashBean", orderRecordList.get(position));
    intent.putExtras(bundle);
    CommonUtils.reportTradeEvent(UICashHistoryActivity.this, event_id, "cash_history", getResources().getString(R.string.ui_cash_historylist));
    startActivity(intent);
  }

  // 1500：刷新成功，1600：加载更多成功，-1500：请求失败
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessage(Message msg) {
    switch (msg.what) {
      case 1500:
        // A refresh message with a null payload changes nothing on screen.
        if (msg.obj != null) {
          newOrderList = (ArrayList<CashItemBean>) msg.obj;
          // An empty first page hides the list and shows the empty view with the no-history text.
          // A non-empty page replaces all rows.
          if (newOrderList.size() > 0) {
            mPtrFrame.setVisibility(View.VISIBLE);
            mEmpty.setVisibility(View.GONE);
            orderRecordList.clear();
            orderRecordList.addAll(newOrderList);
            adapter.notifyDataSetChanged();
            AppLog.logInfo("下拉刷新adapter刷新成功---orderno---" + orderno);
          } else {
            mPtrFrame.setVisibility(View.GONE);
            mEmpty.setVisibility(View.VISIBLE);
            mFailedReason.setText(getResources().getString(R.string.ui_cash_nohistory));
          }
        }
        break;
      case 1600:
        AppLog.logInfo("下拉加载成功");
        if (msg.obj != null) {
          newOrderList = (ArrayList<CashItemBean>) msg.obj;
        }
        // Both branches leave the new batch appended after the existing rows.
        if (orderRecordList.size() > 0) {
          for (CashItemBean bean : newOrderList) {
            AppLog.logInfo("newOrderList--->" + newOrderList.size());
            orderRecordList.add(bean);
          }
        } else {
          orderRecordList.addAll(newOrderList);
        }
        adapter.notifyDataSetChanged();
        // Scrolls to the first new row. For example, with 20 old rows and 10 new ones the size is
        // 30, so the selection is 30 - 10 = 20, the first appended index.
        mListView.setSelection(orderRecordList.size() - newOrderList.size());
        AppLog.logInfo("上拉加载adapter刷新成功---orderno---" + orderno);
        break;
      case -1500:
        AppLog.logInfo("请求数据失败");
        // The payload is the server's reason string, or null when onError posted the message. Null
        // shows the generic error text; otherwise the reason follows the colon text.
        String errorInfo = (String) msg.obj;
        if (errorInfo == null) {
          CommonUtils.showNotify(this, getResources().getString(R.string.network_request_error));
        } else {
          CommonUtils.showNotify(this, getResources().getString(R.string.network_request_error_colon) + errorInfo);
        }
        break;
    }
  }

  /**
   * 刷新回调
   */
  private SimpleObserver<CashHistoryBean> mCashHistoryCall = new SimpleObserver<CashHistoryBean>() {
    // The same observer serves the first load, refreshes and load-mores; the shared flags tell
    // them apart.
    @Override
    public void onParse(CashHistoryBean bean) {
      handleCashHistory(bean);
    }

    @Override
    public void onError(Throwable e) {
      super.onError(e);
      hideProgress();
      // The pull animation is finished only when a pull started the request, which also keeps the
      // null mFrame of the first load untouched.
      if (IS_LOARMORE || IS_FLASH) {
        mFrame.refreshComplete();
      }
      if (IS_LOARMORE) {
        pageindex--;
      }
      // Posted without a payload, so onMessage shows the generic network error text.
      EventBus.getDefault().post(HandlerUtils.obtainMessage(-1500));
    }

    public void handleCashHistory(CashHistoryBean queryTrade) {
      hideProgress();
      if (IS_LOARMORE) {
        mFrame.refreshComplete();
      } else if (IS_FLASH) {
        mFrame.refreshComplete();
      }
      AppLog.logInfo("获取信息返回---");
      // A null response or an empty success field posts nothing; only the progress indicator is
      // hidden.
      if (queryTrade != null && !TextUtils.isEmpty(queryTrade.success)) {
        // Success is the literal string "true"; any other value sends the server's reason as a
        // -1500 failure.
        if (TextUtils.equals(queryTrade.success, "true")) {
          AppLog.logInfo(" success");
          // A load-more appends through 1600. A refresh or the first onResume load replaces the
          // list through 1500.
          if (IS_LOARMORE) {
            AppLog.logInfo("IS_LOARMORE");
            EventBus.getDefault().post(
                HandlerUtils.obtainMessage(1600, queryTrade.getData()));
          } else {
            AppLog.logInfo("IS_REFERSH");
            EventBus.getDefault().post(
                HandlerUtils.obtainMessage(1500, queryTrade.getData()));
          }
        } else {
          AppLog.logInfo("fail");
          EventBus.getDefault().post(HandlerUtils
              .obtainMessage(-1500, queryTrade.reason));
        }
      }
    }
  };


  /**
   * Header taps are accepted but do nothing.
   */
  @Override
  public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition,
      long headerId, boolean currentlySticky) {
  }
}

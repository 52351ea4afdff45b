/*
 * Shows a filterable, paged list of credit-card activities, with pull-down refresh, pull-up paging
 * and two dropdown filters (bank and prize type). Requests start from onResume, the pull handlers
 * and the dropdown clicks. Their responses come back through two observers, which post Message
 * objects on EventBus for onMessage to handle on the main thread. onMessage receives them only
 * between onStart and onStop. The static AppPreferences flags isInitLoad, isRefresh and isLoadMore
 * record which kind of load is running. onMessage reads isLoadMore to choose between appending
 * rows and replacing them, then clears all three flags.
 */
package com.ng8.mobile.ui.uicreditcard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.ng8.mobile.R;
import com.ng8.mobile.adptr.AdptMyCreditActivity;
import com.ng8.mobile.adptr.AdptMyCreditCard;
import com.ng8.mobile.AppPreferences;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.model.ApiRepository;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.mobile.widget.ArrayDropdownAdapter;
import com.ng8.mobile.widget.DropdownMenu;
import com.ng8.mobile.widget.MenuManager;
import android.support.v7.widget.LinearLayoutManager;
import com.ng8.mobile.widget.OnDropdownItemClickListener;
import com.ng8.okhttp.responseBean.CreditCardsActivitySearch;
import com.ng8.okhttp.responseBean.CreditCardsData;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.retrofit.SimpleObserver;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 信用卡活动界面
 */
public class UICreditCardActivity extends BaseActivity implements View.OnClickListener, AdptMyCreditCard.OnCreditCardItemClickListener {

    private PtrClassicFrameLayout mPtrFrame;
    private LinearLayout ll_empty;
    private TextView tv_reason;
    private RecyclerView rv_my_credit_activity;

    private AdptMyCreditActivity adptMyCreditActivity;
    /**
     * Backing rows for the adapter built in initViews; they are only cleared and refilled in
     * place, never reassigned, and onItemClick indexes into them by position.
     */
    private List<CreditCardsData.CreditCards> mActivityList = new ArrayList<>();

    /**
     * 1-based page number of the last requested page, sent as a string; reset to 1 by resume,
     * refresh and filter changes, and raised by load-more.
     */
    private int currPage = 1;
    /**
     * Bank and prize filter ids sent with every list request; an empty string means that filter is
     * off.
     */
    private String currBankId = "";
    private String currPrizeId = "";

    private ApiRepository mExtraserverModel;

    /**
     * Frame passed to the most recent pull callback, kept so the list observer can end that pull's
     * indicator when the response or error arrives; null until the first pull.
     */
    private PtrFrameLayout mFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        // Reports a status event, then takes the ApiRepository instance used by both request
        // methods below.
        CommonUtils.reportStatus((Context) this, "load_credit_activity_all");
        mExtraserverModel = ApiRepository.getInstance();

        TextView tv_header_title = (TextView) findViewById(R.id.tv_header_title);
        tv_header_title.setText(getResources().getString(R.string.creditcard_activity));

        // 显示header下面的线
        View v_header_line = findViewById(R.id.v_header_line);
        v_header_line.setVisibility(View.VISIBLE);

        findViewById(R.id.tv_header_left_btn).setOnClickListener(this);

        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_list_view);
        ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
        tv_reason = (TextView) findViewById(R.id.tv_reason);
        rv_my_credit_activity = (RecyclerView) findViewById(R.id.rv_my_credit_activity);
        // The adapter's item clicks come back to this activity's onItemClick.
        adptMyCreditActivity = new AdptMyCreditActivity(this, mActivityList);
        adptMyCreditActivity.setOnItemClickListener(this);
        rv_my_credit_activity.setLayoutManager(new LinearLayoutManager(this));
        rv_my_credit_activity.setAdapter(adptMyCreditActivity);

        //初始化刷新控件设置
        initRefresh();
    }

    private void initRefresh() {
        // Pull-up and pull-down share one pattern: remember the frame, then on a short delayed
        // post check the network, set the load flags and request.
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                mFrame = frame;
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // With no network the page is not advanced and the pull is ended here;
                        // onMessage has no case for the message 1800 posted with it.
                        if (!CommonUtils.isNetworkConnected((Context) UICreditCardActivity.this)) {
                            CommonUtils.showNotify(UICreditCardActivity.this, getResources().getString(R.string.no_net));
                            EventBus.getDefault().post(HandlerUtils.obtainMessage(1800));
                            frame.refreshComplete();
                            return;
                        }

                        // Marks this as a load-more so onMessage appends the new page instead of
                        // replacing the list, and so the observers end the pull and roll back the
                        // page on failure.
                        AppPreferences.isLoadMore = true;
                        AppPreferences.isRefresh = false;
                        AppPreferences.isInitLoad = false;
                        //上拉加载更多 (a failed load-more is rolled back)
                        currPage++;
                        getCreditActivityData(currPage + "", currBankId, currPrizeId);
                    }
                }, 10);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mFrame = frame;
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!CommonUtils.isNetworkConnected((Context) UICreditCardActivity.this)) {
                            CommonUtils.showNotify(UICreditCardActivity.this, getResources().getString(R.string.no_net));
                            EventBus.getDefault().post(HandlerUtils.obtainMessage(1800));
                            frame.refreshComplete();
                            return;
                        }

                        // Refresh flag set and load-more cleared, so the result replaces the list;
                        // the filter labels are reloaded along with page 1.
                        AppPreferences.isLoadMore = false;
                        AppPreferences.isRefresh = true;
                        AppPreferences.isInitLoad = false;
                        //下拉刷新
                        currPage = 1;
                        getCreditActivityData(currPage + "", currBankId, currPrizeId);
                        getCreditActivitySearch();
                    }
                }, 10);
            }
        });
        mPtrFrame.setLastUpdateTimeRelateObject(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume reloads page 1 with the current filters, plus the filter labels, flagged as
        // an initial load so the result replaces whatever rows are shown.
        currPage = 1;
        AppPreferences.isInitLoad = true;
        AppPreferences.isLoadMore = false;
        AppPreferences.isRefresh = false;
        getCreditActivityData(currPage + "", currBankId, currPrizeId);
        getCreditActivitySearch();
    }

    private void getCreditActivitySearch() {
        mExtraserverModel.getActivityLabels(mActivitySearchObserver);
    }

    private void getCreditActivityData(String page, String bankId, String prizeId) {
        // With no network this only shows a notice: no progress, no request and no observer
        // callback follow, so the flags set by the caller stay as they are.
        if (!CommonUtils.isNetworkConnected((Context) this)) {
            CommonUtils.showNotify(this, getResources().getString(R.string.no_net));
            return;
        }

        showProgress();
        mExtraserverModel.getAllCreditCardActivities(page, bankId, prizeId, mActivityListObserver);
    }

    /**
     * Handles the filter-label response: on code "0000" (after trim) it posts 3100 with the label
     * object for processSearchData; otherwise it shows the server message if there is one and
     * posts -3100 with the code.
     */
    private SimpleObserver<JSONEntity<CreditCardsActivitySearch>> mActivitySearchObserver = new SimpleObserver<JSONEntity<CreditCardsActivitySearch>>() {
        @Override
        public void onParse(JSONEntity<CreditCardsActivitySearch> cardsActivitySearch) {
            handleSearchResult(cardsActivitySearch);
        }

        @Override
        public void onError(Throwable e) {
            Logger.i("---------------------------- UICreditCardActivity  mActivitySearchObserver  -->  onError " + e.toString());
            super.onError(e);

            EventBus.getDefault().post(HandlerUtils.obtainMessage(-3100));
        }

        public void handleSearchResult(JSONEntity<CreditCardsActivitySearch> cardListInfo) {
            hideProgress();

            if (TextUtils.isEmpty(cardListInfo.getCode()) || !cardListInfo.getCode().trim().equals("0000")) {
                if (!TextUtils.isEmpty(cardListInfo.getMsg())) {
                    CommonUtils.showNotify(UICreditCardActivity.this, cardListInfo.getMsg());
                }

                EventBus.getDefault().post(HandlerUtils.obtainMessage(-3100, cardListInfo.getCode()));
                return;
            }
            Logger.i("---------------------------- UICreditCardActivity  mActivitySearchObserver   -->  onNext " + cardListInfo.getCode());
            EventBus.getDefault().post(HandlerUtils.obtainMessage(3100, cardListInfo.getObject()));
        }
    };

    /**
     * Handles the list response by posting 3000 with the page data on success, or -3000 on a bad
     * code or a transport error, which resets the load flags in onMessage.
     */
    private SimpleObserver<JSONEntity<CreditCardsData>> mActivityListObserver = new SimpleObserver<JSONEntity<CreditCardsData>>() {
        @Override
        public void onParse(JSONEntity<CreditCardsData> creditCardsData) {
            handleListResult(creditCardsData);
        }

        @Override
        public void onError(Throwable e) {
            Logger.i("---------------------------- UICreditCardActivity  mActivityListObserver  -->  onError " + e.toString());
            super.onError(e);
            hideProgress();
            // Undoes the increment made in onLoadMoreBegin; for example, a failed request for page
            // 3 leaves currPage at 2, and the > 1 guard keeps it at 1 or above.
            if (AppPreferences.isLoadMore && currPage > 1) {
                currPage--;
            }

            // Only pull gestures have a running indicator to end; the initial load from onResume
            // never set mFrame for this request.
            if (AppPreferences.isLoadMore || AppPreferences.isRefresh) {
                if (mFrame != null)
                    mFrame.refreshComplete();
            }
            CommonUtils.showNotify(UICreditCardActivity.this, getResources().getString(R.string.creditcard_activity_failed));
            EventBus.getDefault().post(HandlerUtils.obtainMessage(-3000));
        }

        public void handleListResult(JSONEntity<CreditCardsData> creditListInfo) {
            hideProgress();
            // The pull indicator is ended before the code is checked, so it stops on success and
            // failure alike.
            if (AppPreferences.isLoadMore || AppPreferences.isRefresh) {
                if (mFrame != null)
                    mFrame.refreshComplete();
            }

            if (TextUtils.isEmpty(creditListInfo.getCode()) || !creditListInfo.getCode().trim().equals("0000")) {
                if (AppPreferences.isLoadMore && currPage > 1) {
                    currPage--;
                }
                CommonUtils.showNotify(UICreditCardActivity.this, getResources().getString(R.string.creditcard_cardlist_failed));
                EventBus.getDefault().post(HandlerUtils.obtainMessage(-3000, creditListInfo.getCode()));
                return;
            }
            // getObject() and its creditCards may be null even with "0000"; onMessage checks them
            // again on its side.
            Logger.i("---------------------------- UICreditCardActivity  mActivityListObserver   -->  onNext " + (creditListInfo.getObject() != null && creditListInfo.getObject().creditCards != null ? creditListInfo.getObject().creditCards.size() : 0));
            EventBus.getDefault().post(HandlerUtils.obtainMessage(3000, creditListInfo.getObject()));
        }
    };

    /**
     * Dropdown labels built by processSearchData, each with a leading "all" entry at index 0.
     */
    private String[] banks;
    private String[] prizes;

    /**
     * Runs on the main thread because of ThreadMode.MAIN, so list and view changes here are on the
     * UI thread even when the network callbacks were not.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message msg) {
        switch (msg.what) {
            case 3000:
                CreditCardsData listInfo = (CreditCardsData) msg.obj;
                // An empty page during load-more leaves the rows already shown untouched; on
                // refresh or initial load it clears the list and switches to the empty view.
                if (listInfo == null || listInfo.creditCards == null || listInfo.creditCards.size() <= 0) {
                    if (!AppPreferences.isLoadMore) {
                        mActivityList.clear();
                        mPtrFrame.setVisibility(View.GONE);
                        ll_empty.setVisibility(View.VISIBLE);
                        tv_reason.setText("暂无数据");
                    }
                } else {
                    mPtrFrame.setVisibility(View.VISIBLE);
                    ll_empty.setVisibility(View.GONE);
                    if (AppPreferences.isLoadMore) {
                        mActivityList.addAll(listInfo.creditCards);
                    } else {
                        mActivityList.clear();
                        mActivityList.addAll(listInfo.creditCards);
                    }
                }

                adptMyCreditActivity.notifyDataSetChanged();

                // All three flags are cleared after each list result, so the next load starts from
                // a known state.
                AppPreferences.isLoadMore = false;
                AppPreferences.isRefresh = false;
                AppPreferences.isInitLoad = false;
                break;
            case 3100:
                CreditCardsActivitySearch searchInfo = (CreditCardsActivitySearch) msg.obj;

                processSearchData(searchInfo);
                break;
            // A failed list load only clears the flags; the rows already shown stay as they are.
            case -3000:
                AppPreferences.isLoadMore = false;
                AppPreferences.isRefresh = false;
                AppPreferences.isInitLoad = false;
                break;
        }
    }

    /**
     * Rebuilds both dropdowns from the label response each time 3100 arrives, which happens on
     * every resume and refresh. With two bank names, for example, banks becomes {"全部银行", name0,
     * name1}, and picking position 2 selects bankNames.get(1).bankId.
     */
    private void processSearchData(final CreditCardsActivitySearch searchInfo) {
        if (searchInfo != null && searchInfo.bankNames != null) {
            banks = new String[searchInfo.bankNames.size() + 1];
            banks[0] = "全部银行";
            if (searchInfo.bankNames.size() > 0) {
                for (int i = 0; i < searchInfo.bankNames.size(); i++) {
                    banks[i + 1] = searchInfo.bankNames.get(i).bankName;
                }
            }
        } else {
            // Without label data the menu gets one empty entry; clicking it takes the position < 1
            // branch, which clears the bank filter.
            banks = new String[1];
            banks[0] = "";
        }

        if (searchInfo != null && searchInfo.prizeNames != null) {
            prizes = new String[searchInfo.prizeNames.size() + 1];
            prizes[0] = "奖品类型";
            if (searchInfo.prizeNames.size() > 0) {
                for (int i = 0; i < searchInfo.prizeNames.size(); i++) {
                    prizes[i + 1] = searchInfo.prizeNames.get(i).prizeName;
                }
            }
        } else {
            prizes = new String[1];
            prizes[0] = "";
        }

        DropdownMenu dropdownMenu = (DropdownMenu) findViewById(R.id.dm_dropdown);
        DropdownMenu dropdownMenu2 = (DropdownMenu) findViewById(R.id.dm_dropdown2);

        ArrayDropdownAdapter arrayDropdownAdapter = new ArrayDropdownAdapter(this, R.layout.dropdown_light_item_1line, banks);
        dropdownMenu.setAdapter(arrayDropdownAdapter);
        dropdownMenu.getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        dropdownMenu.setOnItemClickListener(new OnDropdownItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // The selection restarts at page 1 and leaves the AppPreferences flags as they
                // are; once the previous load has cleared them, the result replaces the list.
                currPage = 1;
                if (position < 1) {
                    getCreditActivityData(currPage + "", "", currPrizeId);
                    currBankId = "";
                } else {
                    // Position 0 is the "all" entry, so the label list is indexed at position - 1.
                    currBankId = searchInfo.bankNames.get(position - 1).bankId;
                    getCreditActivityData(currPage + "", currBankId, currPrizeId);
                }
            }
        });

        arrayDropdownAdapter = new ArrayDropdownAdapter(this, R.layout.dropdown_light_item_1line, prizes);
        dropdownMenu2.setAdapter(arrayDropdownAdapter);
        dropdownMenu2.getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        dropdownMenu2.setOnItemClickListener(new OnDropdownItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // Same rule as the bank menu: page 1, with index 0 clearing the prize filter and
                // position - 1 mapping into prizeNames.
                currPage = 1;

                if (position < 1) {
                    getCreditActivityData(currPage + "", currBankId, "");
                    currPrizeId = "";
                } else {
                    currPrizeId = searchInfo.prizeNames.get(position - 1).prizeId;
                    getCreditActivityData(currPage + "", currBankId, currPrizeId);
                }
            }
        });

        MenuManager.group(dropdownMenu, dropdownMenu2);
    }

    @Override
    public int layoutResId() {
        return R.layout.fragment_dropdown_list;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_header_left_btn:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Opens the detail screen with the activityId of the clicked row.
        Intent intent1 = new Intent(this, UICreditCardActivityDetail.class);
        intent1.putExtra("activityId", mActivityList.get(position).activityId);
        startActivity(intent1);
    }

    @Override
    protected void onStart() {
        super.onStart();

        //注册EventBus事件接收
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        //注销EventBus事件接收
        EventBus.getDefault().unregister(this);
    }
}

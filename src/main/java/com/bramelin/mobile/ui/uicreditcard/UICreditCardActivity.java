/*
 * Lists credit-card promotions page by page, filtered by a bank and a prize type picked from two
 * dropdowns, and opens a detail screen for a tapped row. Two observers turn each
 * MobileExtraserverModel response into an EventBus Message. onMessage handles that Message on the
 * main thread while the activity is registered, between onStart and onStop. The static AppContext
 * flags must be set before each list request, because the observers and onMessage read them to end
 * the pull gesture and to choose between appending and replacing rows. currPage, currBankId and
 * currPrizeId hold the paging and filter state shared by pull, load-more, onResume and the
 * dropdowns.
 */
package com.bramelin.mobile.ui.uicreditcard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.bramelin.mobile.adptr.AdptMyCreditActivity;
import com.bramelin.mobile.adptr.AdptMyCreditCard;
import com.zenvito.base.BaseActivity;
import com.bramelin.mobile.model.MobileExtraserverModel;
import com.bramelin.mobile.utils.Tools;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.mobile.widget.ArrayDropdownAdapter;
import com.ng8.mobile.widget.DropdownMenu;
import com.ng8.mobile.widget.MenuManager;
import android.support.v7.widget.LinearLayoutManager;
import com.ng8.mobile.widget.OnDropdownItemClickListener;
import com.ng8.okhttp.responseBean.CreditCardsActivitySearch;
import com.ng8.okhttp.responseBean.CreditCardsData;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.bramelin.okhttp.retrofit.SimpleObserver;
import com.orhanobut.logger.Logger;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UICreditCardActivity extends BaseActivity implements
        View.OnClickListener,
        AdptMyCreditCard.MyItemClickListener {

    private LinearLayout ll_empty;
    private TextView tv_reason;

    private RecyclerView rv_my_credit_activity;

    /**
     * Frame of the latest pull gesture, kept so the list observer can call refreshComplete when
     * the response arrives; it is null until the first pull.
     */
    private PtrFrameLayout mFrame;
    private PtrClassicFrameLayout mPtrFrame;

    /**
     * Handed to the adapter in initViews; onMessage edits it in place and then calls
     * notifyDataSetChanged, and onItemClick indexes it by row position.
     */
    private List<CreditCardsData.CreditCards> mActivityList = new ArrayList<CreditCardsData.CreditCards>();
    private AdptMyCreditActivity adptMyCreditActivity;
    private MobileExtraserverModel mExtraserverModel;

    /**
     * 1-based page number, sent as a string; refresh, onResume and every dropdown pick reset it to
     * 1, and load-more raises it by one.
     */
    private int currPage = 1;
    /**
     * Filter ids sent with every list request; picking the first dropdown entry sets the matching
     * one to an empty string.
     */
    private String currBankId = "";
    private String currPrizeId = "";

    /**
     * Dropdown labels built by processSearchData: a placeholder at index 0, then one name per
     * entry of the search response.
     */
    private String[] banks;
    private String[] prizes;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        Tools.figureCount(UICreditCardActivity.this, "load_credit_activity_all");
        mExtraserverModel = MobileExtraserverModel.getInstance();
        ((TextView) findViewById(R.id.tv_header_title)).setText(getResources().getString(R.string.creditcard_activity));
        findViewById(R.id.v_header_line).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_header_left_btn).setOnClickListener(this);
        mPtrFrame = (PtrClassicFrameLayout) this.findViewById(R.id.ptr_list_view);
        ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
        tv_reason = (TextView) findViewById(R.id.tv_reason);

        rv_my_credit_activity = (RecyclerView) findViewById(R.id.rv_my_credit_activity);
        adptMyCreditActivity = new AdptMyCreditActivity(UICreditCardActivity.this, mActivityList);
        adptMyCreditActivity.setOnItemClickListener(this);
        rv_my_credit_activity.setLayoutManager(new LinearLayoutManager(this));
        rv_my_credit_activity.setAdapter(adptMyCreditActivity);
        // The pull handler is attached only after the list view and its adapter exist.
        initRefresh();
    }

    private void initRefresh() {
        // The bottom pull calls onLoadMoreBegin and the top pull calls onRefreshBegin; both defer
        // their work by 10 ms on the UI thread through postDelayed.
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(final PtrFrameLayout frame) {
                mFrame = frame;
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // With no network no request starts and no observer will run, so the
                        // gesture has to be ended here.
                        if (!Tools.isNetAvail(UICreditCardActivity.this)) {
                            Tools.showNotify(UICreditCardActivity.this, getResources().getString(R.string.no_net));
                            EventBus.getDefault().post(HandlerUtils.obtainMessage(1800));
                            frame.refreshComplete();
                        } else {
                            // The flags must be set before the request: the observer reads
                            // LOARMORE to roll back currPage, and onMessage reads it to append
                            // rows instead of replacing them.
                            AppContext.ACTIVITY_IS_LOARMORE = true;
                            AppContext.ACTIVITY_IS_FLASH = false;
                            AppContext.ACTIVITY_IS_RESUME = false;
                            // Raised before the request; a failed load-more is rolled back, so the
                            // next load-more asks for the same page again.
                            currPage++;
                            getCreditActivityData(currPage + "", currBankId, currPrizeId);
                        }
                    }
                }, 10);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                mFrame = frame;
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!Tools.isNetAvail(UICreditCardActivity.this)) {
                            Tools.showNotify(UICreditCardActivity.this, getResources().getString(R.string.no_net));
                            EventBus.getDefault().post(HandlerUtils.obtainMessage(1800));
                            frame.refreshComplete();
                        } else {
                            AppContext.ACTIVITY_IS_LOARMORE = false;
                            AppContext.ACTIVITY_IS_FLASH = true;
                            AppContext.ACTIVITY_IS_RESUME = false;
                            // A refresh restarts at page 1 with the current filters and also
                            // reloads the dropdown choices; for example, after pages 1 to 3 have
                            // loaded, the page-1 result replaces all rows.
                            currPage = 1;
                            getCreditActivityData(currPage + "", currBankId, currPrizeId);
                            getCreditActivitySearch();
                        }
                    }
                }, 10);
            }
        });
        mPtrFrame.setLastUpdateTimeRelateObject(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume reloads page 1 and the dropdown choices and keeps the chosen filters; only
        // RESUME is set, so the result replaces the rows and leaves any pull frame untouched.
        currPage = 1;
        AppContext.ACTIVITY_IS_RESUME = true;
        AppContext.ACTIVITY_IS_LOARMORE = false;
        AppContext.ACTIVITY_IS_FLASH = false;
        getCreditActivityData(currPage + "", currBankId, currPrizeId);
        getCreditActivitySearch();
    }

    /**
     * 请求下拉列表数据
     */
    private void getCreditActivitySearch() {
        mExtraserverModel.getCreditActivitySearch(mActivitySearchObserver);
    }

    /**
     * 请求活动数据
     */
    private void getCreditActivityData(String pageNum, String bankId, String prizeId) {
        // With no network only a notice is shown, so neither observer callback runs for this call.
        if (!Tools.isNetAvail(UICreditCardActivity.this)) {
            Tools.showNotify(UICreditCardActivity.this, getResources().getString(R.string.no_net));
        } else {
            // The loading view is hidden in onParse and in onError.
            showProgress();
            mExtraserverModel.getCreditActivityData(pageNum, bankId, prizeId, mActivityListObserver);
        }
    }

    /**
     * 下拉筛选数据
     */
    private SimpleObserver<JSONEntity<CreditCardsActivitySearch>> mActivitySearchObserver = new SimpleObserver<JSONEntity<CreditCardsActivitySearch>>() {
        // On failure only -3100 is posted, and onMessage takes no action for it, so the dropdowns
        // are not rebuilt.
        @Override
        public void onError(Throwable e) {
            Logger.i("---------------------------- " + UICreditCardActivity.class.getSimpleName() +
                    "  mActivitySearchObserver  -->  onError " + e.toString());
            super.onError(e);
            EventBus.getDefault().post(HandlerUtils.obtainMessage(-3100));
        }

        @Override
        public void onParse(JSONEntity<CreditCardsActivitySearch> data) {
            hideProgress();
            // Success means a non-empty code equal to "0000" after trimming; the payload reaches
            // processSearchData through msg.obj, while any other code shows the server message, if
            // there is one, and is sent along with -3100.
            if (!TextUtils.isEmpty(data.getCode()) && data.getCode().trim().equals("0000")) {
                Logger.i("---------------------------- " + UICreditCardActivity.class.getSimpleName() +
                        "  mActivitySearchObserver   -->  onNext " + data.getCode());
                EventBus.getDefault().post(HandlerUtils.obtainMessage(3100, data.getObject()));
            } else {
                if (!TextUtils.isEmpty(data.getMsg())) {
                    Tools.showNotify(UICreditCardActivity.this, data.getMsg());
                }
                EventBus.getDefault().post(HandlerUtils.obtainMessage(-3100, data.getCode()));
            }
        }
    };

    private SimpleObserver<JSONEntity<CreditCardsData>> mActivityListObserver = new SimpleObserver<JSONEntity<CreditCardsData>>() {
        @Override
        public void onError(Throwable e) {
            Logger.i("---------------------------- " + UICreditCardActivity.class.getSimpleName() +
                    "  mActivityListObserver  -->  onError " + e.toString());
            super.onError(e);
            hideProgress();
            // Example: load-more had raised currPage from 2 to 3; this failure puts it back to 2,
            // so the next load-more asks for page 3 again.
            if (AppContext.ACTIVITY_IS_LOARMORE && currPage > 1) {
                currPage--;
            }
            // Only pull-started requests end the gesture; requests from resume or a dropdown have
            // no gesture of their own, and mFrame may still hold an older one.
            if (AppContext.ACTIVITY_IS_LOARMORE || AppContext.ACTIVITY_IS_FLASH) {
                if (mFrame != null)
                    mFrame.refreshComplete();
            }
            Tools.showNotify(UICreditCardActivity.this, getResources().getString(R.string.creditcard_activity_failed));
            // -3000 makes onMessage clear all three flags.
            EventBus.getDefault().post(HandlerUtils.obtainMessage(-3000));
        }

        @Override
        public void onParse(JSONEntity<CreditCardsData> data) {
            hideProgress();
            if (AppContext.ACTIVITY_IS_LOARMORE || AppContext.ACTIVITY_IS_FLASH) {
                if (mFrame != null)
                    mFrame.refreshComplete();
            }
            // The gesture has already ended above, so it ends on both success and server error.
            if (!TextUtils.isEmpty(data.getCode()) && data.getCode().trim().equals("0000")) {
                Logger.i("---------------------------- " + UICreditCardActivity.class.getSimpleName() +
                        "  mActivityListObserver   -->  onNext " + (data.getObject() != null && data.getObject().creditCards != null ? data.getObject().creditCards.size() : 0));
                EventBus.getDefault().post(HandlerUtils.obtainMessage(3000, data.getObject()));
            } else {
                // A server error rolls back a load-more page the same way onError does.
                if (AppContext.ACTIVITY_IS_LOARMORE && currPage > 1) {
                    currPage--;
                }
                Tools.showNotify(UICreditCardActivity.this, getResources().getString(R.string.creditcard_cardlist_failed));
                EventBus.getDefault().post(HandlerUtils.obtainMessage(-3000, data.getCode()));
            }
        }
    };

    /**
     * Runs on the main thread for each Message posted to the default bus while the activity is
     * registered; codes with no case are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message msg) {
        switch (msg.what) {
            case 3100: // 信用卡活动搜索列表成功
                CreditCardsActivitySearch mCreditCardsActivitySearch = (CreditCardsActivitySearch) msg.obj;
                processSearchData(mCreditCardsActivitySearch);
                break;
            case 3000: // 信用卡活动列表成功
                CreditCardsData mCreditCardsData = (CreditCardsData) msg.obj;
                // A non-empty page shows the list; load-more appends its rows, and any other
                // request replaces the rows.
                if (null != mCreditCardsData && null != mCreditCardsData.creditCards && mCreditCardsData.creditCards.size() > 0) {
                    mPtrFrame.setVisibility(View.VISIBLE);
                    ll_empty.setVisibility(View.GONE);
                    if (AppContext.ACTIVITY_IS_LOARMORE == true) {
                        mActivityList.addAll(mCreditCardsData.creditCards);
                    } else {
                        mActivityList.clear();
                        mActivityList.addAll(mCreditCardsData.creditCards);
                    }
                } else {
                    // An empty page from load-more changes nothing, so the rows already shown
                    // stay; an empty result from any other request clears the rows and shows the
                    // empty view.
                    if (AppContext.ACTIVITY_IS_LOARMORE == false) {
                        mActivityList.clear();
                        mPtrFrame.setVisibility(View.GONE);
                        ll_empty.setVisibility(View.VISIBLE);
                        tv_reason.setText("暂无数据");
                    }
                }
                adptMyCreditActivity.notifyDataSetChanged();
                // Clearing the flags ends this request's cycle; the next request sets them again.
                AppContext.ACTIVITY_IS_LOARMORE = false;
                AppContext.ACTIVITY_IS_FLASH = false;
                AppContext.ACTIVITY_IS_RESUME = false;
                break;
            case -3100: // 信用卡活动搜索列表失败
                break;
            case -3000: // 信用卡活动列表失败
                AppContext.ACTIVITY_IS_LOARMORE = false;
                AppContext.ACTIVITY_IS_FLASH = false;
                AppContext.ACTIVITY_IS_RESUME = false;
                break;
        }
    }

    /**
     * Rebuilds both dropdowns and their click handling on each successful search response, which
     * onResume and refresh both request.
     */
    private void processSearchData(CreditCardsActivitySearch mCreditCardsActivitySearch) {
        if (null != mCreditCardsActivitySearch && null != mCreditCardsActivitySearch.bankNames) {
            // Example: with three bank names, banks has length 4, banks[0] is the placeholder and
            // banks[1..3] are the names in order.
            banks = new String[mCreditCardsActivitySearch.bankNames.size() + 1];
            banks[0] = "全部银行";
            if (mCreditCardsActivitySearch.bankNames.size() > 0) {
                for (int i = 0; i < mCreditCardsActivitySearch.bankNames.size(); i++) {
                    banks[i + 1] = mCreditCardsActivitySearch.bankNames.get(i).bankName;
                }
            }
        } else {
            // A missing bank list yields one empty label, so the menu still gets an adapter.
            banks = new String[]{""};
        }
        if (null != mCreditCardsActivitySearch && null != mCreditCardsActivitySearch.prizeNames) {
            prizes = new String[mCreditCardsActivitySearch.prizeNames.size() + 1];
            prizes[0] = "奖品类型";
            if (mCreditCardsActivitySearch.prizeNames.size() > 0) {
                for (int i = 0; i < mCreditCardsActivitySearch.prizeNames.size(); i++) {
                    prizes[i + 1] = mCreditCardsActivitySearch.prizeNames.get(i).prizeName;
                }
            }
        } else {
            prizes = new String[]{""};
        }
        DropdownMenu bankMenu = (DropdownMenu) findViewById(R.id.dm_dropdown);
        DropdownMenu prizeMenu = (DropdownMenu) findViewById(R.id.dm_dropdown2);
        bankMenu.setAdapter(new ArrayDropdownAdapter(UICreditCardActivity.this, R.layout.dropdown_light_item_1line, banks));
        bankMenu.getListView().setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        bankMenu.setOnItemClickListener(new OnDropdownItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                VdsAgent.onItemClick(this, adapterView, view, i, l);
                // A pick restarts at page 1 and keeps the other filter; the flags are not set
                // here, so onMessage sees what the last request left, which after a handled result
                // is all false and so replaces the rows.
                currPage = 1;
                // Position 0 is the placeholder and sends an empty bank id; position i maps to
                // bankNames entry i - 1, so with three banks, tapping position 2 sends
                // bankNames.get(1).bankId.
                if (i < 1) {
                    getCreditActivityData(currPage + "", "", currPrizeId);
                    currBankId = "";
                } else {
                    currBankId = mCreditCardsActivitySearch.bankNames.get(i - 1).bankId;
                    getCreditActivityData(currPage + "", currBankId, currPrizeId);
                }
            }
        });
        prizeMenu.setAdapter(new ArrayDropdownAdapter(UICreditCardActivity.this, R.layout.dropdown_light_item_1line, prizes));
        prizeMenu.getListView().setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        prizeMenu.setOnItemClickListener(new OnDropdownItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                VdsAgent.onItemClick(this, adapterView, view, i, l);
                currPage = 1;
                // Same mapping for prizes: position 0 sends an empty prize id, and position i uses
                // prizeNames entry i - 1, keeping the bank filter.
                if (i < 1) {
                    getCreditActivityData(currPage + "", currBankId, "");
                    currPrizeId = "";
                } else {
                    currPrizeId = mCreditCardsActivitySearch.prizeNames.get(i - 1).prizeId;
                    getCreditActivityData(currPage + "", currBankId, currPrizeId);
                }
            }
        });
        MenuManager.group(bankMenu, prizeMenu);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.tv_header_left_btn:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public int layoutResId() {
        return R.layout.fragment_dropdown_list;
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Registration spans onStart to onStop, so results posted while the screen is stopped are
        // not delivered here; the next onResume requests both lists again.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes mActivityList, the list handed to the adapter, and that row's
        // activityId goes to the detail screen as the "activityId" extra.
        Intent intent = new Intent(UICreditCardActivity.this, UICreditCardActivityDetail.class);
        intent.putExtra("activityId", mActivityList.get(position).activityId);
        // An Activity is always a Context, so the launch goes through VdsAgent.startActivity.
        if (!(this instanceof Context)) {
            startActivity(intent);
        } else {
            VdsAgent.startActivity((Context) this, intent);
        }
    }
}

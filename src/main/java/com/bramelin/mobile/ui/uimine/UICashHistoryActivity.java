/*
 * Shows the user's cash withdrawal history as a paged list with sticky headers, pull-down refresh
 * and pull-up load-more. Each load calls CustomerAppModel.loadCashHistoryData with a 1-based page
 * number. The SimpleObserver mCashHistoryCall turns the reply into an Android Message posted on
 * EventBus, and onMessage, running on the main thread, applies it to orderRecordList, the list
 * behind the adapter. The flags IS_FLASH and IS_LOARMORE record which gesture started the request
 * and decide whether a page replaces or extends the list. The activity is subscribed only between
 * onStart and onStop, so results posted outside that window never reach onMessage.
 */
package com.bramelin.mobile.ui.uimine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvito.base.A;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.bramelin.mobile.activity.adapter.CashHistoryListAdapter;
import com.ng8.mobile.adptr.event.SignEvent;
import com.zenvito.base.BaseActivity;
import com.bramelin.mobile.model.CustomerAppModel;
import com.bramelin.mobile.utils.Tools;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.okhttp.responseBean.CashHistoryBean;
import com.ng8.okhttp.responseBean.CashItemBean;
import com.bramelin.okhttp.retrofit.SimpleObserver;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class UICashHistoryActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, StickyListHeadersListView.OnHeaderClickListener {

    /**
     * Assigned only in initViews, so that must have run before onResume issues its first load.
     */
    private CustomerAppModel mAppModel;
    private TextView mHeaderLeftBtn;
    private TextView mHeaderTitle; //标题
    private StickyListHeadersListView mListView;
    /**
     * Handed to the adapter at construction and afterwards only cleared and appended, never
     * reassigned. onItemClick indexes into it by list position.
     */
    private ArrayList<CashItemBean> orderRecordList = new ArrayList<>();
    CashHistoryListAdapter adapter;
    /**
     * Page number sent as a string. It starts at 0, becomes 1 on the first load or refresh, is
     * incremented by load-more and is decremented again when that load fails.
     */
    private int pageindex = 0;
    private TextView mFailedReason;
    private LinearLayout mEmpty;
    private String mProductType;
    private SignEvent mTradeReSign;
    /**
     * Frame of the last pull gesture, used by the observer to end its indicator; it stays null
     * until the first gesture.
     */
    private PtrFrameLayout mFrame;
    /**
     * True while the current request is a load-more. With IS_FLASH it tells the observer whether
     * to post 1600 (append) or 1500 (replace). Both flags are false for the onResume load, which
     * therefore posts 1500.
     */
    private boolean IS_LOARMORE;
    private boolean IS_FLASH;
    private TextView mCashMoney;
    private TextView mCashBtn;
    /**
     * Last page received; onMessage uses its size to scroll after appending.
     */
    ArrayList<CashItemBean> newOrderList;
    private String orderno;
    private String event_id = "cash_history_page";
    PtrClassicFrameLayout mPtrFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getLocalClassName()); //统计页面
        MobclickAgent.onResume(this);
        // Without a network only a notice is shown and nothing is requested, so the list stays
        // empty and the next onResume tries again.
        if (!Tools.isNetAvail(this)) {
            Tools.showNotify(this, this.getResources().getString(R.string.no_net));
        } else {

            //获取提现记录列表
            if (orderRecordList.isEmpty()) {
                // Loads only while the list is empty, so coming back from the detail screen keeps
                // the current rows instead of reloading page 1.
                pageindex = 1;
                showProgress();
                //默认加载第一页数据
                mAppModel.loadCashHistoryData(String.valueOf(pageindex), mCashHistoryCall);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with unregister in onStop; EventBus throws if the same subscriber is registered
        // twice.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initViews() {
        mAppModel = CustomerAppModel.getInstance();
        mHeaderTitle = (TextView) findViewById(R.id.tv_header_title);
        mHeaderTitle.setText(getResources().getString(R.string.ui_cash_history));
        mHeaderLeftBtn = (TextView) findViewById(R.id.tv_header_left_btn);
        mCashMoney = (TextView) findViewById(R.id.tv_cash_money);
        mCashBtn = (TextView) findViewById(R.id.tv_cash_btn);
        mFailedReason = (TextView) findViewById(R.id.tv_tradeerr_reason);
        mEmpty = (LinearLayout) findViewById(R.id.ll_tradeinfo_empty);
        mCashBtn.setOnClickListener(this);
        mHeaderLeftBtn.setVisibility(View.VISIBLE);
        mHeaderLeftBtn.setOnClickListener(this);
        mListView = (StickyListHeadersListView) findViewById(R.id.trade_manage_list);
        // 初始化设置值
        mListView.setVerticalScrollBarEnabled(false);
        mListView.setHorizontalScrollBarEnabled(false);
        mListView.setScrollbarFadingEnabled(false);
        mListView.setFastScrollEnabled(false);
        mListView.setOnItemClickListener(this);
        mListView.setOnHeaderClickListener(this);
        adapter = new CashHistoryListAdapter(this, orderRecordList);
        mListView.setAdapter(adapter);

        //设置下拉刷新
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_list_view);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // The page advances before the request is made, and onError undoes it, so after a
                // failed load of page 3 the next pull asks for page 3 again.
                pageindex++;
                mFrame = frame;
                IS_LOARMORE = true;
                IS_FLASH = false;
                mPtrFrame.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // When the customer number is the "noCustomerNo" marker, only a notice
                        // appears and no request is sent; the request itself waits 1000 ms.
                        if (!"noCustomerNo".equals(AppContext.getCustomerNo())) {
                            showProgress();
                            // 加载更多
                            mAppModel.loadCashHistoryData(String.valueOf(pageindex), mCashHistoryCall);
                        } else {
                            Tools.showNotify(UICashHistoryActivity.this, UICashHistoryActivity.this.getResources().getString(R.string.ui_empty_customer_no));
                        }
                    }
                }, 1000);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Refresh always restarts at page 1, and its result replaces the whole list.
                pageindex = 1;
                mFrame = frame;
                IS_FLASH = true;
                IS_LOARMORE = false;
                mPtrFrame.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (!"noCustomerNo".equals(AppContext.getCustomerNo())) {
                            showProgress();
                            // 重新加载第一页
                            mAppModel.loadCashHistoryData(String.valueOf(pageindex), mCashHistoryCall);
                        } else {
                            Tools.showNotify(UICashHistoryActivity.this, UICashHistoryActivity.this.getResources().getString(R.string.ui_empty_customer_no));
                        }
                    }
                }, 1000);
            }
        });
        mPtrFrame.setLastUpdateTimeRelateObject(this);

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        switch (id) {
            case R.id.tv_header_left_btn:
                Tools.dataCount(UICashHistoryActivity.this, event_id, "cash_history", getResources().getString(R.string.btn_back));
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        Intent intent = new Intent(UICashHistoryActivity.this, UINewCashDetail.class);
        Bundle mBundle = new Bundle();
        // Passes the tapped CashItemBean to UINewCashDetail under the "cashBean" key.
        mBundle.putSerializable("cashBean", orderRecordList.get(position));
        intent.putExtras(mBundle);
        Tools.dataCount(UICashHistoryActivity.this, event_id, "cash_history", getResources().getString(R.string.ui_cash_historylist));
        // An Activity is always a Context, so the else branch runs and the activity is started
        // through VdsAgent.
        if (!(this instanceof Context)) {
            startActivity(intent);
        } else {
            VdsAgent.startActivity((Context) this,intent);
        }
    }

    /**
     * 处理提现记录的加载结果
     */
    @SuppressWarnings("unchecked")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message msg) {
        switch (msg.what) {
            case 1500:
                // 刷新成功
                if (msg.obj != null) {
                    newOrderList = (ArrayList<CashItemBean>) msg.obj;
                    if (newOrderList.size() > 0) {
                        mPtrFrame.setVisibility(View.VISIBLE);
                        mEmpty.setVisibility(View.GONE);
                        orderRecordList.clear();
                        orderRecordList.addAll(newOrderList);

                        // 刷新适配器
                        adapter.notifyDataSetChanged();
                        A.i("下拉刷新adapter刷新成功---orderno---" + orderno);
                    } else {
                        mPtrFrame.setVisibility(View.GONE);
                        mEmpty.setVisibility(View.VISIBLE);
                        mFailedReason.setText(getResources().getString(R.string.ui_cash_nohistory));
                    }
                }
                break;
            case 1600:// 上拉加载

                A.i("下拉加载成功");

                if (msg.obj != null) {
                    newOrderList = (ArrayList<CashItemBean>) msg.obj;
                }

                // 刷新成功
                if (orderRecordList.size() > 0) {
                    for (CashItemBean element : newOrderList) {
                        A.e("newOrderList--->" + newOrderList.size());
                        orderRecordList.add(element);
                    }
                } else {
                    orderRecordList.addAll(newOrderList);
                }

                // 刷新适配器
                adapter.notifyDataSetChanged();
                // Scrolls to the first new row. With 20 rows shown and 10 received, the size
                // becomes 30 and the selection is 30 - 10 = 20.
                mListView.setSelection(orderRecordList.size() - newOrderList.size());
                A.i("上拉加载adapter刷新成功---orderno---" + orderno);

                break;
            case -1500:
                A.i("请求数据失败");
                String result = (String) msg.obj;
                // The payload is the server's reason text from onParse, or null from onError,
                // which gives the generic message.
                if (result == null) {
                    Tools.showNotify(this, this.getResources()
                            .getString(R.string.network_request_error));
                } else {
                    Tools.showNotify(this, this.getResources()
                            .getString(R.string.network_request_error_colon)
                            + result);

                }
                break;
            default:
                break;
        }
    }

    private SimpleObserver<CashHistoryBean> mCashHistoryCall = new SimpleObserver<CashHistoryBean>() {
        @Override
        public void onError(Throwable e) {
            // Ends the pull indicator only for gesture-started requests, since mFrame is null
            // before any gesture. Then it rolls back a load-more page increment and posts -1500
            // with no reason.
            super.onError(e);
            hideProgress();
            if (IS_LOARMORE || IS_FLASH) {
                mFrame.refreshComplete();
            }
            if (IS_LOARMORE) {
                pageindex--;
            }
            EventBus.getDefault().post(HandlerUtils.obtainMessage(-1500));
        }

        @Override
        public void onParse(CashHistoryBean dataParse) {
            hideProgress();
            if (IS_LOARMORE) {
                mFrame.refreshComplete();
            } else if (IS_FLASH) {
                mFrame.refreshComplete();
            }
            A.e("获取信息返回---");
            // A null reply, or one with an empty success field, posts nothing, so neither the list
            // nor any message changes.
            if (dataParse != null && !TextUtils.isEmpty(dataParse.success)) {
                CashHistoryBean appResult = dataParse;
                // Only the exact string "true" counts as success; anything else posts -1500 with
                // the server's reason.
                if (TextUtils.equals(appResult.success, "true")) {
                    A.i(" success");
                    int arg1 = 0;
                    // Load-more results go out as 1600 to be appended. Every other success,
                    // including the onResume load, goes out as 1500 and replaces the list.
                    if (IS_LOARMORE) {
                        A.i("IS_LOARMORE");
                        arg1 = 1600;
                        EventBus.getDefault().post(HandlerUtils.obtainMessage(arg1, dataParse.getData()));
                    } else {
                        A.i("IS_REFERSH");
                        arg1 = 1500;
                        EventBus.getDefault().post(HandlerUtils.obtainMessage(arg1, dataParse.getData()));
                    }
                } else {
                    A.e("fail");
                    EventBus.getDefault().post(HandlerUtils.obtainMessage(-1500, appResult.reason));
                }

            }
        }
    };

    @Override
    public int layoutResId() {
        return R.layout.activity_trade_manage;
    }

    @Override
    public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky) {

    }
}

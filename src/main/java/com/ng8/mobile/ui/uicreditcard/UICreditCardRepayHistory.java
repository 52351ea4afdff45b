/*
 * Shows a credit card's repayment records in a pull-to-refresh list with sticky headers, and opens
 * a payment screen for a tapped record. Every fetch calls mModel.getPaybackRecord with the shared
 * observer mRepayHistoryCall. That observer does not touch the list itself: it posts an EventBus
 * Message with what 2200 (the record list) or -2200 (an optional error text). onMessage receives
 * that message on the main thread only while the activity is registered, between onStart and
 * onStop, and then either refills orderRecordList or shows the empty panel. orderRecordList is the
 * same list object the adapter reads, so it is changed in place.
 */
package com.ng8.mobile.ui.uicreditcard;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvito.base.AppLog;
import com.ng8.mobile.R;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.ActivityStack;
import com.ng8.mobile.activity.adapter.RepayHistoryAdapter;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.model.ApiRepository;
import com.ng8.mobile.ui.creditcardpayment.UICreditCardPayment;
import com.ng8.mobile.ui.login.UILogin;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.okhttp.responseBean.RepayHistoryBean;
import com.ng8.okhttp.responseBean.RepayItemBean;
import com.ng8.okhttp.retrofit.SimpleObserver;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 信用卡还款记录
 */

public class UICreditCardRepayHistory extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        StickyListHeadersListView.OnHeaderClickListener {

    private ApiRepository mModel;
    private LinearLayout mEmpty;
    private TextView mHeaderTitle;
    private TextView mFailedReason;
    private TextView mHeaderLeftBtn;
    /**
     * The adapter holds this exact list, so it is only cleared and refilled, never reassigned.
     * onResume also checks whether it is empty to decide whether to fetch.
     */
    private ArrayList<RepayItemBean> orderRecordList = new ArrayList<>();
    private StickyListHeadersListView mListView;
    RepayHistoryAdapter adapter;
    /**
     * Set to true when a pull-to-refresh begins. While it is true, both observer paths call
     * mFrame.refreshComplete() to end the refresh animation.
     */
    private boolean IS_FLASH;
    /**
     * 信用卡号
     */
    private String cardNo;
    private TextView mCashBtn;
    private TextView mCashMoney;
    /**
     * Event id passed to reportTradeEvent when the back button is pressed.
     */
    private String event_id = "repay_history_page";

    /**
     * Hidden whenever a fetch fails or returns no records, and shown again once records arrive.
     */
    PtrClassicFrameLayout mPtrFrame;
    /**
     * The frame handed to onRefreshBegin, kept so the observer can finish the refresh later.
     */
    private PtrFrameLayout mFrame;


    @Override
    protected void onResume() {
        super.onResume();
        // With no network only a notice is shown and nothing is requested.
        if (!CommonUtils.isNetworkConnected(this)) {
            CommonUtils.showNotify(this, getResources().getString(R.string.no_net));
        } else {
            AppLog.logInfo("onResume---网络请求");
            // Fetches only while the list is empty, so coming back from the payment screen keeps
            // the records already loaded. Reloading them needs a pull-to-refresh.
            if (orderRecordList.isEmpty()) {
                showProgress();
                AppLog.logInfo("onResume---" + cardNo);
                addSubscription(mModel.getPaybackRecord(cardNo, mRepayHistoryCall));
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // EventBus delivers a post only to registered subscribers, so a result posted after onStop
        // never reaches onMessage.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void initViews() {
        mModel = ApiRepository.getInstance();
        mHeaderTitle = (TextView) this.findViewById(R.id.tv_header_title);
        mHeaderTitle.setText(getResources().getString(R.string.repay_record));
        CommonUtils.reportStatus(this, "load_my_credit_card_repay_history");
        mHeaderLeftBtn = (TextView) this.findViewById(R.id.tv_header_left_btn);
        mCashMoney = (TextView) this.findViewById(R.id.tv_cash_money);
        mCashBtn = (TextView) this.findViewById(R.id.tv_cash_btn);
        mFailedReason = (TextView) this.findViewById(R.id.tv_tradeerr_reason);
        mEmpty = (LinearLayout) this.findViewById(R.id.ll_tradeinfo_empty);
        mCashBtn.setOnClickListener(this);
        mHeaderLeftBtn.setVisibility(View.VISIBLE);
        mHeaderLeftBtn.setOnClickListener(this);
        mListView = (StickyListHeadersListView) findViewById(R.id.trade_manage_list);
        mListView.setVerticalScrollBarEnabled(false);
        mListView.setHorizontalScrollBarEnabled(false);
        mListView.setScrollbarFadingEnabled(false);
        mListView.setFastScrollEnabled(false);
        mListView.setOnItemClickListener(this);
        mListView.setOnHeaderClickListener(this);
        // The adapter is built on orderRecordList itself, so a notifyDataSetChanged after editing
        // that list is enough to redraw.
        adapter = new RepayHistoryAdapter(this, orderRecordList);
        mListView.setAdapter(adapter);
        // The card number from the "cardNo" extra is passed unchanged to every getPaybackRecord
        // call, including the ones in onResume and the refresh handler.
        cardNo = getIntent().getStringExtra("cardNo");
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_list_view);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                //下拉刷新
                mFrame = frame;
                IS_FLASH = true;
                // Waits 1000 ms, then fetches only if the stored customer number is not
                // "noCustomerNo". Otherwise it only shows the empty-customer notice.
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!"noCustomerNo".equals(AppPreferences.getCustomerNo())) {
                            showProgress();
                            AppLog.logInfo("刷新上送银行卡---" + cardNo);
                            addSubscription(mModel.getPaybackRecord(cardNo, mRepayHistoryCall));
                        } else {
                            CommonUtils.showNotify(UICreditCardRepayHistory.this, getResources().getString(R.string.ui_empty_customer_no));
                        }
                    }
                }, 1000);
            }
        });

        // Ties the refresh header's last-update time to this activity.
        mPtrFrame.setLastUpdateTimeRelateObject(this);
    }

    @Override
    public int layoutResId() {return R.layout.activity_trade_manage;}

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_header_left_btn:
                CommonUtils.reportTradeEvent(this, event_id, "repay_history", getResources().getString(R.string.btn_back));
                this.finish();
                break;
            default:
                break;
        }

    }

    /**
     * One observer shared by the onResume fetch and the pull-to-refresh fetch; both reach the
     * screen only through onMessage.
     */
    private SimpleObserver<RepayHistoryBean> mRepayHistoryCall = new SimpleObserver<RepayHistoryBean>() {
        @Override
        public void onParse(RepayHistoryBean response) {
            handleRepayHistory(response);
        }

        @Override
        public void onError(Throwable e) {
            // Posts -2200 with no obj, so onMessage shows the generic network error text.
            super.onError(e);
            hideProgress();
            AppLog.logVerbose("onError---" + e.toString());
            if (IS_FLASH) {
                mFrame.refreshComplete();
            }
            EventBus.getDefault().post(HandlerUtils.obtainMessage(-2200));
        }

        public void handleRepayHistory(RepayHistoryBean bean) {
            hideProgress();
            if (IS_FLASH) {
                mFrame.refreshComplete();
            }
            AppLog.logVerbose("获取信息返回---" + bean.toString());
            // Success needs a non-empty code equal to "0000" after trimming, so " 0000 " also
            // succeeds. The branches below compare the code untrimmed.
            if (!TextUtils.isEmpty(bean.code) && bean.code.trim().equals("0000")) {
                AppLog.logInfo("返回成功");
                EventBus.getDefault().post(HandlerUtils.obtainMessage(2200, bean.object));
            } else if ("E0".equals(bean.code) || "23".equals(bean.code)) {
                AppPreferences.clearAllData(getApplicationContext());
                Intent intent_login = new Intent(getApplicationContext(), UILogin.class);
                UICreditCardRepayHistory.this.startActivity(intent_login);
                ActivityStack.getInstance().finishAllActivities();
            } else {
                AppLog.logInfo("返回失败");
                // Any other code sends bean.msg, which onMessage appends after the error-colon
                // text.
                EventBus.getDefault().post(HandlerUtils.obtainMessage(-2200, bean.msg));
            }
        }
    };

    /**
     * 列表点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, UICreditCardPayment.class);
        // The tapped position indexes orderRecordList directly, and its orderNo goes to
        // UICreditCardPayment as the "orderNo" extra.
        intent.putExtra("orderNo", orderRecordList.get(position).orderNo);
        startActivity(intent);
    }

    ArrayList<RepayItemBean> newOrderList;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message msg) {
        switch (msg.what) {
            case 2200:
                // A success message whose obj is null changes nothing on screen.
                if (msg.obj != null) {
                    // Unchecked cast: obj is whatever bean.object held when handleRepayHistory
                    // posted it.
                    newOrderList = (ArrayList<RepayItemBean>) msg.obj;
                    if (newOrderList.size() > 0) {
                        mPtrFrame.setVisibility(View.VISIBLE);
                        mEmpty.setVisibility(View.GONE);
                        // Replaces the contents rather than appending, so a refresh returning 3
                        // records leaves exactly 3.
                        orderRecordList.clear();
                        orderRecordList.addAll(newOrderList);
                        adapter.notifyDataSetChanged();
                        AppLog.logInfo("下拉刷新adapter刷新成功");
                    } else {
                        // An empty result hides the list and shows the no-record text.
                        // orderRecordList is not cleared here.
                        mPtrFrame.setVisibility(View.GONE);
                        mEmpty.setVisibility(View.VISIBLE);
                        mFailedReason.setText(getResources().getString(R.string.creditcard_no_record));
                    }
                }
                break;
            case -2200:
                AppLog.logInfo("请求数据失败");
                // The error text is null when the post came from onError, which gives the plain
                // network-error notice. For example, "timeout" is shown as the error-colon prefix
                // followed by "timeout".
                String errMessage = (String) msg.obj;
                mPtrFrame.setVisibility(View.GONE);
                mEmpty.setVisibility(View.VISIBLE);
                mFailedReason.setText(getResources().getString(R.string.creditcard_no_record));
                if (errMessage == null) {
                    CommonUtils.showNotify(this, getResources().getString(R.string.network_request_error));
                } else {
                    CommonUtils.showNotify(this, getResources().getString(R.string.network_request_error_colon) + errMessage);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Header taps are accepted and ignored.
     */
    @Override
    public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky) {

    }
}

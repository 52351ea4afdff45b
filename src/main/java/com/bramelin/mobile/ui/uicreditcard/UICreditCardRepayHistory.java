/*
 * Shows the repayment history of one credit card in a list with sticky headers and
 * pull-to-refresh. The card is given by the "cardNo" intent extra. Records load in onResume while
 * the list is still empty, and again on each pull. Both loads call mModel.loadRepayHistoryData
 * with the shared mRepayHistoryCall observer. That observer never touches the views: it posts a
 * Message to the default EventBus with what 2200 (records) or -2200 (failure text). onMessage,
 * which is registered only between onStart and onStop, then refills the list or shows the empty
 * panel on the main thread. Tapping a row opens the payment screen for that record's orderNo.
 */
package com.bramelin.mobile.ui.uicreditcard;

import android.content.Context;
import android.content.Intent;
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
import com.bramelin.mobile.AppManager;
import com.bramelin.mobile.R;
import com.bramelin.mobile.activity.adapter.CreditCardRepayAdapter;
import com.zenvito.base.BaseActivity;
import com.bramelin.mobile.model.MobileExtraserverModel;
import com.bramelin.mobile.ui.creditcardpayment.UICreditCardPayment;
import com.ng8.mobile.ui.login.UILogin;
import com.bramelin.mobile.utils.Tools;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.okhttp.responseBean.RepayHistoryBean;
import com.ng8.okhttp.responseBean.RepayItemBean;
import com.bramelin.okhttp.retrofit.SimpleObserver;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class UICreditCardRepayHistory extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, StickyListHeadersListView.OnHeaderClickListener {

    /**
     * 标题
     */
    private TextView mHeaderTitle, mHeaderLeftBtn;

    private TextView mCashMoney, mCashBtn;

    private StickyListHeadersListView mListView;

    /**
     * Sent with every history request. It is read from the "cardNo" extra in initViews, so it is
     * null before initViews runs or when the extra is absent.
     */
    private String cardNo;

    /**
     * Wraps orderRecordList itself, so changes to that list appear after notifyDataSetChanged.
     */
    CreditCardRepayAdapter adapter;

    private LinearLayout mEmpty;
    private TextView mFailedReason;

    private MobileExtraserverModel mModel;
    PtrClassicFrameLayout mPtrFrame;// 下拉刷新的FrameLayout
    private PtrFrameLayout mFrame; // 下拉刷新回调中的FrameLayout
    /**
     * Set to true by onRefreshBegin, which also sets mFrame. The observer calls
     * mFrame.refreshComplete only when this flag is set, so mFrame is never null at that point.
     */
    private boolean IS_FLASH;  //是否下拉刷新
    /**
     * The list the adapter displays. It is cleared and refilled in place and never replaced, so
     * the adapter's reference to it stays valid.
     */
    private ArrayList<RepayItemBean> orderRecordList = new ArrayList<>();//信用卡还款记录集合
    ArrayList<RepayItemBean> newOrderList;  //下拉刷新后存放集合
    //事件统计用的
    private String event_id = "repay_history_page";

    @Override
    protected void onResume() {
        super.onResume();
        // When offline, the screen shows a notice and sends no request.
        if (!Tools.isNetAvail(this)) {
            Tools.showNotify(UICreditCardRepayHistory.this, getResources().getString(R.string.no_net));
        } else {
            A.i("onResume---网络请求");
            // Loads only when nothing is shown yet, so returning to this screen with records
            // already on it does not reload them.
            if(orderRecordList.isEmpty()){
                showProgress();
                A.i("onResume---" + cardNo);
                addSubscription(mModel.loadRepayHistoryData(cardNo, mRepayHistoryCall));
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // EventBus registration follows onStart and onStop, so any message posted while the
        // activity is stopped is not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int layoutResId() {
        return R.layout.activity_trade_manage;
    }

    @Override
    public void initViews() {
        mModel = MobileExtraserverModel.getInstance();

        mHeaderTitle = (TextView) findViewById(R.id.tv_header_title);
        mHeaderTitle.setText(getResources().getString(R.string.repay_record));
        Tools.figureCount(UICreditCardRepayHistory.this, "load_my_credit_card_repay_history");
        mHeaderLeftBtn = (TextView) findViewById(R.id.tv_header_left_btn);
        mCashMoney = (TextView) findViewById(R.id.tv_cash_money);
        mCashBtn = (TextView) findViewById(R.id.tv_cash_btn);
        mFailedReason = (TextView) findViewById(R.id.tv_tradeerr_reason);
        mEmpty = (LinearLayout) findViewById(R.id.ll_tradeinfo_empty);
        mCashBtn.setOnClickListener(this);
        mHeaderLeftBtn.setVisibility(View.VISIBLE);
        mHeaderLeftBtn.setOnClickListener(this);
        mListView = (StickyListHeadersListView) findViewById(R.id.trade_manage_list);
        //设置不滚动的条
        mListView.setVerticalScrollBarEnabled(false);
        mListView.setHorizontalScrollBarEnabled(false);
        mListView.setScrollbarFadingEnabled(false);
        mListView.setFastScrollEnabled(false);
        mListView.setOnItemClickListener(UICreditCardRepayHistory.this);
        mListView.setOnHeaderClickListener(UICreditCardRepayHistory.this);
        adapter = new CreditCardRepayAdapter(this, orderRecordList);
        mListView.setAdapter(adapter);
        cardNo = getIntent().getStringExtra("cardNo");
        //刷新控制
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_list_view);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mFrame = frame;
                IS_FLASH = true;
                // The request starts 1000 ms after the pull. If AppContext.getCustomerNo() returns
                // "noCustomerNo", a notice is shown instead and no request is sent.
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!"noCustomerNo".equals(AppContext
                                .getCustomerNo())) {
                            // 调用接口刷新
                            showProgress();
                            A.i("刷新上送银行卡---" + cardNo);
                            addSubscription(mModel.loadRepayHistoryData(cardNo, mRepayHistoryCall));

                        } else {
                            // 无法提交
                            Tools.showNotify(UICreditCardRepayHistory.this,
                                    getResources().getString(R.string.ui_empty_customer_no));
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
        // Only the header back button is handled here: it records a click event and then closes
        // the screen.
        switch (v.getId()) {
            case R.id.tv_header_left_btn:
                Tools.dataCount(UICreditCardRepayHistory.this,event_id,"repay_history",getResources().getString(R.string.btn_back));
                finish();
                break;
        }

    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        Intent intent = new Intent(this, UICreditCardPayment.class);
        // position is used to index orderRecordList, the same list the adapter shows, to pick the
        // orderNo for the payment screen.
        intent.putExtra("orderNo", orderRecordList.get(position).orderNo);
        if (!(this instanceof Context)) {
            startActivity(intent);
        } else {
            VdsAgent.startActivity((Context) this, intent);
        }
    }



    /**
     * Header taps are accepted but do nothing.
     */
    @Override
    public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky) {

    }

    /**
     * Shared by the onResume load and the pull refresh. It turns every response into an EventBus
     * message for onMessage, or logs the user out.
     */
    private SimpleObserver<RepayHistoryBean> mRepayHistoryCall = new SimpleObserver<RepayHistoryBean>() {
        @Override
        public void onError(Throwable e) {
            super.onError(e);
            hideProgress();
            A.e("onError---" + e.toString());
            if (IS_FLASH) {
                mFrame.refreshComplete();
            }
            // A transport error posts -2200 with no object, so onMessage shows the generic network
            // error text.
            EventBus.getDefault().post(HandlerUtils.obtainMessage(-2200));
        }

        @Override
        public void onParse(RepayHistoryBean loginBean) {
                hideProgress();
            if (IS_FLASH) {
                mFrame.refreshComplete();
            }
            A.e("获取信息返回---" + loginBean.toString());
            // The code is trimmed before it is compared, so " 0000" also counts as success. The
            // record list in loginBean.object is posted as 2200.
            if (!TextUtils.isEmpty(loginBean.code) && loginBean.code.trim().equals("0000")) {
                A.i("返回成功");
                EventBus.getDefault().post(HandlerUtils.obtainMessage(2200, loginBean.object));
            } else if ("E0".equals(loginBean.code) || "23".equals(loginBean.code)) {
                AppContext.logout(UICreditCardRepayHistory.this.getApplicationContext());
                Intent intent = new Intent(UICreditCardRepayHistory.this.getApplicationContext(),
                        UILogin.class);
                UICreditCardRepayHistory history = UICreditCardRepayHistory.this;
                if (!(history instanceof Context)) {
                    history.startActivity(intent);
                } else {
                    VdsAgent.startActivity((Context) history, intent);
                }
                AppManager.getInstance().exit();

            } else {
                A.i("返回失败");
                // Any other code, including an empty one, posts -2200 with the server's msg text.
                // onMessage shows that text after a colon.
                EventBus.getDefault().post(HandlerUtils.obtainMessage(-2200, loginBean.msg));
            }
        }
    };
    //信息订阅事件方法
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message msg) {
        // The what values match the ones posted by mRepayHistoryCall.
        switch (msg.what) {
            //请求失败
            case -2200:
                A.i("请求数据失败");
                // obj is null after onError and holds the server message after a failure code.
                String message = (String) msg.obj;
                mPtrFrame.setVisibility(View.GONE);
                mEmpty.setVisibility(View.VISIBLE);
                // A failure and an empty result show the same creditcard_no_record text. Only the
                // notification tells them apart.
                mFailedReason.setText(getResources().getString(R.string.creditcard_no_record));
                if (message == null) {
                    Tools.showNotify(UICreditCardRepayHistory.this, getResources().getString(R.string.network_request_error));
                } else {
                    Tools.showNotify(UICreditCardRepayHistory.this, getResources().getString(R.string.network_request_error_colon) + message);
                }
                break;
            //请求数据成功
            case 2200:
                // A success with a null object changes nothing on screen. The progress indicator
                // was already hidden by the observer.
                if (msg.obj != null) {
                    newOrderList = (ArrayList<RepayItemBean>) msg.obj;
                    if (newOrderList.size() > 0) {
                        mPtrFrame.setVisibility(View.VISIBLE);
                        mEmpty.setVisibility(View.GONE);
                        // Refilled in place so the adapter keeps its reference. For example, with
                        // 3 old records and 5 new ones, the list shows exactly the 5 new ones.
                        orderRecordList.clear();
                        orderRecordList.addAll(newOrderList);
                        adapter.notifyDataSetChanged();
                        A.i("下拉刷新adapter刷新成功");
                    } else {
                        // orderRecordList keeps its previous entries here. If it was not empty, a
                        // later onResume skips reloading even though the list is hidden.
                        mPtrFrame.setVisibility(View.GONE);
                        mEmpty.setVisibility(View.VISIBLE);
                        mFailedReason.setText(getResources().getString(R.string.creditcard_no_record));
                    }
                }
                break;

        }
    }

}

/*
 * Shows the merchant's trade list with pull-to-refresh and load-more paging, a cash-out entry, a
 * risk notice dialog and re-sign entry points for card readers. Every list request shares one
 * observer, which turns replies into EventBus Messages; onMessage, subscribed only between onStart
 * and onStop, applies them on the main thread. The static AppPreferences flags isLoadMore,
 * isPullRefresh and needReloadTrade decide whether a reply replaces or extends the list. orderno
 * and planNo hold the paging cursor taken from the last loaded trade. SignEvent posts route to a
 * sign screen for the current reader, connecting the reader first when it is not connected.
 */
package com.ng8.mobile.ui.uimine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvito.base.BaseActivity;
import com.ng.mobile.dialog.CommonHintDialog;
import com.ng8.mobile.R;
import com.ng8.mobile.adptr.event.SignEvent;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.model.GatewayService;
import com.ng8.mobile.model.MobileApiService;
import com.ng8.mobile.nfc.NFCSign;
import com.ng8.mobile.ui.K205.DorvoVanSign;
import com.ng8.mobile.ui.UICash;
import com.ng8.mobile.ui.UICashException;
import com.ng8.mobile.ui.UICheckSmallTicket;
import com.ng8.mobile.ui.UINavi;
import com.ng8.mobile.ui.UIWebShow;
import com.ng8.mobile.ui.ic.ICSign;
import com.ng8.mobile.ui.information.UIAddSettlementCard;
import com.ng8.mobile.ui.tradeauth.UISecurityManagerActivity;
import com.ng8.mobile.ui.ty.TYSign;
import com.ng8.mobile.ui.wp30.StartSign;
import com.ng8.mobile.utils.device.ConnectType;
import com.ng8.mobile.utils.device.DeviceInfo2;
import com.ng8.mobile.utils.device.DeviceType;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.okhttp.responseBean.CheckCustomerBean;
import com.ng8.okhttp.responseBean.MsgCenterUnReadNumBean;
import com.ng8.okhttp.responseBean.TradeItemBean;
import com.ng8.okhttp.responseBean.TradeManagerBean;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;
import com.ng8.okhttp.retrofit.SimpleObserver;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * <pre>
 * 交易管理
 * <pre/>
 *
 */
public class UITradeManageActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, StickyListHeadersListView.OnHeaderClickListener {
    /**
     * 交易数据
     */
    private ArrayList<TradeItemBean> orderRecordList = new ArrayList<TradeItemBean>();

    /**
     * 来源签收标识
     */
    private String fromSign;
    /**
     * Event id passed to every CommonUtils.reportTradeEvent call made by this screen.
     */
    private String event_id = "trade_manage_page";
    private TextView mErrorReason;
    /**
     * Cash-out bar; hidden on query errors and no-network, shown again when a 1100 result arrives
     * with a non-null list.
     */
    private RelativeLayout mRlCashBtn;
    private LinearLayout mEmpty;
    /**
     * 消息标识
     */
    private View mIvPoint;
    /**
     * 刷新列表
     */
    private PtrClassicFrameLayout mPtrFrame;
    private com.ng8.mobile.activity.adapter.TradeListAdapter adapter;
    private CommonHintDialog dialog;
    /**
     * 是否从通知进入
     */
    private boolean isNotification;
    /**
     * Paging cursor: the order number and plan number of the last loaded trade, sent by getData to
     * fetch the page after it; empty strings ask for the first page.
     */
    private String orderno;
    private String planNo;
    /**
     * Day-only format, so risk notice dates compare by calendar day; it is also the format of the
     * last field in the stored risk record.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
    /**
     * URL from the risk query, opened by the apply-unfreeze button.
     */
    private String riskUrl;
    /**
     * Most recent risk dialog, kept so the apply-unfreeze click can dismiss it.
     */
    private CommonHintDialog freezzTips;
    /**
     * When true, the back button finishes without opening UINavi; onKeyDown still opens it for
     * notification or fromSign N launches.
     */
    private boolean isNeedFinish;
    private boolean fromUnionPay;

    @Override
    public int layoutResId() {
        return R.layout.activity_trade_manage;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The message dot is only turned on here, never hidden, so it stays visible once a
        // positive risk count was seen.
        if (com.zenvito.base.AppPrefs.getInstance().getRiskCount() > 0) {
            mIvPoint.setVisibility(View.VISIBLE);
        }
        // Clearing the cursor makes the reload below fetch the first page again.
        planNo = "";
        orderno = "";
        // 客户编号有效时才加载列表
        if (!"noCustomerNo".equals(AppPreferences.getCustomerNo())) {
            // needReloadTrade true with isLoadMore false makes mLoadTradeManageCall post 1100,
            // replacing the list instead of appending. isPullRefresh is left as it is; if still
            // true from an earlier pull, that branch posts the same 1100.
            AppPreferences.needReloadTrade = true;
            AppPreferences.isLoadMore = false;
            // 加载交易详情
            getData();
        } else {
            CommonUtils.showNotify(this,
                    getResources().getString(R.string.ui_empty_customer_no));
        }
        //风控状态查询
        queryRiskSatue();
        // 账户状态: 可提现金额或不可提现原因, which the cash button chooses by
        addSubscription(MobileApiService.getInstance().getAccountState(new SimpleObserver<CheckCustomerBean>() {
            @Override
            public void onParse(CheckCustomerBean bean) {
                // Success caches the cashable amount; failure clears it and saves the reason, and
                // an empty amount is what sends the cash button to UICashException.
                if ("true".equals(bean.success)) {
                    AppPreferences.setCashableAmount(UITradeManageActivity.this, bean.cashAvailable);
                } else {
                    AppPreferences.setCashableAmount(UITradeManageActivity.this, "");
                    AppPreferences.setCannotCashReason(UITradeManageActivity.this, bean.reason);
                }
            }
        }));
    }
    /**
     * Asks the gateway whether a risk notice should be shown and hands replies with code 0000 to
     * processRiskStatus; other codes and request errors are ignored.
     */
    private void queryRiskSatue() {
        addSubscription(GatewayService.getInstance().getSentMessages(new GatewayEncryptionSimpleObserver<MsgCenterUnReadNumBean>() {
            @Override
            public void onParse(MsgCenterUnReadNumBean bean) {
                handleResult(bean);
            }

            private void handleResult(MsgCenterUnReadNumBean msgCenterUnReadNumBean) {
                if (TextUtils.equals(msgCenterUnReadNumBean.code, "0000")) {
                    // Split and parse errors from a malformed stored risk record are caught and
                    // passed to onError, which does nothing, so the notice is just skipped.
                    try {
                        processRiskStatus(msgCenterUnReadNumBean);
                    } catch (Exception e) {
                        onError(e);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
            }

        }));
    }
    /**
     * Shows the risk dialog at most once per calendar day while the server answers isSend Y. State
     * lives in one preference string url|count|flag|note|day; the first show writes url|0|1||day,
     * which splits into five fields with count 0, flag 1 and an empty note. Later, a newer day
     * shows the dialog and rewrites the record with flag 1 and today; the same day shows it only
     * when the stored flag is 0. Count and note are written back as read.
     */
    protected void processRiskStatus(MsgCenterUnReadNumBean msgCenterUnReadNumBean) throws Exception {
        //是否需要显示弹框
        String isSend = msgCenterUnReadNumBean.isSend;
        //已显示多少次
        int count ;
        //是否显示
        int flag ;
        //上次显示时间
        String lastDate ;
        //当前时间
        String currentDate;
        // Y is matched ignoring case; any other value, including null, leaves the record and the
        // screen untouched.
        if ("Y".equalsIgnoreCase(isSend)) {
            riskUrl = msgCenterUnReadNumBean.url;
            if (TextUtils.isEmpty(AppPreferences.getRiskData())) {
                AppPreferences.setRiskData(riskUrl + "|0|1|" + "|" + sdf.format(new Date()));
                showRisk();
            } else {
                String res = AppPreferences.getRiskData();
                count = Integer.valueOf(res.split("\\|")[1]);
                flag = Integer.valueOf(res.split("\\|")[2]);
                Date date = new Date();
                currentDate = sdf.format(date);
                String str = res.split("\\|")[3];
                lastDate = res.split("\\|")[4];
                // Re-parsing the formatted current date drops the time of day, so the difference
                // is positive only when today is a later day than the stored one; a record saved
                // yesterday gives a positive difference and shows the dialog, one saved earlier
                // today does not.
                Date d1 = sdf.parse(currentDate);
                Date d2 = sdf.parse(lastDate);
                if (d1.getTime() - d2.getTime() > 0) {
                    showRisk();
                    AppPreferences.setRiskData(riskUrl + "|" + count + "|1|" + str + "|" + currentDate);

                } else {
                    //同一天内,如果没有在当前页显示,则默认显示
                    if (flag == 0) {
                        AppPreferences.setRiskData(riskUrl + "|" + count + "|1|" + str + "|" + currentDate);
                        showRisk();
                    }
                }
            }
        }
    }

    /**
     * One observer instance serves every getData call; it never edits the list itself but posts
     * Messages that onMessage handles on the main thread.
     */
    private GatewayEncryptionSimpleObserver<TradeManagerBean> mLoadTradeManageCall = new GatewayEncryptionSimpleObserver<TradeManagerBean>() {
        @Override
        public void onParse(TradeManagerBean bean) {
            handleResult(bean);
        }

        @Override
        public void onError(Throwable e) {
            // Request failures post -1100 with no object, which onMessage shows as the generic
            // network error.
            super.onError(e);
            // -1100 查询异常
            EventBus.getDefault().post(HandlerUtils.obtainMessage(-1100));
        }

        private void handleResult(TradeManagerBean bean) {
            // The pull or load-more indicator is stopped for every parsed reply, whether its code
            // is 0000 or not.
            mPtrFrame.refreshComplete();
            if (TextUtils.equals(bean.returnCode, "0000")) {
                // The flags are checked in order: load more posts 1300 to append, then pull
                // refresh or a pending reload posts 1100 to replace. When none is set nothing is
                // posted and the list stays as it was.
                if (AppPreferences.isLoadMore) {
                    // 加载更多 1300 更多交易列表
                    EventBus.getDefault().post(HandlerUtils.obtainMessage(1300, bean
                            .getObject()));
                } else if (AppPreferences.isPullRefresh) {
                    // 1100 下拉刷新
                    EventBus.getDefault().post(HandlerUtils.obtainMessage(1100, bean
                            .getObject()));
                } else if (AppPreferences.needReloadTrade) {
                    //重新加载数据
                    AppPreferences.needReloadTrade = false;
                    // needReloadTrade was cleared just before, so this reload happens once per
                    // onResume or item click.
                    EventBus.getDefault().post(HandlerUtils.obtainMessage(1100, bean
                            .getObject()));
                }
            } else {
                // -1100 查询异常
                EventBus.getDefault().post(HandlerUtils.obtainMessage(-1100, bean.returnMsg));
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop keep one subscription while the screen is
        // visible; Messages posted while stopped find no subscriber, so replies arriving then do
        // not reach the list.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initViews() {
        Intent intent = getIntent();
        // fromSign Y with a TRANS_CUS customer opens the bind-card dialog below; fromSign N makes
        // the back key open UINavi.
        fromSign = intent.getStringExtra("fromSign");
        isNotification = intent.getBooleanExtra("isNotification", false);
        isNeedFinish = intent.getBooleanExtra("isNeedFinish", false);
        fromUnionPay = intent.getBooleanExtra("fromUnionPay", false);
        TextView mTitleRightBtn = (TextView) findViewById(R.id.tv_header_title);
        mTitleRightBtn.setText(getResources().getString(
                R.string.ui_mine_trademanage));
        CommonUtils.reportStatus(this, "load_mine_trade_manage");
        mIvPoint = findViewById(R.id.iv_image1);
        // 返回按钮响应
        TextView mBack = (TextView) findViewById(R.id.tv_header_left_btn);
        mRlCashBtn = (RelativeLayout) findViewById(R.id.rl_cash_layout);
        TextView mCashMoney = (TextView) findViewById(R.id.tv_cash_money);
        ImageView mSecurity = (ImageView) findViewById(R.id.iv_header_right_btn);
        // 错误描述
        mErrorReason = (TextView) findViewById(R.id.tv_tradeerr_reason);
        // 提现历史记录
        LinearLayout mCashHistory = (LinearLayout) findViewById(R.id.ll_cash_history);
        mEmpty = (LinearLayout) findViewById(R.id.ll_tradeinfo_empty);
        // 提现按钮
        TextView mCash = (TextView) findViewById(R.id.tv_cash_btn);
        // 注册提现历史响应
        mCashHistory.setOnClickListener(this);
        // 注册提现响应
        mCash.setOnClickListener(this);
        // 注册安全管理界面跳转
        mSecurity.setOnClickListener(this);
        mSecurity.setVisibility(View.VISIBLE);
        mBack.setVisibility(View.VISIBLE);
        mBack.setOnClickListener(this);
        // 业务类型
        String proType = AppPreferences.getProType();

        // 数据刷新
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_list_view);

        StickyListHeadersListView tradeList = (StickyListHeadersListView) findViewById(R.id.trade_manage_list);
        tradeList.setVerticalScrollBarEnabled(false);
        tradeList.setHorizontalScrollBarEnabled(false);
        tradeList.setScrollbarFadingEnabled(false);
        tradeList.setFastScrollEnabled(false);
        // 添加条目的点击事件监听者
        tradeList.setOnItemClickListener(this);
        tradeList.setOnHeaderClickListener(this);
        // The adapter shares orderRecordList, so onMessage edits that list in place and calls
        // notifyDataSetChanged instead of replacing the adapter.
        adapter = new com.ng8.mobile.activity.adapter.TradeListAdapter(this, orderRecordList);
        tradeList.setAdapter(adapter);
        //如果是已绑定微信或支付宝但未绑定刷卡商户号
        if (TextUtils.equals("TRANS_CUS", AppPreferences.getCustomerType()) && TextUtils.equals("Y", fromSign)) {
            showBindCardDia();
        }

        //如果是自主提现
        if ("ZZTX".equals(proType)) {
            // Shows the amount last cached by the account-state call in onResume, or a dash pair
            // when nothing is cached.
            if (!TextUtils.isEmpty(AppPreferences.getCashableAmount())) {
                mCashMoney.setText(AppPreferences.getCashableAmount());
            } else {
                mCashMoney.setText("— —");
            }
        }

        mPtrFrame.setPtrHandler(new in.srain.cube.views.ptr.PtrDefaultHandler2() {
            /**
             * 加载更多
             * @param ptrFrameLayout
             */
            @Override
            public void onLoadMoreBegin(PtrFrameLayout ptrFrameLayout) {
                // Load more sets isLoadMore and clears isPullRefresh so the reply posts 1300 and
                // is appended; the request goes out after a one second delay and keeps the current
                // cursor.
                AppPreferences.isLoadMore = true;
                AppPreferences.isPullRefresh = false;
                mPtrFrame.postDelayed(() -> loadMoreData(), 1000L);
            }

            private void loadMoreData() {
                // The noCustomerNo value marks a missing customer number; no request is sent then,
                // only a notice.
                if (!"noCustomerNo".equals(AppPreferences.getCustomerNo())) {
                    // 加载更多交易信息
                    getData();
                } else {
                    CommonUtils.showNotify(UITradeManageActivity.this,
                            getString(R.string.ui_empty_customer_no));
                }
            }

            /**
             * 下拉刷新
             * @param ptrFrameLayout
             */
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                AppPreferences.isLoadMore = false;
                AppPreferences.isPullRefresh = true;
                // Pull refresh clears the cursor so the first page is fetched, and the reply,
                // posted as 1100, replaces the list.
                planNo = "";
                orderno = "";
                mPtrFrame.postDelayed(() -> refreshData(), 1000L);
            }

            private void refreshData() {
                if (!"noCustomerNo".equals(AppPreferences.getCustomerNo())) {
                    // 加载交易信息
                    getData();
                } else {
                    CommonUtils.showNotify(UITradeManageActivity.this,
                            getString(R.string.ui_empty_customer_no));
                }
            }
        });
        mPtrFrame.setLastUpdateTimeRelateObject(this);
    }

    /**
     * 展示绑卡提示框
     */
    private void showBindCardDia() {
        // The dialog is built once and reused; it cannot be cancelled, so its button, which opens
        // UIAddSettlementCard and finishes this screen, is the way out.
        if (dialog == null) {
            dialog = new CommonHintDialog(this, "NINE",
                    getResources().getString(R.string.bind_remind),
                    getResources().getString(R.string.go_bind), "Y", () -> {
                Intent intent = new Intent(UITradeManageActivity.this,
                        UIAddSettlementCard.class);
                startActivity(intent);
                finish();
                dialog.dismiss();
            });
        }
        dialog.setCancelable(false);
        dialog.show();
    }

    private void showRisk() {
        // A new risk dialog is built on each call and replaces the previous reference.
        freezzTips = new CommonHintDialog(this, "FIVE");
        freezzTips.show();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Apply-unfreeze closes the risk dialog if one was shown and opens riskUrl in
            // UIWebShow with type applyunfreezz.
            case R.id.bt_apply_free: {
                //马上申请解冻
                if (freezzTips != null) {
                    freezzTips.dismiss();
                }
                Intent intent = new Intent(this, UIWebShow.class);
                intent.putExtra("type", "applyunfreezz");
                intent.putExtra("url", riskUrl);
                startActivity(intent);
                break;
            }
            case R.id.iv_header_right_btn:
                // 安全管理界面
                startActivity(new Intent(this, UISecurityManagerActivity.class));
                break;
            case R.id.tv_header_left_btn:
                // 返回首页
                CommonUtils.reportTradeEvent(this, event_id,
                        "trade_manage",
                        getResources().getString(R.string.btn_back));
                // Without isNeedFinish the home screen UINavi is started before this one finishes.
                if (!isNeedFinish){
                    startActivity(new Intent(UITradeManageActivity.this, UINavi.class));
                }
                finish();
                break;
            case R.id.tv_cash_btn:
                //自主提现
                CommonUtils.reportTradeEvent(this, event_id,
                        "trade_manage",
                        getString(R.string.ui_cash_docash));
                // An empty cached amount, set when the account-state call fails, routes to the
                // exception screen instead of the cash screen.
                if (!TextUtils.isEmpty(AppPreferences.getCashableAmount())) {
                    // 自主提现
                    startActivity(new Intent(UITradeManageActivity.this,
                            UICash.class));
                } else {
                    // 提现异常
                    startActivity(new Intent(UITradeManageActivity.this,
                            UICashException.class));
                }
                break;
            case R.id.ll_cash_history:
                //领取记录
                CommonUtils.reportTradeEvent(this, event_id,
                        "trade_manage",
                        getString(R.string.ui_cash_history));
                startActivity(new Intent(UITradeManageActivity.this,
                        UICashHistoryActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // 获取点击的订单数据
        Intent intent = new Intent();
        intent.setClass(UITradeManageActivity.this, UITradeDetail.class);
        Bundle args = new Bundle();
        // The position indexes orderRecordList directly, the same list the adapter shows.
        TradeItemBean bean = orderRecordList.get(position);
        // 获取交易所有数据对象
        args.putSerializable("tradeBean", bean);
        intent.putExtras(args);
        // These flags make the reload in onResume on return a replacing 1100 result rather than an
        // appended page.
        AppPreferences.isLoadMore = false;
        AppPreferences.needReloadTrade = true;
        startActivity(intent);
    }

    /**
     * 读取交易数据
     */
    private void getData() {
        // 订单号、交易计划编号为空时，传空字符串
        planNo = TextUtils.isEmpty(planNo) ? "" : planNo;
        // TextUtils.isEmpty also treats null as empty, so the request always receives non-null
        // strings.
        orderno = TextUtils.isEmpty(orderno) ? "" : orderno;
        addSubscription(GatewayService.getInstance().getYearOrderList(orderno, planNo, mLoadTradeManageCall));
    }

    /**
     * Applies list results and reader errors on the main thread by message code; codes not listed
     * in the switch are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message msg) {
        int what = msg.what;
        String deviceTypes = AppPreferences.getUserDeviceType();
        //用户曾绑定的机型数量
        int userEverLogin = 0;
        if (!TextUtils.isEmpty(deviceTypes)) {
            userEverLogin = deviceTypes.split(",").length;
        }

        switch (what) {
            // 查询异常
            case -1100:
                String error = (String) msg.obj;
                mRlCashBtn.setVisibility(View.GONE);
                mPtrFrame.setVisibility(View.GONE);
                mEmpty.setVisibility(View.VISIBLE);
                // A null obj, as in the code-only message from the observer's onError, shows the
                // generic error; otherwise the text, such as the server returnMsg, follows the
                // colon variant in both the notice and the empty view.
                if (error == null) {
                    CommonUtils.showNotify(this, getResources().getString(
                            R.string.network_request_error));
                    mErrorReason.setText(getResources().getString(
                            R.string.network_request_error));
                } else {
                    CommonUtils.showNotify(this, getResources().getString(
                            R.string.network_request_error_colon)
                            + error);
                    mErrorReason.setText(getResources().getString(
                            R.string.network_request_error_colon)
                            + error);
                }
                break;
            // 下拉刷新
            case 1100:
                // A null obj changes nothing; an empty list hides the list frame and shows the
                // no-record text, while the old items stay in orderRecordList.
                if (msg.obj != null) {
                    mRlCashBtn.setVisibility(View.VISIBLE);
                    ArrayList<TradeItemBean> list = (ArrayList<TradeItemBean>) msg.obj;
                    if (list.size() > 0) {
                        mPtrFrame.setVisibility(View.VISIBLE);
                        mEmpty.setVisibility(View.GONE);
                        orderRecordList.clear();
                        orderRecordList.addAll(list);
                        // The cursor moves to the last item of the new first page; a page ending
                        // with order A makes the next load-more ask for trades after A.
                        orderno = orderRecordList.get(list.size() - 1)
                                .getOrderNo();
                        planNo = orderRecordList.get(list.size() - 1)
                                .getPlanNo();
                        adapter.notifyDataSetChanged();
                    } else {
                        mPtrFrame.setVisibility(View.GONE);
                        mEmpty.setVisibility(View.VISIBLE);
                        mErrorReason.setText(getResources().getString(
                                R.string.ui_trademanage_norecord));
                    }
                }
                break;
            // 无网络
            case 1800:
                mRlCashBtn.setVisibility(View.GONE);
                mPtrFrame.setVisibility(View.GONE);
                mEmpty.setVisibility(View.VISIBLE);
                mErrorReason.setText(getResources().getString(
                        R.string.ui_trademanage_nonet));
                break;
            // 上拉加载更多
            case 1300:
                ArrayList<TradeItemBean> list = (ArrayList<TradeItemBean>) msg.obj;
                // A null or empty page changes neither the cursor nor the list.
                if (list == null || list.size() <= 0) {
                    break;
                }
                // The cursor advances to the last item of the new page before its items are
                // appended.
                orderno = list.get(list.size() - 1)
                        .getOrderNo();
                planNo = list.get(list.size() - 1)
                        .getPlanNo();
                if (orderRecordList.size() > 0) {
                    for (TradeItemBean temp : list) {
                        orderRecordList.add(temp);
                    }
                } else {
                    orderRecordList.addAll(list);
                }
                adapter.notifyDataSetChanged();
                break;
            // 连接失败
            case 818:
                String reason = (String) msg.obj;
                CommonUtils.showConnectDialogWithMessage(this, getResources().getString(
                        R.string.ui_trademanage_connectfailed)
                        + reason);
                break;
            // 初始化失败
            case -100:
                // Init and sign-in failures also record init as failed in AppPreferences before
                // showing the dialog.
                AppPreferences.setInitSuccess(this, false);
                String msgInfo = (String) msg.obj;
                CommonUtils.showConnectDialogWithMessage(this, getResources().getString(
                        R.string.ui_trademanage_initfailed)
                        + msgInfo);
                break;
            // 签到失败
            case -2:
                AppPreferences.setInitSuccess(this, false);
                String info = (String) msg.obj;
                CommonUtils.showConnectDialogWithMessage(this, getString(R.string.ui_trademanage_signfailed)
                        + info);
                break;
            // 打开失败
            case -300:
                String msgInfo1 = (String) msg.obj;
                CommonUtils.showConnectDialogWithMessage(this, getString(R.string.ui_trademanage_openfailed)
                        + msgInfo1);
                break;
            case 100:
                CommonUtils.showNetworkNotConnected(this);
                break;
        }
    }

    /**
     * 是否重新签收交易
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void busEnvCheck(SignEvent event) {
        // Handles a sign request from a list row. type 2 with an externalId opens the receipt
        // image; an HKF true trade goes straight to reSign; otherwise, after a successful init,
        // the current reader is connected if needed, and reSign runs only for type 1 when it is
        // already connected. Without init, a Bluetooth prompt is shown after 500 ms. For example,
        // a type 2 event without externalId on a connected reader does nothing.
        CommonUtils.reportTradeEvent(this, event_id,
                "trade_manage",
                getResources().getString(R.string.sign_again));
        TradeItemBean bean = event.tradeItem;
        // The order number is stored in AppPrefs for every event, including the receipt case.
        com.zenvito.base.AppPrefs.getInstance().setOrderNo(bean.getOrderNo());
        if (event.type == 2 && !TextUtils.isEmpty(event.tradeItem.getExternalId())) {
            //查看小票
            String url = AppPreferences.getCustomerAppUrl() + "getSignPic?externalId=" + event.tradeItem.getExternalId();
            Intent intent = new Intent(UITradeManageActivity.this, UICheckSmallTicket.class);
            intent.putExtra("url", url);
            intent.putExtra("externalId", bean.getExternalId());
            startActivity(intent);
        } else if ("true".equals(bean.getHKF())) {
            // pos机型签收、NFC签收
            reSign(bean);
        } else if (AppPreferences.isInitSuccess()) {
            // 如果设备类型已经选择过,再次点击去连接蓝牙，如果蓝牙已经连接，则进入签收
            AppPreferences.initDeviceSdk(UITradeManageActivity.this, AppPreferences
                    .getCurrentDeviceType());
            if (AppPreferences.getCurrentDeviceType() == DeviceType.TY || AppPreferences
                    .getCurrentDeviceType() == DeviceType.TY711 || AppPreferences
                    .getCurrentDeviceType() == DeviceType.MP46) {
                if (!CommonUtils.isDeviceConnected(AppPreferences.getCurrentDeviceType())) {
                    // When not connected, the saved Bluetooth device info for this type is loaded
                    // and a connect with true and 200 is started; the sign screen is not opened in
                    // this call.
                    DeviceInfo2 loadDeviceInfo = AppPreferences.loadDeviceInfo(AppPreferences
                            .getCurrentDeviceType(), ConnectType.BLUETOOTH);
                    // TY900其他机型
                    new com.ng8.mobile.ui.ty.TyDeviceController(UITradeManageActivity.this, loadDeviceInfo).connect(true, 200);
                } else {
                    // 如果设备已经连接,则直接进入签收页面
                    if (event.type == 1) {
                        reSign(bean);
                    }
                }
            } else if (AppPreferences.getCurrentDeviceType() == DeviceType.IC || AppPreferences
                    .getCurrentDeviceType() == DeviceType.M7) {
                if (!CommonUtils.isDeviceConnected(AppPreferences.getCurrentDeviceType())) {
                    DeviceInfo2 loadDeviceInfo = AppPreferences.loadDeviceInfo(AppPreferences
                            .getCurrentDeviceType(), ConnectType.BLUETOOTH);
                    // IC and M7 stop with a toast when no saved device of that type is found.
                    if (loadDeviceInfo.getDevizeType() == null) {
                        CommonUtils.toastMessage("没有找到对应设备");
                        return;
                    }
                    new com.ng8.mobile.ui.ic.IcDevicePresenter(UITradeManageActivity.this,
                            loadDeviceInfo).connect(true, 200);
                } else {
                    if (event.type == 1) {
                        reSign(bean);
                    }
                }
            } else if (AppPreferences.getCurrentDeviceType() == DeviceType.K205) {
                if (!CommonUtils.isDeviceConnected(AppPreferences.getCurrentDeviceType())) {
                    DeviceInfo2 loadDeviceInfo = AppPreferences.loadDeviceInfo(AppPreferences
                            .getCurrentDeviceType(), ConnectType.BLUETOOTH);
                    // K205机型
                    new com.ng8.mobile.ui.K205.K205ConnectPresenter(UITradeManageActivity.this, loadDeviceInfo).connect(true, 200);
                } else {
                    // 如果设备已经连接,则直接进入签收页面
                    if (event.type == 1) {
                        reSign(bean);
                    }
                }
            } else if (AppPreferences.getCurrentDeviceType() == DeviceType.WP30) {
                if (!CommonUtils.isDeviceConnected(AppPreferences.getCurrentDeviceType())) {
                    DeviceInfo2 loadDeviceInfo = AppPreferences.loadDeviceInfo(AppPreferences
                            .getCurrentDeviceType(), ConnectType.BLUETOOTH);
                    // WP30机型
                    new com.ng8.mobile.ui.wp30.WP30DeviceController(UITradeManageActivity.this, loadDeviceInfo).connect(true, 200);
                } else {
                    // 如果设备已经连接,则直接进入签收页面
                    if (event.type == 1) {
                        reSign(bean);
                    }
                }
            } else {
                //其他机型直接签收
                if (event.type == 1) {
                    reSign(bean);
                }
            }
        } else {
            DeviceType mobilePhoneSdkType = AppPreferences.getCurrentDeviceType();
            // A null or NULL device type means no reader was chosen, so nothing happens.
            if (mobilePhoneSdkType != null && (mobilePhoneSdkType != DeviceType.NULL)) {
                if (!CommonUtils.isDeviceConnected(mobilePhoneSdkType)) {
                    // 手机蓝牙未打开,提示用户打开手机蓝牙
                    new Handler().postDelayed(() -> CommonUtils.promptOpenBluetooth(UITradeManageActivity.this), 500);
                }
            }
        }
    }

    /**
     * Opens the sign screen matching the trade or reader: NFCSign for HKF true, then TYSign,
     * ICSign, DorvoVanSign or StartSign by current device type; any other type returns without
     * navigating. signFlag is 1 when no sign_pic_ value is stored for the order number, else 0.
     * The trade goes in the bundle as toSignOrderInfo.
     */
    private void reSign(TradeItemBean bean) {
        // 从交易详情了列表选择需要签收的订单进入相应的签收页面显示完整信息
        Intent intent;
        if ("true".equals(bean.getHKF())) {
            //NFC签收
            intent = new Intent(UITradeManageActivity.this, NFCSign.class);
        } else if (AppPreferences.getCurrentDeviceType() == DeviceType.TY || AppPreferences
                .getCurrentDeviceType() == DeviceType.TY711 || AppPreferences
                .getCurrentDeviceType() == DeviceType.MP46) {
            //TY900其他机型签收
            intent = new Intent(UITradeManageActivity.this, TYSign.class);
        } else if (AppPreferences.getCurrentDeviceType() == DeviceType.IC || AppPreferences
                .getCurrentDeviceType() == DeviceType.M7) {
            //IC签收
            intent = new Intent(UITradeManageActivity.this, ICSign.class);
        } else if (AppPreferences.getCurrentDeviceType() == DeviceType.K205) {
            //K205签收
            intent = new Intent(UITradeManageActivity.this, DorvoVanSign.class);
        } else if (AppPreferences.getCurrentDeviceType() == DeviceType.WP30) {
            //WP30签收
            intent = new Intent(UITradeManageActivity.this, StartSign.class);
        } else {
            intent = null;
            return;
        }
        // 判断该订单本地保存的签收记录否已存在，存在表示已签收，不存在未签收
        if (TextUtils.isEmpty(AppPreferences.getValue(UITradeManageActivity.this, "sign_pic_" + bean.getOrderNo()))) {
            // 签收
            intent.putExtra("signFlag", 1);
        } else {
            // 重签
            intent.putExtra("signFlag", 0);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("toSignOrderInfo", bean);
        intent.putExtras(bundle);
        intent.putExtra("reSignKey", "reSignValue");
        startActivity(intent);
        // Finishing removes this list from the back stack, so returning from the sign screen does
        // not land here.
        finish();
    }

    @Override
    public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky) {
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back opens UINavi when launched from a notification, when fromSign is N, or when
            // isNeedFinish is false; isNeedFinish true with fromSign Y and no notification just
            // finishes.
            if (isNotification || TextUtils.equals("N", fromSign) || !isNeedFinish) {
                startActivity(new Intent(UITradeManageActivity.this, UINavi.class));
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The bind-card dialog is dismissed so it is not left attached to the destroyed activity.
        if (dialog != null) {
            dialog.dismiss();
        }

    }
}

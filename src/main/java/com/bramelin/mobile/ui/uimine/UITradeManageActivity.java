/*
 * Shows the user's trade records as a paged, pull-to-refresh list, with cash-out entry points, a
 * risk-status notice and a path to re-sign or re-check a single trade. Network replies do not
 * touch views directly. Instead, mLoadTradeManageCall posts EventBus Messages: 1100 replaces the
 * list, 1300 appends to it, and -1100 reports an error. onMessage handles them on the main thread,
 * and only while the page is registered between onStart and onStop. The static AppContext flags
 * TRADE_IS_LOARMORE, TRADE_IS_FLASH and IS_RESUME decide which code a reply becomes. orderno and
 * planNo hold the paging cursor, taken from the last loaded item. A SignEvent leads to
 * busEnvCheck, which either connects the card device or hands the trade to reSign to open a sign
 * screen.
 */
package com.bramelin.mobile.ui.uimine;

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

import com.zenvito.base.AppPrefs;
import com.zenvito.base.BaseActivity;
import com.hdhz.hezisdk.HzSDK;
import com.dornenex.mobile.dialog.RigntsHintDialog;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.bramelin.mobile.activity.adapter.StickyListAdapter;
import com.ng8.mobile.adptr.event.SignEvent;
import com.bramelin.mobile.model.CustomerAppModel;
import com.bramelin.mobile.model.MobileExtraserverModel;
import com.bramelin.mobile.nfc.NFCSign;
import com.bramelin.mobile.ui.K205.DorvoVanSign;
import com.bramelin.mobile.ui.K205.DorvoVanTools;
import com.bramelin.mobile.ui.UICash;
import com.bramelin.mobile.ui.UICashException;
import com.bramelin.mobile.ui.UICheckSmallTicket;
import com.ng8.mobile.ui.UINavi;
import com.bramelin.mobile.ui.UIWebShow;
import com.bramelin.mobile.ui.ic.ICSign;
import com.bramelin.mobile.ui.ic.IcTools;
import com.bramelin.mobile.ui.information.UIAddSettlementCard;
import com.bramelin.mobile.ui.tradeauth.UISecurityManagerActivity;
import com.bramelin.mobile.ui.ty.TYSign;
import com.bramelin.mobile.ui.ty.TyTools;
import com.bramelin.mobile.ui.wp30.StartSign;
import com.bramelin.mobile.ui.wp30.StartTools;
import com.bramelin.mobile.utils.Tools;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.mobile.utils.device.DeviceInfo2;
import com.ng8.mobile.utils.device.ConnectType;
import com.ng8.mobile.utils.device.DeviceType;
import com.ng8.okhttp.responseBean.MinePageDataBean;
import com.ng8.okhttp.responseBean.MsgCenterUnReadNumBean;
import com.ng8.okhttp.responseBean.TradeItemBean;
import com.ng8.okhttp.responseBean.TradeManagerBean;
import com.bramelin.okhttp.retrofit.SimpleObserver;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 流水管理
 */
public class UITradeManageActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, StickyListHeadersListView.OnHeaderClickListener {

    // list适配器
    private StickyListAdapter adapter;

    // 订单列表
    private ArrayList<TradeItemBean> orderRecordList = new ArrayList<TradeItemBean>();

    /**
     * Cash-out area. It is shown when an 1100 result with a list object arrives, and hidden on
     * -1100 and 1800.
     */
    private RelativeLayout mRlCashBtn;

    // 页面无数据时页面错误原因显示
    private TextView mErrorReason;

    // 页面没有数据线性布局
    private LinearLayout mEmpty;
    // 流水ptr控件
    private PtrClassicFrameLayout mPtrFrame;
    //小绿点
    private View mIvPoint;
    /**
     * Set from the risk-status reply when isSend is "Y". It becomes the url extra when a
     * bt_apply_free click opens UIWebShow, so it stays null until a risk reply has arrived.
     */
    private String riskUrl;
    /**
     * Latest risk notice. showRisk replaces it on every call, and a bt_apply_free click dismisses
     * it if it is set.
     */
    private RigntsHintDialog freezzTips;

    /* 是否来自通知消息的启动明细页面 */
    private boolean isNotification;

    /* 是否需要结束当前页面 */
    private boolean isNeedFinish;
    private boolean fromUnionPay;

    /**
     * Bind-settlement-card dialog. showBindCardDia builds it once and reuses it, and onDestroy
     * dismisses it.
     */
    private RigntsHintDialog dialog;
    // 数据加载用的标识位
    private String orderno;
    /**
     * Together with orderno, forms the cursor that getData sends. Both come from the last item of
     * the latest non-empty 1100 or 1300 result. Both are reset to empty on resume and on
     * pull-to-refresh, so the next request carries no cursor.
     */
    private String planNo;
    /**
     * Intent extra. "Y" combined with a TRANS_CUS customer shows the bind-card dialog, and "N"
     * makes the back key open UINavi.
     */
    private String fromSign;

    /**
     * Event id passed to every Tools.dataCount call in this class.
     */
    private String event_id = "trade_manage_page";
    /**
     * Day-only format for the dates kept in the stored risk string. Parsing a formatted day back
     * gives midnight of that day, so the difference of two parsed days is positive only when the
     * first day is later.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);

    /**
     * Handles the reply to loadData started in initViews. It only writes settlement card facts
     * into AppContext and posts no Message.
     */
    private SimpleObserver<MinePageDataBean> mGetDataCall = new SimpleObserver<MinePageDataBean>() {
        @Override
        public void onParse(MinePageDataBean bean) {
            if (TextUtils.equals(bean.returnCode,"0000")) {
                AppContext.setSettleCareFlag(UITradeManageActivity.this, bean.getIssuer());
                if (!TextUtils.isEmpty(bean.getCardNo())) {
                    // Display name is the bank name plus the last four characters of the card
                    // number. For example, bank "B" with card "12345678" gives "B(5678)". The
                    // substring needs cardNo to have at least four characters.
                    AppContext.setSettleCareName(UITradeManageActivity.this, bean.getBankName() + "(" + bean.getCardNo().substring(bean.getCardNo().length() - 4, bean.getCardNo().length()) + ")");
                }
            }
        }
    };

    /**
     * Reply handler for getData. It turns each result into an EventBus Message that onMessage
     * handles on the main thread.
     */
    private SimpleObserver<TradeManagerBean> mLoadTradeManageCall = new SimpleObserver<TradeManagerBean>() {

        @Override
        public void onError(Throwable t) {
            super.onError(t);
            EventBus.getDefault().post(HandlerUtils.obtainMessage(-1100));
        }

        @Override
        public void onParse(TradeManagerBean bean) {
            // Ends the refresh or load-more animation before the result is routed.
            mPtrFrame.refreshComplete();
            if (TextUtils.equals(bean.returnCode, "0000")) {
                // The flags are checked in order. Load-more posts 1300 to append. Refresh posts
                // 1100 to replace. Otherwise the resume flag is cleared and 1100 is posted. If no
                // flag is set, the result is dropped. For example, after a pull-to-refresh
                // TRADE_IS_FLASH stays true, so a later resume takes the second branch and leaves
                // IS_RESUME true.
                if (AppContext.TRADE_IS_LOARMORE) {
                    EventBus.getDefault().post(HandlerUtils.obtainMessage(1300,
                            bean.getObject()));
                } else if (AppContext.TRADE_IS_FLASH) {
                    EventBus.getDefault().post(HandlerUtils.obtainMessage(1100,
                            bean.getObject()));
                } else if (AppContext.IS_RESUME) {
                    AppContext.IS_RESUME = false;
                    EventBus.getDefault().post(HandlerUtils.obtainMessage(1100,
                            bean.getObject()));
                }
            } else {
                // A return code other than "0000" posts -1100 with returnMsg, so the server text
                // is shown. onError above posts -1100 with no object, which shows the generic
                // network text instead.
                EventBus.getDefault().post(HandlerUtils.obtainMessage(-1100,
                        bean.returnMsg));
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        HzSDK.getInstance().onActivityResume(this);
        // The green dot is only made visible here, when the stored risk count is positive. Nothing
        // in this method hides it.
        if (AppPrefs.getInstance().getRiskCount() > 0) {
            mIvPoint.setVisibility(View.VISIBLE);
        }
        // Clears the cursor and sets IS_RESUME with load-more off, so the reply is routed as 1100
        // and replaces the whole list on every return to the page.
        planNo = "";
        orderno = "";
        // A customer number equal to "noCustomerNo" skips the request and only shows a notice.
        if (!"noCustomerNo".equals(AppContext.getCustomerNo())) {
            AppContext.IS_RESUME = true;
            AppContext.TRADE_IS_LOARMORE = false;
            getData();
        } else {
            Tools.showNotify(this,
                    getResources().getString(R.string.ui_empty_customer_no));
        }

        // Risk status is queried on every resume, whether or not a customer number is present.
        queryRiskSatue();
    }

    /**
     * 查询风控状态
     */
    private void queryRiskSatue() {
        // Failures end in the empty onError, and so does any exception thrown while reading the
        // stored risk string. In those cases the page stays unchanged and no notice is shown.
        addSubscription(CustomerAppModel.getInstance().queryRiskSatus(new SimpleObserver<MsgCenterUnReadNumBean>() {
            @Override
            public void onParse(MsgCenterUnReadNumBean bean) {
                if (TextUtils.equals(bean.code, "0000")) {
                    try {
                        processRiskStatus(bean);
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
     * 处理风控状态
     */
    protected void processRiskStatus(MsgCenterUnReadNumBean bean) throws Exception {
        // The stored risk string is one value split by "|" into: url, a count, a show flag, an
        // earlier date and the saved date. The notice is shown the first time risk data is stored.
        // After that it shows once on each later calendar day, or on the same day only when the
        // show flag reads 0.
        if ("Y".equalsIgnoreCase(bean.isSend)) {
            riskUrl = bean.url;
            //如果SP中保存的风控信息为空
            if (TextUtils.isEmpty(AppContext.getRiskData())) {
                //riskUrl|色块不显示次数|是否需要显示色块|保存当前时间
                String riskData = riskUrl + "|0|1|";
                Date date = new Date();
                // With an empty earlier-date field this gives "u|0|1||D", where D is today in
                // yyyy-MM-dd. String.split keeps that middle empty field, so index 4 still holds
                // D.
                riskData = riskData + "|" + sdf.format(date);
                AppContext.setRiskData(riskData);
                showRisk();
            } else {
                String s = AppContext.getRiskData();
                // Indexes 1 to 4 all come from the same split. A stored string with fewer than
                // five fields throws here, and the exception reaches the empty onError in
                // queryRiskSatue.
                int countShow = Integer.valueOf(s.split("\\|")[1]);
                int needShow = Integer.valueOf(s.split("\\|")[2]);
                Date date = new Date();
                String currentTime = sdf.format(date);
                String beforeTime = s.split("\\|")[3];
                String saveTime = s.split("\\|")[4];
                Date parse = sdf.parse(currentTime);
                Date parse1 = sdf.parse(saveTime);
                // Difference of two midnight values in milliseconds. Any later day gives a
                // positive value, and the same day gives zero.
                long diffDays = parse.getTime() - parse1.getTime();
                // On a new day the notice is shown and the saved date moves to today. The count
                // and the earlier date are kept.
                if (diffDays > 0) {//跨天
                    showRisk();
                    String riskData = riskUrl + "|" + countShow + "|1|";
                    riskData = riskData + beforeTime + "|" + currentTime;
                    AppContext.setRiskData(riskData);
                } else {
                    // On the same day the notice shows only when the show flag reads 0. The flag
                    // is written back as 1, so the rest of that day stays quiet.
                    if (needShow == 0) {
                        String riskData = riskUrl + "|" + countShow + "|1|";
                        riskData = riskData + beforeTime + "|" + currentTime;
                        AppContext.setRiskData(riskData);
                        showRisk();
                    }
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the onResume call to the same SDK, then ends the Umeng page and session
        // timing.
        HzSDK.getInstance().onActivityPause(this);
        MobclickAgent.onPageEnd(getLocalClassName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means Messages and SignEvents posted while
        // the page is stopped are not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initViews() {
        // Reads the launch extras that steer the bind-card dialog and back navigation.
        fromSign = getIntent().getStringExtra("fromSign");
        isNotification = getIntent().getBooleanExtra("isNotification", false);
        isNeedFinish = getIntent().getBooleanExtra("isNeedFinish", false);
        fromUnionPay = getIntent().getBooleanExtra("fromUnionPay", false);
        // 标题 设为交易管理
        TextView tv_back_btn = (TextView) findViewById(R.id.tv_header_title);
        tv_back_btn.setText(getResources().getString(
                R.string.ui_mine_trademanage));

        Tools.figureCount(this,"load_mine_trade_manage");

        mIvPoint = findViewById(R.id.iv_image1);
        TextView mStrTitle = (TextView) findViewById(R.id.tv_header_left_btn);
        mRlCashBtn = (RelativeLayout) findViewById(R.id.rl_cash_layout);
        // 可提现金额
        TextView tvAbleCash = (TextView) findViewById(R.id.tv_cash_money);
        ImageView mIvSettingBtn = (ImageView) findViewById(R.id.iv_header_right_btn);
        mErrorReason = (TextView) findViewById(R.id.tv_tradeerr_reason);
        LinearLayout mLlCashHistory = (LinearLayout) findViewById(R.id.ll_cash_history);
        mEmpty = (LinearLayout) findViewById(R.id.ll_tradeinfo_empty);
        TextView tv_cash_btn = (TextView) findViewById(R.id.tv_cash_btn);
        // 监听点击事件
        mLlCashHistory.setOnClickListener(this);
        // 立即提现
        tv_cash_btn.setOnClickListener(this);
        mIvSettingBtn.setOnClickListener(this);
        mIvSettingBtn.setVisibility(View.VISIBLE);
        mStrTitle.setVisibility(View.VISIBLE);
        // 点击返回按钮
        mStrTitle.setOnClickListener(this);

        String strProductType = AppContext.getProductType();
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_list_view);

        StickyListHeadersListView listView = (StickyListHeadersListView) findViewById(R.id.trade_manage_list);
        // 设置该listview没有垂直滚动条和 横向滚动条
        listView.setVerticalScrollBarEnabled(false);
        listView.setHorizontalScrollBarEnabled(false);
        listView.setScrollbarFadingEnabled(false);
        listView.setFastScrollEnabled(false);
        listView.setOnItemClickListener(this);
        listView.setOnHeaderClickListener(this);

        // The adapter gets orderRecordList once. Later results change that list in place and then
        // call notifyDataSetChanged.
        adapter = new StickyListAdapter(this, orderRecordList);
        listView.setAdapter(adapter);
        // 如果需要绑定结算卡就显示绑卡提示,否则不显示
        if ("TRANS_CUS".equals(AppContext.getCustomerType()) && "Y".equals(fromSign)) {
            // Shown only for a TRANS_CUS customer who arrives with fromSign "Y".
            showBindCardDia();
        }

        // Loads settlement card data through mGetDataCall. This request is separate from the trade
        // list request, which starts in onResume.
        addSubscription(CustomerAppModel.getInstance().loadData(mGetDataCall));
        // The available cash amount is filled only for the ZZTX product type. When the stored
        // amount is empty, a dash placeholder is shown instead.
        if ("ZZTX".equals(strProductType)) {
            // 可提现金额
            if (!TextUtils.isEmpty(AppContext.getCashAbleAmount())) {
                tvAbleCash.setText(AppContext.getCashAbleAmount());
            }else {
                tvAbleCash.setText("— —");
            }
        }

        // Both gestures set the shared flags first, so mLoadTradeManageCall routes the reply to
        // append (1300) or replace (1100). The request itself is sent after a 1000 ms delay.
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                AppContext.TRADE_IS_LOARMORE = true;
                AppContext.TRADE_IS_FLASH = false;
                mPtrFrame.postDelayed(() -> {
                    if (!"noCustomerNo".equals(AppContext.getCustomerNo())) {
                        getData();
                    } else {
                        Tools.showNotify(UITradeManageActivity.this, getString(R.string.ui_empty_customer_no));
                    }
                }, 1000);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                AppContext.TRADE_IS_LOARMORE = false;
                AppContext.TRADE_IS_FLASH = true;
                // Refresh clears the cursor so the list is fetched again without one. Load-more
                // keeps the cursor taken from the last item shown.
                planNo = "";
                orderno = "";
                mPtrFrame.postDelayed(() -> {
                    if (!"noCustomerNo".equals(AppContext.getCustomerNo())) {
                        getData();
                    } else {
                        Tools.showNotify(UITradeManageActivity.this, getString(R.string.ui_empty_customer_no));
                    }
                }, 1000);
            }

        });
        mPtrFrame.setLastUpdateTimeRelateObject(this);
    }

    private void showBindCardDia() {
        if (dialog == null) {
            // setCancelable(false) below keeps back and outside touches from closing this dialog.
            // Its action opens UIAddSettlementCard and finishes this page.
            dialog = new RigntsHintDialog(UITradeManageActivity.this, "NINE", getResources().getString(R.string.bind_remind), getResources().getString(R.string.go_bind), "Y", () -> {
                Intent intent = new Intent(UITradeManageActivity.this, UIAddSettlementCard.class);
                startActivity(intent);
                finish();
                dialog.dismiss();
            });
        }
        dialog.setCancelable(false);
        dialog.show();
    }

    //风控
    private void showRisk() {
        // A new dialog is built on every call, and the previous reference is overwritten.
        freezzTips = new RigntsHintDialog(UITradeManageActivity.this, "FIVE");
        freezzTips.show();
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.tv_header_left_btn:
                // 返回
                Tools.dataCount(this, event_id, "trade_manage", getResources().getString(R.string.btn_back));
                // The header back button opens UINavi unless the page was launched with
                // isNeedFinish. onKeyDown applies a wider rule to the back key.
                if (!isNeedFinish) {
                    intent = new Intent(UITradeManageActivity.this, UINavi.class);
                    startActivity(intent);
                }
                finish();
                break;
            case R.id.bt_apply_free:
                if (freezzTips != null) {
                    freezzTips.dismiss();
                }
                // Opens the web page at riskUrl with type applyunfreezz, after dismissing the risk
                // notice if one exists.
                intent = new Intent(UITradeManageActivity.this, UIWebShow.class);
                intent.putExtra("type", "applyunfreezz");
                intent.putExtra("url", riskUrl);
                startActivity(intent);
                break;
            case R.id.iv_header_right_btn:
                //设置
                intent = new Intent(this, UISecurityManagerActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_cash_history:
                // 提现历史
                Tools.dataCount(this, event_id, "trade_manage", getString(R.string.ui_cash_history));
                intent = new Intent(this, UICashHistoryActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_cash_btn:
                Tools.dataCount(this, event_id, "trade_manage", getString(R.string.ui_cash_docash));
                // An empty stored cash amount opens UICashException instead of UICash.
                if (!TextUtils.isEmpty(AppContext.getCashAbleAmount())) {
                    intent = new Intent(this, UICash.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(this, UICashException.class);
                    startActivity(intent);
                }
                break;
            default:
                break;

        }

    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int positon, long id) {
        Intent intent = new Intent();
        intent.setClass(UITradeManageActivity.this, UITradeDetail.class);
        Bundle bundle = new Bundle();
        // The clicked position is used directly as an index into orderRecordList, and the item is
        // passed as a Serializable.
        bundle.putSerializable("tradeBean", orderRecordList.get(positon));
        intent.putExtras(bundle);

        // Clears load-more and sets IS_RESUME before leaving, so the reload on return replaces the
        // list.
        AppContext.TRADE_IS_LOARMORE = false;
        AppContext.IS_RESUME = true;
        startActivity(intent);

    }

    /**
     * 获取交易管理的list数据
     */
    private void getData() {
        // Turns null cursor parts into empty strings before the request.
        planNo = TextUtils.isEmpty(planNo) ? "" : planNo;
        orderno = TextUtils.isEmpty(orderno) ? "" : orderno;
        addSubscription(MobileExtraserverModel.getInstance().loadTradeManageData(orderno, planNo, mLoadTradeManageCall));
    }


    /**
     * EventBus handler for Message, run on the main thread. Codes 1100 and 1300 carry a list of
     * TradeItemBean. -1100 carries an optional error text. 818, -100, -2 and -300 carry text that
     * is appended to a failure message. 100 shows success, and 1800 shows the no-network state.
     */
    @SuppressWarnings("rawtypes")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message message) {

        String deviseType = AppContext.getUserDevizeType();
        String[] split;
        int length = 0;
        if (!TextUtils.isEmpty(deviseType)) {
            split = deviseType.split(",");
            length = split.length;
        }
        ArrayList list = null;
        switch (message.what) {
            case 1100:
                // An 1100 with a null object changes nothing.
                if (message.obj != null) {// 正常
                    mRlCashBtn.setVisibility(View.VISIBLE);
                    list = (ArrayList) message.obj;
                    // A non-empty result replaces the whole list and takes the cursor from its
                    // last item. For example, with 20 items, item 19's orderNo and planNo go into
                    // the next load-more request.
                    if (list.size() > 0) {
                        mPtrFrame.setVisibility(View.VISIBLE);
                        mEmpty.setVisibility(View.GONE);
                        orderRecordList.clear();
                        orderRecordList.addAll(list);
                        orderno = ((TradeItemBean) list.get(list.size() - 1))
                                .getOrderNo();
                        planNo = ((TradeItemBean) list.get(list.size() - 1)).getPlanNo();
                        adapter.notifyDataSetChanged();
                    } else {
                        // 如果没有数据,显示该线性布局
                        mPtrFrame.setVisibility(View.GONE);
                        // An empty result hides the list and shows the no-record text, and leaves
                        // the cursor as it was.
                        mEmpty.setVisibility(View.VISIBLE);
                        mErrorReason.setText(getResources().getString(
                                R.string.ui_trademanage_norecord));
                    }
                }
                break;
            case 1300:
                // Appends a page. A null or empty page leaves both the list and the cursor
                // unchanged, and both branches below append in the same order.
                ArrayList moreList = (ArrayList) message.obj;
                // 更新orderNo
                if (moreList != null && moreList.size() > 0) {
                    orderno = ((TradeItemBean) moreList.get(moreList.size() - 1))
                            .getOrderNo();
                    planNo = ((TradeItemBean) moreList.get(moreList.size() - 1)).getPlanNo();
                    if (orderRecordList.size() > 0) {
                        for (TradeItemBean bean : (ArrayList<TradeItemBean>) moreList) {
                            orderRecordList.add(bean);
                        }
                    } else {
                        orderRecordList.addAll(moreList);
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
            case 100:
                // 打开成功
                Tools.showSuc(UITradeManageActivity.this);
                break;
            case -1100:
                String errMsg = (String) message.obj;
                // Hides the list and cash area and shows the empty layout. A null object, as
                // posted from onError, gives the generic network text. Otherwise the server
                // message follows the colon text.
                mRlCashBtn.setVisibility(View.GONE);
                mPtrFrame.setVisibility(View.GONE);
                mEmpty.setVisibility(View.VISIBLE);
                if (errMsg == null) {
                    Tools.showNotify(UITradeManageActivity.this, getResources().getString(R.string.network_request_error));
                    mErrorReason.setText(getResources().getString(
                            R.string.network_request_error));
                } else {

                    Tools.showNotify(UITradeManageActivity.this, getResources().getString(
                            R.string.network_request_error_colon)
                            + errMsg);
                    mErrorReason.setText(getResources().getString(
                            R.string.network_request_error_colon)
                            + errMsg);
                }
                break;
            case 1800:
                // 无网络
                mRlCashBtn.setVisibility(View.GONE);
                mPtrFrame.setVisibility(View.GONE);
                mEmpty.setVisibility(View.VISIBLE);
                mErrorReason.setText(getResources().getString(
                        R.string.ui_trademanage_nonet));
                break;
            case 818:
                String accountFailedNotice = (String) message.obj;
                Tools.showFailed(UITradeManageActivity.this, getResources().getString(R.string.ui_trademanage_connectfailed) + accountFailedNotice);
                break;
            case -100:
                // -100 and -2 also clear the init-success flag in AppContext before showing the
                // failure text.
                AppContext.setInitSuccess(this, false);
                String initdeviceFailedNotice = (String) message.obj;
                Tools.showFailed(this, getResources().getString(R.string.ui_trademanage_initfailed) + initdeviceFailedNotice);
                break;
            case -2:
                AppContext.setInitSuccess(this, false);
                String signFailedNotice = (String) message.obj;
                Tools.showFailed(this, getString(R.string.ui_trademanage_signfailed) + signFailedNotice);
                break;
            case -300:
                String openFailedNotice = (String) message.obj;
                Tools.showFailed(this, getString(R.string.ui_trademanage_openfailed) + openFailedNotice);
                break;
            default:
                break;
        }
    }

    /**
     * 重新打开
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void busEnvCheck(SignEvent reopenServer) {
        // Handles a SignEvent for one trade. Type 2 with an external id opens that trade's ticket
        // and stops. Otherwise, trades with HKF "true" go straight to reSign, and all other trades
        // first need the card device to be ready.
        Tools.dataCount(this, event_id, "trade_manage", getResources().getString(R.string.sign_again));
        TradeItemBean itemBean = reopenServer.tradeItem;
        // The order number is saved in prefs before any branch, including the ticket view.
        AppPrefs.getInstance().setOrderNo(itemBean.getOrderNo());
        if (reopenServer.type == 2) {
            // 有外部单号时查看小票
            if (!TextUtils.isEmpty(reopenServer.tradeItem.getExternalId())) {
                // The ticket URL is the customer app base plus getSignPic, with the external id as
                // the query value.
                String url = AppContext.getCustomerApp() + "getSignPic?externalId=" + reopenServer.tradeItem.getExternalId();
                Intent intent = new Intent(UITradeManageActivity.this, UICheckSmallTicket.class);
                intent.putExtra("url", url);
                intent.putExtra("externalId", itemBean.getExternalId());
                startActivity(intent);
                return;
            }
        }
        if ("true".equals(itemBean.getHKF())) {
            reSign(itemBean);
        } else {
            // 连接设备
            if (AppContext.isInitSuccess()) {
                // After init succeeds, initDevice runs for the current type before any Bluetooth
                // link check.
                AppContext.initDevice(this, AppContext.getCurrDevizeType());
                if (AppContext.getCurrDevizeType() == DeviceType.TY
                        || AppContext.getCurrDevizeType() == DeviceType.TY711) {
                    // For TY, TY711, IC, M7, K205 and WP30, an unlinked Bluetooth device gets a
                    // connect attempt and no sign screen. The sign screen opens only when the
                    // device is already linked and the event type is 1.
                    if (!Tools.checkBtLink(AppContext.getCurrDevizeType())) {
                        new TyTools(this,
                                AppContext.getDevizeInfo(AppContext.getCurrDevizeType(), ConnectType.BLUETOOTH)).connect(true, 200);
                    } else {
                        if (reopenServer.type == 1) {
                            reSign(itemBean);
                        }
                    }
                } else if (AppContext.getCurrDevizeType() == DeviceType.IC
                        || AppContext.getCurrDevizeType() == DeviceType.M7) {
                    if (!Tools.checkBtLink(AppContext.getCurrDevizeType())) {
                        DeviceInfo2 devizeInfo = AppContext.getDevizeInfo(AppContext.getCurrDevizeType(), ConnectType.BLUETOOTH);
                        // An IC or M7 entry without a device type stops with a notice instead of
                        // connecting.
                        if (devizeInfo.getDevizeType() == null) {
                            Tools.showNotify("没有找到对应设备");
                            return;
                        }
                        new IcTools(this, devizeInfo).connect(true, 200);
                    } else {
                        if (reopenServer.type == 1) {
                            reSign(itemBean);
                        }
                    }
                } else if (AppContext.getCurrDevizeType() == DeviceType.K205) {
                    if (!Tools.checkBtLink(AppContext.getCurrDevizeType())) {
                        new DorvoVanTools(this, AppContext.getDevizeInfo(AppContext.getCurrDevizeType(), ConnectType.BLUETOOTH)).connect(true, 200);
                    } else {
                        if (reopenServer.type == 1) {
                            reSign(itemBean);
                        }
                    }
                } else if (AppContext.getCurrDevizeType() == DeviceType.WP30) {
                    if (!Tools.checkBtLink(AppContext.getCurrDevizeType())) {
                        new StartTools(this, AppContext.getDevizeInfo(AppContext.getCurrDevizeType(), ConnectType.BLUETOOTH)).connect(true, 200);
                    } else {
                        if (reopenServer.type == 1) {
                            reSign(itemBean);
                        }
                    }
                } else {
                    // Other device types open the sign screen on type 1 without any link check.
                    if (reopenServer.type == 1) {
                        reSign(itemBean);
                    }
                }
            } else {
                //重新连接设备
                DeviceType currDevizeType = AppContext.getCurrDevizeType();
                // When init has not succeeded, a reconnect is posted 500 ms later. This happens
                // only for a known, non-NULL device type that is not linked.
                if (currDevizeType != null) {
                    if (currDevizeType != DeviceType.NULL
                            && !Tools.checkBtLink(currDevizeType)) {
                        new Handler().postDelayed(() -> Tools.reConnect(UITradeManageActivity.this), 500);
                    }
                }
            }
        }
    }

    /**
     * 流水异常重新签名
     */
    private void reSign(TradeItemBean itemBean) {
        // Chooses the sign screen: NFCSign when HKF is "true", otherwise one per current device
        // type. A device type with no sign screen returns without doing anything.
        Intent intent = null;
        if ("true".equals(itemBean.getHKF())) {
            intent = new Intent(this, NFCSign.class);
        } else if (AppContext.getCurrDevizeType() == DeviceType.TY
                || AppContext.getCurrDevizeType() == DeviceType.TY711) {
            intent = new Intent(this, TYSign.class);
        } else if (AppContext.getCurrDevizeType() == DeviceType.IC
                || AppContext.getCurrDevizeType() == DeviceType.M7) {
            intent = new Intent(this, ICSign.class);
        } else if (AppContext.getCurrDevizeType() == DeviceType.K205) {
            intent = new Intent(this, DorvoVanSign.class);
        } else if (AppContext.getCurrDevizeType() == DeviceType.WP30) {
            intent = new Intent(this, StartSign.class);
        }
        // 没有对应的签名页面
        if (intent == null) {
            return;
        }

        // signFlag is 1 when nothing is stored under sign_pic_ plus the order number, and 0 when a
        // stored value exists.
        String str = AppContext.commonReadData(this, "sign_pic_" + itemBean.getOrderNo());
        if (TextUtils.isEmpty(str)) {
            intent.putExtra("signFlag", 1);
        } else {
            intent.putExtra("signFlag", 0);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("toSignOrderInfo", itemBean);
        intent.putExtras(bundle);
        intent.putExtra("reSignKey", "reSignValue");
        startActivity(intent);
        // This page finishes once the sign screen has been started.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to UINavi when the page was launched from a notification, with fromSign "N",
        // or without isNeedFinish. The page finishes in every case, and the default key handling
        // still runs afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isNotification || "N".equals(fromSign) || !isNeedFinish) {
                Intent intent = new Intent(UITradeManageActivity.this, UINavi.class);
                startActivity(intent);
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the bind-card dialog is dismissed here.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 布局文件
     */
    @Override
    public int layoutResId() {
        // Layout that must contain every view id looked up in initViews.
        return R.layout.activity_trade_manage;
    }

    /**
     * Sticky header clicks are accepted and ignored.
     */
    @Override
    public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky) {

    }
}

/*
 * Lists a member's trade orders with pull-to-refresh and load-more, and starts re-signing a chosen
 * order on the current card device. onResume and the pull handlers set static flags in
 * AppPreferences (isResumeLoad, isRefresh, isLoadMore) and call getData. The response observer
 * reads those flags to post an EventBus Message: 1100 to replace the list, 1300 to append, or
 * -1100 on error. onMessage applies the Message on the main thread. planNo and orderno hold the
 * last item of the latest page and are sent with the next query, and a SignEvent makes busEnvCheck
 * connect the device if needed and call reSign to open the matching signing screen.
 */
package com.ng8.mobile.ui.uimine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvito.base.AppPrefs;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.R;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.activity.adapter.TradeListAdapter;
import com.ng8.mobile.adptr.event.SignEvent;
import com.ng8.mobile.model.GatewayService;
import com.ng8.mobile.nfc.NFCSign;
import com.ng8.mobile.ui.K205.K205ConnectPresenter;
import com.ng8.mobile.ui.K205.DorvoVanSign;
import com.ng8.mobile.ui.ic.ICSign;
import com.ng8.mobile.ui.ic.IcDevicePresenter;
import com.ng8.mobile.ui.tradeauth.UISecurityManagerActivity;
import com.ng8.mobile.ui.ty.TYSign;
import com.ng8.mobile.ui.ty.TyDeviceController;
import com.ng8.mobile.ui.wp30.StartSign;
import com.ng8.mobile.ui.wp30.WP30DeviceController;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.mobile.utils.device.ConnectType;
import com.ng8.mobile.utils.device.DeviceInfo2;
import com.ng8.mobile.utils.device.DeviceType;
import com.ng8.okhttp.responseBean.TradeItemBean;
import com.ng8.okhttp.responseBean.TradeManagerBean;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class UIMemberBillList extends BaseActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener, StickyListHeadersListView.OnHeaderClickListener {

    private PtrClassicFrameLayout mPtrFrame;
    private LinearLayout mEmpty;
    private TextView mErrorReason;

    /**
     * The adapter keeps this same list object; it is cleared and refilled in place, never
     * replaced, so notifyDataSetChanged shows the new contents.
     */
    private ArrayList<TradeItemBean> orderRecordList = new ArrayList<>();
    private TradeListAdapter adapter;
    /**
     * Together with orderno, taken from the last loaded item and sent with the next query; both
     * are emptied before resume and refresh loads, whose results replace the list.
     */
    private String planNo; // 检索页标识
    private String orderno; // 检索订单号

    /**
     * Passed as the event id to reportTradeEvent when a re-sign starts.
     */
    private String event_id = "member_bill_list";

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the cursor on every resume makes this load start over, and its result replaces
        // the list.
        this.planNo = "";
        this.orderno = "";
        // "noCustomerNo" marks a missing customer number; no query is sent then, only a notice is
        // shown.
        if (!"noCustomerNo".equals(AppPreferences.getCustomerNo())) {
            // isRefresh is left as it was; either it or isResumeLoad makes the result a 1100
            // replace, so both lead to the same outcome.
            AppPreferences.isResumeLoad = true;
            AppPreferences.isLoadMore = false;
            getData();
        } else {
            CommonUtils.showNotify(this,
                    getResources().getString(R.string.ui_empty_customer_no));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered from onStart to onStop only, so Message and SignEvent posts while the screen
        // is stopped are not delivered here.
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

        ((TextView) findViewById(R.id.tv_header_title)).setText(getResources().getString(R.string.ui_mine_trademanage));

        CommonUtils.reportStatus(this, "load_mine_trade_manage");
        // This is the header's left button, which onClick handles by finishing the activity.
        final TextView mHeaderRightBtn = (TextView) findViewById(R.id.tv_header_left_btn);
        mErrorReason = (TextView) findViewById(R.id.tv_tradeerr_reason);
        mEmpty = (LinearLayout) findViewById(R.id.ll_tradeinfo_empty);
        mHeaderRightBtn.setVisibility(View.VISIBLE);
        mHeaderRightBtn.setOnClickListener(this);

        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_list_view);
        StickyListHeadersListView lv = (StickyListHeadersListView) findViewById(R.id.trade_manage_list);
        lv.setVerticalScrollBarEnabled(false);
        lv.setHorizontalScrollBarEnabled(false);
        lv.setScrollbarFadingEnabled(false);
        lv.setFastScrollEnabled(false);
        lv.setOnItemClickListener(this);
        lv.setOnHeaderClickListener(this);
        adapter = new TradeListAdapter(UIMemberBillList.this, orderRecordList);
        lv.setAdapter(adapter);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
            // 加载更多
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Load-more is checked first in onTradeManageResult, so a still-set isResumeLoad
                // does not turn this result into a replace.
                AppPreferences.isLoadMore = true;
                AppPreferences.isRefresh = false;
                // The 1000 ms delay runs before the query is sent; the pull indicator stays open
                // until mPtrFrame.refreshComplete() in the result handler.
                mPtrFrame.postDelayed(this::reloadData, 1000);
            }

            private void reloadData() {
                if (!"noCustomerNo".equals(AppPreferences.getCustomerNo())) {
                    getData();
                } else {
                    CommonUtils.showNotify(
                            UIMemberBillList.this,
                            getString(R.string.ui_empty_customer_no));
                }
            }

            // 刷新
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                AppPreferences.isLoadMore = false;
                AppPreferences.isRefresh = true;
                // Emptying the cursor makes the refresh query start over, and its 1100 result
                // replaces the list.
                planNo = "";
                orderno = "";
                // Uses the same 1 s delay as load-more before querying.
                mPtrFrame.postDelayed(this::reloadDataAfterRefresh, 1000);
            }

            private void reloadDataAfterRefresh() {
                if (!"noCustomerNo".equals(AppPreferences.getCustomerNo())) {
                    getData();
                } else {
                    CommonUtils.showNotify(
                            UIMemberBillList.this,
                            getString(R.string.ui_empty_customer_no));
                }
            }

        });
        mPtrFrame.setLastUpdateTimeRelateObject(UIMemberBillList.this);
    }

    /**
     * View的点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_header_left_btn:
                finish();
                break;
            case R.id.iv_header_right_btn:
                startActivity(new Intent(this, UISecurityManagerActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 列头的点击事件
     */
    @Override
    public void onHeaderClick(StickyListHeadersListView l, View header,
                              int itemPosition, long headerId, boolean currentlySticky) {

    }

    /**
     * 列表项的点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * 查询交易记录
     */
    private void getData() {
        // TextUtils.isEmpty is true for both null and "", so a null cursor is sent as "" and other
        // values pass unchanged.
        planNo = TextUtils.isEmpty(planNo) ? "" : planNo;
        orderno = TextUtils.isEmpty(orderno) ? "" : orderno;
        addSubscription(GatewayService.getInstance().getYearOrderList(orderno, planNo, mLoadTradeManageCall));
    }

    /**
     * A single observer instance receives the result of every query, whatever triggered it.
     */
    private GatewayEncryptionSimpleObserver<TradeManagerBean> mLoadTradeManageCall =
            new GatewayEncryptionSimpleObserver<TradeManagerBean>() {

                @Override
                public void onParse(TradeManagerBean tradeManageResponse) {
                    onTradeManageResult(tradeManageResponse);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    // The Message carries no text, so onMessage shows the generic network error.
                    EventBus.getDefault().post(HandlerUtils.obtainMessage(-1100));
                }

                public void onTradeManageResult(TradeManagerBean result) {
                    // Closes the pull indicator before the result is dispatched.
                    mPtrFrame.refreshComplete();
                    // "0000" is the success code; any other code posts -1100 with returnMsg, which
                    // is shown after the error prefix.
                    if (TextUtils.equals(result.returnCode, "0000")) {
                        // The flags are checked in order: load-more, then refresh, then resume,
                        // and the resume flag is cleared after one use. With none of them set, the
                        // result posts nothing.
                        if (AppPreferences.isLoadMore) {
                            EventBus.getDefault().post(HandlerUtils.obtainMessage(1300, result.getObject()));
                        } else if (AppPreferences.isRefresh) {
                            EventBus.getDefault().post(HandlerUtils.obtainMessage(1100, result.getObject()));
                        } else if (AppPreferences.isResumeLoad) {
                            AppPreferences.isResumeLoad = false;
                            EventBus.getDefault().post(HandlerUtils.obtainMessage(1100, result.getObject()));
                        }
                    } else {
                        EventBus.getDefault().post(HandlerUtils.obtainMessage(-1100, result.returnMsg));
                    }
                }
            };


    /**
     * 处理交易记录及设备消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message msg) {
        ArrayList<TradeItemBean> resultList;
        switch (msg.what) {
            case -1100:
                String reason = (String) msg.obj;
                // Any error hides the list and shows the empty panel with the reason, or with the
                // generic message when the reason is null.
                mPtrFrame.setVisibility(View.GONE);
                mEmpty.setVisibility(View.VISIBLE);
                if (reason == null) {
                    CommonUtils.showNotify(this, getResources().getString(R.string.network_request_error));
                    mErrorReason.setText(getResources().getString(R.string.network_request_error));
                } else {
                    CommonUtils.showNotify(this, getResources().getString(R.string.network_request_error_colon) + reason);
                    mErrorReason.setText(getResources().getString(R.string.network_request_error_colon) + reason);
                }
                break;
            case -300:
                // 打开设备失败
                String openFailDesc = (String) msg.obj;
                CommonUtils.showConnectDialogWithMessage(
                        this,
                        getString(R.string.ui_trademanage_openfailed) + openFailDesc);
                break;
            case -100:
                // 初始化失败
                AppPreferences.setSignDone(this, false);
                String initFailDesc = (String) msg.obj;
                CommonUtils.showConnectDialogWithMessage(
                        this,
                        getResources().getString(R.string.ui_trademanage_initfailed) + initFailDesc);
                break;
            case -2:
                // 签到失败
                AppPreferences.setSignDone(this, false);
                String signFailDesc = (String) msg.obj;
                CommonUtils.showConnectDialogWithMessage(
                        this,
                        getString(R.string.ui_trademanage_signfailed) + signFailDesc);
                break;
            case 818:
                // 连接失败
                String timeoutDesc = (String) msg.obj;
                CommonUtils.showConnectDialogWithMessage(
                        this,
                        getResources().getString(R.string.ui_trademanage_connectfailed) + timeoutDesc);
                break;
            case 100:
                CommonUtils.showConnectSuccess(this);
                break;
            case 1100:
                // 刷新：替换列表数据
                if (msg.obj != null) {
                    resultList = (ArrayList<TradeItemBean>) msg.obj;
                    if (resultList.size() > 0) {
                        mPtrFrame.setVisibility(View.VISIBLE);
                        mEmpty.setVisibility(View.GONE);
                        orderRecordList.clear();
                        orderRecordList.addAll(resultList);
                        this.orderno = resultList.get(resultList.size() - 1).getOrderNo();
                        this.planNo = resultList.get(resultList.size() - 1).getPlanNo();
                        adapter.notifyDataSetChanged();
                    } else {
                        mPtrFrame.setVisibility(View.GONE);
                        mEmpty.setVisibility(View.VISIBLE);
                        mErrorReason.setText(getResources().getString(R.string.ui_trademanage_norecord));
                    }
                }
                break;
            case 1300:
                // 加载更多：追加列表数据
                resultList = (ArrayList<TradeItemBean>) msg.obj;
                // A null or empty page leaves both the list and the cursor unchanged.
                if (resultList != null && resultList.size() > 0) {
                    this.orderno = resultList.get(resultList.size() - 1).getOrderNo();
                    this.planNo = resultList.get(resultList.size() - 1).getPlanNo();
                    // Both branches append the whole page, so they end with the same list.
                    if (orderRecordList.size() > 0) {
                        for (TradeItemBean tempItem : resultList) {
                            orderRecordList.add(tempItem);
                        }
                    } else {
                        orderRecordList.addAll(resultList);
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
            // Hides the list and shows the no-network text, then falls into default, which only
            // breaks.
            case 1800:
                // 没有网络连接
                mPtrFrame.setVisibility(View.GONE);
                mEmpty.setVisibility(View.VISIBLE);
                mErrorReason.setText(getResources().getString(R.string.ui_trademanage_nonet));
            default:
                break;
        }
    }

    /**
     * 重新签名
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void busEnvCheck(SignEvent event) {
        CommonUtils.reportTradeEvent(this, event_id, "trade_manage", getResources().getString(R.string.sign_again));
        TradeItemBean tempItem = event.tradeItem;
        // The order number is stored before any branch, including ones that later return early.
        AppPrefs.getInstance().setOrderNo(tempItem.getOrderNo());
        // Orders whose HKF is "true" go straight to reSign (NFCSign) without any device check.
        if ("true".equals(tempItem.getHKF())) {
            reSign(tempItem);
        } else if (AppPreferences.isInitSuccess()) {
            // For each known device type, a disconnected device only gets a connect(true, 200)
            // call and no re-sign in this call. A connected one re-signs only when event.type is
            // 1.
            AppPreferences.initDeviceSdk(UIMemberBillList.this, AppPreferences.getCurrentDeviceType());
            if (AppPreferences.getCurrentDeviceType() == DeviceType.TY
                    || AppPreferences.getCurrentDeviceType() == DeviceType.TY711
                    || AppPreferences.getCurrentDeviceType() == DeviceType.MP46) {
                if (!CommonUtils.isDeviceConnected(AppPreferences.getCurrentDeviceType())) {
                    TyDeviceController ty5000Utils = new TyDeviceController(
                            this,
                            AppPreferences.loadDeviceInfo(AppPreferences.getCurrentDeviceType(), ConnectType.BLUETOOTH));
                    ty5000Utils.connect(true, 200);
                } else {
                    if (event.type == 1) {
                        reSign(tempItem);
                    }
                }
            } else if (AppPreferences.getCurrentDeviceType() == DeviceType.IC
                    || AppPreferences.getCurrentDeviceType() == DeviceType.M7) {
                if (!CommonUtils.isDeviceConnected(AppPreferences.getCurrentDeviceType())) {
                    final DeviceInfo2 deviceInfo = AppPreferences.loadDeviceInfo(AppPreferences.getCurrentDeviceType(), ConnectType.BLUETOOTH);
                    // A stored record with no device type stops here with a notice, before any
                    // connect is tried.
                    if (deviceInfo.getDevizeType() == null) {
                        CommonUtils.showNotify("\u6ca1\u6709\u627e\u5230\u5bf9\u5e94\u8bbe\u5907");
                        return;
                    }
                    IcDevicePresenter icControllerUtils = new IcDevicePresenter(this, deviceInfo);
                    icControllerUtils.connect(true, 200);
                } else {
                    if (event.type == 1) {
                        reSign(tempItem);
                    }
                }
            } else if (AppPreferences.getCurrentDeviceType() == DeviceType.K205) {
                if (!CommonUtils.isDeviceConnected(AppPreferences.getCurrentDeviceType())) {
                    K205ConnectPresenter k205Utils = new K205ConnectPresenter(
                            this,
                            AppPreferences.loadDeviceInfo(AppPreferences.getCurrentDeviceType(), ConnectType.BLUETOOTH));
                    k205Utils.connect(true, 200);
                } else {
                    if (event.type == 1) {
                        reSign(tempItem);
                    }
                }
            } else if (AppPreferences.getCurrentDeviceType() == DeviceType.WP30) {
                if (!CommonUtils.isDeviceConnected(AppPreferences.getCurrentDeviceType())) {
                    WP30DeviceController wp30Utils = new WP30DeviceController(
                            this,
                            AppPreferences.loadDeviceInfo(AppPreferences.getCurrentDeviceType(), ConnectType.BLUETOOTH));
                    wp30Utils.connect(true, 200);
                } else {
                    if (event.type == 1) {
                        reSign(tempItem);
                    }
                }
            } else {
                // Other device types skip the connect step; reSign then returns without action for
                // any type that has no signing screen.
                if (event.type == 1) {
                    reSign(tempItem);
                }
            }
        } else {
            // Without isInitSuccess no signing is started. A known, disconnected device is
            // only initialised after 500 ms.
            DeviceType deviceType = AppPreferences.getCurrentDeviceType();
            // A null or NULL device type, or one that is already connected, gets no action in this
            // branch.
            if (deviceType != null && deviceType != DeviceType.NULL) {
                if (!CommonUtils.isDeviceConnected(deviceType)) {
                    new Handler().postDelayed(
                            () -> CommonUtils.initDeviceByType(UIMemberBillList.this),
                            500);
                }
            }
        }
    }

    /**
     * Chooses the signing screen using the same HKF and device-type order as busEnvCheck, and
     * passes it the order.
     */
    private void reSign(TradeItemBean tempItem) {
        Intent intent = null;
        if ("true".equals(tempItem.getHKF())) {
            intent = new Intent(this, NFCSign.class);
        } else if (AppPreferences.getCurrentDeviceType() == DeviceType.TY
                || AppPreferences.getCurrentDeviceType() == DeviceType.TY711
                || AppPreferences.getCurrentDeviceType() == DeviceType.MP46) {
            intent = new Intent(this, TYSign.class);
        } else if (AppPreferences.getCurrentDeviceType() == DeviceType.IC
                || AppPreferences.getCurrentDeviceType() == DeviceType.M7) {
            intent = new Intent(this, ICSign.class);
        } else if (AppPreferences.getCurrentDeviceType() == DeviceType.K205) {
            intent = new Intent(this, DorvoVanSign.class);
        } else if (AppPreferences.getCurrentDeviceType() == DeviceType.WP30) {
            intent = new Intent(this, StartSign.class);
        }
        // 没有对应的签名页面
        if (intent == null) {
            return;
        }
        // signFlag is 1 when no signature picture is stored for this order (for order 123 the key
        // is "sign_pic_123"), and 0 when one is stored.
        if (TextUtils.isEmpty(AppPreferences.getStringPref(this, "sign_pic_" + tempItem.getOrderNo()))) {
            intent.putExtra("signFlag", 1);
        } else {
            intent.putExtra("signFlag", 0);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("toSignOrderInfo", tempItem);
        intent.putExtras(bundle);
        intent.putExtra("reSignKey", "reSignValue");
        intent.putExtra("from", "memberResign");
        startActivity(intent);
        // The list closes after launching, so when the signing screen ends the user does not
        // return to it.
        finish();
    }
}

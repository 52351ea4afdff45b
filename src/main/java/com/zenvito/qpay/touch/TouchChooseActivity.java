/*
 * Screen that either lets the merchant pick a card-swipe point for NFC binding, or shows what an
 * existing card is bound to, depending on the boolean extra set by start or display. In choose
 * mode, onStart drives a chain: the location permission through RxPermissions, then a location fix
 * whose result comes back through EventBus to onMessage, then a server city lookup cached in
 * AppPreferences, and finally a shop query sent with "TRUE" when a city code is cached and "FALSE"
 * otherwise. Display mode instead queries the bound-card info for the passed card number once, in
 * onCreate. Both response paths fill the same card views from a TouchChoosePageBean, store it in
 * page, and reveal the scroll view only on a "00" reply. NFC foreground dispatch is enabled in
 * onResume and disabled in onPause, so discovered tags reach onNewIntent while the screen is in
 * front.
 */
package com.zenvito.qpay.touch;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenvito.qpay.R;
import com.zenvito.qpay.bean.TouchChoosePageBean;
import com.zenvito.qpay.utils.ClickUtils;
import com.zenvito.qpay.utils.LogUtils;
import com.zenvito.qpay.utils.NfcUtil;
import com.ng.mobile.dialog.CommonHintDialog;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.model.GatewayService;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.LocationHelper;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.MyLocationBean;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.layout.QMUILinearLayout;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class TouchChooseActivity extends TouchBaseActivity implements View.OnClickListener {

    private static final String TAG = "TouchChooseActivity";

    /** 是否仅用于展示NFC绑定信息 */
    private static final String EXTRA_FLAG_DISPLAY = "extra_flag_display";

    /** 展示NFC绑定信息时，需要传入NFC卡号 */
    private static final String EXTRA_NFC_CARD = "extra_nfc_card";

    /**
     * True from onCreate until the first onStart in choose mode, which always runs the full
     * permission check; later onStart calls take the shorter path based on GPS and the cached
     * city.
     */
    private boolean isFirstGetInChoosePage;

    /**
     * Read once in onCreate. True selects display mode, which skips the location chain in onStart
     * and sends the first bottom button to the list page.
     */
    private boolean isFlagDisplay;
    /**
     * Card number sent to queryBindCardInfo; stays null in choose mode because start puts no card
     * extra.
     */
    private String nfcCardNo;

    /**
     * Last successful reply from either query. checkNfcResultPass reads its customer number, so it
     * stays null until a "00" response arrives.
     */
    private TouchChoosePageBean page;

    private TextView mNoTv;
    private TextView mNameTv;
    private TextView mTagTv;
    private TextView mAddressTv;
    private TextView mMoneyTv;

    private ScrollView mSv;

    private TextView mStateTitleTv;
    private ImageView mGapIv;
    private LinearLayout mChangeLl;

    private TextView mBottomOneTv;
    private TextView mBottomTwoTv;

    /**
     * Guidance dialog shown when location permission is permanently denied; kept so
     * closeNeedLocationDialog can dismiss it before a new one is shown.
     */
    private CommonHintDialog dialogLocation;

    /**
     * Fetched lazily in onResume and set back to null in onPause, so each resume obtains the
     * adapter again from NfcUtil.
     */
    private NfcAdapter nfcAdapter;
    private PendingIntent pendingIntent;
    /**
     * Together with isDealLocationFailure, lets only the first location message after
     * startCheckLocationPermission trigger a request; both are reset there and checked in
     * onMessage.
     */
    private volatile boolean isDealLocationSuccess = false;

    private volatile boolean isDealLocationFailure = false;
    private IntentFilter[] filters;

    /** 进入刷卡点选择页面 */
    public static void start(Activity activity) {
        // Choose mode: the display flag is false and no card extra is added, so nfcCardNo stays
        // null and the location chain runs.
        Intent intent = new Intent(activity, TouchChooseActivity.class);
        intent.putExtra(EXTRA_FLAG_DISPLAY, false);
        activity.startActivity(intent);
    }

    /** 展示该NFC卡绑定的信息 */
    public static void display(Activity activity, String cardNo) {
        Intent intent = new Intent(activity, TouchChooseActivity.class);
        // Display mode needs the card number, since onCreate immediately queries the bound info
        // with it.
        intent.putExtra(EXTRA_FLAG_DISPLAY, true);
        intent.putExtra(EXTRA_NFC_CARD, cardNo);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing extras fall back to choose mode with no card number.
        Intent intent = getIntent();
        if (intent != null) {
            isFlagDisplay = intent.getBooleanExtra(EXTRA_FLAG_DISPLAY, false);
            nfcCardNo = intent.getStringExtra(EXTRA_NFC_CARD);
        }

        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);

        setContentView(R.layout.activity_touch_choose);

        ImageView backIv = findViewById(R.id.activity_touch_choose_back_iv);

        mSv = findViewById(R.id.activity_touch_choose_root_sv);
        mStateTitleTv = findViewById(R.id.activity_touch_choose_state_title_tv);
        QMUILinearLayout mRootLl = findViewById(R.id.activity_touch_choose_shop_root_ll);
        mNoTv = findViewById(R.id.activity_touch_choose_shop_no_tv);
        mGapIv = findViewById(R.id.activity_touch_choose_shop_gap_iv);
        mNameTv = findViewById(R.id.activity_touch_choose_shop_name_tv);
        mTagTv = findViewById(R.id.activity_touch_choose_shop_tag_tv);
        mMoneyTv = findViewById(R.id.activity_touch_choose_shop_money_tv);
        mAddressTv = findViewById(R.id.activity_touch_choose_shop_address_tv);

        mChangeLl = findViewById(R.id.activity_touch_choose_shop_change_ll);
        mBottomOneTv = findViewById(R.id.activity_touch_choose_shop_bottom_one_tv);
        mBottomTwoTv = findViewById(R.id.activity_touch_choose_shop_bottom_two_tv);

        backIv.setOnClickListener(this);
        mChangeLl.setOnClickListener(this);

        mBottomOneTv.setOnClickListener(this);
        mBottomTwoTv.setOnClickListener(this);

        // The card container gets a 4dp corner radius, 5dp shadow elevation and 0.3 shadow alpha,
        // converted to pixels for the current density.
        mRootLl.setRadiusAndShadow(
            QMUIDisplayHelper.dp2px(this, 4),
            QMUIDisplayHelper.dp2px(this, 5),
            0.3f);

        // first hide content
        hideContentView();

        // Set before onStart so the first start in choose mode goes through the permission check;
        // display mode loads its data right here and onStart does not read this flag for it.
        isFirstGetInChoosePage = true;
        if (isFlagDisplay) {
            requestGetBindCardInfo();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        log("onStart()");
        // Registration lasts from onStart to onStop, so location messages posted through EventBus
        // while the screen is stopped do not reach onMessage.
        EventBus.getDefault().register(this);

        if (isFlagDisplay) {
            log("is display mode...");
        } else {
            if (isFirstGetInChoosePage) {
                isFirstGetInChoosePage = false;
                startCheckLocationPermission();
            } else {
                // On a return visit: GPS on with a cached city code queries by location, GPS on
                // without one restarts the permission and locate chain, and GPS off queries
                // without location.
                if (isGpsOpen()) {
                    if (isHaveCityCodeInLocal()) {
                        requestGetShopInfoUseLocation();
                    } else {
                        startCheckLocationPermission();
                    }
                } else {
                    requestGetShopInfoNoLocation();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isValidClick(v)) {
            switch (v.getId()) {
                case R.id.activity_touch_choose_back_iv:
                    onBackPressed();
                    break;
                case R.id.activity_touch_choose_shop_change_ll:
                    // Same three-way choice as a repeat onStart, so tapping change reloads the
                    // shop from the current GPS and cache state.
                    if (isGpsOpen()) {
                        if (isHaveCityCodeInLocal()) {
                            requestGetShopInfoUseLocation();
                        } else {
                            startCheckLocationPermission();
                        }
                    } else {
                        requestGetShopInfoNoLocation();
                    }
                    break;
                case R.id.activity_touch_choose_shop_bottom_one_tv:
                    // Display mode leaves for the list page; choose mode starts the base-class NFC
                    // check, and checkNfcResultPass is the override that opens the bind screen.
                    if (isFlagDisplay) {
                        jumpToListPage();
                    } else {
                        startCheckNfc();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        log("onNewIntent()");
        parseNfcTag(intent);
        // Clearing the intent makes a later getIntent return null instead of the same NFC intent
        // again.
        setIntent(null);
    }

    private void parseNfcTag(Intent intent) {
    }

    @Override
    protected void onStop() {
        super.onStop();

        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The pending intent must exist before dispatch is enabled. Any exception here, such as
        // from a null adapter, is logged and the screen carries on without dispatch.
        initOrCheckNfcPendingIntent();
        try {
            if (nfcAdapter == null) {
                nfcAdapter = NfcUtil.getNfcAdapter(this);
            }
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, null, null);
        } catch (Exception e) {
            logW("disable nfc error", e);
        }
        log("onResume()");
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (nfcAdapter != null) {
                nfcAdapter.disableForegroundDispatch(this);
            }
            // Cleared even after a successful disable, so onResume fetches the adapter afresh.
            nfcAdapter = null;
        } catch (Exception e) {
            logW("disable nfc error", e);
        }
        log("onPause()");
    }

    private void initOrCheckNfcPendingIntent() {
        if (pendingIntent == null) {
            // SINGLE_TOP makes the dispatched NFC intent reach onNewIntent of the running instance
            // instead of stacking a new copy of this screen. Built once and reused across resumes.
            pendingIntent = PendingIntent.getActivity(
                this,
                0,
                new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
                0);
        }
        if (filters == null) {
            IntentFilter tech = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
            try {
                tech.addDataType("*/*");
            } catch (Exception e) {
                logW("add data type for nfc filter error", e);
            }
            filters = new IntentFilter[] { tech };
        }
    }

    @Override
    protected void checkNfcResultPass() {
        // Passes the customer number from the last loaded page, or an empty string when no page
        // has loaded yet.
        NfcBindActivity.start(this, page != null ? page.getData().getRcustomerNo() : "");
    }

    /** 查询商户信息(location) */
    private void requestGetShopInfoUseLocation() {
        showLoading();
        // Sends "TRUE" as the query flag. A reply goes through responseGetShopInfoSuccess, which
        // hides the loading view; an error hides it here and then shows a toast.
        addSubscription(GatewayService.getInstance().queryTouchShopInfo("TRUE", new GatewayEncryptionSimpleObserver<JSONEntity<TouchChoosePageBean>>() {

            @Override
            public void onParse(JSONEntity<TouchChoosePageBean> o) {
                handleShopInfoUseLocation(o);
            }

            private void handleShopInfoUseLocation(JSONEntity<TouchChoosePageBean> jsonEntity) {
                log("get shop info(location): " + toJson(jsonEntity));

                responseGetShopInfoSuccess(jsonEntity);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                logW("get shop info failure(location)", e);
                hideLoading();

                showToast(e.getMessage(), R.string.touch_choose_get_shop_info_failure);
            }
        }));
    }

    /** 查询商户信息(register) */
    private void requestGetShopInfoNoLocation() {
        showLoading();
        // Same query with "FALSE"; reached when GPS is off, when permission is permanently denied,
        // or when no city code is available after locating.
        addSubscription(GatewayService.getInstance().queryTouchShopInfo("FALSE", new GatewayEncryptionSimpleObserver<JSONEntity<TouchChoosePageBean>>() {

            @Override
            public void onParse(JSONEntity<TouchChoosePageBean> o) {
                handleShopInfoNoLocation(o);
            }

            private void handleShopInfoNoLocation(JSONEntity<TouchChoosePageBean> jsonEntity) {
                log("get shop info(register): " + toJson(jsonEntity));

                responseGetShopInfoSuccess(jsonEntity);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                logW("get shop info failure(register)", e);
                hideLoading();

                showToast(e.getMessage(), R.string.touch_choose_get_shop_info_failure);
            }
        }));
    }

    /**
     * A page counts only when jsonEntity is non-null and its return code is "00". For example,
     * code "01" with message "x" leaves page null and toasts "x"; a null entity passes an empty
     * message along with the error string resource.
     */
    private void responseGetShopInfoSuccess(JSONEntity<TouchChoosePageBean> jsonEntity) {
        hideLoading();

        String msg = "";
        TouchChoosePageBean page = null;
        if (jsonEntity != null) {
            msg = jsonEntity.getReturnMsg();
            if (jsonEntity.getReturnCode().equals("00")) {
                page = jsonEntity.getObject();
            }
        }

        // On failure, the views and the page field keep their previous state, so on first load the
        // content stays hidden.
        if (page == null) {
            showToast(msg, R.string.touch_choose_get_shop_info_error);
        } else {
            this.page = page;

            mNameTv.setText(page.getData().getRcustomerName());
            mTagTv.setText(page.getData().getIndustryType().getIndustryName());
            mAddressTv.setText(page.getData().getCountyAddress());
            mMoneyTv.setText(getResources().getString(R.string.touch_choose_limit_money,
                page.getData().getIndustryType().getBiJun()));
            mStateTitleTv.setText(R.string.touch_choose_state_title_one);
            mBottomOneTv.setText(R.string.touch_choose_bottom_bt_one);

            // Choose-mode layout: no POS number or gap image, the change button shown, and only
            // the first bottom button visible.
            mNoTv.setVisibility(View.GONE);
            mGapIv.setVisibility(View.GONE);
            mChangeLl.setVisibility(View.VISIBLE);
            mBottomOneTv.setVisibility(View.VISIBLE);
            mBottomTwoTv.setVisibility(View.GONE);

            showContentView();
        }
    }

    private void hideContentView() {
        if (mSv != null) {
            mSv.setVisibility(View.GONE);
        }
    }

    private void showContentView() {
        if (mSv != null) {
            mSv.setVisibility(View.VISIBLE);
        }
    }

    private static void log(String msg) {
        LogUtils.i(TAG, msg);
    }

    private static void logW(String msg, Throwable error) {
        LogUtils.e(TAG, msg, error);
    }

    // function of display bound card info
    private void requestGetBindCardInfo() {
        showLoading();
        // Looks up the card passed to display. Unlike the shop queries, a failure here also hides
        // the content.
        addSubscription(GatewayService.getInstance().queryBindCardInfo(nfcCardNo, new GatewayEncryptionSimpleObserver<JSONEntity<TouchChoosePageBean>>() {
            @Override
            public void onParse(JSONEntity<TouchChoosePageBean> o) {
                handleBindCardInfo(o);
            }

            private void handleBindCardInfo(JSONEntity<TouchChoosePageBean> jsonEntity) {
                log("get bind card info: " + toJson(jsonEntity));
                responseGetBindCardInfoSuccess(jsonEntity);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                logW("get bind card info failure", e);
                hideContentView();
                hideLoading();

                showToast(e.getMessage(), R.string.touch_choose_get_bind_card_info_error);
            }
        }));
    }

    /**
     * Same "00" rule as responseGetShopInfoSuccess, but it also fills in the POS serial number and
     * shows it with the gap image, hides the change button and uses the second state title.
     */
    private void responseGetBindCardInfoSuccess(JSONEntity<TouchChoosePageBean> jsonEntity) {
        hideLoading();

        String msg = "";
        TouchChoosePageBean page = null;
        if (jsonEntity != null) {
            msg = jsonEntity.getReturnMsg();
            if (jsonEntity.getReturnCode().equals("00")) {
                page = jsonEntity.getObject();
            }
        }

        if (page == null) {
            showToast(msg, R.string.touch_choose_get_bind_card_info_failure);
        } else {
            this.page = page;

            mNoTv.setText(getResources().getString(R.string.touch_choose_list_pos_sn, this.page.getData().getPosSn()));
            mNameTv.setText(page.getData().getRcustomerName());
            mTagTv.setText(page.getData().getIndustryType().getIndustryName());
            mAddressTv.setText(page.getData().getCountyAddress());
            mMoneyTv.setText(getResources().getString(R.string.touch_choose_limit_money,
                page.getData().getIndustryType().getBiJun()));

            mStateTitleTv.setText(R.string.touch_choose_state_title_two);

            mBottomOneTv.setText(R.string.touch_choose_bottom_bt_four);

            mNoTv.setVisibility(View.VISIBLE);
            mGapIv.setVisibility(View.VISIBLE);
            mChangeLl.setVisibility(View.GONE);
            mBottomOneTv.setVisibility(View.VISIBLE);
            mBottomTwoTv.setVisibility(View.GONE);

            showContentView();
        }
    }

    /** 点击返回键或返回按钮 */
    @Override
    public void onBackPressed() {
        // Back always goes to the list page rather than the previous activity. REORDER_TO_FRONT
        // brings an existing list instance forward, and this screen then finishes.
        jumpToListPage();
    }

    /** 跳转到可选择的商户列表页 */
    private void jumpToListPage() {
        Intent intent = new Intent(this, TouchListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finish();
    }

    /** 请求权限并经过同意后，开始定位 */
    private void startCheckLocationPermission() {
        log("reset location deal flag...!");
        // Resetting here opens a new round, so the next location message from onMessage is handled
        // even if an earlier round already handled one.
        isDealLocationSuccess = false;
        isDealLocationFailure = false;

        log("startCheckLocationPermission()");
        TouchChooseActivity activity = this;
        RxPermissions rxPermissions = new RxPermissions(this);
        addSubscription(
            rxPermissions.requestEach(Manifest.permission.ACCESS_FINE_LOCATION).subscribe(permission -> {
                if (permission.granted) {
                    checkLocationPermissionPass();
                } else if (permission.shouldShowRequestPermissionRationale) {
                    CommonUtils.showLongNotice(
                        activity.getString(R.string.touch_request_location_permission_remind));
                    delayRequestPermission();
                } else {
                    showNeedLocationDialog();
                    requestGetShopInfoNoLocation();
                }
            }, error -> {
                Log.w(TAG, "check location permission error", error);
                showToast(R.string.touch_check_location_permission_error);
                checkLocationPermissionPass();
            }));
    }

    /** 延迟请求地理位置权限，2秒后再进行弹窗 */
    private void delayRequestPermission() {
        log("delayRequestPermission()");
        TouchChooseActivity activity = this;
        addSubscription(
            Observable.timer(2000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> activity.startCheckLocationPermission()));
    }

    /** 定位权限检查结束，开始定位 */
    private void checkLocationPermissionPass() {
        log("checkLocationPermissionPass()");
        startLocate();
    }

    // 显示引导手动打开定位权限弹窗
    private void showNeedLocationDialog() {
        // Dismisses any earlier dialog first so only one is tracked. This dialog cannot be closed
        // by touching outside it.
        closeNeedLocationDialog();
        CommonHintDialog d = new CommonHintDialog(this, "SIX",
            getString(R.string.touch_permission_locate_hint));
        d.setCanceledOnTouchOutside(false);
        d.show();
        dialogLocation = d;
    }

    //关闭无定位权限弹窗
    private void closeNeedLocationDialog() {
        if (dialogLocation != null && dialogLocation.isShowing()) {
            dialogLocation.dismiss();
        }
        dialogLocation = null;
    }

    /** 开始定位 */
    private void startLocate() {
        log("startLocate()");
        // A fresh locate is skipped when LocationHelper reports none is needed and a city name is
        // cached. In that case a cached code queries by location directly, and otherwise only the
        // city lookup runs. Otherwise loading stays up while the chain continues from onMessage.
        if (!LocationHelper.getInstance().needLocate() && !TextUtils.isEmpty(AppPreferences.getLocationCity())) {
            if (isHaveCityCodeInLocal()) {
                requestGetShopInfoUseLocation();
            } else {
                requestGetLocationCity();
            }

            return;
        }

        showLoading();
        LocationHelper.getInstance().getLocation();
    }

    /** 定位成功或失败 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message message) {
        int what = message.what;
        log("message what: " + what);
        switch (what) {
            // -3400, logged as GET_LOCATION_FAILED, is handled only if no result has been handled
            // since the last reset. It falls back to the cached city code, or to the no-location
            // query when no code is cached.
            case -3400:
                log("GET_LOCATION_FAILED isDealLocationSuccess: " + isDealLocationSuccess +
                    " isDealLocationFailure: " + isDealLocationFailure);

                if (!isDealLocationSuccess && !isDealLocationFailure) {
                    isDealLocationFailure = true;
                    if (isHaveCityCodeInLocal()) {
                        requestGetShopInfoUseLocation();
                    } else {
                        requestGetShopInfoNoLocation();
                    }
                }
                break;
            // 3400, logged as GET_LOCATION_SUCCESS, marks success and asks the server for the city
            // of the stored coordinates. Any later failure message in the same round is then
            // ignored.
            case 3400:
                log("GET_LOCATION_SUCCESS isDealLocationSuccess: " + isDealLocationSuccess +
                    " isDealLocationFailure: " + isDealLocationFailure);
                if (!isDealLocationSuccess && !isDealLocationFailure) {
                    isDealLocationSuccess = true;
                    requestGetLocationCity();
                }
                break;
            default:
                break;
        }
    }

    /** 请求根据经纬度获取得到的城市信息 */
    private void requestGetLocationCity() {
        log("requestGetLocationCity()");
        showLoading();
        addSubscription(GatewayService.getInstance().queryLocationCity(new GatewayEncryptionSimpleObserver<MyLocationBean>() {
            @Override
            public void onParse(MyLocationBean o) {
                handleLocationCity(o);
            }

            private void handleLocationCity(MyLocationBean bean) {
                log("server city info: " + toJson(bean));
                boolean isDataEffective = false;
                // 直接设置地理位置信息
                if (bean != null && !TextUtils.isEmpty(bean.code) && TextUtils.equals(bean.code, "0000")
                    && !TextUtils.isEmpty(bean.data.code) && !TextUtils.isEmpty(bean.data.name)) {
                    isDataEffective = true;
                    MyLocationBean.bean data = bean.data;
                    AppPreferences.setCityCode(getActivity(), data.code);
                }

                // An older cached code still counts. If this reply was unusable but a code was
                // stored before, the shop is still queried by location.
                if (isDataEffective || isHaveCityCodeInLocal()) {
                    requestGetShopInfoUseLocation();
                } else {
                    requestGetShopInfoNoLocation();
                }
            }

            @Override
            public void onError(Throwable e) {
                // A lookup error follows the same fallback as an unusable reply: the cached code
                // if present, otherwise the no-location query.
                super.onError(e);
                Log.w(TAG, "get city info failure", e);
                if (isHaveCityCodeInLocal()) {
                    requestGetShopInfoUseLocation();
                } else {
                    requestGetShopInfoNoLocation();
                }
            }

        }, AppPreferences.getCustomerLongitude(), AppPreferences.getCustomerLatitude()));
    }

    /**
     * 本地缓存是否存在
     */
    private boolean isHaveCityCodeInLocal() {
        // Null and empty codes both count as missing, because TextUtils.isEmpty treats them alike.
        String cityCode = AppPreferences.getCityCode();
        boolean result = !TextUtils.isEmpty(cityCode);
        log("isHaveCityCodeInLocal(): " + result);
        return result;
    }

    /**
     * 判断GPS是否开启
     */
    private boolean isGpsOpen() {
        // Decides whether a return visit or the change button tries to use location at all, or
        // goes straight to the no-location query.
        return CommonUtils.isGpsEnabled(this);
    }
}

/*
 * Lets the user enter a trade amount, shows the swipe fee, settlement fee and amount to be
 * received, and then opens a card-reader swipe screen for the bound device. initViews fetches the
 * product type if none is stored and then the fee data into swipData, and onResume refetches the
 * bound device list, which sets isHasDevice and devizeInfo. Typing runs AmountTextWatcher, which
 * filters input and recomputes the fees. The swipe button goes through gotoTrans (limits),
 * startConsume (amount, binding, device init, location) and startSwipe (connect, or post
 * REQ_SUCCESS), and the handler then calls processSucc to launch the swipe activity. One sending
 * flag guards these steps against overlap, and EventBus messages from locating and device setup
 * arrive at onMessage, where code 100 re-enters gotoTrans.
 */
package com.ng8.mobile.ui.common;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvito.base.AppLog;
import com.ng.mobile.dialog.CommonHintDialog;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.activity.machines.UIDeviceList;
import com.ng8.mobile.base.BaseKeyboardActivity;
import com.ng8.mobile.model.ApiRepository;
import com.ng8.mobile.model.GatewayService;
import com.ng8.mobile.model.MobileApiService;
import com.ng8.mobile.ui.K205.K205ConnectPresenter;
import com.ng8.mobile.ui.K205.DorvoVanNewSwipAndPIN;
import com.ng8.mobile.ui.K205.DorvoVanSwipAndPIN;
import com.ng8.mobile.ui.ic.ICNewSwipAndPIN;
import com.ng8.mobile.ui.ic.ICSwipAndPIN;
import com.ng8.mobile.ui.ic.IcDevicePresenter;
import com.ng8.mobile.ui.swipinfo.SwipInfoConfigs;
import com.ng8.mobile.ui.tie.main.UIPromoteLimit;
import com.ng8.mobile.ui.ty.TYNewSwipAndPIN;
import com.ng8.mobile.ui.ty.TYSwipAndPIN;
import com.ng8.mobile.ui.ty.TyDeviceController;
import com.ng8.mobile.ui.wp30.StartNewSwipAndPIN;
import com.ng8.mobile.ui.wp30.StartSwipAndPIN;
import com.ng8.mobile.ui.wp30.WP30DeviceController;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.mobile.utils.LocationHelper;
import com.ng8.mobile.utils.PermissionUtils;
import com.ng8.mobile.utils.device.ConnectType;
import com.ng8.mobile.utils.device.DeviceInfo2;
import com.ng8.mobile.utils.device.DeviceType;
import com.ng8.mobile.widget.ChoiceView;
import com.ng8.mobile.widget.TypeSpinner;
import com.ng8.okhttp.responseBean.ConsumeCategoryBean;
import com.ng8.okhttp.responseBean.DeviceInfoListBean;
import com.ng8.okhttp.responseBean.FindDeviceInfoBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.ProductTypeBean;
import com.ng8.okhttp.responseBean.ScrollerEntity;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;
import com.ng8.okhttp.retrofit.SimpleObserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BigPosConsumeScreen extends BaseKeyboardActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, ChoiceView.OnSelectListener {

    private MobileApiService mCaModel = MobileApiService.getInstance();
    private ApiRepository mMesModel = ApiRepository.getInstance();
    /**
     * Guard shared by the product-type request, the fee-data request and startConsume. It is set
     * before work starts and cleared by the observers, the handler or a failed gate, and while it
     * is true new requests only show a "please wait" notice.
     */
    private boolean sending = false;

    /**
     * Set by processSucc and never cleared here, so after the first swipe launch every later
     * onResume empties the amount field and hides the consume line.
     */
    private boolean resetAmount = false;

    /**
     * Page id passed to the trade-event reports in onClick.
     */
    private String event_id = "swipcard_pay_page";
    private View mBtGoSwip;
    private EditText mEtResult;

    private View mVline;
    private TextView mTvTypeName;
    private TextView mTvSwipFee;
    private TextView mTvSettlementFee;
    private TextView mTvReceivableAmount;

    private PopupWindow mSingleWindow;
    private ChoiceView mSinglePicker;

    private View mVConsumeLine;
    private ArrayList<ScrollerEntity> mDataList;
    private ArrayList<FindDeviceInfoBean> mDeviceList;
    private TextView mVFinish;

    private RelativeLayout mLlConsumeCategory;
    private RadioGroup mRgType;
    private RadioButton mRbSaving;
    private RadioButton mRbCredit;

    /**
     * Index of the last category confirmed with Finish; Cancel puts the picker back on it so an
     * unconfirmed scroll is dropped.
     */
    private int selected;
    private LinearLayout mRateCalculationLL;
    /**
     * Only reported in startConsume's location event logs; nothing in this class changes it.
     */
    private int locationCode = 1000000;
    private String uMengValue = AppPreferences.lastPrintText;
    /**
     * Message code meaning the reader is ready, so the swipe screen can open.
     */
    private static final int REQ_SUCCESS = 100;
    private DeviceInfo2 devizeInfo;

    /**
     * Copied from the last startLocate call; decides whether a location failure event (-3400)
     * shows the error dialog.
     */
    private boolean isShowDialog;
    /**
     * Inserted between the permission hint and the failure text in the location error dialog
     * message.
     */
    private String locMsgErr = "999#";
    private CommonHintDialog dialog;

    /**
     * Every message hides the progress view; only REQ_SUCCESS clears sending and calls
     * processSucc. It receives messages from startSwipe when the reader is already connected and
     * from onActivityResult on RESULT_OK.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            hideProgress();
            if (msg.what == REQ_SUCCESS) {
                sending = false;
                processSucc();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        startLocate(false);
        if (resetAmount) {
            mEtResult.setText("");
            mVConsumeLine.setVisibility(View.GONE);
        }
        // Refetched on every resume so the binding state and devizeInfo reflect changes made on
        // the device list screen before the next swipe attempt.
        addSubscription(GatewayService.getInstance().getPosInfo(mFindObserver));
        AppPreferences.defaultStatusCode = "0000";
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is paired with onStop, so onMessage only runs while the screen is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * On API 23 and up this asks for fine location and phone state. Granting closes the location
     * error dialog and locates with the dialog enabled, while denying only reports an event. Older
     * versions locate directly. An exception hides progress because startConsume shows it before
     * calling here.
     */
    private void requestPer() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                PermissionUtils.requestPermissions(this, 1, new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_PHONE_STATE"}, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        closeLocErrDialog(true);
                        startLocate(true);
                        AppLog.logInfo("open permission and gps success");
                    }

                    @Override
                    public void onDenied() {
                        CommonUtils.reportTradeEventAlt(BigPosConsumeScreen.this, AppPreferences.eventStatisticsId, AppPreferences.eventStatisticsCancelLocationOnInputAmountId, uMengValue);
                    }
                });
            else startLocate(true);
        } catch (final Exception pE) {
            hideProgress();
        }
    }

    private void startLocate(boolean isShowDialog) {
        this.isShowDialog = isShowDialog;
        // Only starts a location request when the helper reports one is needed or no locate data
        // is stored; otherwise no 3400/-3400 event follows, and isShowDialog still changes.
        if (LocationHelper.getInstance().needLocate() || TextUtils.isEmpty(AppPreferences.getLocateData())) {
            LocationHelper.getInstance().getLocation();
        }
    }

    @Override
    public void initViews() {
        AppPreferences.tradeModeFlag = false;
        CommonUtils.reportStatus(this, "load_big_trade_amount");
        mLlConsumeCategory = (RelativeLayout) findViewById(R.id.ll_consume_category);
        mRgType = (RadioGroup) findViewById(R.id.rg_card_type);
        mRbSaving = (RadioButton) findViewById(R.id.rb_saving);
        mRbCredit = (RadioButton) findViewById(R.id.rb_credit);
        mRateCalculationLL = (LinearLayout) findViewById(R.id.rate_calculation_ll);
        mRgType.setOnCheckedChangeListener(this);
        // Permissions are requested as soon as the screen is built, so location can be captured
        // before the first swipe.
        requestPer();
        CommonUtils.reportStatus(this, "load_trade_amount");
        // Without a stored product type, the product type is fetched first and the fee data once
        // it is stored. Until the fee data is loaded, swipData stays null and the swipe button is
        // not enabled.
        if (TextUtils.isEmpty(AppPreferences.getProType())) {
            // getProductTypeData chains into getSwipCardData from its observer once the type is
            // stored.
            getProductTypeData();
        } else {
            getSwipCardData();
        }
        (findViewById(R.id.tv_type_name)).setOnClickListener(this);
        mVline = findViewById(R.id.v_header_line);
        mVline.setVisibility(View.VISIBLE);
        mTvTypeName = (TextView) findViewById(R.id.tv_type_name);
        TextView tvHeaderLeft = (TextView) findViewById(R.id.tv_header_left_btn);
        tvHeaderLeft.setVisibility(View.VISIBLE);
        tvHeaderLeft.setOnClickListener(this);
        TextView viewById = (TextView) findViewById(R.id.tv_header_title);
        // The title depends on isCardInserted, the same flag that selects the _YSF fee fields and
        // the 1000 cap elsewhere.
        if (AppPreferences.isCardInserted) {
            viewById.setText(R.string.home_cloud_payment);
        } else
            viewById.setText("刷卡支付");
        mBtGoSwip = findViewById(R.id.bt_go_swip);
        mBtGoSwip.setOnClickListener(this);
        // Stays disabled until the text watcher sees input while swipData is loaded.
        mBtGoSwip.setEnabled(false);
        mEtResult = (EditText) findViewById(R.id.et_input_swip_acc);
        mEtResult.requestFocus();
        mEtResult.setFocusable(true);
        mEtResult.setFocusableInTouchMode(true);
        mEtResult.addTextChangedListener(new AmountTextWatcher());
        mTvSwipFee = (TextView) findViewById(R.id.tv_swip_fee);
        mTvSettlementFee = (TextView) findViewById(R.id.tv_settlement_fee);
        mTvReceivableAmount = (TextView) findViewById(R.id.tv_account_receivable_amount);
        findViewById(R.id.ll_net_error).setVisibility(View.GONE);
        mVConsumeLine = findViewById(R.id.v_line_consume);
        (findViewById(R.id.iv_hint_close)).setOnClickListener(this);
        // The category popup is built here, although its data only arrives through
        // mConsumeObserver.
        initPop();
    }

    private void initPop() {
        // Makes the popup a one-time build; later calls keep the existing window and picker.
        if (mSingleWindow != null)
            return;
        View layout = LayoutInflater.from(this).inflate(R.layout.dialog_type_choose, null);
        // Full-screen and not focusable, so onKeyDown (not the popup) handles the back key and
        // dismisses it.
        mSingleWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        mSingleWindow.setOutsideTouchable(true);
        mVFinish = (TextView) layout.findViewById(R.id.tv_single_choose_finish);
        mVFinish.setOnClickListener(this);
        (layout.findViewById(R.id.tv_single_choose_cancel)).setOnClickListener(this);
        TextView tvTitle = (TextView) layout.findViewById(R.id.tv_single_choose_title);
        tvTitle.setText(R.string.select_type);
        TypeSpinner typeSpinner = (TypeSpinner) layout.findViewById(R.id.dp_date_picker);
        mSinglePicker = typeSpinner.getChooser();
        // Picker scroll results go to endSelect, which enables or greys the Finish button.
        mSinglePicker.setOnSelectListener(this);
    }

    @Override
    public void selecting(int pId, String name, String pType) {

    }

    @Override
    public void endSelect(int pId, final ScrollerEntity pEntity) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!"N".equals(pEntity.getIsGray())) {
                    mVFinish.setOnClickListener(null);
                    mVFinish.setTextColor(getResources().getColor(R.color._999999));
                } else {
                    mVFinish.setOnClickListener(BigPosConsumeScreen.this);
                    mVFinish.setTextColor(getResources().getColor(R.color._4886FF));
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int pI, KeyEvent pKeyEvent) {
        // While the popup is showing, any key dismisses it and the event is consumed.
        if (mSingleWindow != null && mSingleWindow.isShowing()) {
            mSingleWindow.dismiss();
            return true;
        }
        return super.onKeyDown(pI, pKeyEvent);
    }

    /**
     * 获取最新产品类型
     */
    private void getProductTypeData() {
        if (!CommonUtils.isNetworkConnected(this)) {
            CommonUtils.showNotify(this, "请检查网络");
        } else if (sending) {
            CommonUtils.showNotify(this, "正在请求，请稍等");
        } else {
            String customerNo = AppPreferences.getCustomerNo();
            if (TextUtils.isEmpty(customerNo)) {
                CommonUtils.showNotify(this, "刷卡数据校验失败");
                return;
            }
            final String terminalInfo = AppPreferences.getTerminalInfo();
            if (TextUtils.isEmpty(terminalInfo)) {
                CommonUtils.showNotify(this, "刷卡数据校验失败");
                return;
            }
            sending = true;
            mMesModel.getProductType(mProductObserver, customerNo);
        }
    }

    /**
     * onError clears sending and shows a failure notice; onCompleted only hides progress.
     */
    private SimpleObserver<ProductTypeBean> mProductObserver = new SimpleObserver<ProductTypeBean>() {

        @Override
        public void onParse(ProductTypeBean value) {
            parseProductType(value);
        }

        @Override
        public void onCompleted() {
            hideProgress();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            sending = false;
            CommonUtils.showNotify(getApplicationContext(), getString(R.string.request_prodct_type_fail));
        }

        public void parseProductType(ProductTypeBean productTypeBean) {
            sending = false;
            // Only a "0000" reply with a non-empty type is stored, and the fee data is then
            // fetched. Other replies just release the request guard.
            if (TextUtils.equals(productTypeBean.returnCode, "0000")) {
                ProductTypeBean.Obj object = productTypeBean.object;
                if (object != null) {
                    String productType = object.productType;
                    if (!TextUtils.isEmpty(productType)) {
                        AppLog.logInfo("product type" + productType);
                        AppPreferences.setProType(productType);
                        getSwipCardData();
                    }
                }
            }
        }
    };

    /**
     * On "0000" it stores whether categories are shown ("Y"), fills the picker with index 0
     * preselected, and otherwise resets defaultStatusCode. sending is cleared in onCompleted
     * rather than in the parse.
     */
    private SimpleObserver<JSONEntity<ConsumeCategoryBean>> mConsumeObserver = new SimpleObserver<JSONEntity<ConsumeCategoryBean>>() {
        @Override
        public void onParse(JSONEntity<ConsumeCategoryBean> value) {
            parseConsumeCategory(value);
        }

        @Override
        public void onCompleted() {
            sending = false;
            hideProgress();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            CommonUtils.showNotify(getApplicationContext(), getString(R.string.request_consume_observer_fail));
        }

        public void parseConsumeCategory(JSONEntity<ConsumeCategoryBean> entity) {
            if (TextUtils.equals(entity.getReturnCode(), "0000")) {
                ConsumeCategoryBean consumeCategoryBean = entity.getObject();
                // Only the exact value "Y" shows the category row; any other value hides the
                // choice.
                AppPreferences.showConsumeCategory = "Y".equals(consumeCategoryBean.getIsShow());
                if (AppPreferences.showConsumeCategory) {
                    mLlConsumeCategory.setVisibility(View.VISIBLE);
                    // getObject and getList are used without null checks, so a "0000" reply must
                    // carry both.
                    mDataList = consumeCategoryBean.getList();
                    mDataList.trimToSize();
                    mSinglePicker.setData(mDataList);
                    mSinglePicker.setDefault(0);
                } else {
                    AppPreferences.defaultStatusCode = "0000";
                }
            } else {
                CommonUtils.showNotify(getApplicationContext(), entity.getReturnMsg());
            }
        }
    };

    /**
     * Lower bound per trade from the fee data; zero when the data has no lower limit, which lets
     * gotoTrans accept any positive amount at the low end.
     */
    private double mLowLimit;
    /**
     * Settlement fee for the current amount, written by computeFee and subtracted in
     * computeAmount, so computeFee must run first.
     */
    private double mSettFee;

    /**
     * 计算结算费和到账金额
     *
     * @param pMoney 输入的金额
     */
    private void computeFee(String pMoney) {
        String computeMode_YSF;
        String fixationCost_YSF;
        if (AppPreferences.isCardInserted) {
            computeMode_YSF = swipData.computeMode_YSF;
            fixationCost_YSF = swipData.fixationCost_YSF;
        } else {
            computeMode_YSF = swipData.computeMode;
            fixationCost_YSF = swipData.fixationCost;
        }
        double money = CommonUtils.parseAmount(pMoney);
        mSettFee = 0;
        if (TextUtils.equals("RATE", computeMode_YSF)) {
            // 费率 最低 封顶
            mSettFee = money * CommonUtils.parseAmount(swipData.rate);
            BigDecimal bigDecimal;
            bigDecimal = new BigDecimal(mSettFee);
            // The rate part is rounded half-up to cents before clamping, e.g. 333.33 × 0.006 =
            // 1.99998 becomes 2.00.
            mSettFee = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            // The upper cap is checked first, so when both bounds would apply the upper limit
            // wins.
            if (CommonUtils.parseAmount(swipData.upperLimitCost) < mSettFee) {
                mSettFee = CommonUtils.parseAmount(swipData.upperLimitCost);
            } else if (CommonUtils.parseAmount(swipData.lowerLimitCost) > mSettFee) {
                mSettFee = CommonUtils.parseAmount(swipData.lowerLimitCost);
            }
        } else if (TextUtils.equals("FIXATION", computeMode_YSF)) {
            mSettFee = CommonUtils.parseAmount(fixationCost_YSF);
        } else if (TextUtils.equals("FIXATIONRATE", computeMode_YSF)) {
            BigDecimal bigDecimal;
            mSettFee = money * CommonUtils.parseAmount(swipData.rate);
            bigDecimal = new BigDecimal(mSettFee);
            mSettFee = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            mSettFee = mSettFee + CommonUtils.parseAmount(fixationCost_YSF);
            if (CommonUtils.parseAmount(swipData.upperLimitCost) < mSettFee) {
                mSettFee = CommonUtils.parseAmount(swipData.upperLimitCost);
            } else if (CommonUtils.parseAmount(swipData.lowerLimitCost) > mSettFee) {
                mSettFee = CommonUtils.parseAmount(swipData.lowerLimitCost);
            }
        }
        mTvSettlementFee.setText(getString(R.string.unit_yuan, mSettFee));
        // A zero settlement fee is shown in a different grey from a nonzero one.
        if (mSettFee == 0)
            mTvSettlementFee.setTextColor(getResources().getColor(R.color._666666));
        else
            mTvSettlementFee.setTextColor(getResources().getColor(R.color._999999));
        // The swipe fee and receivable amount are recomputed with the currently checked card type,
        // using the mSettFee just set.
        computeAmount(mRbCredit.isChecked());
    }

    /**
     * Null until the fee data or its fallback loads. gotoTrans, computeAmount and the text watcher
     * all check it before using fees or limits.
     */
    private SwipInfoShowBean swipData;
    /**
     * Upper bound per trade. It is set from the fee data, forced to 1000 when isCardInserted, and
     * replaced by the chosen category's description on Finish.
     */
    private double limit = 0;

    private void getSwipCardData() {
        // When offline, the net error row is shown and no request is made.
        if (!CommonUtils.isNetworkConnected(this)) {
            CommonUtils.showNotify(this, "请检查网络");
            findViewById(R.id.ll_net_error).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_net_error).setVisibility(View.GONE);
            if (sending) {
                CommonUtils.showNotify(this, "正在请求，请稍等");
            } else {
                // Progress is shown before the stored-value checks, and sending is set only once
                // all three are present.
                showProgress();
                String customerNo = AppPreferences.getCustomerNo();
                if (TextUtils.isEmpty(customerNo)) {
                    CommonUtils.showNotify(this, "刷卡数据校验失败");
                    return;
                }
                final String proType = AppPreferences.getProType();
                if (TextUtils.isEmpty(proType)) {
                    CommonUtils.showNotify(this, "刷卡数据校验失败");
                    return;
                }
                final String terminalInfo = AppPreferences.getTerminalInfo();
                if (TextUtils.isEmpty(terminalInfo)) {
                    CommonUtils.showNotify(this, "刷卡数据校验失败");
                    return;
                }
                sending = true;
                GatewayService.getInstance().getTradeBaseInfoForCat(proType, mGetFeeDataObserver);
            }
        }
    }

    private GatewayEncryptionSimpleObserver<JSONEntity<SwipInfoShowBean>> mGetFeeDataObserver = new GatewayEncryptionSimpleObserver<JSONEntity<SwipInfoShowBean>>() {

        @Override
        public void onParse(JSONEntity<SwipInfoShowBean> value) {
            parseFeeData(value);
        }

        @Override
        public void onCompleted() {
            hideProgress();
        }

        // On failure the rate row is hidden and fallback settings from SwipInfoConfigs are used
        // with the same limit and hint logic as a success. If the fallback is null, swipData stays
        // null and gotoTrans shows the network notice.
        @Override
        public void onError(Throwable e) {
            super.onError(e);
            sending = false;
            mRateCalculationLL.setVisibility(View.GONE);
            swipData = SwipInfoConfigs.getT1SettleInfo();
            if (swipData != null) {
                // isSwitchToSM becomes true exactly when switchToSM is "N".
                AppPreferences.isSwitchToSM = "N".equals(swipData.switchToSM);
                mLowLimit = CommonUtils.parseAmount(swipData.singleLowerLimit);
                limit = CommonUtils.parseAmount(swipData.singleUpperLimit);
                String hint = getString(R.string.select_limit,
                        CommonUtils.formatGroupedAmountValue(limit));
                // A nonzero lower limit switches to the two-bound hint, e.g. lower 10 and upper
                // 50000 both appear formatted in select_limit1.
                if (mLowLimit != 0) {
                    hint = getString(R.string.select_limit1,
                            CommonUtils.formatGroupedAmountValue(mLowLimit),
                            CommonUtils.formatGroupedAmountValue(limit));
                }
                mEtResult.setHint(hint);
                // In card-inserted mode the cap is 1000 and the hint shows only that cap, while
                // mLowLimit keeps the value from the data.
                if (AppPreferences.isCardInserted) {
                    limit = 1000;
                    mEtResult.setHint(getString(R.string.select_limit,
                            CommonUtils.formatGroupedAmountValue(limit)));
                }
            }

        }

        // A "0000" code loads swipData and shows the rate row. Any other code shows the message,
        // or a default text when the message is an empty string, and leaves swipData as it was.
        public void parseFeeData(JSONEntity<SwipInfoShowBean> pBean) {
            sending = false;
            if (TextUtils.equals(pBean.getCode(), "0000")) {
                mRateCalculationLL.setVisibility(View.VISIBLE);
                swipData = pBean.getData();
                if (swipData != null) {
                    AppPreferences.isSwitchToSM = "N".equals(swipData.switchToSM);
                    mLowLimit = CommonUtils.parseAmount(swipData.singleLowerLimit);
                    limit = CommonUtils.parseAmount(swipData.singleUpperLimit);
                    String hint = getString(R.string.select_limit,
                            CommonUtils.formatGroupedAmountValue(limit));
                    if (mLowLimit != 0) {
                        hint = getString(R.string.select_limit1,
                                CommonUtils.formatGroupedAmountValue(mLowLimit),
                                CommonUtils.formatGroupedAmountValue(limit));
                    }
                    mEtResult.setHint(hint);
                    if (AppPreferences.isCardInserted) {
                        limit = 1000;
                        mEtResult.setHint(getString(R.string.select_limit,
                                CommonUtils.formatGroupedAmountValue(limit)));
                    }
                }
            } else {
                String msg = "".equals(pBean.getMsg()) ? "获取数据失败" : pBean.getMsg();
                CommonUtils.showNotify(BigPosConsumeScreen.this, msg);
            }
        }


    };

    @Override
    public void onClick(View pView) {
        switch (pView.getId()) {
            case R.id.tv_header_left_btn:
                CommonUtils.reportTradeEvent(BigPosConsumeScreen.this, event_id, "swipcard_pay", "返回");
                finish();
                break;
            case R.id.iv_hint_close:
                CommonUtils.reportTradeEvent(BigPosConsumeScreen.this, event_id, "swipcard_pay", "关闭提醒");
                mVConsumeLine.setVisibility(View.GONE);
                break;
            case R.id.bt_go_swip:
                gotoTrans();
                break;
            case R.id.tv_type_name:
                // The popup opens anchored below the header line.
                mSingleWindow.showAsDropDown(mVline);
                break;
            case R.id.tv_single_choose_finish:
                // Confirming stores the category id in defaultStatusCode, shows its title and
                // replaces limit with the item description parsed as an amount; the hint then
                // shows only that upper bound. mDataList must already be loaded.
                selected = mSinglePicker.getSelected();
                final ScrollerEntity entity = mDataList.get(selected);
                AppPreferences.defaultStatusCode = entity.getId();
                mTvTypeName.setText(entity.getItemTitle());
                limit = CommonUtils.parseAmount(entity.getItemDes());
                mEtResult.setHint(getString(R.string.select_limit, CommonUtils.formatGroupedAmountValue(limit)));
                mSingleWindow.dismiss();
                break;
            case R.id.tv_single_choose_cancel:
                mSinglePicker.setDefault(selected);
                mSingleWindow.dismiss();
                break;
            case R.id.tv_more_hint:
                startActivity(new Intent(getBaseContext(), UIPromoteLimit.class));
                break;
        }

    }

    /**
     * Both bounds are taken from the loaded data. With limit 50000 and mLowLimit 10, 10 starts the
     * trade, 5 shows the minimum notice and 60000 the maximum notice. In card-inserted mode limit
     * is 1000, so 1500 hits the fixed 1,000 notice. onMessage code 100 also calls this after a
     * device dialog.
     */
    private void gotoTrans() {
        if (swipData != null) {
            double money = CommonUtils.parseAmount(CommonUtils
                    .getTextNoSpaces(mEtResult));
            // Both bounds are inclusive: an amount equal to limit or mLowLimit starts the trade.
            if (money <= limit && money >= mLowLimit) {
                startConsume();
            } else if (money < mLowLimit) {
                CommonUtils.showNotify(getBaseContext(), "单笔最低交易金额"
                        + mLowLimit + "元");
            } else if (AppPreferences.isCardInserted && (money > 1000)) {
                CommonUtils.showNotify(getBaseContext(), "单笔最高交易金额1,000元");
            } else if (money > limit) {
                CommonUtils.showNotify(getBaseContext(), "单笔最高交易金额" + limit
                        + "元");
            }
        } else {
            CommonUtils.showNotify(getBaseContext(), "网络异常，请退出重新进入本界面");
        }
    }

    /**
     * Runs a chain of gates; each failing one clears sending so the next tap can retry. A tap
     * while sending is true is ignored without a notice.
     */
    private void startConsume() {
        if (!CommonUtils.isNetworkConnected(this)) {
            sending = false;
            CommonUtils.showNetworkNotConnected(this);
            return;
        }
        if (!sending) {
            sending = true;
            // checkMoney shakes the field itself; this branch adds the hint notice.
            if (!checkMoney()) {
                CommonUtils.showNotify(this, getString(R.string.consume_amount_hint));
                sending = false;
            } else if (!initSuccess()) {
                sending = false;
            } else if (!CommonUtils.initDeviceIfNeeded(this, devizeInfo)) {
                sending = false;
            } else if (!CommonUtils.reconnectDevice(this, devizeInfo)) {
                sending = false;
            } else {
                // With missing location data, location is requested instead of swiping. The user
                // has to tap again once location succeeds.
                boolean needRecaptureLocation = CommonUtils.needRecaptureLocationData();
                if (!needRecaptureLocation) {
                    AppLog.logInfo("locate data" + AppPreferences.getLocateData());
                    startSwipe();
                } else {
                    // No swipe starts on this path, so sending is cleared right after the location
                    // request.
                    showProgress();
                    requestPer();
                    sending = false;
                    try {
                        // With GPS off a GPS dialog is shown; otherwise the missing-location
                        // events are reported and location is requested with the error dialog
                        // enabled.
                        if (!CommonUtils.isGpsEnabled(this) && !isFinishing()) {
                            CommonUtils.showGpsDialog(this);
                        } else {
                            CommonUtils.reportTradeEventAlt(this, AppPreferences.eventStatisticsId, AppPreferences.eventStatisticsGetBaiduCodeErId, "locationCode: " + locationCode);
                            CommonUtils.reportTradeEventAlt(this, AppPreferences.eventStatisticsId, AppPreferences.eventStatisticsGetBaiduCodeMsgErId, uMengValue + " locationCode : " + locationCode);
                            startLocate(true);
                        }
                    } catch (Exception pE) {
                        CommonUtils.reportTradeEventAlt(this, AppPreferences.eventStatisticsId, AppPreferences.eventStatisticsGetBaiduCodeErId, "locationCode: 10000001");
                        CommonUtils.showNotify("请打开GPS");
                    }
                }
            }
        }
    }

    /**
     * Saves the typed text for display and CommonUtils.toAmountCents of it in AppPreferences for
     * the swipe screen. For the four reader families, an unconnected reader gets a controller
     * connect(true, 200) and sending is cleared; a connected one posts REQ_SUCCESS.
     */
    private void startSwipe() {
        // 保存刷卡金额参数
        AppPreferences.amountForShow = mEtResult.getText().toString();
        AppPreferences.amount = CommonUtils.toAmountCents(AppPreferences.amountForShow);
        DeviceType currentDeviceType = AppPreferences.getCurrentDeviceType();
        if (currentDeviceType == DeviceType.TY || currentDeviceType == DeviceType.TY711 || currentDeviceType == DeviceType.MP46) {
            if (!CommonUtils.isDeviceConnected(currentDeviceType)) {
                new TyDeviceController(this, AppPreferences.loadDeviceInfo(currentDeviceType, ConnectType.BLUETOOTH)).connect(true, 200);
                sending = false;
            } else HandlerUtils.sendMessage(handler, REQ_SUCCESS);
        } else if (currentDeviceType == DeviceType.IC || currentDeviceType == DeviceType.M7) {
            if (!CommonUtils.isDeviceConnected(currentDeviceType)) {
                new IcDevicePresenter(this, AppPreferences.loadDeviceInfo(currentDeviceType, ConnectType.BLUETOOTH)).connect(true, 200);
                sending = false;
            } else {
                HandlerUtils.sendMessage(handler, REQ_SUCCESS);
            }
        } else if (currentDeviceType == DeviceType.K205) {
            if (!CommonUtils.isDeviceConnected(DeviceType.K205)) {
                new K205ConnectPresenter(this, AppPreferences.loadDeviceInfo(currentDeviceType, ConnectType.BLUETOOTH)).connect(true, 200);
                sending = false;
            } else {
                HandlerUtils.sendMessage(handler, REQ_SUCCESS);
            }
        } else if (currentDeviceType == DeviceType.WP30) {
            if (!CommonUtils.isDeviceConnected(DeviceType.WP30)) {
                WP30DeviceController swapCardPresenter = new WP30DeviceController(this, AppPreferences.loadDeviceInfo(currentDeviceType, ConnectType.BLUETOOTH));
                swapCardPresenter.connect(true, 200);
                sending = false;
            } else {
                HandlerUtils.sendMessage(handler, REQ_SUCCESS);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int pRequestCode, String[] pPermissions, int[] pGrantResults) {
        // Forwarded so PermissionUtils can run the callback registered in requestPer.
        PermissionUtils.onRequestPermissionsResult(pRequestCode, pPermissions, pGrantResults);
        super.onRequestPermissionsResult(pRequestCode, pPermissions, pGrantResults);
    }

    /**
     * Rejects empty text, a trailing ".", a value parsing to zero, and a leading "0" not followed
     * by ".". For example "05" fails, "0.5" passes, "12." fails, and "0.00" fails the zero check.
     * Every rejection shakes the field.
     */
    private boolean checkMoney() {
        boolean isValidate = true;
        Animation shake;
        if (TextUtils.isEmpty(mEtResult.getText().toString())) {
            shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            mEtResult.startAnimation(shake);
            isValidate = false;
        } else if (mEtResult.getText().toString().endsWith(".")) {
            shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            mEtResult.startAnimation(shake);
            isValidate = false;
        } else if (0 == CommonUtils.parseAmount(mEtResult.getText().toString())) {
            shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            mEtResult.startAnimation(shake);
            isValidate = false;
        } else if (mEtResult.getText().toString().startsWith("0")) {
            if (!mEtResult.getText().toString().startsWith("0.")) {
                shake = AnimationUtils.loadAnimation(this, R.anim.shake);
                mEtResult.startAnimation(shake);
                isValidate = false;
            }
        }
        return isValidate;
    }

    private void processSucc() {
        // Marks the amount to be cleared on the next onResume.
        resetAmount = true;
        Intent intent = null;
        int businessType = 21;
        DeviceType currentDeviceType = AppPreferences.getCurrentDeviceType();
        // Each reader family opens its non-New swipe class when isCardInserted and its New variant
        // otherwise, always with businessType 21. Other device types open nothing.
        if (currentDeviceType == DeviceType.TY || currentDeviceType == DeviceType.TY711 || currentDeviceType == DeviceType.MP46) {
            if (AppPreferences.isCardInserted) {
                intent = new Intent(this, TYSwipAndPIN.class);
            } else {
                intent = new Intent(this, TYNewSwipAndPIN.class);
            }
            intent.putExtra("businessType", businessType);
            startActivity(intent);
        } else if (currentDeviceType == DeviceType.IC || currentDeviceType == DeviceType.M7) {
            if (AppPreferences.isCardInserted) {
                intent = new Intent(this, ICSwipAndPIN.class);
            } else {
                intent = new Intent(this, ICNewSwipAndPIN.class);
            }
            intent.putExtra("businessType", businessType);
            startActivity(intent);
        } else if (currentDeviceType == DeviceType.K205) {
            if (AppPreferences.isCardInserted) {
                intent = new Intent(this, DorvoVanSwipAndPIN.class);
            } else {
                intent = new Intent(this, DorvoVanNewSwipAndPIN.class);
            }
            intent.putExtra("businessType", businessType);
            startActivity(intent);
        } else if (currentDeviceType == DeviceType.WP30) {
            if (AppPreferences.isCardInserted) {
                intent = new Intent(this, StartSwipAndPIN.class);
            } else {
                intent = new Intent(this, StartNewSwipAndPIN.class);
            }
            intent.putExtra("businessType", businessType);
            startActivity(intent);
        }
    }

    private void closeLocErrDialog(boolean resume) {
        // With resume false and no locate data, the dialog is kept open; in every other case a
        // showing dialog is dismissed.
        if (TextUtils.isEmpty(AppPreferences.getLocateData()) && !resume) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Receives location and device events on the main thread. -3400 and 3400 end a location
     * request (only the failure may show the dialog). 100 dismisses the current dialog and retries
     * gotoTrans. -100 and -2 also clear the stored init-success flag. -300 and 818 only show a
     * connect dialog with the text from obj.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message pMessage) {
        String desc;
        switch (pMessage.what) {
            case -3400:
                desc = (String) pMessage.obj;
                AppLog.logInfo("locate -- fail--" + desc);
                hideProgress();
                if (isShowDialog) {
                    showLocErrDialog(desc);
                }
                break;
            case 3400:
                AppLog.logInfo("locate -- succ--" + AppPreferences.getLocateData());
                hideProgress();
                break;
            case 100:
                CommonUtils.dismissCurrentDialog();
                gotoTrans();
                break;
            case -100:
                AppPreferences.setInitSuccess(this, false);
                CommonUtils.showConnectDialogWithMessage(this, "设备初始化失败，原因：" + ((String) pMessage.obj));
                break;
            case -2:
                AppPreferences.setInitSuccess(this, false);
                CommonUtils.showConnectDialogWithMessage(this, "签到失败原因" + ((String) pMessage.obj));
                break;
            case -300:
                CommonUtils.showConnectDialogWithMessage(this, "设备打开失败，原因：" + ((String) pMessage.obj));
                break;
            case 818:
                CommonUtils.showConnectDialogWithMessage(this, "蓝牙连接失败，原因：" + ((String) pMessage.obj));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code ending with RESULT_OK posts REQ_SUCCESS, which opens the swipe screen.
        if (resultCode == RESULT_OK) {
            HandlerUtils.sendMessage(handler, REQ_SUCCESS);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending REQ_SUCCESS messages are dropped so processSucc cannot start an activity after
        // destroy.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Switching the card type recomputes the swipe fee with the credit rate only for
        // rb_credit; any other id uses the debit rate.
        computeAmount(checkedId == R.id.rb_credit);
    }

    /**
     * 计算手续费
     *
     * @param isCreditCard 是否信用卡
     */
    private void computeAmount(boolean isCreditCard) {
        if (swipData == null) {
            return;
        }
        // The credit rate is read from cardRate_YSF in card-inserted mode and from cardRate
        // otherwise; the debit rate has a single field.
        double creditRate = AppPreferences.isCardInserted ? CommonUtils.parseAmount(swipData.cardRate_YSF) : CommonUtils
                .parseAmount(swipData.cardRate);
        double rate = isCreditCard ? creditRate : CommonUtils.parseAmount(swipData.debitRate);
        String currentAmount = CommonUtils.getTextNoSpaces(mEtResult);
        double amount = CommonUtils.parseAmount(currentAmount);
        double fee = (int) (((amount * rate) + 0.009999) * 100) / 100.0;
        // A 0.01 amount starts with no fee, but the lower-limit clamps below can still raise it.
        if (amount == 0.01) {
            fee = 0.0;
        }

        if (isCreditCard) {
            if (!TextUtils.isEmpty(swipData.lowerLimitFee)) {
                double lowerlimit = CommonUtils.parseAmount(swipData.lowerLimitFee);
                if (fee < lowerlimit) {
                    fee = lowerlimit;
                }
            }

            if (!TextUtils.isEmpty(swipData.upperLimitFee)) {
                double upplerlimit = CommonUtils.parseAmount(swipData.upperLimitFee);
                if (fee > upplerlimit) {
                    fee = upplerlimit;
                }
            }
        } else {
            if (!TextUtils.isEmpty(swipData.debitLowerLimitFee)) {
                double lowerlimit = CommonUtils.parseAmount(swipData.debitLowerLimitFee);
                if (fee < lowerlimit) {
                    fee = lowerlimit;
                }
            }

            if (!TextUtils.isEmpty(swipData.debitUpperLimitFee)) {
                double upplerlimit = CommonUtils.parseAmount(swipData.debitUpperLimitFee);
                if (fee > upplerlimit) {
                    fee = upplerlimit;
                }
            }
        }

        mTvSwipFee.setText(getString(R.string.unit_yuan, fee));
        mTvSwipFee.setTextColor(getResources().getColor(R.color._999999));

        //收款金额
        double receivableAmount = amount - fee - mSettFee;
        mTvReceivableAmount.setText(getString(R.string.unit_yuan, receivableAmount));
        mTvReceivableAmount.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    private boolean initDevice() {
        AppLog.logVerbose("AppContext.getUserDevizeType()======" + AppPreferences.getUserDeviceType());
        // Unbound, or a user device type of exactly "N", opens the device list and stops the
        // trade.
        if (!AppPreferences.isDeviceIsBind() || "N".equals(AppPreferences.getUserDeviceType())) {
            //跳转绑定界面
            AppLog.logVerbose("未绑定机具");
            startActivity(new Intent(BigPosConsumeScreen.this, UIDeviceList.class));
            return false;

        } else {
            int i = AppPreferences.getUserDeviceType().split(",").length;
            return true;
        }
    }

    private int isHasDevice = 0;

    /**
     * Fails when initDevice does. Otherwise the outcome rests on isHasDevice from mFindObserver: 1
     * passes; -1 (devices without a MAC) opens the list with isShow true; 0 marks the device
     * unbound and opens it with isShow false.
     */
    private boolean initSuccess() {
        AppLog.logVerbose("AppContext.isDeviceIsBind()=====" + AppPreferences.isDeviceIsBind());
        AppLog.logVerbose("isHasDevice=====" + isHasDevice);
        //检查是否绑定设备，显示相应的界面
        if (!initDevice()) {
            return false;
        }

        if (initDevice() && isHasDevice != 1) {
            //跳转到绑定设备列表
            Intent intent = new Intent();
            intent.setClass(this, UIDeviceList.class);
            if (isHasDevice == -1) {
                intent.putExtra("isShow", true);
            } else if (isHasDevice == 0) {
                AppPreferences.setDeviceIsBind(this, false);
                intent.putExtra("isShow", false);
            }
            startActivity(intent);
            return false;
        }
        return true;
    }

    /**
     * Only a "0000" reply changes state. An empty list resets every stored device setting to
     * unbound and sets isHasDevice 0. Otherwise each device visited overwrites serial and type, so
     * the last one visited wins. The first with a MAC builds and saves devizeInfo, sets
     * isHasDevice 1 and stops the loop; if none has one, isHasDevice ends at -1.
     */
    private GatewayEncryptionSimpleObserver<JSONEntity<DeviceInfoListBean>> mFindObserver
            = new GatewayEncryptionSimpleObserver<JSONEntity<DeviceInfoListBean>>() {
        @Override
        public void onParse(JSONEntity<DeviceInfoListBean> pInfoBeans) {
            parseDeviceInfo(pInfoBeans);
        }

        public void parseDeviceInfo(JSONEntity<DeviceInfoListBean> pBean) {
            hideProgress();
            if ("0000".equals(pBean.getCode())) {
                DeviceInfoListBean data = pBean.getData();
                if (data.getPosList() == null || data.getPosList().isEmpty()) {
                    AppLog.logVerbose("设置成未绑定机具");
                    AppPreferences.setDeviceIsBind(BigPosConsumeScreen.this, false);
                    isHasDevice = 0;
                    AppPreferences.setDeviceAmount(BigPosConsumeScreen.this, 0);
                    AppPreferences.setInitSuccess(BigPosConsumeScreen.this, false);
                    AppPreferences.setActivityOpen(BigPosConsumeScreen.this, false);
                    AppPreferences.setCurrentDeviceType(BigPosConsumeScreen.this, DeviceType.NULL);
                } else {
                    AppPreferences.setDeviceIsBind(BigPosConsumeScreen.this, true);
                    mDeviceList = data.getPosList();
                    for (FindDeviceInfoBean bean : mDeviceList) {

                        if ("Y".equals(bean.getIsActivitySn())) {
                            // activityOpen is only ever set to true in this loop; devices without
                            // "Y" do not clear it.
                            AppPreferences.setActivityOpen(BigPosConsumeScreen.this, true);
                        }
                        AppPreferences.setSerialNo(BigPosConsumeScreen.this, bean.getPosSn());
                        AppPreferences.setCurrentDeviceType(BigPosConsumeScreen.this, DeviceType.getDevizeTypeFromName(bean.getType()));
                        AppPreferences.setUserDeviceType(BigPosConsumeScreen.this, bean.getType());
                        AppLog.logVerbose("bean.getUuid()======" + bean.getPosMac());
                        AppLog.logVerbose("bean.getPosName()=======" + bean.getPosName());
                        if (!TextUtils.isEmpty(bean.getPosMac())) {
                            AppPreferences.setMachineUniqueID(BigPosConsumeScreen.this, bean.getPosMac());
                            AppPreferences.setDeviceName(BigPosConsumeScreen.this, bean.getPosName());
                            devizeInfo = new DeviceInfo2(AppPreferences.getCurrentDeviceType(), ConnectType.BLUETOOTH);
                            devizeInfo.setName(AppPreferences.getDeviceName());
                            devizeInfo.setId(AppPreferences.getPosMac());
                            AppPreferences.saveDeviceInfo(false, devizeInfo, BigPosConsumeScreen.this);
                            isHasDevice = 1;
                            AppPreferences.setDeviceAmount(BigPosConsumeScreen.this, 1);
                            break;
                        } else {
                            isHasDevice = -1;
                            AppPreferences.setDeviceAmount(BigPosConsumeScreen.this, -1);
                        }
                    }
                }
            }
        }
    };

    private class AmountTextWatcher implements TextWatcher {
        /**
         * Accepts digits optionally followed by "." alone or "." with one or two digits: "12",
         * "12." and "12.34" match, while "12.345" and ".5" do not.
         */
        private static final String AMOUNT_PATTERN = "^[0-9]+([.]|[.][0-9]{1,2})?$";
        private Pattern amountPattern = Pattern.compile(AMOUNT_PATTERN);

        @Override
        public void beforeTextChanged(CharSequence pCharSequence, int pI, int pI2, int pI3) {

        }

        @Override
        public void onTextChanged(CharSequence pCharSequence, int pI, int pI2, int pI3) {
            // Input only enables the button and computes fees once swipData is loaded. Clearing
            // the text resets the swipe fee and receivable labels to 0.00 and leaves the
            // settlement label unchanged.
            if (pCharSequence != null) {
                String money = pCharSequence.toString();
                if (swipData != null) {
                    mBtGoSwip.setEnabled(true);
                    if (!TextUtils.isEmpty(money)) {
                        computeFee(money);
                    } else {
                        mTvSwipFee.setText("0.00元");
                        mTvSwipFee.setTextColor(getResources().getColor(R.color._999999));
                        mTvReceivableAmount.setText("0.00元");
                        mTvReceivableAmount.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                }
            }

        }

        @Override
        public void afterTextChanged(Editable pEditable) {
            if (pEditable != null) {
                String current = pEditable.toString();
                int length = current.length();
                if (length > 0) {
                    // Deleting one character re-enters this watcher, so trimming repeats until the
                    // text matches or is empty, e.g. "12.345" becomes "12.34" and ".5" ends as "".
                    if (!amountPattern.matcher(current).find()) {
                        pEditable.delete(length - 1, length);
                    }
                }
                // Empty text disables the button again, after onTextChanged may have enabled it.
                if (TextUtils.isEmpty(current)) {
                    mBtGoSwip.setEnabled(false);
                }
            }
        }
    }

    //指定无需被调起键盘的view
    @Override
    public View[] filterViewByIds() {
        return new View[]{mEtResult};
    }

    //指定点击空白位置不隐藏键盘的区域
    @Override
    public int[] hideSoftByEditViewIds() {
        return new int[]{mEtResult.getId()};
    }

    /**
     * The dialog is built once with the first failure text; later failures reuse it, so its
     * message keeps that first text.
     */
    private void showLocErrDialog(String errMsg) {
        if (dialog == null) {
            String mErrMessage = getString(R.string.permission_alert_hint) + "#" + locMsgErr + errMsg;
            dialog = new CommonHintDialog(BigPosConsumeScreen.this, "SIX", mErrMessage);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public int layoutResId() {
        return R.layout.activity_big_pos_swipe_card;
    }
}

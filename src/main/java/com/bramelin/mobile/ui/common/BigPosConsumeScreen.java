/*
 * Runs the card-payment amount screen: the user enters an amount, sees the fees and the net
 * credited amount, and then starts a trade on a bound Bluetooth terminal. On create it loads the
 * product type if none is stored, then fee and limit data into swipData; on every resume it
 * reloads the bound-device list into AppContext, devizeInfo and isHasDevice. Each amount edit runs
 * computeFee, which then calls computeAmount. The go button leads through gotoTrans, startConsume
 * and startSwipe, which either connects the terminal or posts REQ_SUCCESS to the handler so that
 * processSucc opens the swipe-and-PIN screen for the device family. The sending flag stops
 * requests from overlapping, and EventBus messages bring device, sign-in and location results back
 * into onMessage.
 */
package com.bramelin.mobile.ui.common;

import android.Manifest;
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
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvito.base.A;
import com.dornenex.mobile.dialog.RigntsHintDialog;
import com.bramelin.mobile.AppConfig;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.bramelin.mobile.activity.machines.UIDeviceList;
import com.ng8.mobile.base.BaseKeyboardActivity;
import com.bramelin.mobile.model.CustomerAppModel;
import com.bramelin.mobile.model.MobileExtraserverModel;
import com.bramelin.mobile.model.timeoutrepo.CatRepo;
import com.ng8.mobile.ui.K205.DorvoVanNewSwipAndPIN;
import com.bramelin.mobile.ui.K205.DorvoVanSwipAndPIN;
import com.bramelin.mobile.ui.K205.DorvoVanTools;
import com.ng8.mobile.ui.ic.ICNewSwipAndPIN;
import com.ng8.mobile.ui.ic.ICSwipAndPIN;
import com.bramelin.mobile.ui.ic.IcTools;
import com.bramelin.mobile.ui.tie.main.UIPromoteLimit;
import com.ng8.mobile.ui.ty.TYNewSwipAndPIN;
import com.bramelin.mobile.ui.ty.TYSwipAndPIN;
import com.bramelin.mobile.ui.ty.TyTools;
import com.ng8.mobile.ui.wp30.StartNewSwipAndPIN;
import com.bramelin.mobile.ui.wp30.StartSwipAndPIN;
import com.bramelin.mobile.ui.wp30.StartTools;
import com.ng8.mobile.utils.LocationHelper;
import com.bramelin.mobile.utils.MPermissionUtils;
import com.bramelin.mobile.utils.Tools;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.mobile.utils.device.DeviceInfo2;
import com.ng8.mobile.utils.device.ConnectType;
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
import com.bramelin.okhttp.retrofit.SimpleObserver;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类描述： 刷卡支付界面
 */
public class BigPosConsumeScreen extends BaseKeyboardActivity implements View.OnClickListener, ChoiceView.OnSelectListener, RadioGroup.OnCheckedChangeListener {

    private CustomerAppModel mCaModel = CustomerAppModel.getInstance();
    private MobileExtraserverModel mMesModel = MobileExtraserverModel.getInstance();
    private EditText mEtResult; //金额
    private View mBtGoSwip; // 通过输入的金额，判断条件，是否跳转。
    /**
     * Shared by getProductTypeData, getSwipCardData and startConsume: set before a request,
     * cleared by observers or on early exits; while it is true, a new request only shows a wait
     * notice.
     */
    private boolean sending = false; // 正在请求中的标志
    private TextView mTvSwipFee; //刷卡手续费
    private TextView mTvSettlementFee; //结算手续费
    private TextView mTvReceivableAmount;//入账金额
    private View mVConsumeLine;//提示栏
    /**
     * Set by processSucc once the swipe screen opens, so the next onResume clears the amount and
     * hides the hint bar; nothing shown here sets it back to false.
     */
    private boolean resetAmount = false;

    private String event_id = "swipcard_pay_page";

    private DeviceInfo2 devizeInfo;

    /**
     * Only written into analytics strings in startConsume; nothing here changes it.
     */
    private int locationCode = 1000000;

    private String uMengValue = AppContext.uMengValue;
    /**
     * Prefix placed before the failure reason in the location error dialog text.
     */
    private String locMsgErr = "999#";
    //签到成功后，跳转到交易界面
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            hideProgress();
            switch (msg.what) {
                // Clears sending before opening the swipe screen, so the trade can be started
                // again after returning.
                case REQ_SUCCESS:
                    sending = false;
                    processSucc();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * 1 when a device with a MAC was found, -1 when devices exist but none has a MAC, 0 when the
     * list is empty or not yet loaded; initSuccess reads it to decide whether to open the device
     * list.
     */
    private int isHasDevice = 0;
    /**
     * On code "0000", an empty list clears every binding flag. Otherwise devices are walked in
     * order: any device with activity flag "Y" marks an activity device, and each visited device
     * overwrites the stored SN and type. The first one with a MAC becomes the current device and
     * stops the loop. Other codes leave all state unchanged.
     */
    private SimpleObserver<JSONEntity<DeviceInfoListBean>> mFindObserver = new SimpleObserver<JSONEntity<DeviceInfoListBean>>() {
        @Override
        public void onParse(JSONEntity<DeviceInfoListBean> entity) {
            hideProgress();
            if ("0000".equals(entity.getCode())) {
                DeviceInfoListBean bean = entity.getData();
                if (bean.getPosList() == null || bean.getPosList().isEmpty()) {
                    A.e("设置成未绑定机具");
                    AppContext.setDeviceIsBind(BigPosConsumeScreen.this, false);
                    isHasDevice = 0;
                    AppContext.setDeviceAmount(BigPosConsumeScreen.this, 0);
                    AppContext.setInitSuccess(BigPosConsumeScreen.this, false);
                    AppContext.setActivityDevice(BigPosConsumeScreen.this, false);
                    AppContext.setCurrDevizeType(BigPosConsumeScreen.this, DeviceType.NULL);
                } else {
                    AppContext.setDeviceIsBind(BigPosConsumeScreen.this, true);
                    mDeviceList = bean.getPosList();

                    // If no entry has a MAC, the loop ends with the last entry's SN and type
                    // stored and isHasDevice at -1.
                    for (FindDeviceInfoBean fdb : mDeviceList) {
                        // 是否为活动机具SN
                        if ("Y".equals(fdb.getIsActivitySn())) {
                            AppContext.setActivityDevice(BigPosConsumeScreen.this, true);
                        }

                        AppContext.setSn(BigPosConsumeScreen.this, fdb.getPosSn());
                        AppContext.setCurrDevizeType(BigPosConsumeScreen.this,
                                DeviceType.getDevizeTypeFromName(fdb.getType()));
                        AppContext.setUserDevizeType(BigPosConsumeScreen.this, fdb.getType());
                        A.e("bean.getUuid()======" + fdb.getPosMac());
                        A.e("bean.getPosName()=======" + fdb.getPosName());
                        if (!TextUtils.isEmpty(fdb.getPosMac())) {
                            AppContext.setMachineUniqueID(BigPosConsumeScreen.this, fdb.getPosMac());
                            AppContext.setDevName(BigPosConsumeScreen.this, fdb.getPosName());

                            // Built from the values just written to AppContext and read back
                            // through its getters; startConsume passes it to the Tools initialise
                            // and check calls.
                            devizeInfo = new DeviceInfo2(AppContext.getCurrDevizeType(), ConnectType.BLUETOOTH);
                            devizeInfo.setName(AppContext.getDevName());
                            devizeInfo.setId(AppContext.getPosMac());
                            AppContext.setDeviceInfo(false, devizeInfo, BigPosConsumeScreen.this);

                            isHasDevice = 1;
                            AppContext.setDeviceAmount(BigPosConsumeScreen.this, 1);
                            break;
                        } else {
                            isHasDevice = -1;
                            AppContext.setDeviceAmount(BigPosConsumeScreen.this, -1);
                        }

                    }
                }
            }
        }
    };

    @Override
    public int layoutResId() {
        return R.layout.activity_big_pos_swipe_card;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // False means a location failure during this silent refresh does not open the error
        // dialog.
        startLocate(false);
        MobclickAgent.onPageStart(getLocalClassName());
        MobclickAgent.onResume(this);
        if (resetAmount) {
            mEtResult.setText("");
            mVConsumeLine.setVisibility(View.GONE);
        }
        // Reloaded on each resume so that binding changes made on the device list screen are seen
        // before the next trade.
        addSubscription(CatRepo.getInstance().findDeviceInfo(mFindObserver));
        // Restores the default consume type each time the screen comes back; the category picker's
        // confirm overwrites it.
        AppContext.consumeType="0000";
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop, so onMessage only runs while the
        // screen is visible; the two calls must stay paired.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getLocalClassName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * On Android M and above it asks for fine location and phone state. A grant closes the
     * location error dialog and locates with the dialog enabled; a denial only records an
     * analytics event. Older versions locate directly. Any exception hides the progress that
     * startConsume may have shown before calling this.
     */
    private void requestPer() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                MPermissionUtils.requestPermissionsResult(this, 1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE}
                        , new MPermissionUtils.OnPermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                closeLocErrDialog(true);
                                startLocate(true);
                                A.i("open permission and gps success");
                            }

                            @Override
                            public void onPermissionDenied() {
                                Tools.figureCount(BigPosConsumeScreen.this, AppContext.event_statistics_id, AppContext.event_statistics_cancel_location_on_input_amount_id, uMengValue);
                            }
                        });
            } else {
                startLocate(true);
            }
        } catch (Exception e) {
            hideProgress();
        }
    }

    private boolean isShowDialog;

    /**
     * Stores isShow for the -3400 event in onMessage, then requests a location only when the
     * helper reports one is needed or no location data is cached; otherwise nothing is requested.
     */
    private void startLocate(boolean isShow) {
        this.isShowDialog = isShow;
        if (LocationHelper.getInstance().needLocate() || TextUtils.isEmpty(AppContext.getLocateData())) {
            LocationHelper.getInstance().getLocation();
        }
    }

    @Override
    public void initViews() {
        AppContext.isT0Product = false;
        Tools.figureCount(this, "load_big_trade_amount");

        mLlConsumeCategory = (RelativeLayout) findViewById(R.id.ll_consume_category);
        mRgType = (RadioGroup) findViewById(R.id.rg_card_type);
        mRbSaving = (RadioButton) findViewById(R.id.rb_saving);
        mRbCredit = (RadioButton) findViewById(R.id.rb_credit);
        mRgType.setOnCheckedChangeListener(this);

        // Asks for permissions as soon as the screen is built, before any trade is attempted.
        requestPer();

        Tools.figureCount(this, "load_trade_amount");
        // getSwipCardData needs the product type, so when none is stored it is fetched first and
        // mProductObserver then chains getSwipCardData.
        if (TextUtils.isEmpty(AppContext.getProductType())) {
            getProductTypeData();
        } else {
            getSwipCardData();
        }
        findViewById(R.id.tv_type_name).setOnClickListener(this);
        mVline = findViewById(R.id.v_header_line);
        mVline.setVisibility(View.VISIBLE);
        mTvTypeName = (TextView) findViewById(R.id.tv_type_name);
        //返回按钮
        TextView mTvLeft = (TextView) findViewById(R.id.tv_header_left_btn);
        mTvLeft.setVisibility(View.VISIBLE);
        mTvLeft.setOnClickListener(this);

        //标题
        TextView mTvTitle = (TextView) findViewById(R.id.tv_header_title);
        if (AppContext.isQuickPay) {
            mTvTitle.setText(R.string.home_cloud_payment);
        } else {
            mTvTitle.setText("刷卡支付");
        }

        //去刷卡的按钮
        mBtGoSwip = findViewById(R.id.bt_go_swip);
        mBtGoSwip.setOnClickListener(this);
        // Stays disabled until the text watcher sees an edit after swipData has loaded.
        mBtGoSwip.setEnabled(false);

        //输入金额
        mEtResult = (EditText) findViewById(R.id.et_input_swip_acc);
        //编辑框
        mEtResult.requestFocus();
        mEtResult.setFocusable(true);
        mEtResult.setFocusableInTouchMode(true);


        // Filters and limits input, and recomputes the fees on each change.
        mEtResult.addTextChangedListener(new AmountTextWatcher());

        mTvSwipFee = (TextView) findViewById(R.id.tv_swip_fee);
        mTvSettlementFee = (TextView) findViewById(R.id.tv_settlement_fee);
        mTvReceivableAmount = (TextView) findViewById(R.id.tv_account_receivable_amount);


        findViewById(R.id.ll_net_error).setVisibility(View.GONE);

        mVConsumeLine = findViewById(R.id.v_line_consume);
        findViewById(R.id.iv_hint_close).setOnClickListener(this);

        initPop();
    }

    private ArrayList<ScrollerEntity> mDataList;
    private ChoiceView mSinglePicker;
    private PopupWindow mSingleWindow;
    private int selected;
    private TextView tvSingleConfirm;
    private View mVline;
    private RelativeLayout mLlConsumeCategory;
    private TextView mTvTypeName;
    private RadioGroup mRgType;
    private RadioButton mRbSaving;
    private RadioButton mRbCredit;

    /**
     * Builds the category popup only once, because of the null guard. It wires confirm and cancel
     * to onClick and the picker's selection to endSelect; the picker's entries are set elsewhere.
     */
    private void initPop() {
        if (mSingleWindow != null) return;
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_type_choose, null);
        int screenWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        int screenHeight = ViewGroup.LayoutParams.MATCH_PARENT;
        PopupWindow window = new PopupWindow(view, screenWidth, screenHeight);
        window.setOutsideTouchable(true);
        mSingleWindow = window;
        tvSingleConfirm = (TextView) view.findViewById(R.id.tv_single_choose_finish);
        tvSingleConfirm.setOnClickListener(this);
        TextView tvSingleCancel = (TextView) view.findViewById(R.id.tv_single_choose_cancel);
        tvSingleCancel.setOnClickListener(this);

        TextView tvSingleTitle = (TextView) view.findViewById(R.id.tv_single_choose_title);
        tvSingleTitle.setText(R.string.select_type);

        TypeSpinner spinner = (TypeSpinner) view.findViewById(R.id.dp_date_picker);
        mSinglePicker = spinner.getChooser();
        mSinglePicker.setOnSelectListener(this);
    }

    @Override
    public void selecting(int id, String text, String des) {

    }

    @Override
    public void endSelect(int id, final ScrollerEntity scrollerEntity) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!"N".equals(scrollerEntity.getIsGray())){
                    tvSingleConfirm.setOnClickListener(null);
                    tvSingleConfirm.setTextColor(getResources().getColor(R.color._999999));
                }else {
                    tvSingleConfirm.setOnClickListener(BigPosConsumeScreen.this);
                    tvSingleConfirm.setTextColor(getResources().getColor(R.color._4886FF));
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mSingleWindow != null && mSingleWindow.isShowing()) {
            mSingleWindow.dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void getProductTypeData() {
        // Sends the request only when the network is up, no request is in flight, and both the
        // customer number and the login key exist; each failed check shows a notice and sends
        // nothing.
        if (!Tools.isNetAvail(this)) {
            Tools.showNotify(this, "请检查网络");
        } else if (sending) {
            Tools.showNotify(this, "正在请求，请稍等");
        } else {
            String customerNo = AppContext.getCustomerNo();
            if (TextUtils.isEmpty(customerNo)) {
                Tools.showNotify(this, "刷卡数据校验失败");
            } else if (TextUtils.isEmpty(AppContext.getLoginKey())) {
                Tools.showNotify(this, "刷卡数据校验失败");
            } else {
                sending = true;
                mMesModel.getProductType(mProductObserver, customerNo);
            }
        }
    }

    private SimpleObserver<JSONEntity<ConsumeCategoryBean>> mConsumeObserver = new SimpleObserver<JSONEntity<ConsumeCategoryBean>>() {
        @Override
        public void onParse(JSONEntity<ConsumeCategoryBean> entity) {
            if (TextUtils.equals(entity.getReturnCode(), "0000")) {
                ConsumeCategoryBean object = entity.getObject();
                AppContext.isCustomerSelect = "Y".equals(object.getIsShow());
                if (AppContext.isCustomerSelect) {
                    mLlConsumeCategory.setVisibility(View.VISIBLE);
                    mDataList = object.getList();
                    mDataList.trimToSize();
                    mSinglePicker.setData(mDataList);
                    mSinglePicker.setDefault(0);
                }else {
                    AppContext.consumeType ="0000";
                }
            } else {
                Tools.showNotify(getApplicationContext(), entity.getReturnMsg());
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);

            Tools.showNotify(getApplicationContext(), getString(R.string.request_consume_observer_fail));
        }

        @Override
        public void onCompleted() {
            sending = false;
            hideProgress();
        }
    };

    /**
     * On "0000" with a non-empty product type, stores it and chains the fee request; any other
     * result stops the chain, so fee data never loads and the go button stays unusable.
     */
    private SimpleObserver<ProductTypeBean> mProductObserver = new SimpleObserver<ProductTypeBean>() {
        @Override
        public void onParse(ProductTypeBean bean) {
            // Cleared before getSwipCardData is chained, because otherwise its sending guard would
            // reject the chained request.
            sending = false;
            if (TextUtils.equals(bean.returnCode, "0000")) {
                ProductTypeBean.Obj object = bean.object;
                if (object != null) {
                    String productType = object.productType;
                    if (!TextUtils.isEmpty(productType)) {
                        A.i("product type" + productType);
                        AppContext.setProductType(productType);
                        getSwipCardData();
                    }
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            // Clears sending so a later request is not blocked by the guard.
            super.onError(e);
            sending = false;
            Tools.showNotify(getApplicationContext(), getString(R.string.request_prodct_type_fail));
        }

        @Override
        public void onCompleted() {
            hideProgress();
        }
    };


    /**
     * Keeps the amount field within the decimal format and refreshes the fee labels as the user
     * types.
     */
    private class AmountTextWatcher implements TextWatcher {

        /**
         * One or more digits, then optionally a dot, or a dot with one or two digits: "12", "12.",
         * "12.5" and "12.34" match, while "12.345", ".5" and "1a" do not.
         */
        private static final String regEx = "^[0-9]+([.]|[.][0-9]{1,2})?$";
        private Pattern pat = Pattern.compile(regEx);

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            if (s != null) {
                String str = s.toString();

                if (swipData != null) {
                    // Enabled even for empty text; afterTextChanged disables it again in that
                    // case.
                    mBtGoSwip.setEnabled(true);
                    if (!TextUtils.isEmpty(str)) {
                        computeFee(str);
                    } else {
                        // Clearing the amount resets the swipe fee and net labels; the settlement
                        // fee label keeps its last value.
                        mTvSwipFee.setText("0.00元");
                        mTvSwipFee.setTextColor(getResources().getColor(R.color._999999));
                        mTvReceivableAmount.setText("0.00元");
                        mTvReceivableAmount.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                }
            }

        }


        @Override
        public void afterTextChanged(Editable edt) {

            if (edt != null) {
                String tem = edt.toString();
                int len = tem.length();
                if (len > 0) {
                    Matcher matcher = pat.matcher(tem);
                    if (!matcher.find()) {
                        edt.delete(len - 1, len);
                    }
                }
                // Checks the text read before any deletion; when a lone invalid character is
                // removed, the nested call sees the empty text and disables the button.
                if (TextUtils.isEmpty(tem)) {
                    // 禁用去刷卡按钮
                    mBtGoSwip.setEnabled(false);
                }
            }
        }
    }

    /**
     * Settlement fee from the last computeFee call; computeAmount subtracts it, so a card-type
     * switch reuses it without recomputing.
     */
    private double mSettFee;

    /**
     * 动态计算结算手续费的方法。
     *
     * @param ipudAmoutn 用户输入的金额数
     */
    private void computeFee(String ipudAmoutn) {
        String computeMode;
        String fixationCost;
        if (AppContext.isQuickPay) {
            computeMode = swipData.computeMode_YSF;
            fixationCost = swipData.fixationCost_YSF;
        } else {
            computeMode = swipData.computeMode;
            fixationCost = swipData.fixationCost;
        }

        double amount = Tools.parse(ipudAmoutn);
        mSettFee = 0;
        if (TextUtils.equals("RATE", computeMode)) {
            double originAmount = amount * Tools.parse(swipData.rate);
            // Rounds the exact binary value of the double product to two decimals, half-up.
            mSettFee = new BigDecimal(originAmount).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            // The upper limit is tested first, so when the upper limit is below the lower limit
            // only the upper one applies.
            if (Tools.parse(swipData.upperLimitCost) < mSettFee) {
                //手续费超过 上限 取上限。
                mSettFee = Tools.parse(swipData.upperLimitCost);

            } else if (Tools.parse(swipData.lowerLimitCost) > mSettFee) {// 取下限
                mSettFee = Tools.parse(swipData.lowerLimitCost);
            }
        } else if (TextUtils.equals("FIXATION", computeMode)) {//固定手续费
            mSettFee = Tools.parse(fixationCost);

        } else if (TextUtils.equals("FIXATIONRATE", computeMode)) {// 固定费率 + 固定手续费
            double originAmount = amount * Tools.parse(swipData.rate);
            mSettFee = new BigDecimal(originAmount).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + Tools.parse(fixationCost);
            if (Tools.parse(swipData.upperLimitCost) < mSettFee) {
                //手续费超过 上限 取上限。
                mSettFee = Tools.parse(swipData.upperLimitCost);
            } else if (Tools.parse(swipData.lowerLimitCost) > mSettFee) {// 取下限
                mSettFee = Tools.parse(swipData.lowerLimitCost);
            }
        }
        mTvSettlementFee.setText(getString(R.string.unit_yuan, mSettFee));// 结算手续费
        // A zero fee is shown in a different colour from a charged one.
        if (mSettFee == 0.0) {
            mTvSettlementFee.setTextColor(getResources().getColor(R.color._666666));
        } else {
            mTvSettlementFee.setTextColor(getResources().getColor(R.color._999999));
        }
        //计算刷卡手续费
        computeAmount(mRbCredit.isChecked());
    }

    //使用接口返回的数据。
    private SwipInfoShowBean swipData;

    private void getSwipCardData() {
        // Without a network, the error layout is shown and no request is made; otherwise it is
        // hidden and the progress is shown before the remaining checks. The fee request goes out
        // only when the customer number, product type and login key are all present.
        if (!Tools.isNetAvail(this)) {
            Tools.showNotify(this, "请检查网络");
            findViewById(R.id.ll_net_error).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_net_error).setVisibility(View.GONE);
            if (sending) {
                Tools.showNotify(this, "正在请求，请稍等");
            } else {
                showProgress();
                if (TextUtils.isEmpty(AppContext.getCustomerNo())) {
                    Tools.showNotify(this, "刷卡数据校验失败");
                    return;
                }
                String procuctType = AppContext.getProductType();
                if (TextUtils.isEmpty(procuctType)) {
                    Tools.showNotify(this, "刷卡数据校验失败");
                } else if (TextUtils.isEmpty(AppContext.getLoginKey())) {
                    Tools.showNotify(this, "刷卡数据校验失败");
                } else {
                    sending = true;
                    CatRepo.getInstance().getFeeCommon(procuctType, mGetFeeDataObserver);
                }
            }

        }
    }

    //刷卡的费率，手续费等信息的观察者。
    private SimpleObserver<JSONEntity<SwipInfoShowBean>> mGetFeeDataObserver = new SimpleObserver<JSONEntity<SwipInfoShowBean>>() {

        @Override
        public void onParse(JSONEntity<SwipInfoShowBean> swipInfo) {
            // Clears sending first, so later requests are not blocked whatever the response code.
            sending = false;
            if (TextUtils.equals(swipInfo.getCode(), "0000")) {
                // Once swipData is non-null, the text watcher computes fees and gotoTrans can
                // proceed.
                swipData = swipInfo.getData();
                if (swipData != null) {
                    AppContext.isSwitchToSM = "N".equals(swipData.switchToSM);
                    // The hint shows a min-to-max range when the lower limit is non-zero,
                    // otherwise only the maximum.
                    mLowLimit = Tools.parse(swipData.singleLowerLimit);
                    limit = Tools.parse(swipData.singleUpperLimit);
                    String str = getString(R.string.select_limit, Tools.amountFormat(limit));
                    String str_ = mLowLimit != 0 ? getString(R.string.select_limit1, Tools.amountFormat(mLowLimit), Tools.amountFormat(limit)) : str;
                    mEtResult.setHint(str_);
                    // Quick pay overrides the maximum with 1000, whatever the server sent.
                    if (AppContext.isQuickPay) {
                        limit = 1000;
                        mEtResult.setHint(getString(R.string.select_limit, Tools.amountFormat(limit)));
                    }
                }
            } else {
                // An empty message becomes a generic failure text; a null message is passed on
                // unchanged.
                String msg = "".equals(swipInfo.getMsg()) ? "获取数据失败" : swipInfo.getMsg();
                Tools.showNotify(BigPosConsumeScreen.this, msg);
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            sending = false;
            Tools.showNotify("获取数据失败，请重试");
        }

        @Override
        public void onCompleted() {
            hideProgress();
        }
    };
    private ArrayList<FindDeviceInfoBean> mDeviceList;
    private double mLowLimit;
    /**
     * Stays 0 until fee data or a category choice sets it; gotoTrans refuses to trade while
     * swipData is null.
     */
    private double limit = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_type_name:
                // Opens the category popup just below the header line.
                mSingleWindow.showAsDropDown(mVline);
                break;
            case R.id.tv_header_left_btn: // 返回
                Tools.dataCount(this, event_id, "swipcard_pay", "返回");
                finish();
                break;
            case R.id.bt_go_swip://去刷卡,需要跳转到一个界面。
                gotoTrans();
                break;

            case R.id.iv_hint_close:
                Tools.dataCount(this, event_id, "swipcard_pay", "关闭提醒");
                mVConsumeLine.setVisibility(View.GONE);
                break;
            case R.id.tv_more_hint:
                startActivity(new Intent(getBaseContext(), UIPromoteLimit.class));
                break;
            case R.id.tv_single_choose_finish:
                // Keeps the picker index so that cancel can restore it, takes the entry's id as
                // the consume type, and replaces the maximum with the entry's description parsed
                // as a number.
                selected = mSinglePicker.getSelected();
                ScrollerEntity scrollerEntity = mDataList.get(selected);
                AppContext.consumeType = scrollerEntity.getId();
                mTvTypeName.setText(scrollerEntity.getItemTitle());
                limit = Tools.parse(scrollerEntity.getItemDes());
                mEtResult.setHint(getString(R.string.select_limit, Tools.amountFormat(limit)));
                mSingleWindow.dismiss();
                break;
            case R.id.tv_single_choose_cancel:
                // Moves the picker back to the last confirmed index, dropping the unconfirmed
                // choice.
                mSinglePicker.setDefault(selected);
                mSingleWindow.dismiss();
                break;
        }
    }


    /**
     * Starts the trade only when the amount lies between the low and high limits. Both
     * bounds are inclusive. Outside them, the matching limit message is shown instead.
     */
    private void gotoTrans() {
        // With a low limit of 10 and a maximum of 50000, an amount of 5 shows the minimum notice
        // and 60000 the maximum notice. In quick pay, an amount over 1000 shows a fixed 1,000
        // notice even if a category changed the limit. Also run again from onMessage on event 100
        // after the bind dialog closes.
        if (swipData != null) {
            double temp = Tools.parse(Tools.s(mEtResult));
            if (temp <= limit && temp >= mLowLimit) {
                startConsume();
            } else {
                if (temp < mLowLimit) {
                    Tools.showNotify(getBaseContext(), "单笔最低交易金额" + mLowLimit + "元");
                } else if (AppContext.isQuickPay && temp > 1000) {
                    Tools.showNotify(getBaseContext(), "单笔最高交易金额" + "1,000元");
                } else if (temp > limit) {
                    Tools.showNotify(getBaseContext(), "单笔最高交易金额" + limit + "元");
                }
            }
        } else {
            Tools.showNotify(getBaseContext(), "网络异常，请退出重新进入本界面");
        }
    }

    /**
     * Message code the handler turns into processSucc; the EventBus event with the same number is
     * handled separately in onMessage.
     */
    private static final int REQ_SUCCESS = 100;//可进行交易的请求码。

    /**
     * 发起交易
     */
    private void startConsume() {
        //校验网络连接情况
        if (!Tools.isNetAvail(this)) {
            sending = false;
            Tools.toastNoNetWork(this);
            return;
        }

        if (!sending) {
            sending = true;

            if (!checkMoney()) {
                Tools.showNotify(this, getString(R.string.consume_amount_hint));
                sending = false;
                return;
            }

            // Short-circuit order: initSuccess may open the device list, and then the Tools checks
            // do not run.
            if (!initSuccess() || !Tools.IsInitialize(this, devizeInfo) || !Tools.IsCheck(this, devizeInfo)) {
                sending = false;
                return;
            } else {
                if (!Tools.needRecaptureLocationData()) {
                    A.i("locate data" + AppContext.getLocateData());
                    startSwipe();
                } else {
                    showProgress();
                    requestPer();
                    // Cleared because no trade starts on this path.
                    sending = false;
                    try {
                        // With GPS off, a dialog asks to turn it on; otherwise the attempt is
                        // counted and locating restarts with the failure dialog enabled.
                        if (!Tools.gpsIsOpen(this) && !isFinishing()) {
                            Tools.showOpenGPSDialog(this);
                        } else {
                            Tools.figureCount(this, AppContext.event_statistics_id, AppContext.event_statistics_get_baidu_code_er_id, "locationCode: " + locationCode);
                            Tools.figureCount(this, AppContext.event_statistics_id, AppContext.event_statistics_get_baidu_code_msg_er_id, uMengValue + " locationCode : " + locationCode);
                            startLocate(true);
                        }
                    } catch (Exception e) {
                        Tools.figureCount(this, AppContext.event_statistics_id, AppContext.event_statistics_get_baidu_code_er_id, "locationCode: " + 10000001);
                        Tools.showNotify("请打开GPS");
                    }


                }
            }
        }
    }

    /**
     * 开始刷卡的方法、当初始化到请求码后发出。
     */
    private void startSwipe() {
        AppContext.amountForShow = mEtResult.getText().toString();
        AppContext.amount = Tools.formatAmount(AppContext.amountForShow);
        DeviceType devizeType = AppContext.getCurrDevizeType();
        if (devizeType == DeviceType.TY || devizeType == DeviceType.TY711) {
            if (!Tools.checkBtLink(devizeType)) {
                TyTools tyTools = new TyTools(BigPosConsumeScreen.this, AppContext.getDevizeInfo(devizeType, ConnectType.BLUETOOTH));
                tyTools.connect(true, 200);
                sending = false;
            } else {
                HandlerUtils.sendMessage(handler, REQ_SUCCESS);
            }
        } else if (devizeType == DeviceType.IC || devizeType == DeviceType.M7) {
            if (!Tools.checkBtLink(devizeType)) {
                IcTools icTools = new IcTools(BigPosConsumeScreen.this, AppContext.getDevizeInfo(devizeType, ConnectType.BLUETOOTH));
                icTools.connect(true, 200);
                sending = false;
            } else {
                HandlerUtils.sendMessage(handler, REQ_SUCCESS);
            }
        } else if (devizeType == DeviceType.K205) {
            if (!Tools.checkBtLink(DeviceType.K205)) {
                DorvoVanTools dorvovanTools = new DorvoVanTools(BigPosConsumeScreen.this, AppContext.getDevizeInfo(devizeType, ConnectType.BLUETOOTH));
                dorvovanTools.connect(true, 200);
                sending = false;
            } else {
                HandlerUtils.sendMessage(handler, REQ_SUCCESS);
            }
        } else if (devizeType == DeviceType.WP30) {
            if (!Tools.checkBtLink(DeviceType.WP30)) {
                StartTools stTools = new StartTools(BigPosConsumeScreen.this, AppContext.getDevizeInfo(devizeType, ConnectType.BLUETOOTH));
                stTools.connect(true, 200);
                sending = false;
            } else {
                HandlerUtils.sendMessage(handler, REQ_SUCCESS);
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    //校验输入的金额
    private boolean checkMoney() {
        Animation shake;
        if (TextUtils.isEmpty(mEtResult.getText().toString())) {
            shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            mEtResult.startAnimation(shake);
            return false;
        } else {
            if (mEtResult.getText().toString().endsWith(".")) {
                shake = AnimationUtils.loadAnimation(this, R.anim.shake);
                mEtResult.startAnimation(shake);
                return false;
            } else {
                if (Tools.parse(mEtResult.getText().toString()) == 0) {
                    shake = AnimationUtils.loadAnimation(this, R.anim.shake);
                    mEtResult.startAnimation(shake);
                    return false;
                } else if (mEtResult.getText().toString().startsWith("0") && !mEtResult.getText().toString().startsWith("0.")) {
                    shake = AnimationUtils.loadAnimation(this, R.anim.shake);
                    mEtResult.startAnimation(shake);
                    return false;
                }
                return true;
            }

        }
    }

    private RigntsHintDialog dialog;

    /**
     * 签到成功,进入刷卡页面
     */
    private void processSucc() {
        resetAmount = true;
        DeviceType devizeType = AppContext.getCurrDevizeType();
        Intent intent;
        if (devizeType == DeviceType.TY || devizeType == DeviceType.TY711) {
            if (AppContext.isQuickPay) {
                intent = new Intent(this, TYSwipAndPIN.class);
            } else {
                intent = new Intent(this, TYNewSwipAndPIN.class);
            }
            intent.putExtra("businessType", AppConfig.BUSINESS_TYPE_PURCHASE);
            startActivity(intent);

        } else if (devizeType == DeviceType.IC || devizeType == DeviceType.M7) {
            if (AppContext.isQuickPay) {
                intent = new Intent(this, ICSwipAndPIN.class);
            } else {
                intent = new Intent(this, ICNewSwipAndPIN.class);
            }
            intent.putExtra("businessType", AppConfig.BUSINESS_TYPE_PURCHASE);
            startActivity(intent);
        } else if (devizeType == DeviceType.K205) {
            if (AppContext.isQuickPay) {
                intent = new Intent(this, DorvoVanSwipAndPIN.class);
            } else {
                intent = new Intent(this, DorvoVanNewSwipAndPIN.class);
            }
            intent.putExtra("businessType", AppConfig.BUSINESS_TYPE_PURCHASE);
            startActivity(intent);
        } else if (devizeType == DeviceType.WP30) {
            if (AppContext.isQuickPay) {
                intent = new Intent(this, StartSwipAndPIN.class);
            } else {
                intent = new Intent(this, StartNewSwipAndPIN.class);
            }
            intent.putExtra("businessType", AppConfig.BUSINESS_TYPE_PURCHASE);
            startActivity(intent);
        }
    }

    /**
     * Dismisses the location dialog only when it exists and is showing, and either location data
     * is cached or the caller reports success.
     */
    private void closeLocErrDialog(boolean isSuccess) {
        if ((!TextUtils.isEmpty(AppContext.getLocateData()) || isSuccess) && dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message msg) {
        String obj;
        switch (msg.what) {
            case -2:
                AppContext.setInitSuccess(this, false);
                Tools.showFailed(this, "签到失败原因" + (String) msg.obj);
                break;
            case -100:
                AppContext.setInitSuccess(this, false);
                Tools.showFailed(this, "设备初始化失败，原因：" + (String) msg.obj);
                break;
            case -300:
                Tools.showFailed(this, "设备打开失败，原因：" + (String) msg.obj);
                break;
            case 100:
                Tools.closeBindMachinesDialog();
                gotoTrans();
                break;
            case 818:
                Tools.showFailed(this, "蓝牙连接失败，原因：" + (String) msg.obj);
                break;
            case 3400:
                A.i("locate -- succ--" + AppContext.getLocateData());
                hideProgress();
                break;
            case -3400:
                obj = (String) msg.obj;
                A.i("locate -- fail--" + obj);
                hideProgress();
                if (isShowDialog) {
                    showLocErrDialog(obj);
                }
                break;
        }
    }

    /**
     * The dialog is built once with the first failure reason, so later failures show it again with
     * that same text.
     */
    private void showLocErrDialog(String str) {

        if (dialog == null) {
            dialog = new RigntsHintDialog(BigPosConsumeScreen.this, "SIX", getString(R.string.permission_alert_hint) + "#" + locMsgErr + str);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A RESULT_OK from any request code posts REQ_SUCCESS, which opens the swipe screen.
        if (resultCode == RESULT_OK) {
            HandlerUtils.sendMessage(handler, REQ_SUCCESS);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending REQ_SUCCESS messages so that processSucc cannot start an activity after
        // the screen is destroyed.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        computeAmount(checkedId == R.id.rb_credit);
    }

    /**
     * Credit uses the card rate (the quick-pay variant when quick pay is on) with lowerLimitFee
     * and upperLimitFee, while debit uses debitRate with the debit limits; an empty limit string
     * skips that clamp. Does nothing until fee data has loaded.
     */
    private void computeAmount(boolean credit) {
        if (swipData == null) return;
        double debitRate = 0.0;
        double cardRate = AppContext.isQuickPay ? Tools.parse(swipData.cardRate_YSF) : Tools.parse(swipData.cardRate);//贷
        double creditRate = 0.0;
        if (credit) {
            creditRate = cardRate;
        } else {
            debitRate = Tools.parse(swipData.debitRate);//借
            creditRate = debitRate;
        }
        double amount = Tools.parse(Tools.s(mEtResult));
        // Adding 0.009999 before truncating to cents rounds fractional cents up: rate 0.006 on
        // 100.5 gives 0.603, then 0.612999, then 61 cents, so 0.61. On 100 it gives 0.609999, then
        // 60 cents, so 0.60, and the exact value is kept.
        double swipFee = (int) ((creditRate * amount + 0.009999) * 100) / 100.0;
        // An amount of exactly 0.01 starts with no fee, but the lower-limit clamp below can still
        // raise it.
        if (amount == 0.01) {
            swipFee = 0;
        }
        if (credit) {
            if (!TextUtils.isEmpty(swipData.lowerLimitFee)) {
                double lowCost = Tools.parse(swipData.lowerLimitFee);
                if (swipFee < lowCost) {
                    swipFee = lowCost;//手续费小于最低手续费。使用最低手续费
                }
            }
            if (!TextUtils.isEmpty(swipData.upperLimitFee)) {
                double upCost = Tools.parse(swipData.upperLimitFee);
                if (swipFee > upCost) {
                    swipFee = upCost;
                }
            }
        } else {
            if (!TextUtils.isEmpty(swipData.debitLowerLimitFee)) {
                double lowCost = Tools.parse(swipData.debitLowerLimitFee);
                if (swipFee < lowCost) {
                    swipFee = lowCost;//手续费小于最低手续费。使用最低手续费
                }
            }
            if (!TextUtils.isEmpty(swipData.debitUpperLimitFee)) {
                double upCost = Tools.parse(swipData.debitUpperLimitFee);
                if (swipFee > upCost) {
                    swipFee = upCost;
                }
            }
        }

        mTvSwipFee.setText(getString(R.string.unit_yuan, swipFee));// 刷卡手续费
        mTvSwipFee.setTextColor(getResources().getColor(R.color._999999));

        // Net amount is the amount minus both fees: 100 minus 0.60 minus 2.00 gives 97.40.
        mTvReceivableAmount.setText(getString(R.string.unit_yuan, amount - swipFee - mSettFee));
        mTvReceivableAmount.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    /**
     * Opens the device list and returns false when no device is bound or the stored user device
     * type is "N"; otherwise returns true.
     */
    private boolean initDevice() {
        A.e("AppContext.getUserDevizeType()======" + AppContext.getUserDevizeType());
        if (!AppContext.isDeviceIsBind() || "N".equals(AppContext.getUserDevizeType())) {
            A.e("未绑定机具");
                Intent b1 = new Intent(BigPosConsumeScreen.this, UIDeviceList.class);
                startActivity(b1);
            return false;
        } else {
            int count = AppContext.getUserDevizeType().split(",").length;
            return true;
        }

    }

    /**
     * Returns true only when initDevice passes and isHasDevice is 1. Otherwise it opens the device
     * list with isShow true for -1, or with isShow false for 0 after clearing the bind flag. The
     * second initDevice call only runs after the first one passed.
     */
    private boolean initSuccess() {
        A.e("AppContext.isDeviceIsBind()=====" + AppContext.isDeviceIsBind());
        A.e("isHasDevice=====" + isHasDevice);
        boolean b = false;
        if (!initDevice()) {
            b = false;
            return b;
        }
        if (initDevice() && isHasDevice != 1) {
            Intent b1 = new Intent();
            b1.setClass(BigPosConsumeScreen.this, UIDeviceList.class);
            if (isHasDevice == -1)
                b1.putExtra("isShow", true);
            else if (isHasDevice == 0) {
                AppContext.setDeviceIsBind(BigPosConsumeScreen.this, false);
                b1.putExtra("isShow", false);
            }
            startActivity(b1);
            b = false;
            return b;
        } else {
            b = true;
        }
        return b;
    }

    @Override
    public View[] filterViewByIds() {
        return new View[]{mEtResult};
    }

    @Override
    public int[] hideSoftByEditViewIds() {
        return new int[]{mEtResult.getId()};
    }
}

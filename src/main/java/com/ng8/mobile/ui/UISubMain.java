/*
 * Runs the home screen: it loads advertising, menu icons and trade tabs, then sends card payments,
 * no-card payments, NFC, QR codes and the icon-grid services through a set of gates before opening
 * the matching screen. Each onResume starts a batch of gateway requests at once, and their
 * observers copy results into static AppPreferences fields, AppPrefs, MMKV or fields of this
 * activity as answers arrive in any order. Click handlers and the gates later read whatever has
 * been cached by then. EventBus messages with integer codes in `what` drive dialogs and navigation
 * through onMessage. A credit-life plan stored as JSON in AppPrefs is parsed, marked as shown and
 * then continued either as an authorization-progress query or as a trade.
 */
package com.ng8.mobile.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.zenvito.base.AppLog;
import com.zenvito.base.AppPrefs;
import com.zenvito.cardkeeper.ui.mainpage.activity.UIMainPage;
import iso8583.utils.ISO8583Utile;
import com.zenvito.db.bean.AdvertisementBean;
import com.zenvito.environment.EnvironmentHelper;
import com.zenvito.qpay.bean.FaceCountBean;
import com.zenvito.qpay.bean.IDCardStatusBean;
import com.zenvito.qpay.utils.LogUtils;
import com.zenvito.qpay.widget.dialog.NeedFaceAuthDialog;
import com.zenvito.utils.AppUtils;
import com.zenvito.utils.Tools;
import com.zenvito.utils.IconToast;
import com.zenvito.utils.MMKVConstant;
import com.zenvito.utils.MMKVManager;
import com.zenvito.utils.NumberUtils;
import com.zenvito.widget.XRadioGroup;
import com.google.gson.Gson;
import com.ng.mobile.dialog.CommonHintDialog;
import com.ng.mobile.dialog.CompleteInfoDialog;
import com.ng.mobile.dialog.NotePositiveDialog;
import com.ng8.mobile.ActivityStack;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.activity.machines.UIDeviceList;
import com.ng8.mobile.adptr.HerizontalRecycleViewAdapter;
import com.ng8.mobile.adptr.TradeTypeAdapter;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.client.bean.ishua.AdornBean;
import com.ng8.mobile.client.bean.ngt.IsShowFreeResult;
import com.ng8.mobile.client.bean.request.VipQueryProgressBean;
import com.ng8.mobile.model.ApiRepository;
import com.ng8.mobile.model.CardKeeperModel;
import com.ng8.mobile.model.ConsumePlanModel;
import com.ng8.mobile.model.GatewayService;
import com.ng8.mobile.model.HqlcModel;
import com.ng8.mobile.model.LogModel;
import com.ng8.mobile.model.MessageCenterModel;
import com.ng8.mobile.model.MobileApiService;
import com.ng8.mobile.ui.CreditLife.CreditLifeCheckPassWordActivity;
import com.ng8.mobile.ui.CreditLife.CreditLifeEmpowerActivity;
import com.ng8.mobile.ui.CreditLife.model.CreditLifePlanInfo;
import com.ng8.mobile.ui.CreditLife.pospay.UICreditLifeConsume;
import com.ng8.mobile.ui.K205.K205ConnectPresenter;
import com.ng8.mobile.ui.K205.DorvoVanSwipAndPIN;
import com.ng8.mobile.ui.common.BigPosConsumeScreen;
import com.ng8.mobile.ui.consume.UIConsume;
import com.ng8.mobile.ui.consume_plan.palncitychoose.UIChooseCityPlan;
import com.ng8.mobile.ui.consume_plan.planBean.ConsumePlanBean;
import com.ng8.mobile.ui.consume_plan.planBean.PlanStatusBean;
import com.ng8.mobile.ui.consume_plan.planhaschoosedList.UIPlanHasChooseDetail;
import com.ng8.mobile.ui.consumenfc.UIConsumeNfc;
import com.ng8.mobile.ui.creditcardpayment.UICreditCardRePaymentMain;
import com.ng8.mobile.ui.dialog.AdPopupDialog;
import com.ng8.mobile.ui.dialog.RecallUserDialog;
import com.ng8.mobile.ui.fission.FissionDialog;
import com.ng8.mobile.ui.fission.olduser.ShareInfo;
import com.ng8.mobile.ui.fission.olduser.UIFissionActivity;
import com.ng8.mobile.ui.ic.ICSwipAndPIN;
import com.ng8.mobile.ui.ic.IcDevicePresenter;
import com.ng8.mobile.ui.invite.UIInviteActivity;
import com.ng8.mobile.ui.invite.UINGBaoActivity;
import com.ng8.mobile.ui.loan.UILoanActivity;
import com.ng8.mobile.ui.login.UILogin;
import com.ng8.mobile.ui.memberlogin.model.LoginInfo;
import com.ng8.mobile.ui.onLineService.UIOnLineService;
import com.ng8.mobile.ui.scavengingpayment.unionpay.UIUnionPayNew;
import com.ng8.mobile.ui.scavengingpayment.unionpayqrcode.UnionPayBindResult;
import com.ng8.mobile.ui.scavengingpayment.webviewactivity.UIUnionPayWebView;
import com.ng8.mobile.ui.sunmain.AdvertistBean;
import com.ng8.mobile.ui.sunmain.SubMainPresenter;
import com.ng8.mobile.ui.sunmain.SubMainView;
import com.ng8.mobile.ui.tie.faceauth.UIFaceIDCardStatusActivity;
import com.ng8.mobile.ui.tie.faceauth.UIFaceIDCardUploadActivity;
import com.ng8.mobile.ui.tie.faceauth.UIFaceRecogntion;
import com.ng8.mobile.ui.tie.main.UIPromoteLimit;
import com.ng8.mobile.ui.tradeauth.UISecurityManagerActivity;
import com.ng8.mobile.ui.ty.TYSwipAndPIN;
import com.ng8.mobile.ui.ty.TyDeviceController;
import com.ng8.mobile.ui.uicreditcard.UICreditCardChoose;
import com.ng8.mobile.ui.uicreditcard.UIOpenCardOnLine;
import com.ng8.mobile.ui.uimine.UITradeManageActivity;
import com.ng8.mobile.ui.update.UIUpdate;
import com.ng8.mobile.ui.wp30.StartSwipAndPIN;
import com.ng8.mobile.ui.wp30.WP30DeviceController;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.mobile.utils.LocationHelper;
import com.ng8.mobile.utils.NfcHelper;
import com.ng8.mobile.utils.PermissionUtils;
import com.jakewharton.rxbinding.view.RxView;
import com.ng8.mobile.utils.device.ConnectType;
import com.ng8.mobile.utils.device.DeviceInfo2;
import com.ng8.mobile.utils.device.DeviceType;
import com.ng8.mobile.widget.ADInfo;
import com.ng8.mobile.widget.ChangePasswordRemindDialog;
import com.ng8.mobile.widget.ImageCycleView;
import com.ng8.mobile.widget.LoginTimeOutRemindDialog;
import com.ng8.mobile.widget.RebateEnterAccountDialog;
import com.ng8.mobile.widget.Wave;
import com.ng8.okhttp.responseBean.AppInfoBean;
import com.ng8.okhttp.responseBean.AppInfoTabBean;
import com.ng8.okhttp.responseBean.AppMenusBean;
import com.ng8.okhttp.responseBean.AppUpdate;
import com.ng8.okhttp.responseBean.CashAvailableBean;
import com.ng8.okhttp.responseBean.CreditCardListInfo;
import com.ng8.okhttp.responseBean.DeviceBindBean;
import com.ng8.okhttp.responseBean.DeviceInfoListBean;
import com.ng8.okhttp.responseBean.FindDeviceInfoBean;
import com.ng8.okhttp.responseBean.HQLCBean;
import com.ng8.okhttp.responseBean.IconFunctionBean;
import com.ng8.okhttp.responseBean.InsuranceCompanyInfo;
import com.ng8.okhttp.responseBean.InsuranceSwitchBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.MinePageDataBean;
import com.ng8.okhttp.responseBean.MsgCenterBaseResponseBean;
import com.ng8.okhttp.responseBean.MyGetRiskBean;
import com.ng8.okhttp.responseBean.MyLimitBaseInfoBean;
import com.ng8.okhttp.responseBean.MySettleCardBackBean;
import com.ng8.okhttp.responseBean.MySettleCardBean;
import com.ng8.okhttp.responseBean.NewUserBean;
import com.ng8.okhttp.responseBean.PartnerBean;
import com.ng8.okhttp.responseBean.PushConfigBean;
import com.ng8.okhttp.responseBean.SignBean;
import com.ng8.okhttp.responseBean.SubStateBean;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;
import com.ng8.okhttp.responseBean.SwitchBean;
import com.ng8.okhttp.responseBean.VIPWrapperBean;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;
import com.ng8.okhttp.retrofit.SimpleObserver;
import com.net.rx.NetResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class UISubMain extends BaseActivity<SubMainPresenter> implements ViewPager.OnPageChangeListener,
        View.OnClickListener, HerizontalRecycleViewAdapter.OnItemClickListener, SubMainView {

    /**
     * Tag used by the static log helpers near the end of the class.
     */
    private static final String TAG = "UISubMain";

    /**
     * Parallel to `images` and `id`: initViews walks all three with the same index and takes its
     * bound from `titles.length`, so all three arrays must keep the same length.
     */
    private static final String[] titles = new String[]{"", "", "", ""};
    // 图片
    private static final int[] images = new int[]{
            R.drawable.icon_banka,
            R.drawable.icon_huankuan,
            R.drawable.icon_yu_e,
            R.drawable.icon_loan
    };

    /**
     * Third parallel array. Its entry at each index becomes the icon id that onItemClick switches
     * on.
     */
    private static final String[] id = new String[]{"", "", "", ""};

    /**
     * Message code for mHandler. It starts both wave views, and mWaveListener keeps sending it
     * again while `count` is below three.
     */
    private static final int START_WAVE = 11001;

    @BindView(R.id.cl_rebate_info)
    ConstraintLayout mClRebateInfo;
    @BindView(R.id.tv_suggest_title)
    TextView mSuggestTitle;
    @BindView(R.id.iv_right_card)
    ImageView mImageRightCard;

    @BindView(R.id.iv_left_card)
    ImageView mImageLeftCard;
    @BindView(R.id.ll_nfc_pay)
    LinearLayout mNfcPay;
    @BindView(R.id.ll_container)
    LinearLayout mLlContainer;
    @BindView(R.id.image_cycle_view)
    ImageCycleView mAdView;
    @BindView(R.id.rv_function_list)
    RecyclerView mRecyclerView;
    /**
     * Container for the guide and notice fragments added in initViews. setInitData and message 0
     * in onMessage toggle its visibility.
     */
    @BindView(R.id.sub_main_guide)
    View mFlParent;
    @BindView(R.id.rb_swip_trade)
    RadioButton mRbSwip;
    @BindView(R.id.rb_unswip_trade)
    RadioButton mRbUnSwip;
    /**
     * Pager for the trade-type tabs. The radio buttons `mRbUnSwip` and `mRbSwip` mirror pages 0
     * and 1 through setTabState.
     */
    @BindView(R.id.vp_trade_type)
    ViewPager mVpTradeType;
    @BindView(R.id.rg_trade_type)
    XRadioGroup mRgTradeType;
    @BindView(R.id.ll_trade_type)
    LinearLayout mTradeType;
    @BindView(R.id.sl_part2)
    ScrollView mSlPart3;
    /**
     * Partner entry. While it is visible, onResume restarts the wave animation with `count` reset
     * to zero.
     */
    @BindView(R.id.rl_ngbao_activity)
    RelativeLayout mRlPartner;
    @BindView(R.id.wave1)
    Wave mWave1;
    @BindView(R.id.wave2)
    Wave mWave2;
    @BindView(R.id.ll_first_banner)
    LinearLayout mFirstBanner;
    @BindView(R.id.image_first_view)
    ImageCycleView mFirstImageView;
    @BindView(R.id.activity_sub_main_punch_in_iv)
    View mDailyAttendance;
    @BindView(R.id.tv_available_rebate_amount)
    TextView mTvRebateAmount;
    @BindView(R.id.slide_indicator_point)
    SeekBar mSeekBar;
    @BindView(R.id.ll_lighting_pay)
    LinearLayout mLightingPay;
    @BindView(R.id.ll_default_trade_type)
    LinearLayout mDefaultTradeType;
    @BindView(R.id.iv_quan_1)
    ImageView mIvQuan1;
    @BindView(R.id.iv_quan_2)
    ImageView mIvQuan2;
    @BindView(R.id.iv_quan_3)
    ImageView mIvQuan3;
    /**
     * Entry to the invite activity. activitySwitchObserver hides it and stores the `shareBean`
     * that its click handler needs.
     */
    @BindView(R.id.fl_fission_enter)
    View mFlFissionEnter;

    /**
     * Set by getCashAvailableSuccess. While it is still null, a tap on tv_to_use goes straight to
     * card payment without asking for an account.
     */
    private CashAvailableBean cashAvailableBean;
    private ApiRepository mMesModel;
    private MobileApiService mCaModel;
    /**
     * Backing list shared with `viewAdapter`. filterMenu clears and refills this same instance so
     * the adapter keeps a valid reference.
     */
    private ArrayList<IconFunctionBean> iconFunctionList = new ArrayList<IconFunctionBean>();
    private UIFNewsGuide mUifNewGuide;
    private UIFGongGao mUifSubMain;
    private HerizontalRecycleViewAdapter viewAdapter;
    private FragmentManager mFragmentManager;
    /**
     * Adverts for the top carousel (space ad_sp_003). loadAdvertData clears the list on each call
     * before rebuilding it.
     */
    private ArrayList<ADInfo> adFirstList = new ArrayList<>();
    /**
     * Adverts for the bottom carousel (space ad_sp_012). Rebuilt from scratch on each
     * loadAdvertData call.
     */
    private ArrayList<ADInfo> adDIBuList = new ArrayList<>();
    /**
     * Risk state from mGetRiskObserver. While it is null, both payment gates skip their risk check
     * entirely.
     */
    private MyGetRiskBean mMyGetRiskBean;
    /**
     * Built lazily on the first 4400 message and reused afterwards, so its listeners keep pointing
     * at this activity.
     */
    private CommonHintDialog unFreezeDialog;
    private PartnerBean mPartner;
    /**
     * Counts how many wave animations have ended since the last reset. mWaveListener stops
     * rescheduling once it reaches three.
     */
    private int count;
    private RebateEnterAccountDialog enterAccountDialog;
    /**
     * Credit-life plan parsed from the JSON in AppPrefs. The repayment, trade and activity-result
     * paths all read it, so it must be set before any of them runs.
     */
    private CreditLifePlanInfo tradeInfoBeanFromVip;
    /**
     * `locateTimer` is only unsubscribed on message 3400. The other two hold the face-count and
     * ID-card requests so that a new request or onPause can cancel them.
     */
    private Subscription locateTimer, subscriptionFace, subscriptionIDCard;
    private NeedFaceAuthDialog dialogFaceAuth;
    private InsuranceCompanyInfo companyInfoBean;
    private Gson gson;
    /**
     * Filled by insruanceSwitchObserver together with `checkedAmount`. Both are forwarded as
     * extras to the consume screen and to the web views.
     */
    private boolean defaultChooseInsurance;
    /**
     * Result of billAuthObserver, passed to UIConsume as `is_perfect_auth`.
     */
    private boolean isPerfectAuth;
    /**
     * Redirect type of the last advert with an image that loadAdvertData read. Every banner and
     * side-card click handler tests this one shared value.
     */
    private String type;
    private String mDailyAttendanceUrl;
    /**
     * Random key created in checkUpdate. handleUpdateResult checks the server's `key` against a
     * value derived from it.
     */
    private String uuKey;
    /**
     * Redirect paths and image paths of the two side cards, taken from the first and second
     * adverts of space ad_sp_011.
     */
    private String clickLeftPath, clickRightPath, leftAdUrl, rightAdUrl;
    /**
     * Screen width in pixels. It is passed to the icon adapter and sent as the payload of message
     * 3927.
     */
    private int mWidth;
    /**
     * Business type of the last device-bound flow: 51 for repayment, 41 for balance inquiry.
     * Message 100 resumes repayment only when it is 51.
     */
    private int currentBusinessType;
    /**
     * Current trade-tab page. sendPopShow indexes `tabInfo` with it.
     */
    private int mCurrentPosition = 0;
    private NewUserBean mNewUserBean;
    private ArrayList<AppInfoTabBean> tabInfo;
    private TradeTypeAdapter pagerAdapter;
    /**
     * Set by mGetMyBaseInfo. It stays false until that request answers with 0000, and until then
     * the MDTE icon shows `limitMsg` instead of opening its screen.
     */
    private boolean isLimitAllow;
    private String limitMsg;
    private String guideLeftUrl;
    private String guideRightUrl;
    /**
     * Bit set of gates that have already shown the risk dialog. The payment gates pass 1, 2 or 8
     * as resultCode and OR it in here after showing the dialog once. For example, source 0 with
     * code 8 becomes 8, the dialog shows and the call returns false.
     */
    private int source;
    private String checkedAmount;
    private String signId;
    /**
     * Device descriptor rebuilt by mFindObserver from the first bound device that reports a MAC,
     * then saved through AppPreferences.
     */
    private DeviceInfo2 devizeInfo;
    /**
     * Check-in adverts from spaces ad_sp_022 and ad_sp_023. Each is also cached in MMKV as JSON.
     */
    private ADInfo mTreasureAdInfo;
    private ADInfo mExchangeAdInfo;
    private AdPopupDialog mainAdvertsDialog;

    /**
     * Device types allowed to query fee info. getProductRelateInfo sends the request only when the
     * stored user device type is in this list.
     */
    private static final String[] SUPPORT_DEVICES = new String[]{"",
            "", "",
            "", ""};
    private RecallUserDialog recallUserDialog;
    private FissionDialog mFissionDialog;
    private ShareInfo shareBean;
    /**
     * Makes sendIdcRequest run at most once per activity instance, whether it is triggered from
     * initViews or by message 4600.
     */
    private boolean hasSendIdcRequest;

    @Override
    public int layoutResId() {
        return R.layout.sub_main;
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            hideProgress();
            switch (msg.what) {
                case START_WAVE:
                    mWave1.start();
                    mWave2.start();
                    break;
            }
        }

    };

    @Override
    public void initViews() {
        // Sets up the screen in a fixed order: the presenter is attached before any `mPresenter`
        // call, the adapter is attached before filterMenu fills its list, and `gson` is created
        // last, so the credit-life parsing in onResume depends on this method having run.
        CommonUtils.reportStatus(this, "load_swip_card");
        CommonUtils.reportStatus(this, "load_home");
        initPresenter();
        isSupportNfc();
        // Flags that the first advert load is pending. loadAdvertData clears it after its first
        // full parse.
        AppPreferences.firstAdLoad = true;
        mMesModel = ApiRepository.getInstance();
        mCaModel = MobileApiService.getInstance();
        mUifNewGuide = new UIFNewsGuide();
        mUifSubMain = new UIFGongGao();

        mFragmentManager = getSupportFragmentManager();
        // Both fragments are added to the same container. setInitData later replaces the
        // container's contents with the guide fragment when the guide must be shown.
        mFragmentManager.beginTransaction().add(R.id.sub_main_guide, mUifNewGuide, "").commit();
        mFragmentManager.beginTransaction().add(R.id.sub_main_guide, mUifSubMain, "").commit();

        // Only the second wave's end drives the restart cycle in mWaveListener, so the first wave
        // just follows along with it.
        mWave2.addAnimatorListener(mWaveListener);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        mWidth = dm.widthPixels;

        // Four-column grid with auto-measure off and nested scrolling disabled, so the icon list
        // does not take scroll gestures itself.
        GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 4);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        manager.setAutoMeasureEnabled(false);
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setNestedScrollingEnabled(false);

        viewAdapter = new HerizontalRecycleViewAdapter(this, iconFunctionList, mWidth);
        viewAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(viewAdapter);

        // Builds the local default icons, one per array index. getFunctionIconCall later replaces
        // them with the server list through filterMenu.
        ArrayList<IconFunctionBean> funcList = new ArrayList<>();

        for (int i = 0; i < titles.length; i++) {
            IconFunctionBean iconFunctionBean = new IconFunctionBean();
            iconFunctionBean.setIconName(titles[i]);
            iconFunctionBean.setDrawbleRecose(images[i]);
            iconFunctionBean.setIconId(id[i]);
            funcList.add(iconFunctionBean);
        }

        filterMenu(funcList);

        //注册极光推送
        JPushInterface.init(this);
        // Clears pending notifications. The registration ID is stored only when JPush already has
        // one.
        JPushInterface.clearAllNotifications(this);
        if (!TextUtils.isEmpty(JPushInterface.getRegistrationID(this))) {
            AppPreferences.setJpushRegistionId(this, JPushInterface.getRegistrationID(this));
        }
        checkUpdate();
        initListener();
        // The IDC config request goes out here only if a flag is already cached. Otherwise message
        // 4600 can trigger it later.
        if (!TextUtils.isEmpty(AppPreferences.idcFlag)) {
            sendIdcRequest();
        }

        mPresenter.getAuthToken();
        mPresenter.getRebateStatus();
        gson = new Gson();
        CommonUtils.initTracking();

    }

    @Override
    public void getCashAvailableSuccess(CashAvailableBean bean) {
        // Keeps the bean for the tv_to_use and tv_get_more handlers. A missing cash-back value is
        // shown as "--".
        cashAvailableBean = bean;
        if (!TextUtils.isEmpty(bean.cashBackAvailable)) {
            mTvRebateAmount.setText(bean.cashBackAvailable);
        } else {
            mTvRebateAmount.setText("--");
        }
    }

    private void sendIdcRequest() {
        // The flag is set before the presenter call, so a failed request is not retried by a later
        // trigger.
        if (hasSendIdcRequest) {
            return;
        }
        hasSendIdcRequest = true;
        mPresenter.getIdcMapConfigs();
    }

    private void initFragments(ArrayList<AppInfoTabBean> tabBeans) {
        // The offscreen limit equals the tab count, so every tab page stays alive. With two tabs,
        // the limit is two.
        pagerAdapter = new TradeTypeAdapter(getSupportFragmentManager(), tabBeans);
        mVpTradeType.setAdapter(pagerAdapter);
        mVpTradeType.setOffscreenPageLimit(tabBeans.size());
        mVpTradeType.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.d8));
        OverScrollDecoratorHelper.setUpOverScroll(mVpTradeType);
        // After the pager is built, getAdorn is requested. Its answer arrives in needChangeIcon,
        // which forwards it on EventBus.
        mPresenter.getAdorn();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the login has timed out, the dialog is shown and all the refreshes below are skipped.
        // Otherwise the request time is marked again, which keeps the session window moving.
        if (!CommonUtils.isLoginTimeout()) {
            AppPrefs.getInstance().markRequestTime();
        } else {
            showLoginTimeOutRemindDialog();
            return;
        }
        // checkAccessToken may start the login screen and finish every activity, but the refresh
        // below still continues in this call.
        checkAccessToken();
        AppPreferences.consumeStarted = false;
        AppPrefs.iUnionPay = false;
        // Resets the cached rebate amount to "0" each time the page returns.
        MMKVManager.encodeString(MMKVConstant.REBATE_AMOUNT, "0");
        // Uses the stored product type. setInitData queries again if the server reports a
        // different one.
        getProductRelateInfo(AppPreferences.getProType());
        mPresenter.getAppInfo();
        // 广告
        mPresenter.getSubMainAdvert();
        // These requests run concurrently. Each observer writes its own cached flags, and the
        // payment gates read whatever has arrived by the time the user taps.
        addSubscription(GatewayService.getInstance().initCustomerType(minitGetDataCall));
        addSubscription(GatewayService.getInstance().getIcons(getFunctionIconCall));
        // A customer number of "noCustomerNo" skips every per-customer request: sign count,
        // switches, devices, limits, risk and push config.
        if (!"noCustomerNo".equals(AppPreferences.getCustomerNo())) {
            addSubscription(GatewayService.getInstance().isSign(checkSignObserver));
            addSubscription(GatewayService.getInstance().getSwitchConfigs(checkSwitchObserver));
            addSubscription(GatewayService.getInstance().getPosInfo(mFindObserver));
            addSubscription(GatewayService.getInstance().getMyLimit(mGetMyBaseInfo));
            addSubscription(GatewayService.getInstance().getRiskIfOrNoNew(mGetRiskObserver));
            addSubscription(GatewayService.getInstance().findPushConfig(mMsgStateObserver));
        }
        addSubscription(mMesModel.getInsuranceSwitch(insruanceSwitchObserver));

        addSubscription(ApiRepository.getInstance().getTradePlanAuto(getIsShwoFree));
        if (!AppPreferences.getUserAccount().equals("")) {
            addSubscription(GatewayService.getInstance().getAccountInfo(mGetDataCall));
        }

        addSubscription(GatewayService.getInstance().settleCardInfo(mLoadSettleCardCall));

        if (CommonUtils.needCheckPassword()) {
            mPresenter.getPasswordExpireTime();
        }

        // Any recall dialog from an earlier visit is closed before the advert is asked for again,
        // so no stale one stays on screen.
        dismissRecallUserDialog();
        mPresenter.getRecallUserAdvert("");

        // Restarts the wave cycle. With `count` at zero, mWaveListener allows three more runs.
        if (mRlPartner.getVisibility() == View.VISIBLE) {
            count = 0;
            HandlerUtils.sendMessage(mHandler, START_WAVE);
        }

        // One-shot entry code. Each handled case clears it before acting, so the next onResume
        // does not repeat the jump.
        switch (AppPrefs.getInstance().getInteretsCode()) {
            case "TRADINGREBATE":
            case "PLATINUMXNM":
            case "Equity_PosPay":
                AppPrefs.getInstance().setInteretsCode("");
                startPosPay(false);
                break;
            case "UNIONPYM":
            case "Equity_UnionPay":
                AppPrefs.getInstance().setInteretsCode("");
                startUnionPay(false);
                break;
            // The early returns in this case also skip the credit-life check below for this
            // resume.
            case "Equity_BillDelay":
                AppPrefs.getInstance().setInteretsCode("");
                if (!CommonUtils.checkCustomerNoFour(this)) {
                    return;
                }
                if ("TRANS_CUS".equals(AppPreferences.getCustomerType())
                        && AppPreferences.canNotTransWithoutSettleCard) {
                    showAddSettleCard();
                    return;
                }
                CommonUtils.reportTradeEvent(this, "module_tab", "module_swip_card", "");
                Intent intent = new Intent(this, UIReplaceRepayment.class);
                intent.putExtra("url", AppPrefs.getInstance().getRepaymentUrl());
                intent.putExtra("isHasDevice", AppPreferences.isHasDevice);
                startActivity(intent);
                break;
        }
        // Set when the user arrived from the credit-life flow. mFindObserver can reach the consume
        // branch of the same flow once the device answer comes in.
        if (AppPreferences.fromCreditLife) {
            processCreditLifeAuth();
        }
    }

    private void dismissRecallUserDialog() {
        // Drops the reference after dismissing, so showRecallDialog always builds a fresh dialog.
        if (recallUserDialog != null) {
            if (recallUserDialog.isShowing()) {
                recallUserDialog.dismiss();
            }
            recallUserDialog = null;
        }
    }

    /**
     * Runs only for a stored plan that is marked for re-show, when the user is logged in and the
     * plan has a bizType. changeState persists needReShow=false first, so the plan is handled
     * once. Without an authToken, progress is queried directly. With one, the VIP account is
     * verified first.
     */
    private void processCreditLifeAuth() {
        String creditLifeBeanInfo = AppPrefs.getInstance().getTradeInfoJson();
        if (!TextUtils.isEmpty(creditLifeBeanInfo)) {
            tradeInfoBeanFromVip = gson.fromJson(creditLifeBeanInfo, CreditLifePlanInfo.class);
            if (tradeInfoBeanFromVip != null && tradeInfoBeanFromVip.needReShow && CommonUtils.isUserLoggedIn(this)) {
                if (!TextUtils.isEmpty(tradeInfoBeanFromVip.bizType)) {
                    changeState();
                    // 走授权流程
                    if (TextUtils.isEmpty(tradeInfoBeanFromVip.authToken)) {
                        GatewayService.getInstance().queryAuthProgress(tradeInfoBeanFromVip.memberNo, tradeInfoBeanFromVip.cardToken,
                                tradeInfoBeanFromVip.planNo, tradeInfoBeanFromVip.bizType, queryObserver);
                    } else {
                        startCreditLifeBusinessBeforeCheck("AUTH");
                    }
                }
            }
        }
    }

    /**
     * Reached from mFindObserver once a device is bound. A plan with isBind set goes through
     * account verification and then trade. Otherwise the empower screen opens with request code 0,
     * and onActivityResult continues with the trade on RESULT_OK.
     */
    private void processCreditLifeConsume() {
        String creditLifeBeanInfo = AppPrefs.getInstance().getTradeInfoJson();
        if (!TextUtils.isEmpty(creditLifeBeanInfo)) {
            tradeInfoBeanFromVip = gson.fromJson(creditLifeBeanInfo, CreditLifePlanInfo.class);
            if (tradeInfoBeanFromVip != null && tradeInfoBeanFromVip.needReShow && CommonUtils.isUserLoggedIn(this)) {
                changeState();
                if (!TextUtils.isEmpty(tradeInfoBeanFromVip.isBind)) {
                    // 走交易流程
                    startCreditLifeBusinessBeforeCheck("TRADE");
                } else {
                    Intent intent = new Intent(this, CreditLifeEmpowerActivity.class);
                    intent.putExtra("from", "main");
                    startActivityForResult(intent, 0);
                }
            }
        }
    }

    /**
     * Checks the stored VIP account token against the logged-in account. A "true" sameAccount
     * result continues with the AUTH or TRADE step. A mismatch clears the tokens and user info,
     * finishes all activities and restarts login. Any other code, and any network error, shows a
     * toast and finishes all activities.
     */
    private void startCreditLifeBusinessBeforeCheck(final String type) {
        GatewayService.getInstance().checkAccount(AppPrefs.getInstance().getCreditLifeVipAccountToken(),
                new GatewayEncryptionSimpleObserver<JSONEntity<LoginInfo>>() {
                    @Override
                    public void onParse(JSONEntity<LoginInfo> result) {
                        handleLoginInfo(result);
                    }

                    public void handleLoginInfo(JSONEntity<LoginInfo> result) {
                        if (result != null && "0000".equals(result.getCode())) {
                            LoginInfo info = result.getData();
                            if (info.getSameAccount().equals("true")) {
                                if ("AUTH".equals(type)) {
                                    GatewayService.getInstance().queryAuthProgress(tradeInfoBeanFromVip.memberNo, tradeInfoBeanFromVip.cardToken,
                                            tradeInfoBeanFromVip.planNo, tradeInfoBeanFromVip.bizType, queryObserver);
                                } else if ("TRADE".equals(type)) {
                                    startCreditLifeTrade();
                                }
                            } else {
                                AppPrefs.getInstance().setVipAccountToken("");
                                AppPreferences.clearUserInfo(UISubMain.this);
                                ActivityStack.getInstance().finishAllActivities();
                                AppPrefs.getInstance().setStartType("ORIGINAL");
                                startActivity(new Intent(UISubMain.this, UILogin.class));
                                IconToast.showWithResult(UISubMain.this, "犀牛会员登陆账号与友刷登陆账号不一致，为了不影响你在交易中享受的权益服务， 请换账号重新登录", false);
                            }
                        } else {
                            IconToast.showShort(UISubMain.this, "");
                            ActivityStack.getInstance().finishAllActivities();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        IconToast.showShort(UISubMain.this, "");
                        ActivityStack.getInstance().finishAllActivities();
                    }
                });
    }

    /**
     * Maps the plan's transaction string to an action: the hash code picks a branch, and an equals
     * check must then confirm it, otherwise the action is -1. Action 0 starts repayment, actions 1
     * to 3 start a payment, and -1 does nothing.
     */
    private void startCreditLifeTrade() {
        String transantion = tradeInfoBeanFromVip.transantion;
        int hashCode = transantion.hashCode();
        int action;
        if (hashCode != 2088) {
            if (hashCode != 71840) {
                if (hashCode != 2227022) {
                    if (hashCode == 2279467 && transantion.equals("")) {
                        action = 1;
                    } else {
                        action = -1;
                    }
                } else if (transantion.equals("")) {
                    action = 0;
                } else {
                    action = -1;
                }
            } else if (transantion.equals("")) {
                action = 3;
            } else {
                action = -1;
            }
        } else if (transantion.equals("")) {
            action = 2;
        } else {
            action = -1;
        }
        switch (action) {
            case 0:
                startCreditRepay();
                break;
            case 1:
            case 2:
            case 3:
                startPay();
                break;
            default:
                break;
        }
    }

    private void startPay() {
        // Chooses between the no-card union-pay screen and card-swipe payment by the plan's trade
        // type. Both pass `true` for the VIP flag.
        if ("".equals(tradeInfoBeanFromVip.tradeType)) {
            // 闪电交易 (无卡交易)
            startUnionPay(true);
        } else {
            // 刷卡交易
            startPosPay(true);
        }
    }

    private void startPosPay(boolean isFromVip) {
        // 刷卡交易
        if (!commonCheckStatus(1)) {
            return;
        }
        AppPreferences.prepareDevice(this, AppPreferences.getCurrentDeviceType());
        AppPreferences.consumeStarted = false;
        if (isFromVip && tradeInfoBeanFromVip != null) {
            AppPreferences.creditLifeOrderNo = tradeInfoBeanFromVip.orderNo;
        }
        checkAct("PAY", isFromVip);
    }

    private void startUnionPay(boolean isFromVip) {
        // Runs the no-card gate with flag 8, which is tracked separately from flag 1 in `source`.
        if (!noCardPayCheckStatus(8)) {
            return;
        }
        Intent intent = new Intent(this, UIUnionPayNew.class);
        intent.putExtra("isFromVip", isFromVip);
        startActivity(intent);
    }

    private void changeState() {
        // Writes the plan back with needReShow=false, so later resumes and device answers skip it.
        tradeInfoBeanFromVip.needReShow = false;
        String tradeInfoJson = gson.toJson(tradeInfoBeanFromVip);
        AppPrefs.getInstance().setTradeInfoJson(tradeInfoJson);
    }

    private void startCreditRepay() {
        // The server confirms the bill first. On 0000, type 51 is recorded, and repayment starts
        // now only if the device is initialized, connected and signed in. The && chain stops at
        // the first failure, and initSuccess may itself open the device list. Otherwise message
        // 100 resumes it later.
        addSubscription(GatewayService.getInstance().checkPayRemitBillInfo(tradeInfoBeanFromVip.orderNo,
                tradeInfoBeanFromVip.repaymentAmount, tradeInfoBeanFromVip.cardNum,
                new GatewayEncryptionSimpleObserver<JSONEntity>() {
                    @Override
                    public void onParse(JSONEntity result) {
                        handleRepayResult(result);
                    }

                    public void handleRepayResult(JSONEntity result) {
                        if ("0000".equals(result.getCode())) {
                            AppPreferences.prepareDevice(UISubMain.this, AppPreferences.getCurrentDeviceType());
                            currentBusinessType = 51;

                            if (initSuccess() && CommonUtils.isDeviceConnected(UISubMain.this,
                                    AppPreferences.loadDeviceInfo(AppPreferences.getCurrentDeviceType(), ConnectType.BLUETOOTH))
                                    && CommonUtils.isDeviceSignedIn(UISubMain.this, AppPreferences.loadDeviceInfo(AppPreferences.getCurrentDeviceType(), ConnectType.BLUETOOTH))) {
                                processXYKHK(tradeInfoBeanFromVip);
                            }
                        } else {
                            showErrorDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showErrorDialog();
                    }
                }));
    }

    private void showErrorDialog() {
        // Shared failure dialog for the repayment check, used for both non-0000 codes and network
        // errors.
        new CompleteInfoDialog(this, getString(R.string.request_error_dialog_info), true).show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 comes only from CreditLifeEmpowerActivity in processCreditLifeConsume, so
        // a successful return continues straight to the trade.
        if (resultCode == RESULT_OK && requestCode == 0 && tradeInfoBeanFromVip != null) {
            startCreditLifeTrade();
        }
    }

    private void checkAccessToken() {
        // Without an access token, stored user info is cleared, the login screen opens and every
        // activity in the stack is finished.
        if (TextUtils.isEmpty(AppPrefs.getInstance().getAccessToken())) {
            AppPreferences.clearUserInfo(getApplicationContext());
            startActivity(new Intent(getApplicationContext(), UILogin.class));
            ActivityStack.getInstance().finishAllActivities();
        }
    }

    private void setTradeTab(ArrayList<AppInfoTabBean> tabInfo) {
        // Shows the trade tabs. With more than one tab, tab 0's title goes on the unswipe button
        // and tab 1's on the swipe button, so only the first two tabs get buttons. With a single
        // tab the radio group is hidden.
        this.tabInfo = tabInfo;
        mDefaultTradeType.setVisibility(View.GONE);
        mTradeType.setVisibility(View.VISIBLE);
        mRgTradeType.setVisibility(tabInfo.size() > 1 ? View.VISIBLE : View.GONE);
        if (tabInfo.size() > 1) {
            mRbUnSwip.setText(tabInfo.get(0).title);
            mRbSwip.setText(tabInfo.get(1).title);
        }
        initFragments(tabInfo);
        mVpTradeType.setCurrentItem(mCurrentPosition);
        // With one tab, message 3927 is posted after 200 ms for each menu entry named pos_trans.
        // With several tabs, the page state is restored and sendPopShow runs after the same delay.
        if (tabInfo.size() == 1) {
            ArrayList<AppMenusBean> menuList = tabInfo.get(0).appMenus;
            for (int i = 0; i < menuList.size(); i++) {
                if (menuList.get(i).name.equals("pos_trans")) {
                    addSubscription(Observable.timer(200L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(timer -> EventBus.getDefault().post(HandlerUtils.obtainMessage(3927,
                                    mWidth))));
                }
            }
        } else {
            setTabState(mCurrentPosition);
            addSubscription(Observable.timer(200L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(timer -> sendPopShow()));
        }
    }

    private void setDefaultTradeTab() {
        // Swaps in the static fallback layout and lets AppPrefs load the default tab config.
        mTradeType.setVisibility(View.GONE);
        mDefaultTradeType.setVisibility(View.VISIBLE);
        AppPrefs.getInstance().loadDefaultTabConfig();
    }

    private void initPresenter() {
        // Must run before anything uses mPresenter. initViews calls it first.
        this.mPresenter = new SubMainPresenter();
        this.mPresenter.attachView(this);
    }

    private void initListener() {
        // Registers this activity for page changes, so onPageSelected keeps `mCurrentPosition` in
        // step with the pager.
        mVpTradeType.addOnPageChangeListener(this);
    }

    private void getProductRelateInfo(String type) {
        // Fee info for card payment is fetched only for device types in SUPPORT_DEVICES. The
        // answer arrives in mGetFeeObserver.
        String posDevice = AppPreferences.getUserDeviceType();
        if (Arrays.asList(SUPPORT_DEVICES).contains(posDevice)) {
            addSubscription(GatewayService.getInstance()
                    .getTradeBaseInfoForCat(type, mGetFeeObserver));
        }
    }

    private void setInitData(SubStateBean responseInfo) {
        // Applies the init data from minitGetDataCall. It is called only on a 0000 response, and
        // it writes several static AppPreferences flags that the payment gates and consume screens
        // read later.
        log("setInitData(): " + AppUtils.toJson2(responseInfo));
        // 打卡开关
        String isDiff = responseInfo.getPunchClockSwitch();
        if (isDiff.equalsIgnoreCase("") && !TextUtils.isEmpty(responseInfo.getPunchClockUrl())) {
            mDailyAttendance.setVisibility(View.GONE);
            mDailyAttendanceUrl = responseInfo.punchClockUrl;
        } else {
            mDailyAttendance.setVisibility(View.GONE);
        }

        // A product type that differs from the stored one triggers a new fee query and is then
        // saved.
        if (!AppPreferences.getProType().equals(responseInfo.productType)) {
            getProductRelateInfo(responseInfo.productType);
            AppPreferences.setProType(responseInfo.productType);
        }

        MMKVManager.encodeString(MMKVConstant.POINT_SWITCH, "");

        // 新客福利专享活动
        boolean isNewUser = false;
        // A new-user flag of "YES" reports the event and keeps the guide hidden further down.
        mNewUserBean = responseInfo.getCheckNewUserActivity();
        if (mNewUserBean != null && "YES".equals(mNewUserBean.getIsNewUser())) {
            CommonUtils.reportStatus(getBaseContext(), "load_main_fission_activity");
            isNewUser = true;
        }
        String noviceStatus = null;
        // A missing new-customer task throws here. The exception is logged, and the status then
        // falls back to an empty value before being stored.
        try {
            noviceStatus = responseInfo.getNewCustTask().getNoviceTaskStatus();
        } catch (Exception e) {
            logW("getNoviceTaskStatus() error", e);
        }
        if (noviceStatus == null) {
            noviceStatus = "";
        }
        AppPreferences.setFaceAuthStatus(noviceStatus);

        //新手指导
        if ("OLD_CUST".equals(noviceStatus)
                || "COMPLETE".equals(noviceStatus) ||
                isNewUser) {
            mFlParent.setVisibility(View.GONE);
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.sub_main_guide, mUifNewGuide, "").commit();
            mUifNewGuide.updateGuideState(responseInfo.getNewCustTask());
            mUifNewGuide.updateBindVisibility(responseInfo.getNewCustTask());
            mFlParent.setVisibility(View.VISIBLE);
        }

        // 交易认证开关信息
        AppPreferences.transNeedAuth = responseInfo.transAuthInterpreterInfo.getNeedAuth();
        AppPreferences.transSettleType = responseInfo.transAuthInterpreterInfo.getSettleType();
        AppPreferences.transNeedAuthAmount = responseInfo.transAuthInterpreterInfo.getTransNeedAuthAmount();

        // 合作商户
        if ("".equals(responseInfo.getCheckOutPartnerResult().getIsPartner())) {
            // For partner merchants, the entry is shown, waves start and the partner bean is
            // created once and then updated in place for the partner click handler.
            mRlPartner.setVisibility(View.VISIBLE);
            HandlerUtils.sendMessage(mHandler, START_WAVE);

            if (mPartner == null) {
                mPartner = new PartnerBean();
            }
            mPartner.setUrl(responseInfo.getCheckOutPartnerResult().getUrl());
            mPartner.setIsPartner("");
            mPartner.setPartnerCode(responseInfo.getCheckOutPartnerResult().getPartnerCode());

        }
        //签购单隐私保护弹窗
        AppPreferences.setShowSignOrder(this, "".equals(responseInfo.getShowSignPic()));

    }

    private void filterMenu(ArrayList<IconFunctionBean> list) {
        //删除一般商户app没有的菜单
        Observable.from(list)
                .filter(icon -> {
                    //保存还款地址
                    String iconId = icon.getIconId();
                    if ("".equals(iconId)) {
                        AppPrefs.getInstance().setRepaymentUrl(icon.getForwardUrl());
                        AppLog.logInfo("getForwardUrl==" + AppPrefs.getInstance().getRepaymentUrl());
                    }
                    return !AppPrefs.getInstance().getPhoneForBrand(AppPrefs.getInstance().getChannel()).contains(AppPreferences.getLoginName()) || "".equals(iconId) || "".equals(iconId);
                })
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(iconFunctionBeen -> {
                    iconFunctionList.clear();
                    iconFunctionList.addAll(iconFunctionBeen);
                    viewAdapter.notifyDataSetChanged();
                });
    }

    @Override
    public void loadAdvertData(AdvertistBean bean) {
        if (bean == null) {
            mAdView.setVisibility(View.GONE);
            mSuggestTitle.setVisibility(View.GONE);
            mFirstBanner.setVisibility(View.GONE);
            mImageLeftCard.setVisibility(View.GONE);
            mImageRightCard.setVisibility(View.GONE);
        } else {
            mAdView.setVisibility(View.VISIBLE);
            mSuggestTitle.setVisibility(View.VISIBLE);
            mImageLeftCard.setVisibility(View.VISIBLE);
            mImageRightCard.setVisibility(View.VISIBLE);
            List<AdvertistBean.AppAdSpacesBean> appAdSpaces = bean.getAppAdSpaces();
            adFirstList.clear();
            adDIBuList.clear();
            for (int i = 0; i < appAdSpaces.size(); i++) {
                String code = appAdSpaces.get(i).getCode();
                List<AdvertistBean.AppAdSpacesBean.AppAdvertsBean> appAdverts = appAdSpaces.get(i).getAppAdverts();
                for (int j = 0; j < appAdverts.size(); j++) {
                    AdvertistBean.AppAdSpacesBean.AppAdvertsBean appAdvertsBean = appAdverts.get(j);
                    // Adverts without an image are skipped completely, including those in spaces
                    // ad_sp_011 and ad_sp_017, which otherwise read index 0 and 1 directly.
                    if (appAdvertsBean.getAppImage() != null) {
                        String path = appAdvertsBean.getAppImage().getPath();
                        type = appAdvertsBean.getAppRedirect().getType();
                        ADInfo adInfo = new ADInfo();
                        adInfo.setGgURL(appAdvertsBean.getAppRedirect().getPath());
                        adInfo.setUrl(path);
                        adInfo.setClickUrl(appAdvertsBean.getClickUrl());
                        adInfo.setShowUrl(appAdvertsBean.getShowUrl());
                        switch (code) {
                            case "ad_sp_003":
                                // Each top advert is appended and the carousel is reset with the
                                // list built so far. With three adverts, setImageResources runs
                                // three times, the last time with all three.
                                adFirstList.add(adInfo);
                                mFirstBanner.setVisibility(View.VISIBLE);
                                mFirstImageView.setImageResources(adFirstList, mFirstBannerListener, "top");
                                break;
                            case "ad_sp_012":
                                // The bottom carousel is rebuilt the same way, once per advert in
                                // the space.
                                adDIBuList.add(adInfo);
                                mAdView.setImageResources(adDIBuList, imageCycleViewListener, "bottom");
                                break;
                            case "ad_sp_011":
                                // Both cards are filled once, at the space's first advert: the left
                                // one, and the right one when a second advert came.
                                if (j > 0) {
                                    break;
                                }
                                CommonUtils.reportTradeEvent(this, "firstPage_loadLeftRightBannerAD", appAdverts.get(0).getAppImage().getPath(), "");
                                LogModel.getInstance().produceLog("firstPage_loadLeftRightBannerAD", appAdverts.get(0).getAppImage().getPath(), "", "", "");
                                leftAdUrl = appAdverts.get(0).getAppImage().getPath();
                                Glide.with(this)
                                        .load(appAdverts.get(0).getAppImage().getPath())
                                        .asBitmap()
                                        .fallback(R.drawable.img_advertising_default)
                                        .centerCrop()
                                        .placeholder(R.drawable.img_advertising_default)
                                        .into(mImageLeftCard);
                                clickLeftPath = appAdverts.get(0).getAppRedirect().getPath();
                                guideLeftUrl = appAdverts.get(0).getClickUrl();
                                // With a single advert, the right card keeps its earlier image and
                                // click path.
                                if (appAdverts.size() < 2) {
                                    break;
                                }

                                CommonUtils.reportTradeEvent(this, "firstPage_loadLeftRightBannerAD", appAdverts.get(1).getAppImage().getPath(), "");
                                LogModel.getInstance().produceLog("firstPage_loadLeftRightBannerAD", appAdverts.get(1).getAppImage().getPath(), "", "", "");
                                rightAdUrl = appAdverts.get(1).getAppImage().getPath();
                                Glide.with(this)
                                        .load(appAdverts.get(1).getAppImage().getPath())
                                        .asBitmap()
                                        .centerCrop()
                                        .fallback(R.drawable.img_advertising_default)
                                        .placeholder(R.drawable.img_advertising_default)
                                        .into(mImageRightCard);
                                clickRightPath = appAdverts.get(1).getAppRedirect().getPath();
                                guideRightUrl = appAdverts.get(1).getClickUrl();
                                break;
                            case "ad_sp_017":
                                // Popup advert taken from the space's first advert. It is shown at
                                // most once while AppPreferences.mainAdShown stays false, and
                                // onDestroy resets that flag. The dialog is built on first use and
                                // reused after that.
                                String advertisingJumpType = appAdverts.get(0).getAppRedirect().getType();
                                String path1 = appAdverts.get(0).getAppRedirect().getPath();
                                String path2 = appAdverts.get(0).getAppImage().getPath();
                                AdvertisementBean advertisementBean = new AdvertisementBean();
                                advertisementBean.setAdvertisingJumpType(advertisingJumpType);
                                advertisementBean.setAdvertisingDetailsUrl(path1);
                                advertisementBean.setAdvertisingPictureUrl(path2);

                                getString(R.string.main_dialog_record_separator,
                                        String.valueOf(appAdverts.get(0).getAppImage().getId()), AppPreferences.getLoginName());
                                AppPrefs.getInstance().getMainDialogRecord();

                                advertisementBean.setClickUrl(appAdverts.get(0).getClickUrl());
                                if (!TextUtils.isEmpty(appAdverts.get(0).getAppImage().getPath()) && !AppPreferences.mainAdShown) {
                                    CommonUtils.reportTradeEvent(this, "firstPage_loadPopUpAD", appAdverts.get(0).getAppImage().getPath(), "");
                                    addSubscription(LogModel.getInstance().produceLog("firstPage_loadPopUpAD", appAdverts.get(0).getAppImage().getPath(), "", "", ""));
                                    CommonUtils.reportStatus(this, "load_ad_openscreen_new");
                                    if (mainAdvertsDialog == null) {
                                        mainAdvertsDialog = new AdPopupDialog(this, advertisementBean);
                                        mainAdvertsDialog.setCanceledOnTouchOutside(true);//设置点击Dialog外部任意区域关闭Dialog
                                        mainAdvertsDialog.setCancelable(true);
                                    }
                                    if (mainAdvertsDialog != null && !mainAdvertsDialog.isShowing()) {
                                        mainAdvertsDialog.show();
                                    }
                                    AppPreferences.mainAdShown = true;
                                }
                                break;
                            case "ad_sp_022":
                                // Cached as JSON in MMKV and kept in a field, so it is available
                                // for the startup check-in.
                                MMKVManager.encodeString(MMKVConstant.STARTUP_CHECK_IN_TREASURE_CACHE, new Gson().toJson(adInfo));
                                mTreasureAdInfo = adInfo;
                                break;
                            case "ad_sp_023":
                                MMKVManager.encodeString(MMKVConstant.STARTUP_CHECK_IN_EXCHANGE_CACHE, new Gson().toJson(adInfo));
                                mExchangeAdInfo = adInfo;
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
            // Final top-banner visibility depends on whether any top advert was collected in this
            // pass.
            mFirstBanner.setVisibility(adFirstList.size() > 0 ? View.VISIBLE : View.GONE);
            AppPreferences.firstAdLoad = false;
        }
    }

    public void unBindMsgCenterJpush() {
        // Unregisters from the message center only for a real customer number. The stored
        // registration is cleared only on a 0000 answer.
        if (!"noCustomerNo".equals(AppPreferences.getCustomerNo())) {
            addSubscription(MessageCenterModel.getInstance().unregisterApp(
                    "YOUSHUA", new SimpleObserver<MsgCenterBaseResponseBean>() {
                        @Override
                        public void onParse(MsgCenterBaseResponseBean data) {
                            handleUnbindResult(data);
                        }

                        public void handleUnbindResult(MsgCenterBaseResponseBean bean) {
                            if ("0000".equals(bean.code)) {
                                AppPreferences.setMsgCenterRegistration("");
                            }
                        }

                    }));
        }
    }

    /**
     * 主页的点击事件
     *
     * @param v 被点击的控件
     */
    @Override
    @OnClick({R.id.ll_qr_pay, R.id.ll_pos_pay, R.id.ll_nfc_pay, R.id.activity_sub_main_punch_in_iv,
            R.id.rb_unswip_trade, R.id.rb_swip_trade, R.id.rl_ngbao_activity, R.id.ll_lighting_pay,
            R.id.iv_left_card, R.id.iv_right_card, R.id.tv_to_use, R.id.tv_get_more, R.id.fl_fission_enter})
    public void onClick(View v) {
        super.onClick(v);
        // Handles the ButterKnife-bound home buttons plus iv_see_more, which reaches this method
        // because mInviteUserStateCall passes this activity to the FissionDialog as its click
        // listener.
        switch (v.getId()) {
            case R.id.fl_fission_enter:
                // Nothing happens until activitySwitchObserver has stored a share bean.
                if (shareBean != null) {
                    Intent intent = new Intent(this, UIFissionActivity.class);
                    intent.putExtra("sharebean", shareBean);
                    startActivity(intent);
                }
                break;
            case R.id.activity_sub_main_punch_in_iv:
                //打卡
                Intent intent2 = new Intent(this, UICommonWebView.class);
                String queryString = "" + AppPreferences.getCustomerNo() + "&resource=YOUSHUA&version=3.0.0";
                // A missing punch-in URL is replaced before the customer query string is appended.
                if (mDailyAttendanceUrl == null) {
                    mDailyAttendanceUrl = "";
                }
                intent2.putExtra("url", CommonUtils.appendParams(mDailyAttendanceUrl, queryString));
                startActivity(intent2);
                CommonUtils.reportTradeEvent(this, "", "", "");
                LogModel.getInstance().produceLog("", "", "", "", "");
                break;
            case R.id.ll_lighting_pay:
                CommonUtils.reportTradeEvent(this, "module_tab", "module_swip_card", "");
                CommonUtils.reportStatus(this, "click_cloud_receipt");
                startUnionPay(false);
                break;
            case R.id.ll_pos_pay:
                CommonUtils.reportTradeEvent(this, "module_tab", "module_swip_card", "");
                startPosPay(false);
                break;
            case R.id.ll_nfc_pay:
                // Goes through the same gate as card payment. With a stored serial number, the
                // activity-MCC check runs and ConsumeCheckObserver opens the NFC screen. Without
                // one, the MCC is reset and the NFC screen opens directly.
                NfcHelper.prepare(this);
                CommonUtils.reportTradeEvent(this, "module_tab", "module_swip_card", "");
                if (!commonCheckStatus(1)) {
                    return;
                }
                if (!TextUtils.isEmpty(AppPreferences.getSerialNo())) {
                    checkAct("NFC", false);
                } else {
                    AppPreferences.setMcc(this, "");
                    startActivity(new Intent(this, UIConsumeNfc.class));
                }
                break;
            case R.id.ll_qr_pay:
                CommonUtils.reportTradeEvent(this, "module_tab", "module_swip_card", "");
                // QR collection uses the no-card gate with flag 2, so its risk prompt is tracked
                // apart from union pay's flag 8.
                if (!noCardPayCheckStatus(2)) {
                    return;
                }
                Intent intent = new Intent(this, UIQrCodePay.class);
                intent.putExtra("url", EnvironmentHelper.getInstance().getNgWebsite() + "/cat/qrcode/qrcodeReceiveQRNew");
                startActivity(intent);
                break;
            case R.id.rb_swip_trade:
                // Button and page indexes match setTradeTab: page 1 is the swipe tab and page 0
                // the unswipe tab.
                mVpTradeType.setCurrentItem(1);
                setTabState(1);
                break;
            case R.id.rb_unswip_trade:
                mVpTradeType.setCurrentItem(0);
                setTabState(0);
                break;
            case R.id.rl_ngbao_activity:
                CommonUtils.reportTradeEvent(this, "module_tab", "module_swip_card", "");
                if (!CommonUtils.checkCustomerNoFour(this)) {
                    return;
                }
                // The partner bean exists only after setInitData has seen a partner result.
                if (mPartner == null) {
                    return;
                }
                AppPreferences.fromPartnerEntry = true;
                Intent intent1 = new Intent(this, UINGBaoActivity.class);
                intent1.putExtra("partner", mPartner);
                startActivity(intent1);
                break;
            case R.id.iv_left_card:
                // The report is sent on every tap, and the event log only when an image path is
                // known. Navigation happens only for the shared `html` type. A path that contains
                // the tested marker must first pass checkState, and selectToView then picks the
                // target screen.
                CommonUtils.reportStatus(getApplicationContext(), "ID_BottomAutoSplit_Left");
                if (!TextUtils.isEmpty(leftAdUrl)) {
                    CommonUtils.reportTradeEvent(this, "firstPage_clickLeftRightBannerAD", leftAdUrl, "");
                    addSubscription(LogModel.getInstance().produceLog("firstPage_clickLeftRightBannerAD", leftAdUrl, "", "", ""));
                }
                if ("original".equals(type)) {
                    // 原生跳转
                } else if ("html".equals(type)) {
                    Intent intent3 = new Intent();
                    String mClickLeftPath = clickLeftPath;
                    if (!TextUtils.isEmpty(clickLeftPath)) {
                        if (mClickLeftPath.contains("")) {
                            if (checkState()) {
                                selectToView(intent3, mClickLeftPath);
                                startActivity(intent3);
                            }
                        } else {
                            selectToView(intent3, mClickLeftPath);
                            startActivity(intent3);
                        }
                    }
                } else if ("disabled".equals(type)) {
                    // 禁用
                }
                break;
            case R.id.iv_right_card:
                // Mirrors the left card, but uses the second advert's image path and click path.
                CommonUtils.reportStatus(getApplicationContext(), "ID_BottomAutoSplit_Right");
                if (!TextUtils.isEmpty(rightAdUrl)) {
                    CommonUtils.reportTradeEvent(this, "firstPage_clickLeftRightBannerAD", rightAdUrl, "");
                    addSubscription(LogModel.getInstance().produceLog("firstPage_clickLeftRightBannerAD", rightAdUrl, "", "", ""));
                }
                if ("original".equals(type)) {
                    // 原生跳转
                } else if ("html".equals(type)) {
                    Intent intent3 = new Intent();
                    String mClickRightPath = clickRightPath;

                    if (!TextUtils.isEmpty(clickRightPath)) {
                        if (mClickRightPath.contains("")) {
                            if (checkState()) {
                                selectToView(intent3, mClickRightPath);
                                startActivity(intent3);
                            }
                        } else {
                            selectToView(intent3, mClickRightPath);
                            startActivity(intent3);
                        }
                    }
                } else if ("disabled".equals(type)) {
                    // 禁用
                }
                break;

            case R.id.tv_to_use:
                // Needs the full gate with flag 1. With no cash bean yet, or with an account
                // already stored, card payment starts at once. Otherwise the account dialog asks
                // for one, and saveAccountResult starts payment after a successful save.
                CommonUtils.reportStatus(this, "to_use_rebate");
                if (!commonCheckStatus(1)) {
                    return;
                }
                if (cashAvailableBean == null
                        || !TextUtils.isEmpty(cashAvailableBean.zfbAccount)) {
                    startPosPay(false);
                    return;
                }
                showAccountDialog(false);
                break;
            case R.id.tv_get_more:
                CommonUtils.reportStatus(this, "get_more_rebate");
                // Opens the rebate page only when the cash bean carries a page URL, and passes the
                // insurance extras along with it.
                Intent intent4 = new Intent(this, UICommonWebView.class);
                String url = null;
                if (cashAvailableBean != null) {
                    url = cashAvailableBean.pageUrl;
                }
                if (!TextUtils.isEmpty(url)) {
                    intent4.putExtra("companyInfoBean", companyInfoBean);
                    intent4.putExtra("defaultChooseInsurcane", defaultChooseInsurance);
                    intent4.putExtra("checkedAmount", checkedAmount);
                    intent4.putExtra("url", url);
                    startActivity(intent4);
                }
                break;
            case R.id.iv_see_more:
                CommonUtils.reportTradeEvent(this, "module_tab", "module_swip_card", "");
                if (mFissionDialog != null) {
                    // Closes the invite dialog with a false result. The back key closes it with
                    // true in dispatchKeyEvent.
                    mFissionDialog.dismissWithResult(false);
                }

                break;
        }
    }

    private void showAccountDialog(final boolean isPay) {
        // The dialog and its callback are built on first use and reused after that. The presenter
        // answers the save through saveAccountResult.
        if (enterAccountDialog == null) {
            enterAccountDialog = new RebateEnterAccountDialog.Builder()
                    .with(this)
                    .setCallBack(new RebateEnterAccountDialog.EnterAccountCallBack() {
                        @Override
                        public void onEnterFinish(String account, String name, String phone) {
                            mPresenter.saveAccount(account, name, phone, isPay);
                        }

                        @Override
                        public void onDialogClosed() {

                        }
                    })
                    .build();
        }

        if (!enterAccountDialog.isShowing()) {
            enterAccountDialog.show();
        }
    }

    @Override
    public void saveAccountResult(boolean success, String msg, boolean isPay) {
        // The server message is always shown. Only a successful save closes the dialog and
        // continues to card payment.
        IconToast.showShort(this, msg);
        if (success) {
            if (enterAccountDialog != null && enterAccountDialog.isShowing()) {
                enterAccountDialog.dismiss();
            }
            startPosPay(isPay);
        }
    }

    @Override
    public void needShowChangePasswordRemindDialog() {
        ChangePasswordRemindDialog dialog = new ChangePasswordRemindDialog.Builder()
                .with(this)
                .setOnClickListener(() -> {
                    startActivity(new Intent(UISubMain.this, UIChgPwd.class));
                })
                .build();

        // The finishing and destroyed checks avoid showing a dialog on a dead window. The
        // per-login time is recorded only when the dialog actually shows.
        if (!dialog.isShowing() && !isFinishing() && !isDestroyed()) {
            dialog.show();
            AppPrefs.getInstance().saveTimeForKey(AppPreferences.getLoginName());
        }
    }

    /**
     * 登录超时提醒弹框
     */
    public void showLoginTimeOutRemindDialog() {
        // Confirming starts the logout service. The dialog is skipped if the activity is finishing
        // or destroyed.
        LoginTimeOutRemindDialog dialog = new LoginTimeOutRemindDialog.Builder()
                .with(this)
                .setOnClickListener(CommonUtils::startLogoutService)
                .build();

        if (!dialog.isShowing() && !isFinishing() && !isDestroyed()) {
            dialog.show();
        }
    }

    /**
     * 无卡收款的可用状态判断
     *
     * @return 状态是否可用
     */
    private boolean noCardPayCheckStatus(int resultCode) {
        // Gates run in a fixed order, and the first failure shows its own prompt and returns
        // false. Unlike commonCheckStatus, this gate does not need a bound device or a clean sign
        // count, but it does need cached location info.
        if (!CommonUtils.checkCustomerNoFour(this)) {
            return false;
        }

        if ("TRANS_CUS".equals(AppPreferences.getCustomerType()) && AppPreferences.canNotTransWithoutSettleCard) {
            showAddSettleCard();
            return false;
        }

        // Only the two statuses FACE_AUTH_CUST and COMPLETE pass. Any other value opens the
        // face-auth dialog.
        String auth_status = AppPreferences.getFaceAuthStatus2();
        if (!auth_status.equals("FACE_AUTH_CUST") && !auth_status.equals("COMPLETE")) {
            showNeedFaceAuthDialog();
            return false;
        }

        if (mMyGetRiskBean != null) {
            if ("FALSE".equals(mMyGetRiskBean.status)) {
                // The risk dialog is shown once per resultCode flag. After the bit is added to
                // `source`, the next call with the same code goes on to the later checks.
                if (!CommonUtils.hasFlag(source, resultCode)) {
                    source |= resultCode;
                    onMessage(HandlerUtils.obtainMessage(4400));
                    return false;
                }
            }
        }

        // Missing permissions are not requested here. Message 4520 is posted, and its subscriber
        // handles the request.
        if (!PermissionUtils.hasPermissions(this,
                "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.READ_PHONE_STATE")) {
            EventBus.getDefault().post(HandlerUtils.obtainMessage(4520));
            return false;
        }

        // Without cached location info, locating starts and the user is asked to retry, so the
        // first tap fails.
        if (TextUtils.isEmpty(AppPreferences.getLocationInfo())) {
            startLocate();
            CommonUtils.showNotify(this, "正在获取位置信息,请稍后重试");
            return false;
        }

        return true;
    }

    private boolean commonCheckStatus(int resultCode) {
        // Full payment gate, used for card swipe, NFC and recall. It checks the customer, settle
        // card, face auth, device binding, risk (once per flag), unsigned slips and permissions,
        // in that order.
        if (!CommonUtils.checkCustomerNoFour(this)) {
            return false;
        }

        if ("TRANS_CUS".equals(AppPreferences.getCustomerType()) && AppPreferences.canNotTransWithoutSettleCard) {
            showAddSettleCard();
            return false;
        }
        String auth_status = AppPreferences.getFaceAuthStatus2();
        if (!auth_status.equals("FACE_AUTH_CUST") && !auth_status.equals("COMPLETE")) {
            showNeedFaceAuthDialog();
            return false;
        }

        if (!AppPreferences.isDeviceIsBind()) {
            showNeedBindDevice();
            return false;

        }
        if (mMyGetRiskBean != null) {
            if ("FALSE".equals(mMyGetRiskBean.status)) {
                if (!CommonUtils.hasFlag(source, resultCode)) {
                    source |= resultCode;
                    onMessage(HandlerUtils.obtainMessage(4400));
                    return false;
                }
            }
        }
        // The unsigned-slip count comes from checkSignObserver. Any pending slip blocks payment
        // until the re-sign prompt is handled.
        if (AppPreferences.getUnSignCount() > 0) {
            showReSignDialog();
            return false;
        }
        if (!PermissionUtils.hasPermissions(this,
                "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.READ_PHONE_STATE")) {
            EventBus.getDefault().post(HandlerUtils.obtainMessage(4520));
            return false;
        }
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The guard stops double registration across stop and start. onDestroy unregisters, so
        // this activity gets messages even while stopped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 红包动画
     *
     * @param view 做动画的控件
     */
    private void startAnimator(View view) {

        int id;
        // Screens with density above 2 use the smaller dimension.
        if (this.getResources().getDisplayMetrics().density > 2) {
            id = R.dimen.d16;
        } else {
            id = R.dimen.d25_5;
        }
        float height = CommonUtils.pxToDp(getBaseContext(), getResources().getDimensionPixelSize(id));

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();

        // Tilts the view 0 to 10 to 0 degrees. The set's duration below replaces the 500 ms set
        // here.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "rotation", 0, 10, 0);
        animator1.setDuration(500);

        // Key frames of the height scale. With a height of 40, the view's layout height goes 0,
        // 40, 32, 40.
        ValueAnimator heightAnimator = ObjectAnimator.ofFloat(new float[]{0, 1, 0.8f, 1});
        heightAnimator.addUpdateListener(animation -> {
            layoutParams.height = (int) (height * ((float) animation.getAnimatedValue()));
            view.setLayoutParams(layoutParams);
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator1, heightAnimator);
        // AnimatorSet.setDuration applies to every child, so both animations last 1000 ms.
        animatorSet.setDuration(1000).setTarget(view);
        animatorSet.start();
    }

    private void checkAct(String type, boolean isFromVip) {
        // Offline taps stop here with a notice. Otherwise the device and session identifiers are
        // sent, and ConsumeCheckObserver opens the consume screen whether the check succeeds or
        // fails.
        if (!CommonUtils.isNetworkConnected(this)) {
            CommonUtils.showNotify(this, this.getString(R.string.network_not_connected));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("phoneMAC", AppPreferences.getPhoneMac());
        params.put("operatorCode", AppPreferences.getOperatorCode());
        params.put("loginKey", AppPreferences.getLoginKey());
        params.put("posSn", AppPreferences.getSerialNo());
        params.put("appType", "ishua");

        addSubscription(GatewayService.getInstance().checkActivityMcc(params, new ConsumeCheckObserver(type, isFromVip)));

    }

    @Override
    public void onPageSelected(int position) {
        // The position is saved before the delayed sendPopShow, which reads it 500 ms later.
        mCurrentPosition = position;
        setTabState(position);
        addSubscription(Observable.timer(500L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(timer -> sendPopShow()));
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void getRecallAdvertPOSSuccess(String messageContent) {
        showRecallDialog(messageContent, "POS");
    }

    @Override
    public void getRecallAdvertSDFSuccess(String messageContent) {
        showRecallDialog(messageContent, "");
    }

    private void showRecallDialog(String messageContent, String tag) {
        // Maps the dialog tag to the report code. A POS tag gives "pos", and the code stays the
        // same for the confirm report.
        String code = "";
        if (tag.equals("")) {
            code = "";
        } else if (tag.equals("POS")) {
            code = "pos";
        }
        CommonUtils.reportTradeEvent(this, "firstPage_loadPopUpRecall", code, "");
        addSubscription(LogModel.getInstance().produceLog("firstPage_loadPopUpRecall", code, "", "", ""));
        dismissRecallUserDialog();
        String finalCode = code;
        // On confirm, the matching gate runs again before payment, because state may have changed
        // since the advert loaded.
        recallUserDialog = new RecallUserDialog(this, messageContent, tag, new RecallUserDialog.RecallUserCallback() {
            @Override
            public void onConfirm() {
                CommonUtils.reportTradeEvent(UISubMain.this, "firstPage_clickPopUpRecall", finalCode, "");
                UISubMain.this.addSubscription(LogModel.getInstance().produceLog("firstPage_clickPopUpRecall", finalCode, "", "", ""));
                if (tag.equals("POS")) {
                    if (!commonCheckStatus(1)) {
                        return;
                    }
                    startPosPay(false);
                } else if (tag.equals("")) {
                    if (!noCardPayCheckStatus(8)) {
                        return;
                    }
                    Intent intent = new Intent(UISubMain.this, UIUnionPayNew.class);
                    intent.putExtra("from", "recalluser");
                    startActivity(intent);
                }
            }

            @Override
            public void onNotice(String message) {
                CommonUtils.showNotify(message);
            }
        });
        // Recall dialogs can only be closed through their own buttons, not by touching outside or
        // pressing back.
        recallUserDialog.setCanceledOnTouchOutside(false);
        recallUserDialog.setCancelable(false);
        if (recallUserDialog != null && !recallUserDialog.isShowing()) {
            recallUserDialog.show();
        }
    }

    @Override
    public void setAppTabInfo(AppInfoBean appTabInfo) {
        AppLog.logDebug("setAppTabInfo(): " + AppUtils.toJson2(appTabInfo));
        // A missing or empty tab list falls back to the default trade layout.
        if (appTabInfo.appTabs == null || appTabInfo.appTabs.size() < 1) {
            setDefaultTradeTab();
        } else {
            setTradeTab(appTabInfo.appTabs);
        }
    }

    @Override
    public void setDefaultTabInfo() {
        setDefaultTradeTab();
    }

    @Override
    public void needChangeIcon(AdornBean bean) {
        // Forwards the decoration bean as message 3937. A null bean is ignored.
        if (bean != null) {
            EventBus.getDefault().post(HandlerUtils.obtainMessage(3937, bean));
        }
    }

    private void sendPopShow() {
        // Does nothing until tabs exist. It posts 3927 with the screen width only when the current
        // tab's name is hardware_trans.
        if (tabInfo == null || tabInfo.size() <= 0) {
            return;
        }
        String menutype = tabInfo.get(mCurrentPosition).name;
        if ("hardware_trans".equals(menutype)) {
            EventBus.getDefault().post(HandlerUtils.obtainMessage(
                    3927,
                    mWidth));
        }
    }

    private void setTabState(int position) {
        // The selected button gets the indicator image, and the other gets white bounded to the
        // same size so both labels line up. setCompoundDrawables uses the bounds as set, so
        // setBounds must come first. Positions other than 0 and 1 change nothing.
        Drawable drawableSwip = position == 0 ? getResources().getDrawable(R.drawable.img_selected1) : getResources().getDrawable(R.drawable.img_selected2);
        Drawable drawableUnswip = getResources().getDrawable(R.color.white);

        drawableSwip.setBounds(0, 0, drawableSwip.getMinimumWidth(), drawableSwip.getMinimumHeight());
        drawableUnswip.setBounds(0, 0, drawableSwip.getMinimumWidth(), drawableSwip.getMinimumHeight());

        // 选中项显示指示图，另一项显示白色
        if (0 == position) {
            mRbUnSwip.setChecked(true);
            mRbSwip.setChecked(false);
            mRbUnSwip.setCompoundDrawables(null, null, null, drawableSwip);
            mRbSwip.setCompoundDrawables(null, null, null, drawableUnswip);
        } else if (1 == position) {
            mRbUnSwip.setChecked(false);
            mRbSwip.setChecked(true);
            mRbSwip.setCompoundDrawables(null, null, null, drawableSwip);
            mRbUnSwip.setCompoundDrawables(null, null, null, drawableUnswip);
        }
    }

    private ImageCycleView.ImageCycleViewListener mFirstBannerListener = new ImageCycleView.ImageCycleViewListener() {

        @Override
        public void displayImage(String imageURL, ImageView imageView) {
            Glide.with(UISubMain.this)
                    .load(imageURL)
                    .placeholder(R.drawable.img_banner_default)
                    .error(R.drawable.img_banner_default)
                    .into(imageView);
        }

        @Override
        public void onImageClick(ADInfo info, int postion, View imageView) {
            // Uses the shared `type` from the last parsed advert. Only `html` navigates. The URL
            // extra set here may be replaced by selectToView.
            if (type.equals("original")) {
                // 原生跳转
            } else if (type.equals("html")) {
                String url2 = info.getGgURL();
                CommonUtils.reportStatus(UISubMain.this.getApplicationContext(), "ID_HeaderCarousel");
                CommonUtils.reportTradeEvent(UISubMain.this, "module_tab", "module_swip_card", "");
                Intent intent3 = new Intent();
                intent3.putExtra("url", url2);
                //判断能否跳转
                if (url2.contains("")) {
                    if (checkState()) {
                        selectToView(intent3, url2);
                        startActivity(intent3);
                    }
                } else {
                    selectToView(intent3, url2);
                    startActivity(intent3);
                }
            } else if (type.equals("disabled")) {
                // 禁用
            }
        }
    };

    private ImageCycleView.ImageCycleViewListener imageCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

        @Override
        public void displayImage(String imageURL, ImageView imageView) {
            Glide.with(UISubMain.this)
                    .load(imageURL)
                    .placeholder(R.drawable.img_banner_default)
                    .error(R.drawable.img_banner_default)
                    .into(imageView);
        }

        @Override
        public void onImageClick(ADInfo info, int postion, View imageView) {
            if (type.equals("original")) {
                // 原生跳转
            } else if (type.equals("html")) {

                CommonUtils.reportStatus(UISubMain.this.getApplicationContext(), "ID_BottomCarousel");
                //跳转
                Intent intent3 = new Intent();
                if (info != null) {
                    String url = info.getGgURL();

                    if (url.contains("")) {
                        if (checkState()) {
                            selectToView(intent3, url);
                            startActivity(intent3);
                        }
                    } else {
                        selectToView(intent3, url);
                        startActivity(intent3);
                    }
                }

            } else if (type.equals("disabled")) {
                // 禁用
            }
        }
    };

    @Override
    public void onItemClick(View view, int pos) {
        // Offline taps stop with a toast. H5 icons are routed by URL pattern, and the first
        // pattern that matches wins, so the branch order decides the target. Native icons are
        // routed by icon id.
        Intent intent;
        if (!CommonUtils.isNetworkConnected(getApplicationContext())) {
            CommonUtils.showNoNetworkToast(UISubMain.this);
            return;
        }
        IconFunctionBean iconFunctionBean = iconFunctionList.get(pos);
        CommonUtils.reportTradeEvent(this, "firstPage_functionBar_clickFunction", "IconName", iconFunctionBean.getIconName());
        addSubscription(LogModel.getInstance().produceLog("firstPage_functionBar_clickFunction", iconFunctionBean.getIconName(), "", "", ""));
        final String forwardUrl = iconFunctionBean.getForwardUrl();
        if ("typeH5".equals(iconFunctionBean.getUrlType())) {
            intent = new Intent();
            // Operational pages get the customer number plus the resource and version parameters
            // appended.
            if (forwardUrl.contains("operationalLocationFlag")) {
                intent.setClass(UISubMain.this, UICommonWebView.class);
                String url = CommonUtils.appendParams(forwardUrl, "customerNo=" + AppPreferences.getCustomerNo() + "&resource=YOUSHUA&version=3.0.0");
                intent.putExtra("url", url);
            } else if (!TextUtils.isEmpty(iconFunctionBean.getIconId()) && iconFunctionBean.getIconId().equals("BUYPOS")) {
                //购买设备 无需拼接其他参数
                intent.setClass(UISubMain.this, UIADWebShow.class);
                intent.putExtra("url", forwardUrl);
                intent.putExtra("no_special_handle_url_required", true);
            } else if (forwardUrl.contains("multiPay")) {
                // Only icons whose assembly flag is "1" get the version appended to their URL.
                if ("1".equals(iconFunctionBean.getIsAssemblyParam())) {
                    String url = (forwardUrl.contains("?") ? forwardUrl + "" : forwardUrl + "") + "3.0.0";
                    intent.putExtra("url", url);
                } else {
                    intent.putExtra("url", forwardUrl);
                }
                intent.setClass(UISubMain.this, UIADWebShow.class);
            } else if (forwardUrl.contains("")) {
                intent.setClass(UISubMain.this, UIReplaceRepayment.class);
                intent.putExtra("url", forwardUrl);
                intent.putExtra("isHasDevice", AppPreferences.isHasDevice);
            } else if (forwardUrl.contains("") ||
                    forwardUrl.contains("worthIt") || forwardUrl.contains("integralParadise")) {
                intent.setClass(UISubMain.this, UICommonWebView.class);
                // The customer number is added only if the URL does not already carry one. URLs
                // without fromOut also get the useJF flag.
                String url = CommonUtils.appendParamsWithFlag(forwardUrl,
                        forwardUrl.contains("customerNo=8") ? "resource=YOUSHUA&version=3.0.0"
                                : "customerNo=" + AppPreferences.getCustomerNo() + "&resource=YOUSHUA&version=3.0.0",
                        forwardUrl.contains("fromOut") ? null : "useJF");
                intent.putExtra("companyInfoBean", companyInfoBean);
                intent.putExtra("defaultChooseInsurcane", defaultChooseInsurance);
                intent.putExtra("checkedAmount", checkedAmount);
                intent.putExtra("url", url);
            } else if (forwardUrl.contains("cloTrans")) {//轻松赚
                intent.setClass(UISubMain.this, UIInviteActivity.class);
                intent.putExtra("url", forwardUrl);
            } else if (forwardUrl.contains("repayInstalment")) {//分期还款
                intent.setClass(UISubMain.this, UIADWebShow.class);
                intent.putExtra("hideheader", true);
                intent.putExtra("url", forwardUrl);
            } else {
                intent.setClass(UISubMain.this, UICommonWebView.class);
                intent.putExtra("url", forwardUrl);
            }
            startActivity(intent);
        } else {


            switch (iconFunctionBean.getIconId()) {
                case "YYG":
                    CommonUtils.reportTradeEvent(this, "module_tab", "module_swip_card", "");
                    //福利钱包
                    intent = new Intent(this, UIADWebShow.class);
                    String welfareUrl = forwardUrl + "&customerNo=" + AppPreferences.getCustomerNo();
                    intent.putExtra("url", "" + welfareUrl);
                    startActivity(intent);
                    break;
                case "YQYJ":
                    CommonUtils.reportTradeEvent(this, "module_tab", "module_swip_card", "");
                    // The invite switch is queried, and activitySwitchObserver opens the invite
                    // screen if the switch allows it.
                    addSubscription(GatewayService.getInstance().getOldUserActivitySwitch(activitySwitchObserver));
                    break;
                case "MDTE":
                    CommonUtils.reportTradeEvent(this, "module_tab", "module_swip_card", "");
                    if (!CommonUtils.checkCustomerNoFour(this)) {
                        return;
                    }
                    if ("TRANS_CUS".equals(AppPreferences.getCustomerType())
                            && AppPreferences.canNotTransWithoutSettleCard) {
                        showAddSettleCard();
                        return;
                    }
                    // Unlike the payment gates, an agent counts here as well as a bound device.
                    if (!AppPreferences.isDeviceIsBind() && !AppPreferences.hasAgent) {
                        showNeedBindDevice();
                        return;
                    }
                    if (isLimitAllow) {
                        startActivity(new Intent(this, UIPromoteLimit.class));
                    } else {
                        CommonUtils.showNotify(limitMsg);
                    }
                    break;
                case "XNHY":
                case "VIP":
                    CommonUtils.reportTradeEvent(this, "module_tab", "module_swip_card", "VIP");
                    // Users hitting the VIP limit see the VIP dialog instead of the page.
                    if (CommonUtils.checkVipLimit(this, "")) {
                        CommonUtils.showVipDialog(UISubMain.this);
                    } else {
                        intent = new Intent(this, UIADWebShow.class);
                        intent.putExtra("url", forwardUrl);
                        startActivity(intent);
                    }
                    break;
                case "BWYLX":
                    CommonUtils.reportTradeEvent(this, "module_tab", "module_swip_card", "");
                    intent = new Intent(this, UIADWebShow.class);
                    intent.putExtra("url", forwardUrl);
                    startActivity(intent);
                    break;
                case "DKCS":
                    if (!CommonUtils.checkCustomerNoFour(this)) {
                        return;
                    }
                    CommonUtils.reportStatus(getApplicationContext(), "main_loan_click");
                    CommonUtils.reportTradeEvent(this, "module_tab", "module_swip_card", "");
                    startActivity(new Intent(this, UILoanActivity.class).putExtra("url", forwardUrl));
                    break;
                case "ZDGJ":
                    CommonUtils.reportTradeEvent(this, "module_tab", "module_swip_card", "");
                    startActivity(new Intent(this, UIMainPage.class));
                    break;
                case "JFDH":
                    CommonUtils.reportTradeEvent(this, "module_tab", "module_swip_card", "");
                                    CommonUtils.reportStatus(UISubMain.this, "click_integral_exchange");
                                    // Asks for the points-exchange page URL and opens it on 0000.
                                    // Network errors show a toast.
                                    Subscription s = CardKeeperModel.getInstance().requestItcIndex(new SimpleObserver<NetResponse<String>>() {
                                        @Override
                                        public void onParse(NetResponse<String> data) {
                                            handleResult(data);
                                        }

                                        public void handleResult(NetResponse<String> response) {
                                            if ("0000".equals(response.getCode())) {
                                                Intent intent = new Intent(UISubMain.this, UIADWebShow.class);
                                                intent.putExtra("url", response.getObject());
                                                startActivity(intent);
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            super.onError(e);
                                            Toast.makeText(UISubMain.this, "", Toast.LENGTH_LONG).show();
                                        }
                                    });
                                    addSubscription(s);
                    break;
                case "KFZX":
                    CommonUtils.reportTradeEvent(this, "module_tab", "module_swip_card", "");
                    startActivity(new Intent(this, UIOnLineService.class));
                    break;
                case "FQHK":
                    CommonUtils.reportTradeEvent(this, "module_tab", "module_swip_card", "");
                                    Tools.figureCount(UISubMain.this, "click_fenqifukuan");
                                    // Sends the icon's own forward URL to get the instalment page,
                                    // then opens the returned URL on 0000.
                                    Subscription subscribe = CardKeeperModel.getInstance().requestWithPhone(iconFunctionBean.getForwardUrl(), new SimpleObserver<NetResponse<String>>() {
                                        @Override
                                        public void onParse(@android.support.annotation.NonNull NetResponse<String> data) {
                                            handleResult(data);
                                        }

                                        public void handleResult(@android.support.annotation.NonNull NetResponse<String> response) {
                                            if ("0000".equals(response.getCode())) {
                                                Intent intent = new Intent(UISubMain.this, UIADWebShow.class);
                                                intent.putExtra("url", response.getObject());
                                                startActivity(intent);
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            super.onError(e);
                                            Toast.makeText(UISubMain.this, "", Toast.LENGTH_LONG).show();
                                        }
                                    });
                                    addSubscription(subscribe);
                    break;
                case "XYKDH":
                    if (!CommonUtils.checkCustomerNoFour(this)) {
                        return;
                    }
                    if ("TRANS_CUS".equals(AppPreferences.getCustomerType()) &&
                            AppPreferences.canNotTransWithoutSettleCard) {
                        showAddSettleCard();
                        return;
                    }
                    CommonUtils.reportTradeEvent(this, "module_tab", "module_swip_card", "");
                    Intent intent2 = new Intent(this, UIReplaceRepayment.class);
                    intent2.putExtra("url", iconFunctionBean.getForwardUrl());
                    intent2.putExtra("isHasDevice", AppPreferences.isHasDevice);
                    startActivity(intent2);
                    break;
                case "XYKHK":// 信用卡还款
                    CommonUtils.reportTradeEvent(this, "module_tab", "module_swip_card", "");
                    CommonUtils.reportStatus(this, "creditcardapply_click_home_repayment_item");
                    if (!CommonUtils.checkCustomerNoFour(this)) {
                        return;
                    }
                    // M188 devices cannot repay. Other devices go to processRepay, which loads the
                    // card list and continues through message 2100.
                    if (AppPreferences.getCurrentDeviceType() == DeviceType.M188) {
                        // 不支持M188设备
                        CommonUtils.showNotify(this, getString(R.string.no_suport_device));
                        return;
                    }
                    processRepay();

                    break;
                case "YECX":// 余额查询
                    CommonUtils.reportTradeEvent(this, "module_tab", "module_swip_card", "");

                    if (!CommonUtils.checkCustomerNoFour(UISubMain.this)) {
                        return;
                    }
                    // The balance inquiry first checks with the server. balanceObserver then
                    // verifies the device before the device screen opens.
                    addSubscription(mCaModel.getBalanceInquiry(balanceObserver));
                    break;
                case "HQLC":
                    CommonUtils.reportTradeEvent(this, "module_tab", "module_swip_card", "");
                    CommonUtils.reportStatus(this, "current_financial");
                    // With the agreement accepted and a cached URL, the page opens directly.
                    // Otherwise getHqStatusCall fetches both values, caches them and opens the
                    // page.
                    if (AppPrefs.getInstance().getHqReadAgreementStatus() == 1 && !TextUtils.isEmpty(AppPrefs.getInstance().getHqlcUrl())) {
                        //有权限
                        Intent intent1 = new Intent(this, UIHqlcWebView.class);
                        intent1.putExtra("url", AppPrefs.getInstance().getHqlcUrl() + "?customerNo=" + AppPreferences.getCustomerNo()
                                + "&channel=1001&app=YOUSHUA");
                        startActivity(intent1);
                    } else {
                        addSubscription(HqlcModel.getInstance().getHqlcStatus(getHqStatusCall));
                    }
                    break;
                case "LYJH":
                    CommonUtils.reportTradeEvent(this, "module_tab", "module_swip_card", "");
                    // Uses the full gate with flag 8. N38 devices are refused, and missing
                    // coordinates start locating and ask the user to retry.
                    if (!commonCheckStatus(8)) {
                        return;
                    }
                    if (AppPreferences.getCurrentDeviceType() == DeviceType.N38) {
                        // 不支持N38设备
                        CommonUtils.showNotify(this, getString(R.string.ui_plan_pay_warm_lyjh));
                        return;
                    }
                    if (TextUtils.isEmpty(AppPreferences.getCustomerLongitude())
                            || TextUtils.isEmpty(AppPreferences.getCustomerLatitude())) {
                        startLocate();
                        CommonUtils.showNotify(this, "正在获取位置信息,请稍后重试");
                        return;
                    }
                    showProgress();
                    addSubscription(ConsumePlanModel.getInstance()
                            .indexConsume(AppPreferences.getCustomerLongitude(), AppPreferences.getCustomerLatitude(), indexConsumeObserver));
                    break;
                case "ZXBK":
                    CommonUtils.reportTradeEvent(this, "module_tab", "module_swip_card", "");
                    intent = new Intent(this, UIOpenCardOnLine.class);
                    intent.putExtra("url", forwardUrl);
                    startActivity(intent);
                    break;

            }

        }


    }

    private void setConsumeIntent(boolean isFromVip) {
        // The device is prepared again right before launch. One terminal mode opens UIConsume, or
        // UICreditLifeConsume for VIP with the plan amount, with the insurance extras. Every other
        // mode opens BigPosConsumeScreen without extras.
        AppPreferences.prepareDevice(this, AppPreferences.getCurrentDeviceType());

        Intent intent = new Intent();
        if ("".equals(AppPreferences.getTerminalMode())) {
            intent.putExtra("is_perfect_auth", isPerfectAuth);
            if (!isFromVip) {
                intent.setClass(this, UIConsume.class);
            } else {
                intent.setClass(this, UICreditLifeConsume.class);
                if (tradeInfoBeanFromVip != null) {
                    intent.putExtra("amount", tradeInfoBeanFromVip.amount);
                }
                intent.putExtra("isFromVip", true);
            }
            intent.putExtra("companyInfoBean", companyInfoBean);
            intent.putExtra("defaultChooseInsurcane", defaultChooseInsurance);
            intent.putExtra("checkedAmount", checkedAmount);
        } else {
            intent.setClass(this, BigPosConsumeScreen.class);
        }
        startActivity(intent);
    }

    private void registerMsgCenter() {
        // Registers with the message center only when a push registration ID exists. A stored
        // registration that already contains "old" skips the call, because mOldRegisterObserver
        // appends "old" on success.
        if (!CommonUtils.isNetworkConnected(this)) {
            CommonUtils.showNetworkNotConnected(this);
        } else {
            String registrationID = AppPreferences.getRegistrationId();
            if (TextUtils.isEmpty(registrationID)) {
                return;
            }
            String push = AppPreferences.getMsgCenterRegistration();
            if (!push.contains("old")) {
                addSubscription(MessageCenterModel.getInstance().register(registrationID,
                        mOldRegisterObserver));
            }
        }
    }

    private void showReSignDialog() {
        // The confirm button opens trade management, where pending slips can be signed, and closes
        // the dialog.
        final NotePositiveDialog signDialog = new NotePositiveDialog(this);
        signDialog.getNoteView().setText(R.string.check_sign_tips);
        signDialog.getPositiveButton().setOnClickListener(view -> {
            startActivity(new Intent(UISubMain.this, UITradeManageActivity.class));
            signDialog.dismiss();

        });
        signDialog.show();
    }

    private void showAddSettleCard() {
        CommonHintDialog dialog = new CommonHintDialog(this, "14");
        dialog.show();
    }

    private boolean initDevice() {
        // An unbound device, or the device type tested here, sends the user to the device list and
        // returns false.
        if (!AppPreferences.isDeviceIsBind() || "".equals(AppPreferences.getUserDeviceType())) {
            startActivity(new Intent(this, UIDeviceList.class));
            return false;
        } else {
            return true;
        }
    }

    private boolean initSuccess() {
        // Needs a bound device and isHasDevice equal to 1. A value of -1 opens the device list
        // with isShow true. A value of 0 also clears the binding and passes isShow false. Every
        // false return has already started the device list.
        if (!initDevice()) {
            return false;
        } else {
            if (initDevice() && AppPreferences.isHasDevice != 1) {
                Intent intent1 = new Intent();
                intent1.setClass(UISubMain.this, UIDeviceList.class);
                if (AppPreferences.isHasDevice == -1) {
                    intent1.putExtra("isShow", true);
                } else if (AppPreferences.isHasDevice == 0) {
                    AppPreferences.setDeviceIsBind(this, false);
                    intent1.putExtra("isShow", false);
                }
                startActivity(intent1);
                return false;
            } else {
                return true;
            }
        }
    }

    private void showNeedBindDevice() {
        new CommonHintDialog(
                this, "NINE",
                getString(R.string.remind_content),
                getString(R.string.remind_bind), "",
                () -> {
                    // On confirm, the device list opens only when isHasDevice is not 1. If
                    // initDevice fails, it has already opened the list itself.
                    if (initDevice() && AppPreferences.isHasDevice != 1) {
                        Intent intent1 = new Intent();
                        intent1.setClass(UISubMain.this, UIDeviceList.class);
                        if (AppPreferences.isHasDevice == -1) {
                            intent1.putExtra("isShow", true);
                        } else if (AppPreferences.isHasDevice == 0) {
                            AppPreferences.setDeviceIsBind(this, false);
                            intent1.putExtra("isShow", false);
                        }
                        startActivity(intent1);
                    }
                }).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message message) {
        // Handles EventBus messages on the main thread. Some codes come from this class, and the
        // rest from elsewhere in the app.
        switch (message.what) {
            case 0:
                mFlParent.setVisibility(View.GONE);
                break;
            // The dialog is built once. After each show, the risk-dialog preference is switched
            // off, so showRiskDialog stops posting 4400 on later risk answers.
            case 4400:
                if (unFreezeDialog == null) {
                    unFreezeDialog = new CommonHintDialog(this, "22",
                            new CommonHintDialog.ActionListener() {
                                @Override
                                public void onCancelClick() {
                                    unFreezeDialog.dismiss();
                                }

                                @Override
                                public void onConfirmClick() {
                                    Intent intent = new Intent(UISubMain.this, UISecurityManagerActivity.class);
                                    if (mMyGetRiskBean != null) {
                                        intent.putExtra("jump", "".equals(mMyGetRiskBean.isRiskCase));
                                    }
                                    startActivity(intent);
                                    unFreezeDialog.dismiss();
                                }
                            });
                }
                unFreezeDialog.show();
                AppPreferences.setRiskDialogEnabled(getBaseContext(), false);
                break;
            case -100:
                // A failed device init or sign-in clears the init flag, so the next payment goes
                // through device setup again.
                AppPreferences.setInitSuccess(this, false);
                CommonUtils.showConnectDialogWithMessage(this, "" + (String) message.obj);
                break;
            case 2100:
                // The card list comes from mCardListObserver. A non-empty list opens the card
                // picker, and an empty one opens the repayment main screen.
                List creditCards = (List) message.obj;
                if (creditCards != null && creditCards.size() > 0) {
                    Intent intent1 = new Intent(this, UICreditCardChoose.class);
                    Bundle bun = new Bundle();
                    bun.putSerializable("cardList", (Serializable) creditCards);
                    intent1.putExtras(bun);
                    startActivity(intent1);
                } else {
                    startActivity(new Intent(this, UICreditCardRePaymentMain.class));
                }
                break;
            case -2:
                AppPreferences.setInitSuccess(this, false);
                CommonUtils.showConnectDialogWithMessage(this, "签到失败原因" + (String) message.obj);
                break;
            case -300:
                CommonUtils.showConnectDialogWithMessage(this, "" + (String) message.obj);
                break;
            case 100:
                // Resumes a pending credit-life repayment after device setup when type 51 is set.
                // Otherwise it shows the generic business error.
                if (currentBusinessType == 51) {
                    CommonUtils.dismissProgress();
                    processXYKHK(tradeInfoBeanFromVip);
                } else {
                    CommonUtils.showBusinessError(this);
                }
                break;
            case 818:
                CommonUtils.showConnectDialogWithMessage(this, "" + (String) message.obj);
                break;
            case 3929:
                showReSignDialog();
                break;
            case 3928:
                showNeedBindDevice();
                break;
            case 864:
                startPosPay(false);
                break;
            case 3400:
                // Stops the locate timer only if it is still running.
                if (locateTimer != null && !locateTimer.isUnsubscribed()) {
                    locateTimer.unsubscribe();
                }
                break;
            case 4511:
                CommonUtils.reportTradeEvent(this, "module_tab", "module_swip_card", "新手任务去刷卡");
                CommonUtils.reportStatus(this, "click_task_pos");
                startPosPay(false);
                break;
            case 4600:
                AppLog.logWarn("");
                // Late trigger for the IDC config request, still limited to one per instance by
                // hasSendIdcRequest.
                sendIdcRequest();
                break;
            default:
                break;
        }
    }

    private void processRepay() {
        // Needs a bound device. The progress view stays until mCardListObserver answers.
        if (!initDevice()) {
            return;
        }
        showProgress();
        addSubscription(GatewayService.getInstance().listCreditCards(mCardListObserver));
    }

    // 余额查询
    private void processYECX() {
        // Picks the controller by device type. A disconnected device is connected with request
        // code 202. A connected one opens that type's swipe-and-PIN screen with business type 41.
        // Other device types do nothing.
        if (!CommonUtils.isNetworkConnected(this)) {
            CommonUtils.showNetworkNotConnected(this);
            return;
        }
        DeviceType currentDeviceType = AppPreferences.getCurrentDeviceType();
        if (currentDeviceType == DeviceType.TY || currentDeviceType == DeviceType.TY711 || currentDeviceType == DeviceType.MP46) {
            if (!CommonUtils.isDeviceConnected(currentDeviceType)) {
                new TyDeviceController(
                        this, AppPreferences.loadDeviceInfo(currentDeviceType, ConnectType.BLUETOOTH))
                        .connect(true, 202);
            } else {
                Intent intent = new Intent(this, TYSwipAndPIN.class);
                intent.putExtra("businessType", 41);
                startActivity(intent);
            }
        } else if (currentDeviceType == DeviceType.IC || currentDeviceType == DeviceType.M7) {
            if (!CommonUtils.isDeviceConnected(currentDeviceType)) {
                new IcDevicePresenter(this,
                        AppPreferences.loadDeviceInfo(currentDeviceType, ConnectType.BLUETOOTH))
                        .connect(true, 202);
            } else {
                Intent intent = new Intent(this, ICSwipAndPIN.class);
                intent.putExtra("businessType", 41);
                startActivity(intent);
            }
        } else if (currentDeviceType == DeviceType.K205) {
            if (!CommonUtils.isDeviceConnected(DeviceType.K205)) {
                new K205ConnectPresenter(this,
                        AppPreferences.loadDeviceInfo(currentDeviceType, ConnectType.BLUETOOTH))
                        .connect(true, 202);
            } else {
                Intent intent = new Intent(this, DorvoVanSwipAndPIN.class);
                intent.putExtra("businessType", 41);
                startActivity(intent);
            }
        } else if (currentDeviceType == DeviceType.WP30) {
            if (!CommonUtils.isDeviceConnected(DeviceType.WP30)) {
                new WP30DeviceController(this,
                        AppPreferences.loadDeviceInfo(currentDeviceType, ConnectType.BLUETOOTH))
                        .connect(true, 202);
            } else {
                Intent intent = new Intent(this, StartSwipAndPIN.class);
                intent.putExtra("businessType", 41);
                startActivity(intent);
            }
        }
    }

    // 信用卡还款
    private void processXYKHK(CreditLifePlanInfo tradeInfoBeanFromVip) {
        Intent intent;
        // Fills the static repayment fields from the plan before choosing the screen.
        // Float.parseFloat throws if either amount is not numeric. An unsupported device type
        // returns after the statics are already set.
        CreditCardListInfo.CardInfoBean bean = new CreditCardListInfo.CardInfoBean();
        bean.holderName = tradeInfoBeanFromVip.holderName;
        bean.orderNo = tradeInfoBeanFromVip.orderNo;
        bean.cardLife = "cardLife";
        AppPreferences.repayCardNum = tradeInfoBeanFromVip.cardNum;
        String tradeFee = tradeInfoBeanFromVip.amount;
        AppPreferences.repayAmount = String.format("", Float.parseFloat(tradeInfoBeanFromVip.repaymentAmount));
        AppPreferences.amountForShow = String.format("", Float.parseFloat(tradeFee));
        AppPreferences.amount = CommonUtils.toAmountCents(tradeFee);
        AppPreferences.maskedCardNum = CommonUtils.maskCardNumberShort(tradeInfoBeanFromVip.cardNum);

        if (AppPreferences.getCurrentDeviceType() == DeviceType.TY || AppPreferences.getCurrentDeviceType() == DeviceType.TY711 || AppPreferences.getCurrentDeviceType() == DeviceType.MP46) {
            intent = new Intent(this, TYSwipAndPIN.class);
        } else if (AppPreferences.getCurrentDeviceType() == DeviceType.IC || AppPreferences.getCurrentDeviceType() == DeviceType.M7) {
            intent = new Intent(this, ICSwipAndPIN.class);
        } else if (AppPreferences.getCurrentDeviceType() == DeviceType.K205) {
            intent = new Intent(this, DorvoVanSwipAndPIN.class);
        } else if (AppPreferences.getCurrentDeviceType() == DeviceType.WP30) {
            intent = new Intent(this, StartSwipAndPIN.class);
        } else {
            return;
        }
        intent.putExtra("businessType", 51);
        intent.putExtra("isFromVip", true);
        intent.putExtra("creditBean", bean);
        startActivity(intent);
    }

    public void showRiskDialog() {
        // Only called after the risk bean is set. It posts both the unfreeze message and 3925 with
        // the bean while risk is FALSE and the dialog preference is still on.
        if ("FALSE".equals(mMyGetRiskBean.status) && AppPreferences.isRiskDialogEnabled()) {
            EventBus.getDefault().post(HandlerUtils.obtainMessage(4400));
            EventBus.getDefault().post(HandlerUtils.obtainMessage(3925, mMyGetRiskBean));
        }
    }

    private void startLocate() {
        // Locates only when the helper asks for it or no locate data has been cached yet.
        if (LocationHelper.getInstance().needLocate() || TextUtils.isEmpty(AppPreferences.getLocateData())) {
            AppLog.logWarn("IDC切换 UiSubMain" + "--startLocate LocateData" + AppPreferences.getLocateData() + " NeedLocation " + LocationHelper.getInstance().needLocate());
            LocationHelper.getInstance().getLocation();
        }
    }

    /**
     * 版本检测信息
     */
    public void checkUpdate() {
        String version = AppPreferences.getResourceVersion();
        // A fresh UUID is made for each check and sent with the resource version. The answer is
        // accepted only if its key matches the value derived from this UUID.
        uuKey = UUID.randomUUID().toString();
        addSubscription(GatewayService.getInstance().checkResUpdate(
                "3.0.0",
                version, uuKey,
                new GatewayEncryptionSimpleObserver<AppUpdate>() {
                    @Override
                    public void onParse(AppUpdate data) {
                        handleUpdate(data);
                    }

                    public void handleUpdate(AppUpdate result) {
                        if (result == null) {
                            return;
                        }
                        // Any error code or message drops the answer silently, and only a success
                        // field that trims to "true" goes on.
                        if (!TextUtils.isEmpty(result.errCode)
                                || !TextUtils.isEmpty(result.errMsg)) {
                            return;
                        } else if (!TextUtils.isEmpty(result.success)
                                && result.success.trim().equals("true")) {
                            handleUpdateResult(result);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                })
        );
    }

    private void handleUpdateResult(AppUpdate result) {
        CommonUtils.hideLoadingDialog();
        if (result == null) {
            return;
        }
        if (TextUtils.isEmpty(uuKey)) {
            return;
        }
        // Derives the expected key from the hex bytes of `uuKey`. The update screen opens only
        // when the server key is non-empty and equal to it. The two branches differ only in the
        // isForce extra.
        String uuKey_tmp = ISO8583Utile.getXorString(ISO8583Utile.hexStringToByte(uuKey));
        if (!TextUtils.isEmpty(result.key)
                && TextUtils.equals(uuKey_tmp, result.key)) {// 计算秘钥匹配且不为空
            if ("".equals(result.appUpdateType)) {
                Intent intent = new Intent();
                intent.putExtra("result", result);
                intent.putExtra("isForce", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(this, UIUpdate.class);
                startActivity(intent);
            } else if ("".equals(result.appUpdateType)) {
                Intent intent = new Intent();
                intent.putExtra("result", result);
                intent.putExtra("isForce", false);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(this, UIUpdate.class);
                startActivity(intent);
            }

        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        //返回键控制红包弹窗
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()
                && mFissionDialog != null && mFissionDialog.isVisible()) {
            mFissionDialog.dismissWithResult(true);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleanup runs only when the activity is really finishing. It closes the face dialog and
        // cancels both pending face and ID-card requests.
        if (isFinishing()) {
            closeNeedFaceAuthDialog();
            cancelQueryFaceCountRequest();
            cancelQueryIDCardUploadStatusRequest();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the popup flag so the next home instance can show the popup advert again.
        AppPreferences.mainAdShown = false;

        // Clears pending wave messages and nulls the handler, which stops mWaveListener from
        // posting further messages.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private boolean checkState() {
        // Light gate for advert links: customer check, settle card and device binding, without
        // risk, sign or permission checks.
        if (!CommonUtils.checkCustomerNoFour(this)) {
            return false;
        }

        if ("TRANS_CUS".equals(AppPreferences.getCustomerType()) && AppPreferences.canNotTransWithoutSettleCard) {
            showAddSettleCard();
            return false;
        }
        if (!AppPreferences.isDeviceIsBind()) {
            showNeedBindDevice();
            return false;
        }
        return true;
    }

    private void selectToView(Intent intent, String url2) {
        // Routes a URL to a screen. The first pattern that matches wins. exterBrowser hands the
        // URL to an outside app through ACTION_VIEW.
        if (url2.contains("operationalLocationFlag")) {
            intent.setClass(this, UICommonWebView.class);
            String url = CommonUtils.appendParams(url2, "customerNo=" + AppPreferences.getCustomerNo() + "&resource=YOUSHUA&version=3.0.0");
            intent.putExtra("url", url);
        } else if (url2.contains("exterBrowser=")) {//判断外部浏览器
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url2);
            intent.setData(content_url);
        } else if (url2.contains("")) {
            intent.setClass(this, UIReplaceRepayment.class);
            intent.putExtra("url", url2);
            intent.putExtra("isHasDevice", AppPreferences.isHasDevice);
        } else if (url2.contains("multiPay")) {
            intent.setClass(this, UIADWebShow.class);
            // A URL that already has a query gets the os, resource and version parameters after
            // '&', otherwise after '?'. For example, page?x=1 becomes
            // page?x=1&os=Android&resource=…&version=3.0.0.
            String url = (url2.contains("?") ? url2 + "&os=Android&resource=" +
                    "YOUSHUA&version=" : url2 + "?os=Android&resource=YOUSHUA&version=") + "3.0.0";
            intent.putExtra("url", url);
        } else if (url2.contains("") || url2.contains("activityBox") || url2.contains("Insurance")) {
            String url = url2;
            // Rights, voucher-center and newSpecial pages open in UIADWebShow with the URL
            // unchanged. The rest get parameters and insurance extras, and Insurance URLs get
            // those extras in either case.
            if (url.contains("Right") || url.contains("voncherCenter_YOUS") || url.contains("newSpecial")) {
                intent.setClass(this, UIADWebShow.class);
            } else {
                intent.setClass(this, UICommonWebView.class);
                intent.putExtra("companyInfoBean", companyInfoBean);
                intent.putExtra("defaultChooseInsurcane", defaultChooseInsurance);
                intent.putExtra("checkedAmount", checkedAmount);
                url = CommonUtils.appendParamsWithFlag(url2,
                        url2.contains("customerNo=8") ? "resource=YOUSHUA&version=3.0.0"
                                : "customerNo=" + AppPreferences.getCustomerNo() + "&resource=YOUSHUA&version=3.0.0",
                        url2.contains("fromOut") ? null : "useJF");
            }
            if (url.contains("Insurance")) {
                intent.putExtra("companyInfoBean", companyInfoBean);
                intent.putExtra("defaultChooseInsurcane", defaultChooseInsurance);
                intent.putExtra("checkedAmount", checkedAmount);
            }
            intent.putExtra("url", url);
        } else if (url2.contains("cloTrans")) {//轻松赚
            intent.setClass(this, UIInviteActivity.class);
            intent.putExtra("url", url2);
        } else {
            intent.setClass(this, UICommonWebView.class);

            intent.putExtra("url", url2);
        }
    }

    private void isSupportNfc() {
        // Stores whether the device reports the NFC system feature, for screens that read it from
        // AppPrefs.
        boolean hasSystemFeature = getPackageManager().hasSystemFeature("android.hardware.nfc");
        AppPrefs.getInstance().setSupportNfc(hasSystemFeature);
    }

    private void showNeedFaceAuthDialog() {
        // Any earlier dialog is closed first, so only one is shown. The dialog can't be cancelled,
        // and its action starts the face-count query.
        closeNeedFaceAuthDialog();
        NeedFaceAuthDialog dialog = new NeedFaceAuthDialog(getActivity());
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialogFaceAuth = dialog;
        dialog.setOnActionListener(actionDialog -> {
            actionDialog.dismiss();
            requestQueryFaceCount();
        });
        dialog.show();
    }

    private void closeNeedFaceAuthDialog() {
        if (dialogFaceAuth != null && dialogFaceAuth.isShowing()) {
            dialogFaceAuth.dismiss();
        }
        dialogFaceAuth = null;
    }

    private static void log(String msg) {
        // Debug log under TAG.
        LogUtils.d(TAG, msg);
    }

    private static void logW(String msg) {
        LogUtils.w(TAG, msg);
    }

    private static void logW(String msg, Throwable e) {
        LogUtils.w(TAG, msg, e);
    }

    private void cancelQueryFaceCountRequest() {
        // Cancels the pending face-count request and always clears the field, so a new request
        // starts clean.
        if (subscriptionFace != null && !subscriptionFace.isUnsubscribed()) {
            subscriptionFace.unsubscribe();
        }
        subscriptionFace = null;
    }

    private void cancelQueryIDCardUploadStatusRequest() {
        if (subscriptionIDCard != null && !subscriptionIDCard.isUnsubscribed()) {
            subscriptionIDCard.unsubscribe();
        }
        subscriptionIDCard = null;
    }

    private void requestQueryFaceCount() {
        // Face recognition is allowed while the used count is below the maximum. At the limit the
        // ID-card route takes over. For example, 3 used of 3 checks the ID-card upload status.
        showProgress();
        cancelQueryFaceCountRequest();
        subscriptionFace = MobileApiService.getInstance().getFaceCount(new SimpleObserver<JSONEntity<FaceCountBean>>() {
            @Override
            public void onParse(JSONEntity<FaceCountBean> result) {
                handleFaceCount(result);
            }

            public void handleFaceCount(JSONEntity<FaceCountBean> result) {
                log("query face count :" + AppUtils.toJson2(result));
                String code = result.getCode();
                String msg = result.getMsg();
                boolean handled = false;
                if (code != null && code.equals("0000")) {
                    FaceCountBean data = result.getData();
                    if (data != null) {
                        handled = true;
                        // 人脸识别次数用完后转为上传身份证
                        if (data.getFaceCount() >= data.getMaxCount()) {
                            hideProgress();
                            requestQueryIDCardUploadStatus();
                        } else {
                            hideProgress();
                            UIFaceRecogntion.startTask(getActivity());
                        }
                    }
                }
                // A non-0000 code, or a missing data object, shows the server message, or a
                // default text when there is none.
                if (!handled) {
                    hideProgress();
                    String tip = TextUtils.isEmpty(msg)
                            ? getString(R.string.home_new_player_task_face_recognition_query_error) : msg;
                    showMsg(tip);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                logW("get face count failure", e);
                hideProgress();
                showMsg(getString(R.string.home_new_player_task_face_recognition_query_failure));
            }
        });
    }

    private void requestQueryIDCardUploadStatus() {
        // An image flag of "0" opens the ID-card upload. Any other value opens the status screen.
        showProgress();
        cancelQueryIDCardUploadStatusRequest();
        subscriptionIDCard = GatewayService.getInstance().queryIdCardStatus(new GatewayEncryptionSimpleObserver<JSONEntity<IDCardStatusBean>>() {
            @Override
            public void onParse(JSONEntity<IDCardStatusBean> result) {
                handleIdCardStatus(result);
            }

            public void handleIdCardStatus(JSONEntity<IDCardStatusBean> result) {
                hideProgress();
                String returnCode = result.getReturnCode();
                String returnMsg = result.getReturnMsg();
                boolean handled = false;
                if (returnCode != null && returnCode.equals("0000")) {
                    IDCardStatusBean object = result.getObject();
                    if (object != null) {
                        handled = true;
                        if (object.getImageIsExist().equals("0")) {
                            UIFaceIDCardUploadActivity.start(getActivity());
                        } else {
                            logW("user already upload id card for new player task...!");
                            UIFaceIDCardStatusActivity.start(getActivity());
                        }
                    }
                }
                if (!handled) {
                    hideProgress();
                    String tip = TextUtils.isEmpty(returnMsg)
                            ? getString(R.string.home_new_player_task_face_recognition_query_failure)
                            : returnMsg;
                    showMsg(tip);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                logW("query ID Card status failure", e);
                hideProgress();
                showMsg(getString(R.string.home_new_player_task_query_id_card_status_failure));
            }
        });
    }

    /**
     * 活动商户校验回调，之后进入收款页面
     */
    private class ConsumeCheckObserver extends GatewayEncryptionSimpleObserver<VIPWrapperBean> {
        /**
         * Which entry started the check: NFC opens the NFC screen, and any other type opens the
         * consume screen.
         */
        String type;
        boolean isFromVip;

        public ConsumeCheckObserver(String type, boolean isFromVip) {
            this.type = type;
            this.isFromVip = isFromVip;
        }

        @Override
        public void onParse(VIPWrapperBean data) {
            handleVipResult(data);
        }

        public void handleVipResult(VIPWrapperBean result) {
            // The MCC is stored on every parsed answer, with an empty value unless the check
            // succeeded and the activity flag matched. Routing then continues either way.
            String mcc = "";
            if (TextUtils.equals(result.status, "TRUE")) {
                VIPWrapperBean.ContentData info = result.content;
                if (TextUtils.equals(info.isAct, "")) {
                    mcc = info.mcc.trim();
                }
            }

            // 存mcc
            AppPreferences.setMcc(UISubMain.this, mcc);
            if (type.equals("NFC")) {
                NfcHelper.prepare(UISubMain.this);
                startActivity(new Intent(UISubMain.this, UIConsumeNfc.class));
            } else {
                setConsumeIntent(isFromVip);
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);

            //网络错误也进入收款页面
            if (type.equals("NFC")) {
                NfcHelper.prepare(UISubMain.this);
                startActivity(new Intent(UISubMain.this, UIConsumeNfc.class));
            } else {
                setConsumeIntent(isFromVip);
            }
        }

        @Override
        public void onCompleted() {
            super.onCompleted();
        }
    }

    private SimpleObserver<JSONEntity> mOldRegisterObserver = new SimpleObserver<JSONEntity>() {
        @Override
        public void onParse(JSONEntity result) {
            handleRegisterResult(result);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }

        public void handleRegisterResult(JSONEntity result) {
            // Success appends "old" to the stored registration, and registerMsgCenter skips later
            // calls because of it. Any other code writes the value back unchanged.
            String registration = AppPreferences.getMsgCenterRegistration();
            if (TextUtils.equals(result.getCode(), "0000")) {
                AppPreferences.setMsgCenterRegistration(registration.concat("old"));
            } else {
                AppPreferences.setMsgCenterRegistration(registration);
            }
        }
    };

    private GatewayEncryptionSimpleObserver<JSONEntity<ArrayList<VipQueryProgressBean>>> queryObserver = new GatewayEncryptionSimpleObserver<JSONEntity<ArrayList<VipQueryProgressBean>>>() {
        @Override
        public void onParse(JSONEntity<ArrayList<VipQueryProgressBean>> result) {
            handleQueryResult(result);
        }

        // Jumps to the first step whose result is false, by its step sort: 1 empower, 2 bind card,
        // 3 or 4 password check. If every step is done, nothing happens. For example, steps [done,
        // pending with sort 2] start the card binding.
        public void handleQueryResult(JSONEntity<ArrayList<VipQueryProgressBean>> result) {
            if (result.getCode().equals("0000")) {
                ArrayList<VipQueryProgressBean> beans = result.getData();
                String bizType = null;
                for (int i = 0; i < beans.size(); i++) {
                    if (!beans.get(i).getStepResult()) {
                        bizType = beans.get(i).getStepSort();
                        break;
                    }
                }

                // 按第一个未完成的步骤跳转
                if (bizType != null) {
                    switch (bizType) {
                        case "1":
                            //去授权
                            Intent intent = new Intent(UISubMain.this, CreditLifeEmpowerActivity.class);
                            startActivity(intent);
                            break;
                        case "2":
                            //去绑卡
                            GatewayService.getInstance().cardBind(AppPrefs.getInstance().getVipAccountToken(),
                                    tradeInfoBeanFromVip.cardToken, tradeInfoBeanFromVip.memberNo, bindCardObserver);
                            break;
                        case "3":
                        case "4":
                            //身份验证
                            Intent intent1 = new Intent(UISubMain.this, CreditLifeCheckPassWordActivity.class);
                            startActivity(intent1);
                            break;
                    }
                }

            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);

        }
    };

    private GatewayEncryptionSimpleObserver<JSONEntity<UnionPayBindResult>> bindCardObserver = new GatewayEncryptionSimpleObserver<JSONEntity<UnionPayBindResult>>() {
        @Override
        public void onParse(JSONEntity<UnionPayBindResult> result) {
            handleBindResult(result);
        }

        public void handleBindResult(JSONEntity<UnionPayBindResult> result) {
            // Returned HTML data opens the union-pay web view and finishes this activity. Empty
            // data shows the server-error notice.
            if (result.getCode().equals("0000")) {
                String mUrl = result.getData().htmlData;
                if (!TextUtils.isEmpty(mUrl)) {
                    Intent intent = new Intent(UISubMain.this, UIUnionPayWebView.class);
                    intent.putExtra("urldata", mUrl);
                    intent.putExtra("orderCode", result.getData().orderCode);
                    intent.putExtra("from", "main");
                    startActivity(intent);
                    finish();
                } else {
                    Tools.showNotify(UISubMain.this, getString(R.string.error_final_server));
                }
            } else {
                showMsg(result.getReturnMsg());
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    };

    private GatewayEncryptionSimpleObserver<JSONEntity<ShareInfo>> activitySwitchObserver = new GatewayEncryptionSimpleObserver<JSONEntity<ShareInfo>>() {
        @Override
        public void onParse(JSONEntity<ShareInfo> result) {
            handleSwitchResult(result);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }

        public void handleSwitchResult(JSONEntity<ShareInfo> result) {
            // On 0000 the entry is hidden, the share bean is stored for later taps and the invite
            // screen opens. Other codes show the server message.
            if (result != null) {
                if ("0000".equals(result.getReturnCode())) {
                    mFlFissionEnter.setVisibility(View.GONE);
                    shareBean = result.getObject();
                    if (shareBean != null) {
                        Intent intent = new Intent(UISubMain.this, UIFissionActivity.class);
                        intent.putExtra("sharebean", shareBean);
                        startActivity(intent);
                    }
                } else {
                    //提示后台返回的错误
                    CommonUtils.showNotify(result.getReturnMsg());
                }
            }
        }
    };

    private SimpleObserver<JSONEntity<InsuranceSwitchBean>> insruanceSwitchObserver = new SimpleObserver<JSONEntity<InsuranceSwitchBean>>() {
        @Override
        public void onParse(JSONEntity<InsuranceSwitchBean> entityJSONEntity) {
            handleInsuranceSwitch(entityJSONEntity);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // A failed request turns insurance off and clears the stored company code and type.
            AppPrefs.getInstance().setInsuranceSwitch(false);
            AppPrefs.getInstance().setInsuranceCode("");
            AppPrefs.getInstance().setCompanyType("");
        }

        public void handleInsuranceSwitch(JSONEntity<InsuranceSwitchBean> entityJSONEntity) {
            if (entityJSONEntity != null) {
                InsuranceSwitchBean insuranceSwitchBean = entityJSONEntity.getObject();
                InsuranceSwitchBean.Insurance insurance = insuranceSwitchBean.insurance;
                // A 00 answer with insurance data may post the default choice and amount as 3933
                // and 3934. The flag decides between fetching the company provision and turning
                // insurance off.
                if ("00".equals(entityJSONEntity.getReturnCode())
                        && insurance != null) {

                    if ("".equals(insurance.checked)) {
                        defaultChooseInsurance = true;
                        checkedAmount = insurance.checkedAmount;
                        EventBus.getDefault().post(HandlerUtils.obtainMessage(3933, defaultChooseInsurance));
                        EventBus.getDefault().post(HandlerUtils.obtainMessage(3934, checkedAmount));
                    }
                    if ("".equals(insurance.flag)) {
                        AppPrefs.getInstance().setInsuranceSwitch(true);
                        addSubscription(mMesModel.getInsuranceProvision(
                                insurance.type,
                                insruanceCompanyObserver));
                    } else {
                        AppPrefs.getInstance().setInsuranceSwitch(false);
                        AppPrefs.getInstance().setInsuranceCode("");
                        AppPrefs.getInstance().setCompanyType("");
                    }
                }
            }
        }
    };

    private SimpleObserver<JSONEntity<IsShowFreeResult>> getIsShwoFree = new SimpleObserver<JSONEntity<IsShowFreeResult>>() {
        @Override
        public void onParse(JSONEntity<IsShowFreeResult> result) {
            handleShowFree(result);
        }

        public void handleShowFree(JSONEntity<IsShowFreeResult> result) {
            // Only a 0000 answer changes the stored flag. "pass" turns it on, and any other result
            // turns it off.
            if ("0000".equals(result.getCode())) {
                if ("pass".equals(result.getObject().getResult())) {
                    AppPreferences.setShowFree(UISubMain.this, true);
                } else {
                    AppPreferences.setShowFree(UISubMain.this, false);
                }
            }
        }
    };

    private SimpleObserver<JSONEntity<InsuranceCompanyInfo>> insruanceCompanyObserver = new SimpleObserver<JSONEntity<InsuranceCompanyInfo>>() {
        @Override
        public void onParse(JSONEntity<InsuranceCompanyInfo> entityJSONEntity) {
            handleCompanyInfo(entityJSONEntity);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            AppPrefs.getInstance().setInsuranceCode("");
            AppPrefs.getInstance().setCompanyType("");
        }

        public void handleCompanyInfo(JSONEntity<InsuranceCompanyInfo> entityJSONEntity) {
            // A 00 answer with company info stores its code and type and posts it as 3931. A null
            // response clears both values.
            if (entityJSONEntity != null) {
                if ("00".equals(entityJSONEntity.getReturnCode())) {
                    companyInfoBean = entityJSONEntity.getObject();
                    if (companyInfoBean != null) {
                        AppPrefs.getInstance().setInsuranceCode(companyInfoBean.insuranceCompanyCode);
                        AppPrefs.getInstance().setCompanyType(companyInfoBean.companyType);
                        EventBus.getDefault().post(HandlerUtils.obtainMessage(3931, companyInfoBean));
                    }
                }
            } else {
                AppPrefs.getInstance().setInsuranceCode("");
                AppPrefs.getInstance().setCompanyType("");
            }
        }
    };

    /**
     * 初始化默认信息
     */
    private GatewayEncryptionSimpleObserver<JSONEntity<SubStateBean>> minitGetDataCall = new GatewayEncryptionSimpleObserver<JSONEntity<SubStateBean>>() {
        @Override
        public void onParse(JSONEntity<SubStateBean> result) {
            handleInitData(result);
        }

        public void handleInitData(JSONEntity<SubStateBean> baseResponse) {
            // Only a 0000 answer is applied through setInitData. Any other code shows the server
            // message.
            hideProgress();
            SubStateBean responseInfo = baseResponse.getObject();
            if ("0000".equals(baseResponse.getReturnCode())) {
                setInitData(responseInfo);
            } else {
                CommonUtils.showNotify(UISubMain.this, baseResponse.getReturnMsg());
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // A failed init request turns the sign-order privacy prompt on.
            AppPreferences.setShowSignOrder(UISubMain.this, true);
        }
    };

    /**
     * 新客福利专享活动
     */
    private GatewayEncryptionSimpleObserver<JSONEntity<NewUserBean>> mInviteUserStateCall = new GatewayEncryptionSimpleObserver<JSONEntity<NewUserBean>>() {
        @Override
        public void onParse(JSONEntity<NewUserBean> result) {
            handleInviteState(result);
        }

        public void handleInviteState(JSONEntity<NewUserBean> baseResponse) {
            hideProgress();
            NewUserBean responseInfo = baseResponse.getObject();
            if ("0000".equals(baseResponse.getReturnCode())) {
                // The invite dialog shows once for a pending new-user task. The AppPrefs flag
                // keeps it from showing again on later answers.
                if (responseInfo != null && "YES".equals(responseInfo.getNoviceTask())) {
                    if (!AppPrefs.getInstance().hasShownInviteDialog()) {
                        if (mFissionDialog == null) {
                            mFissionDialog = new FissionDialog();
                            mFissionDialog.setOnClickListener(UISubMain.this);
                        }
                        mFissionDialog.show(getSupportFragmentManager(), "fission");
                        AppPrefs.getInstance().setHasShownInviteDialog(true);
                    }
                }
            } else {
                CommonUtils.showNotify(UISubMain.this, baseResponse.getReturnMsg());
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            AppPreferences.setShowSignOrder(UISubMain.this, true);
        }
    };

    /**
     * 查询App Icon
     */
    private GatewayEncryptionSimpleObserver<JSONEntity<ArrayList<IconFunctionBean>>> getFunctionIconCall = new GatewayEncryptionSimpleObserver<JSONEntity<ArrayList<IconFunctionBean>>>() {

        @Override
        public void onParse(JSONEntity<ArrayList<IconFunctionBean>> result) {
            handleIconResult(result);
        }

        // A 0000 answer replaces the icon grid through filterMenu, which also refreshes the saved
        // repayment URL.
        public void handleIconResult(JSONEntity<ArrayList<IconFunctionBean>> response) {
            hideProgress();
            if (response != null) {
                if ("0000".equals(response.getCode())) {
                    ArrayList<IconFunctionBean> realFucationBeans = response.getData();
                    filterMenu(realFucationBeans);
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    };

    /**
     * 每日签到
     */
    private GatewayEncryptionSimpleObserver<SignBean> checkSignObserver = new GatewayEncryptionSimpleObserver<SignBean>() {
        @Override
        public void onParse(SignBean result) {
            handleSignResult(result);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }

        public void handleSignResult(SignBean signBean) {
            // Stores the number of unsigned slips that commonCheckStatus checks.
            AppPreferences.setUnSignCount(NumberUtils.toInt(signBean.undoSign));
        }
    };

    /**
     * 开关配置
     */
    private GatewayEncryptionSimpleObserver<JSONEntity<SwitchBean>> checkSwitchObserver = new GatewayEncryptionSimpleObserver<JSONEntity<SwitchBean>>() {

        @Override
        public void onParse(JSONEntity<SwitchBean> result) {
            handleSwitchConfig(result);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }

        @Override
        public void onCompleted() {
            super.onCompleted();
        }

        public void handleSwitchConfig(JSONEntity<SwitchBean> switchBeanResponse) {
            if (switchBeanResponse != null) {
                SwitchBean tmp = switchBeanResponse.getObject();
                if ("0000".equals(switchBeanResponse.getCode())) {
                    // Each switch is on only when its string is "true". Any other value, or a
                    // missing one, leaves it off.
                    AppPreferences.canNotTransWithoutSettleCard = "true".equals(tmp.canNotTransWithoutSettleCard);
                    AppPreferences.canNotQuickPayTrans = "true".equals(tmp.canNotQuickPayTrans);
                }
            }
        }
    };

    /**
     * 查询设备
     */
    private GatewayEncryptionSimpleObserver<JSONEntity<DeviceInfoListBean>> mFindObserver = new GatewayEncryptionSimpleObserver<JSONEntity<DeviceInfoListBean>>() {
        @Override
        public void onParse(JSONEntity<DeviceInfoListBean> result) {
            handleFindResult(result);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }

        @Override
        public void onCompleted() {
            super.onCompleted();
            hideProgress();
        }


        public void handleFindResult(JSONEntity<DeviceInfoListBean> baseResponse) {
            // A non-empty list marks the device as bound and walks the devices. The serial number
            // and type are overwritten for each device, and the first one with a MAC is saved and
            // stops the loop. With devices A (no MAC) and B (MAC), B's serial is stored and
            // isHasDevice becomes 1. If no device has a MAC, the last serial stays and isHasDevice
            // is -1.
            if ("0000".equals(baseResponse.getCode())) {
                DeviceInfoListBean list = baseResponse.getData();
                List<FindDeviceInfoBean> lis = list.getPosList();
                if (lis != null && !lis.isEmpty()) {
                    AppPreferences.setDeviceIsBind(UISubMain.this, true);
                    for (FindDeviceInfoBean data : lis) {
                        if ("".equals(data.getIsActivitySn())) {
                            AppPreferences.setActivityOpen(UISubMain.this, true);
                        }
                        AppPreferences.setSerialNo(UISubMain.this, data.getPosSn());
                        String type = data.getType();
                        if (!TextUtils.isEmpty(type)) {
                            AppPreferences.setCurrentDeviceType(UISubMain.this, DeviceType.getDevizeTypeFromName(type));
                            AppPreferences.setUserDeviceType(UISubMain.this, type);
                        }
                        if (!TextUtils.isEmpty(data.getPosMac())) {
                            AppPreferences.setMachineUniqueID(UISubMain.this, data.getPosMac());
                            AppPreferences.setDeviceName(UISubMain.this, data.getPosName());
                            devizeInfo = new DeviceInfo2(
                                    AppPreferences.getCurrentDeviceType(),
                                    ConnectType.BLUETOOTH);
                            devizeInfo
                                    .setName(AppPreferences.getDeviceName());
                            devizeInfo.setId(
                                    AppPreferences.getPosMac());
                            AppPreferences.saveDeviceInfo(false, devizeInfo,
                                    UISubMain.this);
                            AppPreferences.isHasDevice = 1;
                            AppPreferences.setDeviceAmount(
                                    UISubMain.this, 1);
                            break;
                        } else {
                            AppPreferences.isHasDevice = -1;
                            AppPreferences.setDeviceAmount(
                                    UISubMain.this, -1);
                        }
                    }
                } else {
                    // An empty list resets every device field to unbound, so the gates send the
                    // user to bind a device.
                    AppPreferences.setDeviceIsBind(UISubMain.this, false);
                    AppPreferences.setSerialNo(UISubMain.this, "");
                    AppPreferences.isHasDevice = 0;
                    AppPreferences.setDeviceAmount(
                            UISubMain.this, 0);
                    AppPreferences.setInitSuccess(UISubMain.this, false);
                    AppPreferences.setActivityOpen(UISubMain.this, false);
                    AppPreferences.setCurrentDeviceType(UISubMain.this, DeviceType.NULL);
                    AppPreferences.setUserDeviceType(AppPreferences.appContext, "");
                }
                // The credit-life consume step waits for this device answer, because it needs a
                // bound device.
                if (AppPreferences.isDeviceIsBind() && AppPreferences.fromCreditLife) {
                    processCreditLifeConsume();
                }
            }
        }
    };

    private GatewayEncryptionSimpleObserver<JSONEntity<MyLimitBaseInfoBean>> mGetMyBaseInfo = new GatewayEncryptionSimpleObserver<JSONEntity<MyLimitBaseInfoBean>>() {

        @Override
        public void onParse(JSONEntity<MyLimitBaseInfoBean> result) {
            handleBaseInfo(result);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            hideProgress();
        }

        public void handleBaseInfo(JSONEntity<MyLimitBaseInfoBean> baseResponses) {
            hideProgress();
            // Credit-card auth passes with CT status "2", or with IC status "1" together with face
            // status "1". Face status "1" or "0" sets the face flag. Any other value leaves it as
            // it was.
            if ("0000".equals(baseResponses.getCode())) {
                isLimitAllow = true;
                MyLimitBaseInfoBean info = baseResponses.getObject();
                if (info == null) {
                    return;
                }
                String cardCtStatus = info.getCreditCardCTAuthStatus();
                String cardICStatus = info.getCreditCardICAuthStatus();
                String faceStatus = info.getFaceRecAuthStatus();
                if ("2".equals(cardCtStatus) || ("1".equals(cardICStatus) && "1".equals(faceStatus))) {
                    AppPreferences.creditCardAuthPassed = true;
                } else {
                    AppPreferences.creditCardAuthPassed = false;
                }
                if ("1".equals(faceStatus)) {
                    AppPreferences.faceAuthPassed = true;
                } else if ("0".equals(faceStatus)) {
                    AppPreferences.faceAuthPassed = false;
                }
                AppPreferences.hasAgent = !TextUtils.isEmpty(info.getAgentNo());
            } else {
                isLimitAllow = false;
                limitMsg = baseResponses.getMsg();
            }
        }
    };

    private GatewayEncryptionSimpleObserver<JSONEntity<Map<String, String>>> billAuthObserver = new GatewayEncryptionSimpleObserver<JSONEntity<Map<String, String>>>() {
        @Override
        public void onParse(JSONEntity<Map<String, String>> result) {
            handleBillAuth(result);
        }

        public void handleBillAuth(JSONEntity<Map<String, String>> baseResponses) {
            // A 0000 answer with a map sets isPerfectAuth from isAuth and posts it as 3930.
            if ("0000".equals(baseResponses.getReturnCode())
                    && baseResponses.getObject() != null) {
                Map<String, String> map = baseResponses.getObject();
                String isAuth = map.get("isAuth");
                isPerfectAuth = isAuth != null && !"".equals(isAuth);
                EventBus.getDefault().post(HandlerUtils.obtainMessage(3930, isPerfectAuth));
            }
        }

        @Override
        public void onCompleted() {
            hideProgress();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    };


    /**
     * 获取交易风控信息
     */
    private GatewayEncryptionSimpleObserver<JSONEntity<MyGetRiskBean>> mGetRiskObserver = new GatewayEncryptionSimpleObserver<JSONEntity<MyGetRiskBean>>() {

        @Override
        public void onParse(JSONEntity<MyGetRiskBean> result) {
            handleRiskResult(result);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }

        public void handleRiskResult(JSONEntity<MyGetRiskBean> baseResponses) {
            hideProgress();
            if (baseResponses != null) {
                // The risk count is the sum of three counters. For example, 1 + 2 + 0 stores 3.
                // The dialog check and the editable-identity flag follow.
                if ("0000".equals(baseResponses.getCode())) {
                    mMyGetRiskBean = baseResponses.getObject();
                    if (mMyGetRiskBean != null) {
                        int counter = mMyGetRiskBean.needSubmitCaseCount + mMyGetRiskBean.postPositionCount + mMyGetRiskBean.prepositionCount;
                        AppPrefs.getInstance().setRiskCount(counter);

                        showRiskDialog();
                        AppPreferences.identityInfoCanEdit = mMyGetRiskBean.transCardAuthIdentityInfoCanEdit;
                    }
                }
            }
        }
    };

    private GatewayEncryptionSimpleObserver<JSONEntity<PushConfigBean>> mMsgStateObserver = new GatewayEncryptionSimpleObserver<JSONEntity<PushConfigBean>>() {
        @Override
        public void onParse(JSONEntity<PushConfigBean> result) {
            handleMsgState(result);
        }

        public void handleMsgState(JSONEntity<PushConfigBean> baseResponses) {
            // On 0000 the push config decides between registering with the message center and
            // unregistering from it.
            if (TextUtils.equals(baseResponses.getReturnCode(), "0000")) {
                if ("".equals(baseResponses.getObject().pushConfig)) {
                    registerMsgCenter();
                } else {
                    //解绑
                    unBindMsgCenterJpush();
                }
            }
        }
    };

    /**
     * 用来设置默认信用卡的
     */
    private SimpleObserver<JSONEntity<ConsumePlanBean>> mPlanCardObserver = new SimpleObserver<JSONEntity<ConsumePlanBean>>() {
        @Override
        public void onParse(JSONEntity<ConsumePlanBean> result) {
            handlePlanCard(result);
        }

        @Override
        public void onError(Throwable e) {
            // An error clears the plan card number before the base class handles the error.
            AppPreferences.planCardNo = "";
            super.onError(e);
        }

        public void handlePlanCard(JSONEntity<ConsumePlanBean> entityJSONEntity) {
            hideProgress();
            // Keeps the plan's bank card number only from a 0000 answer that carries data. Any
            // other answer clears it.
            if (entityJSONEntity != null && "0000".equals(entityJSONEntity.getCode()) &&
                    entityJSONEntity.getData() != null) {
                AppPreferences.planCardNo = entityJSONEntity.getData().bankCardNo;
            } else {
                AppPreferences.planCardNo = "";
            }
        }
    };

    // 账户信息
    private GatewayEncryptionSimpleObserver<MinePageDataBean> mGetDataCall = new GatewayEncryptionSimpleObserver<MinePageDataBean>() {
        @Override
        public void onParse(MinePageDataBean result) {
            handleDataResult(result);
        }

        public void handleDataResult(MinePageDataBean responses) {
            hideProgress();
            // A 0000 answer stores the formal flag and whether extra user info still needs to be
            // set.
            if (responses != null && TextUtils.equals(responses.returnCode, "0000")) {
                AppPreferences.setFormalFlag(UISubMain.this,
                        responses.getIsFormal());
                MMKVManager.encodeString(MMKVConstant.NEED_SET_USER_INFO, responses.getNeedSetExt());
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    };

    // 结算卡信息
    private GatewayEncryptionSimpleObserver<MySettleCardBackBean> mLoadSettleCardCall = new GatewayEncryptionSimpleObserver<MySettleCardBackBean>() {
        @Override
        public void onParse(MySettleCardBackBean result) {
            handleSettleCard(result);
        }

        public void handleSettleCard(MySettleCardBackBean responses) {
            hideProgress();
            // Only the first card is used. Its bank name is stored with the last four digits, so a
            // card number ending 6789 gives "Bank(6789)", followed by the card id.
            if (responses != null && !TextUtils.isEmpty(responses.returnCode) &&
                    TextUtils.equals(responses.returnCode, "0000")) {
                ArrayList<MySettleCardBean> cardInfos = responses.getCardList();
                if (cardInfos.size() > 0) {
                    String tmp = cardInfos.get(0).getCardNo();
                    if (!TextUtils.isEmpty(tmp)) {
                        AppPreferences.setSettleCardName(cardInfos.get(0).getBankName()
                                + "("
                                + tmp.substring(tmp.length() - 4)
                                + ")");
                    }
                    AppPreferences.setSettleCardId(cardInfos.get(0).getId());
                    AppPreferences.setSettleCardInfo("");
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    };

    /**
     * 刷卡界面费率查询
     */
    private GatewayEncryptionSimpleObserver<JSONEntity<SwipInfoShowBean>> mGetFeeObserver = new GatewayEncryptionSimpleObserver<JSONEntity<SwipInfoShowBean>>() {

        @Override
        public void onParse(JSONEntity<SwipInfoShowBean> result) {
            handleFeeResult(result);
        }

        @Override
        public void onCompleted() {
            hideProgress();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }

        public void handleFeeResult(JSONEntity<SwipInfoShowBean> responses) {
            // A 0000 answer with data sets the SM switch and the price-up text, which falls back
            // to an empty value.
            if (TextUtils.equals(responses.getCode(), "0000") &&
                    responses.getData() != null) {
                SwipInfoShowBean response = responses.getData();
                AppPreferences.smSwitchOn = "".equals(response.switchToSM);
                AppPreferences.priceUp = !TextUtils.isEmpty(response.priceUp) ? response.priceUp : "";
            }
        }
    };
    private GatewayEncryptionSimpleObserver<JSONEntity<DeviceBindBean>> mFreezeObserver = new GatewayEncryptionSimpleObserver<JSONEntity<DeviceBindBean>>() {
        @Override
        public void onParse(JSONEntity<DeviceBindBean> result) {
            handleFreezeResult(result);
        }

        public void handleFreezeResult(JSONEntity<DeviceBindBean> baseResponses) {
            // A 0000 answer whose sign value matches the tested one turns on the activity flag.
            if ("0000".equals(baseResponses.getReturnCode())) {
                DeviceBindBean bindBean = baseResponses.getObject();
                if (bindBean != null && "".equals(bindBean.getIsSign())) {
                    AppPreferences.setActivityOpen(UISubMain.this, true);
                }
            }
        }
    };

    private Animator.AnimatorListener mWaveListener = new AnimatorListenerAdapter() {

        @Override
        public void onAnimationEnd(Animator animation) {
            // Three restarts follow each reset of `count`, each sent one second after an end. That
            // makes four runs per trigger. setInitData sends START_WAVE without a reset.
            if (count < 3) {
                Message message = Message.obtain();
                message.what = START_WAVE;
                if (mHandler != null) {
                    mHandler.sendMessageDelayed(message, 1000L);
                }
            }
            count++;
        }
    };

    private GatewayEncryptionSimpleObserver<CreditCardListInfo> mCardListObserver = new GatewayEncryptionSimpleObserver<CreditCardListInfo>() {
        @Override
        public void onParse(CreditCardListInfo result) {
            handleCardList(result);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            CommonUtils.showNotify(UISubMain.this, getString(R.string.creditcard_cardlist_failed));
        }


        public void handleCardList(CreditCardListInfo baseResponses) {
            hideProgress();
            // A missing or non-0000 code shows the server message or a default text. Success posts
            // the card list as 2100 for onMessage.
            if (TextUtils.isEmpty(baseResponses.code) || !baseResponses.code.trim().equals("0000")) {
                CommonUtils.showNotify(UISubMain.this,
                        TextUtils.isEmpty(baseResponses.msg) ? getString(R.string.creditcard_cardlist_failed) : baseResponses.msg);
            } else {
                EventBus.getDefault().post(HandlerUtils.obtainMessage(2100, baseResponses.object));
            }
        }
    };

    private SimpleObserver<JSONEntity> balanceObserver = new SimpleObserver<JSONEntity>() {
        @Override
        public void onParse(JSONEntity result) {
            handleBalanceResult(result);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            CommonHintDialog dialog = new CommonHintDialog(UISubMain.this, "15", "");
            dialog.show();
        }

        public void handleBalanceResult(JSONEntity baseResponses) {
            // On 0000 the type is set to 41 and the device prepared. processYECX runs only when
            // the device is initialized, connected and signed in.
            if ("0000".equals(baseResponses.getCode())) {
                CommonUtils.reportStatus(UISubMain.this, "click_balance_inquiry");
                currentBusinessType = 41;
                AppPreferences.prepareDevice(UISubMain.this, AppPreferences.getCurrentDeviceType());
                //检查设备是否连接成功
                if (!initSuccess()) {
                    return;
                }
                if (CommonUtils.isDeviceConnected(UISubMain.this, AppPreferences.loadDeviceInfo(AppPreferences.getCurrentDeviceType(), ConnectType.BLUETOOTH))
                        && CommonUtils.isDeviceSignedIn(UISubMain.this, AppPreferences.loadDeviceInfo(AppPreferences.getCurrentDeviceType(), ConnectType.BLUETOOTH))) {
                    processYECX();
                }
            } else {
                CommonHintDialog dialog = new CommonHintDialog(UISubMain.this, "15", baseResponses.getMsg());
                dialog.show();
            }
        }

        @Override
        public void onCompleted() {
            hideProgress();
        }
    };

    private SimpleObserver<JSONEntity<HQLCBean>> getHqStatusCall = new SimpleObserver<JSONEntity<HQLCBean>>() {
        @Override
        public void onParse(JSONEntity<HQLCBean> result) {
            handleHqStatus(result);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }

        public void handleHqStatus(JSONEntity<HQLCBean> responses) {
            hideProgress();
            if (responses != null) {
                // Caches the agreement status and URL so the next tap opens the page directly,
                // then opens it with the customer and channel parameters.
                if ("0000".equals(responses.getCode())) {
                    HQLCBean hqlcBean = responses.getObject();
                    AppPrefs.getInstance().setHqReadAgreementStutes(hqlcBean.status);
                    AppPrefs.getInstance().setHqlcUrl(hqlcBean.url);
                    Intent intent1 = new Intent(UISubMain.this, UIHqlcWebView.class);
                    String url = hqlcBean.url + "?customerNo=" + AppPreferences.getCustomerNo()
                            + "&channel=1001&app=YOUSHUA";
                    intent1.putExtra("url", url);
                    startActivity(intent1);
                }
            }
        }
    };

    /**
     * 首次进入页面的订单进度数据
     */
    private SimpleObserver<JSONEntity<PlanStatusBean>> indexConsumeObserver = new SimpleObserver<JSONEntity<PlanStatusBean>>() {
        @Override
        public void onParse(JSONEntity<PlanStatusBean> result) {
            handleConsumeIndex(result);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }

        @Override
        public void onCompleted() {
            super.onCompleted();
            hideProgress();
        }

        public void handleConsumeIndex(JSONEntity<PlanStatusBean> entityJSONEntity) {
            PlanStatusBean statusBean = entityJSONEntity.getData();
            // A non-empty current plan opens the plan detail screen. Otherwise the city-plan
            // chooser opens with the same status bean.
            if ("0000".equals(entityJSONEntity.getCode()) && statusBean != null) {//跳转到修改订单进度页面 或已选择页面
                if (statusBean.currentPlan != null && statusBean.currentPlan.size() > 0) {
                    Intent intent = new Intent(UISubMain.this, UIPlanHasChooseDetail.class);
                    Bundle bun = new Bundle();
                    bun.putParcelable("statusBean", statusBean);
                    intent.putExtras(bun);
                    startActivity(intent);
                    return;
                }
                Intent intent = new Intent(UISubMain.this, UIChooseCityPlan.class);
                Bundle bun = new Bundle();
                bun.putParcelable("statusBean", statusBean);
                intent.putExtras(bun);
                startActivity(intent);
            }
        }
    };

}

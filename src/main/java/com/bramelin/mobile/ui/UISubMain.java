/*
 * Runs the home screen of a card-payment app: it builds a function grid, fetches and splits a
 * header activity picture, shows a carousel WebView, and puts every payment entry behind a chain
 * of account, settle-card, device, risk and signing checks. initViews sets up the views and sends
 * one-time requests. Each onResume sends a batch of server requests whose SimpleObserver fields
 * write results into AppContext statics and into this activity's fields, and the click handlers
 * read those values later. Payment taps pass through commonCheckStatus or noCardPayCheckStatus,
 * then checkAct, then CheckActivity, which opens the consume screen. EventBus messages reach
 * onMessage only between onStart and onStop.
 */
package com.bramelin.mobile.ui;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.zenvito.base.A;
import com.zenvito.base.AppPrefs;
import com.zenvito.cardkeeper.repositories.CardKeeperRepository;
import com.zenvito.db.AppDatabase;
import com.zenvito.db.bean.AdvertisementBean;
import iso8583.utils.ISO8583Utile;
import com.zenvito.reactive.EmptySubscriber;
import com.zenvito.utils.NumberUtils;
import com.zenvito.utils.ThreadUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jakewharton.rxbinding.view.RxView;
import com.dornenex.mobile.dialog.ChooseTraWayDialog;
import com.dornenex.mobile.dialog.RigntsHintDialog;
import com.dornenex.mobile.dialog.Style2Btn1Dialog;
import com.bramelin.mobile.AppConfig;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.bramelin.mobile.activity.machines.UIDeviceList;
import com.bramelin.mobile.adptr.AdptGridViewFunction;
import com.zenvito.base.BaseActivity;
import com.zenvito.utils.Md5Utils;
import com.bramelin.mobile.model.ConsPlanModel;
import com.bramelin.mobile.model.CreditCardClientModel;
import com.bramelin.mobile.model.CustomerAppModel;
import com.bramelin.mobile.model.GeneralClientModel;
import com.bramelin.mobile.model.MessageModel;
import com.bramelin.mobile.model.MobileExtraserverModel;
import com.bramelin.mobile.model.timeoutrepo.CatRepo;
import com.bramelin.mobile.model.timeoutrepo.CustomerAppRepo;
import com.bramelin.mobile.model.timeoutrepo.MESRepo;
import com.bramelin.mobile.service.AdvertisementService;
import com.bramelin.mobile.ui.K205.DorvoVanSwipAndPIN;
import com.bramelin.mobile.ui.K205.DorvoVanTools;
import com.bramelin.mobile.ui.common.BigPosConsumeScreen;
import com.bramelin.mobile.ui.common.NfcConsumeScreen;
import com.bramelin.mobile.ui.consume.UIConsume;
import com.ng8.mobile.ui.consume_plan.palncitychoose.UIChooseCityPlan;
import com.ng8.mobile.ui.consume_plan.planBean.ConsumePlanBean;
import com.ng8.mobile.ui.consume_plan.planBean.PlanStatusBean;
import com.bramelin.mobile.ui.consume_plan.planhaschoosedList.UIPlanHasChooseDetail;
import com.bramelin.mobile.ui.consumeduty.ConsumeDutyGuide;
import com.bramelin.mobile.ui.creditcardpayment.UICreditCardRePaymentMain;
import com.bramelin.mobile.ui.dialog.MainPageDialog;
import com.bramelin.mobile.ui.fission.FissionDialog;
import com.bramelin.mobile.ui.fission.task.UIPersonTask;
import com.ng8.mobile.ui.ic.ICSwipAndPIN;
import com.bramelin.mobile.ui.ic.IcTools;
import com.bramelin.mobile.ui.information.UIAddSettlementCard;
import com.bramelin.mobile.ui.invite.UIInviteActivity;
import com.bramelin.mobile.ui.invite.UILeFuBaoActivity;
import com.bramelin.mobile.ui.loan.UILoanActivity;
import com.bramelin.mobile.ui.onLineService.UIOnLineService;
import com.ng8.mobile.ui.scavengingpayment.planunionpay.UIPlanUnionPayMain;
import com.bramelin.mobile.ui.scavengingpayment.uisetpaypassword.UISetPayPasswordFirst;
import com.bramelin.mobile.ui.scavengingpayment.unionpay.UIUnionPay;
import com.ng8.mobile.ui.scavengingpayment.unionpayqrcode.QRCardInfoBean;
import com.ng8.mobile.ui.scavengingpayment.webviewactivity.PayPwdStatusBean;
import com.bramelin.mobile.ui.tie.main.UIPromoteLimit;
import com.bramelin.mobile.ui.tradeauth.UISecurityManagerActivity;
import com.bramelin.mobile.ui.ty.TYSwipAndPIN;
import com.bramelin.mobile.ui.ty.TyTools;
import com.bramelin.mobile.ui.uicreditcard.UICreditCardChoose;
import com.bramelin.mobile.ui.uicreditcard.UIOpenCardOnLine;
import com.bramelin.mobile.ui.uimine.UITradeManageActivity;
import com.ng8.mobile.ui.update.UIUpdate;
import com.bramelin.mobile.ui.wp30.StartSwipAndPIN;
import com.bramelin.mobile.ui.wp30.StartTools;
import com.bramelin.mobile.utils.BaiDuLocationManager;
import com.ng8.mobile.utils.LocationHelper;
import com.ng8.mobile.utils.SubMainWebChromeClient;
import com.bramelin.mobile.utils.ThirdPartyAppstatistics;
import com.bramelin.mobile.utils.Tools;
import com.ng8.mobile.utils.HandlerUtils;
import com.bramelin.mobile.utils.UMHybrid;
import com.ng8.mobile.utils.device.DeviceInfo2;
import com.ng8.mobile.utils.device.ConnectType;
import com.ng8.mobile.utils.device.DeviceType;
import com.ng8.mobile.widget.Wave;
import com.ng8.okhttp.responseBean.ActivityBean;
import com.ng8.okhttp.responseBean.AppUpdate;
import com.ng8.okhttp.responseBean.BroadMsgWrapperBean;
import com.ng8.okhttp.responseBean.CreditCardListInfo;
import com.ng8.okhttp.responseBean.DeviceBindBean;
import com.ng8.okhttp.responseBean.DeviceInfoListBean;
import com.ng8.okhttp.responseBean.FindDeviceInfoBean;
import com.ng8.okhttp.responseBean.HQLCBean;
import com.ng8.okhttp.responseBean.IconFunctionBean;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.LicenceSwitchBean;
import com.ng8.okhttp.responseBean.MinePageDataBean;
import com.ng8.okhttp.responseBean.MsgCenterRegisterJPushBean;
import com.ng8.okhttp.responseBean.MyGetRiskBean;
import com.ng8.okhttp.responseBean.MyLimitBaseInfoBean;
import com.ng8.okhttp.responseBean.MySettleCardBackBean;
import com.ng8.okhttp.responseBean.NewUserBean;
import com.ng8.okhttp.responseBean.PartnerBean;
import com.ng8.okhttp.responseBean.QuickPayHelpBean;
import com.ng8.okhttp.responseBean.SignBean;
import com.ng8.okhttp.responseBean.SubMainBean;
import com.ng8.okhttp.responseBean.SubStateBean;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;
import com.ng8.okhttp.responseBean.SwitchBean;
import com.ng8.okhttp.responseBean.TodayOrderTotalBean;
import com.bramelin.okhttp.responseBean.VIPWrapperBean;
import com.bramelin.okhttp.responseBean.WhiteListUserBean;
import com.bramelin.okhttp.retrofit.SimpleObserver;
import com.net.tools.OkHttp3Creator;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 首页模块默认显示位置
 */
public class UISubMain extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, FissionDialog.OnDismissListener {

    /**
     * Message codes for mHandler: START_WAVE restarts both wave views, and DOWNLOAD_SUCCESS
     * carries a decoded Bitmap from downLoadPic to setBackGround.
     */
    private static final int START_WAVE = 11001;
    /**
     * Set once setInitData has shown the fission dialog, so later onResume passes with the same
     * new-user state do not open it again for this activity instance.
     */
    private boolean isShowed = false;
    private static final int DOWNLOAD_SUCCESS = 11000;
    private static final int CLOSE_ADV_DIALOG = 1;

    /**
     * titles, images and id are parallel arrays aligned by index, and initViews builds the default
     * grid from them. The loop runs over titles.length, so all three must keep the same length and
     * order. The ids are the keys that onItemClick switches on.
     */
    private static final String[] titles = {"在线办卡", "信用卡还款", "查余额", "贷款超市"};

    private static final int[] images = {
            R.drawable.icon_banka,
            R.drawable.icon_huankuan,
            R.drawable.icon_yu_e,
            R.drawable.icon_loan,
    };
    private static final String[] id = {"ZXBK", "XYKHK", "YECX", "DKCS"};
    private MobileExtraserverModel mMesModel;
    /**
     * 获取用户基本信息
     */
    private CustomerAppModel mCaModel;
    private FragmentManager mFragmentManager;
    /**
     * 新手任务引导
     */
    private UIFNewsGuide mUifNewGuide;

    /**
     * Main-thread handler shared by the carousel WebChromeClient, the network callback in
     * downLoadPic and the wave animation listener. onDestroy sets it to null, which is why the
     * wave listener and the download callback check it before sending. Every message hides the
     * progress indicator first, whatever its code.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            hideProgress();
            switch (msg.what) {
                case DOWNLOAD_SUCCESS://下载图片成功
                    // msg.obj is the Bitmap that downLoadPic put there, decoded either from the
                    // cached file or from the downloaded bytes.
                    Bitmap bitmap = (Bitmap) msg.obj;
                    setBackGround(bitmap);
                    break;
                case 1041://底部广告点击
                    Tools.dataCount(UISubMain.this,"module_tab","module_swip_card","底部广告");
                    // The analytics event above is logged even for a fast double tap that is then
                    // ignored; only the navigation is skipped.
                    if (Tools.isFastDoubleClick()) {
                        return;
                    }
                    Intent intent = new Intent();
                    SubMainBean subMainBean = (SubMainBean) msg.obj;
                    if (subMainBean != null) {//说明有广告
                        String advertisingDetailsUrl = subMainBean.getUrl();
                        // A URL that contains the marker exterBrowser= anywhere goes to an outside
                        // app through ACTION_VIEW. Any other URL opens in UIADWebShow together
                        // with the current isPerfectAuth value.
                        if (advertisingDetailsUrl.contains("exterBrowser=")) {//外部浏览器
                            intent.setAction("android.intent.action.VIEW");
                            intent.setData(Uri.parse(advertisingDetailsUrl));
                        } else {//app内部浏览器
                            intent.setClass(UISubMain.this, UIADWebShow.class);
                            intent.putExtra("url", advertisingDetailsUrl);
                            intent.putExtra("isPerfectAuth", isPerfectAuth);
                        }
                        startActivity(intent);
                    }

                    break;
                // Posted from onResume and posted again by mWaveListener to rerun the two wave
                // animations; see count for how many runs follow.
                case START_WAVE:
                    mWave1.start();
                    mWave2.start();
                    break;
            }
        }


    };
    @BindView(R.id.gv_function)
    GridView mGvFunction;
    private AdptGridViewFunction adptGridViewFunction;
    /**
     * The adapter keeps this same list instance, and filterMenu clears and refills it in place, so
     * the field must never be reassigned.
     */
    private ArrayList<IconFunctionBean> iconFunctionList = new ArrayList<>();
    /**
     * Pending 3-second timer from startLocate that starts BaiDuLocationManager later; message 3400
     * in onMessage cancels it.
     */
    private Subscription locateTimer;

    /**
     * 获取开关配置
     */
    private SimpleObserver<JSONEntity<LicenceSwitchBean>> mConfigObserver = new SimpleObserver<JSONEntity<LicenceSwitchBean>>() {
        @Override
        public void onParse(JSONEntity<LicenceSwitchBean> entity) {
            // Only a 0000 code changes anything. Any other code, or an error, leaves mLlDutyPay as
            // the layout or an earlier reply set it.
            if ("0000".equals(entity.getCode())) {
                LicenceSwitchBean object = entity.getObject();
                // The dual-free entry needs both the server switch and a device type listed in
                // SUPPORT_DEVICES. For example, a server value of true with a device type missing
                // from the list still hides the entry.
                boolean contains = Arrays.asList(SUPPORT_DEVICES).contains(AppContext.getUserDevizeType());
                //有些终端不支持双免
                if ("true".equals(object.getShowSMYSF()) && contains) {
                    mLlDutyPay.setVisibility(View.VISIBLE);
                    // The tip text is kept as a view tag so that setConsumeIntent and
                    // getQuickPayHelpReturn can pass it on as the show_sm extra without another
                    // request.
                    mLlDutyPay.setTag(R.id.app_sub_main_duty_flag, object.getShowSMYSFTips());
                } else {
                    mLlDutyPay.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onError(Throwable e) {

        }
    };
    @BindView(R.id.ll_icon_part_one)
    LinearLayout mLlPartOne;
    @BindView(R.id.iv_activity_part)
    ImageView mIvActivityPart;


    @BindView(R.id.rl_settle_info)
    RelativeLayout mRlSettleInfo;
    @BindView(R.id.tv_wait_settle_balance)
    TextView mTvWaitSettleBalance;
    @BindView(R.id.tv_today_settle_balance)
    TextView mTvTodaySettleBalance;
    @BindView(R.id.tv_today_swip_card_balance)
    TextView mTvSwipBalance;
    @BindView(R.id.tv_sub_calendar)
    TextView mTvDate;
    @BindView(R.id.ll_duty_pay)
    LinearLayout mLlDutyPay;
    @BindView(R.id.sub_main_guide)
    View mFlParent;
    @BindView(R.id.wave1)
    Wave mWave1;
    @BindView(R.id.wave2)
    Wave mWave2;
    @BindView(R.id.wv_advertisement)
    WebView mWebView;
    @BindView(R.id.tv_scan_code_pay)
    TextView mTvScanPay;
    @BindView(R.id.rl_lefubao_activity)
    RelativeLayout mRlPartner;
    @BindView(R.id.tv_change_settlecard)
    TextView mChangeCard;
    @BindView(R.id.sl_part2)
    ScrollView mSlPart3;
    @BindView(R.id.ll_lightning_pay)
    LinearLayout mLightingPay;
    @BindView(R.id.fl_fission_enter)
    View mFlFissionEnter;
    @BindView(R.id.iv_coupon1)
    ImageView mCoupone1;
    @BindView(R.id.iv_coupon2)
    ImageView mCoupone2;
    @BindView(R.id.iv_coupon3)
    ImageView mCoupone3;
    private RigntsHintDialog unFreezeDialog;

    /**
     * 图片保存的路径
     */
    private File mFile;
    /**
     * 获取活动图片成功
     */
    private SimpleObserver<JSONEntity<ActivityBean>> getActivityCall = new SimpleObserver<JSONEntity<ActivityBean>>() {
        @Override
        public void onParse(JSONEntity<ActivityBean> entity) {
            hideProgress();
            ActivityBean object = entity.getObject();
            // The picture is used only for a 0000 reply whose advertising type is typeHead and
            // whose picture URL is non-empty. In every other case ActivityPath and adWhiteListType
            // keep their earlier values.
            if ("0000".equals(entity.getCode()) && "typeHead".equals(object.getAdvertisingType()) &&
                    !TextUtils.isEmpty(object.getAdvertisingPictureUrl())) {
                // downLoadPic can throw while it reads a cached file; the failure is only logged,
                // and the detail URL and white-list type below are still stored.
                try {
                    downLoadPic(object.getAdvertisingPictureUrl());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ActivityPath = object.getAdvertisingDetailsUrl();
                adWhiteListType = object.getAdvertisingAdwhiteListType();
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    };
    /**
     * Detail page opened by a tap on mIvActivityPart. Either setInitData or getActivityCall sets
     * it, whichever ran last.
     */
    private String ActivityPath;
    private String adWhiteListType;
    /**
     * Stores the white-list flag in AppPrefs and announces the result on EventBus as message 4500.
     * On error it stores false and posts -4500. A reply with an empty isWhite is ignored and
     * leaves the stored flag unchanged.
     */
    private SimpleObserver<WhiteListUserBean> isWhiteObserver = new SimpleObserver<WhiteListUserBean>() {
        @Override
        public void onParse(WhiteListUserBean object) {
            if (object != null && !TextUtils.isEmpty(object.isWhite)) {
                AppPrefs.getInstance().setIsWhite("true".equals(object.isWhite));
                EventBus.getDefault().post(HandlerUtils.obtainMessage(4500));
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            AppPrefs.getInstance().setIsWhite(false);
            EventBus.getDefault().post(HandlerUtils.obtainMessage(-4500));
        }
    };
    private FissionDialog mFissionDialog;
    /**
     * Result of initGetData, which is sent on every onResume; through setInitData it drives most
     * of the home screen.
     */
    private SimpleObserver<JSONEntity<SubStateBean>> minitGetDataCall = new SimpleObserver<JSONEntity<SubStateBean>>() {
        @Override
        public void onParse(JSONEntity<SubStateBean> entity) {
            hideProgress();
            SubStateBean object = entity.getObject();
            if ("0000".equals(entity.getReturnCode())) {
                setInitData(object);
            } else {
                Tools.showNotify(UISubMain.this, entity.getReturnMsg());
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // A failed request forces the sign-order picture flag on; a successful reply sets it
            // from showSignPic at the end of setInitData.
            AppContext.setShowSignOrder(UISubMain.this, true);
        }
    };
    /**
     * Bit set of payment entries that the risk dialog has already stopped once: 1 for POS and the
     * guide swipe, 2 for scan pay, 4 for dual-free and NFC, 8 for ll_lightning_pay and LYJH.
     * Nothing in this class clears it, so each bit blocks at most one tap per activity instance.
     */
    private int source;
    /**
     * Latest risk reply from mGetRiskObserver. It stays null until that reply arrives, and while
     * it is null the risk step in both payment checks is skipped.
     */
    private MyGetRiskBean mMyGetRiskBean;

    @Override
    public int layoutResId() {
        return R.layout.sub_main;
    }

    @Override
    public void initViews() {
        Tools.figureCount(this, "load_swip_card");
        Tools.figureCount(this, "load_home");
        mMesModel = MobileExtraserverModel.getInstance();
        mCaModel = CustomerAppModel.getInstance();
        mUifNewGuide = new UIFNewsGuide();
        mUifSubMain = new UIFGongGao();
        // Both fragments are added to the same sub_main_guide container at the start. setInitData
        // and queryBroadObserver later replace the container's content with one of them, and
        // mFlParent decides whether either one is visible.
        mFragmentManager = getSupportFragmentManager();
        mFragmentManager.beginTransaction().add(R.id.sub_main_guide, mUifNewGuide, "").commit();
        mFragmentManager.beginTransaction().add(R.id.sub_main_guide, mUifSubMain, "").commit();
        // Only mWave2 gets the listener. Both waves are started together, so the end of mWave2
        // counts as one finished run.
        mWave2.addAnimatorListener(mWaveListener);
        mGvFunction.setOnItemClickListener(this);
        adptGridViewFunction = new AdptGridViewFunction(this, iconFunctionList);
        mGvFunction.setAdapter(adptGridViewFunction);
        // Four columns matches the row arithmetic in setMenuHeight.
        mGvFunction.setNumColumns(4);
        ArrayList<IconFunctionBean> list = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            IconFunctionBean iconFunctionBean = new IconFunctionBean();
            iconFunctionBean.setIconName(titles[i]);
            iconFunctionBean.setDrawbleRecose(images[i]);
            iconFunctionBean.setIconId(id[i]);
            list.add(iconFunctionBean);
        }
        // The default list goes through the same black-list filter as the server list, so a
        // black-listed user sees only the YECX icon until getFunctionIconCall replaces the menu.
        filterMenu(list);

        //在首页 注册jpush
        JPushInterface.init(this);
        //jpush 清空通知栏
        JPushInterface.clearAllNotifications(this);
        // The registration id is cached only when the push SDK already has one. registerMsgCenter
        // later reads this cached value and gives up while it is empty.
        if (!TextUtils.isEmpty(JPushInterface.getRegistrationID(this))) {
            AppContext.setJpushRegistionId(this, JPushInterface.getRegistrationID(this));
        }
        // White-list and customer info are requested once per activity creation here, unlike the
        // batch that onResume sends on every resume.
        addSubscription(mCaModel.isWhite(isWhiteObserver));
        addSubscription(mCaModel.custAppInfo());

        // The update check likewise runs only once per creation.
        checkUpdate();
        // Storage permission must be granted before the cache of open-screen ads is touched;
        // requestPermission does nothing when it is refused.
        new RxPermissions(this)
                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(this::requestPermission);
    }

    private void requestPermission(Boolean isGranted) {
        // Both null and false count as refused.
        if (isGranted != null && isGranted) {
            // The advertisement table is read on an IO thread, and the result is handled on the
            // main thread.
            addSubscription(Observable.fromCallable(() -> {
                return AppDatabase.getInMemoryDatabase(getApplicationContext())
                        .advertisementDao()
                        .findCount();
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new EmptySubscriber<List<AdvertisementBean>>() {
                        @Override
                        public void onNext(List<AdvertisementBean> advertisementBeans) {
                            // No ads are cached, so the list is fetched from the server, and the
                            // server reply hands the pictures to AdvertisementService.
                            if (advertisementBeans == null || advertisementBeans.size() == 0) {
                                getAdvertisement();
                            } else {
                                // Every stored row must have its picture file in
                                // OPEN_USER_PIC_FOLDER. The first missing file triggers a new
                                // fetch and ends the loop, and the open-screen ad is shown only
                                // when all files exist. For example, rows whose a.jpg is present
                                // and whose b.jpg is missing lead to getAdvertisement and no ad.
                                for (AdvertisementBean advertisementBean : advertisementBeans) {
                                    File file = new File(AppConfig.OPEN_USER_PIC_FOLDER + advertisementBean.getPicName());
                                    if (file.exists()) {
                                        continue;
                                    }
                                    getAdvertisement();
                                    return;
                                }
                                showAdvertisement();
                            }
                        }

                        // Errors while reading the table are ignored, so neither a fetch nor an ad
                        // follows.
                        @Override
                        public void onCommonError(Throwable e) {
                        }
                    }));
        }
    }

    /**
     * Fetches the ad list and, for a 0000 reply with at least one entry, starts
     * AdvertisementService with the list and the target folder; the service stores the pictures,
     * not this activity. onActivityResult also calls this after the ad dialog returns.
     */
    private void getAdvertisement() {
        mMesModel.getAdvertisingInfo(new SimpleObserver<JSONEntity<ArrayList<AdvertisementBean>>>() {
            @Override
            public void onParse(JSONEntity<ArrayList<AdvertisementBean>> entity) {
                if ("0000".equals(entity.getCode())) {
                    ArrayList<AdvertisementBean> object = entity.getObject();
                    // An empty list starts no service, so the cached table stays as it is.
                    if (object.isEmpty()) {
                        return;
                    }
                    //告诉服务开始从服务器上获取图片资源
                    Intent intent = new Intent(getBaseContext(), AdvertisementService.class);
                    intent.putParcelableArrayListExtra("data", object);
                    intent.putExtra("path", AppConfig.OPEN_USER_PIC_FOLDER);
                    startService(intent);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("首页");
        statisticThirdPartyApp();
        // Both quick-pay flags are reset whenever the user returns to the home screen, so a
        // quick-pay choice lasts only until the next payment started from here.
        AppContext.isQuickPay = false;
        AppPrefs.iUnionPay = false;

        // Location is started only while no city is known; the payment checks start it again when
        // they find no location data.
        if (TextUtils.isEmpty(AppContext.getLocateCity())) {
            startLocate();
        }
        // Balance and fee info are fetched for the stored product type now; setInitData fetches
        // them again if the server reports a different type.
        getProductRelateInfo(AppContext.getProductType());
        //初始化界面数据
        addSubscription(mMesModel.initGetData(AppContext.getCustomerNo(), AppContext.getUserName(), minitGetDataCall));
        addSubscription(mMesModel.getFunctionIcon(getFunctionIconCall));

        // These account requests are skipped for the placeholder customer number noCustomerNo.
        // Their AppContext values then stay as earlier runs left them, and the payment checks read
        // them.
        if (!"noCustomerNo".equals(AppContext.getCustomerNo())) {
            addSubscription(mCaModel.checkSign(checkSignObserver));
            addSubscription(CustomerAppRepo.getInstance().switchSwipCard(checkSwitchObserver));
            addSubscription(CatRepo.getInstance().findDeviceInfo(mFindObserver));
            addSubscription(mCaModel.myLimitBaseInfo(AppContext.getUserName(), mGetMyBaseInfo));
            addSubscription(mMesModel.perfectBillAuth(billAuthObserver));
            addSubscription(mCaModel.getRisk(mGetRiskObserver));
            addSubscription(mCaModel.getSwitchConfigs(mConfigObserver));
            registerMsgCenter();
            addSubscription(ConsPlanModel.getInstance().getTbcConsumePlan(mPlanCardObserver));
        }

        // loadData keeps running on each resume until mGetDataCall stores Y as the isFormal value.
        if (!AppContext.getIsFormal().equals("Y")) {
            addSubscription(mCaModel.loadData(mGetDataCall));
        }
        // The settle-card list is loaded only while the operator type is TRANS_CUS.
        // mLoadSettleCardCall switches it to SETT_CUS once a card exists, which stops later loads.
        if ("TRANS_CUS".equals(AppContext.getOperatorType())) {
            addSubscription(mCaModel.loadSettleCard(mLoadSettleCardCall));
        }

        // The change-settle-card link is hidden when the customer type is empty or TRANS_CUS, and
        // shown for every other type.
        if (TextUtils.isEmpty(AppContext.getCustomerType()) || "TRANS_CUS".equals(AppContext.getCustomerType())) {
            mChangeCard.setVisibility(View.GONE);
        } else {
            mChangeCard.setVisibility(View.VISIBLE);
        }
        //开始波纹动画
        count = 0;
        // count was just reset, so mWaveListener allows three delayed restarts after this start,
        // four wave runs in all.
        HandlerUtils.sendMessage(mHandler, START_WAVE);
    }

    private void statisticThirdPartyApp() {
        // computeTime compares the stored last-report time with the window passed as 24 * 60 =
        // 1440; statistics are gathered only when it returns true.
        boolean canReport = LocationHelper.getInstance().computeTime(AppContext.getLastGetThirdAppTime(), 24 * 60);
        if (canReport) {
            //每天统计一次第三方app使用信息
            ThreadUtil.runOnIoThread(() -> {
                //开启耗时子线程
                ThirdPartyAppstatistics thirdPartyAppstatistics = new ThirdPartyAppstatistics(UISubMain.this);
                thirdPartyAppstatistics.getAppInfo();
            });
        }
    }

    /**
     * Always requests today's totals for productType, and requests the fee settings only when the
     * user's device type is in SUPPORT_DEVICES. Both results land in their observers; nothing is
     * returned.
     */
    private void getProductRelateInfo(String productType) {
        addSubscription(mCaModel.getTodayBalance(productType, getTodayBalanceCall));
        String userDevizeType = AppContext.getUserDevizeType();
        if (Arrays.asList(SUPPORT_DEVICES).contains(userDevizeType)) {
            addSubscription(CatRepo.getInstance().getFeeCommon(productType, mGetFeeObserver));
        }
    }

    private void setInitData(SubStateBean object) {
        // When the server's product type differs from the stored one, the dependent info is
        // fetched for the new type and the new type is then stored, so the totals shown match the
        // server.
        if (!AppContext.getProductType().equals(object.productType)) {
            getProductRelateInfo(object.productType);
            AppContext.setProductType(object.productType);
        }
        //首页 是否展示 裂变入口
        mNewUserBean = object.getCheckNewUserActivity();
        // showGift records that the user is new. In that case the guide below gives way to
        // broadcast messages, even when the task status alone would ask for the guide.
        boolean showGift = false;
        if (mNewUserBean != null && "YES".equals(mNewUserBean.getIsNewUser())) {
            Tools.figureCount(getBaseContext(), "load_main_fission_activity");
            showGift = true;
            // An unfinished novice task (NO) opens the fission dialog once, and closing the dialog
            // later calls onDismiss. Every other case calls onDismiss(true) directly, which
            // animates the coupons and shows the entry but opens no task page.
            if ("NO".equals(mNewUserBean.getNoviceTask()) && !isShowed) {
                // The dialog is created once and reused. This activity is both its click listener,
                // which routes taps such as iv_see_more into onClick, and its dismiss listener.
                if (mFissionDialog == null) {
                    mFissionDialog = new FissionDialog();
                    mFissionDialog.setOnClickListener(this);
                    mFissionDialog.setOnDismiss(this);
                }
                mFissionDialog.show(getSupportFragmentManager(), "fission");
                isShowed = true;
            } else {
                onDismiss(true);
            }
        }
        //首页 新手任务引导
        if ("OLD_CUST".equals(object.getNewCustTaskStatus()) || "COMPLETE".equals(object.getNewCustTaskStatus()) || showGift) {
            addSubscription(MessageModel.getInstance().queryBroadMsgs(queryBroadObserver));
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.sub_main_guide, mUifNewGuide, "").commit();
            mUifNewGuide.setData(object.getNewCustTaskStatus());
            mFlParent.setVisibility(View.VISIBLE);
        }
        //设置交易数据
        AppContext.isNeedAuth = object.transAuthInterpreterInfo.getNeedAuth();
        AppContext.settleType = object.transAuthInterpreterInfo.getSettleType();
        AppContext.transNeedAuthAmount = object.transAuthInterpreterInfo.getTransNeedAuthAmount();
        //乐复宝合伙人入口
        if ("Y".equals(object.getCheckOutPartnerResult().getIsPartner())) {
            mRlPartner.setVisibility(View.VISIBLE);
            // The partner bean is kept and updated in place, so the rl_lefubao_activity tap can
            // pass it to the partner screen.
            if (mPartner == null) {
                mPartner = new PartnerBean();
            }
            mPartner.setUrl(object.getCheckOutPartnerResult().getUrl());
            mPartner.setIsPartner("Y");
            mPartner.setPartnerCode(object.getCheckOutPartnerResult().getPartnerCode());
        }
        // A configured main-page activity picture takes precedence. Only without one is
        // getAdvertisingList requested, and its reply may then set the picture through
        // getActivityCall.
        if ("Y".equals(object.getMainActiPageResult().getIsActivity()) &&
                !TextUtils.isEmpty(object.getMainActiPageResult().getAdsPicturePath())) {
            ActivityPath = object.getMainActiPageResult().getActivityPath();
            try {
                downLoadPic(object.getMainActiPageResult().getAdsPicturePath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            addSubscription(mMesModel.getAdvertisingList(AppContext.getCustomerNo(), AppContext.getProductType(), AppContext.getUserName(), getActivityCall));
        }
        //轮播图
        boolean carouselNull = "Y".equals(object.getCarouselNull());
        // The same channel black list that trims the menu also suppresses the carousel.
        boolean contains = AppPrefs.getInstance().getBlackList(AppPrefs.getInstance().getChannel()).contains(AppContext.getUserName());
        if (carouselNull && !contains) {//carouselNull 为Y才显示轮播图
            // The page loads only when the WebView is not visible yet, so repeated onResume calls
            // do not reload it. onReceivedError hides the view again, which lets a later reply
            // load it once more.
            if (mWebView.getVisibility() != View.VISIBLE) {
                mWebView.setVisibility(View.VISIBLE);
                loadWebView(AppContext.getCustomerNo());
            }
        }
        AppContext.setShowSignOrder(this, "Y".equals(object.getShowSignPic()));
    }

    /**
     * Filters a menu list against the current channel's black list and swaps the result into
     * iconFunctionList on the main thread. A black-listed user keeps only KFZX and YECX icons;
     * everyone else keeps all of them. For example, a server list of ZXBK, YECX, KFZX, DKCS
     * becomes YECX, KFZX for a black-listed user. The adapter is then notified and the grid height
     * is recomputed.
     */
    private void filterMenu(ArrayList<IconFunctionBean> list) {
        Observable.from(list)
                .filter(iconFunctionBean -> {
                    String iconId = iconFunctionBean.getIconId();
                    boolean isBlack = AppPrefs.getInstance().getBlackList(AppPrefs.getInstance().getChannel()).contains(AppContext.getUserName());
                    if (isBlack) {
                        if ("KFZX".equals(iconId) || "YECX".equals(iconId)) {
                            return true;
                        }
                    } else {
                        return true;
                    }
                    return false;
                }).toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    iconFunctionList.clear();
                    iconFunctionList.addAll(bean);
                    adptGridViewFunction.notifyDataSetChanged();
                    setMenuHeight();
                });
    }

    /**
     * Sizes the grid so all rows show without scrolling: the row count is the item count divided
     * by 4 and rounded up, multiplied by the minimum height of a freshly inflated item. For
     * example, 6 icons give 6 / 4 = 1 with remainder 2, so 2 rows; 8 icons give exactly 2 rows. It
     * returns early when the grid or its layout params are missing.
     */
    private void setMenuHeight() {
        if (mGvFunction == null) {
            return;
        }
        int size = iconFunctionList.size();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                mGvFunction.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        // Item 0 serves as the sample for row height, so every cell is taken to be as tall as the
        // first one; getView(0, ...) needs at least one item in the list.
        View view = adptGridViewFunction.getView(0, null, null);
        layoutParams.height = view.getMinimumHeight() * (size % 4 == 0 ? size / 4 : size / 4 + 1);
        mGvFunction.setLayoutParams(layoutParams);
    }


    @Override
    @OnClick(value = {R.id.ll_pos_pay, R.id.ll_scan_code_pay, R.id.ll_duty_pay, R.id.ll_lightning_pay,
            R.id.iv_activity_part, R.id.tv_trade_manage, R.id.rl_lefubao_activity, R.id.fl_fission_enter, R.id.tv_change_settlecard})
    @Instrumented
    public void onClick(View v) {
        // The analytics agent sees the click first, then BaseActivity's handler runs, then the
        // switch.
        VdsAgent.onClick(this, v);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_pos_pay://pos交易
                Tools.dataCount(this, "module_tab", "module_swip_card", "pos交易");
                // A failed check shows its own dialog and ends the tap here.
                if (!commonCheckStatus(1)) break;
                AppContext.initDevice(this, AppContext.getCurrDevizeType());
                // isSupportQuickPayAndNfcPay always shows the chooser dialog. When it reports
                // extra choices, the dialog's buttons take over; otherwise the tap also goes on at
                // once to the activity check as a plain card payment.
                if (isSupportQuickPayAndNfcPay()) return;
                AppContext.isQuickPay = false;
                checkAct("PAY");
                break;
            case R.id.ll_duty_pay://双免框架
                Tools.dataCount(this, "module_tab", "module_swip_card", "双免交易");
                Tools.figureCount(this, "click_yssm");
                // Bit 4 is shared with the NFC button, so once the risk dialog has appeared for
                // either of them, the next tap on either passes that step.
                if (!commonCheckStatus(1 << 2)) break;
                AppContext.initDevice(UISubMain.this, AppContext.getCurrDevizeType());
                AppContext.isQuickPay = false;
                Intent intentSm = new Intent(UISubMain.this, ConsumeDutyGuide.class);
                intentSm.putExtra("businessType", AppConfig.BUSINESS_TYPE_SM);
                intentSm.putExtra("sm_from", "UISubMain");
                startActivity(intentSm);
                break;
            case R.id.tv_trade_manage://交易管理
                Tools.dataCount(this, "module_tab", "module_swip_card", "交易管理");
                if (!Tools.checkIsBindCustomer(UISubMain.this)) return;
                startActivity(new Intent(this, UITradeManageActivity.class));
                break;
            case R.id.ll_scan_code_pay://扫码交易
                Tools.dataCount(this, "module_tab", "module_swip_card", "扫码交易");
                // Scan pay uses the lighter noCardPayCheckStatus, which lets agents through
                // without a bound device but requires location data.
                if (!noCardPayCheckStatus(1 << 1)) break;
                Intent scanIntent = new Intent(this, UIQrCodePay.class);
                // The target page address is the AppContext.getCat() value followed by the qrcode
                // path.
                scanIntent.putExtra("url", AppContext.getCat() + "qrcode/qrcodeReceiveQRNew");
                startActivity(scanIntent);
                break;
            // iv_see_more is not in the @OnClick list. It reaches this switch because setInitData
            // registers this activity as the fission dialog's click listener, and it makes the
            // dialog opaque again rather than closing it.
            case R.id.iv_see_more:
                Tools.dataCount(this, "module_tab", "module_swip_card", "裂变入口点击");
                if (mFissionDialog != null) {
                    mFissionDialog.setTransparent(false);
                }
                break;
            case R.id.tv_change_settlecard:
                Tools.dataCount(this, "module_tab", "module_swip_card", "修改结算卡入口");
                Intent intent = new Intent(getBaseContext(), UIAddSettlementCard.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.rl_lefubao_activity://乐复宝入口
                Tools.dataCount(this, "module_tab", "module_swip_card", "合伙人入口");
                if (!Tools.checkIsBindCustomer(this)) return;
                // Only setInitData sets mPartner, and only for a partner; without it the tap does
                // nothing.
                if (mPartner == null) break;
                AppContext.isReLoadFirstPage = true;
                Intent intentLefubao = new Intent(UISubMain.this, UILeFuBaoActivity.class);
                intentLefubao.putExtra("partner", mPartner);
                startActivity(intentLefubao);
                break;
            case R.id.iv_activity_part://顶部活动入口
                Tools.figureCount(getApplicationContext(), "click_ad_home_top");
                Tools.dataCount(this, "module_tab", "module_swip_card", "顶部活动");
                Intent intentActivity = new Intent(this, UIInviteActivity.class);
                // ActivityPath is passed as it is, which may still be null if no activity reply
                // has arrived.
                intentActivity.putExtra("url", ActivityPath);
                startActivity(intentActivity);
                break;
            case R.id.ll_lightning_pay://云闪收
                Tools.dataCount(this, "module_tab", "module_swip_card", "云闪收");
                Tools.figureCount(this, "click_cloud_receipt");
                if (!noCardPayCheckStatus(1 << 3)) break;
                // The pay-password state decides the next screen, in mFindPayPwdObserver.
                addSubscription(mCaModel.findPayPwd(mFindPayPwdObserver));
                break;
            case R.id.fl_fission_enter://裂变入口
                Intent intentFission = new Intent(getBaseContext(), UIPersonTask.class);
                // Without new-user data the tap is ignored.
                if (mNewUserBean != null) {
                    intentFission.putExtra("ext", mNewUserBean.getNoviceTask());
                    startActivity(intentFission);
                }
                break;
        }
    }

    //交易前的通用状态检查
    private boolean commonCheckStatus(int bit) {
        //判断用户是否认证
        if (!Tools.checkIsBindCustomer(this)) return false;
        // The steps run in a fixed order: account binding, then settle card, then device binding,
        // then the one-time risk stop, then unsigned orders. Each failing step shows its own
        // dialog and returns false, so the user sees only the first problem; for example, an
        // unbound device combined with unsigned orders shows only the bind-device dialog.
        if ("TRANS_CUS".equals(AppContext.getCustomerType()) && AppContext.isCanNotTransWithoutSettleCard) {
            showAddSettleCard();
            return false;
        }
        if (!AppContext.isDeviceIsBind()) {
            showNeedBindDevice();
            return false;
        }
        // The risk stop fires only while the latest risk status is FALSE and this entry's bit is
        // not yet in source. The bit is recorded before the dialog, so the next tap on the same
        // entry skips the stop. For example, with source 0 a POS tap (bit 1) shows the dialog and
        // sets source to 1; a second POS tap passes, while a scan tap (bit 2) is still stopped.
        if (mMyGetRiskBean != null && "FALSE".equals(mMyGetRiskBean.status) && !Tools.bitContains(source, bit)) {
            source = source | bit;
            // onMessage is called directly, so the dialog appears even when the activity is not
            // registered with EventBus.
            onMessage(HandlerUtils.obtainMessage(4400));
            return false;
        }
        // The unsigned count comes from checkSignObserver, and any positive count sends the user
        // to sign first.
        if (AppContext.getUnSignCount() > 0) {
            showReSignDialog();
            return false;
        }
        return true;
    }

    /**
     * Same gate as commonCheckStatus for entries that need no card reader, with three differences.
     * Agents (isAgent, set by mGetMyBaseInfo) pass without a bound device. The unsigned-order step
     * is dropped. Header location data is required instead.
     */
    private boolean noCardPayCheckStatus(int bit) {
        if (!Tools.checkIsBindCustomer(this)) return false;
        if ("TRANS_CUS".equals(AppContext.getCustomerType()) && AppContext.isCanNotTransWithoutSettleCard) {
            showAddSettleCard();
            return false;
        }
        if (!AppContext.isDeviceIsBind() && !AppContext.isAgent) {
            showNeedBindDevice();
            return false;
        }
        if (mMyGetRiskBean != null && "FALSE".equals(mMyGetRiskBean.status) && !Tools.bitContains(source, bit)) {
            source = source | bit;
            onMessage(HandlerUtils.obtainMessage(4400));
            return false;
        }
        // Missing header location starts locating and asks the user to retry, so the first tap
        // after a cold start can fail until a location arrives.
        if (TextUtils.isEmpty(AppContext.getHeaderLocateData())) {
            startLocate();
            Tools.showNotify(this, "正在获取位置信息,请稍后重试");
            return false;
        }
        return true;
    }

    /**
     * 获取快捷消费帮助链接
     */
    private void getQuickPayHelpUrl() {
        addSubscription(mMesModel.getQuickPayHelpUrl(getQuickPayHelpUrlCall));
    }

    /**
     * 获取快捷消费帮助连接回掉函数
     *
     * @param helpUrl 帮助链接
     */
    private void getQuickPayHelpReturn(String helpUrl) {
        // Every path of getQuickPayHelpUrlCall ends here, so quick pay always continues, with or
        // without a help link.
        AppContext.initDevice(UISubMain.this, AppContext.getCurrDevizeType());
        Intent mIntent = new Intent();
        // Only when getIsNewPerson is Y does UIConsume open with the auth flag, help link and
        // dual-free tip; any other value opens BigPosConsumeScreen with no extras.
        if ("Y".equals(AppContext.getIsNewPerson())) {
            if (isPerfectAuth) {
                mIntent.putExtra("is_perfect_auth", true);
            } else {
                mIntent.putExtra("is_perfect_auth", false);
            }
            // An empty help link is not sent at all, so the receiver finds the extra missing
            // rather than empty.
            if (!TextUtils.isEmpty(helpUrl)) {
                mIntent.putExtra("help_url", helpUrl);
            }

            Object tag = mLlDutyPay.getTag(R.id.app_sub_main_duty_flag);
            if (tag != null) {
                mIntent.putExtra("show_sm", tag.toString());
            }
            mIntent.setClass(UISubMain.this, UIConsume.class);
        } else {
            mIntent.setClass(UISubMain.this, BigPosConsumeScreen.class);
        }
        startActivity(mIntent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here pairs with unregistering in onStop, so onMessage receives posts only
        // while the activity is started. Results posted while it is stopped, such as the card list
        // in message 2100, are lost.
        EventBus.getDefault().register(this);
    }


    /**
     * Latest new-user data from setInitData; the fission entry tap and onDismiss pass its
     * noviceTask value to UIPersonTask.
     */
    private NewUserBean mNewUserBean;

    @Override
    public void onDismiss(boolean b) {
        // Waits 500 ms, then on the main thread bounces the three coupon images, shows the fission
        // entry and, when b is false, opens the task page. setInitData passes true, so nothing
        // opens on that path.
        addSubscription(Observable.timer(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ignore -> {
                    startAnimator(mCoupone1);
                    startAnimator(mCoupone2);
                    startAnimator(mCoupone3);
                    mFlFissionEnter.setVisibility(View.VISIBLE);
                    if (!b && mNewUserBean != null) {
                        Intent intent = new Intent(getBaseContext(), UIPersonTask.class);
                        intent.putExtra("ext", mNewUserBean.getNoviceTask());
                        startActivity(intent);
                    }
                }));
    }

    /**
     * Picks a size resource by screen density (d16 when density is above 2, otherwise d25_5) and
     * converts it. It then runs a tilt of 0 to 10 to 0 degrees together with a height change
     * through 0, 1, 0.8 and 1 times that size. The set's 1000 ms duration applies to both children
     * and replaces the 500 ms given to the rotation. For example, with a converted size of 48 px
     * the height goes 0, 48, 38 and back to 48.
     */
    private void startAnimator(View v) {
        int dimenRes = getResources().getDisplayMetrics().density > 2 ? R.dimen.d16 : R.dimen.d25_5;
        int dimensionPixelSize = getResources().getDimensionPixelSize(dimenRes);
        float dpToPx = Tools.dpToPx(getBaseContext(), dimensionPixelSize);
        // The view must sit in a FrameLayout, because its params are cast to
        // FrameLayout.LayoutParams and changed on every frame.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) v.getLayoutParams();
        ObjectAnimator animatorRotate = ObjectAnimator.ofFloat(v, "rotation", 0, 10, 0);
        animatorRotate.setDuration(500);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1, 0.8f, 1);
        valueAnimator.addUpdateListener(animation -> {
            layoutParams.height = (int) (dpToPx * (float) animation.getAnimatedValue());
            v.setLayoutParams(layoutParams);
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorRotate, valueAnimator);
        animatorSet.setDuration(1000).setTarget(v);
        animatorSet.start();
    }

    /**
     * 检查活动
     */
    private void checkAct(String flag) {
        // Without a network the tap ends with a notice and no consume screen opens. Otherwise the
        // activity lookup is sent, and CheckActivity continues the flow on both its success and
        // error paths, keeping flag to choose the NFC or the card screen.
        if (!Tools.isNetAvail(this)) {
            Tools.showNotify(this, getString(R.string.network_not_connected));
        } else {
            //查询是否有活动
            Map<String, String> params = new HashMap<>();
            params.put("phoneMAC", AppContext.getDevUniqueID());//设备唯一标志
            params.put("operatorCode", AppContext.getOperatorCode());//操作员
            params.put("loginKey", AppContext.getLoginKey());
            params.put("posSn", AppContext.getSn());//pos机终端号
            params.put("appType", "ishua");//APP类型
            addSubscription(MESRepo.getInstance().checkCustomerNew(params, new CheckActivity(flag)));
        }
    }

    /**
     * 设置消费跳转意图
     */
    private void setConsumeIntent() {
        // The chooser dialog's buttons set isQuickPay before calling checkAct. Quick pay first
        // fetches the help link and continues in getQuickPayHelpReturn; plain payment opens the
        // screen at once.
        if (AppContext.isQuickPay) {
            getQuickPayHelpUrl();
        } else {//普通POS交易界面
            AppContext.initDevice(UISubMain.this, AppContext.getCurrDevizeType());
            Intent mIntent = new Intent();
            // Same screen choice as getQuickPayHelpReturn, without the help link.
            if ("Y".equals(AppContext.getIsNewPerson())) {
                Object tag = mLlDutyPay.getTag(R.id.app_sub_main_duty_flag);
                if (tag != null) {
                    mIntent.putExtra("show_sm", tag.toString());
                }
                if (isPerfectAuth) {
                    mIntent.putExtra("is_perfect_auth", true);
                } else {
                    mIntent.putExtra("is_perfect_auth", false);
                }
                mIntent.setClass(UISubMain.this, UIConsume.class);
            } else {
                mIntent.setClass(UISubMain.this, BigPosConsumeScreen.class);
            }
            startActivity(mIntent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the open-screen ad dialog started by showAdvertisement. After it
        // returns, the ad list is fetched again, whatever the result code.
        if (requestCode == 1) {
            getAdvertisement();
        }
    }

    /**
     * 向消息中心注册推送
     */
    private void registerMsgCenter() {
        // Stops at the first unmet condition: already registered (stored state success), no
        // network (with a toast), no cached push registration id, or the placeholder customer.
        // mRegisterObserver stores success or clears the state, so a failed registration is tried
        // again on the next onResume.
        if (TextUtils.equals(AppContext.getMsgCenterRegisterJpushState(), "success")) return;
        if (!Tools.isNetAvail(this)) {
            Tools.toastNoNetWork(this);
            return;
        }
        if (TextUtils.isEmpty(AppContext.getJpushRegistionId())) return;
        if ("noCustomerNo".equals(AppContext.getCustomerNo())) return;
        addSubscription(MessageModel.getInstance().register(AppContext.getJpushRegistionId(), mRegisterObserver));
    }

    /**
     * Fragment that lists broadcast messages; it shares the sub_main_guide container with
     * mUifNewGuide.
     */
    private UIFGongGao mUifSubMain;
    /**
     * 获取今日交易金额和当前日期
     */
    private SimpleObserver<JSONEntity<TodayOrderTotalBean>> getTodayBalanceCall = new SimpleObserver<JSONEntity<TodayOrderTotalBean>>() {
        @Override
        public void onParse(JSONEntity<TodayOrderTotalBean> entity) {
            hideProgress();
            // Each of the four labels gets the server's string as it is; a failed or non-0000
            // reply leaves the earlier values on screen.
            if (entity != null && "0000".equals(entity.getReturnCode())) {
                mTvDate.setText(entity.getObject().getToday());
                mTvSwipBalance.setText(entity.getObject().getAmount());
                mTvTodaySettleBalance.setText(entity.getObject().getSettledAmount());
                mTvWaitSettleBalance.setText(entity.getObject().getUnSettledAmount());
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    };
    /**
     * 乐付宝客户
     */
    private PartnerBean mPartner;

    /**
     * 获取功能图标
     */
    private SimpleObserver<JSONEntity<ArrayList<IconFunctionBean>>> getFunctionIconCall = new SimpleObserver<JSONEntity<ArrayList<IconFunctionBean>>>() {
        @Override
        public void onParse(JSONEntity<ArrayList<IconFunctionBean>> entity) {
            hideProgress();
            if (entity == null) return;
            // A 0000 reply replaces the whole menu, defaults from initViews included, after the
            // same black-list filtering; any other code keeps the current menu.
            if ("0000".equals(entity.getCode())) {
                filterMenu(entity.getObject());
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    };

    /**
     * 商户未签名结果
     */
    private SimpleObserver<SignBean> checkSignObserver = new SimpleObserver<SignBean>() {
        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }

        @Override
        public void onParse(SignBean object) {
            // undoSign is converted with NumberUtils.toInt and feeds the unsigned-order step in
            // commonCheckStatus.
            AppContext.setUnSignCount(NumberUtils.toInt(object.undoSign));
        }
    };

    private SimpleObserver<JSONEntity<SwitchBean>> checkSwitchObserver = new SimpleObserver<JSONEntity<SwitchBean>>() {
        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }

        @Override
        public void onParse(JSONEntity<SwitchBean> entity) {
            if (entity != null) {
                SwitchBean object = entity.getObject();
                if ("0000".equals(entity.getCode())) {
                    // Each flag is true only for the exact string true; any other value, including
                    // null, turns it off. The first guards the settle-card step, and the second
                    // decides whether the quick-pay button is offered.
                    AppContext.isCanNotTransWithoutSettleCard = "true".equals(object.canNotTransWithoutSettleCard);
                    AppContext.isCanNotQuickPayTrans = "true".equals(object.canNotQuickPayTrans);
                    if ("true".equals(object.showLightingPay)) {
                        mLightingPay.setVisibility(View.VISIBLE);
                    } else {
                        mLightingPay.setVisibility(View.GONE);
                    }
                }
            }
        }

        @Override
        public void onCompleted() {
            super.onCompleted();
        }
    };
    /**
     * Device type names that allow the dual-free entry, the quick-pay button and the fee request.
     * They are compared with AppContext.getUserDevizeType() by exact, case-sensitive match.
     */
    private static final String[] SUPPORT_DEVICES = {"M7", "TY711", "TYhestia711", "K205", "WP30"};

    /**
     * Rebuilds the stored device state from the server's POS list. isHasDevice ends as 0 for no
     * devices, 1 once a device with a MAC is found, or -1 when devices exist but none has a MAC.
     * initSuccess and showNeedBindDevice route on these values.
     */
    private SimpleObserver<JSONEntity<DeviceInfoListBean>> mFindObserver = new SimpleObserver<JSONEntity<DeviceInfoListBean>>() {
        @Override
        public void onParse(JSONEntity<DeviceInfoListBean> entity) {
            if ("0000".equals(entity.getCode())) {
                ArrayList<FindDeviceInfoBean> posList = entity.getData().getPosList();
                // An empty list clears every device setting, including the current and the user
                // device types.
                if (posList == null || posList.isEmpty()) {
                    AppContext.setDeviceIsBind(UISubMain.this, false);
                    AppContext.isHasDevice = 0;
                    AppContext.setDeviceAmount(UISubMain.this, 0);
                    AppContext.setInitSuccess(UISubMain.this, false);
                    AppContext.setActivityDevice(UISubMain.this, false);
                    AppContext.setCurrDevizeType(UISubMain.this, DeviceType.NULL);
                    AppContext.setUserDevizeType(AppContext.appContext, "");
                } else {
                    AppContext.setDeviceIsBind(UISubMain.this, true);
                    // Each device up to and including the first one with a MAC gets a freeze check
                    // and overwrites the stored serial number; the loop stops at that device. For
                    // example, a list of A without a MAC and B with one leaves B's serial and type
                    // and isHasDevice 1, while A alone leaves -1.
                    for (FindDeviceInfoBean bean : posList) {
                        if ("Y".equals(bean.getIsActivitySn())) {
                            AppContext.setActivityDevice(UISubMain.this, true);
                        }
                        // mFreezeObserver can only raise the activity-device flag, never clear it.
                        addSubscription(mCaModel.isFreezeMachine(bean.getPosSn(), mFreezeObserver));
                        AppContext.setSn(UISubMain.this, bean.getPosSn());
                        String type = bean.getType();
                        if (!TextUtils.isEmpty(type)) {
                            AppContext.setCurrDevizeType(UISubMain.this, DeviceType.getDevizeTypeFromName(type));
                            AppContext.setUserDevizeType(UISubMain.this, type);
                        }
                        if (!TextUtils.isEmpty(bean.getPosMac())) {
                            AppContext.setMachineUniqueID(UISubMain.this, bean.getPosMac());
                            AppContext.setDevName(UISubMain.this, bean.getPosName());
                            // The found device is registered as a Bluetooth device under the
                            // stored name and MAC.
                            devizeInfo = new DeviceInfo2(AppContext.getCurrDevizeType(), ConnectType.BLUETOOTH);
                            devizeInfo.setName(AppContext.getDevName());
                            devizeInfo.setId(AppContext.getPosMac());
                            AppContext.setDeviceInfo(false, devizeInfo, UISubMain.this);
                            AppContext.isHasDevice = 1;
                            AppContext.setDeviceAmount(UISubMain.this, 1);
                            break;
                        }
                        AppContext.isHasDevice = -1;
                        AppContext.setDeviceAmount(UISubMain.this, -1);
                    }
                }
            }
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
    };
    /**
     * Last Bluetooth device description built by mFindObserver.
     */
    private DeviceInfo2 devizeInfo;
    private SimpleObserver<JSONEntity<MyLimitBaseInfoBean>> mGetMyBaseInfo = new SimpleObserver<JSONEntity<MyLimitBaseInfoBean>>() {
        @Override
        public void onParse(JSONEntity<MyLimitBaseInfoBean> entity) {
            hideProgress();
            if ("0000".equals(entity.getCode())) {
                MyLimitBaseInfoBean object = entity.getObject();
                if (object == null) return;
                //获取全部认证状态
                String creditCardCTAuthStatus = object.getCreditCardCTAuthStatus();// 信用卡认证状态 1-绑定（无需认证） 2-认证成功 0-认证失败 null 未认证
                String creditCardICAuthStatus = object.getCreditCardICAuthStatus(); // 插卡认证状态 1-成功 0-失败
                String faceRecAuthStatus = object.getFaceRecAuthStatus(); // 面签认证状态 1-成功 0-失败
                // Full authentication holds when the card check status is 2, or when both the
                // inserted-card and face checks are 1. For example, CT null with IC 1 and face 1
                // gives true; CT 1 with IC 1 and face 0 gives false.
                if ("2".equals(creditCardCTAuthStatus) || ("1".equals(creditCardICAuthStatus) && "1".equals(faceRecAuthStatus))) {//全部认证字段判断
                    AppContext.isAllAuth = true;
                } else {
                    AppContext.isAllAuth = false;
                }
                // A face status of 1 or 0 sets the face flag, and a null or other value leaves the
                // old value. isAgent below becomes true for any non-empty agent number, which
                // waives the device step in noCardPayCheckStatus and in the MDTE entry.
                if ("1".equals(faceRecAuthStatus)) AppContext.isSucFaceAuth = true;
                else if ("0".equals(faceRecAuthStatus)) AppContext.isSucFaceAuth = false;
                //是否是招商
                AppContext.isAgent = !TextUtils.isEmpty(object.getAgentNo());
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            hideProgress();
        }
    };

    /**
     * 获取账单认证状态
     */
    private SimpleObserver<JSONEntity<Map<String, String>>> billAuthObserver = new SimpleObserver<JSONEntity<Map<String, String>>>() {
        @Override
        public void onParse(JSONEntity<Map<String, String>> entity) {
            if ("0000".equals(entity.getReturnCode()) && entity.getObject() != null) {
                String isAuth = entity.getObject().get("isAuth");
                // Any non-null value other than N counts as authorised, so Y or an empty string
                // gives true, while N or a missing key gives false. Without a usable reply the old
                // value stays.
                isPerfectAuth = isAuth != null && !"N".equals(isAuth);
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
     * Bill-auth flag passed to the ad web page and the consume screens; it stays false until
     * billAuthObserver reports otherwise.
     */
    private boolean isPerfectAuth;
    /**
     * 获取风控信息
     */
    private SimpleObserver<JSONEntity<MyGetRiskBean>> mGetRiskObserver = new SimpleObserver<JSONEntity<MyGetRiskBean>>() {
        @Override
        public void onParse(JSONEntity<MyGetRiskBean> entity) {
            hideProgress();
            if (entity == null) return;
            if ("0000".equals(entity.getCode())) {
                mMyGetRiskBean = entity.getObject();
                if (mMyGetRiskBean == null) return;
                // The three case counts are summed for AppPrefs; for example, 1 to submit, 0
                // post-positioned and 2 pre-positioned give 3.
                int riskCount = mMyGetRiskBean.needSubmitCaseCount + mMyGetRiskBean.postPositionCount
                        + mMyGetRiskBean.prepositionCount;
                AppPrefs.getInstance().setRiskCount(riskCount);
                // The risk dialog opens on its own only on the first entry. Its handler in
                // onMessage clears the first-in flag, so later replies stay silent and only the
                // payment checks raise the dialog.
                if ("FALSE".equals(mMyGetRiskBean.status) && AppContext.isFirstIn()) {
                    EventBus.getDefault().post(HandlerUtils.obtainMessage(4400));
                }
                AppContext.editFlag = mMyGetRiskBean.transCardAuthIdentityInfoCanEdit;
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    };

    private SimpleObserver<JSONEntity<ConsumePlanBean>> mPlanCardObserver = new SimpleObserver<JSONEntity<ConsumePlanBean>>() {
        @Override
        public void onParse(JSONEntity<ConsumePlanBean> entity) {
            hideProgress();
            if (entity != null && "0000".equals(entity.getCode()) && entity.getData() != null) {
                // Any failure, an error included, clears planCardNo, so no plan card from an
                // earlier reply survives.
                AppContext.planCardNo = entity.getData().bankCardNo;
            } else {
                AppContext.planCardNo = "";
            }
        }

        @Override
        public void onError(Throwable e) {
            AppContext.planCardNo = "";
            super.onError(e);
        }
    };

    private SimpleObserver<MinePageDataBean> mGetDataCall = new SimpleObserver<MinePageDataBean>() {
        @Override
        public void onParse(MinePageDataBean entity) {
            hideProgress();
            // The stored isFormal value decides whether onResume keeps requesting loadData.
            if (null != entity && "0000".equals(entity.returnCode)) {
                AppContext.setIsFormal(UISubMain.this, entity.getIsFormal());// 是否认证客户
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    };

    private SimpleObserver<MySettleCardBackBean> mLoadSettleCardCall = new SimpleObserver<MySettleCardBackBean>() {

        @Override
        public void onParse(MySettleCardBackBean entity) {
            hideProgress();
            // TRANS_CUS becomes SETT_CUS as soon as a successful reply lists at least one card; an
            // empty list changes nothing.
            if (null != entity && !TextUtils.isEmpty(entity.returnCode) && "0000".equals(entity.returnCode) && entity.getCardList().size() > 0) {
                AppContext.setOperatorType(UISubMain.this, "SETT_CUS");
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    };

    private SimpleObserver<JSONEntity<QuickPayHelpBean>> getQuickPayHelpUrlCall = new SimpleObserver<JSONEntity<QuickPayHelpBean>>() {
        @Override
        public void onParse(JSONEntity<QuickPayHelpBean> entity) {
            hideProgress();
            // Every outcome, failure included, ends in getQuickPayHelpReturn, so the help link is
            // optional and the quick-pay screen always opens.
            if (entity == null || !"0000".equals(entity.getCode())) {
                getQuickPayHelpReturn("");
                return;
            }
            QuickPayHelpBean object = entity.getObject();
            if (object != null && object.carousel != null && object.carousel.size() > 0) {
                String helpUrl = "";
                // The help link comes from the first carousel entry whose id equals 20000018; with
                // no match it stays empty.
                for (int i = 0; i < object.carousel.size(); i++) {
                    if ("20000018".equals(object.carousel.get(i).id)) {
                        helpUrl = object.carousel.get(i).advertisingDetailsUrl;
                        break;
                    }
                }
                getQuickPayHelpReturn(helpUrl);
            } else {
                getQuickPayHelpReturn("");
            }
        }

        @Override
        public void onError(Throwable e) {
            getQuickPayHelpReturn("");
            super.onError(e);
        }
    };
    private SimpleObserver<JSONEntity<SwipInfoShowBean>> mGetFeeObserver = new SimpleObserver<JSONEntity<SwipInfoShowBean>>() {
        @Override
        public void onCompleted() {
            hideProgress();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }

        @Override
        public void onParse(JSONEntity<SwipInfoShowBean> entity) {
            if (TextUtils.equals(entity.getCode(), "0000") && entity.getData() != null) {
                // isSwitchToSM becomes true exactly when the reply's switchToSM is N, and false
                // for any other value; a non-0000 reply or missing data leaves it unchanged.
                AppContext.isSwitchToSM = "N".equals(entity.getData().switchToSM);
            }
        }
    };

    /**
     * 获取用户是否设置过支付密码 云闪收
     */
    private SimpleObserver<PayPwdStatusBean> mFindPayPwdObserver = new SimpleObserver<PayPwdStatusBean>() {
        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }

        @Override
        public void onParse(PayPwdStatusBean object) {
            // This service reports success with code 00 after trimming, not 0000 as elsewhere. A
            // stored password (status Y) opens UIUnionPay; otherwise the card list decides between
            // setting a password and the plan screen.
            if (object != null && !TextUtils.isEmpty(object.code) && "00".equals(object.code.trim())) {
                if ("Y".equals(object.status)) {//非第一次进入云闪收
                    startActivity(new Intent(UISubMain.this, UIUnionPay.class));
                } else {//云闪收
                    addSubscription(CustomerAppModel.getInstance().getCardInfos(findCardInfoObserver));
                }
            }
        }
    };

    /**
     * 获取信用卡列表信息
     */
    private SimpleObserver<JSONEntity<ArrayList<QRCardInfoBean>>> findCardInfoObserver = new SimpleObserver<JSONEntity<ArrayList<QRCardInfoBean>>>() {
        @Override
        public void onParse(JSONEntity<ArrayList<QRCardInfoBean>> entity) {
            // Also a 00 success code: at least one card leads to UISetPayPasswordFirst, none leads
            // to UIPlanUnionPayMain, and a failure shows the server message.
            if (null != entity && "00".equals(entity.getCode())) {
                if (entity.getObject() != null && entity.getObject().size() > 0) {
                    startActivity(new Intent(UISubMain.this, UISetPayPasswordFirst.class));
                } else {
                    startActivity(new Intent(UISubMain.this, UIPlanUnionPayMain.class));
                }
            } else {
                Tools.showNotify(entity.getMsg());
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    };
    /**
     * One request runs per listed device. A signed device (isSign Y) sets the activity-device
     * flag; other replies leave it unchanged.
     */
    private SimpleObserver<JSONEntity<DeviceBindBean>> mFreezeObserver = new SimpleObserver<JSONEntity<DeviceBindBean>>() {
        @Override
        public void onParse(JSONEntity<DeviceBindBean> entity) {
            if ("0000".equals(entity.getReturnCode())) {
                DeviceBindBean object = entity.getObject();
                if (object == null) return;
                if ("Y".equals(object.getIsSign())) {
                    AppContext.setActivityDevice(UISubMain.this, true);
                }
            }
        }
    };
    /**
     * 注册推送信息
     */
    private SimpleObserver<MsgCenterRegisterJPushBean> mRegisterObserver = new SimpleObserver<MsgCenterRegisterJPushBean>() {
        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }

        @Override
        public void onParse(MsgCenterRegisterJPushBean object) {
            if (object == null || TextUtils.isEmpty(object.code)) return;
            if ("0000".equals(object.code)) {
                AppContext.setMsgCenterRegisterJpushState(UISubMain.this, "success");
            } else {
                AppContext.setMsgCenterRegisterJpushState(UISubMain.this, "");
            }
        }
    };

    /**
     * Single-button dialog shown while unsigned orders remain; its button opens trade management
     * for signing and closes the dialog.
     */
    private void showReSignDialog() {
        Style2Btn1Dialog dialog = new Style2Btn1Dialog(UISubMain.this);
        dialog.getContent().setText(R.string.check_sign_tips);
        dialog.getPositive().setOnClickListener(v -> {
            Intent intent = new Intent(UISubMain.this, UITradeManageActivity.class);
            startActivity(intent);
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Dialog type 14, shown by every check that needs a settle card first.
     */
    private void showAddSettleCard() {
        RigntsHintDialog dialog = new RigntsHintDialog(UISubMain.this, "14");
        dialog.show();
    }

    /**
     * Returns true when a device is bound and the stored user device type is not N. In every other
     * case it opens UIDeviceList and returns false, so callers get the redirect as a side effect.
     * The split of the type string does not affect the result.
     */
    private boolean initDevice() {
        if (AppContext.isDeviceIsBind()) {
            if (!"N".equals(AppContext.getUserDevizeType())) {
                String[] split = AppContext.getUserDevizeType().split(",");
                int length = split.length;
                return true;
            }
        }
        Intent intent = new Intent(this, UIDeviceList.class);
        startActivity(intent);
        return false;
    }

    /**
     * 判断设备是否可用
     */
    private boolean initSuccess() {
        //判断是否绑定了设备
        if (!initDevice()) return false;
        // With a usable device, isHasDevice decides the outcome. -1 opens the list with isShow
        // true. 0 also marks the device unbound and passes isShow false. 1 lets the check pass.
        if (initDevice() && AppContext.isHasDevice != 1) {
            Intent intent = new Intent();
            intent.setClass(this, UIDeviceList.class);
            if (AppContext.isHasDevice == -1) {
                intent.putExtra("isShow", true);
            } else if (AppContext.isHasDevice == 0) {
                AppContext.setDeviceIsBind(this, false);
                intent.putExtra("isShow", false);
            }
            startActivity(intent);
            return false;
        }
        return true;
    }

    /**
     * 弹出交易方式选择框，返回是否有刷卡以外的方式可选
     */
    private boolean isSupportQuickPayAndNfcPay() {
        // canUseQuick becomes true when NFC or quick pay is offered; the card-swipe button is
        // always present.
        boolean canUseQuick = false;
        ChooseTraWayDialog.Builder builder = new ChooseTraWayDialog.Builder(this)
                .setcloseButton((nouse, nouse1) -> nouse.dismiss())
                .setSwipCardButton((nouse, nouse1) -> {//刷卡
                    nouse.dismiss();
                    AppContext.isQuickPay = false;
                    checkAct("PAY");
                });
        //nfc
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC)) {
            // The NFC check runs before the dialog is dismissed, so a failed check leaves the
            // chooser open. A stored serial number means a card-reader device, which goes through
            // the activity check with flag NFC; without one the activity flag is cleared and the
            // NFC screen opens directly.
            builder.setNfcPayButton((nouse, nouse1) -> {
                Tools.dataCount(this, "module_tab", "module_swip_card", "nfc交易");
                if (!commonCheckStatus(1 << 2)) return;
                nouse.dismiss();
                if (!TextUtils.isEmpty(AppContext.getSn())) {//是刷卡设备
                    checkAct("NFC");
                } else {//设备类型是NFC
                    AppContext.setActFlag(this, "");
                    startActivity(new Intent(this, NfcConsumeScreen.class));
                }
            });
            canUseQuick = true;
        }
        //快捷支付
        if (!AppContext.isCanNotQuickPayTrans && Arrays.asList(SUPPORT_DEVICES).contains(AppContext.getUserDevizeType())) {
            builder.setQuickPayButton((nouse, ihave) -> {
                nouse.dismiss();
                AppContext.isQuickPay = true;
                checkAct("PAY");
            });
            canUseQuick = true;
        }
        ChooseTraWayDialog dialog = builder.create();
        dialog.show();
        return canUseQuick;
    }

    private void showNeedBindDevice() {
        // Dialog type NINE; its confirm callback repeats the routing of initSuccess. initDevice
        // may open the device list itself and end the callback. A device with a MAC (isHasDevice
        // 1) needs nothing more. Otherwise UIDeviceList opens with isShow chosen from isHasDevice.
        RigntsHintDialog dialog = new RigntsHintDialog(this, "NINE", getString(R.string.remind_content), getString(R.string.remind_bind), "N", () -> {
            if (!initDevice() || AppContext.isHasDevice == 1) return;
            Intent intent = new Intent();
            intent.setClass(this, UIDeviceList.class);
            if (AppContext.isHasDevice == -1) {
                intent.putExtra("isShow", true);
            } else if (AppContext.isHasDevice == 0) {//未绑定
                AppContext.setDeviceIsBind(this, false);
                intent.putExtra("isShow", false);
            }
            startActivity(intent);
        });
        dialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message msg) {
        // Handles messages posted on EventBus, and for 4400 also direct calls from the payment
        // checks; the codes come from device tools and from this class's own observers.
        switch (msg.what) {
            case -300:
                Tools.showFailed(this, "设备打开失败，原因：" + (String) msg.obj);
                break;
            case -100:
                // Codes -100 and -2 also clear the init-success flag before the failure is shown.
                AppContext.setInitSuccess(this, false);
                Tools.showFailed(this, "设备初始化失败，原因：" + (String) msg.obj);
                break;
            case -2:
                AppContext.setInitSuccess(this, false);
                Tools.showFailed(this, "签到失败原因" + (String) msg.obj);
                break;
            case 100:
                Tools.showSuc(UISubMain.this);
                break;
            case 818:
                Tools.showFailed(this, "蓝牙连接失败，原因：" + ((String) msg.obj));
                break;
            case 0:
                mFlParent.setVisibility(View.GONE);
                break;
            case 2100://信用卡列表
                // mCardListObserver posts this with the card list. A non-empty list opens the card
                // chooser with the list as a Serializable extra; an empty or null list opens the
                // repayment main page.
                List cardL = (List) msg.obj;
                if (null != cardL && cardL.size() > 0) {
                    Intent intent = new Intent(UISubMain.this, UICreditCardChoose.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("cardList", (Serializable) cardL);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(UISubMain.this, UICreditCardRePaymentMain.class));
                }
                break;
            case 3400://取消定位定时
                // Stops the pending fallback locate from startLocate if it has not fired yet.
                if (locateTimer != null && !locateTimer.isUnsubscribed()) {
                    locateTimer.unsubscribe();
                }
                break;
            case 4400:
                //首页 弹操作框显示风控页面
                if (unFreezeDialog == null) {
                    unFreezeDialog = new RigntsHintDialog(this, "22", new RigntsHintDialog.CommonCallback() {
                        @Override
                        public void handleCancel() {
                            unFreezeDialog.dismiss();
                        }

                        @Override
                        public void handleConfirm() {
                            Intent intent = new Intent(UISubMain.this, UISecurityManagerActivity.class);
                            if (mMyGetRiskBean != null) {
                                intent.putExtra("jump", "Y".equals(mMyGetRiskBean.isRiskCase));
                            }
                            startActivity(intent);
                            unFreezeDialog.dismiss();
                        }
                    });
                }
                unFreezeDialog.show();
                // Clearing first-in here keeps mGetRiskObserver from posting the dialog again on
                // later resumes.
                AppContext.setFirstIn(getBaseContext(), false);
                break;
            case 4511://点击新手引导刷卡进入
                // The guide's swipe follows the POS path with bit 1, but skips the chooser dialog
                // and goes straight to card payment.
                Tools.dataCount(this, "module_tab", "module_swip_card", "新手任务去刷卡");
                Tools.figureCount(this, "click_task_pos");
                if (!commonCheckStatus(1)) break;
                AppContext.initDevice(this, AppContext.getCurrDevizeType());
                AppContext.isQuickPay = false;
                checkAct("PAY");
                break;
        }
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        VdsAgent.onItemClick(this, adapterView, view, i, l);
        // Every grid tap first requires a network.
        if (!Tools.isNetAvail(getApplicationContext())) {
            Tools.showNetUnavailable(this);
            return;
        }
        IconFunctionBean bean = iconFunctionList.get(i);
        String forwardUrl = bean.getForwardUrl();
        // An H5 icon opens its forward URL in UIADWebShow whatever its id; only the other icons
        // are dispatched by id.
        if ("typeH5".equals(bean.getUrlType())) {
            Intent intent = new Intent(this, UIADWebShow.class);
            intent.putExtra("url", bean.getForwardUrl());
            startActivity(intent);
        } else {
            switch (bean.getIconId()) {
                case "ZXBK":
                    Tools.dataCount(this, "module_tab", "module_swip_card", "在线办卡");
                    startActivity(new Intent(this, UIOpenCardOnLine.class));
                    break;
                case "XYKHK":
                    Tools.dataCount(this, "module_tab", "module_swip_card", "信用卡还款");
                    Tools.figureCount(this, "creditcardapply_click_home_repayment_item");
                    if (!Tools.checkIsBindCustomer(UISubMain.this)) return;
                    // M188 devices are refused for card repayment.
                    if (AppContext.getCurrDevizeType() == DeviceType.M188) {
                        Tools.showNotify(UISubMain.this, getString(R.string.no_suport_device));
                        return;
                    }
                    processRepay();
                    break;
                case "YECX":
                    Tools.dataCount(this, "module_tab", "module_swip_card", "查余额");
                    if (!Tools.checkIsBindCustomer(UISubMain.this)) return;
                    // The server checks balance access first, and balanceObserver continues to the
                    // device.
                    addSubscription(mCaModel.balanceAvailable(balanceObserver));
                    break;
                case "DKCS":
                    if (!Tools.checkIsBindCustomer(UISubMain.this)) return;
                    Tools.figureCount(getApplicationContext(), "main_loan_click");
                    Tools.dataCount(this, "module_tab", "module_swip_card", "贷款超市");
                    startActivity(new Intent(UISubMain.this, UILoanActivity.class));
                    break;
                case "HQLC":
                    Tools.dataCount(this, "module_tab", "module_swip_card", "活期理财");
                    Tools.figureCount(this, "current_financial");
                    addSubscription(CardKeeperRepository.getInstance().uploadData("finance_click_index", mUploadDataObserver));
                    // A stored agreement status of 1 together with a stored URL opens the page
                    // directly with customer, phone, channel and app query parameters. Otherwise
                    // getHqStatusCall fetches and stores both, so once the status becomes 1 the
                    // next tap skips the request.
                    if (AppPrefs.getInstance().getHqReadAgreementStatus() == 1 && !TextUtils.isEmpty(AppPrefs.getInstance().getHqlcUrl())) {
                        Intent hqlcIntent = new Intent(UISubMain.this, UIHqlcWebView.class);
                        hqlcIntent.putExtra("url", AppPrefs.getInstance().getHqlcUrl() + "?customerNo=" + AppContext.getCustomerNo() + "&phoneNo=" + AppContext.getUserName() + "&channel=1001" + "&app=YOUSHUA");
                        startActivity(hqlcIntent);
                    } else {
                        addSubscription(CreditCardClientModel.getInstance().getHqStatus(getHqStatusCall));
                    }
                    break;
                case "KFZX":
                    Tools.dataCount(this, "module_tab", "module_swip_card", "客服中心");
                    startActivity(new Intent(this, UIOnLineService.class));
                    break;
                case "XYKDH":
                    Tools.dataCount(this, "module_tab", "module_swip_card", "聚能还");
                    Intent intentReplace = new Intent(this, UIReplaceRepayment.class);
                    intentReplace.putExtra("url", bean.getForwardUrl());
                    intentReplace.putExtra("isHasDevice", AppContext.isHasDevice);
                    startActivity(intentReplace);
                    break;
                case "LYJH":
                    Tools.dataCount(this, "module_tab", "module_swip_card", "旅游计划");
                    // The travel plan uses the full gate with bit 8, then refuses N38 devices and
                    // needs saved coordinates before indexConsume is sent.
                    if (!commonCheckStatus(1 << 3)) break;
                    if (AppContext.getCurrDevizeType() == DeviceType.N38) {
                        Tools.showNotify(this, getString(R.string.ui_plan_pay_warm_lyjh));
                        return;
                    }
                    if (TextUtils.isEmpty(AppContext.getCustomerLongitude()) || TextUtils.isEmpty(AppContext.getCustomerLatitude())) {
                        startLocate();
                        Tools.showNotify(this, "正在获取位置信息,请稍后重试");
                        return;
                    }
                    showProgress();
                    addSubscription(GeneralClientModel.getInstance().indexConsume(AppContext.getCustomerLongitude()
                            , AppContext.getCustomerLatitude(), indexConsumeObserver));
                    break;

                case "FQHK":
                    Tools.dataCount(this, "module_tab", "module_swip_card", "分期还款");
                                    com.zenvito.utils.Tools.figureCount(UISubMain.this, "click_fenqifukuan");
                                    // forwardUrl is sent to comIndex. A 0000 reply carries the
                                    // page URL to open, and an error shows a network toast.
                                    Subscription subscribe = CardKeeperRepository.getInstance().comIndex
                                            (forwardUrl, new com.zenvito.cardkeeper.utils.SimpleObserver<com.zenvito.cardkeeper.bean.JSONEntity<String>>() {
                                                @Override
                                                public void onParse(@NonNull com.zenvito.cardkeeper.bean.JSONEntity<String> entity) {
                                                    if ("0000".equals(entity.getCode())) {
                                                        Intent intent = new Intent(UISubMain.this, UIADWebShow.class);
                                                        intent.putExtra("url", entity.getObject());
                                                        startActivity(intent);
                                                    }
                                                }

                                                @Override
                                                public void onError(Throwable e) {
                                                    super.onError(e);
                                                    Toast.makeText(UISubMain.this, "请求失败，请检查网络", Toast.LENGTH_LONG).show();
                                                }
                                            });
                                    addSubscription(subscribe);
                    break;
                case "MDTE":
                    Tools.dataCount(this, "module_tab", "module_swip_card", "秒到提额");
                    if (!Tools.checkIsBindCustomer(this)) return;
                    // MDTE repeats the first three steps of noCardPayCheckStatus, without the risk
                    // and location steps.
                    if ("TRANS_CUS".equals(AppContext.getCustomerType()) && AppContext.isCanNotTransWithoutSettleCard) {
                        showAddSettleCard();
                        return;
                    }
                    if (!AppContext.isDeviceIsBind() && !AppContext.isAgent) {
                        showNeedBindDevice();
                        return;
                    }
                    startActivity(new Intent(this, UIPromoteLimit.class));
                    break;
            }
        }
    }

    private void processRepay() {
        // initDevice may redirect to the device list. Otherwise the card list is requested and
        // comes back to onMessage as message 2100.
        if (!initDevice()) return;
        showProgress();
        addSubscription(mMesModel.getCardBindList(mCardListObserver));
    }

    /**
     * 处理余额查询
     */

    private void processYECX() {
        if (!Tools.isNetAvail(UISubMain.this)) {
            Tools.toastNoNetWork(UISubMain.this);
            return;
        }
        // Only TY, TY711, IC, M7, K205 and WP30 are handled; any other device type does nothing.
        // For each of them, a device that is not linked is connected with connect(true, 202), and
        // a linked one opens the matching swipe-and-PIN screen with the balance business type.
        DeviceType type = AppContext.getCurrDevizeType();
        if (type == DeviceType.TY || type == DeviceType.TY711) {
            if (!Tools.checkBtLink(type)) {
                new TyTools(UISubMain.this, AppContext.getDevizeInfo(type, ConnectType.BLUETOOTH)).connect(true, 202);
            } else {
                Intent intent = new Intent(UISubMain.this, TYSwipAndPIN.class);
                intent.putExtra("businessType", AppConfig.BUSINESS_TYPE_BALANCE);
                startActivity(intent);
            }
        } else if (type == DeviceType.IC || type == DeviceType.M7) {
            if (!Tools.checkBtLink(type)) {
                new IcTools(UISubMain.this, AppContext.getDevizeInfo(type, ConnectType.BLUETOOTH)).connect(true, 202);
            } else {
                Intent intent = new Intent(UISubMain.this, ICSwipAndPIN.class);
                intent.putExtra("businessType", AppConfig.BUSINESS_TYPE_BALANCE);
                startActivity(intent);
            }
        } else if (type == DeviceType.K205) {
            if (!Tools.checkBtLink(type)) {
                new DorvoVanTools(UISubMain.this, AppContext.getDevizeInfo(type, ConnectType.BLUETOOTH)).connect(true, 202);
            } else {
                Intent intent = new Intent(UISubMain.this, DorvoVanSwipAndPIN.class);
                intent.putExtra("businessType", AppConfig.BUSINESS_TYPE_BALANCE);
                startActivity(intent);
            }
        } else if (type == DeviceType.WP30) {
            if (!Tools.checkBtLink(type)) {
                new StartTools(UISubMain.this, AppContext.getDevizeInfo(type, ConnectType.BLUETOOTH)).connect(true, 202);
            } else {
                Intent intent = new Intent(UISubMain.this, StartSwipAndPIN.class);
                intent.putExtra("businessType", AppConfig.BUSINESS_TYPE_BALANCE);
                startActivity(intent);
            }
        }
    }

    /**
     * 获取用户绑定的信用卡列表
     */
    private SimpleObserver<CreditCardListInfo> mCardListObserver = new SimpleObserver<CreditCardListInfo>() {
        @Override
        public void onError(Throwable e) {
            super.onError(e);
            Tools.showNotify(UISubMain.this, getString(R.string.creditcard_cardlist_failed));
        }

        @Override
        public void onParse(CreditCardListInfo info) {
            hideProgress();
            // Any code other than 0000 after trimming shows the server message, or a fixed string
            // when that message is empty.
            if (TextUtils.isEmpty(info.code) || !info.code.trim().equals("0000")) {
                Tools.showNotify(UISubMain.this, TextUtils.isEmpty(info.msg) ? getString(R.string.creditcard_cardlist_failed) : info.msg);
            } else {
                // Going through EventBus means the list reaches onMessage only while the activity
                // is started.
                EventBus.getDefault().post(HandlerUtils.obtainMessage(2100, info.object));
            }
        }
    };

    /**
     * 余额查询权限校验
     */
    private SimpleObserver<JSONEntity> balanceObserver = new SimpleObserver<JSONEntity>() {
        @Override
        public void onParse(JSONEntity entity) {
            if ("0000".equals(entity.getCode())) {
                Tools.figureCount(UISubMain.this, "click_balance_inquiry");
                AppContext.initDevice(UISubMain.this, AppContext.getCurrDevizeType());
                // The three checks short-circuit in order: initSuccess may redirect to the device
                // list, then the device must be initialised and checked before processYECX runs.
                if (initSuccess() && Tools.IsInitialize(UISubMain.this, AppContext.getDevizeInfo(AppContext.getCurrDevizeType(), ConnectType.BLUETOOTH)) && Tools.IsCheck(UISubMain.this, AppContext.getDevizeInfo(AppContext.getCurrDevizeType(), ConnectType.BLUETOOTH))) {
                    processYECX();
                }
            } else {
                // A refused balance query shows dialog type 15 with the server message; an error
                // shows the same dialog type with a fixed text.
                RigntsHintDialog dialog = new RigntsHintDialog(UISubMain.this, "15", entity.getMsg());
                dialog.show();
            }
        }

        @Override
        public void onCompleted() {
            hideProgress();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            RigntsHintDialog dialog = new RigntsHintDialog(UISubMain.this, "15", "余额查询数据请求失败");
            dialog.show();
        }
    };

    /**
     * Configures the carousel WebView and loads the page for customerNo. MyWebViewClient serves as
     * both page client and download listener, and the chrome client receives mHandler, through
     * which the 1041 case can be reached. Caching is off, JavaScript is on, and text zoom is fixed
     * at 100 so the system font size does not change the layout.
     */
    private void loadWebView(String customerNo) {
        WebSettings webSettings = mWebView.getSettings();
        MyWebViewClient myWebViewClient = new MyWebViewClient();
        mWebView.setDownloadListener(myWebViewClient);
        mWebView.setWebViewClient(myWebViewClient);
        WebView webView = mWebView;
        SubMainWebChromeClient subMainWebChromeClient = new SubMainWebChromeClient(this, mHandler);
        if (!(webView instanceof WebView)) {
            webView.setWebChromeClient(subMainWebChromeClient);
        } else {
            VdsAgent.setWebChromeClient((android.webkit.WebView) webView, subMainWebChromeClient);
        }
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setTextZoom(100);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setBlockNetworkImage(false);
        webSettings.setLoadsImagesAutomatically(true);
        //5.0以上以兼容模式处理http 和https 混合加载
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // The address joins the service base with the carousel page and query parameters for
        // customer, phone, a fixed version string, login key and app name; the values are
        // concatenated without URL encoding.
        String url = A.LEFU_CUSTOMERAPP_SERVICE + "ishuaHomePageForKaYou/carouselPage" +
                ".html?customerNo=" + customerNo + "&phoneNo=" + AppContext.getUserName() +
                "&version=" + "1.4.5" + "&loginKey=" + AppContext.getLoginKey() + "&appName=YOUSHUA";
        WebView webView1 = mWebView;
        if (webView1 instanceof WebView) {
            VdsAgent.loadUrl((WebView) webView1, url);
        } else {
            webView1.loadUrl(url);
        }
    }

    private SimpleObserver<JSONEntity<HQLCBean>> getHqStatusCall = new SimpleObserver<JSONEntity<HQLCBean>>() {
        @Override
        public void onParse(JSONEntity<HQLCBean> entity) {
            hideProgress();
            if (entity != null && "0000".equals(entity.getCode())) {
                HQLCBean bean = entity.getObject();
                // The status and URL are saved so that the HQLC entry can open directly next time
                // when the status is 1.
                AppPrefs.getInstance().setHqReadAgreementStutes(bean.status);
                AppPrefs.getInstance().setHqlcUrl(bean.url);
                Intent hqlcIntent = new Intent(UISubMain.this, UIHqlcWebView.class);
                hqlcIntent.putExtra("url", bean.url + "?customerNo=" + AppContext.getCustomerNo() + "&phoneNo=" + AppContext.getUserName() + "&channel=1001" + "&app=YOUSHUA");
                startActivity(hqlcIntent);
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    };

    private com.zenvito.cardkeeper.utils.SimpleObserver<com.zenvito.cardkeeper.bean.JSONEntity> mUploadDataObserver = new com.zenvito.cardkeeper.utils.SimpleObserver<com.zenvito.cardkeeper.bean.JSONEntity>() {
        @Override
        public void onParse(@NonNull com.zenvito.cardkeeper.bean.JSONEntity entity) {

        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    };
    /**
     * 旅行计划状态验证回调
     */
    private SimpleObserver<JSONEntity<PlanStatusBean>> indexConsumeObserver = new SimpleObserver<JSONEntity<PlanStatusBean>>() {
        @Override
        public void onParse(JSONEntity<PlanStatusBean> entity) {
            PlanStatusBean object = entity.getData();
            if ("0000".equals(entity.getCode()) && null != object) {
                // A non-empty current plan opens its details; otherwise the city choice opens.
                // Both receive the whole status bean as a Parcelable.
                if (object.currentPlan != null && object.currentPlan.size() > 0) {
                    Intent intent = new Intent(UISubMain.this, UIPlanHasChooseDetail.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("statusBean", object);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(UISubMain.this, UIChooseCityPlan.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("statusBean", object);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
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
    };
    private SimpleObserver<JSONEntity<BroadMsgWrapperBean>> queryBroadObserver = new SimpleObserver<JSONEntity<BroadMsgWrapperBean>>() {
        @Override
        public void onParse(JSONEntity<BroadMsgWrapperBean> entity) {
            // An empty broadcast list hides the container. A non-empty one puts mUifSubMain into
            // the container in place of the guide and hands it the list.
            List<BroadMsgWrapperBean.BroadMsgBean> list = entity.getContent().getList();
            if (list == null || list.isEmpty()) {
                mFlParent.setVisibility(View.GONE);
            } else {
                getSupportFragmentManager().beginTransaction().replace(R.id.sub_main_guide, mUifSubMain, "").commit();
                mUifSubMain.setData(list);

                mFlParent.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Loads the activity picture through a file cache and delivers it to mHandler as
     * DOWNLOAD_SUCCESS. The cache file in the external cache directory is named by the MD5 hex of
     * the URL plus .jpg, so the same URL always maps to the same file. A cached file is decoded on
     * the calling thread. Otherwise OkHttp fetches the picture, which is re-encoded as JPEG at
     * quality 90 into the cache and then posted.
     */
    private void downLoadPic(String activityPicUrl) throws Exception {
        Message message = mHandler.obtainMessage();
        message.what = DOWNLOAD_SUCCESS;
        mFile = new File(this.getExternalCacheDir(), Md5Utils.toMd5Hex(activityPicUrl) + ".jpg");

        if (mFile.exists()) {
            InputStream inputStream = new FileInputStream(mFile);
            message.obj = BitmapFactory.decodeStream(inputStream);
            mHandler.sendMessage(message);
            inputStream.close();
        } else {
            OkHttp3Creator.instance().get(activityPicUrl, new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        byte[] picBuf = response.body().bytes();//网络回调不在UI线程
                        Bitmap pic = BitmapFactory.decodeByteArray(picBuf, 0, picBuf.length);
                        FileOutputStream outputStream = new FileOutputStream(mFile);
                        pic.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                        outputStream.flush();
                        outputStream.close();
                        message.obj = pic;
                        // mHandler is null after onDestroy, so a download that finishes late is
                        // written to the cache but not shown.
                        if (mHandler == null) return;
                        mHandler.sendMessage(message);
                    }
                }
            });
        }
    }

    /**
     * Splits one picture into two backgrounds: the top 54 percent of its height goes behind
     * mLlPartOne and the rest behind mIvActivityPart, which is then made visible. Width is capped
     * at the screen width, so the crop never exceeds the bitmap. For example, a 1080 by 1000
     * picture on a 720-pixel screen gives crops 720 wide and 540 and 460 high.
     */
    private void setBackGround(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) return;
        Tools.figureCount(getApplicationContext(), "load_ad_home_top");
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = Math.min(metrics.widthPixels, bitmap.getWidth());
        int height = bitmap.getHeight();
        //图片上部作为顶部背景，其余部分作为活动入口图
        int topHeight = (int) (height * 0.54);
        mLlPartOne.setBackground(new BitmapDrawable(getResources(), Bitmap.createBitmap(bitmap, 0, 0, width, topHeight)));
        mIvActivityPart.setBackground(new BitmapDrawable(getResources(), Bitmap.createBitmap(bitmap, 0, topHeight, width, height - topHeight)));
        mIvActivityPart.setVisibility(View.VISIBLE);
    }

    /**
     * 定义我的webviewclient
     */
    private class MyWebViewClient extends WebViewClient implements DownloadListener {
        /**
         * Runs the page's setWebViewFlag script after each load, through the analytics wrapper.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            if (!(view instanceof WebView)) {
                view.loadUrl("javascript:setWebViewFlag()");
            } else {
                VdsAgent.loadUrl((WebView) view, "javascript:setWebViewFlag()");
            }
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            // Links starting with umeng are URL-decoded and passed to UMHybrid; decoding or
            // execution errors are only logged.
            if (url.startsWith("umeng")) {
                try {
                    A.d("UMHybrid: shouldOverrideUrlLoading url:" + url);
                    String temp = URLDecoder.decode(url, "UTF-8");
                    UMHybrid.getInstance(UISubMain.this).execute(temp, view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // The LOGINKEY header is added only when isServiceUrl matches, so other hosts
                // never receive it. Returning true means every navigation is handled here rather
                // than by the WebView's default loading.
                if (isServiceUrl(url)) {
                    //给他设置头信息
                    Map<String, String> extraheaders = new HashMap<>();
                    extraheaders.put("LOGINKEY", AppContext.getLtLoginKey());
                    view.loadUrl(url, extraheaders);
                } else {
                    view.loadUrl(url);
                }
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Any load error hides the carousel; a later setInitData reply loads it again, because
            // that method checks visibility first.
            A.e("网络异常" + errorCode + "---" + description + "---" + failingUrl);
            if (mWebView != null) {
                mWebView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // The WebView does not handle downloads itself; the URL goes to whatever app handles
            // ACTION_VIEW.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!(UISubMain.this instanceof Context)) {
                UISubMain.this.startActivity(intent);
            } else {
                VdsAgent.startActivity(UISubMain.this, intent);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load.
            handler.cancel();
        }
    }

    /**
     * True only when the URL's host equals the service base host and the two schemes match, both
     * compared ignoring case. An empty URL, a missing host or scheme, or any difference gives
     * false; for example, the base host with a different scheme returns false.
     */
    private boolean isServiceUrl(String url) {
        if (TextUtils.isEmpty(url)) return false;
        Uri target = Uri.parse(url);
        Uri base = Uri.parse(A.LEFU_CUSTOMERAPP_SERVICE);
        return target.getHost() != null && base.getHost() != null
                && target.getHost().equalsIgnoreCase(base.getHost())
                && base.getScheme() != null && base.getScheme().equalsIgnoreCase(target.getScheme());
    }

    private void startLocate() {
        // Locating is skipped when LocationHelper reports no need and cached location data exists.
        // Otherwise LocationHelper starts at once, and BaiDuLocationManager follows after 3000 ms
        // unless message 3400 cancels the timer first.
        if (!LocationHelper.getInstance().needLocate() && !TextUtils.isEmpty(AppContext.getLocateData())) {
            return;
        }
        LocationHelper.getInstance().getLocation();
        locateTimer = Observable.timer(3 * 1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ignored -> {
                    BaiDuLocationManager.getInstance().getLocation();
                });
    }
    //检查更新
    public void checkUpdate() {
        String pageVersion=AppContext.getPageVersion();
        // Each check stores a fresh random key, and handleUpdateResult acts only on a reply whose
        // key matches a value derived from it.
        uuKey = UUID.randomUUID().toString();
        addSubscription(MobileExtraserverModel.getInstance().checkUpdate("1.4.5",pageVersion,uuKey, new SimpleObserver<AppUpdate>() {
            @Override
            public void onParse(AppUpdate object) {
                if (object == null) return;
                // Any error code or error message drops the reply; otherwise the success field
                // must read true after trimming.
                if (!TextUtils.isEmpty(object.errCode) || !TextUtils.isEmpty(object.errMsg)) {
                    return;
                }
                if (!TextUtils.isEmpty(object.success) && object.success.trim().equals("true")) {
                    handleUpdateResult(object);
                }
            }

            @Override
            public void onError(Throwable e) {
            }
        }));
    }

    private String uuKey;

    private void handleUpdateResult(AppUpdate result) {
        // The dialog is closed before any check, so it closes even for a reply that is then
        // dropped.
        Tools.closeDialog();
        if (result == null || TextUtils.isEmpty(uuKey)) return;
        // The reply is accepted only if its key equals the string ISO8583Utile derives from the
        // hex bytes of uuKey; an empty or different key drops it.
        String s = ISO8583Utile.getXorString(ISO8583Utile.hexStringToByte(uuKey));
        if (TextUtils.isEmpty(result.key) || !TextUtils.equals(s, result.key)) return;
        // F opens UIUpdate as a forced update and O as an optional one; any other type does
        // nothing. Both intents carry NEW_TASK.
        if ("F".equals(result.appUpdateType)) {//强制更新
            Intent mIntent = new Intent();
            mIntent.putExtra("result", result);
            mIntent.putExtra("isForce", true);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mIntent.setClass(UISubMain.this, UIUpdate.class);
            startActivity(mIntent);
        } else if ("O".equals(result.appUpdateType)) {//非强制更新
            Intent mIntent = new Intent();
            mIntent.putExtra("result", result);
            mIntent.putExtra("isForce", false);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mIntent.setClass(UISubMain.this, UIUpdate.class);
            startActivity(mIntent);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While the fission dialog is visible, back makes it transparent instead of leaving the
        // screen, and both the down and the up events are consumed.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode() && mFissionDialog != null && mFissionDialog.isVisible()) {
            mFissionDialog.setTransparent(true);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public void showAdvertisement() {
        // Looks up the open-screen ad on an IO thread. It is shown only when a typeOpenScreen row
        // exists and its picture file is on disk, and it returns through onActivityResult with
        // request code 1.
        addSubscription(Observable.fromCallable(() -> {
            return AppDatabase.getInMemoryDatabase(getApplicationContext())
                    .advertisementDao()
                    .findAdvByType("typeOpenScreen");
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EmptySubscriber<AdvertisementBean>() {
                    @Override
                    public void onNext(AdvertisementBean advertisementBean) {
                        if (advertisementBean == null) return;
                        File file = new File(AppConfig.OPEN_USER_PIC_FOLDER + advertisementBean.getPicName());
                        if (!file.exists()) return;
                        Intent intent = new Intent(getApplicationContext(), MainPageDialog.class);
                        intent.putExtra("bean", advertisementBean);
                        startActivityForResult(intent, 1);
                    }

                    @Override
                    public void onCommonError(Throwable e) {

                    }
                }));
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("首页");
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Pending wave restarts and picture messages are dropped, and the null value tells the
            // wave listener and the download callback to stop sending.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * Number of wave runs finished since the last onResume.
     */
    private int count;
    /**
     * Counts finished wave runs, and while count is below 3 posts another start after 1000 ms.
     * With count reset to 0 in onResume, the ends at 0, 1 and 2 each schedule a restart and the
     * end at 3 does not, which gives four runs in all.
     */
    private Animator.AnimatorListener mWaveListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            if (count < 3) {
                Message message = Message.obtain();
                message.what = START_WAVE;
                if (mHandler != null) {
                    mHandler.sendMessageDelayed(message, 1000);
                }
            }
            count++;
        }
    };

    /**
     * Completes checkAct: it stores the activity flag for the consume screens, then opens the NFC
     * screen for type NFC or continues through setConsumeIntent for any other type. The error path
     * opens the same screens without touching the stored flag.
     */
    private class CheckActivity extends SimpleObserver<VIPWrapperBean> {

        String type;

        public CheckActivity(String flag) {
            type = flag;
        }

        @Override
        public void onParse(VIPWrapperBean object) {
            String status = object.status;
            String actFlag = "";
            // The flag becomes the trimmed mcc only for status TRUE with isAct Y; every other
            // reply stores an empty flag, which clears any earlier one.
            if ("TRUE".equals(status)) {
                VIPWrapperBean.ContentData content = object.content;
                if (TextUtils.equals(content.isAct, "Y")) {
                    actFlag = content.mcc.trim();
                }
            }
            AppContext.setActFlag(UISubMain.this, actFlag);

            if (type.equals("NFC")) {
                startActivity(new Intent(UISubMain.this, NfcConsumeScreen.class));
            } else {
                setConsumeIntent();
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);//出错不做判断
            if (type.equals("NFC")) {
                startActivity(new Intent(UISubMain.this, NfcConsumeScreen.class));
            } else {
                setConsumeIntent();
            }
        }

        @Override
        public void onCompleted() {
            super.onCompleted();
        }
    }

}

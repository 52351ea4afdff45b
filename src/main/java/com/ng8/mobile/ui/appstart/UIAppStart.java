/*
 * Runs the launch screen. initViews stores the display size and a new AES key, stops on rooted
 * devices, and then either shows a certificate notice that closes every activity or goes through
 * the privacy-policy dialog. Once the policy is accepted, or was agreed earlier, requestPermission
 * runs init to set up libraries, logging, routing, NFC, toast placement and the cached IDC
 * configuration. It then runs redirect, which may ask the presenter for a token before redirectTo
 * opens the next screen and finishes this one. The presenter calls back through AppStartView to
 * set the skip-button text and to show an advert, whose bean onClick later reads from mAdvBean.
 */
package com.ng8.mobile.ui.appstart;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.whty.dumpjar.impl.TyNfcLib;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.zenvito.base.AppLog;
import com.zenvito.base.AppPrefs;
import com.zenvito.base.BaseActivity;
import com.zenvito.crypto.ParamUtils;
import com.zenvito.db.bean.AdvertisementBean;
import com.zenvito.environment.EnvironmentHelper;
import com.ng8.mobile.utils.NfcHelper;
import com.zenvito.qpay.utils.CertificateUtils;
import com.fenlazo.sdk.Fenlazo;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.ng.mobile.dialog.HintDialog;
import com.ng8.mobile.ActivityStack;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.model.LogModel;
import com.ng8.mobile.ui.UIADWebShow;
import com.ng8.mobile.ui.UICommonWebView;
import com.ng8.mobile.ui.UIIntroduction;
import com.ng8.mobile.ui.UINavi;
import com.ng8.mobile.ui.discount.UIDiscountCoupon;
import com.ng8.mobile.ui.information.UIAddSettlementCard;
import com.ng8.mobile.ui.invite.UIOrderDetails;
import com.ng8.mobile.ui.login.UILogin;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.PermissionHelper;
import com.ng8.mobile.widget.PrivacyPolicyDialog;
import com.ng8.mobile.wxapi.WXPayEntryActivity;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 启动页：隐私政策确认、初始化及页面跳转
 */
public class UIAppStart extends BaseActivity<AppStartPresenter> implements AppStartView {

    /**
     * Bound by UIAppStart_ViewBinding. showBtnMsg sets its label, and a tap reports the skip event
     * and calls redirectTo.
     */
    @BindView(R.id.loadinBtn)
    Button mBtnJump; //跳过按钮
    /**
     * showAdvImage makes this container VISIBLE after it hands the image to Glide.
     */
    @BindView(R.id.ckActivityFLy)
    View mFlContainer;
    @BindView(R.id.ckActivityImg)
    ImageView mIvActImage;
    /**
     * Set only by showAdvImage. onClick ignores advert taps while it is null.
     */
    private AdvertisementBean mAdvBean;
    private PermissionHelper mDialogUtils;
    /**
     * Event id that redirectTo passes to reportTradeEvent in each deep-link branch.
     */
    private String page_event_id = "user_remind";
    private String vipRightsType;
    private String toDataUrl;
    private String authToken;
    /**
     * Built on the first showPolicyDialog call and reused after that, so repeated calls never
     * stack a second dialog.
     */
    private PrivacyPolicyDialog policyDialog;

    @Override
    public void initViews() {
        // The presenter must be attached before anything can reach redirect, because redirect
        // calls mPresenter.fetchToken.
        mPresenter = new AppStartPresenter();
        mPresenter.attachView(this);

        // Registered so that finishAllActivities in the certificate dialog also closes this
        // screen.
        ActivityStack.getInstance().addActivity(this);
        AppPreferences.setFirstInstall(this, true);

        // The pixel size is stored so that showAdvImage can have Glide resize the advert to the
        // full display.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        AppPreferences.setDisplayWidth(this, dm.widthPixels);
        AppPreferences.setDisplayHeight(this, dm.heightPixels);
        AppPrefs.getInstance().setStartType("ORIGINAL");
        // Runs before the root check, so a fresh key is stored even when the app is about to exit.
        initAesKey();
        // On a rooted device, a notice is shown and AppUtils.exitApp runs on the main thread after 3 seconds.
        // The return skips the policy dialog, init and redirect, so no further screen opens.
        if (AppPrefs.getInstance().isDeviceRooted()) {
            CommonUtils.showLongNotice(getString(R.string.root_tip));
            Observable.timer(3000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> com.blankj.utilcode.util.AppUtils.exitApp());
            return;
        }
        // A valid certificate leads to the policy flow. Otherwise the notice dialog closes the
        // app's activities and no redirect happens.
        if (CertificateUtils.isCertificateValid()) {
            showPolicyDialog();
        } else {
            showCertificateNoteDialog();
        }
    }

    /**
     * 生成AesKey
     */
    private void initAesKey() {
        // Replaces, in AppPrefs, whatever key an earlier launch stored.
        String aesKey = ParamUtils.randomString(16);
        AppPrefs.getInstance().setAesKey(aesKey);
    }

    /**
     * 弹出隐私政策弹窗提示用户
     */
    private void showPolicyDialog() {
        // If the policy was already agreed, init and redirect run at once. Otherwise they run only
        // from the dialog's accept listener.
        if (!AppPrefs.getInstance().hasAgreedPolicyDialog()) {
            if (policyDialog == null) {
                policyDialog = new PrivacyPolicyDialog.Builder()
                        .with(this)
                        .setOnAcceptListener(this::requestPermission)
                        .build();
            }
            // Guards against showing the same dialog twice when this method is entered again.
            if (!policyDialog.isShowing()) {
                policyDialog.show();
            }
        } else {
            requestPermission();
        }

    }

    /**
     * 显示证书提示弹窗，确认后关闭所有页面
     */
    private void showCertificateNoteDialog() {
        try {
            // The positive button dismisses the dialog and finishes every activity held by
            // ActivityStack, this one included.
            HintDialog.Builder builder = new HintDialog.Builder(this).setTitle(getString(R.string.warm_hint))
                    .setContent(getString(R.string.ydx_certificate_note))
                    .setPositiveButton(getString(R.string.ydx_submit), (dialog, which) -> {
                        dialog.dismiss();
                        ActivityStack.getInstance().finishAllActivities();
                    });
            if (!builder.create().isShowing()) {
                builder.create().show();
            }
        } catch (Exception e) {
            // If building or showing the dialog throws, the note becomes a notification and the
            // screens are closed anyway, so an invalid certificate ends the app either way.
            CommonUtils.showNotify(getString(R.string.ydx_certificate_note));
            ActivityStack.getInstance().finishAllActivities();
        }
    }

    /**
     * 确认隐私政策后进行初始化并跳转
     */
    private void requestPermission() {
        // init must come first so that the libraries and the IDC settings are ready before any
        // screen opens.
        init();
        redirect();
    }

    private void init() {
        // Fenlazo and Utils take AppPreferences.appContext, not this activity, so they don't hold
        // on to the launch screen.
        Fenlazo.init(AppPreferences.appContext);
        //在App启动时初始化
        Utils.init(AppPreferences.appContext);

        initLogger();

        initARouter();
        tyNfcInit();
        initToast();
        // Runs last, after logging is set up, because parseCacheInfo writes through AppLog.
        parseCacheInfo();
    }

    // 解析缓存的IDC切换信息
    private void parseCacheInfo() {
        AppLog.logInfo("IDC切换 IpInfoConfig" + EnvironmentHelper.getInstance().getIpInfoConfig());
        // The stored config is logged and then handed to CommonUtils.applyIdcConfig with false as
        // its second argument.
        CommonUtils.applyIdcConfig(EnvironmentHelper.getInstance().getIpInfoConfig(), false);
    }

    /**
     * 设置Toast居中显示，无偏移
     */
    private static void initToast() {
        ToastUtils.setGravity(Gravity.CENTER, 0, 0);
    }

    private void initLogger() {
        // Every Logger line after this call carries the tag "PayApp" and uses the pretty format.
        Logger.addLogAdapter(new AndroidLogAdapter(PrettyFormatStrategy.newBuilder().tag("PayApp").build()));
    }

    private void initARouter() {
        ARouter.init(AppPreferences.appContext);
    }

    //NFC初始化，仅在 API 23 及以上进行
    private void tyNfcInit() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        // NfcHelper.prepare runs before the SDK's init. Any exception is printed and swallowed, so
        // NFC trouble never stops startup.
        try {
            NfcHelper.prepare(this);
            // The init result is only logged; failure does not change the flow.
            if (TyNfcLib.getSdk().init(this)) {
                AppLog.logVerbose("onCreate TyNfcLib.getSdk().init success");
            } else {
                AppLog.logVerbose("onCreate TyNfcLib.getSdk().init failed");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void redirect() {

        // A token fetch is requested only for a saved login that is not a first launch and has a
        // refresh token. redirectTo runs next in every case.
        if (AppPreferences.isLoginSaved() && !AppPreferences.isFirstLaunch && !TextUtils.isEmpty(AppPrefs.getInstance().getRefreshToken())) {
            mPresenter.fetchToken();
        }
        redirectTo();
    }

    @Override
    public void showBtnMsg(String msg) {
        // Called through AppStartView to replace the skip button's label.
        mBtnJump.setText(msg);
    }

    /**
     * 根据启动参数和登录状态跳转页面
     */
    @Override
    public void redirectTo() {
        // A launch URI carries typeId and customerNo. If customerNo is missing or matches neither
        // the stored customer number nor the login name, the user goes to UINavi. A matching
        // customer with an unknown typeId opens no screen.
        Uri data = this.getIntent().getData();
        // Users who are not logged in always go to UILogin, whatever the URI holds.
        if (data != null) {
            if (AppPreferences.isLoginSaved()) {
                // lastUserName becomes the string "YES" whenever a logged-in user opens the app
                // through a URI.
                AppPreferences.lastUserName = "YES";

                String typeId = data.getQueryParameter("typeId");
                String customerNo = data.getQueryParameter("customerNo");

                // If the customerNo query parameter is absent, it is null, and both equals calls
                // return false, which sends the user to UINavi.
                if (AppPreferences.getCustomerNo().equals(customerNo) ||
                        AppPreferences.getLoginName().equals(customerNo)) {
                    // authenticate and authenticateAddCard both open UIAddSettlementCard and
                    // differ only in the reported label.
                    if ("authenticate".equals(typeId)) {
                        CommonUtils.reportTradeEvent(this, page_event_id, "推荐有奖微信提醒", "完善信息");
                        startActivity(new Intent(this, UIAddSettlementCard.class));
                    } else if ("coupon".equals(typeId)) {
                        CommonUtils.reportTradeEvent(this, page_event_id, "推荐有奖微信提醒", "查看优惠券");
                        startActivity(new Intent(this, UIDiscountCoupon.class));
                    } else if ("authenticateAddCard".equals(typeId)) {
                        CommonUtils.reportTradeEvent(this, page_event_id, "推荐有奖微信提醒", "绑定结算卡");
                        startActivity(new Intent(this, UIAddSettlementCard.class));
                    } else if ("envelopeDrawing".equals(typeId)) {
                        CommonUtils.reportTradeEvent(this, page_event_id, "推荐有奖微信提醒", "免费领机具");
                        startActivity(new Intent(this, WXPayEntryActivity.class));
                    } else if ("lookShopInformation".equals(typeId)) {
                        CommonUtils.reportTradeEvent(this, page_event_id, "推荐有奖微信提醒", "查看发货信息");
                        startActivity(new Intent(this, UIOrderDetails.class));
                    } else if ("trasDrawing".equals(typeId)) {
                        CommonUtils.reportTradeEvent(this, page_event_id, "推荐有奖微信提醒", "首次交易");
                        startActivity(new Intent(this, UINavi.class));
                    }
                } else {
                    startActivity(new Intent(this, UINavi.class));
                }
            } else {
                startActivity(new Intent(this, UILogin.class));
            }
        } else {
            // Without a URI, a first start goes to UIIntroduction and nothing more.
            if (AppPrefs.getInstance().isFirstStart()) {
                startActivity(new Intent(this, UIIntroduction.class));
            } else {
                // Example: customer number "noCustomerNo" with order token "ABC" (neither empty
                // nor "VISITOR") reports an error and opens UILogin. The early return then skips
                // finish, so this screen stays in the stack.
                if (("noCustomerNo".equals(AppPreferences.getCustomerNo())) && (!TextUtils.isEmpty(AppPreferences.getOrderToken()))
                        && (!"VISITOR".equals(AppPreferences.getOrderToken()))) {
                    CommonUtils.reportTradeEvent(this, "perfect_info_error", "appstart", "AppContext.getCustomerNo()==" + AppPreferences.getCustomerNo() + "AppContext.getOperatorType()===" + AppPreferences.getOrderToken());
                    startActivity(new Intent(this, UILogin.class));
                    return;
                }
                // Otherwise a saved login goes to UINavi, and anything else goes to UILogin.
                if (AppPreferences.isLoginSaved()) {
                    startActivity(new Intent(this, UINavi.class));
                } else {
                    startActivity(new Intent(this, UILogin.class));
                }

                // Only reports: a real customer number paired with a "VISITOR" token is logged as
                // appstart_1. The destination was already chosen above.
                if ((!"noCustomerNo".equals(AppPreferences.getCustomerNo())) && (!TextUtils.isEmpty(AppPreferences.getOrderToken()))
                        && ("VISITOR".equals(AppPreferences.getOrderToken()))) {
                    CommonUtils.reportTradeEvent(this, "perfect_info_error", "appstart_1", "AppContext.getCustomerNo()==" + AppPreferences.getCustomerNo() + "AppContext.getOperatorType()===" + AppPreferences.getOrderToken());
                }

            }
        }
        // Reached by every path except the early return above, so this launch page is removed from
        // the back stack.
        finish();
    }

    @Override
    public void showAdvImage(Uri uri, AdvertisementBean bean) {
        // The advert load is reported as a status, as a trade event and as a LogModel entry.
        // addSubscription keeps the LogModel subscription.
        CommonUtils.reportStatus(getBaseContext(), "load_ad_startpage_new");
        CommonUtils.reportTradeEvent(this, "open_app_loadScreenAD", uri.toString(), "");
        //记录启动广告信息
        addSubscription(LogModel.getInstance().produceLog("open_app_loadScreenAD", uri.toString(), "", "", ""));
        // Stored before the image loads, so a tap while it is loading already finds the bean.
        this.mAdvBean = bean;
        // SOURCE caches the downloaded original, and override sizes the image to the screen size
        // saved in initViews.
        Glide.with(this).load(uri)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                .override(AppPreferences.getDisplayWidth(), AppPreferences.getDisplayHeight())
                .into(mIvActImage);
        mFlContainer.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDialogUtils != null) {
            mDialogUtils.dismissWarnDialog();
        }
    }

    @Override
    public int layoutResId() {
        return R.layout.start;
    }

    @Override
    @OnClick({R.id.ckActivityImg, R.id.loadinBtn})
    public void onClick(View view) {
        switch (view.getId()) {
            // Reports the skip and then calls redirectTo, which finishes this screen unless
            // redirectTo takes its early return.
            case R.id.loadinBtn:
                CommonUtils.reportStatus(getBaseContext(), "click_ad_skip_new");
                redirectTo();
                break;
            case R.id.ckActivityImg:
                // Advert taps are ignored on a first launch.
                if (AppPreferences.isFirstLaunch) {
                    return;
                }
                if (mAdvBean != null) {
                    CommonUtils.reportStatus(getBaseContext(), "click_ad_startpage_new");
                    if (!TextUtils.isEmpty(mAdvBean.getClickUrl())) {
                        CommonUtils.reportTradeEvent(this, "open_app_clickScreenAD", mAdvBean.getClickUrl(), "");
                        //记录启动广告信息
                        addSubscription(LogModel.getInstance().produceLog("open_app_clickScreenAD", mAdvBean.getClickUrl(), "", "", ""));
                    }

                    String advType = mAdvBean.getAdvertisingJumpType();
                    // "disabled" and "original" both keep the user here. Only "html" opens a page.
                    if ("disabled".equals(advType)) {
                        return;
                    } else if ("original".equals(advType)) {
                        // 原生类型不做跳转
                    } else if ("html".equals(advType)) {
                        Intent jumpIntent = new Intent();
                        String htmlUrl = mAdvBean.getAdvertisingDetailsUrl();
                        // A URL that contains operationalLocationFlag opens UICommonWebView, and
                        // any other URL opens UIADWebShow. Either way the URL goes in the "url"
                        // extra.
                        if (htmlUrl.contains("operationalLocationFlag")) {
                            jumpIntent.setClass(this.getBaseContext(), UICommonWebView.class);
                        } else {
                            jumpIntent.setClass(this.getBaseContext(), UIADWebShow.class);
                        }
                        Intent intent = new Intent(this.getBaseContext(), UINavi.class);
                        jumpIntent.putExtra("url", htmlUrl);
                        // startActivities puts UINavi under the web page, so closing the page
                        // lands on UINavi. This screen is then finished.
                        this.startActivities(new Intent[]{intent, jumpIntent});
                        finish();
                    }
                }
                break;
        }
    }
}

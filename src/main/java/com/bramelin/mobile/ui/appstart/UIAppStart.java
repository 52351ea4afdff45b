/*
 * Splash activity that records screen size, clears notifications and badges, asks for storage
 * permissions, creates the app's folders, then either lets the presenter show the start-page ad
 * (logged-in users) or calls redirectTo directly. redirectTo picks the next screen from the
 * launching intent's data URI, the first-start flag and the login state. The skip button jumps to
 * redirectTo at once, and tapping the ad opens the main screen with the ad's detail page on top.
 * The ad bean is stored by showAdvImage and read by the click handler, so ad taps only work after
 * the image has been shown.
 */
package com.bramelin.mobile.ui.appstart;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.zenvito.base.AppPrefs;
import com.zenvito.base.BaseActivity;
import com.zenvito.db.bean.AdvertisementBean;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import me.leolin.shortcutbadger.ShortcutBadger;
import com.bramelin.mobile.AppConfig;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.AppManager;
import com.bramelin.mobile.R;
import com.ng8.mobile.ui.UIIntroduction;
import com.ng8.mobile.ui.UINavi;
import com.ng8.mobile.ui.discount.UIDiscountCoupon;
import com.bramelin.mobile.ui.information.UIAddSettlementCard;
import com.bramelin.mobile.ui.invite.UIInviteActivity;
import com.bramelin.mobile.ui.invite.UIOrderDetails;
import com.ng8.mobile.ui.login.UILogin;
import com.bramelin.mobile.utils.PermissionDialogUtils;
import com.bramelin.mobile.utils.Tools;
import com.bramelin.mobile.wxapi.WXPayEntryActivity;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

//启动页面
public class UIAppStart extends BaseActivity<AppStartPresenter> implements AppStartView {

    /**
     * Skip button; its text is replaced by the countdown from the presenter.
     */
    @BindView(R.id.loadinBtn)
    Button mBtnJump;
    /**
     * Ad container, made visible in showAdvImage once an image is loaded.
     */
    @BindView(R.id.ckActivityFLy)
    View mFlContainer;
    @BindView(R.id.ckActivityImg)
    ImageView mIvActImage;
    /**
     * Assigned only in requestPermission, so it stays null when storage is not mounted; onDestroy
     * guards for that.
     */
    private PermissionDialogUtils mDialogUtils;

    //启动页广告对象
    private AdvertisementBean mAdvBean;

    /**
     * Analytics event id used for every screen opened from a launch link.
     */
    private String page_event_id = "user_remind";

    @Override
    public void initViews() {
        // The presenter is created and attached before anything can call showAdvertisement, which
        // relies on the attached view.
        mPresenter = new AppStartPresenter();
        mPresenter.attachView(this);

        //清除所有通知栏通知
        JPushInterface.clearAllNotifications(this);
        AppContext.setFirstIn(this, true);
        ShortcutBadger.removeCount(this);
        // The display size is saved so showAdvImage can decode the ad at full-screen size.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        AppContext.setDisplayWidth(this, metrics.widthPixels);
        AppContext.setDisplayHeight(this, metrics.heightPixels);

        // Without mounted external storage only a toast is shown; no permission request and no
        // navigation follow.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Tools.showToast(this, getString(R.string.sdcard_tips));
        } else {
            requestPermission();//检查权限
        }
    }

    private void requestPermission() {
        mDialogUtils = PermissionDialogUtils.getInstance();
        // With several permissions, request emits a single boolean that is true only when all of
        // them were granted.
        new RxPermissions(this).request(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(this::redirect);
    }

    private void redirect(boolean isGranted) {
        // Folders the app writes to, including the one the presenter reads ad images from; each is
        // created if absent, and mkdirs results are not checked.
        String[] files = new String[]{
                AppConfig.SDCARD_FOLDER, AppConfig.RAISE_LIMIT_PIC_FOLDER,
                AppConfig.CCPB_CACHE_FOLDER, AppConfig.CACHE_FOLDER,
                AppConfig.SAVEPATH, AppConfig.PIC_FOLDER, AppConfig.OPEN_USER_PIC_FOLDER
        };
        if (isGranted) {
            for (String path : files) {
                File file = new File(path);
                if (!file.exists()) {
                    file.mkdirs();
                }
            }
            //在这里实现页面跳转
            if (AppContext.isLoginStatus()) {
                mPresenter.showAdvertisement(this);
            } else {
                redirectTo();
            }
        } else {
            // A denial leaves the user on the splash with a dialog offering app settings or exit.
            showGoSetDialog();
        }
    }

    @Override
    public void showBtnMsg(String text) {
        mBtnJump.setText(text);
    }

    public void showGoSetDialog() {
        // Any set dialog already open is closed first, so repeated denials do not stack dialogs.
        mDialogUtils.closeSetDialog();
        mDialogUtils.showGoSetDialog(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        mDialogUtils.setOnPositiveClickListener(Tools::toSelfSetting);
        mDialogUtils.setOnNegativeClickListener(() -> AppManager.getInstance().exit());
    }

    @Override
    public void redirectTo() {
        // A data URI is present when the activity was launched from a link; its query carries
        // typeId and customerNo.
        Uri uri = getIntent().getData();
        if (uri != null) {
            //已登录
            if (AppContext.isLoginStatus()) {
                AppContext.isFromBrowser = "YES";

                String typeId = uri.getQueryParameter("typeId");//事件ID
                String customerNo = uri.getQueryParameter("customerNo");
                // The link's customerNo must match the logged-in customer number or user name; if
                // it is absent, getQueryParameter returns null, both equals checks are false, and
                // the main screen opens. A typeId outside the listed values starts nothing, but
                // finish() below still closes the splash.
                if (!AppContext.getCustomerNo().equals(customerNo) && !AppContext.getUserName().equals(customerNo)) {
                    //如果当前微信端所登录的推荐人手机号与推送过来的推荐人手机号不同
                    VdsAgent.startActivity(this, new Intent(this, UINavi.class));
                } else if ("authenticate".equals(typeId)) {
                    //事件ID:authenticate  完善信息
                    Tools.dataCount(this, page_event_id, "推荐有奖微信提醒", "完善信息");
                    // "authenticate" and "authenticateAddCard" both open the settlement-card
                    // screen and differ only in the analytics label.
                    VdsAgent.startActivity(this, new Intent(this, UIAddSettlementCard.class));
                } else if ("coupon".equals(typeId)) {
                    //事件ID:coupon  优惠券
                    Tools.dataCount(this, page_event_id, "推荐有奖微信提醒", "查看优惠券");
                    VdsAgent.startActivity(this, new Intent(this, UIDiscountCoupon.class));
                } else if ("authenticateAddCard".equals(typeId)) {
                    //事件ID:authenticateAddCard  绑定结算卡
                    Tools.dataCount(this, page_event_id, "推荐有奖微信提醒", "绑定结算卡");
                    VdsAgent.startActivity(this, new Intent(this, UIAddSettlementCard.class));
                } else if ("envelopeDrawing".equals(typeId)) {
                    //免费领机具
                    Tools.dataCount(this, page_event_id, "推荐有奖微信提醒", "免费领机具");
                    VdsAgent.startActivity(this, new Intent(this, WXPayEntryActivity.class));
                } else if ("lookShopInformation".equals(typeId)) {
                    //查看发货信息
                    Tools.dataCount(this, page_event_id, "推荐有奖微信提醒", "查看发货信息");
                    VdsAgent.startActivity(this, new Intent(this, UIOrderDetails.class));
                } else if ("trasDrawing".equals(typeId)) {
                    //首次交易
                    Tools.dataCount(this, page_event_id, "推荐有奖微信提醒", "首次交易");
                    VdsAgent.startActivity(this, new Intent(this, UINavi.class));
                }
            } else {
                //去登录
                VdsAgent.startActivity(this, new Intent(this, UILogin.class));
            }
        } else if (AppPrefs.getInstance().isFirstStart()) {
            //跳转到新手引导
            VdsAgent.startActivity(this, new Intent(this, UIIntroduction.class));
        } else {
            // An account whose customer number is the "noCustomerNo" marker and whose operator
            // type is set and not VISITOR is logged to analytics and sent to login.
            if ("noCustomerNo".equals(AppContext.getCustomerNo())
                    && !TextUtils.isEmpty(AppContext.getOperatorType())
                    && !"VISITOR".equals(AppContext.getOperatorType())) {
                Tools.dataCount(this, "perfect_info_error", "appstart",
                        "AppContext.getCustomerNo()==" +
                                AppContext.getCustomerNo()
                                + "AppContext.getOperatorType()==="
                                + AppContext.getOperatorType());
                VdsAgent.startActivity(this, new Intent(this, UILogin.class));
                // This return also skips the finish() call at the end of the method.
                return;
            }
            if (AppContext.isLoginStatus()) {
                //跳转到主页面
                VdsAgent.startActivity(this, new Intent(this, UINavi.class));
            } else {
                //跳转到登录界面
                VdsAgent.startActivity(this, new Intent(this, UILogin.class));
            }
            // Runs after the next screen has already been started and only records analytics, for
            // visitor accounts that do have a customer number.
            if (!"noCustomerNo".equals(AppContext.getCustomerNo())
                    && !TextUtils.isEmpty(AppContext.getOperatorType())
                    && "VISITOR".equals(AppContext.getOperatorType())) {
                Tools.dataCount(this, "perfect_info_error", "appstart_1",
                        "AppContext.getCustomerNo()==" +
                                AppContext.getCustomerNo()
                                + "AppContext.getOperatorType()===" + AppContext.getOperatorType());
            }
        }
        // Removes the splash from the back stack once the next screen has been started.
        finish();
    }

    @OnClick({R.id.loadinBtn, R.id.ckActivityImg})
    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.loadinBtn:
                // The skip button redirects at once instead of waiting for the countdown to end.
                redirectTo();
                break;
            case R.id.ckActivityImg:
                // No ad has been shown yet, so a tap on the image does nothing.
                if (mAdvBean == null) {
                    return;
                }

                Tools.figureCount(getBaseContext(), "click_ad_startpage");
                Intent intent = new Intent(getBaseContext(), UIInviteActivity.class);
                Intent intent1 = new Intent(getBaseContext(), UINavi.class);
                intent.putExtra("url", mAdvBean.getAdvertisingDetailsUrl());

                // The array order puts the main screen under the ad detail page, so pressing back
                // from the detail page lands on the main screen instead of the splash.
                startActivities(new Intent[]{intent1, intent});
                finish();
                break;
        }
    }

    @Override
    public int layoutResId() {
        return R.layout.start;
    }

    @Override
    public void showAdvImage(Uri uri, AdvertisementBean advertisementBean) {
        Tools.figureCount(getBaseContext(), "load_ad_startpage");
        // Stored so a later tap on the image knows which detail URL to open.
        mAdvBean = advertisementBean;
        Glide.with(this)
                .load(uri)
                .override(AppContext.getDisplayWidth(), AppContext.getDisplayHeight())
                .into(mIvActImage);
        mFlContainer.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        JPushInterface.onResume(this);
        super.onResume();
        MobclickAgent.onResume(this);      //统计时长
    }

    @Override
    protected void onPause() {
        JPushInterface.onPause(this);
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog helper exists only if permissions were requested; closing its dialog here
        // keeps it from outliving the activity.
        if (mDialogUtils != null) {
            mDialogUtils.closeAllowDialog();
        }
    }
}

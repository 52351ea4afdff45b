/*
 * Shows one row of trade menu entries from a menu list passed as arguments, and turns a tap on an
 * entry into the matching payment flow. A tap first passes network and permission checks, then a
 * chain of account checks (checkTradePermission or checkTradeState), which either opens a prompt
 * and stops or lets the flow continue. Some flows ask the server first and pick the next screen
 * from the reply: merchant activity for POS, NFC and phone tap pay, a help link, touch-pay cards,
 * and the face count and ID-card status for face checks. Fields filled from EventBus messages
 * (risk data, insurance data, remind width) shape those checks and screens. Each network
 * subscription is cancelled before it is replaced and again when the view is destroyed.
 */
package com.ng8.mobile.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zenvito.base.AppPrefs;
import com.zenvito.cardkeeper.ui.carddetail.dialog.LoadingDialog;
import com.zenvito.environment.EnvironmentHelper;
import com.zenvito.qpay.bean.FaceCountBean;
import com.zenvito.qpay.bean.IDCardStatusBean;
import com.zenvito.qpay.bean.TouchListDataBean;
import com.zenvito.qpay.bean.TouchListItemBean;
import com.zenvito.qpay.touch.TouchGuideActivity;
import com.zenvito.qpay.touch.TouchListActivity;
import com.zenvito.qpay.utils.LogUtils;
import com.zenvito.qpay.utils.ToastUtil;
import com.zenvito.qpay.widget.dialog.NeedFaceAuthDialog;
import com.zenvito.qpay.widget.task.TouchSupportPhoneTask;
import com.zenvito.utils.AppUtils;
import com.ng.mobile.dialog.CommonHintDialog;
import com.ng8.mobile.R;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.client.bean.ishua.AdornBean;
import com.ng8.mobile.model.ApiRepository;
import com.ng8.mobile.model.GatewayService;
import com.ng8.mobile.model.LogModel;
import com.ng8.mobile.model.MobileApiService;
import com.ng8.mobile.ui.common.BigPosConsumeScreen;
import com.ng8.mobile.ui.consume.UIConsume;
import com.ng8.mobile.ui.consumeduty.ConsumeDutyGuide;
import com.ng8.mobile.ui.consumeduty.UIConsumeDuty;
import com.ng8.mobile.ui.consumenfc.UIConsumeNfc;
import com.ng8.mobile.ui.scavengingpayment.uisetpaypassword.UISetPayPasswordFirst;
import com.ng8.mobile.ui.scavengingpayment.unionpay.UIUnionPayNew;
import com.ng8.mobile.ui.scavengingpayment.unionpayqrcode.QRCardInfoBean;
import com.ng8.mobile.ui.scavengingpayment.webviewactivity.PayPwdStatusBean;
import com.ng8.mobile.ui.tie.faceauth.UIFaceIDCardStatusActivity;
import com.ng8.mobile.ui.tie.faceauth.UIFaceIDCardUploadActivity;
import com.ng8.mobile.ui.tie.faceauth.UIFaceRecogntion;
import com.ng8.mobile.ui.tradeauth.UISecurityManagerActivity;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.mobile.utils.PayDisplayCatalog;
import com.ng8.mobile.utils.PermissionUtils;
import com.ng8.mobile.utils.NfcHelper;
import com.ng8.mobile.widget.PopwindowUtils;
import com.ng8.okhttp.responseBean.AppMenusBean;
import com.ng8.okhttp.responseBean.InsuranceCompanyInfo;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.MyGetRiskBean;
import com.ng8.okhttp.responseBean.QuickPayHelpBean;
import com.ng8.okhttp.responseBean.VIPWrapperBean;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;
import com.ng8.okhttp.retrofit.SimpleObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;

/**
 * Fragment for one page of trade menu entries; build it with newInstance so onCreate can read
 * pageIndex and menus back from the arguments.
 */
@SuppressLint("ValidFragment")
public class UITradeTypeFragment extends Fragment {
    @BindView(R.id.ll_trade_type_root)
    LinearLayout mTradeTypeRoot;

    private static final String TAG = "UITradeTypeFragment";
    /**
     * Menu entries in display order; the child at index i of mTradeTypeRoot is the view built for
     * menus.get(i), and showPosPopWindow relies on that match.
     */
    private ArrayList<AppMenusBean> menus = new ArrayList<AppMenusBean>();
    /**
     * Item views keyed by menu name, used to swap icons when message 3937 arrives; if two menus
     * share a name, the later view replaces the earlier one here.
     */
    private Map<String, View> menuViews = new HashMap<String, View>();
    private int pageIndex;
    /**
     * Set to true only by message 3925; until then neither check method shows the security dialog.
     */
    private boolean riskChecked; //风险提示
    /**
     * Bitmask of the request codes for which the security dialog has already been shown; the codes
     * used are 1, 2, 4, 8 and 16, and the three flows that pass 4 share one bit.
     */
    private int checkedFlags;
    private CommonHintDialog riskDialog;
    private PopwindowUtils popWindowUtils;
    /**
     * Fed by message 3930 and passed to the consume screen as is_perfect_auth.
     */
    private boolean isPerfectAuth;
    private MyGetRiskBean riskBean;
    /**
     * Fed by message 3931, and with defaultChooseInsurance (3933) and checkedAmount (3934) passed
     * on only by goToConsume's new-person branch.
     */
    private InsuranceCompanyInfo companyInfo;
    private boolean defaultChooseInsurance;
    private String checkedAmount;

    /**
     * Shared by the touch list, face count and ID-card requests; null whenever no dialog is
     * showing, because dismissLoading clears it.
     */
    private LoadingDialog loadingDialog;
    private NeedFaceAuthDialog faceAuthDialog;

    /**
     * Each request kind keeps its own subscription so that a new request, or onDestroyView, can
     * cancel the one still running.
     */
    private Subscription touchListSubscription;
    private Subscription faceCountSubscription;
    private Subscription idCardSubscription;
    private Subscription activityMccSubscription;

    /**
     * Puts the menus and page index in the argument bundle under "menusBean" and "pageindex", the
     * keys onCreate reads back, so both survive when the fragment is recreated.
     */
    public static UITradeTypeFragment newInstance(ArrayList<AppMenusBean> mMenus, int pageindex) {
        Bundle args = new Bundle();
        UITradeTypeFragment fragment = new UITradeTypeFragment();
        args.putInt("pageindex", pageindex);
        args.putSerializable("menusBean", mMenus);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, menus stays the empty list and pageIndex stays 0, so the page gets
        // the first-page background and no entries.
        if (getArguments() != null) {
            pageIndex = getArguments().getInt("pageindex") ;
            menus = (ArrayList<AppMenusBean>) getArguments().getSerializable("menusBean") ;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent and returned for the host to attach; ButterKnife then binds
        // mTradeTypeRoot from this view.
        View view = inflater.inflate(R.layout.common_trade_layout, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Page 0 gets a different background drawable from every other page.
        if (pageIndex == 0) {
            mTradeTypeRoot.setBackgroundResource(R.drawable.noswip_trade_shape_bg);
        }else {
            mTradeTypeRoot.setBackgroundResource(R.drawable.swip_trade_shape_bg);
        }
        // Cleared before the rebuild so the map only holds views from this pass.
        if (menuViews.size() > 0) {
            menuViews.clear();
        }
        if (menus != null && menus.size() > 0) {
            for (int i = 0 ; i < menus.size() ; i++) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.trade_type_item, null) ;
                ImageView icon = (ImageView) view.findViewById(R.id.iv_type_icon) ;
                TextView text = (TextView) view.findViewById(R.id.tv_type_text) ;
                // The remote icon is loaded only when a path is set; PayDisplayCatalog picks a
                // built-in icon by menu name, shown while loading and when the load gets a null
                // model, and with no path the layout's own image stays.
                if (!TextUtils.isEmpty(menus.get(i).appImage.path)) {
                    int defaultIcon = PayDisplayCatalog.getHomeIcon(menus.get(i).name);
                    Glide.with(UITradeTypeFragment.this)
                            .load(menus.get(i).appImage.path)
                            .asBitmap()
                            .fallback(defaultIcon)
                            .placeholder(defaultIcon)
                            .into(icon);
                }
                if (!TextUtils.isEmpty(menus.get(i).title)) {
                    text.setText(menus.get(i).title);
                }

                // The index is copied into a final local so the click lambda opens this entry and
                // not the loop's last one.
                final int pos = i;
                view.setOnClickListener((View v) -> onMenuItemClick(pos, v));

                // Weight 1.0 with WRAP_CONTENT gives each entry an equal share of the row's spare
                // width.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                params.gravity = Gravity.CENTER_VERTICAL;
                mTradeTypeRoot.addView(view, params);

                menuViews.put(menus.get(i).name, view);
            }
        }
    }

    /**
     * 菜单选择事件
     */
    private void onMenuItemClick(int i, View view) {
        openMenu(menus.get(i));
    }

    /**
     * Runs the network check, then the location and phone-state permission check, then the flow
     * for the menu name; a failed check stops the tap and a name not listed in the switch does
     * nothing.
     */
    private void openMenu(AppMenusBean name) {
        if (name == null) return;
        if (!CommonUtils.isNetworkConnected(getContext())) {
            CommonUtils.showNotify(getContext(), getString(R.string.network_not_connected));
            return;
        }

        if (!PermissionUtils.hasPermissions(getContext(), Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE)) {
            // Message 4520 goes to the default EventBus for another subscriber to handle; this
            // fragment's own onMessage has no case for it.
            EventBus.getDefault().post(HandlerUtils.obtainMessage(4520));
            return;
        }
        switch (name.name) {
            // Reporting runs before the check, so a tap is counted even when checkTradeState stops
            // it.
            case "qr_pay": //扫码
                CommonUtils.reportTradeEvent(getContext(), "module_tab", "module_swip_card", "扫码交易");
                CommonUtils.reportStatus(getContext(), "click_qr_pay");
                if (checkTradeState(2)) {
                    Intent it = new Intent(getContext(), UIQrCodePay.class);
                    String url = EnvironmentHelper.getInstance().getNgWebsite() + "/cat/qrcode/qrcodeReceiveQRNew";
                    it.putExtra("url", url);
                    startActivity(it);
                }
                break;
            case "free_secret_pay": //双免交易
                CommonUtils.reportTradeEvent(getContext(), "module_tab", "module_swip_card", "双免交易");
                CommonUtils.reportStatus(getContext(), "click_yssm");
                if (checkTradePermission(4, "sm")) {
                    // The device SDK is set up for the current device type, and isCardInserted is
                    // set false before the screen opens.
                    AppPreferences.initDeviceSdk(getContext(), AppPreferences.getCurrentDeviceType());
                    AppPreferences.isCardInserted = false;
                    Intent it;
                    // Only the first time does the guide screen open instead of UIConsumeDuty; the
                    // flag is cleared at once, so later taps go straight to the duty screen.
                    if (AppPrefs.getInstance().isFirstDuty()) {
                        AppPrefs.getInstance().setFirstDuty(false);
                        it = new Intent(getContext(), ConsumeDutyGuide.class);
                    } else {
                        it = new Intent(getContext(), UIConsumeDuty.class);
                    }
                    it.putExtra("businessType", 93);
                    it.putExtra("sm_from", "UISubMain");
                    startActivity(it);
                }
                break;
            case "nfc_pay": //NFC消费
                // The NFC helper is prepared before the checks, so it runs even when a check then
                // stops the flow.
                NfcHelper.prepare(getActivity());
                CommonUtils.reportStatus(getContext(), "click_nfc_pay");
                if (checkTradePermission(4, "nfc")) {
                    // With a serial number, the merchant activity query decides the activity flag
                    // before the NFC screen opens; with none, the flag is set to empty and the NFC
                    // screen opens at once.
                    if (!TextUtils.isEmpty(AppPreferences.getSerialNo())) {
                        queryMerchantInfo("NFC"); //是否具备活动资格
                    } else {
                        AppPreferences.setActivityFlag(getContext(), "");
                        Intent it = new Intent(getContext(), UIConsumeNfc.class);
                        getContext().startActivity(it);
                    }
                }
                break;
            case "phone_lightning_pay": //手机闪付
                CommonUtils.reportTradeEvent(getContext(), "module_tab", "module_swip_card", "云闪付");
                CommonUtils.reportStatus(getContext(), "click_lighting_pay");
                if (checkTradePermission(4, "lighting")) {
                    AppPreferences.initDeviceSdk(getContext(), AppPreferences.getCurrentDeviceType());
                    // Setting isCardInserted true sends goToConsume to the help-link query, while
                    // pos_trans sets it false and goes straight to a consume screen.
                    AppPreferences.isCardInserted = true;
                    queryMerchantInfo("PAY");
                }
                break;

            case "pos_trans": //消费
                CommonUtils.reportTradeEvent(getContext(), "module_tab", "module_swip_card", "pos交易");
                CommonUtils.reportStatus(getContext(), "click_pos_pay");
                // Code 1 is the only bit pos_trans uses, so its security dialog is shown apart
                // from the flows that use 4.
                if (checkTradePermission(1, "pos")) {
                    AppPreferences.initDeviceSdk(getContext(), AppPreferences.getCurrentDeviceType());
                    AppPreferences.isCardInserted = false;
                    queryMerchantInfo("PAY");
                }
                break;
            case "union_lightning_pay": //银联闪付
                CommonUtils.reportTradeEvent(getContext(), "module_tab", "module_swip_card", "银联闪付");
                CommonUtils.reportStatus(getContext(), "click_cloud_receipt");
                if (checkTradeState(8)) {
                    Intent i = new Intent(getContext(), UIUnionPayNew.class);
                    startActivity(i);
                }
                break;
            case "touch_pay": //碰一碰
                // Reporting and the log below run whatever the check returns, unlike the other
                // entries, which report before their check.
                if (checkTradeState(16)) {
                    startTouchPay();
                }

                CommonUtils.reportTradeEvent(getContext(), "pyp", "", "");
                LogModel.getInstance().produceLog("pyp", "", "", "", "");
                break;
        }

    }

    @Override
    public void onStart() {
        super.onStart();

        // The fragment gets messages only between onStart and onStop, so onMessage misses any
        // message posted while it is stopped.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        EventBus.getDefault().unregister(this);
    }

    /**
     * 检测交易前置条件
     */
    private boolean checkTradePermission(int requestCode, String tradeTag) {
        if (!CommonUtils.checkCustomerNoFour(getContext())) {
            return false;
        }
        // Customers of type TRANS_CUS get a hint dialog instead of the trade, but only while
        // AppPreferences reports the network as available.
        if ("TRANS_CUS".equals(AppPreferences.getCustomerType()) && AppPreferences.isNetworkAvailable) {
            showTransCusDialog();
            return false;
        }

        String faceStatus = AppPreferences.getFaceAuthStatus2();
        // Only the face status values FACE_AUTH_CUST and COMPLETE pass; any other value opens the
        // face auth dialog, whose confirm button starts the face count query.
        if (!(faceStatus.equals("FACE_AUTH_CUST") || faceStatus.equals("COMPLETE"))) {
            showFaceAuthDialog();
            return false;
        }

        // NFC is the only flow here that may go on without a bound device; the rest post message
        // 3928 and stop.
        if (!AppPreferences.isDeviceIsBind() && !"nfc".equals(tradeTag)) {
            EventBus.getDefault().post(HandlerUtils.obtainMessage(3928));
            return false;
        }

        // The security dialog is shown once for each request code: the first call ORs the code
        // into checkedFlags and stops, and a later call with the same code goes on. For example,
        // after a pos_trans tap (1), checkedFlags holds 1, and a second pos_trans tap passes this
        // step.
        if (riskChecked && !CommonUtils.hasFlag(checkedFlags, requestCode)) {
            checkedFlags |= requestCode;
            showSecurityDialog();
            return false;
        }

        // Any unsigned count above zero posts message 3929 and stops the trade.
        if (AppPreferences.getUnSignCount() > 0) {
            EventBus.getDefault().post(HandlerUtils.obtainMessage(3929));
            return false;
        }
        return true;
    }

    /**
     * 交易活动查询
     */
    private void queryMerchantInfo(String tradeType) {
        Map<String, String> params = new HashMap<>();
        params.put("phoneMAC", AppPreferences.getDeviceId());
        params.put("operatorCode", AppPreferences.getOperatorCode());
        params.put("loginKey", AppPreferences.getTerminalInfo());
        params.put("posSn", AppPreferences.getSerialNo()); //添加sn条件
        params.put("appType", "ishua");

        // Any earlier query still running is cancelled, so only the latest tap's reply opens a
        // screen.
        if (activityMccSubscription != null && !activityMccSubscription.isUnsubscribed()) {
            activityMccSubscription.unsubscribe();
        }
        activityMccSubscription = GatewayService.getInstance().checkActivityMcc(params, new VipStatusObserver(tradeType));
    }

    /**
     * Stores the activity MCC from the gateway reply, then opens the NFC screen or goes to
     * goToConsume, depending on the trade type given to it.
     */
    private class VipStatusObserver extends GatewayEncryptionSimpleObserver<VIPWrapperBean> {
        String tradeType;

        public VipStatusObserver(String tradeType1) {
            tradeType = tradeType1;
        }

        @Override
        public void onParse(VIPWrapperBean data) {
            handleVipResult(data);
        }

        public void handleVipResult(VIPWrapperBean data) {
            // The MCC is kept only when status is "TRUE" and isAct is "Y", trimmed, so " 1234 " is
            // stored as "1234"; in every other case an empty flag is stored, which clears any
            // earlier activity.
            String mccValue = "";
            if (TextUtils.equals(data.status, "TRUE")) {
                VIPWrapperBean.ContentData contentData = data.content;
                if (TextUtils.equals(contentData.isAct, "Y")) {
                    mccValue = contentData.mcc.trim();
                }
            }

            AppPreferences.setActivityFlag(getContext(), mccValue);
            if (tradeType.equals("NFC")) {
                NfcHelper.prepare(getActivity());
                Intent it = new Intent(getContext(), UIConsumeNfc.class);
                startActivity(it);
            } else {
                goToConsume();
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);

            if (tradeType.equals("NFC")) {
                NfcHelper.prepare(getActivity());
                Intent it = new Intent(getContext(), UIConsumeNfc.class);
                startActivity(it);
            } else {
                goToConsume();
            }
        }

        @Override
        public void onCompleted() {
            super.onCompleted();
        }
    }

    /**
     * The dialog is built once with hint type "22" and reused on later calls; its listener reads
     * riskBean when confirm is tapped, so it sees the latest message 3925 data.
     */
    private void showSecurityDialog() {
        if (riskDialog == null) {
            riskDialog = new CommonHintDialog(getContext(), "22", new CommonHintDialog.ActionListener() {
                @Override
                public void onCancelClick() {
                    riskDialog.dismiss();
                }

                @Override
                public void onConfirmClick() {
                    Intent intent = new Intent(getContext(), UISecurityManagerActivity.class);
                    // The "jump" extra is true only when riskBean.isRiskCase is "Y"; with no risk
                    // data yet, the extra is left out.
                    if (riskBean != null) {
                        intent.putExtra("jump","Y".equals(riskBean.isRiskCase));
                    }
                    startActivity(intent);
                    riskDialog.dismiss();
                }
            });
        }
        riskDialog.show();
    }

    /**
     * When isCardInserted is true, the consume screen opens only after the help-link query;
     * otherwise a consume screen opens now.
     */
    private void goToConsume() {
        if (AppPreferences.isCardInserted) {
            queryQuickPayHelp();
        } else {

            Intent it = new Intent();
            Context context;
            if(getContext()==null){
                context = getContext();
            }else {
                context = getActivity();
            }
            // With no context, the method returns and no screen opens.
            if(context==null)
                return;
            // New users ("Y") get UIConsume with the auth, insurance and amount values from
            // onMessage; everyone else gets BigPosConsumeScreen with no extras.
            if ("Y".equals(AppPreferences.getIsNewPerson())) {
                if (AppPreferences.isShowFree()) {
                    it.putExtra("show_sm", "true");
                }
                it.putExtra("is_perfect_auth", isPerfectAuth);
                it.setClass(context, UIConsume.class);
                it.putExtra("companyInfoBean", companyInfo);
                // The extra key is spelled as it stands, and the receiving screen must read the
                // same string.
                it.putExtra("defaultChooseInsurcane", defaultChooseInsurance);
                it.putExtra("checkedAmount", checkedAmount);
            } else {
                it.setClass(context, BigPosConsumeScreen.class);
            }
            startActivity(it);
        }
    }

    //查询快捷支付帮助
    private void queryQuickPayHelp() {
        ApiRepository.getInstance().getAdvertisingList(helpObserver);
    }

    /**
     * Every path, whether a bad code, a null body, no carousel or a network error, still calls
     * goToConsumeWithHelp, so the consume screen always opens and only the help link may be empty.
     */
    private SimpleObserver<JSONEntity<QuickPayHelpBean>> helpObserver = new SimpleObserver<JSONEntity<QuickPayHelpBean>>() {
        @Override
        public void onParse(JSONEntity<QuickPayHelpBean> data) {
            handleHelpResult(data);
        }

        @Override
        public void onError(Throwable e) {
            goToConsumeWithHelp("");
            super.onError(e);
        }

        public void handleHelpResult(JSONEntity<QuickPayHelpBean> data) {
            // A reply counts only when its code is "0000" and its carousel has at least one entry.
            if (data != null && "0000".equals(data.getCode())) {
                QuickPayHelpBean quickPayHelpBean = data.getObject();
                if (quickPayHelpBean != null && quickPayHelpBean.carousel != null && quickPayHelpBean.carousel.size() > 0) {
                    String helpUrl = "";
                    //查找帮助广告
                    for (int index = 0; index < quickPayHelpBean.carousel.size(); index++) {
                        // The first carousel entry whose id matches the fixed id gives the help
                        // URL; if none matches, the URL stays empty.
                        if ("20000018".equals(quickPayHelpBean.carousel.get(index).id)) {
                            helpUrl = quickPayHelpBean.carousel.get(index).advertisingDetailsUrl;
                            break;
                        }
                    }

                    goToConsumeWithHelp(helpUrl);
                } else {
                    goToConsumeWithHelp("");
                }
            } else {
                goToConsumeWithHelp("");
            }
        }
    };

    /**
     * Sets up the device SDK again and opens the consume screen; unlike goToConsume, it passes no
     * insurance or amount extras, and show_sm depends on isShowSm rather than isShowFree.
     */
    private void goToConsumeWithHelp(String helpUrl) {
        AppPreferences.initDeviceSdk(getContext(), AppPreferences.getCurrentDeviceType());
        Intent it = new Intent();
        if ("Y".equals(AppPreferences.getIsNewPerson())) {
            it.putExtra("is_perfect_auth", isPerfectAuth);
            // The help_url extra is left out when no help entry was found.
            if (!TextUtils.isEmpty(helpUrl)) {
                it.putExtra("help_url", helpUrl);
            }
            if (AppPreferences.isShowSm) {
                it.putExtra("show_sm", "true");
            }
            it.setClass(getContext(), UIConsume.class);
        } else {
            it.setClass(getContext(), BigPosConsumeScreen.class);
        }

        startActivity(it);
    }

    /**
     * 检测交易前提条件
     */
    private boolean checkTradeState(int requestCode) {
        if (!CommonUtils.checkCustomerNoFour(getContext())) {
            return false;
        }
        if ("TRANS_CUS".equals(AppPreferences.getCustomerType()) && AppPreferences.isNetworkAvailable) {
            showTransCusDialog();
            return false;
        }

        String faceStatus = AppPreferences.getFaceAuthStatus2();
        if (!(faceStatus.equals("FACE_AUTH_CUST") || faceStatus.equals("COMPLETE"))) {
            showFaceAuthDialog();
            return false;
        }

        if (riskChecked && !CommonUtils.hasFlag(checkedFlags, requestCode)) {
            checkedFlags |= requestCode;
            showSecurityDialog();
            return false;
        }

        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message msg) {
        switch (msg.what) {
            case 3925:
                // Saving the risk data and setting riskChecked makes the next tap of each flow
                // show the security dialog once.
                riskBean = (MyGetRiskBean) msg.obj;
                riskChecked = true;
                break;

            case 3927:
                // The screen width is used only while the swipe reminder is still flagged to show,
                // and showPosPopWindow clears that flag.
                int screenWidth = (int) msg.obj;
                if (AppPrefs.getInstance().isNeedShowSwipeRemind()) {
                    showPosPopWindow(screenWidth);
                }
                break;

            case 3937:
                AdornBean adornBean = (AdornBean) msg.obj;
                // Only the pos_trans and union_lightning_pay views can change, and each only when
                // its flag in AdornBean is true; other entries keep their icons.
                for (String key : menuViews.keySet()) {
                    View itemView = menuViews.get(key);
                    ImageView imgView = (ImageView) itemView.findViewById(R.id.iv_type_icon) ;

                    if ("pos_trans".equals(key) && adornBean.POS) {
                        Glide.with(UITradeTypeFragment.this)
                                .load(Integer.valueOf(R.drawable.pos_recall))
                                .asBitmap()
                                .into(imgView);
                    } else if ("union_lightning_pay".equals(key) && adornBean.SDF) {
                        Glide.with(UITradeTypeFragment.this)
                                .load(Integer.valueOf(R.drawable.icon_home_unionpay))
                                .asBitmap()
                                .into(imgView);
                    }
                }
                break;
            case 3930:
                isPerfectAuth = (boolean) msg.obj;
                break;

            case 3931: //被保险人信息
                companyInfo = (InsuranceCompanyInfo) msg.obj;
                break;

            case 3933: //是否默认选择保险
                defaultChooseInsurance = (boolean) msg.obj;
                break;

            case 3934:
                checkedAmount = (String) msg.obj;
                break;
        }
    }

    //pos首次弹出引导框
    private void showPosPopWindow(int screenWidth) {
        if (menus.size() > 0) {
            for (int i = 0 ; i < menus.size() ; i++) {
                if (menus.get(i).name.equals("pos_trans")) {
                    int position = PopwindowUtils.GRAVITY_CENTER;
                    // LEFT is chosen only when there are more than three menus and pos_trans is
                    // first; for example, four menus with pos_trans at index 0 give LEFT, while
                    // three menus always give CENTER.
                    if (menus.size() > 3) {
                        if (i == 0) {
                            position = PopwindowUtils.GRAVITY_LEFT;
                        } else {
                            position = PopwindowUtils.GRAVITY_CENTER;
                        }
                    }
                    View view = mTradeTypeRoot.getChildAt(i) ;
                    if (popWindowUtils == null) {
                        popWindowUtils = new PopwindowUtils();
                    }
                    // Closes whatever popup popWindowUtils holds before showing the new one built
                    // below.
                    popWindowUtils.closePopWindow();
                    new PopwindowUtils.Builder(getActivity())
                            .setMenus(menus.size())
                            .setPosition(position)
                            .setScreenWidth(screenWidth)
                            .setView(view)
                            .create()
                            .show();

                    // The remind flag is cleared after the popup is shown, so the 3927 case does
                    // not show it again.
                    AppPrefs.getInstance().setNeedShowSwipeRemind(false); //设置为不再弹出
                }
            }
        }
    }

    /**
     * TRANS_CUS弹框
     */
    private void showTransCusDialog() {
        // Type "14" selects the TRANS_CUS hint; a new dialog is made on each call.
        CommonHintDialog dialog = new CommonHintDialog(getContext(), "14");
        dialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Dialogs hold the activity's window and subscriptions call back into this fragment, so
        // all of them are ended when the view goes away.
        dismissLoading();
        dismissFaceAuthDialog();
        cancelTouchSubscription();
        cancelFaceCountSubscription();
        cancelIdCardSubscription();
        if (activityMccSubscription != null && !activityMccSubscription.isUnsubscribed()) {
            activityMccSubscription.unsubscribe();
        }
        activityMccSubscription = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // tradeSubscription is cancelled only in onDestroy, not with the other subscriptions in
        // onDestroyView.
        if (tradeSubscription != null && !tradeSubscription.isUnsubscribed()) {
            tradeSubscription.unsubscribe();
        }
    }

    private Subscription tradeSubscription;
    private SimpleObserver<PayPwdStatusBean> payCheckObserver = new SimpleObserver<PayPwdStatusBean>() {
        @Override
        public void onParse(PayPwdStatusBean data) {
            handleUnionPayCheck(data);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }

        public void handleUnionPayCheck(PayPwdStatusBean data) {
            if (data != null) {
                // A code of "00" (after trim) with status "Y" opens the union pay screen directly;
                // any other status first fetches the card list; any other code shows the server
                // message.
                if (!TextUtils.isEmpty(data.code) && "00".equals(data.code.trim())) {
                    if ("Y".equals(data.status)) {
                        Intent it = new Intent(getContext(), UIUnionPayNew.class);
                        startActivity(it);
                    } else {
                        // The card-list request is kept in tradeSubscription so onDestroy can
                        // cancel it.
                        tradeSubscription = MobileApiService.getInstance().getCardInfos(unionPayQrObserver);
                    }

                } else {
                    CommonUtils.showNotify(data.msg);
                }
            }
        }
    };

    private SimpleObserver<JSONEntity<ArrayList<QRCardInfoBean>>> unionPayQrObserver = new SimpleObserver<JSONEntity<ArrayList<QRCardInfoBean>>>() {
        @Override
        public void onParse(JSONEntity<ArrayList<QRCardInfoBean>> data) {
            handleUnionPayQrResult(data);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }

        public void handleUnionPayQrResult(JSONEntity<ArrayList<QRCardInfoBean>> data) {
            // If code "00" comes with at least one card, the password screen opens; if there are
            // no cards, the union pay screen opens; if the code is anything else, the server
            // message is shown, and a null body does nothing.
            if (data != null && "00".equals(data.getCode())) {
                if (data.getObject() != null && data.getObject().size() > 0) {
                    Intent intent = new Intent(getContext(), UISetPayPasswordFirst.class);
                    startActivity(intent);
                } else {
                    Intent i = new Intent(getContext(), UIUnionPayNew.class);
                    startActivity(i);
                }
            } else if (data != null) {
                CommonUtils.showNotify(data.getMsg());
            }
        }
    };

    /**
     * Shows loading, refreshes the supported-phone task, and asks for the touch card list; at
     * least one card opens the list screen and none opens the guide screen.
     */
    private void startTouchPay() {
        // 执行前置操作：获取碰一碰的卡列表
        showLoading();
        TouchSupportPhoneTask.refresh();

        // Any request still running is cancelled first, so a second tap replaces the first.
        cancelTouchSubscription();
        touchListSubscription = GatewayService.getInstance().getTouchCardList(new GatewayEncryptionSimpleObserver<JSONEntity<TouchListDataBean>>() {
            @Override
            public void onParse(JSONEntity<TouchListDataBean> object) {
                handleTouchListResult(object);
            }

            private void handleTouchListResult(JSONEntity<TouchListDataBean> body) {
                boolean hasCards = false;
                // A null object or data list counts as zero cards, which opens the guide screen.
                TouchListDataBean touchBean = body.getObject();
                ArrayList<TouchListItemBean> touchList = null;
                if (touchBean != null) {
                    touchList = touchBean.getData();
                }
                int cardSize = 0;
                if (touchList != null) {
                    cardSize = touchList.size();
                }
                logDebug("card size: " + cardSize);
                if (cardSize > 0) {
                    hasCards = true;
                }
                dismissLoading();
                //进入碰一碰主界面（显示卡列表），或者引导页
                if (hasCards) {
                    TouchListActivity.start(getActivity());
                } else {
                    TouchGuideActivity.start(getActivity());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

                logError("get touch card list failure", e);
                dismissLoading();
                FragmentActivity activity = getActivity();
                // The failure toast appears only while an activity is attached; the loading dialog
                // is dismissed either way.
                if (activity != null) {
                    CommonUtils.showNotify(activity.getResources().getString(R.string.touch_list_get_list_failure));
                }
            }
        });
    }

    private void cancelTouchSubscription() {
        if (touchListSubscription != null && !touchListSubscription.isUnsubscribed()) {
            touchListSubscription.unsubscribe();
        }
        touchListSubscription = null;
    }

    /**
     * Shows nothing when the activity is gone or finishing. If a dialog is already showing, it
     * logs a warning and keeps that dialog, so the face count and ID-card requests chained
     * together share one dialog.
     */
    public void showLoading() {
        FragmentActivity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                logWarn("loading dialog is showing...");
                return;
            }
            loadingDialog = new LoadingDialog(activity);
            // Back can cancel the dialog, but a touch outside cannot.
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // The reference is cleared even when the dialog was not showing, so the next showLoading
        // always makes a new one.
        loadingDialog = null;
    }

    private static void logDebug(String message) {
        LogUtils.d(TAG, message);
    }

    private static void logWarn(String message) {
        LogUtils.w(TAG, message);
    }

    private static void logError(String message, Throwable throwable) {
        LogUtils.e(TAG, message, throwable);
    }

    /**
     * Any earlier face dialog is closed first, so at most one is held in faceAuthDialog.
     */
    private void showFaceAuthDialog() {
        dismissFaceAuthDialog();

        NeedFaceAuthDialog dialog = new NeedFaceAuthDialog(getActivity());
        dialog.setCanceledOnTouchOutside(false);
        // The dialog cannot be dismissed by back or an outside touch; its action listener is the
        // only way forward.
        dialog.setCancelable(false);
        faceAuthDialog = dialog;

        dialog.setOnActionListener((NeedFaceAuthDialog dlg) -> onFaceAuthConfirmed(dlg));
        dialog.show();
    }

    /**
     * The confirm action closes the dialog and starts the face count query.
     */
    private void onFaceAuthConfirmed(NeedFaceAuthDialog dialog) {
        dialog.dismiss();

        queryFaceCount();
    }

    private void dismissFaceAuthDialog() {
        if (faceAuthDialog != null && faceAuthDialog.isShowing()) {
            faceAuthDialog.dismiss();
        }
        faceAuthDialog = null;
    }

    private void cancelFaceCountSubscription() {
        if (faceCountSubscription != null && !faceCountSubscription.isUnsubscribed()) {
            faceCountSubscription.unsubscribe();
        }
        faceCountSubscription = null;
    }

    private void cancelIdCardSubscription() {
        if (idCardSubscription != null && !idCardSubscription.isUnsubscribed()) {
            idCardSubscription.unsubscribe();
        }
        idCardSubscription = null;
    }

    /**
     * Shows loading and asks for the face count; the reply picks face recognition, the ID-card
     * query or an error toast.
     */
    private void queryFaceCount() {
        showLoading();

        cancelFaceCountSubscription();
        faceCountSubscription = MobileApiService.getInstance().getFaceCount(new SimpleObserver<JSONEntity<FaceCountBean>>() {
            @Override
            public void onParse(JSONEntity<FaceCountBean> object) {
                handleFaceCountResult(object);
            }

            private void handleFaceCountResult(JSONEntity<FaceCountBean> object) {
                logDebug("query face count :" + AppUtils.toJson2(object));
                boolean success = false;
                String code = object.getCode();
                String errorMessage = object.getMsg();
                // Success needs code "0000" and data that is not null; anything else ends in the
                // toast below.
                if (code != null && code.equals("0000")) {
                    FaceCountBean faceInfo = object.getData();
                    if (faceInfo != null) {
                        success = true;
                        // Reaching the limit sends the user to the ID-card check, with the loading
                        // dialog still up; for example, faceCount 3 with maxCount 3 goes to
                        // queryIdCardStatus, while 2 with 3 starts recognition.
                        if (faceInfo.getFaceCount() >= faceInfo.getMaxCount()) {
                            // 刷脸次数已达上限，查询身份证状态
                            queryIdCardStatus();
                        } else {
                            dismissLoading();
                            UIFaceRecogntion.startTask(getActivity());
                        }
                    }
                }

                if (!success) {
                    dismissLoading();
                    // The server message is shown when present, and a fixed query-error string
                    // when it is empty.
                    ToastUtil.showToast(TextUtils.isEmpty(errorMessage)
                            ? getString(R.string.home_new_player_task_face_recognition_query_error)
                            : errorMessage);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

                logError("get face count failure", e);
                dismissLoading();
                ToastUtil.showToastResId(R.string.home_new_player_task_face_recognition_query_failure);
            }
        });
    }

    private void queryIdCardStatus() {
        // Called while queryFaceCount's loading dialog is still showing, so this showLoading keeps
        // that dialog instead of adding one.
        showLoading();

        cancelIdCardSubscription();
        idCardSubscription = GatewayService.getInstance().queryHandheldImgAuditStatus(new GatewayEncryptionSimpleObserver<JSONEntity<IDCardStatusBean>>() {
            @Override
            public void onParse(JSONEntity<IDCardStatusBean> object) {
                handleIdCardStatusResult(object);
            }

            private void handleIdCardStatusResult(JSONEntity<IDCardStatusBean> body) {
                dismissLoading();
                boolean success = false;
                // This gateway reply is read through getReturnCode and getReturnMsg, while the
                // face count reply uses getCode and getMsg.
                String code = body.getReturnCode();
                String errorMessage = body.getReturnMsg();
                if (code != null && code.equals("0000")) {
                    IDCardStatusBean status = body.getObject();
                    if (status != null) {
                        success = true;
                        // An imageIsExist of "0" opens the upload screen; any other value opens
                        // the status screen for the ID card already sent.
                        if (status.getImageIsExist().equals("0")) {
                            UIFaceIDCardUploadActivity.start(getActivity());
                        } else {
                            logWarn("user already upload id card for new player task...!");
                            UIFaceIDCardStatusActivity.start(getActivity());
                        }
                    }
                }
                if (!success) {
                    dismissLoading();
                    ToastUtil.showToast(TextUtils.isEmpty(errorMessage)
                            ? getString(R.string.home_new_player_task_face_recognition_query_failure)
                            : errorMessage);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

                logError("query ID Card status failure", e);
                // The loading dialog shared with the face count query is closed here, before the
                // failure toast.
                dismissLoading();
                ToastUtil.showToastResId(R.string.home_new_player_task_query_id_card_status_failure);
            }
        });

    }
}

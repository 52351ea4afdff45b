/*
 * Drives the credit-card home screen: an ad carousel, a list of recommended activities, a block of
 * guide articles, and buttons for opening a card, viewing saved cards, repaying, and browsing all
 * activities. onResume starts the ad, recommendation and article requests, and the observer fields
 * below turn each response into views. The repay flow runs through several steps: login check,
 * device check, loading the bound-card list, posting an EventBus Message with what 2100, and
 * finally onMessage, which picks the next screen. That Message is delivered only while the
 * activity is registered, which is between onStart and onStop.
 */
package com.ng8.mobile.ui.uicreditcard;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zenvito.base.AppLog;
import com.orhanobut.logger.Logger;
import com.ng8.mobile.R;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.activity.adapter.AdptRecommendList;
import com.ng8.mobile.activity.machines.UIDeviceList;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.client.bean.request.ImageBean;
import com.ng8.mobile.model.ApiRepository;
import com.ng8.mobile.model.GatewayService;
import com.ng8.mobile.model.MobileApiService;
import com.ng8.mobile.ui.UIAdService;
import com.ng8.mobile.ui.UIHomeDetailsActvity;
import com.ng8.mobile.utils.device.DeviceType;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.mobile.widget.ADInfo;
import com.ng8.mobile.widget.ImageCycleView;
import com.ng8.okhttp.responseBean.ArticleListBean;
import com.ng8.okhttp.responseBean.CreditCardListInfo;
import com.ng8.okhttp.responseBean.RecommendListBean;
import com.ng8.okhttp.retrofit.GatewayEncryptionSimpleObserver;
import com.ng8.okhttp.retrofit.SimpleObserver;

import java.io.Serializable;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UICreditCardMain extends BaseActivity {

    @BindView(R.id.image_cycle_view)
    ImageCycleView mAdView;
    @BindView(R.id.open_card_online)
    LinearLayout mOpenCard;
    @BindView(R.id.credit_card_repay)
    LinearLayout mRepayment;
    @BindView(R.id.my_credit_card)
    LinearLayout mCreditCard;

    @BindView(R.id.ll_credit_acivities)
    LinearLayout mActivities;
    @BindView(R.id.ll_credit_guide)
    LinearLayout mGuide;
    @BindView(R.id.view_gray)
    View mGrayView;
    @BindView(R.id.rl_all_activities)
    RelativeLayout mAllActivity;
    @BindView(R.id.rv_credit_activitys)
    RecyclerView mCreditActivities;
    @BindView(R.id.ll_credit_guides)
    LinearLayout mCreditGuides;

    /**
     * Backed by mRecommendList, so refreshing the list means changing that same list object and
     * then calling notifyDataSetChanged, as setRecommendData does.
     */
    private AdptRecommendList mRecommendAdapter;
    private ApiRepository mExtraserverModel = ApiRepository.getInstance();
    private MobileApiService mCaModel = MobileApiService.getInstance();

    /**
     * Ad entries rebuilt from the last non-empty ad response; carousel positions index into this
     * list both on activation and on click.
     */
    private ArrayList<ADInfo> IMAinfos = new ArrayList<ADInfo>();
    /**
     * Set while an ad request is in flight so getImagePath does not start a second one; both the
     * success and error callbacks of mAdObserver clear it.
     */
    private boolean isSending = false;
    private List<RecommendListBean.ListBean> mRecommendList = new ArrayList<RecommendListBean.ListBean>();
    private ArrayList<View> editViews = new ArrayList<>();
    /**
     * Static, so setImage leaves it holding the last pm value copied across all ads, and that
     * value is shared by every instance of this screen.
     */
    public static String pm;

    private List<ImageBean> result = new ArrayList<ImageBean>();

    @Override
    public int layoutResId() {
        return R.layout.activity_creditcard;
    }

    /**
     * The shared header is hidden and the adapter is attached to the still-empty mRecommendList;
     * data arrives later through recommendListObserver.
     */
    @Override
    public void initViews() {
        findViewById(R.id.rl_header_root).setVisibility(View.GONE);
        mRecommendAdapter = new AdptRecommendList(UICreditCardMain.this, mRecommendList);
        mCreditActivities.setLayoutManager(new LinearLayoutManager(this));
        mCreditActivities.setAdapter(mRecommendAdapter);
        CommonUtils.reportStatus(this, "load_credit_card");
    }

    @Override
    public void destroy() {

    }

    /**
     * Recommendations are fetched only while the list is empty, so after the first successful
     * load, returning to the screen keeps the earlier items. Articles and ads are requested on
     * every resume. addView clears the guide container first, so repeated resumes do not stack
     * duplicate rows.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 推荐列表为空时才请求
        if (mRecommendList.size() <= 0) {
            addSubscription(mExtraserverModel.getRecommendActivities(recommendListObserver));
        }
        addSubscription(mExtraserverModel.getArticleList("0", "10", articleListObserver));
        getImagePath();
    }

    /**
     * 请求轮播广告图片
     */
    private void getImagePath() {
        // With no network the method returns before isSending is touched, so the next resume can
        // try again.
        if (!CommonUtils.isNetworkConnected(this)) {
            CommonUtils.showNetworkNotConnected(this);
            return;
        }
        AppLog.logVerbose("isSending---" + isSending);
        if (!isSending) {
            isSending = true;
            // The query string is rebuilt on each call from the current customer number, local
            // IPv4 address, network type, device id and timestamp.
            String api = "https://ad.host.example/a?app=1&p=7&uid=" + AppPreferences.getCustomerNo() + "&ip=" + CommonUtils.localIpv4Address() + "&net=" + CommonUtils.getNetworkType(getBaseContext()) + "&did=" + AppPreferences.getDeviceId() + "&os="
                    + "android" + "&gps=39.512,83.123&ts=" + CommonUtils.getTimestamp();
            mCaModel.queryImageList(api, mAdObserver);
        }
    }

    /**
     * An empty or null response returns early, but only after removeAllViews, so a failed or empty
     * reload leaves the guide block empty rather than stale. More than five articles switches on
     * the truncated layout with a "more" row.
     */
    private void addView(ArticleListBean articleBean) {
        mCreditGuides.removeAllViews();
        if (articleBean != null && articleBean.object != null && articleBean.object.size() > 0) {
            if (articleBean.object.size() <= 5) {
                showData(articleBean, false);
            } else {
                showData(articleBean, true);
            }
        } else {
            return;
        }

    }

    /**
     * 创建新的View
     */
    private void showData(final ArticleListBean articleBean, boolean isContainMore) {
        // Inflates one row per article, tagged with the article id that the click handler passes
        // on as the "id" extra. For example, with 7 articles and isContainMore true, 5 rows are
        // added plus a "more" row, and tapping it clears the container and calls showData again
        // with false, which shows all 7.
        int length = isContainMore ? 5 : articleBean.object.size();
        for (int i = 0; i < length; i++) {
            View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.home_interest_item, null);
            TextView content1 = (TextView) view.findViewById(R.id.content1);
            content1.setText(articleBean.object.get(i).title);
            TextView content2 = (TextView) view.findViewById(R.id.content2);
            String tag = articleBean.object.get(i).tag;
            // tag must not be null here, because replace is called on it directly; a value such as
            // "a,b" is shown as "a | b".
            content2.setText(tag.replace(",", " | "));
            ImageView image = (ImageView) view.findViewById(R.id.image);
            // Glide is only called when a thumbnail URL exists, so rows without one keep whatever
            // image the layout itself defines.
            if (!TextUtils.isEmpty(articleBean.object.get(i).thumbUrl)) {
                Glide.with(this).load(articleBean.object.get(i).thumbUrl).placeholder(R.drawable.img_interest).error(R.drawable.img_interest).into(image);
            }
            view.setTag(articleBean.object.get(i).id);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(UICreditCardMain.this, UIHomeDetailsActvity.class);
                    i.putExtra("id", v.getTag().toString());
                    startActivity(i);
                    System.out.println("--------------------------  " + v.getTag().toString());
                    CommonUtils.reportTradeEvent(UICreditCardMain.this, "module_tab", "module_credit_card", "信用卡攻略");
                }
            });

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mCreditGuides.addView(view, params);
            editViews.add(view);
        }
        // Only the truncated layout adds the "more" row, and it is created in code rather than
        // inflated.
        if (isContainMore) {
            final TextView tv = new TextView(this);
            tv.setText("查看更多");
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(0, 10, 0, 10);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mCreditGuides.addView(tv, params);
            tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (articleBean.object.size() > 5) {
                        mCreditGuides.removeAllViews();
                        showData(articleBean, false);
                    } else {
                        tv.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Each case reports an event and routes to a screen. "My credit card" first fetches the card
     * list and opens the card screen only on success, and repay is rejected for the M188 device
     * type before processRepay runs. Unlike the other cases, "my credit card" reports its event
     * before the login check.
     */
    @OnClick({R.id.open_card_online, R.id.my_credit_card, R.id.credit_card_repay, R.id.rl_all_activities})
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // 在线办卡
            case R.id.open_card_online:
                CommonUtils.reportTradeEvent(this, "module_tab", "module_credit_card", "在线办卡");
                startActivity(new Intent(this, UIOpenCardOnLine.class));
                break;
            // 我的信用卡
            case R.id.my_credit_card:
                CommonUtils.reportTradeEvent(this, "module_tab", "module_credit_card", "我的信用卡");
                if (CommonUtils.checkLogin(this)) {
                    addSubscription(GatewayService.getInstance().listCreditCards(mMyCardListObserver));
                }
                break;
            // 我要还款
            case R.id.credit_card_repay:
                if (CommonUtils.checkLogin(this)) {
                    CommonUtils.reportTradeEvent(this, "module_tab", "module_credit_card", "信用卡还款");
                    if (AppPreferences.getCurrentDeviceType() == DeviceType.M188) {
                        CommonUtils.showNotify(this, getString(R.string.no_suport_device));
                        return;
                    }
                    processRepay();
                }
                break;
            // 查看所有活动
            case R.id.rl_all_activities:
                CommonUtils.reportTradeEvent(this, "module_tab", "module_credit_card", "查看所有活动");
                startActivity(new Intent(this, UICreditCardActivity.class));
                break;
        }
    }

    /**
     * Stops at initDevice when no device is usable, since that method has already opened the
     * device list; otherwise it loads the bound cards, which ends in onMessage.
     */
    private void processRepay() {
        // 需先完成设备初始化
        if (!initDevice()) {
            return;
        }
        // 获取绑定了的信用卡列表
        Logger.i("获取绑定卡列表");
        getBindCardList();
    }

    /**
     * 刷新推荐列表
     */

    private void setRecommendData(ArrayList<RecommendListBean.ListBean> list) {
        // A null list keeps the previous items but the adapter is still notified.
        if (list != null) {
            Logger.e("list.size---" + list.size());
            mRecommendList.clear();
            mRecommendList.addAll(list);
        }
        mRecommendAdapter.notifyDataSetChanged();
    }

    /**
     * 设置轮播广告
     */

    private void setImage(List<ImageBean> objectList) {
        // IMAinfos is rebuilt only for a non-empty response, so an empty one keeps the earlier
        // ads. Each ADInfo takes its url, its id from the token, its click target from cm, and all
        // of its pm entries.
        if (objectList != null && objectList.size() > 0) {
            IMAinfos.clear();
            for (int i = 0; i < objectList.size(); i++) {
                ImageBean bean = objectList.get(i);
                ADInfo adInfo = new ADInfo();
                adInfo.setUrl(bean.getUrl());
                adInfo.setId(bean.getToken());
                adInfo.setGgURL(bean.getCm());
                List<String> listPm = bean.getPm();
                for (int j = 0; j < listPm.size(); j++) {
                    pm = listPm.get(j);
                    adInfo.getListpm().add(pm);
                }

                IMAinfos.add(adInfo);
            }
            mAdView.setImageResources(IMAinfos, mAdCycleViewListener, "");
        }
        // Set on every call; the listener reads IMAinfos when a slide becomes active, not when the
        // listener is registered.
        mAdView.setOnImageChangeListener(new ImageCycleView.OnImageChangeListener() {

            @Override
            public void onActive(int position) {
                int num = IMAinfos.size();
                // The position is wrapped onto the list size: with 3 ads, position 7 maps to index
                // 1.
                ADInfo info = IMAinfos.get(position % num);
                String id = info.getId();
                // AppPreferences.permissionMap is keyed by ad id, so each ad's pm requests are
                // sent once per id while that map holds the entry, not every time the slide comes
                // round.
                Boolean isRequest = AppPreferences.permissionMap.get(id);
                if (isRequest == null || !isRequest) {
                    AppPreferences.permissionMap.put(id, true);
                    List<String> listPm = info.getListpm();
                    for (String pm : listPm) {
                        getrequestpm(pm);// 请求接口
                    }
                }
            }
        });

    }

    /**
     * Click handling for carousel items; ggUrl is just a holder for the clicked ad's target
     * between steps.
     */
    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

        private String ggUrl;

        @Override
        public void onImageClick(ADInfo info, int position, View imageView) {
            Logger.i("图片点击----" + position);
            //统计图片点击
            try {
                Map<String, String> map = new HashMap<>();
                map.put("广告内容", "第" + position + "个广告");
                CommonUtils.reportTradeEvent(UICreditCardMain.this, "module_tab", "module_credit_card", "第" + position + "条轮播广告");
                // Positions outside IMAinfos are ignored. Any exception in building the target,
                // such as an encoding failure or a null ggUrl, is caught below and only logged.
                if (IMAinfos != null && (IMAinfos.size() > position)) {
                    ggUrl = IMAinfos.get(position).getGgURL();
                    // For targets marked "needkey", the login key and customer number are
                    // URL-encoded as a single string, so "&" becomes %26 and "=" becomes %3D. They
                    // are appended only when the target's host matches the customer app URL; any
                    // other host is opened unchanged.
                    if (ggUrl.contains("needkey")) {
                        String key = "&loginKey=" + AppPreferences.getLoginKey() + "&customerNo=" + AppPreferences.getCustomerNo();
                        String encode = URLEncoder.encode(key, "UTF-8");
                        String ggUrlInfo = isSameHost(ggUrl, AppPreferences.getCustomerAppUrl()) ? ggUrl + encode : ggUrl;
                        Logger.i("包含nedURL----" + ggUrl);
                        Intent i = new Intent(UICreditCardMain.this, UIAdService.class);
                        i.putExtra("webcm", ggUrlInfo);
                        startActivity(i);

                    } else {
                        // Targets without the marker are URL-decoded using the GBK charset before
                        // being handed to UIAdService.
                        String adUrl = URLDecoder.decode(ggUrl, "gbk");
                        AppLog.logInfo(adUrl + "--decode");
                        Intent i = new Intent(UICreditCardMain.this, UIAdService.class);
                        i.putExtra("webcm", adUrl);
                        startActivity(i);
                    }
                }
            } catch (Exception e) {
                AppLog.logVerbose("广告点击跳转异常" + e.toString());
            }

        }

        // Compares hosts without regard to case. Null inputs, or URLs that Uri cannot give a host
        // for, count as different hosts.
        private boolean isSameHost(String url, String reference) {
            if (url == null || reference == null) {
                return false;
            }
            String host = Uri.parse(url).getHost();
            String referenceHost = Uri.parse(reference).getHost();
            return host != null && referenceHost != null && host.equalsIgnoreCase(referenceHost);
        }

        @Override
        public void displayImage(String imageURL, ImageView imageView) {
            Glide.with(UICreditCardMain.this).load(imageURL).placeholder(R.drawable.img_interest).error(R.drawable.img_interest).into(imageView);
        }

    };

    /**
     * 单元广告回调
     */
    private SimpleObserver<List<ImageBean>> mAdObserver = new SimpleObserver<List<ImageBean>>() {
        // Both callbacks clear isSending so the next getImagePath call can send again. Only the
        // success path hides the progress indicator and rebuilds the carousel.
        @Override
        public void onParse(List<ImageBean> imagelList) {
            onImagesLoaded(imagelList);
        }

        public void onImagesLoaded(List<ImageBean> imagelList) {
            isSending = false;
            hideProgress();
            setImage(imagelList);

        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            isSending = false;

            CommonUtils.showNotify(UICreditCardMain.this, e.getMessage());
        }
    };

    /**
     * Sends one pm address with no result handling; with no network it shows a notice and returns
     * instead.
     */
    private void getrequestpm(String pm) {
        if (!CommonUtils.isNetworkConnected(this)) {
            CommonUtils.showNetworkNotConnected(this);
            return;
        }
        mCaModel.sendWithoutResult(pm);
    }

    private SimpleObserver<RecommendListBean> recommendListObserver = new SimpleObserver<RecommendListBean>() {
        @Override
        public void onParse(RecommendListBean bean) {
            handleRecommendList(bean);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            Logger.i("请求推荐列表------------- recommendListObserver  -->  onError---" + e.toString());
            CommonUtils.showNotify(UICreditCardMain.this, getResources().getString(R.string.creditcard_recommend_failed));
        }

        // The five sections are made visible before the code is checked, so they appear even when
        // the request failed. Only "0000", after trimming, counts as success.
        void handleRecommendList(RecommendListBean bean) {
            mActivities.setVisibility(View.VISIBLE);
            mGuide.setVisibility(View.VISIBLE);
            mGrayView.setVisibility(View.VISIBLE);
            mCreditActivities.setVisibility(View.VISIBLE);
            mCreditGuides.setVisibility(View.VISIBLE);
            Logger.e("请求推荐列表——" + bean.object);
            if (!TextUtils.isEmpty(bean.code) && bean.code.trim().equals("0000")) {
                Logger.e("请求推荐列表");
                setRecommendData(bean.object);
            } else {
                CommonUtils.showNotify(UICreditCardMain.this, getResources().getString(R.string.creditcard_recommend_failed));
            }
        }

    };

    private SimpleObserver<ArticleListBean> articleListObserver = new SimpleObserver<ArticleListBean>() {

        @Override
        public void onParse(ArticleListBean bean) {
            handleArticleList(bean);
        }

        @Override
        public void onError(Throwable e) {
            AppLog.logInfo("---------------------------- articleListObserver  -->  onError");
            super.onError(e);
            CommonUtils.showNotify(UICreditCardMain.this, getResources().getString(R.string.creditcard_guide_failed));
        }

        // Same pattern as the recommendation handler, but the success code is read from returnCode
        // instead of code, and the progress indicator is hidden here.
        void handleArticleList(ArticleListBean bean) {
            mActivities.setVisibility(View.VISIBLE);
            mGuide.setVisibility(View.VISIBLE);
            mGrayView.setVisibility(View.VISIBLE);
            mCreditActivities.setVisibility(View.VISIBLE);
            mCreditGuides.setVisibility(View.VISIBLE);
            hideProgress();
            Logger.e("信用卡攻略列表——" + bean.object);
            if (!TextUtils.isEmpty(bean.returnCode) && bean.returnCode.trim().equals("0000")) {
                Logger.e("信用卡攻略列表");
                addView(bean);
            } else {
                CommonUtils.showNotify(UICreditCardMain.this, getResources().getString(R.string.creditcard_guide_failed));
            }
        }
    };

    /**
     * Builds on initDevice. A device amount other than 1 opens the device list and returns false:
     * -1 passes isShow true, 0 first marks the device unbound and passes isShow false, and any
     * other value starts the list without the extra. It returns true in every other case,
     * including when initDevice itself fails.
     */
    private boolean initSuccess() {
        // 设备已初始化但状态不可用时，跳转设备列表
        if (initDevice()) {
            if (AppPreferences.getDeviceAmount() != 1) {
                Intent intent = new Intent();
                intent.setClass(this, UIDeviceList.class);
                if (AppPreferences.getDeviceAmount() == -1) {
                    // 没有点击过设置默认设备
                    intent.putExtra("isShow", true);
                } else if (AppPreferences.getDeviceAmount() == 0) {
                    // 单笔限额变为0了,则db_ready改为false
                    AppPreferences.setDeviceIsBind(this, false);
                    intent.putExtra("isShow", false);
                }
                startActivity(intent);
                return false;
            }
        }

        return true;
    }

    /**
     * A device counts as usable when it is bound and the user device type is not "N"; otherwise
     * the device list opens and false is returned. The type string is comma-separated, so "A,B"
     * splits into two types, and a single type is only logged.
     */
    private boolean initDevice() {
        if (!AppPreferences.isDeviceIsBind() || "N".equals(AppPreferences.getUserDeviceType())) {
            // 跳转到设备选择界面
            Intent intent = new Intent(this, UIDeviceList.class);
            startActivity(intent);
            return false;
        } else {
            String userDeviceType = AppPreferences.getUserDeviceType();
            String[] types = userDeviceType.split(",");
            if (types.length == 1) {
                AppLog.logInfo("only one device:" + types[0]);
            }
            return true;
        }
    }

    /**
     * 请求绑定的信用卡列表
     */
    private void getBindCardList() {
        // Checks the network first and then the "noCustomerNo" value before showing progress, so
        // neither early return leaves a spinner on screen.
        if (!CommonUtils.isNetworkConnected(this)) {
            CommonUtils.showNotify(this, getResources().getString(R.string.no_net));
            return;
        }
        if ("noCustomerNo".equals(AppPreferences.getCustomerNo())) {
            CommonUtils.showNotify(this, getResources().getString(R.string.ui_empty_customer_no));
            return;
        }
        Logger.i("请求绑定信用卡列表");
        showProgress();
        addSubscription(GatewayService.getInstance().listCreditCards(mCardListObserver));
    }

    /**
     * 绑定的信用卡列表信息的回调
     */
    private GatewayEncryptionSimpleObserver<CreditCardListInfo> mCardListObserver = new GatewayEncryptionSimpleObserver<CreditCardListInfo>() {

        // Handles bound cards for repay. On success the card list travels through EventBus as a
        // Message with what 2100 instead of starting a screen directly. A failure shows the server
        // msg when there is one, or the generic failure text otherwise.
        @Override
        public void onParse(CreditCardListInfo result) {
            handleBindCardList(result);
        }

        @Override
        public void onError(Throwable t) {
            super.onError(t);
            hideProgress();
            CommonUtils.showNotify(UICreditCardMain.this, getResources().getString(R.string.creditcard_cardlist_failed));
        }

        private void handleBindCardList(CreditCardListInfo result) {
            hideProgress();
            if (!TextUtils.isEmpty(result.code) && result.code.trim().equals("0000")) {
                EventBus.getDefault().post(HandlerUtils.obtainMessage(2100, result.object));
            } else {
                CommonUtils.showNotify(UICreditCardMain.this, TextUtils.isEmpty(result.msg) ? getResources().getString(R.string.creditcard_cardlist_failed) : result.msg);
            }
        }
    };

    /**
     * 信用卡列表信息的回调
     */
    private GatewayEncryptionSimpleObserver<CreditCardListInfo> mMyCardListObserver = new GatewayEncryptionSimpleObserver<CreditCardListInfo>() {
        // On error a Message with what -2400 is also posted; onMessage in this class acts only on
        // 2100. On success the fetched list is not used here, and only UIMyCreditCard is opened.
        @Override
        public void onParse(CreditCardListInfo result) {
            handleMyCardList(result);
        }

        @Override
        public void onError(Throwable t) {
            super.onError(t);
            CommonUtils.showNotify(UICreditCardMain.this, getResources().getString(R.string.creditcard_cardlist_failed));
            EventBus.getDefault().post(HandlerUtils.obtainMessage(-2400));
        }

        private void handleMyCardList(CreditCardListInfo result) {
            hideProgress();
            if (!TextUtils.isEmpty(result.code) && result.code.trim().equals("0000")) {
                Intent cardList = new Intent(UICreditCardMain.this, UIMyCreditCard.class);
                startActivity(cardList);
            } else {
                CommonUtils.showNotify(UICreditCardMain.this, TextUtils.isEmpty(result.msg) ? getResources().getString(R.string.creditcard_cardlist_failed) : result.msg);
            }
        }
    };

    /**
     * Registration is tied to onStart and onStop, so a 2100 Message posted while the activity is
     * stopped does not reach onMessage here.
     */
    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. A non-empty card list opens the card picker with the list passed as
     * "cardList", which must be Serializable for the cast to succeed. A null or empty list opens
     * the scan screen with from set to "main".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message msg) {
        if (msg.what == 2100) { // 绑定的信用卡列表
            List data = (List) msg.obj;
            if (data != null && data.size() > 0) {
                Intent intent = new Intent(this, UICreditCardChoose.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("cardList", (Serializable) data);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, UICreditScan.class);
                intent.putExtra("from", "main");
                startActivity(intent);
            }

        }
    }

}

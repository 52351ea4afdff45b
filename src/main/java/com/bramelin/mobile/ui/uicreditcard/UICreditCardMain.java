/*
 * Drives a credit-card landing screen. Each resume requests a rotating ad banner, a recommendation
 * list and a page of guide articles, then fills the banner, a RecyclerView and a hand-built list
 * of guide rows from the results. Network results arrive through SimpleObserver fields whose
 * onParse and onError callbacks update views, the progress indicator and on-screen notices.
 * Repayment runs as a chain: a click checks customer binding and device type, initDevice may
 * redirect to the device list, and getBindCardList requests bound cards. The card-list observer
 * then posts an EventBus message, which onMessage (registered only between onStart and onStop)
 * turns into a card chooser or a scan screen.
 */
package com.bramelin.mobile.ui.uicreditcard;

import com.ng8.mobile.ui.uicreditcard.UIOpenCardOnLine;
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
import com.zenvito.base.A;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.bramelin.mobile.activity.adapter.AdptRecommendList;
import com.bramelin.mobile.activity.machines.UIDeviceList;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.client.bean.request.ImageBean;
import com.bramelin.mobile.model.CustomerAppModel;
import com.bramelin.mobile.model.MobileExtraserverModel;
import com.bramelin.mobile.ui.UIAdService;
import com.bramelin.mobile.ui.UIHomeDetailsActvity;
import com.bramelin.mobile.utils.Tools;
import com.ng8.mobile.utils.HandlerUtils;
import com.ng8.mobile.utils.device.DeviceType;
import com.ng8.mobile.widget.ADInfo;
import com.ng8.mobile.widget.ImageCycleView;
import com.ng8.okhttp.responseBean.ArticleListBean;
import com.ng8.okhttp.responseBean.CreditCardListInfo;
import com.ng8.okhttp.responseBean.RecommendListBean;
import com.bramelin.okhttp.retrofit.SimpleObserver;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Views are bound by id through ButterKnife annotations on the layout named in layoutResId;
 * showProgress, hideProgress and addSubscription are inherited helpers used by the request code
 * below.
 */
public class UICreditCardMain extends BaseActivity {


    @BindView(R.id.image_cycle_view)
    ImageCycleView mAdView;

    //我的信用卡
    @BindView(R.id.my_credit_card)
    LinearLayout mCreditCard;

    //信用卡还款
    @BindView(R.id.credit_card_repay)
    LinearLayout mRepayment;

    // 在线办卡
    @BindView(R.id.open_card_online)
    LinearLayout mOpenCard;

    // 信用卡活动
    @BindView(R.id.ll_credit_acivities)
    LinearLayout mActivities;
    @BindView(R.id.rv_credit_activitys)
    RecyclerView mCreditActivities;
    @BindView(R.id.rl_all_activities)
    RelativeLayout mAllActivity;

    //信用卡攻略
    @BindView(R.id.ll_credit_guide)
    LinearLayout mGuide;
    @BindView(R.id.ll_credit_guides)
    LinearLayout mCreditGuides;

    @BindView(R.id.view_gray)
    View mGrayView;


    /**
     * Shared model singleton that issues the recommendation, article and bound-card requests.
     */
    private MobileExtraserverModel mExtraserverModel = MobileExtraserverModel.getInstance();

    /**
     * Shared model singleton that issues the banner request and the exposure reports.
     */
    private CustomerAppModel mCaModel = CustomerAppModel.getInstance();

    /**
     * Banner entries rebuilt by setImage; both the click listener and the page-change listener
     * index into this list by banner position.
     */
    private ArrayList<ADInfo> IMAinfos = new ArrayList<>();
    /**
     * Guard against overlapping banner requests: getImagePath sets it before calling the model,
     * and both mAdObserver callbacks clear it, so a resume while a request is in flight sends
     * nothing new.
     */
    private boolean isSending = false;
    /**
     * Backing list handed to mRecommendAdapter in initViews; setRecommendData changes it in place
     * so the adapter keeps seeing the same instance.
     */
    private List<RecommendListBean.ListBean> mRecommendList = new ArrayList<>();

    private ArrayList<View> editViews = new ArrayList<>();
    /**
     * Overwritten with each exposure URL as setImage copies them, so after a load it holds the
     * last URL of the last ad.
     */
    public static String pm;
    private AdptRecommendList mRecommendAdapter;
    private List<ImageBean> result = new ArrayList<>();

    /**
     * Banner result handler: success clears the guard, hides progress and passes the list to
     * setImage; failure clears the guard and shows the error message.
     */
    private SimpleObserver<List<ImageBean>> mAdObserver = new SimpleObserver<List<ImageBean>>() {
        @Override
        public void onParse(List<ImageBean> result) {
            isSending = false;
            hideProgress();

            setImage(result);

        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            isSending = false;
            Tools.showNotify(UICreditCardMain.this, e.getMessage());

        }
    };
    /**
     * Guide-article handler: success reveals the activity and guide sections first, then builds
     * rows only when returnCode, trimmed, equals "0000", and otherwise shows the guide failure
     * notice.
     */
    private SimpleObserver<ArticleListBean> articleListObserver = new SimpleObserver<ArticleListBean>() {
        @Override
        public void onError(Throwable e) {
            A.i("---------------------------- articleListObserver  -->  onError");
            super.onError(e);
            Tools.showNotify(UICreditCardMain.this, UICreditCardMain.this.getResources().getString(R.string.creditcard_guide_failed));

        }

        @Override
        public void onParse(ArticleListBean response) {
            mActivities.setVisibility(View.VISIBLE);
            mGuide.setVisibility(View.VISIBLE);
            mGrayView.setVisibility(View.VISIBLE);
            mCreditActivities.setVisibility(View.VISIBLE);
            mCreditGuides.setVisibility(View.VISIBLE);
            hideProgress();
            Logger.e("信用卡攻略列表——" + response.object);
            if (!TextUtils.isEmpty(response.returnCode) && response.returnCode.trim().equals("0000")) {
                Logger.e("信用卡攻略列表");
                addView(response);
            } else {
                Tools.showNotify(UICreditCardMain.this, UICreditCardMain.this.getResources().getString(R.string.creditcard_guide_failed));
            }
        }
    };
    /**
     * Recommendation handler; it checks the code field rather than returnCode and, unlike the
     * article handler, does not hide progress.
     */
    private SimpleObserver<RecommendListBean> recommendListObserver = new SimpleObserver<RecommendListBean>() {
        @Override
        public void onError(Throwable e) {
            super.onError(e);
            Logger.i("请求推荐列表------------- recommendListObserver  -->  onError---"+e.toString());
            Tools.showNotify(UICreditCardMain.this, UICreditCardMain.this.getResources().getString(R.string.creditcard_recommend_failed));
        }

        @Override
        public void onParse(RecommendListBean response) {
            mActivities.setVisibility(View.VISIBLE);
            mGuide.setVisibility(View.VISIBLE);
            mGrayView.setVisibility(View.VISIBLE);
            mCreditActivities.setVisibility(View.VISIBLE);
            mCreditGuides.setVisibility(View.VISIBLE);
            Logger.e("请求推荐列表——" + response.object);
            if (!TextUtils.isEmpty(response.code) && response.code.trim().equals("0000")) {
                Logger.e("请求推荐列表");
                setRecommendData(response.object);
            } else {
                Tools.showNotify(UICreditCardMain.this, UICreditCardMain.this.getResources().getString(R.string.creditcard_recommend_failed));
            }

        }
    };
    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {
        private String urlcm;

        @Override
        public void onImageClick(ADInfo info, int position, View imageView) {
            Logger.i("图片点击----" + position);
            try {
                HashMap<String, String> map = new HashMap<>();
                map.put("广告内容", "第" + position + "个广告");
                // Records which banner position was tapped for analytics before navigating.
                Tools.dataCount(UICreditCardMain.this, "module_tab", "module_credit_card", "第" + position + "条轮播广告");

                if (IMAinfos != null) {
                    if (IMAinfos.size() > position) {
                        if (IMAinfos != null) {
                            urlcm = IMAinfos.get(position).getGgURL();
                            if (urlcm.contains("needkey")) {
                                String s1 = URLEncoder.encode("&loginKey=" + AppContext.getLtLoginKey() + "&customerNo=" + AppContext.getCustomerNo(), "UTF-8");

                                // The suffix is percent-encoded as a whole before being appended,
                                // and only when the ad URL's host matches the customer app URL's
                                // host; other hosts receive the URL unchanged.
                                String keyUrl = isSameHost(urlcm, AppContext.getCustomerApp()) ? urlcm + s1 : urlcm;
                                // 只记录原始地址，不输出登录凭证
                                Logger.i("包含nedURL----" + urlcm);
                                Intent intent1 = new Intent(UICreditCardMain.this, UIAdService.class);
                                intent1.putExtra("webcm", keyUrl);
                                UICreditCardMain.this.startActivity(intent1);
                            } else {
                                String decode = URLDecoder.decode(urlcm, "gbk");
                                A.i(decode + "--decode");
                                Intent intent1 = new Intent(UICreditCardMain.this, UIAdService.class);
                                intent1.putExtra("webcm", decode);
                                UICreditCardMain.this.startActivity(intent1);
                            }
                        }

                    }
                }
            } catch (Exception e) {
                A.e("广告点击跳转异常" + e.toString());
            }

        }

        // Compares hosts case-insensitively after parsing with Uri; a null argument or a URL with
        // no host yields false, so the key suffix is withheld.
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
            // The same drawable is used as placeholder and error image, so a failed load still
            // fills the banner slot.
            Glide.with(UICreditCardMain.this).load(imageURL).placeholder(R.drawable.img_interest).error(R.drawable.img_interest).into(imageView);
        }
    };
    /**
     * Repayment card-list handler. On a "0000" code it posts a message with what 2100 carrying the
     * card list, which onMessage handles on the main thread. Otherwise it shows the server's msg,
     * falling back to the default failure string when msg is empty.
     */
    private SimpleObserver<CreditCardListInfo> mCardListObserver = new SimpleObserver<CreditCardListInfo>() {
        @Override
        public void onError(Throwable e) {
            super.onError(e);
            hideProgress();
            Tools.showNotify(UICreditCardMain.this, UICreditCardMain.this.getResources().getString(R.string.creditcard_cardlist_failed));
        }

        @Override
        public void onParse(CreditCardListInfo response) {
            hideProgress();
            if (!TextUtils.isEmpty(response.code) && response.code.trim().equals("0000")) {

                EventBus.getDefault().post(HandlerUtils.obtainMessage(2100, response.object));
            } else {
                Tools.showNotify(UICreditCardMain.this, TextUtils.isEmpty(response.msg) ? UICreditCardMain.this.getResources().getString(R.string.creditcard_cardlist_failed) : response.msg);

            }

        }
    };
    /**
     * Card-list handler for "My credit card". Success only opens UIMyCreditCard and does not pass
     * the returned list along. Failure posts a message with what -2400, for which onMessage in
     * this class has no case.
     */
    private SimpleObserver<CreditCardListInfo> mMyCardListObserver = new SimpleObserver<CreditCardListInfo>() {
        @Override
        public void onError(Throwable e) {
            super.onError(e);
            Tools.showNotify(UICreditCardMain.this, UICreditCardMain.this.getResources().getString(R.string.creditcard_cardlist_failed));
            EventBus.getDefault().post(HandlerUtils.obtainMessage(-2400));
        }

        @Override
        public void onParse(CreditCardListInfo response) {
            hideProgress();
            if (!TextUtils.isEmpty(response.code) && response.code.trim().equals("0000")) {


                Intent intent = new Intent(UICreditCardMain.this, UIMyCreditCard.class);
                UICreditCardMain.this.startActivity(intent);
            } else {
                Tools.showNotify(UICreditCardMain.this, TextUtils.isEmpty(response.msg) ? UICreditCardMain.this.getResources().getString(R.string.creditcard_cardlist_failed) : response.msg);

            }

        }
    };

    @Override
    public int layoutResId() {
        return R.layout.activity_creditcard;
    }

    /**
     * Each ImageBean maps its url to the image, token to the id, cm to the click URL and pm
     * entries to the exposure list. A null or empty result leaves the previous IMAinfos and banner
     * untouched, but the change listener below is still replaced.
     */
    private void setImage(List<ImageBean> result) {

        if (result != null && result.size() > 0) {
            IMAinfos.clear();
            for (int i = 0; i < result.size(); i++) {
                ImageBean bean = result.get(i);
                ADInfo info = new ADInfo();
                info.setUrl(bean.getUrl());
                info.setId(bean.getToken());
                info.setGgURL(bean.getCm());
                List<String> pm2 = bean.getPm();

                for (int j = 0; j < pm2.size(); j++) {
                    pm = pm2.get(j);
                    info.getListpm().add(pm);
                }

                IMAinfos.add(info);
            }
            mAdView.setImageResources(IMAinfos, mAdCycleViewListener, "");
        }

        //防止每次切换都会请求
        mAdView.setOnImageChangeListener(new ImageCycleView.OnImageChangeListener() {
            // The position is wrapped with modulo, so with 3 ads position 7 reads index 1.
            // AppContext.mPmCatch is keyed by ad id, so each ad's exposure URLs fire only while
            // the map has no true entry for it.
            @Override
            public void onActive(int position) {

                int size = IMAinfos.size();
                ADInfo adinfo = IMAinfos.get(position % size);
                String id = adinfo.getId();
                Boolean hasReq = AppContext.mPmCatch.get(id);


                if (hasReq == null || !hasReq) {
                    // Marked before the reports are sent, so an exposure that fails or is skipped
                    // for lack of network is not retried later.
                    AppContext.mPmCatch.put(id, true);
                    List<String> pms = adinfo.getListpm();
                    for (String url : pms) {
                        getrequestpm(url);
                    }

                }
            }
        });
    }

    @Override
    public void initViews() {

        // Hides the shared header row included in this layout.
        findViewById(R.id.rl_header_root).setVisibility(View.GONE);

        // The adapter wraps mRecommendList itself, so later clear/addAll calls plus
        // notifyDataSetChanged are enough to refresh it.
        mRecommendAdapter = new AdptRecommendList(this, mRecommendList);

        mCreditActivities.setLayoutManager(new LinearLayoutManager(this));
        mCreditActivities.setAdapter(mRecommendAdapter);

        Tools.figureCount(UICreditCardMain.this,"load_credit_card");

    }

    @Override
    public void destroy() {

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Recommendations are fetched only while the list is empty. Articles and the banner are
        // requested on every resume, with the banner still subject to the network check and
        // isSending.
        if (mRecommendList.size() <= 0) {
            addSubscription(mExtraserverModel.getRecommendList(recommendListObserver));
        }
        addSubscription(mExtraserverModel.getArticleList("0", "10", articleListObserver));
        getImagePath();
        // Umeng page and session tracking, paired with the calls in onPause.
        MobclickAgent.onPageStart(getLocalClassName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getLocalClassName());
        MobclickAgent.onPause(this);

    }

    // 添加信用卡攻略布局
    private void addView(ArticleListBean response) {
        // Clears old rows first, so repeated resumes don't stack duplicates; a null response or an
        // empty object list leaves the container empty.
        mCreditGuides.removeAllViews();
        if (response != null) {
            if (response.object != null && response.object.size() > 0) {
                if (response.object.size() <= 5) { // 如果后台给的攻略数据小于等于5条
                    // 全加载
                    showData(response, false);
                } else {
                    // 大于5条,只加载五条
                    showData(response, true);
                }
            }
        }
    }

    private void showData(final ArticleListBean response, boolean sum) {
        // With sum true, only the first 5 articles get rows, followed by a "see more" row. For 8
        // articles that is 5 rows plus the extra row; tapping it clears the container and redraws
        // all 8 with sum false, so no further "see more" row appears.
        int s = sum ? 5 : response.object.size();
        for (int i = 0; i < s; i++) {

            View itemView = LayoutInflater.from(getBaseContext()).inflate(R.layout.home_interest_item, null);
            TextView temale = (TextView) itemView.findViewById(R.id.content1);
            temale.setText(response.object.get(i).title);

            TextView history = (TextView) itemView.findViewById(R.id.content2);
            String tag = response.object.get(i).tag;
            // Comma-separated tags are shown with bar separators, for example "a,b" becomes "a |
            // b".
            tag = tag.replace(",", " | ");
            history.setText(tag);

            ImageView interestImage = (ImageView) itemView.findViewById(R.id.image);
            if (!TextUtils.isEmpty(response.object.get(i).thumbUrl)) {
                Glide.with(this).load(response.object.get(i).thumbUrl).placeholder(R.drawable.img_interest).error(R.drawable.img_interest).into(interestImage);
            }
            // The article id is stored as the row's tag and read back in the click handler as the
            // "id" extra for the details screen.
            itemView.setTag(response.object.get(i).id);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(UICreditCardMain.this, UIHomeDetailsActvity.class);
                    intent.putExtra("id", v.getTag().toString());
                    startActivity(intent);
                    System.out.println("--------------------------  " + v.getTag().toString());
                    Tools.dataCount(UICreditCardMain.this, "module_tab", "module_credit_card", "信用卡攻略");
                }
            });
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mCreditGuides.addView(itemView, params);
            editViews.add(itemView);
        }

        if (sum) {
            final TextView moreText = new TextView(UICreditCardMain.this);
            moreText.setText("查看更多");
            moreText.setGravity(Gravity.CENTER);
            moreText.setPadding(0, 10, 0, 10);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mCreditGuides.addView(moreText, params);

            moreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (response.object.size() > 5) {

                        mCreditGuides.removeAllViews();

                        showData(response, false);
                    } else {
                        moreText.setVisibility(View.GONE);
                    }
                }
            });
        }

    }

    @Override
    @OnClick({R.id.my_credit_card, R.id.credit_card_repay, R.id.open_card_online, R.id.rl_all_activities})
    public void onClick(View view) {
        // Dispatches the four ButterKnife-bound entries by view id; each entry logs an analytics
        // event with its own label.
        switch (view.getId()) {
            case R.id.my_credit_card: // 我的信用卡
                Tools.dataCount(this, "module_tab", "module_credit_card", "我的信用卡");
                // Requests the bound card list only after the customer-binding check passes; the
                // result goes to mMyCardListObserver.
                if (Tools.checkIsBindCustomer(this)) {
                    mExtraserverModel.getCardBindList(mMyCardListObserver);
                }
                break;
            case R.id.credit_card_repay: // 信用卡还款
                if (Tools.checkIsBindCustomer(this)) {
                    Tools.dataCount(this, "module_tab", "module_credit_card", "信用卡还款");
                    // The M188 device type is refused with a notice before any device or card
                    // request is made.
                    if (AppContext.getCurrDevizeType() == DeviceType.M188) {
                        Tools.showNotify(this, getString(R.string.no_suport_device));
                        return;
                    }
                    processRepay();

                }
                break;

            case R.id.open_card_online: // 在线办卡
                Tools.dataCount(this, "module_tab", "module_credit_card", "在线办卡");
                Intent intent = new Intent(this, UIOpenCardOnLine.class);
                startActivity(intent);
                break;

            case R.id.rl_all_activities: // 查看所有活动
                Tools.dataCount(this, "module_tab", "module_credit_card", "查看所有活动");
                Intent i = new Intent(this, UICreditCardActivity.class);
                startActivity(i);
                break;
        }
    }

    /**
     * Repayment proceeds to the card request only when initDevice confirms a bound device;
     * otherwise initDevice has already opened the device list.
     */
    private void processRepay() {
        //设备选择
        if (initDevice()) {
            Logger.i("获取绑定卡列表");
            getBindCardList();
        }
    }

    /**
     * A null result keeps the previous items, but the adapter is still notified.
     */
    private void setRecommendData(ArrayList<RecommendListBean.ListBean> result) {
        if (result != null) {
            Logger.e("list.size---" + result.size());
            mRecommendList.clear();
            mRecommendList.addAll(result);
        }
        mRecommendAdapter.notifyDataSetChanged();

    }

    /**
     * Without network it only shows a toast. Otherwise, unless a request is pending, it builds the
     * ad query from customer number, local IP, network type, device id, a fixed gps value and a
     * timestamp, then hands it to the model.
     */
    private void getImagePath() {
        if (Tools.isNetAvail(this)) {
            A.e("isSending---" + isSending);
            if (!isSending) {
                isSending = true;
                String url = A.LE_TOU + "a?app=1&p=7&uid=" + AppContext.getCustomerNo() + "&ip=" + Tools.getLocalIpAddress() + "&net=" + Tools.getNetType(getBaseContext()) + "&did=" + AppContext.getDevUniqueID()
                        + "&os=android&gps=39.512,83.123&ts=" + Tools.getDatainfo();
                mCaModel.getAdInfo(url, mAdObserver);
            }

        } else {
            Tools.toastNoNetWork(this);
        }

    }

    /**
     * Runs on the main thread for messages posted to the default EventBus, and is reached only
     * while registered between onStart and onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message msg) {
        switch (msg.what) {
            case 2100: // 设备绑定信用卡列表
                // A non-empty card list goes to UICreditCardChoose as a Serializable under
                // "cardList"; a null or empty list opens UICreditScan with from set to "main".
                List<?> result = (List<?>) msg.obj;
                if (result != null && result.size() > 0) {
                    Intent intent = new Intent(this, UICreditCardChoose.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("cardList", (Serializable) result);
                    intent.putExtras(bundle);
                    startActivity(intent);

                } else {
                    Intent intent = new Intent(this, UICreditScan.class);
                    intent.putExtra("from", "main");
                    startActivity(intent);
                }
                break;
        }
    }

    // 轮播广告曝光上报
    private void getrequestpm(String url) {
        // Sends one exposure report for the given URL through the model when the network is
        // available, and otherwise shows the no-network toast.
        if (Tools.isNetAvail(this)) {
            mCaModel.exposureAd(url);
        } else {
            Tools.toastNoNetWork(this);
        }

    }

    private boolean initSuccess() {
        if (initDevice()) {
            // 已绑定，执行查询
            if (AppContext.getDeviceAmount() == 1) {
                return true;
            } else {
                Intent intent = new Intent();
                intent.setClass(this, UIDeviceList.class);
                if (AppContext.getDeviceAmount() == -1) {
                    intent.putExtra("isShow", true);
                } else if (AppContext.getDeviceAmount() == 0) {
                    AppContext.setDeviceIsBind(this,false);
                    intent.putExtra("isShow", false);
                }
                startActivity(intent);
                return false;
            }

        }

        return true;
    }
    // 初始化设备的数据
    private boolean initDevice() {


        // An unbound device or a user device type of "N" redirects to the device list and stops
        // the flow by returning false.
        if (!AppContext.isDeviceIsBind() || "N".equals(AppContext.getUserDevizeType())) {
            Intent intent = new Intent(UICreditCardMain.this, UIDeviceList.class);
            startActivity(intent);
            return false;
        }
        String deviceTypes = AppContext.getUserDevizeType();
        // The user device type may list several types separated by commas; a single entry is only
        // logged, and any count still returns true.
        String[] dTypes = deviceTypes.split(",");
        if (dTypes.length == 1) {
            A.i("only one device:" + dTypes[0]);
        }
        return true;
    }

    private void getBindCardList() {
        // 判断有无网络
        if (!Tools.isNetAvail(UICreditCardMain.this)) {
            Tools.showNotify(this, this.getResources().getString(R.string.no_net));
            return;
        }
        // 判断有无ctustomer no
        if (("noCustomerNo").equals(AppContext.getCustomerNo())) {
            Tools.showNotify(this, this.getResources().getString(R.string.ui_empty_customer_no));
            return;
        }

        Logger.i("请求绑定信用卡列表");

        showProgress();
        mExtraserverModel.getCardBindList(mCardListObserver);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration spans onStart to onStop, so a card list posted while the screen is stopped
        // is not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}

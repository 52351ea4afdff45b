/*
 * Shows one article in a scrollable WebView and lets the user share it through the Umeng SDK.
 * initViews sets up the WebView and header, then initData reads the article id from the launching
 * intent and loads that article's page. Tapping the share icon requests share info for the same
 * id. Only a successful reply fills the ShareAction and opens the platform popup, and taps in the
 * popup come back into onClick to pick a platform and share. WebView scroll callbacks switch the
 * header between a transparent style with white icons and a white style with gray icons.
 */
package com.bramelin.mobile.ui;

import android.content.Intent;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zenvito.base.A;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.zenvito.base.BaseActivity;
import com.bramelin.mobile.model.MobileExtraserverModel;
import com.bramelin.mobile.utils.Tools;
import com.bramelin.mobile.utils.WebJSInterface;
import com.ng8.mobile.widget.ObservableWebView;
import com.ng8.mobile.widget.SelectPicPopupWindow;
import com.ng8.okhttp.responseBean.ArticleShareInfoBean;
import com.bramelin.okhttp.retrofit.SimpleObserver;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * <p>
 * 文章详情
 * </p>
 */
@Route(path = "/strategy/details")
public class UIHomeDetailsActvity extends BaseActivity implements ObservableWebView.OnScrollChangedCallback {

    /**
     * Source of share info; it is assigned in initData, so share requests made from onClick depend
     * on initViews having run.
     */
    private MobileExtraserverModel mMesModel;
    /**
     * Article id from the intent; it is used both for the page URL and for the share-info request,
     * so both refer to the same article.
     */
    private String id;
    @BindView(R.id.tv_header_left_btn)
    TextView mTvLeft;
    @BindView(R.id.iv_header_right_btn)
    ImageView shareBtn;
    @BindView(R.id.home_details)
    ObservableWebView webView;
    //分享
    private ShareAction shareAction;
    /**
     * Last platform picked in the popup; it is written just before each share call.
     */
    private SHARE_MEDIA share_media;
    /**
     * Toolbar root whose background and fade animation follow the scroll position.
     */
    private View mRlHeaderRoot;
    /**
     * Screen density, used in onScroll to turn WebView pixel offsets into dp.
     */
    private float mDensity;
    private String event_id = "artical_detial";
    /**
     * True while the header is in its white state, so the fade animation runs only when the state
     * flips, not on every scroll event.
     */
    private boolean isShow = false;
    /**
     * A new popup is created on each successful share-info reply and stays null until then; the
     * platform cases in onClick dismiss it.
     */
    private SelectPicPopupWindow sharePopupWindow;

    @Override
    public int layoutResId() {
        return R.layout.home_details;
    }


    @Override
    public void initViews() {
        Tools.figureCount(this, "load_credit_article_detail");
        mRlHeaderRoot = findViewById(R.id.tool_bar);
        mDensity = getResources().getDisplayMetrics().density;
        shareBtn.setVisibility(View.VISIBLE);
        shareBtn.setBackgroundResource(R.drawable.icon_share_gray);
        // The JS interface is bound to this activity and attached to the WebView before any page
        // loads.
        WebJSInterface webJSInterface = new WebJSInterface(this);
        webJSInterface.initParams(webView);
        // Fixes text zoom at 100 percent so system font scaling does not resize the article.
        webView.getSettings().setTextZoom(100);
        webView.setOnScrollChangedCallback(this);
        setDrawableLeft(R.drawable.icon_return2);
        // Runs last, so the page load starts only after the WebView is fully set up.
        initData();
    }


    /**
     * 初始化数据
     */
    private void initData() {
        // Built once per activity; setupShareData fills its content later and the platform cases
        // in onClick reuse it.
        shareAction = new ShareAction(UIHomeDetailsActvity.this);

        // Expects the launching intent to carry extras with an "id" string; the value is appended
        // to the URL below as it is.
        id = getIntent().getExtras().getString("id");

        mMesModel = MobileExtraserverModel.getInstance();
        // The page address is the AppContext base plus article/articleInfo?id= and the id.
        webView.loadUrl(AppContext.getLefuMes() + "article/articleInfo?id=" + id);
    }

    /**
     * 文章分享信息请求回调
     */
    private SimpleObserver<ArticleShareInfoBean> articleShareInfoObserver = new SimpleObserver<ArticleShareInfoBean>() {
        @Override
        public void onError(Throwable exception) {
            // On a failed request the progress shown in onClick is hidden and the share-failure
            // toast appears; no popup is shown.
            super.onError(exception);
            hideProgress();
            Tools.showToast(UIHomeDetailsActvity.this, getResources().getString(R.string.share_form_failed));
        }

        @Override
        public void onParse(ArticleShareInfoBean response) {
            hideProgress();
            // Only a non-empty returnCode equal to 0000 after trimming counts as success; anything
            // else, blanks included, gets the same failure toast as onError.
            if (!TextUtils.isEmpty(response.returnCode)
                    && response.returnCode.trim().equals("0000")) {
                // Share content is set before the popup appears, so whichever platform is picked
                // shares this response's data.
                setupShareData(response);
                // This activity is passed as the click listener, so taps in the popup arrive in
                // onClick.
                sharePopupWindow = new SelectPicPopupWindow(UIHomeDetailsActvity.this, UIHomeDetailsActvity.this);
                sharePopupWindow.showAtLocation((View) findViewById(R.id.ll),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

            } else {
                Tools.showToast(UIHomeDetailsActvity.this,
                        getResources().getString(R.string.share_form_failed));
            }
        }
    };

    /**
     * 设置分享数据
     */
    private void setupShareData(ArticleShareInfoBean response) {

        // Each field falls back to an empty string when the response value is null or empty;
        // response.object itself is read without a null check.
        String title = "";
        String summary = "";
        String shareUrl = "";
        String thumbUrl = "";
        if (!TextUtils.isEmpty(response.object.title)) {
            title = response.object.title;
        }

        if (!TextUtils.isEmpty(response.object.summary)) {
            summary = response.object.summary;
        }

        if (!TextUtils.isEmpty(response.object.shareUrl)) {
            shareUrl = response.object.shareUrl;
        }

        if (!TextUtils.isEmpty(response.object.thumbUrl)) {
            thumbUrl = response.object.thumbUrl;
        }

        // Fills the shared ShareAction; nothing is sent until a platform is picked in onClick.
        shareAction.withTitle(title)
                .withText(summary)
                .withMedia(new UMImage(UIHomeDetailsActvity.this, thumbUrl))
                .withTargetUrl(shareUrl);

    }

    @Override
    @OnClick(R.id.iv_header_right_btn)
    public void onClick(View v) {
        // Base handling runs first. The switch then covers the header back button, the share
        // button bound by @OnClick, and the four popup items.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_header_left_btn:
                Tools.dataCount(this, event_id, "article", "返回");
                finish();
                break;
            case R.id.iv_header_right_btn:

                //点击分享数据统计
                Tools.dataCount(this, event_id, "article", "分享");
                Tools.figureCount(this, "click_credit_article_share");
                // The progress indicator stays up until the observer's onError or onParse hides
                // it.
                showProgress();
                // The request is registered with the base activity through addSubscription, and
                // its result arrives in articleShareInfoObserver.
                addSubscription(mMesModel.getArticleShareInfo(id, articleShareInfoObserver));


                break;
            // Each popup item records the choice, sets the platform on the prepared ShareAction,
            // shares with umShareListener and closes the popup.
            case R.id.weixin_circle_ll:
                Tools.dataCount(this, event_id, "article_share", "微信朋友圈");
                share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                shareAction.setPlatform(share_media).setCallback(umShareListener).share();

                sharePopupWindow.dismiss();
                break;
            case R.id.weixin_ll:

                Tools.dataCount(this, event_id, "article_share", "微信");
                share_media = SHARE_MEDIA.WEIXIN;
                shareAction.setPlatform(share_media).setCallback(umShareListener).share();
                sharePopupWindow.dismiss();

                break;
            case R.id.qq_ll:
                Tools.dataCount(this, event_id, "article_share", "QQ");
                share_media = SHARE_MEDIA.QQ;
                shareAction.setPlatform(share_media).setCallback(umShareListener).share();

                sharePopupWindow.dismiss();
                break;
            case R.id.sina_ll:
                Tools.dataCount(this, event_id, "article_share", "新浪微博");
                share_media = SHARE_MEDIA.SINA;
                shareAction.setPlatform(share_media).setCallback(umShareListener).share();
                sharePopupWindow.dismiss();
                break;
        }
    }

    /**
     * All three callbacks are empty, so share success, failure and cancel give no feedback here.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {

        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from platform activities are forwarded to UMShareAPI so the share SDK can finish
        // its flow.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    private void setDrawableLeft(@DrawableRes int drawableLeft) {
        // Puts the drawable on the left of the back text view and clears the other three sides.
        mTvLeft.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, 0, 0, 0);
    }

    /**
     * 监听WebView滑动的Y轴偏移 改变标题栏颜色
     */
    @Override
    public void onScroll(int x, int y) {
        // endLimit is a pixel size, while scrollY is the offset divided by density. With density
        // 2.0, y = 100 gives scrollY 50.0, which is above an endLimit of 24 and selects the white
        // header.
        int endLimit = getResources().getDimensionPixelSize(R.dimen.d12);
        float scrollY = (float) y / mDensity;
        A.e(scrollY + "<-----" + endLimit);
        // Above the limit the header turns white with gray icons; the fade-in runs only on the
        // transition into this state.
        if (scrollY > endLimit) {
            if (!isShow) {
                isShow = true;
                AlphaAnimation animation = new AlphaAnimation(0, 1);
                animation.setDuration(2000);
                mRlHeaderRoot.startAnimation(animation);
            }
            shareBtn.setBackgroundResource(R.drawable.icon_share_gray);
            mRlHeaderRoot.setBackgroundColor(getResources().getColor(R.color.white));
            setDrawableLeft(R.drawable.icon_return2);
        } else if (scrollY < (endLimit + 10)) {
            if (isShow) {
                isShow = false;
                // The return transition also fades the header in from fully transparent.
                AlphaAnimation animation = new AlphaAnimation(0, 1);
                animation.setDuration(2000);
                mRlHeaderRoot.startAnimation(animation);
            }
            shareBtn.setBackgroundResource(R.drawable.icon_share);
            mRlHeaderRoot.setBackgroundColor(getResources().getColor(R.color.transparent));
            setDrawableLeft(R.drawable.icon_return_white);
        }
    }
}

/*
 * Shows one article in a web view, loaded from a URL built from the "id" intent extra. It recolors
 * the header as the page scrolls, and offers a share popup once share info has loaded. initViews
 * sets density and wires the web view, then calls initData, which sets id and mMesModel; the share
 * click depends on both. A share click shows progress and requests share info for id.
 * articleShareInfoObserver hides progress on every result, then either opens SelectPicPopupWindow
 * or shows a failure toast.
 */
package com.ng8.mobile.ui;

import android.content.Context;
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
import com.zenvito.base.AppLog;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.model.ApiRepository;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.WebJSInterface;
import com.ng8.mobile.widget.ObservableWebView;
import com.ng8.mobile.widget.SelectPicPopupWindow;
import com.ng8.okhttp.responseBean.ArticleShareInfoBean;
import com.ng8.okhttp.retrofit.SimpleObserver;

@Route(path = "/strategy/details")
public class UIHomeDetailsActvity extends BaseActivity implements ObservableWebView.OnScrollChangedCallback {
    @BindView(R.id.tv_header_left_btn)
    TextView mTvLeft;
    /**
     * Event name passed to the trade-event report when the back text is clicked.
     */
    private String event_id = "artical_detial";
    @BindView(R.id.home_details)
    ObservableWebView webView;
    @BindView(R.id.iv_header_right_btn)
    ImageView shareBtn;
    private SelectPicPopupWindow sharePopupWindow;
    private ApiRepository mMesModel;
    private String id;
    private View mRlHeaderRoot;

    @Override
    public void initViews() {
        CommonUtils.reportStatus((Context) this, "load_credit_article_detail");
        mRlHeaderRoot = findViewById(R.id.tool_bar);
        // onScroll divides the scroll value by this, so it must be set before the scroll callback
        // is registered.
        density = getResources().getDisplayMetrics().density;
        shareBtn.setVisibility(View.VISIBLE);
        shareBtn.setBackgroundResource(R.drawable.icon_share_gray);
        new WebJSInterface(UIHomeDetailsActvity.this).configureWebView(webView);
        // Pins page text at 100% so the system font scale does not enlarge the article.
        webView.getSettings().setTextZoom(100);
        webView.setOnScrollChangedCallback(this);

        setDrawableLeft(R.drawable.icon_return2);
        initData();
    }


    private void initData() {
        // The intent must carry an extras bundle, or getExtras returns null and this call throws a
        // NullPointerException.
        id = getIntent().getExtras().getString("id");
        mMesModel = ApiRepository.getInstance();
        // For an id of "42", the URL is the preference base URL followed by
        // "article/articleInfo?id=42".
        webView.loadUrl(AppPreferences.getMesUrl() + "article/articleInfo?id=" + id);
    }

    /**
     * Maps each share field that is null or empty to the empty string.
     */
    private void setupShareData(ArticleShareInfoBean shareInfo) {
        // The share fields are read here but not passed on.
        String title = !TextUtils.isEmpty(shareInfo.object.title) ? shareInfo.object.title : "";
        String summary = !TextUtils.isEmpty(shareInfo.object.summary) ? shareInfo.object.summary : "";
        String shareUrl = !TextUtils.isEmpty(shareInfo.object.shareUrl) ? shareInfo.object.shareUrl : "";
        String thumbUrl = !TextUtils.isEmpty(shareInfo.object.thumbUrl) ? shareInfo.object.thumbUrl : "";

    }

    @OnClick({R.id.iv_header_right_btn})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_header_left_btn:
                CommonUtils.reportTradeEvent(UIHomeDetailsActvity.this, event_id, "article", "返回");
                finish();
                break;
            case R.id.iv_header_right_btn:
                // The observer hides this progress on both its success and error paths.
                showProgress();
                // The request uses the id set in initData, and its result goes to
                // articleShareInfoObserver.
                addSubscription(mMesModel.getArticleShareInfo(id, articleShareInfoObserver));
                break;
        }
    }

    private SimpleObserver<ArticleShareInfoBean> articleShareInfoObserver = new SimpleObserver<ArticleShareInfoBean>() {
        @Override
        public void onParse(ArticleShareInfoBean mFormShareBean) {
            showShareInfo(mFormShareBean);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            UIHomeDetailsActvity.this.hideProgress();
            CommonUtils.showToastOnUiThread(UIHomeDetailsActvity.this, UIHomeDetailsActvity.this.getResources().getString(R.string.share_form_failed));
        }


        public void showShareInfo(ArticleShareInfoBean shareBean) {
            UIHomeDetailsActvity.this.hideProgress();
            // Only a returnCode of "0000" counts as success, and trim lets surrounding whitespace
            // such as " 0000 " pass; a null, empty or other code falls through to the failure
            // toast.
            if (!TextUtils.isEmpty(shareBean.returnCode) && shareBean.returnCode.trim().equals("0000")) {
                setupShareData(shareBean);
                // Each successful share click creates a new popup and replaces the previous
                // reference.
                sharePopupWindow = new SelectPicPopupWindow(UIHomeDetailsActvity.this, UIHomeDetailsActvity.this);
                sharePopupWindow.showAtLocation((View) UIHomeDetailsActvity.this.findViewById(R.id.ll),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else {
                CommonUtils.showToastOnUiThread(UIHomeDetailsActvity.this, UIHomeDetailsActvity.this.getResources().getString(R.string.share_form_failed));
            }
        }
    };
    private float density;
    /**
     * True while the header is in its white state, so the fade plays only when the state changes
     * and not on every scroll event.
     */
    private boolean isShow = false;

    @Override
    public int layoutResId() {
        return R.layout.home_details;
    }

    private void setDrawableLeft(@DrawableRes int res) {
        mTvLeft.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
    }

    @Override
    public void onScroll(int width, int scroll) {
        // The offset is in pixels and is compared with scroll divided by density. For example,
        // with density 2 and an offset of 24, a scroll of 100 gives 50, which exceeds 24, so the
        // header turns white.
        int offset = getResources().getDimensionPixelSize(R.dimen.d12);
        AppLog.logVerbose(scroll / density + "<-----" + offset);
        if (scroll / density > offset) {
            if (!isShow) {
                isShow = true;
                AlphaAnimation alpha = new AlphaAnimation(0, 1);
                alpha.setDuration(2000);
                mRlHeaderRoot.startAnimation(alpha);
            }
            shareBtn.setBackgroundResource(R.drawable.icon_share_gray);
            mRlHeaderRoot.setBackgroundColor(getResources().getColor(R.color.white));
            setDrawableLeft(R.drawable.icon_return2);
        } else {
            int offset2 = getResources().getDimensionPixelSize(R.dimen.d12) + 10;
            if (scroll / density < offset2) {
                if (isShow) {
                    isShow = false;
                    // Both transitions play the same 0-to-1 alpha fade over 2000 ms; only the
                    // colors and icons set afterwards differ.
                    AlphaAnimation alpha = new AlphaAnimation(0, 1);
                    alpha.setDuration(2000);
                    mRlHeaderRoot.startAnimation(alpha);
                }
                // Near the top of the page, the header becomes transparent with a plain share icon
                // and a white return arrow.
                shareBtn.setBackgroundResource(R.drawable.icon_share);
                mRlHeaderRoot.setBackgroundColor(getResources().getColor(R.color.transparent));
                setDrawableLeft(R.drawable.icon_return_white);
            }

        }
    }
}

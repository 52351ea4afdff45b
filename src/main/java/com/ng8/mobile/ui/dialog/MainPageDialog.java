/*
 * Shows the home-page ad as a BaseActivity rather than a Dialog, reading the AdvertisementBean
 * from the launching Intent. initViews loads the picture only when the bean is present. The load
 * reports a status event and marks in AppPrefs that the main dialog has been shown. A tap on the
 * close icon finishes the activity. A tap on the picture reports the click and, for "html" ads
 * with a details URL, opens a page activity and finishes.
 */
package com.ng8.mobile.ui.dialog;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zenvito.base.AppPrefs;
import com.zenvito.base.BaseActivity;
import com.zenvito.db.bean.AdvertisementBean;
import com.ng8.mobile.R;
import com.ng8.mobile.ui.ResizingBitmapTarget;
import com.ng8.mobile.ui.UICommonWebView;
import com.ng8.mobile.ui.invite.UIInviteActivity;
import com.ng8.mobile.utils.CommonUtils;

/**
 * @Description 首页图对话框
 */
public class MainPageDialog extends BaseActivity {

    /**
     * Package-private so the binding class in this package can assign it.
     */
    @BindView(R.id.iv_main)
    /*package*/ ImageView mIvMain;
    private AdvertisementBean mBean;

    @Override
    public int layoutResId() {
        return R.layout.dialog_main_page;
    }

    @Override
    public void initViews() {
        // The ad comes in as a Parcelable extra under "bean" and may be absent. loadImage
        // is only called when it is present.
        mBean = getIntent().getParcelableExtra("bean");
        if (mBean != null) {
            loadImage();
        }
    }

    /**
     * Requires mBean to be non-null; initViews guards this.
     */
    private void loadImage() {

        CommonUtils.reportStatus(getBaseContext(), "load_ad_openscreen");
        Glide.with(getApplicationContext())
                .load(mBean.getAdvertisingPictureUrl())
                .asBitmap()
                .into(new ResizingBitmapTarget(this, mIvMain));
        // Set when the load starts, not when the bitmap arrives.
        AppPrefs.getInstance().setHasShownMainDialog(true);
    }

    @Override
    @OnClick({R.id.iv_close_dialog, R.id.iv_main})
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.iv_close_dialog:
                finish();
                break;
            case R.id.iv_main:
                if (mBean == null) {
                    return;
                }
                CommonUtils.reportStatus(getBaseContext(), "click_ad_openscreen_new");
                String advertisingJumpType = mBean.getAdvertisingJumpType();
                // Unlike the close icon, "disabled", "original" and unknown jump types leave the
                // activity open.
                if ("disabled".equals(advertisingJumpType)) {
                    return;
                } else if ("original".equals(advertisingJumpType)) {

                } else if ("html".equals(advertisingJumpType)) {
                    if (!TextUtils.isEmpty(mBean.getAdvertisingDetailsUrl())) {
                        Intent intent;
                        // Same routing rule as the popup dialog: a URL containing
                        // "operationalLocationFlag" opens UICommonWebView, and any other URL opens
                        // UIInviteActivity.
                        if (mBean.getAdvertisingDetailsUrl().contains("operationalLocationFlag")) {
                            intent =new Intent(getBaseContext(), UICommonWebView.class);
                        } else {
                            intent = new Intent(getBaseContext(), UIInviteActivity.class);
                        }
                        intent.putExtra("url", mBean.getAdvertisingDetailsUrl());
                        startActivity(intent);
                        // The activity finishes only after the target page has been started, and
                        // only on this path.
                        finish();
                    }
                }


                break;
        }
    }

}

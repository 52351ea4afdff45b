/*
 * Shows an advertisement picture in a centered dialog. onCreate sizes the window, starts a Glide
 * load of the picture and records in AppPrefs that the main dialog has been shown. The close icon
 * appears only once the picture is ready, and a failed load dismisses the dialog. A tap on the
 * picture reports the click and then routes by the ad's jump type; "html" ads with a details URL
 * open a page activity. Every path except "disabled" ends in scheduleDismiss, which closes the
 * dialog after a 500 ms timer.
 */
package com.ng8.mobile.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zenvito.base.AppPrefs;
import com.zenvito.db.bean.AdvertisementBean;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.model.LogModel;
import com.ng8.mobile.ui.UICommonWebView;
import com.ng8.mobile.ui.invite.UIInviteActivity;
import com.ng8.mobile.utils.CommonUtils;

import java.util.concurrent.TimeUnit;

import rx.Observable;

/**
 * 首页广告对话框
 */

public class AdPopupDialog extends Dialog {
    /**
     * May be null; onCreate then sets up only the window and layout, and onAdClick returns at
     * once.
     */
    private AdvertisementBean advertisement;
    private Context context;

    public AdPopupDialog(Context context, AdvertisementBean ad) {
        super(context, R.style.round_dialogs);
        this.advertisement = ad;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_main_page);
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The window is the display width less a 100-unit margin converted by CommonUtils; with a
        // width of 1080 and a converted margin of 300, the window is 780 wide.
        lp.width = AppPreferences.getDisplayWidth() - CommonUtils.floatToPxRounded(context, 100f);
        getWindow().setAttributes(lp);
        ImageView ivMain = (ImageView) findViewById(R.id.iv_main);
        ImageView ivClose = (ImageView) findViewById(R.id.iv_close_dialog);
        // Returning here leaves an empty dialog with no click listeners, and the shown flag in
        // AppPrefs is not set.
        if (advertisement == null) {
            return;
        }
        // DiskCacheStrategy.SOURCE keeps the original downloaded data on disk, so later opens can
        // reuse it.
        Glide.with(getContext())
                .load(advertisement.getAdvertisingPictureUrl())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
                        // On a failed load the dialog closes on its own; returning false still
                        // lets Glide run its normal failure handling on the target.
                        AdPopupDialog.this.dismiss();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> target, boolean b, boolean b1) {
                        // Until this runs the close icon keeps its layout visibility, so it can
                        // only be tapped once the picture has loaded.
                        ivClose.setVisibility(View.VISIBLE);
                        return false;
                    }
                })
                .into(ivMain);

        // Set as soon as the load starts, not when it succeeds, so a failed load still counts as
        // shown.
        AppPrefs.getInstance().setHasShownMainDialog(true);
        ivMain.setOnClickListener(this::onAdClick);
        ivClose.setOnClickListener(this::onCloseClick);
    }

    private void onAdClick(View v) {
        if (advertisement == null) {
            return;
        }
        if (context == null) {
            return;
        }
        // The trade event and the log are sent only when a click URL exists; the status report
        // below is sent on every click.
        if (!TextUtils.isEmpty(advertisement.getClickUrl())) {
            CommonUtils.reportTradeEvent(context, "firstPage_clickPopUpAD", advertisement.getClickUrl(), "");
            LogModel.getInstance().produceLog("firstPage_clickPopUpAD", advertisement.getClickUrl(), "", "", "");
        }
        CommonUtils.reportStatus(context.getApplicationContext(), "click_ad_openscreen_new");
        String advertisingJumpType = advertisement.getAdvertisingJumpType();
        // "disabled" returns without scheduling a dismiss, so the dialog stays open. "original"
        // and any unknown type open nothing but still close.
        if ("disabled".equals(advertisingJumpType)) {
            return;
        } else if ("original".equals(advertisingJumpType)) {

        } else if ("html".equals(advertisingJumpType)) {
            if (!TextUtils.isEmpty(advertisement.getAdvertisingDetailsUrl())) {
                Intent intent;
                // A details URL containing "operationalLocationFlag" goes to UICommonWebView; any
                // other URL goes to UIInviteActivity. Both receive it under the "url" extra.
                if (advertisement.getAdvertisingDetailsUrl().contains("operationalLocationFlag")) {
                    intent = new Intent(context.getApplicationContext(), UICommonWebView.class);
                } else {
                    intent = new Intent(context.getApplicationContext(), UIInviteActivity.class);

                }
                intent.putExtra("url", advertisement.getAdvertisingDetailsUrl());
                context.startActivity(intent);
            }
        }

        scheduleDismiss();
    }

    private void onCloseClick(View v) {
        scheduleDismiss();
    }

    /**
     * The Long is the timer's tick value and is ignored.
     */
    private void dismissOnTimer(Long aLong) {
        dismiss();
    }

    /**
     * Public, so outside callers can close the dialog with the same 500 ms delay.
     */
    public void scheduleDismiss() {
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .subscribe(this::dismissOnTimer);
    }
}

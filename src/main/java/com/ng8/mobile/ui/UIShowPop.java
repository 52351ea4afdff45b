/*
 * Shows a panel of shortcuts that open other apps. The "flags" extra picks the section: "1" shows
 * the ll_wxalipay group and hides ll_threeapp, and any other value does the reverse. A WeChat
 * click opens WeChat's scanner if the package is installed and otherwise shows a toast. An Alipay
 * click fires an alipayqr URI. The other app rows go through launchapp, which starts the installed
 * app or falls back to its store page via goToMarket. Failures to start WeChat, Alipay or the
 * store are caught and ignored, so such a click can end with nothing visible.
 */
package com.ng8.mobile.ui;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ng8.mobile.R;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.utils.CommonUtils;

public class UIShowPop extends BaseActivity {

    public LinearLayout ll_alipay;
    public LinearLayout ll_wechat;
    public LinearLayout ll_wxalipay;
    public LinearLayout ll_zhaoshang;
    public LinearLayout ll_yunshanfu;
    public LinearLayout ll_kahui;
    public LinearLayout ll_meituan;
    public LinearLayout ll_jdjr;
    public LinearLayout ll_dazhong;
    public ImageView iv_finsh;
    public LinearLayout ll_threeapp;

    @Override
    public int layoutResId() {
        return R.layout.layout_pop_style;
    }

    /**
     * Called by the base activity to find the views and register this activity as their click
     * listener. The listeners must be set before onClick can receive any of these ids.
     */
    @Override
    public void initViews() {
        ll_wechat = (LinearLayout) findViewById(R.id.ll_wechat);
        ll_alipay = (LinearLayout) findViewById(R.id.ll_alipay);
        ll_wxalipay = (LinearLayout) findViewById(R.id.ll_wxalipay);
        ll_zhaoshang = (LinearLayout) findViewById(R.id.ll_zhaoshang);
        ll_yunshanfu = (LinearLayout) findViewById(R.id.ll_yunshanfu);
        ll_kahui = (LinearLayout) findViewById(R.id.ll_kahui);
        ll_meituan = (LinearLayout) findViewById(R.id.ll_meituan);
        ll_jdjr = (LinearLayout) findViewById(R.id.ll_jdjr);
        ll_dazhong = (LinearLayout) findViewById(R.id.ll_dazhong);
        ll_threeapp = (LinearLayout) findViewById(R.id.ll_threeapp);
        iv_finsh = (ImageView) findViewById(R.id.iv_finsh);
        ll_alipay.setOnClickListener(this);
        ll_wechat.setOnClickListener(this);
        ll_zhaoshang.setOnClickListener(this);
        ll_yunshanfu.setOnClickListener(this);
        ll_kahui.setOnClickListener(this);
        ll_alipay.setOnClickListener(this);
        ll_meituan.setOnClickListener(this);
        ll_jdjr.setOnClickListener(this);
        ll_dazhong.setOnClickListener(this);
        iv_finsh.setOnClickListener(this);

        // The launching intent must carry "flags": getStringExtra returns null for a missing
        // extra, and equals would then throw. Only the exact string "1" selects the first branch.
        if (getIntent().getStringExtra("flags").equals("1")) {
            ll_wxalipay.setVisibility(View.VISIBLE);
            ll_threeapp.setVisibility(View.GONE);
        } else {

            ll_wxalipay.setVisibility(View.GONE);
            ll_threeapp.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.ll_wechat:

                // Checked up front because toWeChatScanDirect swallows every exception. Without
                // this check a user lacking WeChat would get no feedback at all.
                if (CommonUtils.isPackageInstalled((Context) this, "com.tencent.mm")) {
                    toWeChatScanDirect(this);
                } else {
                    Toast.makeText(this, "未安装微信", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.ll_alipay:
                toAliPayScan();
                break;
            case R.id.ll_zhaoshang:
                launchapp(this, "cmb.pb");
                break;
            case R.id.ll_yunshanfu:
                launchapp(this, "com.unionpay");
                break;
            case R.id.ll_kahui:
                launchapp(this, "com.imohoo.favorablecard");
                break;
            case R.id.ll_jdjr:
                launchapp(this, "com.jd.jrapp");
                break;
            case R.id.ll_dazhong:
                launchapp(this, "com.dianping.v1");
                break;
            case R.id.ll_meituan:
                launchapp(this, "com.sankuai.meituan");
                break;
            case R.id.iv_finsh:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Installed apps are started through the launch intent the package manager reports for the
     * package. Otherwise the store page for the same package name is opened.
     */
    public static void launchapp(Context mContext, String packagename) {
        if (CommonUtils.isPackageInstalled(mContext, packagename)) {
            mContext.startActivity(mContext.getPackageManager().getLaunchIntentForPackage(packagename));
        } else {
            goToMarket(mContext, packagename);
        }
    }

    public static void goToMarket(Context mContext, String paramString) {
        Uri uri = Uri.parse("market://details?id=" + paramString);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {

        }
    }

    /**
     * 直接打开微信扫一扫
     */
    public static void toWeChatScanDirect(Context mContext) {
        try {
            // Targets WeChat's launcher activity by explicit component and adds the
            // scanner-shortcut extra. The NEW_TASK flag lets this start from a Context that is not
            // an Activity. Any exception, such as a missing component, is caught and dropped.
            Intent it = new Intent();
            ComponentName cn = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            it.setComponent(cn);
            it.putExtra("LauncherUI.From.Scaner.Shortcut", true);
            // setFlags replaces any flags already on the intent.
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            it.setAction("android.intent.action.VIEW");
            mContext.startActivity(it);
        } catch (Exception e) {

        }
    }

    /**
     * 打开支付宝扫一扫
     */
    private void toAliPayScan() {
        try {
            // There is no install check here. Without an app for the alipayqr scheme,
            // startActivity throws ActivityNotFoundException, which the catch swallows.
            Uri uri = Uri.parse("alipayqr://platformapi/startapp?saId=10000007"); // 跳转到扫一扫界面
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (Exception e) {
        }
    }
}

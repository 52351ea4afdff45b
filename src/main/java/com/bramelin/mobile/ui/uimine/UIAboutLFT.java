/*
 * Activity for the about screen: it fills the header, version and app-name labels, and hands the
 * check-update tap to an AboutPresenterImpl. The AboutView callbacks showVersionInfo, showErrorMsg
 * and goToUpdate report the check's outcome, either as a notice or by opening UIUpdate. goToUpdate
 * acts on an update only when its key matches a value derived from the supplied key string. Each
 * click is recorded through Tools.dataCount before it is handled.
 */
package com.bramelin.mobile.ui.uimine;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvito.base.A;
import com.zenvito.base.BaseActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.R;
import com.ng8.mobile.ui.update.UIUpdate;
import com.bramelin.mobile.utils.Tools;
import com.ng8.okhttp.responseBean.AppUpdate;
import com.telbelix.presenter.AboutPresenter;
import com.telbelix.presenter.impl.AboutPresenterImpl;
import com.telbelix.view.AboutView;

import iso8583.utils.ISO8583Utile;

public class UIAboutLFT extends BaseActivity<AboutPresenter> implements AboutView, View.OnClickListener {

    /**
     * Event id sent with every click record in onClick.
     */
    private String event_id = "about_lefutong_page";

    @Override
    public int layoutResId() {
        return R.layout.about_ltf;
    }

    @Override
    public void initViews() {
        // mPresenter must be set here, because onClick calls mPresenter.checkUpdate on the
        // check-update row.
        mPresenter = new AboutPresenterImpl(this);
        initView();
    }

    private void initView() {
        TextView mHeaderLeftBtn = (TextView) findViewById(R.id.tv_header_left_btn);
        TextView mAppName = (TextView) findViewById(R.id.tv_app_name);
        RelativeLayout mCheckUpdate = (RelativeLayout) findViewById(R.id.rl_check_update);
        // The header back button is made visible and routed to onClick, which finishes this
        // screen.
        mHeaderLeftBtn.setVisibility(View.VISIBLE);
        mHeaderLeftBtn.setOnClickListener(this);
        mCheckUpdate.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_header_title)).setText(getResources().getString(R.string.ui_mine_aboutus));
        Tools.figureCount(this, "load_mine_about_youshua");
        ((TextView) findViewById(R.id.tv_current_version)).setText("V 1.4.5");

        // The comparison ignores case, so "PROD" also keeps the layout's app name. Any other value
        // replaces the app-name text with A.ENVIRONMENT.
        if (!A.ENVIRONMENT.equalsIgnoreCase("prod")) {
            mAppName.setText(A.ENVIRONMENT);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // VdsAgent.onClick gets every click before the id switch runs.
        VdsAgent.onClick(this, v);
        int id = v.getId();
        switch (id) {
            case R.id.tv_header_left_btn:
                Tools.dataCount(UIAboutLFT.this, event_id, getResources().getString(R.string.ui_about_lefutong), getResources().getString(R.string.btn_back));
                finish();
                break;
            case R.id.rl_check_update:
                Tools.dataCount(UIAboutLFT.this, event_id, getResources().getString(R.string.ui_about_lefutong), getResources().getString(R.string.ui_check_update));
                // Only starts the check. This method changes no screen state.
                mPresenter.checkUpdate();
                break;
            default:
                break;
        }
    }


    @Override
    public void showVersionInfo() {
        Tools.showNotify(UIAboutLFT.this, getString(R.string.app_update_no_update));
    }

    @Override
    public void showErrorMsg(String result) {
        // A null message falls back to the generic update-check failure text.
        if (result != null) {
            Tools.showNotify(this, result);
        } else {
            Tools.showNotify(UIAboutLFT.this, getResources().getString(R.string.ui_updatecheck_exception));
        }
    }

    @Override
    public void goToUpdate(AppUpdate update, String key) {
        // A null update or an empty key gives the same failure notice as a key mismatch.
        if (update != null && !TextUtils.isEmpty(key)) {
            // The key is read as a hex string and decoded to bytes. ISO8583Utile.getXorString
            // turns those bytes into the string compared with update.key.
            String xorString = ISO8583Utile.getXorString(ISO8583Utile.hexStringToByte(key));
            A.i("xorString------>" + xorString);
            // An empty update.key fails the check even when xorString is also empty.
            if (!TextUtils.isEmpty(update.key) && TextUtils.equals(xorString, update.key)) {
                // "F" and "O" both open UIUpdate with the update under "result". Only the isForce
                // extra differs: true for "F", false for "O".
                if ("F".equals(update.appUpdateType)) {// 强制更新
                    Intent intent = new Intent();
                    intent.putExtra("result", update);
                    intent.putExtra("isForce", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClass(UIAboutLFT.this, UIUpdate.class);
                    // This activity is always a Context, so the VdsAgent.startActivity branch is
                    // the one that runs.
                    if (!(this instanceof Context)) {
                        startActivity(intent);
                    } else {
                        VdsAgent.startActivity((Context) this,intent);
                    }

                } else if ("O".equals(update.appUpdateType)) {// 可选更新
                    Intent intent = new Intent();
                    intent.putExtra("result", update);
                    intent.putExtra("isForce", false);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClass(UIAboutLFT.this, UIUpdate.class);
                    if (!(this instanceof Context)) {
                        startActivity(intent);
                    } else {
                        VdsAgent.startActivity((Context) this,intent);
                    }

                } else if ("N".equals(update.appUpdateType)) {// 无需更新
                    // "N" shows the same notice as showVersionInfo. Any other appUpdateType value
                    // does nothing.
                    Tools.showNotify(UIAboutLFT.this, getString(R.string.app_update_no_update));
                }
            } else {
                // 校验值不一致
                Tools.showNotify(UIAboutLFT.this, getResources().getString(R.string.ui_updatecheck_exception));
            }
        } else {
            Tools.showNotify(UIAboutLFT.this, getResources().getString(R.string.ui_updatecheck_exception));
        }
    }

}

/*
 * About screen with the app name area, a fixed version label and a check-for-update row. Tapping
 * the row reports an event and asks the presenter to check for updates, and the presenter answers
 * through one of the three view callbacks. goToUpdate opens the update screen, forced or optional,
 * only when the update record's key equals a value derived from the supplied hex string; otherwise
 * it shows a notice.
 */
package com.ng8.mobile.ui.uimine;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvito.base.AppLog;
import com.zenvito.base.BaseActivity;
import com.telbelix.presenter.AboutPresenter;
import com.telbelix.presenter.impl.AboutPresenterImpl;
import com.telbelix.view.AboutView;
import com.ng8.mobile.R;
import com.ng8.mobile.ui.update.UIUpdate;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.okhttp.responseBean.AppUpdate;

import iso8583.utils.ISO8583Utile;

public class UIAboutLFT extends BaseActivity<AboutPresenter> implements View.OnClickListener, AboutView {

    /**
     * Event id sent with each click report from this screen.
     */
    private String event_id = "about_ng_page";

    @Override
    public int layoutResId() {
        return R.layout.about_ltf;
    }

    @Override
    public void initViews() {
        // The update row calls the presenter, so the presenter is created here, before any click
        // listener is attached.
        mPresenter = new AboutPresenterImpl(this);
        initView();
    }

    private void initView() {
        TextView tv_back = (TextView) findViewById(R.id.tv_header_left_btn);
        TextView tv_app_name = (TextView) findViewById(R.id.tv_app_name);
        tv_back.setVisibility(View.VISIBLE);
        tv_back.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.tv_header_title);
        title.setText(getResources().getString(R.string.ui_mine_aboutus));
        CommonUtils.reportStatus((Context) this, "load_mine_about_youshua");

        TextView tv_app_info = (TextView) findViewById(R.id.tv_current_version);
        tv_app_info.setText("V 3.0.0");

        RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl_check_update);
        rl.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Both clickable views share this listener and are told apart by id; each click reports an
        // event before it acts.
        switch (v.getId()) {
            case R.id.tv_header_left_btn:
                CommonUtils.reportTradeEvent(this, event_id,
                        getResources().getString(R.string.ui_about_app),
                        getResources().getString(R.string.btn_back));
                this.finish();
                break;
            case R.id.rl_check_update:
                CommonUtils.reportTradeEvent(this, event_id,
                        getResources().getString(R.string.ui_about_app),
                        getResources().getString(R.string.ui_check_update));
                mPresenter.checkUpdate();
                break;
        }
    }

    @Override
    public void showVersionInfo() {
        CommonUtils.showNotify(this, getString(R.string.app_update_no_update));
    }

    /**
     * Falls back to the generic update-check failure text when no message is given.
     */
    @Override
    public void showErrorMsg(String errorMsg) {
        if (errorMsg != null) {
            CommonUtils.showNotify(this, errorMsg);
        } else {
            CommonUtils.showNotify(this, getResources().getString(R.string.ui_updatecheck_exception));
        }
    }

    @Override
    public void goToUpdate(AppUpdate update, String xorString) {
        if (update != null && !TextUtils.isEmpty(xorString)) {
            String xorValue = ISO8583Utile.getXorString(ISO8583Utile.hexStringToByte(xorString));
            AppLog.logInfo("xorString------>" + xorValue);
            if (!TextUtils.isEmpty(update.key) && TextUtils.equals(xorValue, update.key)) {
                /*强制更新*/
                if ("F".equals(update.appUpdateType)) {
                    Intent intent = new Intent();
                    // The update record travels as the "result" extra, which is how UIUpdate
                    // receives it.
                    intent.putExtra("result", update);
                    intent.putExtra("isForce", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClass(UIAboutLFT.this, UIUpdate.class);
                    startActivity(intent);
                } else if ("O".equals(update.appUpdateType)) {
                    Intent intent = new Intent();
                    intent.putExtra("result", update);
                    intent.putExtra("isForce", false);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClass(UIAboutLFT.this, UIUpdate.class);
                    startActivity(intent);
                } else if ("N".equals(update.appUpdateType)) {
                    showErrorMsg(getString(R.string.app_update_no_update));
                }
            } else {
                showErrorMsg(getResources().getString(R.string.ui_updatecheck_exception));
            }
        } else {
            showErrorMsg(getResources().getString(R.string.ui_updatecheck_exception));
        }

    }
}

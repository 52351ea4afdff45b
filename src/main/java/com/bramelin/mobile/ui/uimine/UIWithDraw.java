/*
 * Shows the withdrawable balance and submits a withdrawal of it. initViews takes the balance
 * cached in AppContext.canWithDrawBalance, and if that is empty it asks the server through
 * queryBalance instead. Tapping the withdraw button sends the current balance string to
 * accountWithDraw. A return code of "00" shows a success dialog and clears the cached balance, and
 * any other code shows the server's message. Closing that dialog also finishes the activity.
 */
package com.bramelin.mobile.ui.uimine;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dornenex.mobile.dialog.CommonSucFaceDialog;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.zenvito.base.BaseActivity;
import com.bramelin.mobile.model.MobileExtraserverModel;
import com.bramelin.mobile.utils.Tools;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.SubsidyAccountBean;
import com.bramelin.okhttp.retrofit.SimpleObserver;

public class UIWithDraw extends BaseActivity implements View.OnClickListener {
    /**
     * Model instance taken once at construction and used for both requests.
     */
    private MobileExtraserverModel mMes = MobileExtraserverModel.getInstance();
    @BindView(R.id.tv_go_withdraw)
    TextView mTvWithDraw;
    @BindView(R.id.tv_withdraw_banlance)
    TextView mTvWithDrawBalance;
    /**
     * Balance string sent on withdrawal; while it is null or empty, the withdraw button sends
     * nothing.
     */
    private String withDrawBalance;

    @Override
    public int layoutResId() {
        return R.layout.activity_withdraw;
    }

    @Override
    @OnClick(R.id.tv_go_withdraw)
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_go_withdraw:
                Tools.figureCount(this, "click_withdraw");
                // No request is made while the balance is empty, which stays the case until
                // queryBalanceCall stores one.
                if (!TextUtils.isEmpty(withDrawBalance)) {
                    showProgress();
                    addSubscription(mMes.accountWithDraw(withDrawBalance, withDrawCall));
                }
                break;
            case R.id.tv_header_left_btn:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void initViews() {
        Tools.figureCount(this, "load_withdraw");
        setTitle(R.string.ui_sub_account_title);
        withDrawBalance = AppContext.canWithDrawBalance;
        if (!TextUtils.isEmpty(withDrawBalance)) {
            // A cached balance is formatted with Tools.numFormat, while one from queryBalanceCall
            // is shown as received.
            mTvWithDrawBalance.setText(Tools.numFormat(withDrawBalance));
        } else {
            showProgress();
            addSubscription(mMes.queryBalance(queryBalanceCall));
        }
    }

    private SimpleObserver<JSONEntity<SubsidyAccountBean>> queryBalanceCall = new SimpleObserver<JSONEntity<SubsidyAccountBean>>() {
        @Override
        public void onParse(JSONEntity<SubsidyAccountBean> jsonEntity) {
            hideProgress();
            if (null != jsonEntity && "00".equals(jsonEntity.getReturnCode())) {
                SubsidyAccountBean bean = jsonEntity.getObject();
                // The amount is taken only when drawAll parses as a number above zero; for a
                // drawAll of "0" the balance stays empty and the button stays idle. A non-numeric
                // drawAll makes parseDouble throw NumberFormatException.
                if (!TextUtils.isEmpty(bean.getDrawAll()) && Double.parseDouble(bean.getDrawAll()) > 0) {
                    withDrawBalance = bean.getAmount();
                    mTvWithDrawBalance.setText(withDrawBalance);
                }
            } else if (null != jsonEntity) {
                Tools.showNotify(UIWithDraw.this, jsonEntity.getReturnMsg());
            }
        }

        @Override
        public void onError(Throwable throwable) {
            super.onError(throwable);
        }
    };

    private SimpleObserver<JSONEntity<Object>> withDrawCall = new SimpleObserver<JSONEntity<Object>>() {
        @Override
        public void onParse(JSONEntity<Object> jsonEntity) {
            Tools.closeDialog();
            // Only "00" counts as success; other non-null replies show their returnMsg, and a null
            // reply shows nothing.
            if (null != jsonEntity && "00".equals(jsonEntity.getReturnCode())) {
                initWithDrawSucDialog();
                // Clearing the cache makes the next opening of this screen query the server
                // instead of reusing the old balance.
                AppContext.canWithDrawBalance = "";
            } else if (null != jsonEntity) {
                Tools.showNotify(UIWithDraw.this, jsonEntity.getReturnMsg());
            }
        }

        @Override
        public void onError(Throwable throwable) {
            super.onError(throwable);
        }
    };

    private void initWithDrawSucDialog() {
        final CommonSucFaceDialog.Builder builder = new CommonSucFaceDialog.Builder(
                this);
        builder.setMessage(getString(R.string.ui_sub_account_dialog_hint));
        builder.setTypeFlag(0);
        // The sure button dismisses the dialog and finishes the activity.
        builder.setSureButton("确定",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        dialog.dismiss();
                        finish();
                    }
                });
        final CommonSucFaceDialog creat = builder.create();
        VdsAgent.showDialog((Dialog) creat);
    }
}

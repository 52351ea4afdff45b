/*
 * Shows the user's withdrawable balance and submits a withdrawal of it. initViews uses a balance
 * already held in AppPreferences.pendingRefundId when present; otherwise it queries the subsidy
 * account and fills the balance from the response. The withdraw button sends that balance through
 * ApiRepository. On a "00" reply it shows a success dialog that closes the screen and clears the
 * stored pending value.
 */
package com.ng8.mobile.ui.uimine;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ng.mobile.dialog.FaceSuccessDialog;
import com.ng8.mobile.R;
import com.ng8.mobile.AppPreferences;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.model.ApiRepository;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.okhttp.responseBean.JSONEntity;
import com.ng8.okhttp.responseBean.SubsidyAccountBean;
import com.ng8.okhttp.retrofit.SimpleObserver;

public class UIWithDraw extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_go_withdraw)
    TextView mTvWithDraw;
    @BindView(R.id.tv_withdraw_banlance)
    TextView mTvWithDrawBalance;
    /**
     * Repository instance shared by both requests; obtained at construction so onClick and
     * initViews can use it directly.
     */
    private ApiRepository mMes = ApiRepository.getInstance();

    /**
     * The amount sent on withdrawal, from preferences or the query. While it stays empty, taps on
     * the button send nothing.
     */
    private String withDrawBalance;

    @OnClick(R.id.tv_go_withdraw)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_header_left_btn:
                finish();
                break;
            case R.id.tv_go_withdraw:
                CommonUtils.reportStatus(this, "click_withdraw");
                // With no known balance the click only records the event.
                if (!TextUtils.isEmpty(withDrawBalance)) {
                    showProgress();
                    addSubscription(mMes.accountWithDraw(withDrawBalance, withDrawCall));
                }
                break;
        }
    }

    @Override
    public void initViews() {
        CommonUtils.reportStatus(this, "load_withdraw");
        setTitle(R.string.ui_sub_account_title);
        // A non-empty stored value skips the account query entirely.
        withDrawBalance = AppPreferences.pendingRefundId;
        if (!TextUtils.isEmpty(withDrawBalance)) {
            // Only this path formats to two decimals; a balance from the query is shown as
            // returned.
            mTvWithDrawBalance.setText(CommonUtils.formatTwoDecimals(withDrawBalance));
        } else {
            showProgress();
            addSubscription(mMes.getSubsidyAccountDetails(queryBalanceCall));
        }
    }


    private SimpleObserver<JSONEntity<SubsidyAccountBean>> queryBalanceCall = new SimpleObserver<JSONEntity<SubsidyAccountBean>>() {

        @Override
        public void onParse(JSONEntity<SubsidyAccountBean> o) {
            handleBalanceResult(o);
        }


        private void handleBalanceResult(JSONEntity<SubsidyAccountBean> response) {
            hideProgress();
            // Only return code "00" fills the balance; any other non-null reply shows its message,
            // and a null reply just hides the progress.
            if (response != null && "00".equals(response.getReturnCode())) {
                SubsidyAccountBean bean = response.getObject();
                //账户余额是否大于0
                if (!TextUtils.isEmpty(bean.getDrawAll()) && Double.parseDouble(bean.getDrawAll()) > 0) {
                    // The amount field, not drawAll, becomes the value submitted on withdrawal.
                    withDrawBalance = bean.getAmount();
                    mTvWithDrawBalance.setText(withDrawBalance);
                }

            } else if (response != null) {
                CommonUtils.showNotify(UIWithDraw.this, response.getReturnMsg());
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    };

    private SimpleObserver<JSONEntity<Object>> withDrawCall = new SimpleObserver<JSONEntity<Object>>() {

        @Override
        public void onParse(JSONEntity<Object> o) {
            handleWithDrawResult(o);
        }


        private void handleWithDrawResult(JSONEntity<Object> response) {
            CommonUtils.hideLoadingDialog();
            if (response != null && "00".equals(response.getReturnCode())) {
               initWithDrawSucDialog(response.getReturnMsg());
                // Clearing the stored value makes the next visit query the account instead of
                // reusing this amount.
                AppPreferences.pendingRefundId = "";
            } else if (response != null) {
                CommonUtils.showNotify(UIWithDraw.this, response.getReturnMsg());
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    };

    /**
     * Builds a success dialog with the server message. Its confirm button dismisses the dialog and
     * finishes the activity.
     */
    private void initWithDrawSucDialog(String result) {
        FaceSuccessDialog.Builder builder = new FaceSuccessDialog.Builder(this);
        builder.setContent(result);
        builder.setIconType(0);
        builder.setPositiveButton("确定",
                (dialog, which) -> {
                    dialog.dismiss();
                    finish();
                });
        builder.create().show();
    }

    @Override
    public int layoutResId() {
        return R.layout.activity_withdraw;
    }
}

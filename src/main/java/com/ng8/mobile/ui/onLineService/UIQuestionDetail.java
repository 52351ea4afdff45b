/*
 * Shows one frequently asked question and collects feedback on it. initViews takes the
 * QuestionBean from the intent and either shows its title and content directly or asks the
 * presenter to load them. It also builds a customer-service URL that carries an encrypted token.
 * onClick opens that URL, records a "useful" vote, or opens the feedback dialog, whose choices
 * record a "not useful" reason or open the service page. The vote state lives in the text colors,
 * where gray means unselected.
 */
package com.ng8.mobile.ui.onLineService;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvito.base.A;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.ui.dialog.CreditCardManagerDialog;
import com.ng8.mobile.utils.TokenEncoder;

public class UIQuestionDetail extends BaseActivity<QuestionDetailPresenter> implements QuestionDetailView {

    /**
     * The question id comes from the bean and is used for the detail load and for every feedback
     * submission.
     */
    private String id;
    @BindView(R.id.tv_question_title)
    TextView mTvTitle;
    @BindView(R.id.tv_question_content)
    TextView mTvContent;
    @BindView(R.id.tv_used)
    TextView mTvUsed;
    @BindView(R.id.tv_useless)
    TextView mTvUseLess;
    @BindView(R.id.iv_used)
    ImageView mIvUsed;
    @BindView(R.id.iv_useless)
    ImageView mIvUseLess;
    /**
     * Created on the first tap of tv_useless and reused afterwards; the tv_edit, tv_delete and
     * tv_cancel branches rely on it already existing.
     */
    private CreditCardManagerDialog dialog;
    /**
     * Stays empty if building the URL fails, which makes both customer-service entry points do
     * nothing except dismiss the dialog.
     */
    private String service_url = "";
    private QuestionBean questionBean;
    /**
     * The two %s slots are filled in order with the encrypted token and the classification
     * constant.
     */
    private final String AKF_URL ="https://support.example/aikefu-front/transfer/redirectView?aikfToken=%s&type=h5&classify=%s&source=app";

    @Override
    public int layoutResId() {
        return R.layout.activity_online_question_detail;
    }

    /**
     * 初始化数据
     */
    @Override
    public void initViews() {
        setTitle(R.string.online_find_solution);
        questionBean = (QuestionBean) getIntent().getSerializableExtra("questionBean");
        id = questionBean.getId();
        mPresenter = new QuestionDetailPresenter();
        mPresenter.attachView(this);
        // Content already in the bean is shown with no request. Only empty content triggers
        // loadDetail, whose answer arrives in setContentDetailInfo.
        if (TextUtils.isEmpty(questionBean.getCommonProblemContent())) {
            mPresenter.loadDetail(id);
        } else {
            mTvTitle.setText(questionBean.getCommonProblemTitle());
            mTvContent.setText(questionBean.getCommonProblemContent());
        }
        try {
            // The token input is the fixed prefix and the customer number, joined by a comma,
            // before encryption.
            String input = "YOUSHUA" + "," + AppPreferences.getCustomerNo();
            String encrypt = new TokenEncoder().encrypt(input.toString());
            service_url = String.format(AKF_URL, encrypt,A.KF_CLASSIFY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @OnClick({R.id.tv_solution_call, R.id.tv_used, R.id.tv_useless})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        super.onClick(view);
        // Only tv_solution_call, tv_used and tv_useless are bound to this method here; the
        // tv_edit, tv_delete and tv_cancel cases expect clicks routed in from the CreditCardManagerDialog.
        switch (view.getId()) {
            case R.id.tv_solution_call://呼叫客服
                if (!TextUtils.isEmpty(service_url)) {
                    Intent intent = new Intent(getBaseContext(), UIOnLineWebShow.class).putExtra("url", service_url).putExtra("title", "在线客服");
                    if (!(this instanceof Context)) {
                        startActivity(intent);
                    } else {
                        VdsAgent.startActivity((Context) this, intent);
                    }
                }
                break;
            case R.id.tv_used:
                // Gray text means "useful" has not been chosen yet, so a second tap after
                // selecting it sends no duplicate submission. Selecting it also turns the useless
                // side gray and shows its unselected icon.
                if (mTvUsed.getCurrentTextColor() == getResources().getColor(R.color._666666)) {
                    mPresenter.submitUsefulness(id, "Y", "");
                    mTvUsed.setTextColor(getResources().getColor(R.color._4886FF));
                    mTvUseLess.setTextColor(getResources().getColor(R.color._666666));
                    mIvUsed.setBackgroundResource(R.drawable.icon_good_selected);
                    mIvUseLess.setBackgroundResource(R.drawable.icon_bad);
                }
                break;
            case R.id.tv_useless:
                // The dialog opens only while the useless side is still gray, so taps after a
                // reason was submitted are ignored. The isFinishing check keeps the dialog from
                // being shown on a closing activity.
                if (mTvUseLess.getCurrentTextColor() == getResources().getColor(R.color._666666))
                    if (dialog == null) {
                        dialog = new CreditCardManagerDialog(this);
                        if (!(dialog instanceof Dialog)) {
                            dialog.show();
                        } else {
                            VdsAgent.showDialog((Dialog) dialog);
                        }
                    } else if (!isFinishing() && !dialog.isShowing()) {
                        if (!(dialog instanceof Dialog)) {
                            dialog.show();
                        } else {
                            VdsAgent.showDialog((Dialog) dialog);
                        }
                    }
                break;
            case R.id.tv_edit:
                // Submits "N" with the first reason text, then switches the vote display to the
                // useless side.
                mPresenter.submitUsefulness(id, "N", getString(R.string.online_feedback_question1));
                dialog.dismiss();
                mTvUsed.setTextColor(getResources().getColor(R.color._666666));
                mTvUseLess.setTextColor(getResources().getColor(R.color._4886FF));
                mIvUsed.setBackgroundResource(R.drawable.icon_good);
                mIvUseLess.setBackgroundResource(R.drawable.icon_bad_selected);
                break;
            case R.id.tv_delete:
                // Same as tv_edit, but with the second reason string.
                mPresenter.submitUsefulness(id, "N", getString(R.string.online_feedback_question2));
                dialog.dismiss();
                mTvUsed.setTextColor(getResources().getColor(R.color._666666));
                mTvUseLess.setTextColor(getResources().getColor(R.color._4886FF));
                mIvUsed.setBackgroundResource(R.drawable.icon_good);
                mIvUseLess.setBackgroundResource(R.drawable.icon_bad_selected);
                break;
            // Cancel sends no vote; it opens the customer service page when the URL was built,
            // then closes the dialog.
            case R.id.tv_cancel:
                if (!TextUtils.isEmpty(service_url)) {
                    Intent intent = new Intent(getBaseContext(), UIOnLineWebShow.class).putExtra("url", service_url).putExtra("title", "在线客服");
                    if (!(this instanceof Context)) {
                        startActivity(intent);
                    } else {
                        VdsAgent.startActivity((Context) this, intent);
                    }
                }
                dialog.dismiss();
                break;
        }
    }


    @Override
    public void setContentDetailInfo(QuestionBean questionBean) {
        if (questionBean != null) {
            mTvTitle.setText(questionBean.getCommonProblemTitle());
            mTvContent.setText(questionBean.getCommonProblemContent());
        }
    }

    /**
     * 有用
     *
     * @param isUseful
     */
    @Override
    public void isUsefulForSoludtion(boolean isUseful) {
        // A false result shows nothing.
        if (isUseful) {
            showMsg(getString(R.string.online_thanks));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the dialog reference after the activity is destroyed.
        dialog = null;
    }
}

/*
 * Previews a plan built earlier in the flow and submits it for confirmation. initViews reads a
 * CardConfirmBean from the intent, fills the title, card hint and step list from it, and attaches
 * a ConfirmPlanPresenter to this activity. The submit button opens a warning dialog whose start
 * button calls the presenter, which answers through confirmPlanSuccess, confirmHasNoPlan or
 * showMsg. Both callbacks that leave the screen close earlier flow screens through ActivityStack,
 * with which initViews registers this activity.
 */
package com.ng8.mobile.ui.consume_plan.confirmplan;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ng.mobile.dialog.HintDialog;
import com.ng8.mobile.R;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.ui.consume_plan.UITravelPlanConsume;
import com.ng8.mobile.ui.consume_plan.cardchoose.UICardChoose;
import com.ng8.mobile.ui.consume_plan.palncitychoose.UIChooseCityPlan;
import com.ng8.mobile.ui.consume_plan.planBean.CardConfirmBean;
import com.ng8.mobile.ui.consume_plan.planBean.ConfirmdetailBean;
import com.ng8.mobile.ui.consume_plan.planBean.PlanDetailBean;
import com.ng8.mobile.ui.consume_plan.planchooseList.UIPlanChoose;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.activity.ActivityStack;

import java.util.ArrayList;

public class UIConfirmPlanDetail extends BaseActivity<ConfirmPlanPresenter> implements ConfirmPlanView {

    @BindView(R.id.rv_plan_process)
    RecyclerView mRvPlanProcess;
    @BindView(R.id.tv_more_hint)
    TextView mTvMoreHint;
    //适配器
    private AdptConfirmPlan mAdapter;
    //适配器需要的数据源
    private ArrayList<ConfirmdetailBean> mDataList = new ArrayList<>();
    /**
     * Plan passed in by the previous screen; read in initViews and used again when the start
     * button calls the presenter.
     */
    private CardConfirmBean confirmbean;
    private ConfirmPlanPresenter mPresenter;
    /**
     * Card number shortened by CommonUtils.lastFourOrSelf, or empty when the bean has none; shown
     * in the hint and in the start dialog.
     */
    private String cardno;
    /**
     * Bank short name of the first detail, or empty when that name is blank; stays null when the
     * bean has no details.
     */
    private String cardname;

    @Override
    public int layoutResId() {
        return R.layout.activity_browse_plan;
    }

    @Override
    public void initViews() {
        ActivityStack.addActivity(this);
        // The screen is driven by a CardConfirmBean passed under the "confirmBean" extra; without it
        // the title, hint and list stay empty.
        confirmbean = (CardConfirmBean) getIntent().getSerializableExtra("confirmBean");
        mPresenter = new ConfirmPlanPresenter();
        mPresenter.attachView(this);
        mAdapter = new AdptConfirmPlan(this);
        LinearLayoutManager m = new LinearLayoutManager(this);
        mRvPlanProcess.setLayoutManager(m);
        mRvPlanProcess.setAdapter(mAdapter);
        mRvPlanProcess.setVisibility(View.VISIBLE);
        if (confirmbean != null) {
            setTitle(confirmbean.getPlanName());
            cardno = TextUtils.isEmpty(confirmbean.getCardNo()) ? "" : CommonUtils.lastFourOrSelf(confirmbean.getCardNo());
            if (confirmbean.getDetails() != null && confirmbean.getDetails().size() > 0) {
                cardname = TextUtils.isEmpty(confirmbean.getDetails().get(0).bankShortName) ? "" : confirmbean.getDetails().get(0).bankShortName;
            }
            // Reached even when getDetails() was null or empty above; a null list adds nothing.
            if (confirmbean.getDetails() != null) {
                mDataList.addAll(confirmbean.getDetails());
            }
            mTvMoreHint.setText(getString(R.string.ui_plan_pay_card_use_hint, cardname, cardno));
        }
        // The adapter's list is still null at this point, so setList keeps mDataList itself rather
        // than a copy.
        mAdapter.setList(mDataList);
    }

    @OnClick(R.id.btn_submit_plan)
    @Override
    public void onClick(View v) {
        // Passes the click to BaseActivity before reacting to the submit button.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_submit_plan:
                //提交设置的旅游计划
                showStartHint();
                break;
            default:
                break;
        }

    }

    /**
     * 开始计划的最终提示框
     */
    private void showStartHint() {
        // This warning dialog is the only path to the request; closing it with the think-again
        // button leaves the plan unsubmitted.
        HintDialog commonDialog = new HintDialog.Builder(this)
                .setTitleBold(true)
                .setLeftAligned(true)
                .setTitle(getString(R.string.ui_plan_pay_import_notice))
                .setContent(getString(R.string.ui_plan_pay_start_plan_hint_dialog, cardname, cardno, cardname, cardno))
                .setNegativeButton(getString(R.string.ui_plan_pay_start_plan_think), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(getString(R.string.ui_plan_pay_start_plan_start), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Sends the plan template number and plan number from the bean that was
                        // read in initViews.
                        mPresenter.confirmPlan(confirmbean.getPlanTemplateNo(), confirmbean.getPlanNo());
                    }
                })
                .create();
        commonDialog.show();
    }

    /**
     * Left empty, so the presenter's showProgress call before each request shows nothing on this
     * screen.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showMsg(String msg) {
        CommonUtils.showNotify(msg);
    }

    @Override
    public void confirmPlanSuccess(PlanDetailBean planDetailBean) {
        // Starts the plan screen with the returned detail under "detailBean", then asks
        // ActivityStack to finish the city, plan and card choice screens before finishing this
        // one.
        Intent intent = new Intent(UIConfirmPlanDetail.this, UITravelPlanConsume.class);
        intent.putExtra("detailBean", planDetailBean);
        startActivity(intent);
        ActivityStack.finishActivity(UIChooseCityPlan.class);
        ActivityStack.finishActivity(UIPlanChoose.class);
        ActivityStack.finishActivity(UICardChoose.class);
        finish();
    }

    @Override
    public void confirmHasNoPlan(String msg) {
        showNoPlanHint(msg);
    }

    private void showNoPlanHint(String msg) {
        HintDialog dialog = new HintDialog.Builder(this)
                .setTitleBold(true)
                .setLeftAligned(true)
                .setTitle(getString(R.string.ui_plan_pay_import_notice))
                .setContent(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(UIConfirmPlanDetail.this, UIChooseCityPlan.class);
                        UIConfirmPlanDetail detail = UIConfirmPlanDetail.this;
                        detail.startActivity(intent);
                        ActivityStack.finishActivity(UICardChoose.class);
                        ActivityStack.finishActivity(UIPlanChoose.class);
                        finish();
                    }
                })
                .create();
        dialog.show();
    }
}

/*
 * Shows the steps of one chosen plan and lets the user start the next payment or stop the whole
 * plan. Plans come from a PlanStatusBean in the launching intent, or, when that has none, from a
 * presenter request answered by loadDataSuccess. Both paths pick the unfinished plan with the
 * lowest order as the chosen one and fill the title, card hint and amount from it. mDataList is
 * handed to AdptHasPlanProcess, which keeps that same list, so appending to it and notifying the
 * adapter shows new data. EventBus messages are received only between onStart and onStop.
 */
package com.ng8.mobile.ui.consume_plan.planhaschoosedList;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ng.mobile.dialog.HintDialog;
import com.ng8.mobile.R;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.ui.consume_plan.UITravelPlanConsume;
import com.ng8.mobile.ui.consume_plan.palncitychoose.UIChooseCityPlan;
import com.ng8.mobile.ui.consume_plan.planBean.PlanDetailBean;
import com.ng8.mobile.ui.consume_plan.planBean.PlanStatusBean;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.activity.ActivityStack;
import com.ng8.mobile.widget.CanclePlanPopWindow;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UIPlanHasChooseDetail extends BaseActivity<PlanDetailPresenter> implements PlanDetailView {

    private AdptHasPlanProcess mAdapter;
    /**
     * Shared with the adapter as its list, and this activity only appends to it.
     */
    private ArrayList<PlanDetailBean> mDataList=new ArrayList<>();
    /**
     * Collects the unfinished plans found by getMinItem and is not cleared between calls.
     */
    private ArrayList<PlanDetailBean> mTempList=new ArrayList<>();
    private String planNo;
    private String cardno,cardname;
    /**
     * Index in mDataList of the plan the start button opens. It is set from getMinItem and from
     * row clicks.
     */
    private int position;

    @BindView(R.id.tv_more_hint)TextView mTvMoreHint;
    @BindView(R.id.iv_more_right_btn)ImageView mIvMoreBtn;
    @BindView(R.id.rv_plan_process)RecyclerView mRvPlanProcess;
    @BindView(R.id.tv_swip_amount)TextView mSwipAmount;

    private PlanStatusBean statusBean;
    private CanclePlanPopWindow canclePlanPop;

    @Override
    public int layoutResId() {
        return R.layout.activity_plan_process;
    }

    @Override
    public void initViews() {
        mPresenter=new PlanDetailPresenter();
        mPresenter.attachView(this);
        statusBean= getIntent().getParcelableExtra("statusBean");
        planNo= getIntent().getStringExtra("planno");
        mIvMoreBtn.setVisibility(View.VISIBLE);
        mAdapter=new AdptHasPlanProcess(this);
        LinearLayoutManager manager=new LinearLayoutManager(this);
        mRvPlanProcess.setLayoutManager(manager);
        mRvPlanProcess.setAdapter(mAdapter);
        // With plans already in the intent, no request is made. Otherwise the planNo from the
        // intent is used for the request, and the screen fills in later in loadDataSuccess.
        if(null!= statusBean && null!= statusBean.currentPlan && statusBean.currentPlan.size()>0){
            ArrayList<PlanDetailBean> planList=statusBean.currentPlan;
            int minItem=getMinItem(planList);
            PlanDetailBean nextPlan=planList.get(minItem);
            // Marking the plan as chosen here makes the adapter draw it highlighted on its first
            // bind.
            planList.get(minItem).choose="Y";
            setTitle(nextPlan.planName);
            cardno=CommonUtils.lastFourOrSelf(nextPlan.cardNo);
            cardname=nextPlan.bankShortName;
            planNo=nextPlan.planNo;
            mDataList.addAll(planList);
            mSwipAmount.setText(nextPlan.expectedAmount);
            mTvMoreHint.setText(getString(R.string.ui_plan_pay_card_use_hint,cardname,cardno));
            position=minItem;
        }else{
            mPresenter.requestPlanDetail(planNo);
        }
        // The adapter has no list yet, so it keeps mDataList itself, even while that list is still
        // empty.
        mAdapter.updatePlanList(mDataList);
        mAdapter.setOnPlanSelectedListener(new AdptHasPlanProcess.OnPlanSelectedListener() {
            @Override
            public void onPlanSelected(int position) {
                // Only the amount and the start position follow a row click. The title, card hint
                // and planNo stay with the plan picked at load.
                UIPlanHasChooseDetail.this.position=position;
                mSwipAmount.setText(mDataList.get(position).expectedAmount);
            }
        });
    }

    // Index in the list of the unfinished plan with the lowest sortOrder
    private int getMinItem(ArrayList<PlanDetailBean> list){
        int min = 0;
        int result = 0;
        for(int i=0;i<list.size();i++){
            if(!"COMPLETED".equals(list.get(i).status)){
                mTempList.add(list.get(i));
            }
        }
        // Ties go to the first unfinished plan, since only a strictly lower order replaces min.
        // Example: one completed plan with order 1 and two unfinished ones with orders 3 and 2 put
        // orders 3 and 2 in mTempList, so j becomes 1 and the next loop returns list index 2.
        int j=0;
        if(mTempList.size()>0) {
            min = mTempList.get(0).order;
            for (int i = 0; i < mTempList.size(); i++) {
                if (mTempList.get(i).order < min) {
                    min = mTempList.get(i).order;
                    j = i;
                }
            }
        }
        // Maps the winner back to its index in list by taking the first unfinished entry with the
        // same order.
        for (int i = 0; i < list.size() && mTempList.size() > 0; i++) {
            // With no unfinished plan mTempList is empty, the loop is skipped and index 0 is returned.
            if (mTempList.get(j).order == list.get(i).order && !"COMPLETED".equals(list.get(i).status)) {
                result = i;
                break;
            }
        }
        return result;
    }

    @OnClick({R.id.iv_more_right_btn, R.id.btn_start_swip})
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.btn_start_swip:
                // Needed while mDataList is still empty, as before the request has answered,
                // because reading position 0 would fail.
                if (position >= mDataList.size()) {
                    break;
                }
                Intent intent=new Intent(this,UITravelPlanConsume.class);
                intent.putExtra("detailBean",mDataList.get(position));
                startActivity(intent);
                break;
            // These ids are not in the @OnClick list. They arrive through the CanclePlanPopWindow
            // built below, which receives this activity as its second argument, so canclePlanPop
            // exists by then.
            case R.id.ll_cancle_pop:
                canclePlanPop.dismiss();
                break;
            case R.id.ll_cancle_plan:
                canclePlanPop.dismiss();
                // The generic stop text is used unless both the bank name and the card value are
                // non-empty.
                String stopContent=getString(R.string.ui_plan_pay_stop_hint2);
                if(!TextUtils.isEmpty(cardname)&&!TextUtils.isEmpty(cardno)){
                   stopContent= getString(R.string.ui_plan_pay_stop_plan_hint_dialog,cardname,cardno);
                }
                new HintDialog.Builder(this).setTitle(getString(R.string.ui_plan_pay_import_notice)).
                        setContent(stopContent)
                        .setTitleBold(true).setLeftAligned(true)
                        .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton(getString(R.string.ui_plan_pay_stop_plan), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The outcome comes back through cancelPlan.
                        mPresenter.requestCancelPlan(planNo);
                    }
                }).create().show();
                break;
            case R.id.iv_more_right_btn:
                // A new pop-up is built on each tap and anchored to the bottom centre of the root
                // layout.
                canclePlanPop=new CanclePlanPopWindow(this,this);
                canclePlanPop.showAtLocation((View) findViewById(R.id.rl_plan_process_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message msg) {
        switch (msg.what) {
            // A what of 2700 carries an index into mDataList in obj and opens the consume screen
            // for that row. Without obj, nothing happens.
            case 2700:
                if(null!= msg.obj){
                    int consumePositon=(int)msg.obj;
                    Intent intent=new Intent(this,UITravelPlanConsume.class);
                    intent.putExtra("detailBean",mDataList.get(consumePositon));
                    startActivity(intent);
                }
                break;
            // A what of 2701 only shows an informational dialog.
            case 2701:
                new HintDialog.Builder(this).setTitle(getString(R.string.ui_plan_pay_customer_change_title))
                        .setContent(getString(R.string.ui_plan_pay_customer_change_content))
                        .setPositiveButton(getString(R.string.ck_suggest_i_know), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create().show();
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop keeps the two calls paired, since
        // EventBus rejects registering the same subscriber twice.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void loadDataSuccess(ArrayList<PlanDetailBean> planList) {
        // An empty result leaves the screen without plans and without a chosen position.
        if (planList.isEmpty()) {
            return;
        }
        int minItem=getMinItem(planList);
        PlanDetailBean nextPlan=planList.get(minItem);
        planList.get(minItem).choose="Y";
        setTitle(nextPlan.planName);
        cardno=CommonUtils.lastFourOrSelf(nextPlan.cardNo);
        cardname=nextPlan.bankShortName;
        planNo=nextPlan.planNo;
        // The adapter already holds this list, which is why notifyDataSetChanged alone refreshes
        // the rows.
        mDataList.addAll(planList);
        mSwipAmount.setText(nextPlan.expectedAmount);
        mTvMoreHint.setText(getString(R.string.ui_plan_pay_card_use_hint,cardname,cardno));
        position=minItem;
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void cancelPlan(boolean stop) {
        // Only a confirmed stop leaves the screen. The city choice screen opens, ActivityStack is
        // asked to finish UITravelPlanConsume, and this screen closes.
        if (!stop) {
            return;
        }
        startActivity(new Intent(this, UIChooseCityPlan.class));
        ActivityStack.finishActivity(UITravelPlanConsume.class);
        finish();
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

  @Override
  public void showMsg(String msg) {

  }
}

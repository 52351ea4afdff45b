/*
 * Shows a chosen consume plan as a list of days and lets the user pick an open day, start the card
 * payment for it, or cancel the whole plan. initViews fills the list from a PlanStatusBean passed
 * in the intent or, failing that, asks PlanHasChoosePresenter for the plan's details, which return
 * through loadDataSuccess. Both paths make the open day with the lowest order the current one, set
 * its choose flag, and fill the title, amount and card hint. mDataList is shared with
 * AdptHasPlanProcess by reference, so adding to it and notifying the adapter is enough to redraw.
 */
package com.bramelin.mobile.ui.consume_plan.planhaschoosedList;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dornenex.mobile.dialog.CommonDialog;
import com.bramelin.mobile.R;
import com.zenvito.base.BaseActivity;
import com.bramelin.mobile.ui.consume_plan.UITravelPlanConsume;
import com.ng8.mobile.ui.consume_plan.palncitychoose.UIChooseCityPlan;
import com.ng8.mobile.ui.consume_plan.planBean.PlanDetailBean;
import com.ng8.mobile.ui.consume_plan.planBean.PlanStatusBean;
import com.bramelin.mobile.utils.Tools;
import com.bramelin.mobile.utils.vo.ActivityUtils;
import com.ng8.mobile.widget.CanclePlanPopWindow;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description :已选择规划消费详情
 */

public class UIPlanHasChooseDetail extends BaseActivity<PlanHasChoosePresenter> implements PlanHasChooseView {

    @BindView(R.id.rv_plan_process)
    RecyclerView mRvPlanProcess;
    @BindView(R.id.tv_swip_amount)
    TextView mSwipAmount;
    @BindView(R.id.iv_more_right_btn)
    ImageView mIvMoreBtn;
    @BindView(R.id.tv_more_hint)
    TextView mTvMoreHint;

    /**
     * Last four card digits, bank short name and plan number of the current day; cardno and
     * cardname feed the cancel dialog text, and planNo is what the cancel request sends.
     */
    private String cardno, cardname, planNo;
    private PlanStatusBean statusBean;
    private AdptHasPlanProcess mAdapter;
    private CanclePlanPopWindow canclePlanPop;
    /**
     * Index into mDataList of the day the pay button uses; it starts at 0 and is replaced by
     * getMinItem's result and by row taps.
     */
    private int position;//点击的位置
    /**
     * Handed to the adapter while the adapter's own list is still null, so the adapter keeps this
     * very list; it is only ever added to, never replaced.
     */
    private ArrayList<PlanDetailBean> mDataList = new ArrayList<>();
    /**
     * Collects the non-completed entries that getMinItem compares by order.
     */
    private ArrayList<PlanDetailBean> mTempList = new ArrayList<>();

    @Override
    public int layoutResId() {
        return R.layout.activity_plan_process;
    }

    @Override
    public void initViews() {
        // The presenter is created and attached here, before either branch below can start a
        // request.
        mPresenter = new PlanHasChoosePresenter();
        mPresenter.attachView(this);
        statusBean = getIntent().getParcelableExtra("statusBean");
        planNo = getIntent().getStringExtra("planno");
        mIvMoreBtn.setVisibility(View.VISIBLE);
        mAdapter = new AdptHasPlanProcess(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRvPlanProcess.setLayoutManager(linearLayoutManager);
        mRvPlanProcess.setAdapter(mAdapter);
        // Local data is used when the intent carries a non-empty currentPlan; otherwise the list
        // starts empty and is filled when the server replies.
        if (statusBean != null && statusBean.currentPlan != null && statusBean.currentPlan.size() > 0) {//本地
            ArrayList<PlanDetailBean> tempList = statusBean.currentPlan;
            int minIndex = getMinItem(tempList);
            final PlanDetailBean detailBean = tempList.get(minIndex);
            // tempList and statusBean.currentPlan are the same list, so detailBean and planDetail
            // are one object, and the flag set below is what the first bind sees.
            final PlanDetailBean planDetail = statusBean.currentPlan.get(minIndex);
            planDetail.choose = "Y";
            setTitle(detailBean.planName);
            cardno = Tools.getLastFour(detailBean.cardNo);
            cardname = detailBean.bankShortName;
            planNo = detailBean.planNo;
            mDataList.addAll(tempList);
            mSwipAmount.setText(detailBean.expectedAmount);
            mTvMoreHint.setText(getString(R.string.ui_plan_pay_card_use_hint, cardname, cardno));
            position = minIndex;
        } else {
            // In this case planNo comes only from the "planno" extra, since there is no local
            // entry to read it from.
            mPresenter.getCurrentPlanDetailPlan(planNo);
        }
        // Runs in both branches; in the server branch mDataList is still empty, and the adapter
        // shows nothing until loadDataSuccess adds to it.
        mAdapter.setList(mDataList);
        mAdapter.setOnItemClickListener(new AdptHasPlanProcess.ItemClickListener() {
            @Override
            public void onItemClick(int position) {

                // Keeps the pay button and the amount in step with the tapped row; the adapter
                // sets the choose flags itself.
                UIPlanHasChooseDetail.this.position = position;
                mSwipAmount.setText(mDataList.get(position).expectedAmount);
            }
        });
    }

    //寻找当前可刷的预算
    private int getMinItem(ArrayList<PlanDetailBean> tempList) {
        // Finds the non-completed entry with the smallest order and returns its index in tempList,
        // or 0 when all are completed. Example: statuses completed, open, open with orders 1, 3, 2
        // give mTempList orders 3 and 2; the loop picks mTempList index 1 (order 2), and the scan
        // below maps that back to tempList index 2.
        int index = 0;
        for (int j = 0; j < tempList.size(); j++) {
            PlanDetailBean detailBean = tempList.get(j);
            if (!"COMPLETED".equals(detailBean.status)) {
                mTempList.add(detailBean);
            }
        }
        int minOrder = 0;
        if (mTempList.size() > 0) {
            minOrder = mTempList.get(0).order;
            for (int i = 0; i < mTempList.size(); i++) {
                // The strict comparison keeps the earliest entry when several share the lowest
                // order.
                if (mTempList.get(i).order < minOrder) {
                    minOrder = mTempList.get(i).order;
                    index = i;
                }
            }
        }
        // every entry is completed: fall back to the first one
        if (mTempList.isEmpty()) {
            return index;
        }
        // Up to here index points into mTempList, not tempList; this scan turns it into the
        // tempList position of the first open entry with the same order.
        for (int k = 0; k < tempList.size(); k++) {
            if (mTempList.get(index).order == tempList.get(k).order &&
                    !"COMPLETED".equals(tempList.get(k).status)) {
                index = k;
                break;
            }
        }
        return index;
    }

    @OnClick({R.id.iv_more_right_btn, R.id.btn_start_swip})
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        super.onClick(v);
        switch (v.getId()) {

            case R.id.iv_more_right_btn://更多
                // A new popup is built on every tap and shown at the bottom centre of the screen
                // root; the two cancel cases below dismiss the one built last, so they rely on
                // this case having run.
                canclePlanPop = new CanclePlanPopWindow(this, this);
                View rootView = findViewById(R.id.rl_plan_process_root);
                if (!(canclePlanPop instanceof PopupWindow)) {
                    canclePlanPop.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                } else {
                    VdsAgent.showAtLocation((PopupWindow) canclePlanPop, rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;
            case R.id.btn_start_swip://刷卡
                // Skipped while mDataList is still empty, for example while the server request is
                // pending.
                if (position >= mDataList.size()) {
                    break;
                }
                Intent intent = new Intent(this, UITravelPlanConsume.class);
                intent.putExtra("detailBean", mDataList.get(position));
                if (!(this instanceof Context)) {
                    startActivity(intent);
                } else {
                    VdsAgent.startActivity((Context) this, intent);
                }
                break;
            case R.id.ll_cancle_pop://取消规划弹窗
                canclePlanPop.dismiss();
                break;
            case R.id.ll_cancle_plan://取消规划
                canclePlanPop.dismiss();
                String hint = getString(R.string.ui_plan_pay_stop_hint2);
                // The named hint needs both the bank name and the last four digits; without
                // either, a generic text is used.
                if (!TextUtils.isEmpty(cardname) && !TextUtils.isEmpty(cardno)) {
                    hint = getString(R.string.ui_plan_pay_stop_plan_hint_dialog, cardname, cardno);
                }
                CommonDialog dialog = new CommonDialog.Builder(UIPlanHasChooseDetail.this)
                        .setTitle(getString(R.string.ui_plan_pay_import_notice))
                        .setMessage(hint)
                        .setIsBold(true)
                        .setGravityLeft(true)
                        .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(DialogInterface dialog, int which) {
                                VdsAgent.onClick(this, dialog, which);
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton(getString(R.string.ui_plan_pay_stop_plan), new DialogInterface.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(DialogInterface dialog, int which) {
                                VdsAgent.onClick(this, dialog, which);
                                dialog.dismiss();
                                // The outcome arrives later in cancelPlan(boolean).
                                mPresenter.cancelPlan(planNo);
                            }
                        }).create();
                if (!(dialog instanceof Dialog)) {
                    dialog.show();
                } else {
                    VdsAgent.showDialog((Dialog) dialog);
                }
                break;
        }
    }

    /**
     * Delivered on the main thread, and only between onStart and onStop, while this activity is
     * registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message message) {
        switch (message.what) {
            case 2700://刷卡刷新
                if(message.obj!=null){
                    // The message object carries an index into mDataList, used the same way as
                    // position for the pay button.
                    int position = (int) message.obj;
                    Intent intent = new Intent(this, UITravelPlanConsume.class);
                    intent.putExtra("detailBean", mDataList.get(position));
                    if (!(this instanceof Context)) {
                        startActivity(intent);
                    } else {
                        VdsAgent.startActivity((Context) this, intent);
                    }
                }
                break;
            case 2701://网点有变化
                // Only informs the user; nothing in this activity changes.
                CommonDialog dialogChange = new CommonDialog.Builder(UIPlanHasChooseDetail.this)
                        .setTitle(getString(R.string.ui_plan_pay_customer_change_title))
                        .setMessage(getString(R.string.ui_plan_pay_customer_change_content))
                        .setPositiveButton(getString(R.string.ck_suggest_i_know), new DialogInterface.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(DialogInterface dialog, int which) {
                                VdsAgent.onClick(this, dialog, which);
                                dialog.dismiss();
                            }
                        }).create();
                if (!(dialogChange instanceof Dialog)) {
                    dialogChange.show();
                } else {
                    VdsAgent.showDialog((Dialog) dialogChange);
                }
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Pairs with unregister in onStop, so events posted while the screen is stopped are not
        // received here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The three BaseView callbacks below do nothing on this screen.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showMsg(String msg) {

    }

    @Override
    public void loadDataSuccess(ArrayList<PlanDetailBean> listData) {

        // An empty reply leaves the list empty, so the pay button does nothing.
        if (listData.isEmpty()) {
            return;
        }
        // Same selection steps as the local branch of initViews; listData is a separate list, so
        // its elements are copied into mDataList instead of replacing it.
        int minIndex = getMinItem(listData);
        final PlanDetailBean detailBean = listData.get(minIndex);
        final PlanDetailBean planDetail = listData.get(minIndex);
        planDetail.choose = "Y";
        setTitle(detailBean.planName);
        cardno = Tools.getLastFour(detailBean.cardNo);
        cardname = detailBean.bankShortName;
        planNo = detailBean.planNo;
        mDataList.addAll(listData);
        mSwipAmount.setText(detailBean.expectedAmount);
        mTvMoreHint.setText(getString(R.string.ui_plan_pay_card_use_hint, cardname, cardno));
        position = minIndex;
        // mDataList is the adapter's own list, so this refresh is enough to show the new rows.
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void cancelPlan(boolean isSuccess) {
        // Moves to city selection only when the cancel succeeded, and closes this screen and the
        // consume screen.
        if (!isSuccess) {
            return;
        }
        Intent intent = new Intent(this, UIChooseCityPlan.class);
        if (!(this instanceof Context)) {
            startActivity(intent);
        } else {
            VdsAgent.startActivity((Context) this, intent);
        }
        ActivityUtils.finishSingleActivityByClass(UITravelPlanConsume.class);
        finish();
    }
}

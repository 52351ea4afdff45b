/*
 * Screen that lists plan templates in a two-column grid and summarises the customer's previous
 * plan. Data arrives either as a PlanStatusBean extra, which is shown at once, or from
 * PlanCityChoosePresenter on first open and on pull-to-refresh, in which case loadDataSuccess
 * fills the screen. setPlanConsumeIndex copies the templates both into mDataList and into the
 * adapter, so a tapped position indexes the same template in each. The refresh spinner is turned
 * off through closeRefresh, after a short delay, on success, on error and on completion.
 */
package com.ng8.mobile.ui.consume_plan.palncitychoose;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.ng8.mobile.R;
import com.zenvito.base.BaseActivity;
import com.ng8.mobile.ui.consume_plan.planBean.PlanStatusBean;
import com.ng8.mobile.ui.consume_plan.planBean.PrevPlanBean;
import com.ng8.mobile.ui.consume_plan.planBean.TemplatesBean;
import com.ng8.mobile.ui.consume_plan.planchooseList.UIPlanChoose;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.mobile.utils.activity.ActivityStack;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class UIChooseCityPlan extends BaseActivity<PlanCityChoosePresenter> implements PlanCityChooseView, SwipeRefreshLayout.OnRefreshListener {

    @Override
    public int layoutResId() {
        return R.layout.activity_choose_city_plan;
    }

    @BindView(R.id.rv_plan_list)
    RecyclerView mRvPlanList;
    @BindView(R.id.city_plan_srl)
    SwipeRefreshLayout mSwipeRefresh;
    private AdptPlanCity mAdapter;
    /**
     * Kept in step with the adapter's own list; the click listener looks up tapped templates here.
     */
    private ArrayList<TemplatesBean> mDataList = new ArrayList<>();
    @BindView(R.id.tv_plan_status)
    TextView mTvPlanStatus;
    @BindView(R.id.tv_plan_status_lable)
    TextView mTvPlanstatusLable;
    @BindView(R.id.tv_swip_card_info)
    TextView mTvCardInfo;
    private PlanStatusBean statusBean;

    @Override
    public void initViews() {
        setTitle(getString(R.string.ui_plan_pay_title));
        ActivityStack.addActivity(this);
        mAdapter = new AdptPlanCity(this);
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        mRvPlanList.setLayoutManager(manager);
        mRvPlanList.setAdapter(mAdapter);
        mAdapter.setList(mDataList);
        mRvPlanList.setNestedScrollingEnabled(false);
        mAdapter.setOnItemClickListener(new AdptPlanCity.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Used-up templates, with useUp 1, only show a sold-out notice; the others open
                // UIPlanChoose with the template number as the planTemplatNo extra.
                if (1 == mDataList.get(position).useUp) {
                    CommonUtils.showNotify(UIChooseCityPlan.this, getString(R.string.ui_plan_pay_sold_out));
                } else {
                    startActivity(new Intent(UIChooseCityPlan.this, UIPlanChoose.class).putExtra("planTemplatNo", mDataList.get(position).planTemplateNo));
                }
            }
        });
        mSwipeRefresh.setOnRefreshListener(this);
        mSwipeRefresh.setColorSchemeResources(R.color._4886FF);
        // The presenter must be attached before indexConsume runs below, since the request path
        // calls back into this view.
        mPresenter = new PlanCityChoosePresenter();
        mPresenter.attachView(this);
        statusBean = getIntent().getParcelableExtra("statusBean");
        if(statusBean != null){
            setPlanConsumeIndex(statusBean);
        }else{
            // Turning the spinner on here lets closeRefresh turn it off when the request ends;
            // closeRefresh does nothing while the spinner is off.
            mSwipeRefresh.setRefreshing(true);
            mPresenter.indexConsume();
        }


    }

    public void setPlanConsumeIndex(PlanStatusBean statusBean) {
        // A null template list leaves the grid and the status texts as they were.
        if (statusBean.templates != null) {
            if (mDataList != null && mDataList.size() > 0) {
                mDataList.clear();
            }
            mDataList.addAll(statusBean.templates);
            mAdapter.setList(mDataList);
            if (statusBean.prevPlan != null) {
                PrevPlanBean prevPlanBean = statusBean.prevPlan;
                // INIT and TERMINATED share the unfinished text, which is parsed as HTML;
                // COMPLETED uses plain text; any other status leaves both texts unchanged.
                switch (prevPlanBean.status) {
                    case "INIT":
                    case "TERMINATED":
                        mTvPlanStatus.setText(Html.fromHtml(getString(R.string.ui_plan_pay_unfinish, prevPlanBean.planName)));
                        mTvPlanstatusLable.setText(R.string.ui_plan_pay_have_play_lable);
                        break;
                    case "COMPLETED":
                        mTvPlanStatus.setText(getString(R.string.ui_plan_pay_finish, prevPlanBean.planName));
                        mTvPlanstatusLable.setText(R.string.ui_plan_pay_have_play_lable);

                        break;
                }
                // The card line appears only when there is a card number, and shows the bank name
                // followed by CommonUtils.lastFourOrSelf of that number.
                if (!TextUtils.isEmpty(prevPlanBean.cardNo)) {
                    mTvCardInfo.setVisibility(View.VISIBLE);
                    mTvCardInfo.setText(Html.fromHtml(getString(R.string.ui_plan_pay_index_card_hint, prevPlanBean.bankName + CommonUtils.lastFourOrSelf(prevPlanBean.cardNo))));
                }
            } else {
                mTvPlanStatus.setText(getString(R.string.ui_plan_pay_no_play));
                mTvPlanstatusLable.setText(R.string.ui_plan_pay_no_play_lable);
            }
        }
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
        closeRefresh();
    }

    @Override
    public void loadDataSuccess(PlanStatusBean statusBean) {
        closeRefresh();
        setPlanConsumeIndex(statusBean);
    }

    @Override
    public void onRefresh() {
        // Offline refreshes skip the request, so the spinner is closed here and a no-network
        // notice is shown.
        if (CommonUtils.isNetworkConnected(this)) {
            mPresenter.indexConsume();
        } else {
            closeRefresh();
            CommonUtils.showNotify(this, getString(R.string.ck_no_net));
        }
    }

    /**
     * Turns the spinner off 500 ms later on the main thread, with the timer running on the io
     * scheduler; the subscription goes through addSubscription like the network calls.
     */
    private void closeRefresh() {
        if (mSwipeRefresh.isRefreshing()) {
            addSubscription(Observable.timer(500, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            mSwipeRefresh.setRefreshing(false);
                        }
                    }));
        }
    }

}

/*
 * Shows the details of one trade plan: the card it uses and a list of its trade entries.
 * `initViews` reads the `TradePlanBean` passed in the intent extra "tradePlanBean" and fills the
 * card label and icon. It also checks whether that card is in `AppContext.yssCardList` and passes
 * the resulting flag to the adapter. Each `onResume` asks the presenter for the plan's entries by
 * `planNo`, and the presenter delivers them back through `getPlanDtail`. Tapping an entry copies
 * its amount and id into the bean and opens UIUnionPay with it.
 */
package com.bramelin.mobile.ui.scavengingpayment.tradeplan;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.bramelin.mobile.AppContext;
import com.bramelin.mobile.R;
import com.zenvito.base.BaseActivity;
import com.bramelin.mobile.ui.scavengingpayment.tradeplan.tradeplandetail.AdptPlanTradeInfo;
import com.bramelin.mobile.ui.scavengingpayment.tradeplan.tradeplandetail.PlanDetailView;
import com.bramelin.mobile.ui.scavengingpayment.tradeplan.tradeplandetail.PlanDetailpresenter;
import com.bramelin.mobile.ui.scavengingpayment.tradeplan.tradeplandetail.PlanTradeDeatilInfoBean;
import com.bramelin.mobile.ui.scavengingpayment.tradeplan.tradeplanlist.TradePlanBean;
import com.bramelin.mobile.ui.scavengingpayment.unionpay.UIUnionPay;
import com.ng8.mobile.ui.scavengingpayment.unionpayqrcode.QRCardInfoBean;
import com.bramelin.mobile.utils.Tools;

import java.util.ArrayList;

public class UIPlanDetail extends BaseActivity<PlanDetailpresenter> implements AdptPlanTradeInfo.OnItemClickListener,PlanDetailView {
    @BindView(R.id.iv_bank_icon)
    ImageView mIvBankIcon;
    @BindView(R.id.tv_bank_card_info)
    TextView mTvBankCardInfo;
    @BindView(R.id.lv_trade_plan_list)
    RecyclerView mRvPlanList;
    /**
     * This is the same list instance handed to the adapter, so it is only changed in place and
     * never reassigned.
     */
    private ArrayList<PlanTradeDeatilInfoBean> list = new ArrayList<>();
    private TradePlanBean tradePlanBean;
    private AdptPlanTradeInfo mAdapter;
    @Override
    public int layoutResId() {
        return R.layout.activity_plan_detail;
    }

    @Override
    public void initViews() {
        setTitle(R.string.union_pay_plan_detail_title);
        Tools.figureCount(this, "load_cloud_receipt_plan_detail");
        // The launching intent must carry this extra; its fields are read in the next lines
        // without a null check.
        tradePlanBean = (TradePlanBean) getIntent().getSerializableExtra("tradePlanBean");
        mTvBankCardInfo.setText(getString(R.string.union_pay_cardinfo,tradePlanBean.cardBname,tradePlanBean.cardBnum));
        Tools.setBankCardImg(tradePlanBean.bankCode,mIvBankIcon);
        // 本地银行卡列表非空且不包含当前计划的银行卡
        ArrayList<QRCardInfoBean> yssList = AppContext.yssCardList;
        // The flag stays false when the local list is null or empty, so it is true only when a
        // non-empty list lacks this card; e.g. with two local cards and neither `accNo` equal to
        // `cardBnum`, it becomes true.
        boolean isMobileChanged = false;
        if (yssList != null && yssList.size() > 0) {
            isMobileChanged = !isContainsCard(yssList);
        }
        // `onResume` depends on both `mPresenter` and `tradePlanBean`, which are set in this
        // method.
        mPresenter = new PlanDetailpresenter();
        mPresenter.attachView(this);
        mAdapter = new AdptPlanTradeInfo(this);
        mAdapter.setTradeList(list,isMobileChanged);
        mAdapter.setOnItemClickListener(this);
        mRvPlanList.setLayoutManager(new LinearLayoutManager(this));
        mRvPlanList.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.getPlanDtail(tradePlanBean.planNo);
    }

    /**
     * 判断当前的绑定银行卡能不能从本地保存的银行卡列表中匹配到
     */
    private boolean isContainsCard(ArrayList<QRCardInfoBean> resultList) {
        // This is a linear scan using `equals` on `accNo`, so every entry's `accNo` must be
        // non-null; the first match returns true.
        for (int i = 0; i < resultList.size(); i++) {
            QRCardInfoBean bankCard = resultList.get(i);
            if (bankCard.accNo.equals(tradePlanBean.cardBnum)) {
                return true;
            }
        }
        return false;
    }



    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(UIPlanDetail.this, UIUnionPay.class);
        // The activity's single `tradePlanBean` is changed in place, so each tap overwrites the
        // amount and detail id set by the previous tap before the bean is sent on.
        tradePlanBean.amount = list.get(position).amount;
        tradePlanBean.planDetailId = list.get(position).planDetailId;
        tradePlanBean.fromEnter = "计划详情";
        intent.putExtra("tradePlanBean", tradePlanBean);
        // An activity is always a Context, so the `VdsAgent.startActivity` branch is the one that
        // runs.
        if (!(this instanceof Context)) {
            startActivity(intent);
        } else {
            VdsAgent.startActivity((Context) this, intent);
        }
    }

    @Override
    public void getPlanDtail(ArrayList<PlanTradeDeatilInfoBean> list) {
        // Clearing and refilling, rather than assigning a new list, keeps the instance the adapter
        // holds, so `notifyDataSetChanged` shows the new rows.
        this.list.clear();
        this.list.addAll(list);
        mAdapter.notifyDataSetChanged();
    }
}

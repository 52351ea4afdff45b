/*
 * Shows the fee breakdown for a consume transaction and recomputes it each time the observed
 * consume state changes. The host passes in the swipe bean through setSwipeBean, can set a
 * CalculateResult listener, and registers the fragment as an Observer. Each update builds a chain
 * of fee calculators in feeInfo, runs calculate() once, and maps the result to this screen's
 * CalcFeeVO. The mapped value goes first to the listener and then to updateView, which shows or
 * hides each fee row. Updates are ignored until the bean is set, and views must be bound in
 * onCreateView before an update can reach updateView.
 */
package com.bramelin.mobile.ui.consume.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvito.utils.NumberUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bramelin.mobile.R;
import com.ng8.mobile.ui.consume.fee.FeeCalculator;
import com.ng8.mobile.ui.consume.fee.impl.CreditFeeCalc;
import com.ng8.mobile.ui.consume.fee.impl.DebitFeeCalc;
import com.ng8.mobile.ui.consume.fee.impl.DefaultFeeCalc;
import com.ng8.mobile.ui.consume.fee.impl.DiscountFeeDecorator;
import com.ng8.mobile.ui.consume.fee.impl.FollowFeeDecorator;
import com.ng8.mobile.ui.consume.fee.impl.MergedRateFeeDecorator;
import com.ng8.mobile.ui.consume.fee.impl.ServiceFeeDecorator;
import com.ng8.mobile.ui.consume.fee.impl.TierOneFeeDecorator;
import com.ng8.mobile.ui.consume.fee.impl.TierThreeFeeDecorator;
import com.ng8.mobile.ui.consume.fee.impl.TierZeroFeeDecorator;
import com.ng8.mobile.ui.consume.fee.impl.VipFeeDecorator;
import com.bramelin.mobile.ui.consume.vo.CalcFeeVO;
import com.bramelin.mobile.ui.consume.vo.ConsumeStateVO;
import com.ng8.okhttp.responseBean.CouponsBean;
import com.ng8.okhttp.responseBean.FollowBean;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;

import java.util.Observable;
import java.util.Observer;

/**
 * Tracked by the GrowingIO SDK; the lifecycle overrides near the end forward each event to
 * VdsAgent after calling super.
 */
@Instrumented
public class FeeInfoFragment extends Fragment implements Observer {
    /**
     * Except for mTvTransAmount, which is always shown, each amount view below has a label view,
     * and updateView always gives the pair the same visibility.
     */
    @BindView(R.id.tv_trans_amount)
    TextView mTvTransAmount;
    @BindView(R.id.tv_fee_label)
    View mTvFeeLabel;
    @BindView(R.id.tv_fee)
    TextView mTvFee;
    @BindView(R.id.tv_trans_fee_label)
    View mTvTransFeeLabel;
    @BindView(R.id.tv_trans_fee)
    TextView mTvTransFee;

    @BindView(R.id.tv_settle_fee_label)
    View mTvSettleFeeLabel;
    @BindView(R.id.tv_settle_fee)
    TextView mTvSettleFee;
    @BindView(R.id.tv_service_label)
    View mTvServiceLable;
    @BindView(R.id.tv_service_fee)
    TextView mTvService;
    @BindView(R.id.tv_vip_label)
    View mTvVIPLable;
    @BindView(R.id.tv_vip_fee)
    TextView mTvVIP;
    @BindView(R.id.tv_coupon_label)
    View mTvCouponLable;
    @BindView(R.id.tv_coupon_amount)
    TextView mTvCoupon;

    /**
     * In the plan row, mTvPlanAmount shows the original plan fee struck through when one exists,
     * and mTvPlanAmountReal and mTvFreeMark then show the fee actually charged.
     */
    @BindView(R.id.tv_plan_label)
    TextView mTvPlanLable;
    @BindView(R.id.rl_plan_fee_amount)
    View mRlPlamFeeAmount;
    @BindView(R.id.tv_plan_amount)
    TextView mTvPlanAmount;

    @BindView(R.id.tv_free_mark)
    TextView mTvFreeMark;
    @BindView(R.id.tv_plan_amount_real)
    TextView mTvPlanAmountReal;
    /**
     * Each format string takes one formatted number. money is used for zero amounts, negative for
     * any non-zero fee, and positive for a non-zero coupon.
     */
    @BindString(R.string.money_label)
    String money;
    @BindString(R.string.money_positive_label)
    String positive;
    @BindString(R.string.money_negative_label)
    String negative;

    /**
     * The arguments bundle stays empty; the swipe bean and the result listener arrive through
     * setters instead.
     */
    public static FeeInfoFragment newInstance() {
        Bundle bundle = new Bundle();
        FeeInfoFragment fragment = new FeeInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fee_info, container, false);
        // Fills the @BindView and @BindString fields through FeeInfoFragment_ViewBinding;
        // updateView dereferences these fields, so it must not run before this.
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Supplies the rates to every calculator and is read directly for VIPRate and
     * transRateIsMerge; it is null until setSwipeBean is called.
     */
    private SwipInfoShowBean mBean;

    public void setSwipeBean(SwipInfoShowBean bean) {
        this.mBean = bean;
    }

    @Override
    public void update(Observable observable, Object o) {
        // State changes that arrive before the bean is set are dropped, not queued.
        if (mBean == null) return;
        // Any other payload passed to notifyObservers is ignored.
        if (o instanceof ConsumeStateVO) {
            ConsumeStateVO stateVO = (ConsumeStateVO) o;
            FeeCalculator calculateFee = feeInfo(stateVO);
            CalcFeeVO feeVO = toFeeVO(calculateFee.calculate());
            // The listener is optional and receives the result before the views change; update
            // touches views, so notifications have to arrive on the UI thread.
            if (mCalculateResult != null) {
                mCalculateResult.onResult(feeVO);
            }
            updateView(feeVO);
        }
    }

    /**
     * Each decorator wraps the calculator built so far, so the wrapping order sets how the layers
     * stack: base, settle tier, plan, VIP, follow, merged rate, coupon. Example: a T1 swipe that
     * has a plan, a VIPRate and a coupon becomes DefaultFeeCalc, then TierOneFeeDecorator,
     * DiscountFeeDecorator, VipFeeDecorator and ServiceFeeDecorator outermost.
     */
    private FeeCalculator feeInfo(ConsumeStateVO stateVO) {
        double consumeAmount = stateVO.getAmount();

        FeeCalculator userFee;
        int produceType = stateVO.getProductType();
        // Only PRODUCT_QUICK and PRODUCT_DUTY get their own base calculator; every other type, including unknown
        // ones, starts from the swipe-card calculator.
        if (produceType == ConsumeStateVO.PRODUCT_QUICK) {
            // 快捷支付
            userFee = new DebitFeeCalc(mBean, consumeAmount);

        } else if (produceType == ConsumeStateVO.PRODUCT_DUTY) {
            userFee = new CreditFeeCalc(mBean, consumeAmount);
        } else {
            // 刷卡
            userFee = new DefaultFeeCalc(mBean, consumeAmount);
        }
        // PRODUCT_QUICK adds no settle layer. Any type outside 0 to 3 throws here, after the base
        // calculator has already been built.
        switch (produceType) {
            case ConsumeStateVO.PRODUCT_T0:
                // t0
                userFee = new TierZeroFeeDecorator(userFee);
                break;
            case ConsumeStateVO.PRODUCT_T1:
                // t1
                userFee = new TierOneFeeDecorator(userFee);
                break;
            case ConsumeStateVO.PRODUCT_QUICK:

                break;
            // PRODUCT_DUTY therefore gets two product-specific pieces: the CreditFeeCalc base and
            // this tier layer.
            case ConsumeStateVO.PRODUCT_DUTY:
                userFee = new TierThreeFeeDecorator(userFee);
                break;
            default:
                throw new RuntimeException("未知产品类型");
        }
        // The plan discount wraps the settle layer, so it sees whatever that tier has already
        // added.
        if(stateVO.isPlan()) {
            userFee = new DiscountFeeDecorator(userFee);
        }
        // VIP
        if (!TextUtils.isEmpty(mBean.VIPRate)) {
            // Any non-empty VIPRate string adds the VIP layer; both null and "" skip it.
            userFee = new VipFeeDecorator(userFee);
        }

        FollowBean followBean = stateVO.getCustomerInfo();
        if (followBean != null) {
            userFee = new FollowFeeDecorator(userFee, followBean);
        }
        // Both conditions must hold: the bean's flag must be exactly the lowercase string "true",
        // and the state must ask for a merged fee. Putting the literal first keeps a null flag
        // from throwing.
        if ("true".equals(mBean.transRateIsMerge) && stateVO.isMergeFee()) {
            userFee = new MergedRateFeeDecorator(userFee);
        }
        CouponsBean couponInfo = stateVO.getCouponInfo();
        if (couponInfo != null) {
            // The coupon layer gets a fresh state object on which only setCoupon is called;
            // stateVO's amount and product type are not set on it.
            com.ng8.mobile.ui.consume.vo.ConsumeStateVO couponState = new com.ng8.mobile.ui.consume.vo.ConsumeStateVO();
            couponState.setCoupon(couponInfo);
            userFee = new ServiceFeeDecorator(userFee, couponState);
        }
        return userFee;
    }

    /** The program's calculators fill its CalcFeeVO under their own names; this screen reads this version's. */
    private static CalcFeeVO toFeeVO(com.ng8.mobile.ui.consume.vo.CalcFeeVO vo) {
        CalcFeeVO feeVO = new CalcFeeVO();
        // Values are copied unchanged, so a null the calculator leaves in a field becomes a hidden
        // row in updateView.
        feeVO.setTransAmount(vo.getCardFee());
        feeVO.setFee(vo.getServiceFee());
        feeVO.setTransFee(vo.getTransFee());
        feeVO.setServiceFee(vo.getInsuranceFee());
        feeVO.setSettleFee(vo.getTotalFee());
        feeVO.setVipFee(vo.getPointsFee());
        feeVO.setPlanServiceFee(vo.getCashFee());
        feeVO.setPlanServiceFeeOriginal(vo.getPayAmount());
        feeVO.setCoupon(vo.getDiscountFee());
        feeVO.setFinalAmount(vo.getRebateFee());
        return feeVO;
    }

    /**
     * Every row follows one rule: a null value hides the row, zero uses the unsigned money format,
     * and any other value uses a signed format. Each branch sets visibility for both outcomes, so
     * a row hidden by one update can come back on a later one.
     */
    private void updateView(CalcFeeVO feeVO) {
        // The transaction amount has no null check and no hide branch. It is always shown in the
        // unsigned money format.
        mTvTransAmount.setText(String.format(money, NumberUtils.formatNumber(feeVO.getTransAmount().doubleValue(), 16)));


        Double coupon = feeVO.getCoupon();
        if (coupon == null) {
            mTvCoupon.setVisibility(View.GONE);
            mTvCouponLable.setVisibility(View.GONE);
        } else {
            mTvCoupon.setVisibility(View.VISIBLE);
            mTvCouponLable.setVisibility(View.VISIBLE);
            // The coupon is the only amount shown with the positive format. A coupon of 5.0 uses
            // positive, while 0.0 uses money.
            mTvCoupon.setText(String.format(coupon == 0 ? money : positive, NumberUtils.formatNumber(coupon, 16)));
        }

        // When a combined fee is present, only that row is shown. The separate trans, settle,
        // VIP, service and plan rows are hidden.
        Double fee = feeVO.getFee();
        if (fee != null) {
            mTvFee.setVisibility(View.VISIBLE);
            mTvFeeLabel.setVisibility(View.VISIBLE);
            mTvTransFee.setVisibility(View.GONE);
            mTvTransFeeLabel.setVisibility(View.GONE);
            mTvSettleFee.setVisibility(View.GONE);
            mTvSettleFeeLabel.setVisibility(View.GONE);
            mTvVIP.setVisibility(View.GONE);
            mTvVIPLable.setVisibility(View.GONE);
            mTvService.setVisibility(View.GONE);
            mTvServiceLable.setVisibility(View.GONE);
            mTvPlanLable.setVisibility(View.GONE);
            mRlPlamFeeAmount.setVisibility(View.GONE);
            // In this branch the plan row container is hidden too, so nothing is set on the views
            // inside it.
            mTvFee.setText(String.format(fee == 0 ? money : negative, NumberUtils.formatNumber(fee, 16)));

        } else {
            mTvFee.setVisibility(View.GONE);
            mTvFeeLabel.setVisibility(View.GONE);

            // The trans, settle, VIP and service rows below all use the same null, zero and
            // non-zero handling as the fee row.
            Double transFee = feeVO.getTransFee();
            if (transFee == null) {
                mTvTransFee.setVisibility(View.GONE);
                mTvTransFeeLabel.setVisibility(View.GONE);
            } else {
                mTvTransFee.setVisibility(View.VISIBLE);
                mTvTransFeeLabel.setVisibility(View.VISIBLE);
                mTvTransFee.setText(String.format(transFee == 0 ? money : negative, NumberUtils.formatNumber(transFee, 16)));

            }

            Double settleFee = feeVO.getSettleFee();
            if (settleFee == null) {
                mTvSettleFee.setVisibility(View.GONE);
                mTvSettleFeeLabel.setVisibility(View.GONE);
            } else {
                mTvSettleFee.setVisibility(View.VISIBLE);
                mTvSettleFeeLabel.setVisibility(View.VISIBLE);
                mTvSettleFee.setText(String.format(settleFee == 0 ? money : negative, NumberUtils.formatNumber(settleFee, 16)));
            }

            Double vipFee = feeVO.getVipFee();
            if (vipFee == null) {
                mTvVIP.setVisibility(View.GONE);
                mTvVIPLable.setVisibility(View.GONE);
            } else {
                mTvVIP.setVisibility(View.VISIBLE);
                mTvVIPLable.setVisibility(View.VISIBLE);
                mTvVIP.setText(String.format(vipFee == 0 ? money : negative, NumberUtils.formatNumber(vipFee, 16)));

            }

            Double serviceFee = feeVO.getServiceFee();
            if (serviceFee == null) {
                mTvService.setVisibility(View.GONE);
                mTvServiceLable.setVisibility(View.GONE);
            } else {
                mTvService.setVisibility(View.VISIBLE);
                mTvServiceLable.setVisibility(View.VISIBLE);
                mTvService.setText(String.format(serviceFee == 0 ? money : negative, NumberUtils.formatNumber(serviceFee, 16)));
            }
            Double planServiceFee = feeVO.getPlanServiceFee();
            if (planServiceFee == null) {
                mTvPlanLable.setVisibility(View.GONE);
                mRlPlamFeeAmount.setVisibility(View.GONE);
            } else {
                mTvPlanLable.setVisibility(View.VISIBLE);
                mRlPlamFeeAmount.setVisibility(View.VISIBLE);
                // A missing original plan fee is treated as 0.0, so it takes the single-amount
                // branch.
                Double origin = feeVO.getPlanServiceFeeOriginal() == null ? 0.0 : feeVO.getPlanServiceFeeOriginal();
                if (origin == 0) {
                    mTvPlanAmountReal.setVisibility(View.GONE);
                    mTvFreeMark.setVisibility(View.GONE);
                    mTvPlanAmount.setText(String.format(planServiceFee == 0 ? money : negative, NumberUtils.formatNumber(planServiceFee, 16)));
                    // Text colour is set only in this branch, which restores the normal look for
                    // the plain single amount.
                    mTvPlanAmount.setTextColor(getResources().getColor(R.color._333333));
                    // ANDing with the inverted flag clears just the strike-through bit and keeps
                    // every other paint flag.
                    mTvPlanAmount.setPaintFlags(mTvPlanAmount.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    // Example: a charged plan fee of 0 with an original of 10 shows 0 in the money
                    // format in mTvPlanAmountReal, 10 in the negative format struck through in
                    // mTvPlanAmount, and the free mark.
                    mTvPlanAmountReal.setVisibility(View.VISIBLE);
                    mTvFreeMark.setVisibility(View.VISIBLE);
                    mTvPlanAmountReal.setText(String.format(planServiceFee == 0 ? money : negative, NumberUtils.formatNumber(planServiceFee, 16)));
                    mTvPlanAmount.setText(String.format(origin == 0 ? money : negative, NumberUtils.formatNumber(origin, 16)));
                    // The strike-through flag is added to the existing paint flags and is cleared
                    // again when a later update falls into the zero-original branch.
                    mTvPlanAmount.setPaintFlags(mTvPlanAmount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }
            }
        }
    }

    /**
     * When this is null, update skips the callback and only refreshes the views.
     */
    private CalculateResult mCalculateResult;

    public void setCalculateResult(CalculateResult result) {
        this.mCalculateResult = result;
    }

    /**
     * These four overrides call super first and then report the same event to VdsAgent.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * onResult receives the mapped CalcFeeVO once per handled ConsumeStateVO update, before the
     * fee rows are redrawn.
     */
    public interface CalculateResult {
        void onResult(CalcFeeVO feeVO);
    }
}

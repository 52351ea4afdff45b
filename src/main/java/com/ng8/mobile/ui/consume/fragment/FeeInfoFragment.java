/*
 * Turns each ConsumeStateVO pushed to it as an Observer into a fee breakdown. For each state it
 * builds a chain of fee calculators from the product type and the state's flags, runs the chain
 * once, passes the CalcFeeVO to an optional ResultListener and then writes the amounts into the
 * bound rows. setSwipInfo must be called first, because update ignores every notification while
 * swipInfo is null. setPointsRule and setShowIntegral only affect how the points row is computed,
 * and whether it shows, on the next update. showRemainTip reads the state saved by the last
 * update, and the points button opens a dialog that is built once and then reused.
 */
package com.ng8.mobile.ui.consume.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvito.utils.NumberUtils;
import com.ng8.mobile.R;
import com.ng8.mobile.client.bean.request.RemainTipBean;
import com.ng8.mobile.ui.consume.GetIntegralDialog;
import com.ng8.mobile.ui.consume.fee.FeeCalculator;
import com.ng8.mobile.ui.consume.fee.impl.CheckedFeeDecorator;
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
import com.ng8.mobile.ui.consume.vo.CalcFeeVO;
import com.ng8.mobile.ui.consume.vo.ConsumeStateVO;
import com.ng8.okhttp.responseBean.FollowBean;
import com.ng8.okhttp.responseBean.PointsRuleBean;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;

import java.math.BigDecimal;
import java.util.Observable;
import java.util.Observer;

public class FeeInfoFragment extends Fragment implements Observer {
    @BindView(R.id.tv_fee)
    TextView mTvFee;
    @BindView(R.id.tv_plan_amount)
    TextView mTvPlanAmount;
    @BindView(R.id.tv_service_fee)
    TextView mTvService;
    @BindView(R.id.tv_vip_fee)
    TextView mTvVIP;
    @BindView(R.id.tv_fee_label)
    View mTvFeeLabel;
    @BindView(R.id.tv_service_label)
    View mTvServiceLable;
    @BindView(R.id.tv_vip_label)
    View mTvVIPLable;
    @BindView(R.id.tv_settle_fee_label)
    View mTvSettleFeeLabel;
    @BindView(R.id.tv_trans_fee_label)
    View mTvTransFeeLabel;
    @BindView(R.id.tv_plan_label)
    TextView mTvPlanLable;
    @BindView(R.id.ll_fee_label)
    View mLlFeeLabel;
    @BindView(R.id.rl_plan_fee_amount)
    View mRlPlamFeeAmount;
    @BindView(R.id.tv_plan_amount_real)
    TextView mTvPlanAmountReal;
    @BindView(R.id.tv_free_mark)
    TextView mTvFreeMark;
    @BindView(R.id.tv_coupon_amount)
    TextView mTvCoupon;
    @BindView(R.id.tv_coupon_label)
    View mTvCouponLable;
    @BindView(R.id.tv_insurance_amount)
    TextView mTvInsurance;
    @BindView(R.id.tv_insurance_label)
    TextView mTvInsuranceLable;
    @BindView(R.id.tv_trans_amount)
    TextView mTvTransAmount;
    @BindView(R.id.tv_trans_fee)
    TextView mTvTransFee;
    @BindView(R.id.tv_settle_fee)
    TextView mTvSettleFee;
    @BindView(R.id.tv_fee_label_benefit)
    TextView mFeeLabel;
    @BindView(R.id.ll_integral)
    LinearLayout mLlIntegral;
    @BindView(R.id.tv_integral_amount)
    TextView mTvIntegralAmount;
    @BindView(R.id.tv_integral_label)
    TextView mTvIntegralLabel;
    /**
     * Format patterns that each take one formatted number: money is used for any zero amount,
     * positive for a non-zero coupon and negative for every other non-zero fee.
     */
    @BindString(R.string.money_label)
    String money;
    @BindString(R.string.money_positive_label)
    String positive;
    @BindString(R.string.money_negative_label)
    String negative;
    /**
     * Takes the yuan value worked out in showIntegralAmount, while plusLabel takes the points
     * count as a string.
     */
    @BindString(R.string.money_equals_label)
    String integralLabel;
    @BindString(R.string.money_plus_label)
    String plusLabel;

    /**
     * Rate data passed to every calculator built here; update returns at once while it is null.
     */
    private SwipInfoShowBean swipInfo;
    private ResultListener resultListener;
    /**
     * State from the last update; showFees and showRemainTip both read it.
     */
    private ConsumeStateVO consumeState;
    /**
     * Read on each showFees to decide whether the points row is shown and computed; it stays false
     * until setShowIntegral is called.
     */
    private boolean showIntegral = false;
    /**
     * Read by calcIntegral and by the dialog; when it is null, both fall back to a rate of 5.
     */
    private PointsRuleBean pointsRule;
    /**
     * Created on the first click and kept, so a later setPointsRule does not change the points it
     * shows.
     */
    private GetIntegralDialog integralDialog;

    /**
     * Arguments are left empty; all data arrives later through the setters and update.
     */
    public static FeeInfoFragment newInstance() {
        Bundle args = new Bundle();
        FeeInfoFragment fragment = new FeeInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fee_info, container, false);
        // The view and string fields stay null until this binding runs, so showFees can only work
        // once the view exists.
        ButterKnife.bind(this, view);
        return view;
    }

    public void setSwipInfo(SwipInfoShowBean swipInfo) {
        this.swipInfo = swipInfo;
    }

    @Override
    public void update(Observable o, Object arg) {
        if (swipInfo == null)
            return;
        // Arguments of any other type are ignored; a fresh calculator chain is built for every
        // state, and the listener gets the result before the views change.
        if (arg instanceof ConsumeStateVO) {
            consumeState = (ConsumeStateVO) arg;
            FeeCalculator calculator = buildFeeCalculator(consumeState);
            CalcFeeVO feeVO = calculator.calculate();
            if (resultListener != null)
                resultListener.onResult(feeVO);
            showFees(feeVO);
        }
    }

    /**
     * Base calculator by product: PRODUCT_QUICK uses debit, PRODUCT_DUTY uses credit, anything else uses the default. The
     * switch then wraps a tier decorator; PRODUCT_QUICK gets none, and a product outside 0..3 throws. Each later
     * decorator wraps the one before it, so the order of the steps is the order in which they
     * apply.
     */
    private FeeCalculator buildFeeCalculator(ConsumeStateVO consumeState) {
        double amount = consumeState.getAmount();
        int productType = consumeState.getProductType();

        FeeCalculator calculator;
        if (productType == ConsumeStateVO.PRODUCT_QUICK) {
            calculator = new DebitFeeCalc(swipInfo, amount);
        } else if (productType == ConsumeStateVO.PRODUCT_DUTY) {
            calculator = new CreditFeeCalc(swipInfo, amount);
        } else {
            calculator = new DefaultFeeCalc(swipInfo, amount);
        }
        switch (productType) {
            case ConsumeStateVO.PRODUCT_T0:
                calculator = new TierZeroFeeDecorator(calculator);
                break;
            case ConsumeStateVO.PRODUCT_T1:
                calculator = new TierOneFeeDecorator(calculator);
                break;
            case ConsumeStateVO.PRODUCT_QUICK:
                break;
            case ConsumeStateVO.PRODUCT_DUTY:
                calculator = new TierThreeFeeDecorator(calculator);
                break;
            default:
                throw new RuntimeException("未知产品类型");
        }
        // Each optional decorator is added only when its condition holds; e.g. a T1 state with a
        // coupon, an empty VIPRate and nothing else yields
        // ServiceFeeDecorator(TierOneFeeDecorator(DefaultFeeCalc)).
        if (consumeState.isAuthorized()) {
            calculator = new DiscountFeeDecorator(calculator);
        }
        if (!TextUtils.isEmpty(swipInfo.VIPRate)) {
            calculator = new VipFeeDecorator(calculator);
        }
        FollowBean follow = consumeState.getFollow();
        if (follow != null) { //如果是有跟随人
            calculator = new FollowFeeDecorator(calculator, follow);
        }
        // Needs the exact lower-case text "true" and a swiped card; any other text leaves the
        // merged rate out.
        if ("true".equals(swipInfo.transRateIsMerge) && consumeState.isCardSwiped()) {
            calculator = new MergedRateFeeDecorator(calculator);
        }
        if (consumeState.getCoupon() != null) {
            // This decorator receives the whole state rather than only the coupon.
            calculator = new ServiceFeeDecorator(calculator, consumeState);
        }
        // Insurance counts only when it is present and checked; an unchecked insurance adds
        // nothing.
        if (consumeState.getInsurance() != null && consumeState.getInsurance().isChecked()) {
            calculator = new CheckedFeeDecorator(calculator, consumeState.getInsurance());
        }
        return calculator;
    }

    private void showFees(CalcFeeVO feeVO) {
        // The card amount always uses the plain money pattern; like every amount here, it is
        // formatted by NumberUtils.formatNumber with 16 as the second argument.
        mTvTransAmount.setText(String.format(money, NumberUtils.formatNumber(feeVO.getCardFee(), 16)));
        Double couponAmount = feeVO.getDiscountFee();
        // A null discount hides the coupon row; 0 uses money and any other value uses positive.
        if (couponAmount == null) {
            mTvCoupon.setVisibility(View.GONE);
            mTvCouponLable.setVisibility(View.GONE);
        } else {
            mTvCoupon.setVisibility(View.VISIBLE);
            mTvCouponLable.setVisibility(View.VISIBLE);
            mTvCoupon.setText(String.format(couponAmount == 0 ? money : positive, NumberUtils.formatNumber(couponAmount, 16)));
        }
        Double insuranceCost = feeVO.getFollowFee();
        // The insurance row appears only after the state is confirmed and company info exists,
        // with its label taken from insurancesTitle and a null getFollowFee shown as 0; when the
        // condition fails, the row is left as it was rather than hidden.
        if (consumeState.isConfirmed() && swipInfo.companyInfoBean != null) {
            mTvInsuranceLable.setVisibility(View.VISIBLE);
            mTvInsuranceLable.setText(swipInfo.companyInfoBean.insurancesTitle);
            mTvInsurance.setVisibility(View.VISIBLE);
            if (insuranceCost == null) {
                mTvInsurance.setText(String.format(money, NumberUtils.formatNumber(0.0, 16)));
            } else {
                mTvInsurance.setText(String.format(insuranceCost == 0 ? money : negative, NumberUtils.formatNumber(insuranceCost, 16)));
            }
        }
        mLlIntegral.setVisibility(showIntegral ? View.VISIBLE : View.GONE);
        if (showIntegral) {
            showIntegralAmount(feeVO);
        }

        // A non-null service fee shows as a single line in place of the whole breakdown, and the
        // detailed rows are hidden; they are only updated when it is null.
        Double serviceFee = feeVO.getServiceFee();
        if (serviceFee == null) {
            mTvFee.setVisibility(View.GONE);
            mLlFeeLabel.setVisibility(View.GONE);

            // Each detail row below follows one pattern: a null value hides the value and its
            // label, otherwise both show, using money for 0 and negative for anything else. The
            // settle row reads getTotalFee, the VIP row getPointsFee and the service row
            // getInsuranceFee.
            Double transFee = feeVO.getTransFee();
            if (transFee == null) {
                mTvTransFee.setVisibility(View.GONE);
                mTvTransFeeLabel.setVisibility(View.GONE);
            } else {
                mTvTransFee.setVisibility(View.VISIBLE);
                mTvTransFeeLabel.setVisibility(View.VISIBLE);
                mTvTransFee.setText(String.format(transFee == 0 ? money : negative, NumberUtils.formatNumber(transFee, 16)));
            }

            Double settleFee = feeVO.getTotalFee();
            if (settleFee == null) {
                mTvSettleFee.setVisibility(View.GONE);
                mTvSettleFeeLabel.setVisibility(View.GONE);
            } else {
                mTvSettleFee.setVisibility(View.VISIBLE);
                mTvSettleFeeLabel.setVisibility(View.VISIBLE);
                mTvSettleFee.setText(String.format(settleFee == 0 ? money : negative, NumberUtils.formatNumber(settleFee, 16)));
            }

            Double vipFee = feeVO.getPointsFee();
            if (vipFee == null) {
                mTvVIP.setVisibility(View.GONE);
                mTvVIPLable.setVisibility(View.GONE);
            } else {
                mTvVIP.setVisibility(View.VISIBLE);
                mTvVIPLable.setVisibility(View.VISIBLE);
                mTvVIP.setText(String.format(vipFee == 0 ? money : negative, NumberUtils.formatNumber(vipFee, 16)));
            }

            Double serviceFee1 = feeVO.getInsuranceFee();
            if (serviceFee1 == null) {
                mTvService.setVisibility(View.GONE);
                mTvServiceLable.setVisibility(View.GONE);
            } else {
                mTvService.setVisibility(View.VISIBLE);
                mTvServiceLable.setVisibility(View.VISIBLE);
                mTvService.setText(String.format(serviceFee1 == 0 ? money : negative, NumberUtils.formatNumber(serviceFee1, 16)));
            }

            // getCashFee decides whether the plan row shows, and a null pay amount is treated as
            // 0.
            Double planAmount = feeVO.getCashFee();
            if (planAmount == null) {
                mTvPlanLable.setVisibility(View.GONE);
                mRlPlamFeeAmount.setVisibility(View.GONE);
            } else {
                mTvPlanLable.setVisibility(View.VISIBLE);
                mRlPlamFeeAmount.setVisibility(View.VISIBLE);

                Double amount = feeVO.getPayAmount();
                if (amount == null) amount = 0.00;

                // With no pay amount, the cash fee shows alone in the normal colour and any
                // earlier strike-through is removed. Otherwise the cash fee moves to
                // mTvPlanAmountReal beside the free mark, and mTvPlanAmount shows the pay amount
                // struck through; e.g. cash 3.00 and pay 5.00 show 5.00 struck through beside
                // 3.00.
                if (amount == 0) {
                    mTvPlanAmountReal.setVisibility(View.GONE);
                    mTvFreeMark.setVisibility(View.GONE);
                    mTvPlanAmount.setText(String.format(planAmount == 0 ? money : negative, NumberUtils.formatNumber(planAmount, 16)));
                    mTvPlanAmount.setTextColor(getResources().getColor(R.color._333333));
                    mTvPlanAmount.setPaintFlags(mTvPlanAmount.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    mTvPlanAmountReal.setVisibility(View.VISIBLE);
                    mTvFreeMark.setVisibility(View.VISIBLE);
                    mTvPlanAmountReal.setText(String.format(planAmount == 0 ? money : negative, NumberUtils.formatNumber(planAmount, 16)));
                    mTvPlanAmount.setText(String.format(amount == 0 ? money : negative, NumberUtils.formatNumber(amount, 16)));
                    // The strike-through flag is added to the existing paint flags and is cleared
                    // again when a later update falls into the zero branch.
                    mTvPlanAmount.setPaintFlags(mTvPlanAmount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }
            }
        } else {
            mTvFee.setVisibility(View.VISIBLE);

            mLlFeeLabel.setVisibility(View.VISIBLE);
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

            // E.g. a service fee of 0 is written with money, and 2.5 with negative.
            mTvFee.setText(String.format(serviceFee == 0 ? money : negative, NumberUtils.formatNumber(serviceFee, 16)));
        }
    }

    /**
     * Takes effect on the next update; nothing is redrawn here.
     */
    public void setShowIntegral(boolean showIntegral) {
        this.showIntegral = showIntegral;
    }

    /**
     * The points count is shown with plusLabel and turned into yuan at 1000 points per yuan,
     * rounded half up to two places. E.g. 1234 points give 1.23, while 0 points hide the yuan
     * label.
     */
    private void showIntegralAmount(CalcFeeVO feeVO) {
        int integralAmount = calcIntegral(feeVO);
        mTvIntegralAmount.setVisibility(View.VISIBLE);
        mTvIntegralAmount.setText(String.format(plusLabel, String.valueOf(integralAmount)));
        double yuan = new BigDecimal(integralAmount / 1000f)
                .setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        if (yuan > 0) {
            mTvIntegralLabel.setVisibility(View.VISIBLE);
            mTvIntegralLabel.setText(String.format(integralLabel, yuan));
        } else
            mTvIntegralLabel.setVisibility(View.GONE);
    }

    /**
     * Base points are floor(card fee × baseRate). When buyStatus is set and not "0", and
     * cumulative, benchmark and overRate are all set, extra points come only from the card fee
     * lying above benchmark once cumulative is added. E.g. baseRate 5, overRate 1, benchmark 1000,
     * cumulative 900 and card fee 200 give 1000 + floor(100 × 5 × 1) = 1500. With no rule, or an
     * empty baseRate, the result is floor(card fee × 5).
     */
    private int calcIntegral(CalcFeeVO feeVO) {
        if (pointsRule != null && !TextUtils.isEmpty(pointsRule.baseRate)) {
            double rawIntegral = Math.floor(feeVO.getCardFee() * NumberUtils.toDouble(pointsRule.baseRate));
            if (!TextUtils.isEmpty(pointsRule.buyStatus) &&
                    !"0".equals(pointsRule.buyStatus) &&
                    !TextUtils.isEmpty(pointsRule.cumulative) &&
                    !TextUtils.isEmpty(pointsRule.benchmark) &&
                    !TextUtils.isEmpty(pointsRule.overRate)) {
                double cumulative = NumberUtils.toDouble(pointsRule.cumulative);
                double benchmark = NumberUtils.toDouble(pointsRule.benchmark);
                double rate = NumberUtils.toDouble(pointsRule.baseRate);
                double overRate = NumberUtils.toDouble(pointsRule.overRate);
                // A cumulative exactly equal to benchmark counts as reached, so the whole card fee
                // earns the extra rate.
                if (cumulative >= benchmark) {
                    rawIntegral += Math.floor(feeVO.getCardFee() * rate * overRate);
                } else if (feeVO.getCardFee() + cumulative > benchmark) {
                    rawIntegral += Math.floor((cumulative + feeVO.getCardFee() - benchmark) * rate * overRate);
                }
            }
            return Double.valueOf(rawIntegral).intValue();
        }
        return Double.valueOf(Math.floor(feeVO.getCardFee() * 5)).intValue();
    }

    /**
     * Holds a single listener; a later call replaces it, and null stops the callbacks.
     */
    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * Assumes update() has already set consumeState; it throws a NullPointerException otherwise.
     * The tip only shows for PRODUCT_T0 and PRODUCT_T1.
     */
    public void showRemainTip(RemainTipBean feesBean) {
        int productType = consumeState.getProductType();
        if (productType == ConsumeStateVO.PRODUCT_T0 || productType == ConsumeStateVO.PRODUCT_T1) {
            mFeeLabel.setVisibility(View.VISIBLE);
            mFeeLabel.setText(Html.fromHtml(getString(R.string.fee_label_benefit, feesBean.tip, feesBean.remainTime)));
        }
    }

    public void hideFeeLabel() {
        mFeeLabel.setVisibility(View.GONE);
    }

    public void setPointsRule(PointsRuleBean pointsRule) {
        this.pointsRule = pointsRule;
    }

    /**
     * Dialog points come from baseRate, or "5" when there is no rule or the rate is empty,
     * truncated to a whole number; e.g. "5.8" shows 5.
     */
    @OnClick(R.id.tv_get_integral)
    public void onClick(View v) {
        if (v.getId() == R.id.tv_get_integral) {
            String points; //积分比
            if (pointsRule != null) {
                points = pointsRule.baseRate;
            } else {
                points = "5";
            }
            if (integralDialog == null) {
                integralDialog = new GetIntegralDialog.Builder()
                        .context(getContext())
                        .title(getString(R.string.get_integral_pos))
                        .points(TextUtils.isEmpty(points) ? "5" : String.valueOf((int) Double.parseDouble(points)))
                        .build();
            }
            // Repeated clicks reuse the one dialog and do not stack a second show.
            if (!integralDialog.isShowing())
                integralDialog.show();
        }
    }

    /**
     * Called with each calculated result just before it is displayed.
     */
    public interface ResultListener {
        void onResult(CalcFeeVO feeVO);
    }
}

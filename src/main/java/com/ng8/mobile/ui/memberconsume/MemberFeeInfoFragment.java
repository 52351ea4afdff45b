/*
 * Shows the fee breakdown for a member card payment and recomputes it whenever an observed consume
 * state changes. update receives a ConsumeStateVO, createFeeCalculator stacks fee decorators
 * around a base calculation built from the swipe info and the amount, and the resulting CalcFeeVO
 * goes first to the optional listener and then to showFee. The swipe info, the string product type
 * and the fee rate come in through setters, and nothing is calculated until the swipe info is set.
 * The amount of the last state is kept in a field so calcRightsAmount can read it while rendering.
 */
package com.ng8.mobile.ui.memberconsume;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvito.utils.NumberUtils;
import com.ng8.mobile.R;
import com.ng8.mobile.ui.consume.fee.FeeCalculator;
import com.ng8.mobile.ui.consume.fee.impl.MergedRateFeeDecorator;
import com.ng8.mobile.ui.consume.fee.impl.ServiceFeeDecorator;
import com.ng8.mobile.ui.consume.fee.impl.TierOneFeeDecorator;
import com.ng8.mobile.ui.consume.fee.impl.TierZeroFeeDecorator;
import com.ng8.mobile.ui.consume.fee.impl.DefaultFeeCalc;
import com.ng8.mobile.ui.consume.vo.CalcFeeVO;
import com.ng8.mobile.ui.consume.vo.ConsumeStateVO;
import com.ng8.okhttp.responseBean.CouponsBean;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;

import java.math.BigDecimal;
import java.util.Observable;
import java.util.Observer;

/**
 * As a java.util.Observer it reacts only when notified with a ConsumeStateVO; any other argument
 * is ignored.
 */
public class MemberFeeInfoFragment extends Fragment implements Observer {
    @BindView(R.id.tv_trans_amount)
    TextView mTvTransAmount;
    @BindView(R.id.rl_fee_info)
    RelativeLayout mRlFeeInfo;
    @BindView(R.id.rl_trans_fee_info)
    RelativeLayout mRlTransFeeInfo;
    @BindView(R.id.rl_settle_fee_info)
    RelativeLayout mRlSettleFeeInfo;
    @BindView(R.id.vip_rights_hint)
    RelativeLayout mVipRightHint;
    @BindView(R.id.rl_coupon_info)
    RelativeLayout mCoupon;
    @BindView(R.id.tv_fee)
    TextView mTvFee;
    @BindView(R.id.tv_trans_fee)
    TextView mTvTransFee;
    @BindView(R.id.tv_settle_fee)
    TextView mTvSettleFee;
    @BindView(R.id.tv_content)
    TextView mTvContext;
    @BindView(R.id.tv_coupon_amount)
    TextView mTvCoupon;
    /**
     * Patterns for String.format over a formatted number: negative is used for fees above zero,
     * positive for a discount above zero, and money for any zero value.
     */
    @BindString(R.string.money_negative_label)
    String negative;
    @BindString(R.string.money_positive_label)
    String positive;
    @BindString(R.string.money_label)
    String money;

    /**
     * Stays null until setSwipInfo is called, and update returns early while it is null.
     */
    private SwipInfoShowBean swipInfo;
    private ConsumeStateVO consumeState;
    /**
     * Written by createFeeCalculator on each update and 0 before the first one.
     */
    private double amount;
    /**
     * String product code that adds decorators and controls the VIP hint; it is separate from the
     * int product in ConsumeStateVO, which picks the tier decorator.
     */
    private String productType;
    /**
     * Multiplied by the amount in calcRightsAmount; left at its default of 0 it yields "0.00".
     */
    private double feeRate;
    private FeeInfoListener listener;

    /**
     * The arguments bundle stays empty; every input arrives later through the setters.
     */
    public static MemberFeeInfoFragment newInstance() {
        Bundle data = new Bundle();
        MemberFeeInfoFragment fragment = new MemberFeeInfoFragment();
        fragment.setArguments(data);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.member_fragment_fee_info, container, false);
        // showFee writes to the fields bound here, so an update that arrives before this runs
        // would find them null.
        ButterKnife.bind(this, root);
        return root;
    }

    public void setSwipInfo(SwipInfoShowBean swipInfo) {
        this.swipInfo = swipInfo;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setFeeRate(double feeRate) {
        this.feeRate = feeRate;
    }

    /**
     * The listener sees the result before the views change, and showFee touches views, so
     * notifications must arrive on the main thread.
     */
    @Override
    public void update(Observable observable, Object object) {
        if (swipInfo == null) return;
        if (object instanceof ConsumeStateVO) {
            consumeState = (ConsumeStateVO) object;
            FeeCalculator calculator = createFeeCalculator(consumeState);
            CalcFeeVO feeVO = calculator.calculate();
            if (listener != null) {
                listener.onResult(feeVO);
            }
            showFee(feeVO);
        }
    }

    /**
     * This also stores vo's amount in the field that calcRightsAmount reads later, so it must run
     * before showFee. Decorators wrap from the inside out: the product tier, the extra tier for
     * EFPQ/EFTX, the service fee, then merged rate as the outermost.
     */
    private FeeCalculator createFeeCalculator(ConsumeStateVO vo) {
        amount = vo.getAmount();
        int consumeProduct = vo.getProductType();
        DefaultFeeCalc calculator = new DefaultFeeCalc(swipInfo, amount);
        FeeCalculator decorator;
        // Only PRODUCT_T0 and PRODUCT_T1 are accepted. Any other product throws, and the exception escapes
        // update.
        switch (consumeProduct) {
            case ConsumeStateVO.PRODUCT_T0:
                decorator = new TierZeroFeeDecorator(calculator);
                break;
            case ConsumeStateVO.PRODUCT_T1:
                decorator = new TierOneFeeDecorator(calculator);
                break;
            default:
                throw new RuntimeException("未知产品类型");
        }
        // For these two product types a TierOneFeeDecorator is stacked again. With PRODUCT_T1, it is
        // applied twice.
        if ("EFPQ".equals(productType)
                || "EFTX".equals(productType)) {
            decorator = new TierOneFeeDecorator(decorator);
        }
        // 判断是否有优惠券
        CouponsBean couponsBean = vo.getCoupon();
        // Needs both USE_CARD and a coupon on the state; if either is missing, the service fee
        // layer is left out.
        if ("USE_CARD".equals(productType) && couponsBean != null) {
            decorator = new ServiceFeeDecorator(decorator, vo);
        }
        // 费率合并
        return "true".equals(swipInfo.transRateIsMerge) && vo.isCardSwiped() ?
                new MergedRateFeeDecorator(decorator) : decorator;
    }

    /**
     * Fills one of two layouts. A non-null service fee shows only the fee row and leaves the
     * trans, settle, coupon and hint rows as they were. A null service fee hides the fee row and
     * sets every other row from its own nullable value, hiding it when null. Example: transFee 3.5
     * is shown with the negative pattern, 0 with money.
     */
    private void showFee(CalcFeeVO feeVO) {
        mTvTransAmount.setText(String.format(money, NumberUtils.formatNumber(feeVO.getCardFee(), 16)));
        Double inputAmount = feeVO.getServiceFee();
        if (inputAmount == null) {
            mRlFeeInfo.setVisibility(View.GONE);
            Double transFeeAmount = feeVO.getTransFee();
            if (transFeeAmount == null) {
                mRlTransFeeInfo.setVisibility(View.GONE);
            } else {
                mRlTransFeeInfo.setVisibility(View.VISIBLE);
                mTvTransFee.setText(String.format(transFeeAmount == 0 ? money : negative,
                        NumberUtils.formatNumber(transFeeAmount, 16)));
            }
            // Example: product NOTVIP with transFee 3.5 shows the hint; transFee 0 or null, or any
            // other product, hides it.
            mVipRightHint.setVisibility(("NOTVIP".equals(productType) && transFeeAmount != null && transFeeAmount > 0) ?
                    View.VISIBLE : View.GONE);
            // Rebuilt on every call, even while the hint row is hidden, from the amount stored by
            // the latest createFeeCalculator.
            String rightsAmount = calcRightsAmount();
            mTvContext.setText(Html.fromHtml(getString(R.string.vip_rights_hint_text, rightsAmount)));
            Double totalFee = feeVO.getTotalFee();
            if (totalFee == null) {
                mRlSettleFeeInfo.setVisibility(View.GONE);
            } else {
                mRlSettleFeeInfo.setVisibility(View.VISIBLE);
                mTvSettleFee.setText(String.format(totalFee == 0 ? money : negative,
                        NumberUtils.formatNumber(totalFee, 16)));
            }
            Double discountFee = feeVO.getDiscountFee();
            if (discountFee == null) {
                mCoupon.setVisibility(View.GONE);
            } else {
                mCoupon.setVisibility(View.VISIBLE);
                mTvCoupon.setText(String.format(discountFee == 0 ? money : positive,
                        NumberUtils.formatNumber(discountFee, 16)));
            }
        } else {
            mRlFeeInfo.setVisibility(View.VISIBLE);
            mTvFee.setText(String.format(inputAmount == 0 ? money : negative,
                    NumberUtils.formatNumber(inputAmount, 16)));
        }
    }

    /**
     * Both BigDecimals are built from Double.toString text, so the product uses the decimal digits
     * rather than the binary double, and it is then truncated to two places. Example: amount 99.99
     * and rate 0.0068 give 0.679932, returned as "0.67", not "0.68".
     */
    private String calcRightsAmount() {
        BigDecimal a = new BigDecimal(Double.toString(amount));
        BigDecimal b = new BigDecimal(Double.toString(feeRate));
        return a.multiply(b)
                .setScale(2, BigDecimal.ROUND_DOWN)
                .toString();
    }

    /**
     * Only one listener is kept; a later call replaces it, and null stops the callbacks.
     */
    public void setOnFeeResultListener(FeeInfoListener listener) {
        this.listener = listener;
    }

    /**
     * Receives each calculated CalcFeeVO before it is rendered.
     */
    public interface FeeInfoListener {
        void onResult(CalcFeeVO feeVO);
    }
}

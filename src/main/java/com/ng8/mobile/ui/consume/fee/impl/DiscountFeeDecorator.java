/*
 * Decorator that adds the consumption-plan charge. After the wrapped calculator runs, it computes
 * cashFee from the consumePlan fields of the card info and subtracts it from rebateFee. When the
 * Orig fields carry a mode, it also computes payAmount the same way but does not subtract it. Both
 * charges are based on the amount left after transFee. getBean returns null until calculate has
 * run, because the info is only fetched there.
 */
package com.ng8.mobile.ui.consume.fee.impl;

import android.text.TextUtils;

import com.zenvito.utils.NumberUtils;
import com.ng8.mobile.ui.consume.fee.FeeCalculator;
import com.ng8.mobile.ui.consume.vo.CalcFeeVO;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;

/**
 * 计算 消费计划服务费
 */
public class DiscountFeeDecorator extends FeeCalculator {

    private SwipInfoShowBean mInfoShowBean;
    private FeeCalculator mProductFee;

    public DiscountFeeDecorator(FeeCalculator calculateFee) {
        this.mProductFee = calculateFee;
    }

    @Override
    public CalcFeeVO calculate() {
        CalcFeeVO calcFeeVO = mProductFee.calculate();
        mInfoShowBean = mProductFee.getBean();

        Double transAmount = calcFeeVO.getCardFee();

        // A null or one-cent amount returns early with transFee zeroed and neither cashFee nor
        // payAmount set.
        if (transAmount == null || NO_FEE_AMOUNT == (transAmount)) {
            calcFeeVO.setTransFee(0.0); // 如果交易金额为空 或者 1分 就不要算手续费了
            return calcFeeVO;
        }

        final double transFee = transAmount - calcFeeVO.getTransFee(); // 第一步算出需要结算的交易金额

        String mMode;
        double mRate;
        double mFixMoney;

        mMode = mInfoShowBean.consumePlanComputeMode;// 取出来的是 计费方式 有三种 固定费率   固定费用 rate  FIXATION   FIXATIONRATE
        // An empty mode returns the wrapped result unchanged, with no cashFee and no rebate
        // adjustment.
        if (TextUtils.isEmpty(mMode)) return calcFeeVO;// 如果计费方式是空的就不找了

        mRate = NumberUtils.toDouble(mInfoShowBean.consumePlanRate);// 费率
        mFixMoney = 0;
        if (!TextUtils.isEmpty(mInfoShowBean.consumePlanFixationCost))
            mFixMoney = NumberUtils.toDouble(mInfoShowBean.consumePlanFixationCost);// 固定金额

        // The rounded rate fee is worked out before the switch, and FIXATION discards it. Example:
        // a base of 994.50 at rate 0.003 gives 2.9835, which is ceiled to 2.99. Under FIXATIONRATE
        // with a fixed cost of 1, cashFee becomes 3.99.
        double fee = ceil(transFee, mRate);
        switch (mMode) {
            case "RATE":
                calcFeeVO.setCashFee(fee);//如果计费方式是RATE就对交易手续费进行进一
                break;
            case "FIXATION":
                fee = mFixMoney;//如果是固定金额就只需要取固定值就好
                calcFeeVO.setCashFee(fee);
                break;
            case "FIXATIONRATE":
                calcFeeVO.setCashFee(fee + mFixMoney);//双方式就需要先进一然后加上固定值
                break;
            default:
                calcFeeVO.setCashFee(0.0);
                break;
        }

        // 原始
        String mMode2 = mInfoShowBean.consumePlanComputeModeOrig;// 取出来的是 计费方式 有三种 固定费率   固定费用 rate  FIXATION   FIXATIONRATE
        // With no original mode the cashFee is still deducted, but payAmount stays unset.
        if (TextUtils.isEmpty(mMode2)) {
            calcFeeVO.setRebateFee(calcFeeVO.getRebateFee() - calcFeeVO.getCashFee());
            return calcFeeVO;
        }

        double mRate2 = NumberUtils.toDouble(mInfoShowBean.consumePlanRateOrig);// 费率
        double mFixMoney2 = 0;
        if (!TextUtils.isEmpty(mInfoShowBean.consumePlanFixationCostOrig))
            mFixMoney2 = NumberUtils.toDouble(mInfoShowBean.consumePlanFixationCostOrig);// 固定金额

        double fee2 = ceil(transFee, mRate2);

        switch (mMode2) {
            case "RATE":
                calcFeeVO.setPayAmount(fee2);//如果计费方式是RATE就对交易手续费进行进一
                break;
            case "FIXATION":
                fee2 = mFixMoney2;//如果是固定金额就只需要取固定值就好
                calcFeeVO.setPayAmount(fee2);
                break;
            case "FIXATIONRATE":
                calcFeeVO.setPayAmount(fee2 + mFixMoney2);//双方式就需要先进一然后加上固定值
                break;
            default:
                calcFeeVO.setPayAmount(0.0);
                break;
        }

        // Only cashFee reduces rebateFee; payAmount is recorded but left out of the payout.
        calcFeeVO.setRebateFee(calcFeeVO.getRebateFee() - calcFeeVO.getCashFee());

        return calcFeeVO;
    }

    @Override
    public SwipInfoShowBean getBean() {
        return mInfoShowBean;
    }
}

/*
 * Base of the fee calculators. A concrete calculator, or a decorator wrapping another calculator,
 * produces a CalcFeeVO, and getBean exposes the card info the rates come from. ceil and round cut
 * amount × rate to two decimals.
 */
package com.ng8.mobile.ui.consume.fee;

import com.ng8.mobile.ui.consume.vo.CalcFeeVO;
import com.ng8.okhttp.responseBean.SwipInfoShowBean;

public abstract class FeeCalculator {

    // 进一
    protected final double CEIL_VALUE = 0.00999999;
    // 四舍五入
    protected final double ROUND_VALUE = 0.005;
    // 无手续费的金额
    protected final double NO_FEE_AMOUNT = 0.01;

    public abstract CalcFeeVO calculate();

    public abstract SwipInfoShowBean getBean();

    /**
     * 进位
     * @param amount 交易金额
     * @param rate 费率
     */
    public double ceil(double amount, double rate) {
        // Adds just under one cent and then truncates to cents, so any fraction of a cent rounds
        // up. Example: 123.45 × 0.006 = 0.7407, plus the constant gives 0.75069999, which
        // truncates to 75 and returns 0.75.
        return (int) ((amount * rate + CEIL_VALUE) * 100) / 100.0;
    }

    /**
     * 四舍五入
     */
    public double round(double amount, double rate) {
        // Adds half a cent before truncating. Example: 0.7407 + 0.005 = 0.7457, which truncates to
        // 74 and returns 0.74.
        return (int) ((amount * rate + ROUND_VALUE) * 100) / 100.0;
    }
}

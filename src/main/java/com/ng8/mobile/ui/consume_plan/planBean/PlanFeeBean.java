/*
 * Holds the result of a plan fee query: billing mode, fixed cost, fee and discount texts, a rate
 * and a discount flag.
 */
package com.ng8.mobile.ui.consume_plan.planBean;

import java.io.Serializable;

/**
 * 查询计划费用dto
 */
public class PlanFeeBean implements Serializable {
    /**
     * 计费方式
     */
    public String computeMode;

    /**
     * The fixed cost is kept as text, so parse it before doing arithmetic.
     */
    public String fixationCost;

    /**
     * 费用文本
     */
    public String feeText;

    /**
     * 费用比例
     */
    public String rate;

    /**
     * 优惠文本
     */
    public String discountText;

    /**
     * 是否有优惠
     */
    public boolean hasDiscount;
}

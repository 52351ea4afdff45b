package com.ng8.mobile.ui.consume_plan.planBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The plan confirmed for a chosen card (confirmCard): the card, the template and plan numbers, the
 * plan's name and its trades, which UIConfirmPlanDetail lists.
 */
public class CardConfirmBean implements Serializable {
    private String cardNo;
    private String planTemplateNo;
    private String planNo;
    private String planName;
    /**
     * No constructor or setter here sets these fields, so they stay null unless filled by
     * reflection.
     */
    private ArrayList<ConfirmdetailBean> details;

    public String getCardNo() {
        return cardNo;
    }

    public String getPlanTemplateNo() {
        return planTemplateNo;
    }

    public String getPlanNo() {
        return planNo;
    }

    public String getPlanName() {
        return planName;
    }

    /**
     * Returns the stored list itself, so changes by a caller alter this bean.
     */
    public ArrayList<ConfirmdetailBean> getDetails() {
        return details;
    }
}

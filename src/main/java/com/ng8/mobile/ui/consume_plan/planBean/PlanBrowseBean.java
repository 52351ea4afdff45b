package com.ng8.mobile.ui.consume_plan.planBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of a plan template's plans (browsePlan): the template's name, the page (group) number,
 * the plan number and the plan's steps.
 */
public class PlanBrowseBean implements Serializable {
    private String planName;
    /**
     * page is kept as a String, not a number.
     */
    private String page;
    private String planNo;
    private ArrayList<PlanDetailBean> details;

    public String getPlanName() {
        return planName;
    }

    public String getPage() {
        return page;
    }

    public String getPlanNo() {
        return planNo;
    }

    /**
     * Returns the stored list itself, so changes by a caller alter this bean.
     */
    public ArrayList<PlanDetailBean> getDetails() {
        return details;
    }
}

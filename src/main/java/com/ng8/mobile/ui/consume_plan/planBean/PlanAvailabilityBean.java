/*
 * Holds one unvalidated verifies string; it is Serializable so it can be passed whole.
 */
package com.ng8.mobile.ui.consume_plan.planBean;

import java.io.Serializable;

public class PlanAvailabilityBean implements Serializable {
    public String verifies;
}

/*
 * Serializable rebate rule: rate, multiple and full-reduction value as strings, plus a list of
 * description lines.
 */
package com.ng8.okhttp.responseBean;

import java.io.Serializable;
import java.util.ArrayList;

public class RebateRuleBean implements Serializable {
    public String rate;
    public String multiple;
    public String fullReduction; //满多少减
    public ArrayList<String> desc;
}

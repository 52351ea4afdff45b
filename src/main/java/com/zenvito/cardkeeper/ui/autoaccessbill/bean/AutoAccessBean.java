package com.zenvito.cardkeeper.ui.autoaccessbill.bean;

import java.util.ArrayList;

/**
 * The mailbox analysis state (bill/findAnalysisStatus): "-1" status when no bill was found,
 * progress in percent ("100" when done) and the bills found so far.
 */
public class AutoAccessBean {
    public String status;
    /**
     * This is text, not a number, so parse it before using it as a percentage.
     */
    public String progress;
    public ArrayList<BillListBean> billList;
}

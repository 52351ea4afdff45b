/*
 * One page of the invited-friends response: the accumulated reward amount, the total friend count,
 * a last-page flag and that page's entries.
 */
package com.ng8.mobile.ui.fission.olduser;

import java.io.Serializable;
import java.util.ArrayList;

public class RewardSummary implements Serializable {

    private String amountSum;
    /**
     * A total across all pages, not the size of invitedList; UICheckReward treats 0 as having no
     * friends and hides the list.
     */
    private int count;
    /**
     * A String flag that UICheckReward compares against "Y".
     */
    private String isLastPage;
    private ArrayList<InvitedUser> invitedList;

    public String getAmountSum() {
        return amountSum;
    }

    public void setAmountSum(String amountSum) {
        this.amountSum = amountSum;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getIsLastPage() {
        return isLastPage;
    }

    public void setIsLastPage(String isLastPage) {
        this.isLastPage = isLastPage;
    }

    public ArrayList<InvitedUser> getInvitedList() {
        return invitedList;
    }

    public void setInvitedList(ArrayList<InvitedUser> invitedList) {
        this.invitedList = invitedList;
    }
}

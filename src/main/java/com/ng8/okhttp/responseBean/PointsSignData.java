/*
 * Serializable sign-in result holding an id, a continuity flag, a text and four int counters for
 * result value, actual times, reward mark and remaining times; it has only getters and setters,
 * with no logic.
 */
package com.ng8.okhttp.responseBean;

import java.io.Serializable;

public class PointsSignData implements Serializable {
    private String signId;
    /**
     * Two getters, isContinuity and getContinuity, return this same field, so either accessor name
     * reaches it.
     */
    private boolean continuity;
    private String copywriting;
    /**
     * Primitive ints default to 0, so an unset counter cannot be told apart from a real zero.
     */
    private int resultValue;
    private int realTimes;
    private int rewardMark;
    private int remainderTimes;

    public String getSignId() {
        return signId;
    }

    public void setSignId(String signId) {
        this.signId = signId;
    }

    public boolean isContinuity() {
        return continuity;
    }

    public void setCopywriting(String copywriting) {
        this.copywriting = copywriting;
    }

    public String getCopywriting() {
        return copywriting;
    }

    public void setResultValue(int resultValue) {
        this.resultValue = resultValue;
    }

    public int getResultValue() {
        return resultValue;
    }

    public void setRealTimes(int realTimes) {
        this.realTimes = realTimes;
    }

    public int getRealTimes() {
        return realTimes;
    }

    public void setRewardMark(int rewardMark) {
        this.rewardMark = rewardMark;
    }

    public int getRewardMark() {
        return rewardMark;
    }

    public void setRemainderTimes(int remainderTimes) {
        this.remainderTimes = remainderTimes;
    }

    public int getRemainderTimes() {
        return remainderTimes;
    }

    public void setContinuity(boolean continuity) {
        this.continuity = continuity;
    }

    public boolean getContinuity() {
        return continuity;
    }
}

/*
 * Sign-in calendar data for one period. It holds sign counts and the minimum needed for a reward,
 * the points and cash available today or tomorrow, completion and refusal texts, the list of sign
 * dates, and two page URLs. Fields are private with plain pass-through accessors, and toString
 * prints all eleven of them.
 */
package com.ng8.okhttp.responseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 签到日历数据实体
 */
public class SignCalendarData implements Serializable {
    /**
     * The five int fields default to 0, so a missing count reads as zero rather than null.
     */
    private int period;             //周期
    private int totalTimes;         //最少签到次数-可获得奖金
    private int signPoints;         //今日或明日可以获得的记录
    private String completeDescribe;  //本轮完成或未完成
    private int signTimes;          //签到次数
    /**
     * Kept as a String, unlike the int point counts, so any arithmetic on it needs parsing first.
     */
    private String cny;             //当日或明日可获得余额
    private int totalPoints;        //兑换记录  signCredit
    /**
     * The list reference is stored and returned as given, so callers share it with this object.
     */
    private List<String> doubleDay;        //签到日期信息(便于计算)
    private String describe;        //今日无法签到文案
    private String treasureURL;     //镖局地址
    private String exchangeURL;     //兑换地址

    public String getTreasureURL() {
        return treasureURL;
    }

    public void setTreasureURL(String treasureURL) {
        this.treasureURL = treasureURL;
    }

    public String getExchangeURL() {
        return exchangeURL;
    }

    public void setExchangeURL(String exchangeURL) {
        this.exchangeURL = exchangeURL;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public int getPeriod() {
        return period;
    }

    public void setTotalTimes(int totalTimes) {
        this.totalTimes = totalTimes;
    }

    public int getTotalTimes() {
        return totalTimes;
    }

    public void setSignPoints(int signPoints) {
        this.signPoints = signPoints;
    }

    public int getSignPoints() {
        return signPoints;
    }

    public void setCompleteDescribe(String completeDescribe) {
        this.completeDescribe = completeDescribe;
    }

    public String getCompleteDescribe() {
        return completeDescribe;
    }

    public void setSignTimes(int signTimes) {
        this.signTimes = signTimes;
    }

    public int getSignTimes() {
        return signTimes;
    }

    public void setCny(String cny) {
        this.cny = cny;
    }

    public String getCny() {
        return cny;
    }

    public void setTotalPoints(int totalPoints) {
        this.totalPoints = totalPoints;
    }

    public int getTotalPoints() {
        return totalPoints;
    }


    /**
     * Despite its name this sets doubleDay; no accessor is named after that field.
     */
    public void setString(List<String> doubleDay) {
        this.doubleDay = doubleDay;
    }

    /**
     * Returns the doubleDay list itself, so changes made through it alter this object.
     */
    public List<String> getString() {
        return doubleDay;
    }


    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getDescribe() {
        return describe;
    }

    /**
     * Prints doubleDay through the List's own toString and puts quotes only around the String
     * fields.
     */
    @Override
    public String toString() {
        return "SignCalendarData{" +
                "period=" + period +
                ", totalTimes=" + totalTimes +
                ", signPoints=" + signPoints +
                ", completeDescribe='" + completeDescribe + '\'' +
                ", signTimes=" + signTimes +
                ", cny='" + cny + '\'' +
                ", totalPoints=" + totalPoints +
                ", doubleDay=" + doubleDay +
                ", describe='" + describe + '\'' +
                ", treasureURL='" + treasureURL + '\'' +
                ", exchangeURL='" + exchangeURL + '\'' +
                '}';
    }
}

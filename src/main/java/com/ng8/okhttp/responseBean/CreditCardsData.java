/*
 * Holds a page of credit card activities as a page number string and a list of CreditCards
 * entries, each carrying the activity id, bank, prize, title, a recommendation flag and a small
 * image address. Both classes override toString, and the outer one prints the list through the
 * entries' own toString.
 */
package com.ng8.okhttp.responseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 信用卡活动列表
 */

public class CreditCardsData implements Serializable{

    /**
     * Kept as a string; nothing here converts it to a number.
     */
    public String pageNum;
    public List<CreditCards> creditCards;

    /**
     * An inner, non-static class, so each entry holds a reference to its enclosing
     * CreditCardsData.
     */
    public class CreditCards implements Serializable{
        public String activityId;
        public String bankName;
        public String isRecommend;
        public String prizeName;
        public String smallImgUrl;
        public String title;

        @Override
        public String toString() {
            return "CreditCards{" +
                    "activityId='" + activityId + '\'' +
                    ", bankName='" + bankName + '\'' +
                    ", isRecommend='" + isRecommend + '\'' +
                    ", prizeName='" + prizeName + '\'' +
                    ", smallImgUrl='" + smallImgUrl + '\'' +
                    ", title='" + title + '\'' +
                    '}';
        }
    }

    /**
     * Prints null for whichever of pageNum or creditCards is unset.
     */
    @Override
    public String toString() {
        return "CreditCardsData{" +
                "pageNum='" + pageNum + '\'' +
                ", creditCards=" + creditCards +
                '}';
    }
}

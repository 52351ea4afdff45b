/*
 * Holds an order query result: a time string and two OrderTodayInfo summaries of the same type.
 * Each summary carries counts, sums, remaining credit and a list of OrderList entries. Both nested
 * types are non-static inner classes, so every instance belongs to an enclosing
 * queryOrdersDealerBan, and serializing one also writes that outer object. All three classes fix
 * serialVersionUID at 1 and expose public String fields with no parsing.
 */
package com.ng8.okhttp.responseBean;

import java.io.Serializable;
import java.util.ArrayList;

public class queryOrdersDealerBan extends BaseResponseBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * orderTodayInfo and orderTodayMoreInfo share one type, and nothing here fills or merges them,
     * so either may be null on its own.
     */
    public OrderTodayInfo orderTodayInfo;
    public OrderTodayInfo orderTodayMoreInfo;
    /**
     * nowStr is plain text, and no time parsing happens here.
     */
    public String nowStr;

    @Override
    public String toString() {
        return "queryOrdersDealerBan{" +
                "nowStr='" + nowStr + '\'' +
                ", orderTodayInfo=" + orderTodayInfo +
                ", orderTodayMoreInfo=" + orderTodayMoreInfo +
                '}';
    }

    /**
     * A non-static inner class, so an instance must be created through an enclosing object, as
     * outer.new OrderTodayInfo().
     */
    public class OrderTodayInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        public String creditDayLeft;
        public String creditMonthLeft;
        /**
         * todayCount and todaySum are strings a caller must parse, and nothing checks that
         * todayCount matches orderList.size().
         */
        public String todayCount;
        public String todaySum;
        /**
         * Starts empty rather than null, but as a public field it can still be set to null.
         */
        public ArrayList<OrderList> orderList = new ArrayList<OrderList>();

        /**
         * Prints todayCount and todaySum first, unlike declaration order, and lists each entry
         * through OrderList.toString.
         */
        @Override
        public String toString() {
            return "OrderTodayInfo{" +
                    "todayCount='" + todayCount + '\'' +
                    ", todaySum='" + todaySum + '\'' +
                    ", creditDayLeft='" + creditDayLeft + '\'' +
                    ", creditMonthLeft='" + creditMonthLeft + '\'' +
                    ", orderList=" + orderList +
                    '}';
        }
    }

    public class OrderList implements Serializable {
        private static final long serialVersionUID = 1L;
        public String amount;
        public String batchNo;
        public String cardNo;
        public String orderId;
        public String orderNo;
        public String orderStatus;
        public String orderTime;
        public String realCardNo;
        public String signStatus;
        public String traceNo;
        public String businessType;
        /**
         * isIC is a String flag and icData is raw text; neither is interpreted here.
         */
        public String isIC;
        public String icData;

        /**
         * Prints all thirteen fields in declaration order, with null values shown as 'null'.
         */
        @Override
        public String toString() {
            return "OrderList{" +
                    "amount='" + amount + '\'' +
                    ", batchNo='" + batchNo + '\'' +
                    ", cardNo='" + cardNo + '\'' +
                    ", orderId='" + orderId + '\'' +
                    ", orderNo='" + orderNo + '\'' +
                    ", orderStatus='" + orderStatus + '\'' +
                    ", orderTime='" + orderTime + '\'' +
                    ", realCardNo='" + realCardNo + '\'' +
                    ", signStatus='" + signStatus + '\'' +
                    ", traceNo='" + traceNo + '\'' +
                    ", businessType='" + businessType + '\'' +
                    ", isIC='" + isIC + '\'' +
                    ", icData='" + icData + '\'' +
                    '}';
        }
    }

}

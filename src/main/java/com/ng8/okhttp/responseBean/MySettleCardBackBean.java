/*
 * Holds the settlement card list as MySettleCardBean items plus two modify flags kept as strings;
 * cardList is public and also exposed by a getter and setter. toString prints only the list,
 * leaving out isCanModify and CanShowModify.
 */
package com.ng8.okhttp.responseBean;

import java.util.ArrayList;

/**
 * @desc  TODO(我的 结算卡   获取到的返回数据)
 */
public class MySettleCardBackBean extends BaseResponseBean {

    public String isCanModify;
    public String CanShowModify;
    public ArrayList<MySettleCardBean> cardList;

    public MySettleCardBackBean() {
    }

    public ArrayList<MySettleCardBean> getCardList() {
        return cardList;
    }

    public void setCardList(ArrayList<MySettleCardBean> cardList) {
        this.cardList = cardList;
    }

    @Override
    public String toString() {
        return "MySettleCardBackBean{" +
                "cardList=" + cardList +
                '}';
    }

}

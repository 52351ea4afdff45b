package com.zenvito.cardkeeper.ui.carddetail.bean;

/**
 * One line of a bill's detail (card/findBillList, card/findbillDetail). The page that would show
 * its fields is not in the tree, so it holds none.
 */
public class BillDetailBean {
}

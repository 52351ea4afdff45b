package com.zenvito.cardkeeper.ui.carddetail.bean;

/**
 * One repayment record of a card (card/findRepaymentDetail). The pages that would show its fields
 * are not in the tree, so it holds none.
 */
public class RespRepayRecordModel {
}

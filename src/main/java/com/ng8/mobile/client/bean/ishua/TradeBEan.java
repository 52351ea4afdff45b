/*
 * Ten private string fields for a trade record with no accessors, so the class itself offers no
 * way to read or set them.
 */
package com.ng8.mobile.client.bean.ishua;

public class TradeBEan {
  private String orderNo;
  private String issuer;
  private String amount  ;
  private String cardNo  ;
  private String cardType ;
  private String agencyName  ;
  private String contactType ;
  private String transProduct ;
  private String orderType;
  private String createTime ;
}

/*
 * Builds the purchase request from global trade state in AppPreferences. The card type and whether
 * currentToken equals the sixteen-F value choose the entry mode and whether the PIN and security
 * fields are set. Chip and contactless cards also get card number, expiry, sequence number, field
 * 55 and terminal ability. The cardholder currency field comes from CardholderNameEncoder, chosen
 * by the stored MCC.
 */
package com.ng8.mobile.crypto;

import android.text.TextUtils;

import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.ui.consume_plan.planBean.PlanDetailBean;
import com.ng8.okhttp.responseBean.CouponsBean;

import iso8583.Iso8583Request;
import iso8583.UnionPayBean;
import iso8583.field.TransType;

/**
 * Field builder for the purchase ISO-8583 package.
 */
public class PurchaseMessageBuilder {

    /**
     * coupon, planDetail and priceIndex are used only when the MCC is empty or starts with "999";
     * for other MCCs they have no effect.
     */
    public static Iso8583Request buildPurchaseRequest(CouponsBean coupon, PlanDetailBean planDetail, int priceIndex) {
        Iso8583Request iso8583request = new Iso8583Request();
        UnionPayBean unionPayBean = new UnionPayBean();
        iso8583request.setTransType(TransType.PURCHASE);
        unionPayBean.setProcessCode("000000");//处理码
        unionPayBean.setAmount(AppPreferences.amount);//金额
        unionPayBean.setSystemsTraceAuditNumber(AppPreferences.systemTrackingNumber);//流水号
        // Only an exact "MAGNETIC_CARD" takes this path. The sixteen-F token gives "022" with no
        // PIN, and any other token gives "021" with PIN and security info. Card number and expiry
        // are not set here, only track 2 below.
        if ("MAGNETIC_CARD".equals(AppPreferences.cardType)) {
            if ("FFFFFFFFFFFFFFFF".equals(AppPreferences.currentToken)) {
                unionPayBean.setPosEntryModeCode("022");
            } else {
                unionPayBean.setPosEntryModeCode("021");
                unionPayBean.setPin(AppPreferences.currentToken);
                unionPayBean.setSecurityControlInfo("2000000000000000");
            }
        } else if (isIcOrContactlessCard()) {
            if ("IC_CARD".equals(AppPreferences.cardType)) {
                if ("FFFFFFFFFFFFFFFF".equals(AppPreferences.currentToken)) {
                    unionPayBean.setPosEntryModeCode("052");
                } else {
                    unionPayBean.setPosEntryModeCode("051");
                    unionPayBean.setPosPinCaptureCode("12");
                    unionPayBean.setPin(AppPreferences.currentToken);
                    unionPayBean.setSecurityControlInfo("2000000000000000");
                }
            } else {
                if ("FFFFFFFFFFFFFFFF".equals(AppPreferences.currentToken)) {
                    unionPayBean.setPosEntryModeCode("072");
                } else {
                    unionPayBean.setPosEntryModeCode("071");
                    unionPayBean.setPosPinCaptureCode("12");
                    unionPayBean.setPin(AppPreferences.currentToken);
                    unionPayBean.setSecurityControlInfo("2000000000000000");
                }
            }
            unionPayBean.setPan(AppPreferences.cardNo);//卡号
            unionPayBean.setDateExpiration(AppPreferences.validity);//过期日期
            unionPayBean.setCardSequenceNumber(AppPreferences.currentSignImage);//卡序列号
            unionPayBean.setICSystemRelated(AppPreferences.field55);//55域
            unionPayBean.setDetailInqrng(AppPreferences.detailInquiryData);//数据体

            unionPayBean.setNetMngInfoCode("000");
            if ("IC_CARD".equals(AppPreferences.cardType)) {
                unionPayBean.setTerminalAbility("5");
            } else {
                unionPayBean.setTerminalAbility("6");
            }
            unionPayBean.setCardConditionCode("0");
        }
        // These fields are set for every card type, including a type that matches neither branch
        // above.
        unionPayBean.setPosConditionCode("00");
        unionPayBean.setTrack2(AppPreferences.currentTrack2);
        unionPayBean.setCardAcceptorTerminalId(AppPreferences.getTerminalCode());
        unionPayBean.setCardAcceptorId(AppPreferences.getStoreCode());
        unionPayBean.setCurrencyCode("156");
        // For example, MCC "9990001" uses the MPOS value built from the coupon and plan. Any other
        // MCC sets the field only when hasActFlag is true; otherwise it is left unset.
        if (TextUtils.isEmpty(AppPreferences.getPosMcc()) || AppPreferences.getPosMcc().startsWith("999")) {
            unionPayBean.setCurrencyCodeCardholder(
                CardholderNameEncoder.getMPOSField51(coupon, planDetail, priceIndex));
        } else {
            if (CardholderNameEncoder.hasActFlag()) {
                unionPayBean.setCurrencyCodeCardholder(CardholderNameEncoder.getBigPOS51());
            }
        }
        unionPayBean.setMsgTypeCode("22");
        unionPayBean.setBatchNo(AppPreferences.batchNo);//批次号
        unionPayBean.setOperator("01 ");
        unionPayBean.setCustomField632(AppPreferences.getLocateData());
        iso8583request.setUnionPayBean(unionPayBean);
        return iso8583request;
    }

    /**
     * Five exact strings count here, so "MAGNETIC_IC_RF_CARD" is handled as contactless and gets
     * "07" entry modes, not the magnetic ones.
     */
    public static boolean isIcOrContactlessCard() {
        return "IC_CARD".equals(AppPreferences.cardType)
            || "NFC".equals(AppPreferences.cardType)
            || "NON_CONTACT_CARD".equals(AppPreferences.cardType)
            || "MAGNETIC_IC_RF_CARD".equals(AppPreferences.cardType)
            || "RF_CARD".equals(AppPreferences.cardType);
    }

}

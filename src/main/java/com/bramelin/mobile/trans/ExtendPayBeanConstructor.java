/*
 * Assembles a purchase request from the card and terminal values held in AppContext's static
 * fields. The card type picks the entry-mode branch: magnetic cards, IC cards, or the other types
 * accepted by checkNonMagneticCard. Within each branch, an all-F PIN block leaves the PIN, PIN
 * capture code and security control info unset. Non-magnetic cards also carry the PAN, expiry
 * date, card sequence number and fields 55 and 59. The MCC then decides whether field 51 comes
 * from the BigPOS or the MPOS encoder, the only place the coupon, plan and transType arguments are
 * used.
 */
package com.bramelin.mobile.trans;

import com.ng8.mobile.crypto.CardholderNameEncoder;
import android.text.TextUtils;

import com.bramelin.mobile.AppContext;
import com.ng8.mobile.ui.consume_plan.planBean.PlanDetailBean;
import com.ng8.okhttp.responseBean.CouponsBean;

import iso8583.Iso8583Request;
import iso8583.UnionPayBean;
import iso8583.field.TransType;

/**
 * 交易工具类
 */
public class ExtendPayBeanConstructor {


    /**
     * 根据刷卡和密码键盘返回生成51域数据并组装扩展银联对象
     */
    public static Iso8583Request getExtendPayBean(CouponsBean coupon, PlanDetailBean planDetailBean, int transType) {

        Iso8583Request extendPayBean = new Iso8583Request();
        UnionPayBean unionPayBean = new UnionPayBean();

        extendPayBean.setTransType(TransType.PURCHASE);//交易类型


        unionPayBean.setProcessCode("000000");
        //交易金额
        unionPayBean.setAmount(AppContext.amount);

        //流水号
        unionPayBean.setSystemsTraceAuditNumber(AppContext.systemTrackingNumber);


        // A cardType matching neither this value nor any value checkNonMagneticCard accepts,
        // including null, skips both branches and gets only the common fields below, such as track
        // 2 and the terminal and merchant IDs.
        if ("MAGNETIC_CARD".equals(AppContext.cardType)) {

            if ("FFFFFFFFFFFFFFFF".equals(AppContext.pinBlock)) {

                unionPayBean.setPosEntryModeCode("022");

            } else {
                //磁条卡
                unionPayBean.setPosEntryModeCode("021");//   服务点输入方式代码 （022或021）
                // Magnetic cards get no PAN, expiry or IC data here; the card is identified
                // through the track 2 data set after the branches.
                unionPayBean.setPin(AppContext.pinBlock);
                unionPayBean.setSecurityControlInfo("2000000000000000");

            }

        } else if (checkNonMagneticCard()) {

            // IC卡、NFC卡及非接触卡等非磁条卡

            if ("IC_CARD".equals(AppContext.cardType)) {

                if ("FFFFFFFFFFFFFFFF".equals(AppContext.pinBlock)) {

                    unionPayBean.setPosEntryModeCode("052");

                } else {
                    //IC卡
                    unionPayBean.setPosEntryModeCode("051");  // 服务点输入方式代码
                    unionPayBean.setPosPinCaptureCode("12");
                    unionPayBean.setPin(AppContext.pinBlock);
                    unionPayBean.setSecurityControlInfo("2000000000000000");//安全控制信息

                }
            } else {
                //非接触卡 NFC 卡
                if ("FFFFFFFFFFFFFFFF".equals(AppContext.pinBlock)) {
                    // Every non-magnetic type except IC_CARD lands here: NFC, NON_CONTACT_CARD,
                    // MAGNETIC_IC_RF_CARD and RF_CARD.
                    unionPayBean.setPosEntryModeCode("072");
                } else {
                    unionPayBean.setPosEntryModeCode("071");
                    unionPayBean.setPosPinCaptureCode("12");
                    unionPayBean.setPin(AppContext.pinBlock);
                    unionPayBean.setSecurityControlInfo("2000000000000000");//安全控制信息

                }
            }

            /** 主账号 */
            unionPayBean.setPan(AppContext.debitCardNoField2);
            /** 有效期 */
            unionPayBean.setDateExpiration(AppContext.validity);

            /** 卡序列号 */
            unionPayBean.setCardSequenceNumber(AppContext.panSerial);
            /** 55域数据 */
            unionPayBean.setICSystemRelated(AppContext.field55);

            unionPayBean.setDetailInqrng(AppContext.field59);

            /** 网络管理信息代码 */
            unionPayBean.setNetMngInfoCode("000");

            // Same IC-versus-other split as above, so terminal ability is "5" for IC_CARD and "6"
            // for the four other types.
            if ("IC_CARD".equals(AppContext.cardType)) {
                //IC卡
                unionPayBean.setTerminalAbility("5");
            } else {
                //非接触卡
                unionPayBean.setTerminalAbility("6");
            }
            unionPayBean.setCardConditionCode("0");

        }


        /** 服务点条件代码 */
        unionPayBean.setPosConditionCode("00");

        //2磁道数据
        unionPayBean.setTrack2(AppContext.track2Data);

        //商户终端号
        unionPayBean.setCardAcceptorTerminalId(AppContext.getTerminalCode());

        //商户号
        unionPayBean.setCardAcceptorId(AppContext.getStoreCode());

        //人民币
        unionPayBean.setCurrencyCode("156");

        //BIGPOS and MPOS are different

        if (!TextUtils.isEmpty(AppContext.getMCC()) && !AppContext.getMCC().startsWith("999")) {

            // Reached for a non-empty MCC not starting with "999", e.g. "5812"; if the act flag is
            // absent, field 51 is left unset.
            if (CardholderNameEncoder.hasActFlag()) {

                unionPayBean.setCurrencyCodeCardholder(CardholderNameEncoder.getBigPOS51());


            }

        } else {

            // Taken when the MCC is empty or null, or starts with "999" such as "9990"; field 51
            // then depends on the chosen coupon, plan and transaction type.
            unionPayBean.setCurrencyCodeCardholder(CardholderNameEncoder.getMPOSField51(coupon, planDetailBean, transType));

        }


        /** 消息类型 */
        unionPayBean.setMsgTypeCode("22");

        /** 批次号 */
        unionPayBean.setBatchNo(AppContext.batchNo);

        /** 操作员号 */
        unionPayBean.setOperator("01 ");

        /** 地理位置数据 */
        unionPayBean.setCustomField632(AppContext.getLocateData());

        extendPayBean.setUnionPayBean(unionPayBean);
        return extendPayBean;

    }


    /**
     * 检查是否是非磁卡:IC卡，NFC卡，非接触卡
     */
    public static boolean checkNonMagneticCard() {

        // Literal-first equals makes a null cardType return false, and MAGNETIC_CARD is not in the
        // list, so magnetic and unknown types both fail.
        return ("IC_CARD".equals(AppContext.cardType)
                || "NFC".equals(AppContext.cardType)
                || "NON_CONTACT_CARD".equals(AppContext.cardType)
                || "MAGNETIC_IC_RF_CARD".equals(AppContext.cardType)
                || "RF_CARD".equals(AppContext.cardType));
    }

}

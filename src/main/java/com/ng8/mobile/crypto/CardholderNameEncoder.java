/*
 * Builds the hex string for ISO 8583 field 51: a list of tag and value pairs is gathered, passed
 * through BerTlvEncoder, and turned into hex by ISO8583Utile.bytesToHexString. getMPOSField51
 * picks its tags from global AppPreferences flags (card inserted, T0 or T1, SM switch, plan
 * switch) and from the coupon, plan and transType it is given, so those flags must be set before
 * it runs. getBigPOS51 and hasActFlag share the activity flag. The encode overloads send only a
 * cardholder name.
 */
package com.ng8.mobile.crypto;

import android.os.Build;
import android.text.TextUtils;

import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.ui.consume_plan.planBean.PlanDetailBean;
import com.ng8.mobile.ui.scavengingpayment.mypaycode.DeviceUtils;
import com.ng8.mobile.utils.CommonUtils;
import com.ng8.okhttp.responseBean.CreditCardListInfo;
import com.ng8.okhttp.responseBean.CouponsBean;

import iso8583.utils.BerTlvEncoder;
import iso8583.utils.BerTlvObject;
import iso8583.utils.ISO8583Utile;

/**
 * 51域
 * <p/>
 * 根据不同的系统，有不同的field51
 */
public class CardholderNameEncoder {


    /**
     * MPOS 51域
     * 这里获取51域值;系统自动判断是否使用T0等产品线
     */
    public static String getMPOSField51(CouponsBean coupon, PlanDetailBean planDetailBean, int transType) {

        // Fixed capacity of 20; the worst case fills 2 + 2 + 4 + 4 + 6 = 18, so any added tag must
        // keep the total at 20 or less or this overflows.
        BerTlvObject[] childsT51 = new BerTlvObject[20];

        // index is the next free slot. Every later tag is written at index and then advances it,
        // so the order of the blocks below is the order the tags are encoded in.
        int index = 0;


        // Quick pay fills slots 0 and 1 directly, so index must resume at 2.
        if (AppPreferences.isCardInserted) {
            childsT51[0] = new BerTlvObject("DF26", "SMYS".getBytes());

            childsT51[1] = new BerTlvObject("DF42", "YS2004".getBytes());

            index = 2;

        } else if (!AppPreferences.isT0Selected) {
            //T1交易
            index = 0;

            // The T1 branch always writes exactly one DF42, so index is 1 after it.
            if (hasActFlag()) {

                // A T1 activity flag goes out as "T1" followed by the flag, e.g. flag "A1" gives
                // "T1A1".
                childsT51[index++] = new BerTlvObject("DF42", ("T1" + AppPreferences.getActivityFlag()).getBytes());


            } else {

                // Without a flag T1 falls back to df42; T0 without a flag sends no DF42 at all.
                childsT51[index++] = new BerTlvObject("DF42", AppPreferences.df42.getBytes());


            }

        } else {
            //T0交易
            index = 0;
            // T0 sends the flag as it stands, with no prefix: flag "A1" gives DF42 "A1". With no
            // flag nothing is written and index stays 0.
            if (hasActFlag()) {

                childsT51[index++] = new BerTlvObject("DF42", (AppPreferences.getActivityFlag().getBytes()));

            }

        }

        // SM交易
        if (93 == transType) {

            //发送51域SM字段
            childsT51[index++] = new BerTlvObject("DF26", "YSSM".getBytes());

            // transType 93 adds both DF26 and DF8013.
            childsT51[index++] = new BerTlvObject("DF8013", "Y".getBytes());

        }

        //营销新增51域
        if (coupon != null && coupon.getId() != null && coupon.getAmount() != null) {


            // The coupon is sent only when it has both an id and an amount; all four coupon tags
            // are added together.
            childsT51[index++] = new BerTlvObject("DF8001", coupon.getId().getBytes());

            // The amount goes through CommonUtils.toAmountCents and is then sent as the bytes of
            // that text.
            childsT51[index++] = new BerTlvObject("DF8002", CommonUtils.toAmountCents(coupon.getAmount().toString()).getBytes());

            childsT51[index++] = new BerTlvObject("DF8003", "ADD".getBytes());

            childsT51[index++] = new BerTlvObject("DF8004", "MCH_YS_COUPON".getBytes());

        }

        // Plan tags need the plan switch on and all three plan numbers non-empty, or none are
        // sent.
        if (AppPreferences.isPinEntered && planDetailBean != null && !TextUtils.isEmpty(planDetailBean.recommendCustomerNo)
                && !TextUtils.isEmpty(planDetailBean.planNo) && !TextUtils.isEmpty(planDetailBean.planDetailNo)) {

            childsT51[index++] = new BerTlvObject("DF8006", "PURCHASE_PLAN".getBytes());

            childsT51[index++] = new BerTlvObject("DF8007", planDetailBean.recommendCustomerNo.getBytes());

            childsT51[index++] = new BerTlvObject("DF8008", planDetailBean.planNo.getBytes());

            childsT51[index++] = new BerTlvObject("DF8009", planDetailBean.planDetailNo.getBytes());

        }


        //设备唯一标识
        childsT51[index++] = new BerTlvObject("DF52", AppPreferences.getDeviceId().getBytes());

        // DF52, DF8010 and DF8011 are written on every path, so the field always carries these
        // three device tags.
        childsT51[index++] = new BerTlvObject("DF8010", (DeviceUtils.getUniqueId()).getBytes());

        //UI判断是否是大屏设备
        childsT51[index++] = new BerTlvObject("DF8011", (DeviceUtils.getScreenType(AppPreferences.appContext)).getBytes());

        // 发送是什么设备名称和当前版本号
        String model = Build.MODEL;

        // Builds "Android|model|version|ISHUA", for example "Android|X1|2.0|ISHUA"; a blank model
        // is sent as "OTHER".
        StringBuffer againMoney = new StringBuffer();
        againMoney.append("Android|");

        if (!TextUtils.isEmpty(model)) {
            againMoney.append(model + "|" + CommonUtils.getAppVersionName(AppPreferences.appContext));
        } else {
            againMoney.append("OTHER" + "|" + CommonUtils.getAppVersionName(AppPreferences.appContext));
        }

        againMoney.append("|ISHUA");

        // The assembled model and version string goes out as its bytes under DF53.
        childsT51[index++] = new BerTlvObject("DF53", (againMoney.toString()).getBytes());

        //是否切换到商密
        if (AppPreferences.isSwitchToSM) {
            // DF8012 is present only when isSwitchToSM is set, and then it always carries "FALSE".
            childsT51[index++] = new BerTlvObject("DF8012", ("FALSE").getBytes());
        }


        // Always the last tag; unused array slots after index stay null when the array is passed
        // to the encoder.
        childsT51[index++] = new BerTlvObject("DF56", (AppPreferences.getOptionalOrgCode()).getBytes());


        // All tags go into one encode call, in array order.
        byte[] value51 = new BerTlvEncoder().encode(childsT51);

        // Each encoded byte becomes two hex characters in the returned string.
        return ISO8583Utile.bytesToHexString(value51);

    }


    /**
     * BigPOS大POS51域
     *
     * @return 51域十六进制字符串
     */
    public static String getBigPOS51() {

        // Only the DF42 activity flag; the caller checks hasActFlag first.
        BerTlvObject[] childsT51 = new BerTlvObject[1];

        // The flag string is sent unchanged, with no "T1" prefix, the same as in the T0 branch of
        // getMPOSField51.
        childsT51[0] = new BerTlvObject("DF42", AppPreferences.getActivityFlag().getBytes());

        byte[] value51 = new BerTlvEncoder().encode(childsT51);

        return ISO8583Utile.bytesToHexString(value51);


    }

    /**
     * 判断活动标识是否存在
     *
     * @return true---存在 false---不存在
     */
    public static boolean hasActFlag() {

        // A flag of only spaces counts as absent.
        return AppPreferences.getActivityFlag() != null && !TextUtils.isEmpty(AppPreferences.getActivityFlag().trim());


    }


    /**
     * Field 51 of a card repayment: the cardholder's name under tag DF31 (as the library's
     * purchase sends cardholder info), hex encoded.
     */
    public static String encode(String holderName) {

        // holderName must be non-null. Its bytes come from String.getBytes() in the platform
        // default charset, so a name in Chinese characters is sent as multi-byte text.
        BerTlvObject[] childsT51 = {new BerTlvObject("DF31", holderName.getBytes())};

        return ISO8583Utile.bytesToHexString(new BerTlvEncoder().encode(childsT51));

    }

    /**
     * The repayment of a card chosen from the VIP list sends the name that card holds.
     */
    public static String encode(CreditCardListInfo.CardInfoBean card) {

        // Delegates so that both overloads produce the same single DF31 tag.
        return encode(card.holderName);

    }


}

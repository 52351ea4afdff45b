/*
 * Static helpers for a card-payment app that turn backend and card data into display and
 * transaction values. Backend method and state strings become integer trade codes through
 * getTradeType, and getTradeName turns those codes back into labels, while getFormatStatus labels
 * a state string on its own. Card-entry details become a point-of-service entry mode code, EMV TLV
 * data is rebuilt into a fixed tag order for receipts, and an encrypted hex string is decrypted
 * into user text. Results reach listeners in the same process through a local broadcast. No method
 * reads shared state, so call order does not matter.
 */
package com.zenvito.qpay.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import iso8583.utils.ISO8583Utile;
import iso8583.utils.TlvModel;
import iso8583.utils.TlvTools;
import com.ng8.mobile.utils.DesCipher;
import com.zenvito.qpay.model.OfflineModel;
import com.zenvito.qpay.trade.TradeInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

public class TradeUtils {
    /**
     * Source retention means the annotation is discarded at compile time; it only marks the int
     * returned by getTradeType as one of the trade codes.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TradeTypeDef {
    }

    private static Map<String, String> BANK_MAP;

    /**
     * 解析个人用户信息(加密数据)
     *
     * @return 用户信息
     */
    public static String decodeUserInfo(String encryptData) {
        // The input must be a hex string; its bytes are then DES-decrypted through DesCipher.
        byte[] srcData = ISO8583Utile.hexStringToByte(encryptData);
        try {
            byte[] desData = DesCipher.decrypt(srcData, "0000000000000000");
            String deStr = new String(desData);
            // The first decrypted character is a digit giving how many trailing padding characters
            // to drop, e.g. "2414200" gives forward 2, keeps "4142" and hex-decodes it to "AB".
            int forward = deStr.charAt(0) - 48;
            String end = deStr.substring(1, deStr.length() - forward);
            byte[] userInfo = ISO8583Utile.hexStringToByte(end);
            end = new String(userInfo);
            return end;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure in decoding or decryption ends here, so callers get the same empty string
        // for bad input as for empty data.
        return "";
    }

    public static void initVariable(OfflineModel model) {
    }

    /**
     * 转化输入方式为刷卡计费的域服务点输入方式码码
     *
     * @return 刷卡计费的域服务点输入方式码
     */
    public static String getPosEntryModeCode(int entryMode, boolean havePinFlag) {
        StringBuilder buf = new StringBuilder();
        // Magnetic stripe, IC and contactless map to "02", "05" and "07"; any other mode appends
        // nothing, leaving a one-character result.
        switch (entryMode) {
            case 0://磁条
                buf.append("02");
                break;
            case 1://IC卡
                buf.append("05");
                break;
            case 2://非接
                buf.append("07");
                break;
        }
        // For example an IC card with a PIN gives "051", and a contactless card without one gives
        // "072".
        buf.append(havePinFlag ? "1" : "2");//有pin为1,无pin为2
        return buf.toString();
    }

    //获取状态名称
    public static String getFormatStatus(String method) {
        String statusName = "";
        // A null method throws NullPointerException in a string switch; an unknown value returns
        // the empty label.
        switch (method) {
            case "SUCCESS":
                statusName = "成功";
                break;
            case "SETTLED":
                statusName = "已入账";
                break;
            case "REPEAL":
                statusName = "已撤销";
                break;
            case "partRefund":
                statusName = "部分退货";
                break;
            case "refund":
                statusName = "全部退货";
                break;
            case "AUTHORIZED":
                statusName = "预授权";
                break;
        }
        return statusName;
    }

    //获取交易编码
    public static @TradeTypeDef
    int getTradeType(String cardType, String method, String state) {
        // Stays 0 when no method and state pair matches; every nonzero code is a single bit with a
        // label in getTradeName.
        int typeCode = 0;
        switch (method) {
            case "PURCHASE":
                switch (state) {
                    case "SUCCESS":
                    case "SETTLED":
                        typeCode = 1;//刷卡消费
                        break;
                    case "REPEAL":
                        typeCode = 2;//刷卡撤销
                        break;
                    case "REFUND":
                    case "PARTREFUND":
                        typeCode = 4;//刷卡退货
                        break;
                }
                break;
            case "PRE_AUTH":
                switch (state) {
                    case "SUCCESS":
                    case "SETTLED":
                        typeCode = 32;//预授权完成
                        break;
                    case "REPEAL":
                        typeCode = 16;//预授权撤销
                        break;
                    case "AUTHORIZED":
                        typeCode = 8;//刷卡预授权
                        break;
                }
                break;
            case "SM_PURCHASE":
                // Scan purchases ignore state entirely; only the wallet type picks the code, and
                // any other card type falls back to generic scan payment.
                switch (cardType) {
                    case "WX":
                        typeCode = 512;//微信支付
                        break;
                    case "ZFB":
                        typeCode = 2048;//支付宝支付
                        break;
                    default:
                        typeCode = 128;//扫码支付
                        break;
                }
                break;
        }
        return typeCode;
    }

    public static void processBatchNo(TradeInfo tradeInfo, String batchNo) {
    }

    /**
     * 发送本地广播通知交易结果
     *
     * @param context 上下文
     * @param tag     交易结果标记
     * @param bundle  交易结果存储值
     */
    public static void notifyPayResult(Context context, String tag, Bundle bundle) {
        // The manager delivers only to receivers registered in this process, so listeners must
        // register with this same manager.
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        Intent intent = new Intent();
        // The tag becomes the action, so a receiver must filter on exactly this string to see the
        // result.
        intent.setAction(tag);
        // A null bundle sends the broadcast with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        manager.sendBroadcast(intent);
    }

    //暂无任何设备对应的动画资源
    public static int getDeviceAnimateRes(int iccType) {
        int resid = -1;
        return resid;
    }

    /**
     * 根据int值获取交易名称
     *
     * @param tradeType int型
     * @return 交易名称
     */
    public static String getTradeName(int tradeType) {
        // Codes with no case, including 0 from getTradeType, return an empty name.
        String tradeName = "";
        switch (tradeType) {
            case 8:
                tradeName = "刷卡预授权";
                break;
            case 16:
                tradeName = "预授权撤销";
                break;
            case 32:
                tradeName = "预授权完成";
                break;
            case 64:
                tradeName = "预授权完成撤销";
                break;
            case 2:
                tradeName = "刷卡撤销";
                break;
            case 4:
                tradeName = "刷卡退货";
                break;
            case 1:
                tradeName = "刷卡消费";
                break;
            case 128:
                tradeName = "扫码支付";
                break;
            case 2048:
                tradeName = "支付宝支付";
                break;
            case 4096:
                tradeName = "支付宝撤销";
                break;
            case 512:
                tradeName = "微信支付";
                break;
            case 1024:
                tradeName = "微信撤销";
                break;
            case 8192:
                tradeName = "信用卡还款";
                break;
            case 16384:
                tradeName = "余额查询";
                break;
            case 32768:
                tradeName = "余额查询";
                break;
        }
        return tradeName;
    }

    /**
     * 构造打印用的IC卡EMV数据
     *
     * @return 打印用IC数据
     */
    public static String buildPrintEmvData(String emvData) {
        // Assigned only after the whole buffer is built, so any exception returns an empty string
        // rather than a partial one.
        String iccData = "";
        try {
            StringBuilder buf = new StringBuilder();
            // Tags are looked up by upper-case hex names; each one found is appended as tag,
            // length and value, and absent tags are skipped.
            Map<String, TlvModel> TlvMap = TlvTools.builderTlvMap(emvData);
            //赋值9F26
            TlvModel newTlv = TlvMap.get("9F26");
            if (newTlv != null) {
                // The length byte here is fixed at eight bytes and the stored value is appended
                // without checking its size.
                buf.append("9F2608");
                buf.append(newTlv.getValue());
            }
            //赋值95
            newTlv = TlvMap.get("95");
            if (newTlv != null) {
                buf.append("9505");
                buf.append(newTlv.getValue());
            }
            //赋值AID
            newTlv = TlvMap.get("4F");
            if (newTlv != null) {
                String aid = ISO8583Utile.bytesToHexString(newTlv.getValue().getBytes());
                // The length is half the hex character count, written as two upper-case hex
                // digits, e.g. 14 hex characters give "07".
                String len = ISO8583Utile.StringFillLeftZero(Integer.toHexString(aid.length() / 2).toUpperCase(), 2);
                buf.append("4F");
                buf.append(len);
                buf.append(aid);
            }
            //赋值5F34
            newTlv = TlvMap.get("5F34");
            if (newTlv != null) {
                buf.append("5F3402");
                // The value is left-padded with zeros to four characters to match the fixed
                // two-byte length.
                buf.append(ISO8583Utile.StringFillLeftZero((newTlv.getValue()), 4));
            }
            // 赋值9B
            newTlv = TlvMap.get("9B");
            if (newTlv != null) {
                buf.append("9B02");
                buf.append(newTlv.getValue());
            }
            //赋值9F36
            newTlv = TlvMap.get("9F36");
            if (newTlv != null) {
                buf.append("9F3602");
                buf.append(newTlv.getValue());
            }

            //赋值82
            newTlv = TlvMap.get("82");
            if (newTlv != null) {
                buf.append("8202");
                buf.append(newTlv.getValue());
            }

            //赋值9F37
            newTlv = TlvMap.get("9F37");
            if (newTlv != null) {
                buf.append("9F3704");
                buf.append(newTlv.getValue());
            }

            //赋值50
            newTlv = TlvMap.get("50");
            if (newTlv != null) {
                String value = newTlv.getValue();
                // The byte count rounds up for an odd number of hex characters, e.g. 7 characters
                // give 4 and the length "04".
                int len = value.length() % 2 == 0 ? value.length() / 2 : value.length() / 2 + 1;
                String newLen = ISO8583Utile.StringFillLeftZero((Integer.toHexString(len).toUpperCase()), 2);
                buf.append("50");
                buf.append(newLen);
                buf.append(value);
            }

            //赋值91
            newTlv = TlvMap.get("91");
            if (newTlv != null) {
                buf.append("91");
                // Unlike the other tags, the length comes straight from the parsed model instead
                // of being computed here.
                buf.append(newTlv.getLength());
                buf.append(newTlv.getValue());
            }
            // The result follows the order of the checks above, not the order of tags in the input
            // data.
            iccData = buf.toString();
        } catch (Exception e) {

        }
        return iccData;
    }
}

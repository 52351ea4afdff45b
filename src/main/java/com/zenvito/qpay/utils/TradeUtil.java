/*
 * Converts trade records between server type and status strings, power-of-two type codes and
 * Chinese display labels. It also builds request fields: a short transaction code and an EMV TLV
 * string. getTradeFlags produces the numeric codes that typeName turns into labels, while
 * statusText labels a raw status directly. buildEmvTags parses a hex TLV string with TlvTools and
 * re-emits selected tags in a fixed order. decryptData reverses a hex-encoded, DES-encrypted,
 * padded amount, and sendLocalBroadcast posts an intent inside the app process.
 */
package com.zenvito.qpay.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

public class TradeUtil {

    private static Map<String, String> stringCache;

    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceOnlyMarker {}

    /**
     * Matching is case-sensitive, and unknown statuses give an empty string. A null status throws
     * NullPointerException, because a switch on a String calls hashCode.
     */
    public static String statusText(String status) {
        String sStatus;
        switch (status){
            case "SUCCESS":sStatus = "成功";
                break;
            case "SETTLED":sStatus = "已入账";
                break;
            case "REPEAL":sStatus= "已撤销";
                break;
            case "partRefund":sStatus= "部分退货";
                break;
            case "refund":sStatus = "全部退货";
                break;
            case "AUTHORIZED":sStatus = "预授权";
                break;
            default:sStatus = "";
        }
        return sStatus;
    }

    public static int resolveIndex(@SourceOnlyMarker int promo) {
        return -1;
    }

    /**
     * Maps a trade record to one of the trade type codes used by {@link #typeName(int)}.
     */
    public static int getTradeFlags(String channel, String type, String status) {
        // Stays 0 when no case matches, and typeName then returns an empty label. Each result is a
        // single power of two; for example, PURCHASE with REFUND gives 4. Null arguments throw, as
        // with any String switch.
        int flags = 0;
        switch (type) {
            case "PRE_AUTH":
                switch (status) {
                    case "SUCCESS":
                    case "SETTLED":
                        flags = 32; break;
                    case "REPEAL":
                        flags = 16; break;
                    case "AUTHORIZED":
                        flags = 8; break;
                }
                break;
            case "PURCHASE":
                switch (status) {
                    case "SUCCESS":
                    case "SETTLED":
                        flags = 1; break;
                    case "REPEAL":
                        flags = 2; break;
                    case "PARTREFUND":
                    case "REFUND":
                        flags = 4; break;
                }
                break;
            case "SM_PURCHASE":
                // For scan-code purchases only the channel decides the code and the status is
                // ignored: WX gives 512, ZFB gives 2048 and any other channel gives 128.
                switch (channel) {
                    case "WX":
                        flags = 512; break;
                    case "ZFB":
                        flags = 2048; break;
                    default:
                        flags = 128; break;
                }
                break;
        }
        return flags;
    }

    public static void sendLocalBroadcast(Context context, String action, @Nullable Bundle extras) {
        // LocalBroadcastManager delivers the intent only to receivers registered in this process.
        // Extras are attached only when non-null, so otherwise receivers see just the action.
        LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(context);
        Intent intent = new Intent();
        intent.setAction(action);
        if (extras != null)
            intent.putExtras(extras);
        mLocalBroadcastManager.sendBroadcast(intent);
    }

    public static void handleOfflineModel(OfflineModel model) {
    }

    public static void handleTradeInfo(TradeInfo tradeInfo, String outTradeNo) {
    }

    /**
     * Maps the codes from getTradeFlags back to labels for display. Any code not listed, including
     * 0, gives an empty string.
     */
    public static String typeName(int type) {
        String text = "";
        switch (type) {
            case 1:
                text = "刷卡消费"; break;
            case 2:
                text = "刷卡撤销"; break;
            case 4:
                text = "刷卡退货"; break;
            case 8:
                text = "刷卡预授权"; break;
            case 16:
                text = "预授权撤销"; break;
            case 32:
                text = "预授权完成"; break;
            case 64:
                text = "预授权完成撤销"; break;
            case 128:
                text = "扫码支付"; break;
            case 512:
                text = "微信支付"; break;
            case 1024:
                text = "微信撤销"; break;
            case 2048:
                text = "支付宝支付"; break;
            case 4096:
                text = "支付宝撤销"; break;
            case 8192:
                text = "信用卡还款"; break;
            case 16384:
                text = "余额查询"; break;
            case 32768:
                text = "余额查询"; break;
        }
        return text;
    }

    public static String buildTxnCode(int type, boolean qPay) {
        StringBuilder builder = new StringBuilder();
        // Type 0, 1 or 2 gives a two-digit prefix, and then "1" or "2" is added for qPay. For
        // example, type 1 with qPay true gives "051". Any other type adds no prefix, so the result
        // is just "1" or "2".
        switch (type) {
            case 0: builder.append("02"); break;
            case 1: builder.append("05"); break;
            case 2: builder.append("07"); break;
        }
        builder.append(qPay? "1" : "2");
        return builder.toString();
    }

    public static String buildEmvTags(String tlv) {
        String param = "";
        // Tags missing from the parsed map are skipped, and the rest are emitted in this fixed
        // order. Fixed-size tags use hard-coded hex lengths, while 4F, 50 and 91 compute or copy
        // theirs. Any exception discards the partial output and returns an empty string.
        try {
            StringBuilder builder = new StringBuilder();
            Map<String, TlvModel> map = TlvTools.builderTlvMap(tlv);
            TlvModel tlvItem = map.get("9F26");
            if (tlvItem != null) {
                builder.append("9F2608"); // application cryptogram
                builder.append(tlvItem.getValue());
            }
            tlvItem = map.get("95");
            if (tlvItem != null) {
                builder.append("9505"); // terminal verification results
                builder.append(tlvItem.getValue());
            }
            tlvItem = map.get("4F");
            if (tlvItem != null) {
                // The characters of the 4F value are turned into hex, so the length byte is half
                // the hex length. For example, a 7-character value becomes 14 hex digits with
                // length "07".
                String value = ISO8583Utile.bytesToHexString(tlvItem.getValue().getBytes());
                String length = ISO8583Utile.StringFillLeftZero(Integer.toHexString(value.length() / 2).toUpperCase(), 2);
                builder.append("4F");
                builder.append(length);
                builder.append(value);
            }
            tlvItem = map.get("5F34");
            if (tlvItem != null) {
                builder.append("5F3402"); // application PAN seq no
                // Left-pads the value with zeros to four hex digits, filling the two bytes
                // declared in the header.
                builder.append(ISO8583Utile.StringFillLeftZero(tlvItem.getValue(), 4));
            }
            tlvItem = map.get("9B");
            if (tlvItem != null) {
                builder.append("9B02"); // TSI
                builder.append(tlvItem.getValue());
            }
            tlvItem = map.get("9F36");
            if (tlvItem != null) {
                builder.append("9F3602"); // 应用交易计数器ATC
                builder.append(tlvItem.getValue());
            }
            tlvItem = map.get("82");
            if (tlvItem != null) {
                builder.append("8202"); // 应用交互特征AIP
                builder.append(tlvItem.getValue());
            }
            tlvItem = map.get("9F37");
            if (tlvItem != null) {
                builder.append("9F3704"); // 不可预知数
                builder.append(tlvItem.getValue());
            }

            tlvItem = map.get("50");
            if (tlvItem != null) {
                String value = tlvItem.getValue();
                int len = value.length();
                // Rounds half the character count up to whole bytes; for example, 11 characters
                // gives ceil(5.5) = 6, written as "06". The value is appended unchanged.
                int len2 = (int) Math.ceil(len / 2.0);
                String length = ISO8583Utile.StringFillLeftZero(Integer.toHexString(len2).toUpperCase(), 2);
                builder.append("50");
                builder.append(length);
                builder.append(value);
            }
            tlvItem = map.get("91");
            if (tlvItem != null) {
                builder.append("91");
                // Reuses the length parsed from the input instead of recomputing it from the
                // value.
                builder.append(tlvItem.getLength());
                builder.append(tlvItem.getValue());
            }
            param = builder.toString();
        } catch (Exception e) {
        }
        return param;
    }

    /**
     * 获取解密之后的数据
     */
    public static String decryptData(String amt) {
        // Hex-decodes the input before DES decryption.
        byte[] bytes = ISO8583Utile.hexStringToByte(amt);

        try {
            byte[] b = DesCipher.decrypt(bytes, "0000000000000000");

            String v = new String(b);
            // The first plaintext character is a digit that gives how many trailing characters to
            // drop. For example, "2313233xx" gives step 2, the slice "313233", and after hex
            // decoding "123".
            int step = v.charAt(0) - '0';

            byte[] amtBytes = ISO8583Utile.hexStringToByte(v.substring(1, v.length() - step));

            return new String(amtBytes);
        } catch (Exception e) {
            // Bad hex, a decryption error, empty plaintext or a step longer than the text all end
            // here, printing the stack trace and falling through to return an empty string.
            e.printStackTrace();
        }
        return "";
    }
}

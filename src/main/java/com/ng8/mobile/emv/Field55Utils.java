/*
 * Rebuilds a fixed sequence of nine tags for signature data from a TLV hex string.
 * TlvTools.builderTlvMap parses the input into a map keyed by tag, and the tags are then appended
 * in a set order, each as tag, length and value. A tag missing from the map is still written, with
 * length "00" and no value, so the output always holds all nine tags in the same order. Any
 * exception is logged together with the input and yields an empty result; the result is logged
 * either way.
 */
package com.ng8.mobile.emv;

import com.zenvito.base.AppLog;

import iso8583.utils.ISO8583Utile;
import iso8583.utils.TlvModel;
import iso8583.utils.TlvTools;

import java.util.Map;

/**
 * Static helpers only; no state is kept between calls.
 */
public class Field55Utils {

    /**
     * 制造签名数据IC55
     *
     * @return IC55
     */
    public static String makeSignIC55(String value) {
        // Returns "" when parsing throws, so callers get an empty string instead of an exception.
        String sourceData = "";
        try {
            StringBuilder sb = new StringBuilder();

            // Map values are appended as the hex strings they hold. Only 4F, 5F34 and 50 are
            // converted, padded or measured first.
            Map<String, TlvModel> map = TlvTools.builderTlvMap(value);
            TlvModel tlvModel = null;
            //签名数据是  9F26  95   4F   5F34   9B   9F36   82   9F37   50
            //9F26
            tlvModel = map.get("9F26");
            if (tlvModel != null) {
                // Length bytes here are fixed constants and are not checked against the stored
                // value's actual length.
                sb.append("9F2608").append(tlvModel.getValue());
            } else {
                // A missing tag keeps its place with zero length, as in "9F2600".
                sb.append("9F2600");
            }
            //95
            tlvModel = map.get("95");
            if (tlvModel != null) {
                sb.append("9505").append(tlvModel.getValue());
            } else {
                sb.append("9500");
            }

            tlvModel = map.get("4F");
            if (tlvModel != null) {
                // 4F converts the stored value's string bytes to hex, and the length comes from
                // hexStr.length() / 2, which counts bytes, not hex characters: a 7-byte AID gives 14
                // characters, so the length written is "07".
                String hexStr = ISO8583Utile.bytesToHexString(tlvModel.getValue().getBytes());
                String lenStr = ISO8583Utile.StringFillLeftZero(Integer.toHexString(hexStr.length() / 2).toUpperCase(), 2);
                sb.append("4F").append(lenStr).append(hexStr);
            } else {
                sb.append("4F00");
            }

            // 5F34
            tlvModel = map.get("5F34");
            String str34 = tlvModel != null ? tlvModel.getValue() : null;
            if (str34 != null) {
                // Padded to four hex characters so the value always fills its declared 2 bytes,
                // e.g. "1" becomes "0001".
                str34 = ISO8583Utile.StringFillLeftZero(str34, 4);
                sb.append("5F3402").append(str34);
            } else {
                sb.append("5F3400");
            }

            // 9B
            tlvModel = map.get("9B");
            String str9B = tlvModel != null ? tlvModel.getValue() : null;
            if (str9B != null) {
                sb.append("9B02").append(str9B);
            } else {
                sb.append("9B00");
            }

            // 9F36
            tlvModel = map.get("9F36");
            if (tlvModel != null) {
                sb.append("9F3602").append(tlvModel.getValue());
            } else {
                sb.append("9F3600");
            }

            // 82
            tlvModel = map.get("82");
            if (tlvModel != null) {
                sb.append("8202").append(tlvModel.getValue());
            } else {
                sb.append("8200");
            }

            // 9F37
            tlvModel = map.get("9F37");
            if (tlvModel != null) {
                sb.append("9F3704").append(tlvModel.getValue());
            } else {
                sb.append("9F3700");
            }

            // 50
            tlvModel = map.get("50");
            if (tlvModel != null) {
                String data = tlvModel.getValue();

                int flen = data.length();
                // Rounds odd character counts up to whole bytes: 11 characters give a length of 6,
                // written "06".
                int hexWid = flen % 2 == 0 ? flen / 2 : flen / 2 + 1;
                String lenStr = Integer.toHexString(hexWid).toUpperCase();
                lenStr = ISO8583Utile.StringFillLeftZero(lenStr, 2);

                sb.append("50").append(lenStr).append(data);
            } else {
                sb.append("5000");
            }
            // This line is reached only when every step succeeded. On an exception, sourceData
            // keeps "".
            sourceData = sb.toString();
        } catch (Exception e) {
            // The raw input is logged at verbose level, so a value that fails to parse can be
            // inspected.
            AppLog.logVerbose("TC value error data:" + value);
        }
        AppLog.logInfo("field55 for sign:" + sourceData);
        return sourceData;
    }
}

/*
 * Splits a mobile response into its business body and a trailing 16-byte MAC, then checks that MAC
 * as the MD5 hex of the body's XOR hex string joined with a key. parse returns the body split into
 * '|' fields, while parseExt returns the raw body bytes and checks the MAC only in login mode. The
 * key is the caller's tmk when the response code is "00"; otherwise it is taken from the last '|'
 * field via Md5Utils.extractSignSegment. In unlogin mode, parse always takes the key from that
 * last field.
 */
package com.zenvito.qpay.data.message;

import iso8583.utils.ISO8583Utile;
import iso8583.utils.MacCheckException;
import com.zenvito.log.Logger;

public class MobileMsgParser {

    /**
     * android's hb类的报文解析
     *
     * @param mode
     * @param mbt
     * @param tmk
     * @param res
     * @return
     * @throws PackException
     */
    public static String[] parse(PhoneMacMode mode, MsgBitmap<?> mbt, String tmk,
                                 byte[] res) throws PackException {
        try {
            byte[] body = MobileMsgParser.getBusinessData(res);
            byte[] mac = MobileMsgParser.getMacData(res);


            // Both new String calls decode with the platform default charset.
            Logger.i("res bussiness data:" + new String(body));
            String[] resData = (new String(body)).split("\\|");

            if (PhoneMacMode.MSG_MAC_TYPE_UNLOGIN.compareTo(mode) == 0) {
                if (!MobileMsgParser.verifyMac(Md5Utils.extractSignSegment(resData[resData.length - 1]), body, mac)) {
                    throw new MacCheckException(1);
                }
            } else {
                if (!"00".equals(resData[0])) {
                    Logger.i("--------------手机报文－－－＝" + resData[0]);
                    tmk = Md5Utils.extractSignSegment(resData[resData.length - 1]);
                }

                if (!MobileMsgParser.verifyMac(tmk, body, mac)) {
                    Logger.i("--------------MAC----ERRR");
                    throw new MacCheckException(1);
                }
            }
            return resData;
        } catch (MacCheckException me) {
            // Rethrown on its own so the generic catch below does not turn a MAC failure into a
            // PackException.
            throw me;
        } catch (Exception e) {
            // Malformed input ends here, for example a response shorter than 16 bytes.
            throw new PackException("phone msg's structure error");
        }
    }

    /**
     * exp版本的返回数据是原始返回的消息报文
     *
     * @param mode
     * @param mbt
     * @param tmk
     * @param res
     * @return
     * @throws PackException
     */
    public static byte[] parseExt(PhoneMacMode mode, MsgBitmap<?> mbt, String tmk,
                                  byte[] res) throws PackException {
        try {
            byte[] body = MobileMsgParser.getBusinessData(res);
            byte[] mac = MobileMsgParser.getMacData(res);

            // A body shorter than two bytes throws here and is reported as a PackException.
            String respCode = new String(body, 0, 2);
            if (PhoneMacMode.MSG_MAC_TYPE_LOGIN.compareTo(mode) == 0) {
                if (!"00".equals(respCode)) {
                    String[] resData = (new String(body)).split("\\|");
                    tmk = Md5Utils.extractSignSegment(resData[resData.length - 1]);
                }

                if (!MobileMsgParser.verifyMac(tmk, body, mac)) {
                    throw new MacCheckException(1);
                }
            }


            return body;
        } catch (MacCheckException me) {
            throw me;
        } catch (Exception e) {
            throw new PackException("phone msg's structure error");
        }
    }

    private static boolean verifyMac(String timekey, byte[] body, byte[] mac) throws Exception {
        String macStr = ISO8583Utile.bytesToHexString(mac);
        String srcStr = ISO8583Utile.getXorString(body);
        Logger.i("sourceHexStr:" + srcStr);
        String xorStr = Md5Utils.md5Hex(srcStr + timekey);
        Logger.i("macHexStr:" + xorStr);
        // The hex of the received MAC is compared case-insensitively, so upper- and lower-case hex
        // digits both match.
        if (!xorStr.equalsIgnoreCase(macStr)) {
            return false;
        }
        return true;
    }

    private static byte[] getBusinessData(byte[] data) throws Exception {
        // Takes everything except the last 16 bytes. For a 40-byte response, the body is bytes 0
        // to 23 and the MAC is bytes 24 to 39.
        byte[] tempData = new byte[data.length - 16];
        System.arraycopy(data, 0, tempData, 0, tempData.length);
        return tempData;
    }

    private static byte[] getMacData(byte[] data) throws Exception {
        byte[] tempData = new byte[16];
        System.arraycopy(data, data.length - 16, tempData, 0, 16);
        return tempData;
    }
}

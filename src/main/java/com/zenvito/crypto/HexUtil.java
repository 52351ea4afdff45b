/*
 * Converts byte arrays to and from hex text, two digits per byte.
 */
package com.zenvito.crypto;

public class HexUtil {
    /** 将byte[]转化为16进制 */
    public static String bytesToHex(byte[] bs){
        StringBuffer sb = new StringBuffer(bs.length);

        for (int i = 0; i < bs.length; i++) {
            // Masking with 0xFF drops sign extension, so byte -1 gives "ff" and byte 5 gives "5",
            // which is padded to "05". Output is lower case.
            String hexString = Integer.toHexString(0XFF & bs[i]);
            if (hexString.length() < 2) {
                sb.append(0);
            }
            sb.append(hexString);
        }
        String de = sb.toString();

        return de;
    }

    /** 将16进制转换为二进制 . */
    public static byte[] hexToBytes(String hexString) {

        int len = (hexString.length() / 2);
        String hexs = hexString.toUpperCase();
        byte[] result = new byte[len];
        //将hexString转换成char数组
        char[] hexChars = hexs.toCharArray();
        for (int i = 0; i < len; i++) {
            int pos = i * 2;
            // "0aFF" upper-cases to "0AFF". Byte 0 is 0<<4|10 = 10, and byte 1 is 15<<4|15 = 255,
            // stored as -1. A trailing odd digit is ignored because len rounds down.
            result[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return result;
    }

    /** 将char转换为byte */
    private static byte charToByte(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

}

/*
 * Serializes an array of tag/value objects into BER-TLV bytes: each tag is written from its hex
 * string, followed by a BER length and the raw value, with null entries skipped.
 */
package com.zenvito.iso8583.utils;

public class BerTlvEncoder {

    public byte[] encode(BerTlvObject[] tlvObjs) {

        // Fixed 2048-byte scratch buffer; all encoded items together must fit in it.
        byte[] out = new byte[2048];

        byte[] tagBytes;
        byte[] valueBytes;
        byte[] valueLength;
        int total = 0;

        for (int i = 0; i < tlvObjs.length; i++) {
            BerTlvObject tlvObj = tlvObjs[i];
            if (tlvObj == null)
                continue;

            tagBytes = hexStringToByte(tlvObj.getTag());
            System.arraycopy(tagBytes, 0, out, total, tagBytes.length);
            total += tagBytes.length;

            valueBytes = tlvObj.getByteValue();
            // The length becomes minimal big-endian bytes through hex text, e.g. 300 gives "12C",
            // padded to "012C", then 0x01 0x2C.
            valueLength = hexStringToByte(Integer.toHexString(valueBytes.length).toUpperCase());
            // Below 0x80 a single length byte is used (5 gives 0x05); otherwise the long form
            // prefixes 0x80 plus the count of length bytes, so 300 encodes as 0x82 0x01 0x2C.
            if (valueBytes.length < 0x80) {
                System.arraycopy(valueLength, 0, out, total, valueLength.length);
                total += valueLength.length;
            } else {
                byte[] temp = new byte[] { (byte) (0x80 | valueLength.length) };
                System.arraycopy(temp, 0, out, total, temp.length);
                total += temp.length;
                System.arraycopy(valueLength, 0, out, total, valueLength.length);
                total += valueLength.length;
            }
            System.arraycopy(valueBytes, 0, out, total, valueBytes.length);
            total += valueBytes.length;
        }
        byte[] ret = new byte[total];
        System.arraycopy(out, 0, ret, 0, total);
        return ret;
    }

    private byte[] hexStringToByte(String hex) {
        if ((hex.length() % 2) != 0)
            hex = "0" + hex;
        int len = (hex.length() / 2);
        byte[] result = new byte[len];
        char[] charArray = hex.toCharArray();
        for (int i = 0; i < len; i++) {
            int pos = i * 2;
            result[i] = (byte) (toByte(charArray[pos]) << 4 | toByte(charArray[pos + 1]));
        }
        return result;
    }

    private byte toByte(char c) {
        return (byte) "0123456789ABCDEF".indexOf(Character.toUpperCase(c));
    }
}

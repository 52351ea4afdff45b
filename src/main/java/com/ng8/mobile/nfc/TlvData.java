/*
 * Parses and builds BER-TLV data, keeping tags and values as hex strings. parseList walks a byte
 * range and reads each header with readHeader. For a constructed tag, one with bit 0x20 set in its
 * first byte, it adds the element and then recurses into its value. The result is one flat list
 * with parents before their children, which the find methods search for the first tag match,
 * ignoring case. newPrimitive and newConstructed build elements whose toString yields tag, encoded
 * length and value as hex.
 */
package com.ng8.mobile.nfc;

import com.zenvito.base.AppLog;
import com.ng8.mobile.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * TLV (Tag, Length, Value) data class.
 */
public class TlvData {

    public String tag;
    public int length;
    public String value;

    /**
     * Create constructed TLV data.
     */
    public static TlvData newConstructed(String tag, List<TlvData> subTlvs) {
        return new TlvData(tag, subTlvs);
    }

    /**
     * Create primitive TLV data.
     */
    public static TlvData newPrimitive(String tag, String value) {
        return new TlvData(tag, value);
    }

    /**
     * Returns the first element whose tag matches ignoring case, or null; nested elements are
     * found only because parseList flattens them into the list.
     */
    public static TlvData findInList(List<TlvData> dataList, String tag) {
        for (TlvData data : dataList) {
            if (tag.equalsIgnoreCase(data.tag)) return data;
        }
        return null;
    }

    public static TlvData findByTagBytes(byte[] tlvBytes, byte[] tagBytes) {
        return findByTag(tlvBytes, CommonUtils.bytesToHex(tagBytes));
    }

    /**
     * Parses the whole array with values and returns the first match, so a parent or earlier
     * element wins over a later one with the same tag; malformed input can throw
     * IllegalArgumentException.
     */
    public static TlvData findByTag(byte[] tlvBytes, String tag) {
        for (TlvData data : parseList(tlvBytes, 0, tlvBytes.length, true)) {
            if (tag.equalsIgnoreCase(data.tag)) return data;
        }
        return null;
    }

    public static TlvData findInHexData(String data, String tag) {
        return findByTag(CommonUtils.hexStringToBytes(data), tag);
    }

    public static List<TlvData> parseTlv(byte[] tlvBytes,boolean isContainValue){
        return parseList(tlvBytes, 0, tlvBytes.length, isContainValue);
    }

    public static List<TlvData> parseTlvHex(String tlvHex, boolean isContainValue){
        byte[] tlvBytes = CommonUtils.hexStringToBytes(tlvHex);
        return parseList(tlvBytes, 0, tlvBytes.length, isContainValue);
    }

    private static int readHeader(byte[] tlvBytes, int start, boolean isContainValue, TlvData data) {
        int tagLen;
        int valueLen;

        // A first tag byte with its low five bits all set marks a two-byte tag; for example, 9F 38
        // 03 gives tag "9F38", length 3 and a header of 3 bytes.
        int tagClass = tlvBytes[start] & 0x1f;
        if (tagClass == 0x1f) {
            tagLen = 2;
        } else {
            tagLen = 1;
        }
        if (tagLen + 1 > tlvBytes.length - start) {
            throw new IllegalArgumentException("tlv header out of range.");
        }
        data.tag = CommonUtils.bytesToHexRange(tlvBytes, start, tagLen);
        int p = start + tagLen;

        int lenFlag = tlvBytes[p] & 0xff;
        valueLen = lenFlag;
        if (lenFlag < 0x80) {
            p += 1;
        } else if (lenFlag >= 0x80) {
            // Long form: the low 7 bits count the length bytes that follow, at most 4, read
            // big-endian; 81 9A gives length 154, and 80 gives length 0.
            int c = lenFlag & 0x7f;  //记录低7位的值
            c = c & 0xff;
            p += 1;
            if (c > 4 || c > tlvBytes.length - p) {
                throw new IllegalArgumentException("tlv length out of range.");
            }
            valueLen = readUnsigned(tlvBytes, p, c);
            p += c;
        }

        // Four length bytes with the top bit set, such as 84 80 00 00 00, overflow int to a
        // negative value and are rejected here.
        if (valueLen < 0) {
            throw new IllegalArgumentException("tlv length out of range.");
        }

        data.length = valueLen;

        if(isContainValue) {
            if (valueLen > tlvBytes.length - p) {
                throw new IllegalArgumentException("tlv value out of range.");
            }
            data.value = CommonUtils.bytesToHexRange(tlvBytes, p, valueLen);
            p += valueLen;
        }

        // Header size, plus the value size when the value was read, which tells parseList how far
        // to advance.
        return p - start;
    }

    private static List<TlvData> parseList(byte[] bytes, int start, int len, boolean isContainValue) {
        List<TlvData> tlvList = new ArrayList<>();
        int p = start;
        while (p < start + len) {
            int tagClass = bytes[p] & 0x20;
            boolean isPrimitive = tagClass != 0x20;
            if (isPrimitive) {
                TlvData data = new TlvData();
                int offset = readHeader(bytes, p, isContainValue, data);
                // Rejects an element whose header runs past the current range, or, when values are
                // not read, whose declared value does.
                if (offset > start + len - p || !isContainValue && data.length > start + len - p - offset) {
                    throw new IllegalArgumentException("tlv element out of range.");
                }
                tlvList.add(data);
                p += isContainValue ? offset : offset + data.length;
            } else {
                TlvData data = new TlvData();
                int offset = readHeader(bytes, p, isContainValue, data);
                if (offset > start + len - p || !isContainValue && data.length > start + len - p - offset) {
                    throw new IllegalArgumentException("tlv element out of range.");
                }
                tlvList.add(data);
                p += isContainValue ? offset : offset + data.length;
                // In both modes p now sits at the element's end, so stepping back by the value
                // length gives the child range's start; a value as long as the whole range is
                // rejected.
                if (data.length >= len || p - data.length < 0) {
                    throw new IllegalArgumentException("tlv element out of range.");
                }
                List<TlvData> dataList = parseList(bytes, p - data.length, data.length, isContainValue);
                tlvList.addAll(dataList);
            }
        }
        return tlvList;
    }

    private static int readUnsigned(byte[] bytes, int start, int length) {
        int val = 0;
        for (int i = 0; i < length; i++) {
            // Big-endian: the last byte is the lowest, so 01 02 yields 258.
            val += (bytes[start + length - i - 1] & 0xff) << (8 * i);
        }
        return val;
    }

    public static void demo(String[] args) {
        String aa = "6F30840E325041592E5359532E4444463031A51EBF0C1B61194F08A000000333010101500A50424F432044454249548701019000";
        List<TlvData> list = TlvData.parseTlvHex(aa,true);
        for (TlvData data : list){
            AppLog.logWarn(data.tag+"  "+data.length+" "+data.value);
        }
    }

    /**
     * Short form below 128; otherwise big-endian bytes prefixed with 0x80 plus their count, so 300
     * becomes "82012C".
     */
    private static String encodeLength(int v) {
        if (v < 128) {
            return String.format("%02X", v);
        } else {
            StringBuilder sb = new StringBuilder();
            int c = 0;
            while (v > 0) {
                c++;
                sb.insert(0, String.format("%02X", v & 0xff));
                v = v >> 8;
            }
            sb.insert(0, String.format("%02X", 0x80 + c));
            return sb.toString();
        }
    }

    private TlvData() {
    }

    /**
     * The value is the concatenated toString of every child, so length is half its hex character
     * count; the tag must be 2 or 4 hex characters.
     */
    private TlvData(String tag, List<TlvData> subTlvs) throws IllegalArgumentException {
        if (tag.length() != 2 &&
            tag.length() != 4) {
            throw new IllegalArgumentException("tag or value not correct.");
        }
        this.tag = tag;
        StringBuilder sb = new StringBuilder();
        for (TlvData sub : subTlvs) {
            sb.append(sub);
        }
        this.value = sb.toString();
        this.length = sb.length() / 2;
    }

    /**
     * The value must be an even number of hex characters, that is, whole bytes.
     */
    private TlvData(String tag, String value) throws IllegalArgumentException {
        if (value.length() % 2 != 0 ||
            (tag.length() != 2 &&
             tag.length() != 4)) {
            throw new IllegalArgumentException("tag or value not correct.");
        }
        this.tag = tag;
        this.value = value;
        this.length = value.length() / 2;
    }

    @Override
    public String toString() {
        return tag + encodeLength(length) + value;
    }
}

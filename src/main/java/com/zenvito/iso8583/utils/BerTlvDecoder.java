/*
 * Splits a byte buffer into a flat sequence of BER-TLV items. For each item it reads a one- or
 * two-byte tag and renders it as uppercase hex, then reads a short-form or long-form length and
 * copies that many value bytes into a BerTlvObject. Constructed values are not descended into;
 * their contents come back as raw value bytes.
 */
package com.zenvito.iso8583.utils;

import java.util.ArrayList;
import java.util.List;

public class BerTlvDecoder {

    public BerTlvObject[] decode(byte[] data) {
        List<BerTlvObject> arrayList = new ArrayList<BerTlvObject>();
        int pos = 0;
        int length = data.length;

        while (pos < length) {
            int tagSize = this.getTagSize(data, pos);
            String tag = this.bytesToHexString(data, pos, tagSize);
            pos += tagSize;
            ValuePosition vp = this.getValuePosition(data, pos);
            byte[] value = new byte[vp.getLength()];
            System.arraycopy(data, vp.getOffset(), value, 0, vp.getLength());
            BerTlvObject pcTlv = new BerTlvObject(tag, value);
            arrayList.add(pcTlv);

            // The next tag starts right after this value, which skips past any long-form length
            // bytes as well.
            pos = vp.getOffset() + vp.getLength();
        }
        return arrayList.toArray(new BerTlvObject[0]);
    }

    private int getTagSize(byte[] data, int pos) {
        // A tag byte whose low five bits are all set continues into exactly one more byte, e.g. 9F
        // 02 yields tag "9F02".
        if ((data[pos] & (byte) 0x1F) == (byte) 0x1F) {
            return 2;
        } else {
            return 1;
        }
    }

    private ValuePosition getValuePosition(byte[] data, int pos) {
        int length = 0;
        // Short form has the top bit clear and the byte is the length itself, e.g. 0x05 means five
        // value bytes follow.
        if ((data[pos] & (byte) 0x80) == (byte) 0x00) {
            length = data[pos];
            return new ValuePosition(pos + 1, length);
        } else {
            // Long form uses the low seven bits as a count of big-endian length bytes, e.g. 81 A0
            // gives length 160 with the value starting two bytes later.
            int byteCount = data[pos] & 0x7f;
            for (int i = 1; i <= byteCount; i++) {
                length = (length << 8) | (0xff & data[pos + i]);
            }
            return new ValuePosition(pos + 1 + byteCount, length);
        }
    }

    private String bytesToHexString(byte[] data, int offset, int length) {
        StringBuffer buffer = new StringBuffer(length * 2);
        for (int i = 0; i < length; i++) {
            String s = Integer.toHexString(0xff & data[offset + i]);
            // Single-digit hex is zero-padded so every byte takes two characters, e.g. 0x05
            // becomes "05".
            if (s.length() < 2) {
                buffer.append(0);
            }
            buffer.append(s.toUpperCase());
        }
        return buffer.toString();
    }

    /**
     * Holds where a value starts in the buffer and how many bytes it spans.
     */
    class ValuePosition {
        private int offset;
        private int length;

        public ValuePosition(int offset, int length) {
            this.offset = offset;
            this.length = length;
        }

        public int getOffset() {
            return offset;
        }

        public int getLength() {
            return length;
        }
    }
}

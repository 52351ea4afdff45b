/*
 * Packs two TLV objects into BER-TLV bytes and decodes them back. One value is short enough for a
 * one-byte length; the other needs the long form.
 */
package com.zenvito.iso8583.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Field 55 (IC data) is packed and read back as BER-TLV. */
public class BerTlvTest {

    @Test
    public void encodesShortAndLongLengthsAndDecodesThemBack() {
        // 200 is above 127, so its length takes the long form: 0x81 marks one length byte to
        // follow, and 0xC8 is 200.
        byte[] longValue = new byte[200];
        for (int i = 0; i < longValue.length; i++) {
            longValue[i] = (byte) i;
        }
        BerTlvObject[] in = {new BerTlvObject("9F26", new byte[]{1, 2, 3, 4, 5, 6, 7, 8}),
                new BerTlvObject("95", longValue)};

        byte[] packed = new BerTlvEncoder().encode(in);

        // 9F26 08 <8 bytes> 95 81 C8 <200 bytes>
        assertEquals(2 + 1 + 8 + 1 + 2 + 200, packed.length);
        assertEquals((byte) 0x9F, packed[0]);
        assertEquals(8, packed[2]);
        // The first object takes 2 + 1 + 8 = 11 bytes, so tag 95 sits at index 11 and its length
        // bytes at 12 and 13.
        assertEquals((byte) 0x81, packed[12]);
        assertEquals((byte) 0xC8, packed[13]);

        BerTlvObject[] out = new BerTlvDecoder().decode(packed);
        assertEquals(2, out.length);
        assertEquals("9F26", out[0].getTag());
        assertArrayEquals(in[0].getByteValue(), out[0].getByteValue());
        assertEquals("95", out[1].getTag());
        assertArrayEquals(longValue, out[1].getByteValue());
    }
}

/*
 * Packs phone messages with MobileMsgPackager and checks the MAC and field layout it writes. It
 * then builds server replies with a MAC appended and checks three things: PhoneMsgParser and
 * MobileMsgParser both read them, error replies are checked with their own key, and a changed byte
 * is refused.
 */
package com.zenvito.qpay.data.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import iso8583.utils.ISO8583Utile;
import iso8583.utils.MacCheckException;

import java.util.Arrays;

import org.junit.Test;

/** The phone message of the transaction channel: its MAC, as the client packs it and checks the server's reply. */
public class PhoneMessageMacTest {

    private static final String MAC_KEY = "0123456789ABCDEF";

    // A reply as the server frames it: the text, then MD5 over its hex and the key.
    private static byte[] reply(String text, String key) {
        // A new array sized for body plus digest gets the digest copied after the body. The key is
        // a parameter so that an error reply can be signed with a key other than MAC_KEY.
        byte[] body = text.getBytes();
        byte[] mac = Md5Utils.md5Digest(ISO8583Utile.getXorString(body) + key);
        byte[] msg = Arrays.copyOf(body, body.length + mac.length);
        System.arraycopy(mac, 0, msg, body.length, mac.length);
        return msg;
    }

    @Test
    public void theRequestMacCoversEverythingAfterTheBitmap() throws Exception {
        byte[] msg = MobileMsgPackager.makePhoneMsg(PhoneBitmap.TRANS, "01", "LK", new byte[]{0x02, 0x00, 0x30},
                "PHONE", null, null, PhoneMacMode.MSG_MAC_TYPE_LOGIN, MAC_KEY, null, null);
        // The signed span starts at byte 1 and stops before the 16-byte MD5 MAC at the end.
        byte[] signed = Arrays.copyOfRange(msg, 1, msg.length - 16);
        // The expected MAC is the MD5 of the signed span's hex string followed by the key,
        // compared with the last 16 bytes.
        assertArrayEquals(Md5Utils.md5Digest(ISO8583Utile.bytesToHexString(signed) + MAC_KEY),
                Arrays.copyOfRange(msg, msg.length - 16, msg.length));
    }

    // The fields between field 5 and the MAC: field 5 ("PHONE") and, where the layout has it, field 6.
    private static String tail(byte[] msg, int length) {
        // Returns, as hex, the given number of bytes just before the 16-byte MAC.
        return ISO8583Utile.bytesToHexString(Arrays.copyOfRange(msg, msg.length - 16 - length, msg.length - 16));
    }

    @Test
    public void theProgramsLayoutsSendField6AsGivenAnEmptyOneToo() throws Exception {
        // TRANS and NFC_TRANS here come from the PhoneBitmap of com.ng8.mobile.client.message, not
        // from the one in this package.
        byte[] trans = MobileMsgPackager.makePhoneMsg(com.ng8.mobile.client.message.PhoneBitmap.TRANS, "01", "LK",
                new byte[]{0x30}, "PHONE", "17|ab", null, PhoneMacMode.MSG_MAC_TYPE_LOGIN, MAC_KEY, null, null);
        // The 12 bytes are: length 05, the five bytes of PHONE, length 05 for field 6, then the
        // five bytes of "17|ab".
        assertEquals("0550484F4E4505" + "31377C6162", tail(trans, 12));
        byte[] nfc = MobileMsgPackager.makePhoneMsg(com.ng8.mobile.client.message.PhoneBitmap.NFC_TRANS, "01", "LK",
                new byte[]{0x30}, "PHONE", "", null, PhoneMacMode.MSG_MAC_TYPE_LOGIN, MAC_KEY, null, null);
        // An empty field 6 is still sent, as a length byte 00, so the tail is 7 bytes.
        assertEquals("0550484F4E4500", tail(nfc, 7));
        try {
            // This package's SIGN_PIC layout refuses an empty field 6 with a PackException,
            // carrying the same message as for null.
            MobileMsgPackager.makePhoneMsg(PhoneBitmap.SIGN_PIC, "01", "LK", new byte[]{0x30}, "PHONE", "", null,
                    PhoneMacMode.MSG_MAC_TYPE_LOGIN, MAC_KEY, null, null);
            fail();
        } catch (PackException e) {
            assertEquals("field6Reserved can not be null", e.getMessage());
        }
    }

    @Test
    public void aReplySignedWithTheSessionKeyIsReadByBothParsers() throws Exception {
        byte[] msg = reply("00|0200|8583DATA", MAC_KEY);
        String[] fields = PhoneMsgParser.unpackPhoneMsg(PhoneMacMode.MSG_MAC_TYPE_LOGIN, PhoneBitmap.TRANS, MAC_KEY, msg);
        // The reply splits at '|', so fields 0, 1 and 2 are 00, 0200 and 8583DATA.
        assertEquals("8583DATA", fields[2]);
        // Both parsers must return the same fields for the same bytes.
        assertArrayEquals(fields, MobileMsgParser.parse(PhoneMacMode.MSG_MAC_TYPE_LOGIN, PhoneBitmap.TRANS, MAC_KEY, msg));
    }

    @Test
    public void aRefusalIsSignedWithTheKeyItCarries() throws Exception {
        // Error replies are checked with the key taken from their last segment, not the session key.
        String sign = "XXXXXX123Y456";
        // The reply is signed with what extractSignSegment takes from the last segment. The
        // parser, given only MAC_KEY, must still accept it and return code 96.
        byte[] msg = reply("96|system error|" + sign, Md5Utils.extractSignSegment(sign));
        assertEquals("96", PhoneMsgParser.unpackPhoneMsg(PhoneMacMode.MSG_MAC_TYPE_LOGIN, PhoneBitmap.TRANS, MAC_KEY, msg)[0]);
    }

    @Test
    public void aTamperedReplyFailsTheMacCheck() throws Exception {
        byte[] msg = reply("00|0200|8583DATA", MAC_KEY);
        // Byte 5 is the last 0 of 0200. Flipping it leaves the MAC stale, and unpackPhoneMsg
        // throws MacCheckException with errorType 1.
        msg[5] ^= 1;
        try {
            PhoneMsgParser.unpackPhoneMsg(PhoneMacMode.MSG_MAC_TYPE_LOGIN, PhoneBitmap.TRANS, MAC_KEY, msg);
            fail();
        } catch (MacCheckException e) {
            assertEquals(1, e.errorType);
        }
    }
}

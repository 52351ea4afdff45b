/*
 * Packs a purchase with Iso8583Packer and a MAC function, checks the header, the bitmap, an amount
 * field and the trailing MAC, and parses it back with MessageParser. Replies built by
 * Iso8583MessageBuilder without a MAC then check three cases: field 51 TLV data, odd-length fixed
 * fields and a bad MAC.
 */
package iso8583;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.zenvito.qpay.data.message.Md5Utils;

import iso8583.field.TransType;
import iso8583.utils.ISO8583Utile;
import iso8583.utils.MacCheckException;

import org.junit.Test;

/** ISO 8583 packing of a purchase, the reader's MAC over it, and reading a reply back. */
public class Iso8583PackerTest {

    // The reader's MAC stands in as the first 8 bytes of an MD5 over the hex it is given.
    private final MacGenerator reader = hex -> Md5Utils.md5Hex(hex + "MAK").substring(0, 16);

    /**
     * Sets more fields than a purchase sends. Field 38 is given so that the packer has to leave it
     * out.
     */
    private static Iso8583Request purchase() {
        UnionPayBean bean = new UnionPayBean();
        bean.setPan("6222021234567890123");
        bean.setProcessCode("000000");
        bean.setAmount("1234");
        bean.setSystemsTraceAuditNumber("000017");
        bean.setPosEntryModeCode("051");
        bean.setTrack2("6222021234567890123=25122010000000000");
        bean.setCardAcceptorTerminalId("12345678");
        bean.setCardAcceptorId("123456789012345");
        bean.setCurrencyCode("156");
        bean.setAuthorizationCode("ABC123"); // field 38: not part of a purchase
        bean.setMsgTypeCode("22");
        bean.setBatchNo("000001");
        bean.setNetMngInfoCode("000");
        Iso8583Request request = new Iso8583Request();
        request.setTransType(TransType.PURCHASE);
        request.setUnionPayBean(bean);
        return request;
    }

    @Test
    public void aPurchaseIsPackedWithItsFieldsAndTheReadersMac() throws Exception {
        byte[] msg = Iso8583Packer.pack(purchase(), reader);
        String hex = ISO8583Utile.bytesToHexString(msg);
        // The first 13 bytes are an 11-byte header and the message type 0200, which sits at hex 22
        // to 26.
        assertEquals("6000040000" + "602200000000" + "0200", hex.substring(0, 26));
        // bitmap: 2, 3, 4, 11, 22, 35, 41, 42, 49, 60, 64 (38 is not sent with a purchase)
        assertEquals("7020040020C08011", hex.substring(26, 42));
        // field 4: 12 digits, right-aligned
        assertEquals("000000001234", hex.substring(42 + 2 + 20 + 6, 42 + 2 + 20 + 6 + 12));
        // The MAC input runs from the message type at hex 22 to just before the 8-byte MAC. The
        // result is upper-cased to compare with the packed hex.
        String mac = reader.generateMacWithPos(hex.substring(22, hex.length() - 16)).toUpperCase();
        assertEquals(mac, hex.substring(hex.length() - 16));

        // Parsing with the same reader checks the MAC again. Fields come back as packed: the
        // amount keeps its zeros, and field 38 is null.
        UnionPayBean back = MessageParser.parse(msg, reader);
        assertEquals("0200", back.getMti());
        assertEquals("6222021234567890123", back.getPan());
        assertEquals("000000001234", back.getAmount());
        assertEquals("6222021234567890123=25122010000000000", back.getTrack2());
        assertEquals("12345678", back.getCardAcceptorTerminalId());
        assertEquals("000001", back.getBatchNo());
        assertNull(back.getAuthorizationCode());
    }

    @Test
    public void aSignInReplyCarriesItsTlvDataInField51() throws Exception {
        Iso8583MessageBuilder reply = new Iso8583MessageBuilder();
        reply.setField(0, "0810");
        reply.setField(39, "00");
        // DF30 "2026": tag DF30, length 04, value ASCII
        reply.setField(51, "DF3004" + ISO8583Utile.bytesToHexString("2026".getBytes()));
        reply.setField(62, "0011223344556677");
        // build(null) adds no MAC and parse is given no reader, so no MAC check runs.
        UnionPayBean back = MessageParser.parse(reply.build(null), null);
        assertEquals("00", back.responseCode);
        // Field 51 is read as TLV into a map keyed by tag, with the value turned back from hex
        // into ASCII.
        assertEquals("2026", back.getCurrencyCodeCardholderMap().get("DF30"));
        assertEquals("0011223344556677", back.getSwitchingData());
    }

    @Test
    public void aReplyKeepsTheDigitsOfItsOddLengthFixedFields() throws Exception {
        Iso8583MessageBuilder reply = new Iso8583MessageBuilder();
        reply.setField(0, "0210");
        // Fields 22 and 23 hold three digits each, an odd count, and must come back as exactly
        // three digits.
        reply.setField(22, "051");
        reply.setField(23, "001");
        reply.setField(39, "00");
        UnionPayBean back = MessageParser.parse(reply.build(null), null);
        assertEquals("051", back.getPosEntryModeCode());
        assertEquals("001", back.getCardSequenceNumber());
    }

    @Test
    public void aReplyWhoseMacDoesNotMatchIsRefused() throws Exception {
        byte[] msg = Iso8583Packer.pack(purchase(), reader);
        // Byte 30 falls inside field 2's packed PAN, which takes bytes 22 to 31 after 13 header
        // bytes, 8 bitmap bytes and 1 length byte. The MAC no longer matches, so parse throws
        // errorType 2.
        msg[30] ^= 0x01;
        try {
            MessageParser.parse(msg, reader);
            fail();
        } catch (MacCheckException e) {
            assertEquals(2, e.errorType);
        }
    }
}

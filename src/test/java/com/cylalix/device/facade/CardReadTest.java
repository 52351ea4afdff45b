package com.cylalix.device.facade;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.cylalix.lfmposlib.api.DeviceAbility;

import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The TY reader's card read: its reply is TLV; the Bluetooth link stands in (stubs/com/cylalix/bluetoothsdk). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CardReadTest {
    private DeviceAbility reader;

    @Before
    public void connect() {
        reader = DeviceAbility.getInstance(RuntimeEnvironment.getApplication());
        reader.connectDevice("00:11:22:33:44:55");
    }

    @After
    public void clearReply() {
        System.clearProperty("cylalix.reply.F0F0");
    }

    private HashMap<String, String> swipe(String reply) {
        System.setProperty("cylalix.reply.F0F0", reply);
        return reader.swipeCard("100", "201226120000", (byte) 0x00, (byte) 60);
    }

    @Test
    public void readsAMagneticCard() {
        HashMap<String, String> card = swipe("00"
                + "010A6222021234567890123F"   // card number, F-padded
                + "0208ABCDEF0123456789"       // encrypted track 2
                + "04022512"                   // expiry
                + "05020201"                   // service code
                + "9000");
        assertEquals("9000", card.get("errorCode"));
        assertEquals("00", card.get("cardType"));
        assertEquals("6222021234567890123", card.get("cardNumber"));
        assertEquals("ABCDEF0123456789", card.get("encTrack2Ex"));
        assertEquals("2512", card.get("expiryDate"));
    }

    @Test
    public void readsAContactlessCardWithTwoByteEmvTagsAndTag99() {
        String icData = "9F2608AABBCCDDEEFF0011" + "9F100B070101030000000000A100" + "9F360201F4";
        HashMap<String, String> card = swipe("02"
                + "0102" + "0001"
                + "020A6222021234567890123F"
                + "03" + String.format("%02X", icData.length() / 2) + icData
                + "05022512"
                + "990201FF"
                + "9000");
        assertEquals("6222021234567890123", card.get("cardNumber"));
        assertEquals(icData, card.get("icData"));
        assertEquals("01FF", card.get("signTicketInfo"));
        assertEquals("01", card.get("isApplePay"));
    }
}

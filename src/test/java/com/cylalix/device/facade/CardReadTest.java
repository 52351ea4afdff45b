/*
 * Tests card reads of the DeviceAbility reader under Robolectric. Each test gets its reply through
 * the system property cylalix.reply.F0F0, which is set before the read and cleared after every
 * test. One test drives the LFMposApi calls with callbacks and waits on a queue for their answers.
 * The other calls swipeCard through the swipe helper and checks the map it returns.
 */
package com.cylalix.device.facade;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.cylalix.lfmposlib.api.DeviceAbility;
import com.cylalix.lfmposlib.api.LFMposApi;
import com.cylalix.lfmposlib.command.CardType;
import com.cylalix.lfmposlib.command.WaitCardType;
import com.cylalix.lfmposlib.listener.GetPANListener;
import com.cylalix.lfmposlib.listener.WaitingCardListener;

import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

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
        // Runs before each test, so every test starts with a reader that has connectDevice already
        // called.
        reader = DeviceAbility.getInstance(RuntimeEnvironment.getApplication());
        reader.connectDevice("00:11:22:33:44:55");
    }

    @After
    public void clearReply() {
        // Cleared so that a reply set by one test never reaches the next.
        System.clearProperty("cylalix.reply.F0F0");
    }

    private HashMap<String, String> swipe(String reply) {
        // Set before swipeCard because that call returns the parsed card directly, leaving no
        // later point to supply a reply.
        System.setProperty("cylalix.reply.F0F0", reply);
        return reader.swipeCard("100", "201226120000", (byte) 0x00, (byte) 60);
    }

    @Test
    public void readsAMagneticCardThroughTheApi() throws Exception {
        // Set directly instead of through swipe because this test reads through LFMposApi, not
        // swipeCard.
        System.setProperty("cylalix.reply.F0F0", "00"
                + "010A6222021234567890123F"   // card number, F-padded
                + "0208ABCDEF0123456789"       // encrypted track 2
                + "04022512"                   // expiry
                + "05020201"                   // service code
                + "9000");
        LFMposApi api = new LFMposApi(RuntimeEnvironment.getApplication());
        // A blocking queue because the listeners may run on another thread. Both the success and
        // error paths add to it, so an error shows up as its message in the failed assertion.
        final BlockingQueue<Object> answers = new LinkedBlockingQueue<>();
        api.TYMposWaitingCard(WaitCardType.MAGNETIC_IC_CARD, "100", "0156", 60, new WaitingCardListener() {
            public void onWaitingCardSucc(CardType cardtype) { answers.add(cardtype); }
            public void onError(int ret, String msg) { answers.add(msg); }
        });
        api.TYMposGetPANPlain(new GetPANListener() {
            public void onGetPANSucc(String pan) { answers.add(pan); }
            public void onError(int ret, String msg) { answers.add(msg); }
        });
        // poll waits up to five seconds and returns null on timeout, so a silent reader fails the
        // assertion instead of hanging. The wait-card answer must arrive before the PAN.
        assertEquals(CardType.MAGNETIC_CARD, answers.poll(5, TimeUnit.SECONDS));
        // The expected number has no trailing F: the padding in the reply is dropped.
        assertEquals("6222021234567890123", answers.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void readsAContactlessCardWithTwoByteEmvTagsAndTag99() {
        String icData = "9F2608AABBCCDDEEFF0011" + "9F100B070101030000000000A100" + "9F360201F4";
        // The IC entry's length is computed, not written out: the three elements are 11, 14 and 5
        // bytes, so %02X of 30 gives 1E.
        HashMap<String, String> card = swipe("02"
                + "0102" + "0001"
                + "020A6222021234567890123F"
                + "03" + String.format("%02X", icData.length() / 2) + icData
                + "05022512"
                + "990201FF"
                + "9000");
        assertEquals("6222021234567890123", card.get("cardNumber"));
        // icData comes back exactly as sent, two-byte tags included.
        assertEquals(icData, card.get("icData"));
        // signTicketInfo is the value of the 99 entry, 01FF.
        assertEquals("01FF", card.get("signTicketInfo"));
        assertEquals("01", card.get("isApplePay"));
    }
}

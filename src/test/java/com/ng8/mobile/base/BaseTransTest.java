/*
 * Runs one card purchase twice through BaseTrans.sendTradeData, after StartRun has logged in and
 * bound the reader. pay() writes the card type, amount, track 2 data and PIN block into the shared
 * AppPreferences fields, then sends. Trade signs the message with the WP30 reader's MAC and
 * records whichever result callback fires as one string, which pay() reads back right after the
 * send. The card number property is set before the server starts, and the PIN property is set
 * before each PIN entry; both are cleared after the class.
 */
package com.ng8.mobile.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Message;

import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.StartRun;
import com.zallalin.entity.InputPinParameter;
import com.zallalin.listener.CalcMacListener;
import com.zallalin.listener.InputPinListener;

import iso8583.MacGenerator;
import iso8583.utils.ISO8583Utile;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A purchase goes out over the transaction channel to the host stand-in and its answer reaches the trade screen. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"standin.server", "standin.basetrans"})
public class BaseTransTest {

    // Serves both as the number the reader reports and as the PAN inside the track 2 data, so the
    // two always agree.
    private static final String CARD = "6222020200112233445";

    /** A trade screen whose MAC is the WP30 reader's; it keeps what the trade told it. */
    public static class Trade extends BaseTrans implements MacGenerator {
        /**
         * Every callback overwrites this, so after the second payment it holds only that payment's
         * result. It stays null if no callback ran.
         */
        String outcome;

        @Override public String generateMacWithPos(String data) {
            // A one-slot array, because the anonymous listener can only write through an
            // effectively final local.
            String[] mac = new String[1];
            // Sixteen hex zeros, eight zero bytes, are appended to the data before conversion. The
            // MAC bytes the reader returns are read back as ASCII text.
            AppPreferences.swiperController.MposWP30calculateMac(ISO8583Utile.hexStringToByte(data + "0000000000000000"), new CalcMacListener() {
                public void onCalcMacSucc(byte[] bytes) { mac[0] = new String(bytes, StandardCharsets.US_ASCII); }
                public void onError(int code, String msg) { }
            });
            // This is read right after the call, so it holds the MAC only if the listener ran
            // before MposWP30calculateMac returned. An onError leaves it null.
            return mac[0];
        }
        @Override public void transSuccess(String code, String ic, String date, String ref) { outcome = code + "|" + date + "|" + ref; }
        @Override public void transFail4NeedInit() { outcome = "init"; }
        @Override public void transFail4Msg(String errMsg) { outcome = "msg:" + errMsg; }
        @Override public void transFail96(Message msg) { outcome = "96:" + msg.obj; }
        @Override public void transFail4TransErrCode(String code, String errMsg) { outcome = "code:" + code; }
        @Override public void transNeedSendAgain() { outcome = "again"; }
        @Override public void checkPlanCardFalse(String errMsg) { }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("zallalin.card.pan", CARD);
        StartRun.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StartRun.stopServer();
        System.clearProperty("zallalin.card.pan");
        System.clearProperty("zallalin.card.pin");
    }

    /** Pays 100.00 with the card swiped and this PIN typed on the reader. */
    private static String pay(Trade trade, String pin) throws Exception {
        AppPreferences.cardType = "MAGNETIC_CARD";
        // Twelve digits with two implied decimals: 000000010000 is 10000 cents, the 100.00 that
        // the last assertion finds on the order.
        AppPreferences.amount = "000000010000";
        AppPreferences.currentTrack2 = CARD + "=30122200000000";
        // Set before MposWP30inputPin, so the PIN block built there comes from this PIN, and the
        // block lands in currentToken as hex.
        System.setProperty("zallalin.card.pin", pin);
        InputPinParameter typed = new InputPinParameter();
        typed.setCardNO(CARD);
        AppPreferences.swiperController.MposWP30inputPin(typed, new InputPinListener() {
            public void onInputPinSucc(byte[] block) { AppPreferences.currentToken = ISO8583Utile.bytesToHexString(block); }
            public void onError(int code, String msg) { }
        });
        // The outcome is read as soon as this returns, so the test relies on the result callback
        // having run by then.
        trade.sendTradeData(trade, false);
        return trade.outcome;
    }

    @Test
    public void aWrongPinIsRefusedWithItsCodeAndTheRightOneApproved() throws Exception {
        // logged in, the reader bound (which signs it in at the host)
        Activity login = StartRun.startToLogin();
        StartRun.login(login, StartRun.PASSWORD);
        Activity navi = StartRun.show(shadowOf(login).getNextStartedActivity());
        shadowOf(navi).getNextStartedActivity(); // the home tab
        StartRun.bindReader(navi);
        Trade trade = Robolectric.buildActivity(Trade.class).create().get();

        // The wrong PIN comes back through transFail4TransErrCode, giving "code:55". The same
        // screen then pays again with the right PIN, overwriting outcome.
        assertEquals("code:55", pay(trade, "654321"));
        String outcome = pay(trade, "123456");
        Map<String, Object> order = StartRun.server.user().orders.get(0);
        // An approval arrives as code|date|reference: "00", today's month and day in MMdd form,
        // and the number of the first order the server holds for the user.
        assertEquals("00|" + new SimpleDateFormat("MMdd", Locale.CHINA).format(new Date()) + "|" + order.get("orderNo"), outcome);
        assertEquals("100.00", order.get("amount"));
    }
}

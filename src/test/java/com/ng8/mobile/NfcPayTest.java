/*
 * Drives NFC payments through the app's screens under Robolectric, with a contactless card object
 * answering the phone's ISO-DEP commands through the CardOnPhone shadow. A host started through
 * StartRun once per class serves login, the merchant's bound reader and the trades. Each payment
 * test logs in, enters an amount on the consume screen, builds UINfcPay from the intent that
 * screen started, and taps a card with tap(), which stores the card in the static field the shadow
 * reads and routes the tag through the adapter's dispatch intent. next() then waits for each
 * background step to start the following screen, whose contents the tests check.
 */
package com.ng8.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.nfc.NfcAdapter;
import android.nfc.tech.IsoDep;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ng8.mobile.nfc.NFCSign;
import com.ng8.mobile.nfc.NfcManager;
import com.ng8.mobile.ui.UINfcPay;
import com.ng8.okhttp.responseBean.TradeItemBean;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowIsoDep;
import org.robolectric.shadows.ShadowNfcAdapter;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import iso8583.utils.ISO8583Utile;
import standin.card.ContactlessCard;

/** NFC pay, a card tapped on the phone (its NFC present, the card a stand-in). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"standin.server", "standin.nfcpay"}, shadows = NfcPayTest.CardOnPhone.class)
public class NfcPayTest {

    // Shared between tap() and the shadow: tap() sets it before the tag is delivered, and every
    // transceive on the phone's IsoDep goes to whichever card was set last.
    static ContactlessCard card;

    /** The phone's ISO-DEP link to the card held to it. */
    @Implements(IsoDep.class)
    public static class CardOnPhone extends ShadowIsoDep {
        @Implementation
        protected byte[] transceive(byte[] data) {
            // Replaces the real radio exchange, so the APDU the app sends reaches the card object
            // and its answer comes back unchanged.
            return card.transceive(data);
        }
    }

    static final String PAN = "6222021234567890123";

    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("nfc.card.pan", PAN); // the card the host knows
        System.setProperty("location.latitude", "31.23040"); // the device's fix
        System.setProperty("location.longitude", "121.47370");
        // Starts the host before the reader is added, since the device list lives on the server's
        // user.
        StartRun.startServer();
        // a merchant with a reader bound: the home's trade entries ask for one, the phone's NFC pay too
        Map<String, Object> reader = new HashMap<>();
        reader.put("posSn", "WP30000012345");
        reader.put("type", "WP30");
        reader.put("posName", "WP30");
        reader.put("posMac", "00:11:22:33:44:55");
        reader.put("isActivitySn", "N");
        // Without a bound device the home screen's trade entries and the NFC pay entry do not go
        // on to the amount screen.
        StartRun.server.user().devices.add(reader);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StartRun.stopServer();
        System.clearProperty("location.latitude");
        System.clearProperty("location.longitude");
    }

    @Before
    public void phoneWithNfc() {
        Application app = RuntimeEnvironment.getApplication();
        // The hardware flag must be set before getDefaultAdapter so that the call yields an
        // adapter, and the system feature and enabled state let the app treat NFC as available on
        // this phone.
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
    }

    /** Holds the card to the phone: the system hands its tag to the screen in front, through the intent that screen registered. */
    static void tap(ActivityController<? extends Activity> screen, ContactlessCard held) throws Exception {
        // Set before the intent is sent, because the screen starts exchanging APDUs as soon as it
        // gets the tag.
        card = held;
        Application app = RuntimeEnvironment.getApplication();
        // getIntent returns the PendingIntent the screen registered for foreground dispatch, which
        // exists only once the screen has been set up and resumed; sending it with the tag extra
        // makes that PendingIntent start its target activity.
        shadowOf(NfcAdapter.getDefaultAdapter(app)).getIntent()
                .send(app, 0, new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, held.tag()));
        // The started intent is handed to the already running screen as a new intent, as the
        // system does for foreground dispatch, instead of launching a second screen.
        screen.newIntent(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aCardTappedOnThePhoneIsPaidAndSigned() throws Exception {
        Activity login = StartRun.startToLogin();
        StartRun.login(login, StartRun.PASSWORD);
        Activity navi = StartRun.show(shadowOf(login).getNextStartedActivity());
        Activity home = StartRun.show(shadowOf(navi).getNextStartedActivity());
        home.findViewById(R.id.ll_nfc_pay).performClick();
        Activity consume = StartRun.show(next(home));
        ((TextView) consume.findViewById(R.id.et_input_swip_acc)).setText("96.40");
        consume.findViewById(R.id.bt_go_swip).performClick();
        // setup() takes the screen through create, start and resume, which is when it registers
        // its dispatch intent for tap() to use.
        ActivityController<UINfcPay> pay = Robolectric.buildActivity(UINfcPay.class, shadowOf(consume).getNextStartedActivity()).setup();
        // Set again here because the read-error test clears this property and test order is not
        // fixed.
        System.setProperty("nfc.card.pan", PAN);
        tap(pay, new ContactlessCard());
        pay.pause().stop().destroy(); // the system ends the screen that finished
        Activity trading = StartRun.show(shadowOf(pay.get()).getNextStartedActivity());
        Activity sign = StartRun.show(next(trading));
        assertEquals("96.40", ((TextView) sign.findViewById(R.id.amount)).getText().toString());
        System.out.println("-- sign");
        View pad = sign.findViewById(R.id.es_canvas_02);
        // the pad as the screen shows it, its watermark placed
        pad.draw(new Canvas(Bitmap.createBitmap(pad.getWidth(), pad.getHeight(), Bitmap.Config.ARGB_8888)));
        for (int i = 0; i < 3; i++) { // three strokes across the pad, through its watermark
            // Offsets the three strokes by -5, 0 and +5 pixels around the middle; on a pad 200
            // high they run at y 95, 100 and 105.
            float y = pad.getHeight() / 2f + (i - 1) * 5;
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, y, 0));
            // Moves every 10 pixels, using x as the event time so each stroke's times increase;
            // the up event at time 999 ends it at the right edge.
            for (int x = 0; x < pad.getWidth(); x += 10) {
                pad.dispatchTouchEvent(MotionEvent.obtain(0, x, MotionEvent.ACTION_MOVE, x, y, 0));
            }
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 999, MotionEvent.ACTION_UP, pad.getWidth(), y, 0));
        }
        sign.findViewById(R.id.sign_sure).performClick();
        Activity done = StartRun.show(next(sign));
        // The result screen shows the amount without trailing zeros, so 96.40 appears as 96.4
        // followed by the currency unit.
        assertEquals("96.4元", ((TextView) done.findViewById(R.id.tv_amount)).getText().toString());
    }

    /** A card whose issuer application data (9F10) is 7 bytes, shorter than 16: its length must still go out as two digits. */
    @Test
    public void aCardWithShortIssuerDataIsPaid() throws Exception {
        // The manager is a singleton shared across cases, so it is reset before a new reader
        // screen is built.
        NfcManager.getInstance(null).reset(); // a reader screen that another case left open holds the phone's NFC manager
        Activity login = StartRun.startToLogin();
        StartRun.login(login, StartRun.PASSWORD);
        Activity navi = StartRun.show(shadowOf(login).getNextStartedActivity());
        Activity home = StartRun.show(shadowOf(navi).getNextStartedActivity());
        home.findViewById(R.id.ll_nfc_pay).performClick();
        Activity consume = StartRun.show(next(home));
        ((TextView) consume.findViewById(R.id.et_input_swip_acc)).setText("12.00");
        consume.findViewById(R.id.bt_go_swip).performClick();
        ActivityController<UINfcPay> pay = Robolectric.buildActivity(UINfcPay.class, shadowOf(consume).getNextStartedActivity()).setup();
        System.setProperty("nfc.card.pan", PAN);
        tap(pay, new ContactlessCard() {
            @Override
            public byte[] transceive(byte[] apdu) {
                // Works on the upper-case hex of the real answer so the fixed IAD text below can
                // be matched.
                String answer = ISO8583Utile.bytesToHexString(super.transceive(apdu)).toUpperCase();
                String iad = "9F101207010103A00000010A010000000000000000";
                // The original IAD carries 0x12 (18) data bytes and the replacement 0x07 (7), so
                // the enclosing template shrinks by 11 bytes.
                if (answer.contains(iad)) { // the GPO answer, its template 11 bytes shorter
                    answer = answer.replace(iad, "9F100707010103A00000");
                    // Reads the template length as one byte at hex positions 2 to 3, so it assumes
                    // that length fits in a single byte; a length of 0x40 (64) becomes 0x35 (53).
                    answer = "77" + String.format("%02X", Integer.parseInt(answer.substring(2, 4), 16) - 11) + answer.substring(4);
                }
                return ISO8583Utile.hexStringToByte(answer);
            }
        });
        pay.pause().stop().destroy();
        Activity trading = StartRun.show(shadowOf(pay.get()).getNextStartedActivity());
        Intent sign = next(trading); // the host declines a field 55 it cannot read; a paid trade goes on to the signature
        // Compares the class name, or null when no screen started, so a missing signature screen
        // fails the assertion instead of throwing.
        assertEquals(NFCSign.class.getName(), sign == null ? null : sign.getComponent().getClassName());
    }

    /** A paid trade whose signature picture is stored, opened again from the records (flag 0): the stored picture goes to the host. */
    @Test
    public void aStoredSignatureIsSentAgain() throws Exception {
        Activity login = StartRun.startToLogin();
        StartRun.login(login, StartRun.PASSWORD);
        Activity navi = StartRun.show(shadowOf(login).getNextStartedActivity());
        Activity home = StartRun.show(shadowOf(navi).getNextStartedActivity());
        home.findViewById(R.id.ll_nfc_pay).performClick();
        Activity consume = StartRun.show(next(home));
        ((TextView) consume.findViewById(R.id.et_input_swip_acc)).setText("20.00");
        consume.findViewById(R.id.bt_go_swip).performClick();
        ActivityController<UINfcPay> pay = Robolectric.buildActivity(UINfcPay.class, shadowOf(consume).getNextStartedActivity()).setup();
        System.setProperty("nfc.card.pan", PAN);
        tap(pay, new ContactlessCard());
        pay.pause().stop().destroy();
        // The retrieval reference travels as an extra on the intent the trading screen starts, and
        // it keys both the stored picture and the host's trade.
        String reference = next(StartRun.show(shadowOf(pay.get()).getNextStartedActivity())).getStringExtra("retrievalReferenceNumber");
        // Stores a picture under the key built from the reference, so that reopening the trade has
        // one to send.
        AppPreferences.saveString(login, "sign_pic_" + reference, "0123456789");
        // Turns the first order the host recorded into JSON text so Gson can build the bean the
        // signature screen takes as its order extra.
        TradeItemBean order = new Gson().fromJson(new JSONObject(StartRun.server.user().orders.get(0)).toString(), TradeItemBean.class);
        StartRun.show(new Intent(login, NFCSign.class).putExtra("signFlag", 0).putExtra("toSignOrderInfo", order));
        // Gives the screen time to upload the stored picture before the host is checked.
        StartRun.idle(1500);
        // Looks up the host's trade for this reference through its non-public trade(String) method
        // and reads the signature it received.
        Method trade = StartRun.host.getClass().getDeclaredMethod("trade", String.class);
        trade.setAccessible(true);
        Field signature = trade.getReturnType().getDeclaredField("signature");
        signature.setAccessible(true);
        assertEquals("0123456789", signature.get(trade.invoke(StartRun.host, reference)));
    }

    /** The screen that a screen opens when its work in the background is done. */
    static Intent next(Activity screen) {
        // Waits at most 150 steps of 100 ms, 15 seconds of idled time, and stops as soon as a
        // started screen is queued.
        for (int i = 0; i < 150 && shadowOf(screen).peekNextStartedActivity() == null; i++) {
            StartRun.idle(100);
        }
        // Prints notices shown while waiting, so a failed step leaves its message in the output.
        StartRun.printNotices();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void aCardWithoutAPaymentApplicationShowsTheReadError() throws Exception {
        // With no PAN set the card has no payment application, so selection answers with the
        // status checked below.
        System.clearProperty("nfc.card.pan");
        ActivityController<UINfcPay> pay = Robolectric.buildActivity(UINfcPay.class,
                new Intent(RuntimeEnvironment.getApplication(), UINfcPay.class).putExtra("businessType", 21)).setup();
        tap(pay, new ContactlessCard());
        assertEquals("status 6A82 for 00A404000E325041592E5359532E4444463031",
                ((TextView) pay.get().findViewById(R.id.tv_nfc_pay_tip)).getText().toString());
        // A failed read leaves the screen open and starts nothing.
        assertNull(shadowOf(pay.get()).getNextStartedActivity());
    }
}

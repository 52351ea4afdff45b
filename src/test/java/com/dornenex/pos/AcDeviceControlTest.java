/*
 * Robolectric tests of the AcDeviceControl singleton. The first test gives the reader library a
 * card number and expiry through system properties. It then runs waitingCard and startPboc and
 * checks, by position, the answers that the callbacks append to a shared list. The second test
 * loads a master key and a PIN key and checks that no captured log line holds the PIN key's
 * leading hex digits. The asserts follow the calls with no waiting, so each callback must have run
 * by the time its call returns.
 */
package com.dornenex.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.dornenex.pos.callback.EmvCallback;
import com.dornenex.pos.callback.MasterKeyCallback;
import com.dornenex.pos.callback.PbocCallback;
import com.dornenex.pos.callback.PinKeyCallback;
import com.itron.android.ftf.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** The IC reader's card read, through the itron reader stand-in (stubs/com/itron). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AcDeviceControlTest {

    @After
    public void clearCard() {
        // System properties are JVM-wide, so clearing them after each test keeps this card out of
        // later tests.
        System.clearProperty("itron.card.pan");
        System.clearProperty("itron.card.expiry");
    }

    @Test
    public void readsAChipCardAndItsTrack2() {
        // These property names are how the reader library gets the card it presents.
        System.setProperty("itron.card.pan", "6222021234567890123");
        System.setProperty("itron.card.expiry", "2512");
        AcDeviceControl reader = AcDeviceControl.getInstance(RuntimeEnvironment.getApplication());
        final List<Object> answers = new ArrayList<>();
        reader.waitingCard(CardReadMode.MAGNETIC_IC_CARD, "100", null, 60, new CardTypeCallback() {
            public void onSuccess(CardType cardType) { answers.add(cardType); }
            public void onError(int code, String msg) { answers.add(msg); }
        });
        // The EMV callback appends the track 2 text and the PBOC callback appends whether the EMV
        // data is non-empty. After the card type, answers.get(1) and get(2) depend on this order.
        reader.startPboc(new StartPbocParams(), new EmvCallback() {
            public void onSuccess(EmvResult data) { answers.add(data.getTrack2()); }
            public void onError(int code, String msg) { answers.add(msg); }
        }, new PbocCallback() {
            public void onSuccess(EmvData data) { answers.add(data.getEmvDataInfo().length > 0); }
            public void onError(int code, String msg) { answers.add(msg); }
        });
        // With no error, the three answers are the card type, the track 2 and true; an error would
        // put its message in one of these places instead.
        assertEquals(CardType.IC_CARD, answers.get(0));
        // track 2 with '=' for the separator and the F padding cut
        assertEquals("6222021234567890123=25122200000000", answers.get(1));
        assertEquals(true, answers.get(2));
    }

    @Test
    public void loadingAWorkingKeyLogsNotTheKey() {
        AcDeviceControl reader = AcDeviceControl.getInstance(RuntimeEnvironment.getApplication());
        byte[] masterKey = Util.HexToBin("0131FFD4312DFA51480266D2E99CA16067695888");
        byte[] pinKey = Util.HexToBin("8899AABBCCDDEEFF0011223344556677A1B2C3D4");
        final List<Object> answers = new ArrayList<>();
        reader.loadMasterKey((byte) 0, masterKey, new MasterKeyCallback() {
            public void onSuccess() { answers.add("tmk"); }
            public void onError(int code, String msg) { answers.add(msg); }
        });
        reader.loadPinKey((byte) 0, pinKey, new PinKeyCallback() {
            public void onSuccess() { answers.add("pin"); }
            public void onError(int code, String msg) { answers.add(msg); }
        });
        // Both callbacks succeeded, in order; an error would have put its message in the list
        // instead of "tmk" or "pin".
        assertEquals(Arrays.asList("tmk", "pin"), answers);
        // ShadowLog holds what the code logged through android.util.Log; each line is used as its
        // own failure message.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("8899AABBCCDDEEFF"));
        }
    }
}

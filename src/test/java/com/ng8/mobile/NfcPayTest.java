package com.ng8.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.tech.IsoDep;
import android.widget.TextView;

import com.ng8.mobile.ui.UINfcPay;

import org.junit.Before;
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

import standin.card.ContactlessCard;

/** J10: NFC pay, a card tapped on the phone (its NFC present, the card a stand-in). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"standin.server", "standin.nfcpay"}, shadows = NfcPayTest.CardOnPhone.class)
public class NfcPayTest {

    static ContactlessCard card;

    /** The phone's ISO-DEP link to the card held to it. */
    @Implements(IsoDep.class)
    public static class CardOnPhone extends ShadowIsoDep {
        @Implementation
        protected byte[] transceive(byte[] data) {
            return card.transceive(data);
        }
    }

    @Before
    public void phoneWithNfc() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
    }

    /** Holds the card to the phone: the system hands its tag to the screen in front, through the intent that screen registered. */
    static void tap(ActivityController<? extends Activity> screen, ContactlessCard held) throws Exception {
        card = held;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(NfcAdapter.getDefaultAdapter(app)).getIntent()
                .send(app, 0, new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, held.tag()));
        screen.newIntent(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aCardWithoutAPaymentApplicationShowsTheReadError() throws Exception {
        System.clearProperty("nfc.card.pan");
        ActivityController<UINfcPay> pay = Robolectric.buildActivity(UINfcPay.class,
                new Intent(RuntimeEnvironment.getApplication(), UINfcPay.class).putExtra("businessType", 21)).setup();
        tap(pay, new ContactlessCard());
        assertEquals("status 6A82 for 00A404000E325041592E5359532E4444463031",
                ((TextView) pay.get().findViewById(R.id.tv_nfc_pay_tip)).getText().toString());
        assertNull(shadowOf(pay.get()).getNextStartedActivity());
    }
}

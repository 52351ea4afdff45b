/*
 * Binds a touch stand over NFC. Robolectric is made to report NFC hardware, the phone's model is
 * put on the supported list, and every ISO-DEP exchange is routed to a TouchStand object held in a
 * static field. The flow goes from home to the list, the shop choice and the bind screen, which
 * gets the tag as a new intent in the way foreground dispatch delivers it. The server already
 * holds a frozen stand for the shop, so the list must end with both stands.
 */
package com.ng8.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.tech.IsoDep;
import android.os.Build;
import android.support.v7.widget.RecyclerView;

import com.zenvito.qpay.touch.NfcBindActivity;
import com.zenvito.qpay.touch.TouchChooseActivity;
import com.zenvito.qpay.touch.TouchListActivity;

import org.junit.AfterClass;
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

import standin.card.TouchStand;

/** A touch stand tapped on the phone is bound to the merchant's shop in the city where the phone is, and listed. */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own (the program reads its settings once per sandbox): a package name of its own
@Config(instrumentedPackages = {"standin.server", "standin.touchpay"}, shadows = TouchPayTest.StandOnPhone.class)
public class TouchPayTest {

    // Static because Robolectric creates the shadow itself; the test sets it before the tag is
    // delivered.
    static TouchStand stand;

    /** The phone's ISO-DEP link to the stand held to it. */
    @Implements(IsoDep.class)
    public static class StandOnPhone extends ShadowIsoDep {
        @Implementation
        protected byte[] transceive(byte[] data) {
            // Each command the program sends is answered by the stand object, so stand must be set
            // before the screen talks to the tag.
            return stand.transceive(data);
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("location.latitude", "31.23040"); // the phone is in Shanghai
        System.setProperty("location.longitude", "121.47370");
        StartRun.startServer();
        StartRun.server.addTouchStand("04C1D2E3", "张三便利店", "FROZEN"); // the merchant's stand, frozen
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StartRun.stopServer();
        System.clearProperty("location.latitude");
        System.clearProperty("location.longitude");
        // touch.support.models is set inside the test, so it is cleared here too.
        System.clearProperty("touch.support.models");
    }

    @Test
    public void aStandTappedOnThePhoneIsBoundToTheShopAndListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication(); // a phone with NFC, of a model the server lists
        // Hardware, feature flag and enabled state are all set, so every check the screens may
        // make sees an NFC phone with NFC on.
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
        System.setProperty("touch.support.models", Build.MODEL);
        Activity list = Steps.tap(Steps.home(), "碰一碰");
        assertEquals(TouchListActivity.class, list.getClass());
        Activity choose = Steps.tap(list, "添加");
        assertEquals(TouchChooseActivity.class, choose.getClass());
        String shop = StartRun.texts(choose.getWindow().getDecorView()).toString();
        // The choose screen shows the shop, the city of the location set above and the limit.
        assertTrue(shop, shop.contains("张三便利店") && shop.contains("上海市") && shop.contains("限额5000元"));

        // Cleared so that started() finds the bind screen this click starts.
        shadowOf(choose).clearNextStartedActivities();
        Steps.text(choose.getWindow().getDecorView(), "立即绑定").performClick();
        // Built from the intent the click started, so the screen gets the extras the choose screen
        // gave it.
        ActivityController<NfcBindActivity> bind = Robolectric.buildActivity(NfcBindActivity.class,
                StartRun.started(choose, NfcBindActivity.class)).setup();
        // a blank stand is held to the phone: the system hands its tag to the screen in front
        stand = new TouchStand("045A6B7C");
        // The bind screen has registered its pending intent with the adapter; sending it with the
        // tag intent starts an activity that the next line reads back.
        shadowOf(NfcAdapter.getDefaultAdapter(app)).getIntent()
                .send(app, 0, new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, stand.tag()));
        // newIntent delivers the tag to the running bind screen, as Android does for a screen
        // already in front.
        bind.newIntent(shadowOf(app).getNextStartedActivity());

        assertNotNull(StartRun.started(bind.get(), TouchListActivity.class)); // bound: back to the list, which shows it
        assertEquals("[[绑定成功]]", StartRun.printNotices().toString());
        // The stand now holds a pay link built from the server's website and the stand's serial.
        assertEquals(StartRun.server.website() + "/touch/pay?sn=045A6B7C", stand.link());
        RecyclerView stands = list.findViewById(R.id.activity_touch_list_rv);
        // The list fills from the server, so this waits until both stands are in its adapter.
        for (int i = 0; i < 300 && stands.getAdapter().getItemCount() < 2; i++) {
            StartRun.idle(100);
        }
        String added = StartRun.texts(Steps.item(stands, "机具编号：045A6B7C").getRootView()).toString();
        assertTrue(added, added.contains("张三便利店") && added.contains("已激活"));
        String frozen = StartRun.texts(Steps.item(stands, "机具编号：04C1D2E3").getRootView()).toString();
        assertTrue(frozen, frozen.contains("已冻结"));
    }
}

package com.ng8.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

import com.zenvito.qpay.touch.NfcBindActivity;
import com.zenvito.qpay.touch.TouchChooseActivity;
import com.zenvito.qpay.touch.TouchGuideActivity;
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
import org.robolectric.shadows.ShadowNfcAdapter;

/** J11: a touch stand tapped on the phone is bound to the merchant's shop, and touch pay then lists it. */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own (the program reads its settings once per sandbox): a package name of its own
@Config(instrumentedPackages = {"standin.server", "standin.touchpay"})
public class TouchPayTest {

    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("location.latitude", "39.90923"); // the phone is in Beijing
        System.setProperty("location.longitude", "116.39742");
        StartRun.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StartRun.stopServer();
        System.clearProperty("location.latitude");
        System.clearProperty("location.longitude");
    }

    @Test
    public void aStandTappedOnThePhoneIsBoundToTheShopAndListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication(); // a phone with NFC
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
        Activity guide = Steps.tap(Steps.home(), "碰一碰"); // no stand yet
        assertEquals(TouchGuideActivity.class, guide.getClass());
        Activity choose = Steps.tap(guide, "去绑定");
        assertEquals(TouchChooseActivity.class, choose.getClass());
        String shop = StartRun.texts(choose.getWindow().getDecorView()).toString();
        assertTrue(shop, shop.contains("张三便利店") && shop.contains("北京市") && shop.contains("限额5000元"));

        // the bind screen for the shop, as its button opens it on a phone of the supported models (README)
        ActivityController<NfcBindActivity> bind = Robolectric.buildActivity(NfcBindActivity.class,
                new Intent(app, NfcBindActivity.class).putExtra("extra_shop_no", StartRun.server.user().customerNo)).setup();
        // the stand's tag is held to the phone: the system hands it to the screen in front
        Tag stand = Tag.createMockTag(new byte[]{0x04, 0x5A, 0x6B, 0x7C}, new int[]{TagTechnology.NFC_A, TagTechnology.NDEF},
                new Bundle[]{new Bundle(), new Bundle()}, 0);
        bind.newIntent(new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, stand));
        StartRun.idle(2000);

        assertEquals("045a6b7c", StartRun.server.user().touchStands.get(0).get("posSn").toString().toLowerCase());
        Activity list = StartRun.show(shadowOf(bind.get()).getNextStartedActivity());
        assertEquals(TouchListActivity.class, list.getClass());
        String shown = StartRun.texts(list.findViewById(R.id.activity_touch_list_rv)).toString();
        assertTrue(shown, shown.toLowerCase().contains("机具编号：045a6b7c") && shown.contains("张三便利店") && shown.contains("限额5000元"));
    }
}

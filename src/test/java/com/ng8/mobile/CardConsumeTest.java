package com.ng8.mobile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ng8.mobile.ui.wp30.StartNewSwipAndPIN;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/** J07: with a bound WP30 reader, 机具支付 opens the consume screen, and its amount reaches the reader's swipe screen. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"standin.server", "standin.cardconsume"})
public class CardConsumeTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartRun.startServer();
        Map<String, Object> reader = new HashMap<>();
        reader.put("posSn", "WP30000012345");
        reader.put("type", "WP30");
        reader.put("posName", "WP30");
        reader.put("posMac", "00:11:22:33:44:55");
        StartRun.server.user().devices.add(reader);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StartRun.stopServer();
    }

    @Test
    public void theAmountReachesTheSwipeScreen() throws Exception {
        Activity login = StartRun.startToLogin();
        StartRun.login(login, StartRun.PASSWORD);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE);
        Activity navi = StartRun.show(shadowOf(login).getNextStartedActivity());
        Activity home = StartRun.show(shadowOf(navi).getNextStartedActivity());
        home.findViewById(R.id.ll_pos_pay).performClick();
        StartRun.idle(1500);
        Activity consume = StartRun.show(shadowOf(home).getNextStartedActivity());
        View form = consume.findViewById(R.id.fl_consume);
        ((TextView) form.findViewById(R.id.et_input_swip_acc)).setText("100.00");
        // the fix as LocationHelper stores it: the AMap SDK finds none here (its network location service is not at hand)
        AppPreferences.setLastDate(consume, "T39.90923|116.39742");
        AppPreferences.setAuthenticated(consume, true); // as the reader's binding leaves it (BindReaderTest)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        form.findViewById(R.id.btn_submit).performClick();
        // the reader is opened and signed in at the transaction host, then the swipe screen opens
        for (int i = 0; i < 100 && shadowOf(consume).peekNextStartedActivity() == null; i++) {
            StartRun.idle(100);
        }

        Intent swipe = shadowOf(consume).getNextStartedActivity();
        assertEquals(StartNewSwipAndPIN.class.getName(), swipe.getComponent().getClassName());
        Activity screen = StartRun.show(swipe);
        assertEquals("100.0", ((TextView) screen.findViewById(R.id.tv_trade_amount)).getText().toString());
        assertEquals("000000010000", AppPreferences.currentMerchantName); // the amount the purchase message carries
    }
}

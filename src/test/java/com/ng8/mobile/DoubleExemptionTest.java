/*
 * Drives two no-PIN flows against one test server. The first goes from the home's entry through
 * the guide's trade button to a 500 trade, then checks the server's order and the success screen.
 * The second opens the card check screen for a given card and returns an empty scan, after which
 * the check still succeeds and the screen closes. The card, card kind and location properties are
 * JVM-wide, so they are set before the server starts and cleared after it stops.
 */
package com.ng8.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.widget.TextView;

import com.ng8.mobile.jsbridge.ConsumeDutyGuide_Bradge;
import com.ng8.mobile.ui.doubleexemption.UIDoubleExemptionAuthActivity;
import com.ng8.mobile.ui.tradesuccess.UITradeSuccess;
import com.ng8.okhttp.responseBean.SMAuthResult;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/** A card tapped on the reader is paid without PIN or signature; a card the scan can't read is verified by its number for it. */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own (the program reads its settings once per sandbox): a package name of its own
@Config(instrumentedPackages = {"standin.server", "standin.doubleexemption"})
public class DoubleExemptionTest {

    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("zallalin.card.pan", "6225750012341234"); // the user's credit card (招商银行, 1234)
        System.setProperty("zallalin.card.type", "2"); // contactless, as no-PIN pay reads it
        System.setProperty("location.latitude", "31.23040"); // the device's fix
        System.setProperty("location.longitude", "121.47370");
        StartRun.startServer();
        StartRun.server.addReader("WP3000012345", "WP30", "00:00:00:00:00:03");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StartRun.stopServer();
        System.clearProperty("zallalin.card.pan");
        System.clearProperty("zallalin.card.type");
        System.clearProperty("location.latitude");
        System.clearProperty("location.longitude");
    }

    @Test
    public void aCardTappedOnTheReaderIsPaidWithoutPinOrSignature() throws Exception {
        // The shadow adapter is enabled before the guide opens, so the reader trade started from
        // it runs with Bluetooth on.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Activity guide = Steps.tap(Steps.home(), "双免支付");
        // Clearing the queue means the activity read after gotoTrade is the one that call started,
        // not one queued while the guide opened.
        shadowOf(guide).clearNextStartedActivities();
        // The bridge method that the guide page's button reaches is called directly on a new
        // bridge instead of through the web page.
        new ConsumeDutyGuide_Bradge().gotoTrade(); // the guide page's button
        StartRun.idle(300);
        Activity duty = StartRun.show(shadowOf(guide).getNextStartedActivity());
        ((TextView) duty.findViewById(R.id.et_input_swip_acc)).setText("500");
        duty.findViewById(R.id.btn_submit).performClick();
        Activity success = StartRun.follow(duty, UITradeSuccess.class);
        // One amount, two formats: the server's first order holds it with two decimals (500.00),
        // while the success screen shows it as 500.0元.
        assertEquals("500.00", StartRun.server.user().orders.get(0).get("amount"));
        assertEquals("500.0元", ((TextView) success.findViewById(R.id.tv_amount)).getText().toString());
    }

    @Test
    public void anUnreadCardIsVerifiedByTheNumberTheServerHoldsAndTheScreenCloses() throws Exception {
        StartRun.login(StartRun.startToLogin(), StartRun.PASSWORD);
        // This card travels to the screen in the cardbean extra. Its number differs from the
        // zallalin.card.pan property, and the check is expected to succeed with the extra's card.
        SMAuthResult card = new SMAuthResult();
        card.cardNo = "6225880012341234";
        card.providerCode = "CMB";
        card.agencyName = "招商银行";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UIDoubleExemptionAuthActivity.class).putExtra("cardbean", card);
        UIDoubleExemptionAuthActivity auth = Robolectric.buildActivity(UIDoubleExemptionAuthActivity.class, intent).setup().get();
        // The grants come after setup and before the bank-card icon is tapped, which starts the
        // scan for a result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);

        auth.findViewById(R.id.iv_bank_card).performClick();
        StartRun.idle(300);
        // The scan is started for a result. It is shown here, and its result intent is handed back
        // to auth as RESULT_OK by hand.
        Intent scan = shadowOf(auth).getNextStartedActivityForResult().intent;
        Activity scanner = StartRun.show(scan); // the OCR stand-in recognises nothing
        shadowOf(auth).receiveResult(scan, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        // The dialog that follows the unrecognised scan is confirmed; the 3000 ms idle then lets
        // the check's reply arrive before the notices are read.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_go_on).performClick();
        StartRun.idle(3000);

        // Exactly one notice, the success one, and the screen finishing are the two outcomes.
        assertEquals(Collections.singletonList("[认证成功]"), StartRun.printNotices());
        assertTrue(auth.isFinishing());
    }
}

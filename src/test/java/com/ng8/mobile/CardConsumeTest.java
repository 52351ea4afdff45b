/*
 * Pays by card with the WP30 reader from login onwards. The reader is bound first, then two
 * consumes of 100.00 are made, one with a wrong PIN and one with the right PIN. The card number,
 * serial number and location are set as system properties before the server starts, while the PIN
 * is changed between the two attempts. The wrong PIN has to end on UITradeFailed with the host's
 * message and no order, and the right one on UITradeSuccess with one order and the share dialog
 * showing. The consume helper goes from the navigation's home tab to the amount form and returns
 * the swipe screen, which StartRun.follow then runs to its end screen.
 */
package com.ng8.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ng8.mobile.ui.UITradeFailed;
import com.ng8.mobile.ui.dialog.CreditCardShareDialog;
import com.ng8.mobile.ui.tradesuccess.UITradeSuccess;
import com.ng8.mobile.ui.wp30.StartNewSwipAndPIN;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * From login, 我的 binds the WP30 reader (which signs it in at the transaction host); 机具支付 with an
 * amount reads the card: a wrong PIN ends on UITradeFailed with the host's refusal, the right one is approved,
 * signed, recorded as the merchant's order and ends on UITradeSuccess.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"standin.server", "standin.cardconsume"})
public class CardConsumeTest {

    // The card number that the reader reports, set as a property before the server starts.
    static final String CARD = "6222020200112233445";

    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("zallalin.card.pan", CARD);
        System.setProperty("zallalin.sn", "WP30000012345");
        // The location is read from these properties.
        System.setProperty("location.latitude", "31.23040"); // the device's fix
        System.setProperty("location.longitude", "121.47370");
        StartRun.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StartRun.stopServer();
        System.clearProperty("zallalin.card.pan");
        // The PIN is set inside the test, and it is cleared here together with the properties set
        // before the server started.
        System.clearProperty("zallalin.card.pin");
        System.clearProperty("zallalin.sn");
        System.clearProperty("location.latitude");
        System.clearProperty("location.longitude");
    }

    @Test
    public void aWrongPinIsRefusedAndTheRightOneApproved() throws Exception {
        Activity login = StartRun.startToLogin();
        StartRun.login(login, StartRun.PASSWORD);
        Activity navi = StartRun.show(shadowOf(login).getNextStartedActivity());
        // Consumes the home tab's start intent, so the later reads of the next started activity
        // get the screens this test opens.
        shadowOf(navi).getNextStartedActivity(); // the home tab, opened below
        // Binding the reader signs it in at the transaction host, which the consumes below need.
        StartRun.bindReader(navi);
        assertEquals("WP30000012345", StartRun.server.user().devices.get(0).get("posSn"));

        System.setProperty("zallalin.card.pin", "654321"); // the cardholder types a wrong PIN
        // StartRun.follow runs the swipe screen until UITradeFailed starts and returns that
        // screen.
        Activity failed = StartRun.follow(consume(navi, "100.00"), UITradeFailed.class);
        // The failure reason is the host's own message about a wrong PIN.
        assertEquals("密码数据错误，请重新输入", ((TextView) failed.findViewById(R.id.tv_failed_reason)).getText().toString());
        // A refused trade is not recorded as an order.
        assertEquals(0, StartRun.server.user().orders.size());

        System.setProperty("zallalin.card.pin", "123456");
        // The same amount with the right PIN reaches UITradeSuccess.
        Activity success = StartRun.follow(consume(navi, "100.00"), UITradeSuccess.class);
        assertEquals(1, StartRun.server.user().orders.size());
        // The server stores the amount as typed, "100.00".
        assertEquals("100.00", StartRun.server.user().orders.get(0).get("amount"));
        // The success screen shows the amount in a different format, "100.0元".
        assertEquals("100.0元", ((TextView) success.findViewById(R.id.tv_amount)).getText().toString());
        // The trade just signed offers the share of the running invitation
        assertTrue(ShadowDialog.getLatestDialog() instanceof CreditCardShareDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    /** 首页 → 机具支付 → the amount → 提交: the screen that follows. */
    private static Activity consume(Activity navi, String amount) throws Exception {
        // Each consume starts again from the navigation's home tab, so it works for both attempts.
        navi.findViewById(R.id.rb_navi_main).performClick();
        Activity home = StartRun.show(shadowOf(navi).getNextStartedActivity());
        home.findViewById(R.id.ll_pos_pay).performClick();
        // Gives the home screen time before the consume screen is read.
        StartRun.idle(1500);
        Activity consume = StartRun.show(shadowOf(home).getNextStartedActivity());
        View form = consume.findViewById(R.id.fl_consume);
        ((TextView) form.findViewById(R.id.et_input_swip_acc)).setText(amount);
        form.findViewById(R.id.btn_submit).performClick();
        // Gives the form time to submit before the next screen is read.
        StartRun.idle(1500);
        Intent swipe = shadowOf(consume).getNextStartedActivity();
        // Submitting the amount has to start StartNewSwipAndPIN, which reads the card and the PIN.
        assertEquals(StartNewSwipAndPIN.class.getName(), swipe.getComponent().getClassName());
        return StartRun.show(swipe);
    }
}

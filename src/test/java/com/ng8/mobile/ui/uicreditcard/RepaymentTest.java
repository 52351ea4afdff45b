package com.ng8.mobile.ui.uicreditcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.ng8.mobile.Steps;
import com.ng8.mobile.R;
import com.ng8.mobile.StartRun;
import com.ng8.mobile.ui.creditcardpayment.UICreditCardPayment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J09: from login, with the WP30 reader bound, 信用卡还款 of an amount for a card is read, sent to the host, and its order reaches the result screen. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"standin.server", "standin.repayment"})
public class RepaymentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("zallalin.card.pan", "6222020200112233445");
        System.setProperty("location.latitude", "31.23040"); // the device's fix
        System.setProperty("location.longitude", "121.47370");
        StartRun.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StartRun.stopServer();
        System.clearProperty("zallalin.card.pan");
        System.clearProperty("location.latitude");
        System.clearProperty("location.longitude");
    }

    @Test
    public void theRepaymentIsSentAndItsOrderShown() throws Exception {
        Activity login = StartRun.startToLogin();
        StartRun.login(login, StartRun.PASSWORD);
        Activity navi = StartRun.show(shadowOf(login).getNextStartedActivity());
        shadowOf(navi).getNextStartedActivity(); // the home tab, opened below
        StartRun.bindReader(navi);
        navi.findViewById(R.id.rb_navi_main).performClick();
        Activity home = StartRun.show(shadowOf(navi).getNextStartedActivity());
        // the home icon, then the user's card as the server lists it
        Activity repay = Steps.tap(Steps.tap(home, "信用卡还款"), "1234");
        assertEquals(UIReyPayWithRecord.class, repay.getClass());
        ((TextView) repay.findViewById(R.id.et_repay_amount)).setText("100");
        StartRun.idle(2000);
        repay.findViewById(R.id.bt_goto_swip).performClick();
        Activity result = StartRun.follow(repay, UICreditCardPayment.class);
        String orderNo = result.getIntent().getStringExtra("orderNo");
        assertTrue(orderNo, orderNo.matches("[0-9]{12}"));
    }
}

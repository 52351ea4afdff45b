/*
 * Walks the credit-card repayment flow through the UI. StartRun logs in and binds the reader,
 * Steps taps the home icon and then the card, the amount is typed and the swipe button pressed,
 * and StartRun.follow reaches the UICreditCardPayment screen. startServer empties the user's card
 * list and adds one card, so tapping its last four digits "1234" can only find that card. The
 * repay screen kept from before is used again afterwards to open the history.
 */
package com.ng8.mobile.ui.uicreditcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.ng.mobile.dialog.CommonHintDialog;
import com.ng8.mobile.Steps;
import com.ng8.mobile.R;
import com.ng8.mobile.StartRun;
import com.ng8.mobile.ui.creditcardpayment.UICreditCardPayment;
import com.ng8.okhttp.responseBean.RepayItemBean;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** From login, with the WP30 reader bound, 信用卡还款 of an amount for a card is read, sent to the host, and its order reaches the result screen,
 * which shows the repayment's detail; the card's repay history lists it. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"standin.server", "standin.repayment"})
public class RepaymentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("zallalin.card.pan", "6222020200112233445");
        System.setProperty("location.latitude", "31.23040"); // the device's fix
        System.setProperty("location.longitude", "121.47370");
        StartRun.startServer();
        // the card to repay, its whole number held (the repayment names it to the host in field 48, as BCD digits)
        StartRun.server.user().creditCards.clear();
        StartRun.server.addCreditCard("招商银行", "6225880012341234", "05", "23");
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
        // The card tap must land on UIReyPayWithRecord. Any other screen fails here, before the
        // amount is typed.
        assertEquals(UIReyPayWithRecord.class, repay.getClass());
        ((TextView) repay.findViewById(R.id.et_repay_amount)).setText("100");
        StartRun.idle(2000);
        repay.findViewById(R.id.bt_goto_swip).performClick();
        Activity result = StartRun.follow(repay, UICreditCardPayment.class);
        String orderNo = result.getIntent().getStringExtra("orderNo");
        // Passing orderNo as the message puts the actual value in the failure if it is not exactly
        // twelve digits.
        assertTrue(orderNo, orderNo.matches("[0-9]{12}"));
        // the paying (debit) card passed the card check: no failure dialog on the swipe screen
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof CommonHintDialog);
        }
        // the repayment's detail: the card's bank, the amount repaid and the card's fee, paid, the money on its way (T+1)
        TextView bank = result.findViewById(R.id.tv_bank_name);
        // The detail fills in after the screen opens, so this polls in 100 ms steps, up to 300
        // tries or about 30 seconds of idle time, until the bank name appears. The assertion below
        // then reports a timeout as a mismatch.
        for (int i = 0; i < 300 && !"招商银行".equals(bank.getText().toString()); i++) {
            StartRun.idle(100);
        }
        assertEquals("招商银行", bank.getText().toString());
        assertEquals("100.00", ((TextView) result.findViewById(R.id.tv_payment_balance)).getText().toString());
        assertEquals("手续费：2.00元", ((TextView) result.findViewById(R.id.tv_payment_charge)).getText().toString());
        assertEquals("支付成功", ((TextView) result.findViewById(R.id.tv_content_first_step)).getText().toString());
        assertEquals("资金处理中", ((TextView) result.findViewById(R.id.tv_second_result)).getText().toString());
        // Only the success panel shows: the failure panel is GONE, not merely INVISIBLE.
        assertEquals(View.GONE, result.findViewById(R.id.rl_trade_failed).getVisibility());

        // the card's repay history lists it
        result.findViewById(R.id.tv_payment_finish).performClick();
        StartRun.idle(100); // the screens' bound clicks take one a frame
        // The history opens from the repay screen reached earlier, after the result screen's
        // finish click has been given a frame.
        Activity history = Steps.tap(repay, "还款记录");
        StickyListHeadersListView repayments = history.findViewById(R.id.trade_manage_list);
        // The history loads its rows after it opens, so this waits the same way as for the bank
        // name, up to 300 idle steps of 100 ms.
        for (int i = 0; i < 300 && repayments.getAdapter().getCount() == 0; i++) {
            StartRun.idle(100);
        }
        assertEquals(1, repayments.getAdapter().getCount());
        RepayItemBean row = (RepayItemBean) repayments.getAdapter().getItem(0);
        // The row's order number must be the one handed to the result screen, which ties the
        // history entry to this repayment.
        assertEquals(orderNo, row.orderNo);
        assertEquals("100.00", row.payBackAmount);
        // A null convertView makes the adapter build a fresh row, so its status text can be read
        // without laying out the list.
        View drawn = repayments.getAdapter().getView(0, null, repayments);
        assertEquals("还款中", ((TextView) drawn.findViewById(R.id.tv_repay_status)).getText().toString());
    }
}

/*
 * Drives the merchant login that the member app triggers. The member app's explicit intent,
 * carrying a rights type and the server user's token, opens the login screen; the merchant's phone
 * and password then lead to the screen of payment ways. memberLogin performs that setup for both
 * tests. One test then takes a UnionPay payment, setting the pay password on first use, and the
 * other takes a card payment through the reader. The card, reader serial and location properties
 * are set before the server starts and cleared after it stops, since they are JVM-wide.
 */
package com.ng8.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ng8.mobile.ui.memberconsume.UIMemberConsume;
import com.ng8.mobile.ui.memberconsume.UIMemberTradeSuccess;
import com.ng8.mobile.ui.memberlogin.MebBerLoginActivity;
import com.ng8.mobile.ui.memberlogin.MemberChooseFunActivity;
import com.ng8.mobile.ui.scavengingpayment.unionpay.UIUnionPayResult;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The member app hands over its token; the merchant logs in, sees the member's rates, and takes the member's
 * UnionPay payment, setting the pay password at the first one, or the member's card on the reader.
 */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own (the program reads its settings once per sandbox): a package name of its own
@Config(instrumentedPackages = {"standin.server", "standin.memberlogin"})
public class MemberLoginTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // The card read is CardConsumeTest.CARD, so both classes trade the same card number.
        System.setProperty("zallalin.card.pan", CardConsumeTest.CARD);
        System.setProperty("zallalin.sn", "WP3000012345"); // the merchant's reader
        System.setProperty("location.latitude", "31.23040"); // the device's fix
        System.setProperty("location.longitude", "121.47370");
        StartRun.startServer();
        StartRun.server.addReader("WP3000012345", "WP30", "00:00:00:00:00:03");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StartRun.stopServer();
        System.clearProperty("zallalin.card.pan");
        System.clearProperty("zallalin.sn");
        System.clearProperty("location.latitude");
        System.clearProperty("location.longitude");
    }

    @Test
    public void aMemberWithoutRightsLogsInAndPaysByUnionPay() throws Exception {
        Activity choose = memberLogin();
        // This rate is the one shown for a member without rights, as sent with NOTVIP in the
        // intent.
        assertEquals("仅0.38%", ((TextView) choose.findViewById(R.id.uiunio_vip_fate)).getText().toString());

        Activity pay = Steps.open(choose, choose.findViewById(R.id.ll_uiunio_pay));
        ((TextView) pay.findViewById(R.id.et_input_swip_acc)).setText("100");
        // With no pay password on the account, the first tap asks for one, and it is typed twice
        // to set it. The second tap then asks for it once, to pay.
        pay.findViewById(R.id.bt_go_swip).performClick(); // no pay password yet: it is set, typed twice
        StartRun.idle(1000);
        PayCentreTest.type("258147");
        PayCentreTest.type("258147");
        StartRun.idle(1000);
        pay.findViewById(R.id.bt_go_swip).performClick();
        StartRun.idle(1000);
        PayCentreTest.type("258147");
        StartRun.idle(1500);
        // The result screen must be the next one pay starts. The server's first pay order must
        // carry the typed 100 as 100.00.
        assertEquals(UIUnionPayResult.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        assertEquals("100.00", StartRun.server.user().payOrders.get(0).get("payAmt"));
    }

    @Test
    public void aMemberPaysByCardThroughTheReader() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Activity choose = memberLogin();
        Activity consume = Steps.open(choose, choose.findViewById(R.id.ll_pos_pay));
        assertEquals(UIMemberConsume.class, consume.getClass());
        View form = consume.findViewById(R.id.fl_consume);
        ((TextView) form.findViewById(R.id.et_input_swip_acc)).setText("200.00");
        // the first submit asks for the device's fix (allowed, as in the login's permission dialog), the second trades
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        form.findViewById(R.id.btn_submit).performClick();
        // The loop polls at most 300 idles of 100 ms until AppPreferences holds location data.
        // Only then is the second submit sent, so the trade carries the fix.
        for (int i = 0; i < 300 && AppPreferences.getLocateData().isEmpty(); i++) {
            StartRun.idle(100);
        }
        form.findViewById(R.id.btn_submit).performClick();
        // Reaching UIMemberTradeSuccess, together with the server's order of 200.00, shows that
        // the trade went through the reader.
        StartRun.follow(consume, UIMemberTradeSuccess.class);
        assertEquals("200.00", StartRun.server.user().orders.get(0).get("amount"));
    }

    /** The member app hands over its token and the merchant logs in: the screen of the ways to take the member's payment. */
    private static Activity memberLogin() throws Exception {
        StartRun.startToLogin(); // the app's first start, before the member app hands over
        // the member app's explicit intent to the screen, which the manifest lets another app send
        ComponentName member = new ComponentName(RuntimeEnvironment.getApplication().getPackageName(), MebBerLoginActivity.class.getName());
        // The screen must be exported in the manifest, or an explicit intent from another app
        // could not reach it.
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(member, 0).exported);
        // The token is the server user's own vipAccountToken, so the login is tied to that user;
        // NOTVIP selects the no-rights rates.
        Intent intent = new Intent().setComponent(member)
                .putExtra("vipRightsType", "NOTVIP").putExtra("authToken", StartRun.server.user().vipAccountToken);
        MebBerLoginActivity login = Robolectric.buildActivity(MebBerLoginActivity.class, intent).setup().get();
        ((TextView) login.findViewById(R.id.et_member_login_phoneNum)).setText(StartRun.PHONE);
        ((TextView) login.findViewById(R.id.et_member_login_passWord)).setText(StartRun.PASSWORD);
        // The queue is cleared so that the activity read after the login tap is the one this login
        // starts, not one from startToLogin.
        shadowOf(login).clearNextStartedActivities();
        login.findViewById(R.id.btn_member_login_login).performClick();
        StartRun.idle(3000);

        // After the 3000 ms idle, the started screen must be the choose screen, and the stored
        // customer number must be the server user's.
        Activity choose = StartRun.show(shadowOf(login).getNextStartedActivity());
        assertEquals(MemberChooseFunActivity.class, choose.getClass());
        assertEquals(StartRun.server.user().customerNo, AppPreferences.getCustomerNo());
        return choose;
    }
}

/*
 * Walks the limit-raise flow across several screens against the class's local server. The card
 * reader, the device location and the camera's reading of the card are all set through system
 * properties. The user's credit cards are replaced by the one card the reader will read, so the
 * card asked for, the scanned number and the traded card agree. The test checks the first limit
 * screen, the refusal of an unscanned submit, the scan, the server's recorded step, and then the
 * trade and SMS check that end on the raised limit.
 */
package com.ng8.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ng8.mobile.ui.tie.auth.UICreditCardAuth;
import com.ng8.mobile.ui.tie.element.UIRzInfoActivity;
import com.ng8.mobile.ui.tie.main.UIPromoteLimit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The home icon 提升额度 shows the merchant's day limit and the limit a card check raises it to; the card asked
 * for is scanned; the card's check is a trade with it on the merchant's reader, then the phone its bank holds and the
 * SMS code sent to it: the limit screen shows the raised limit.
 */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own (the program reads its settings once per sandbox): a package name of its own
@Config(instrumentedPackages = {"standin.server", "standin.raiselimit"})
public class RaiseLimitTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // The reader's number equals the card added below and, apart from the spaces, the camera's
        // reading.
        System.setProperty("zallalin.card.pan", "6225880012341234"); // the card the reader reads
        System.setProperty("zallalin.sn", "WP30000012345");
        System.setProperty("location.latitude", "31.23040"); // the device's fix
        System.setProperty("location.longitude", "121.47370");
        StartRun.startServer();
        // Clearing the user's cards leaves the added one as the only card, so it is the one asked
        // for.
        StartRun.server.user().creditCards.clear();
        StartRun.server.addCreditCard("招商银行", "6225880012341234", "05", "23");
        System.setProperty("galreza.bankcard", "6225 8800 1234 1234"); // what the camera reads off the card
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StartRun.stopServer();
        // System properties outlive the class, so each one set above is cleared.
        System.clearProperty("galreza.bankcard");
        System.clearProperty("zallalin.card.pan");
        System.clearProperty("zallalin.sn");
        System.clearProperty("location.latitude");
        System.clearProperty("location.longitude");
    }

    @Test
    public void theScannedCardsCheckRaisesTheLimit() throws Exception {
        Activity login = StartRun.startToLogin();
        StartRun.login(login, StartRun.PASSWORD);
        Activity navi = StartRun.show(shadowOf(login).getNextStartedActivity());
        // Reads and discards the home tab's intent so the next started activity read is the one
        // the main tab button starts.
        shadowOf(navi).getNextStartedActivity(); // the home tab, opened below
        StartRun.bindReader(navi);
        navi.findViewById(R.id.rb_navi_main).performClick();
        Activity limit = Steps.tap(StartRun.show(shadowOf(navi).getNextStartedActivity()), "提升额度");
        assertEquals(UIPromoteLimit.class, limit.getClass());
        String shown = StartRun.texts(limit.getWindow().getDecorView()).toString();
        // The shown texts come in view order, so this pins the order as well as the values: a
        // name, a hint, the day limit 50,000.00 and the limit it can rise to, 100,000.00.
        assertTrue(shown, shown.contains("张三, 错误提示, 50,000.00, 预计可用额度100,000.00元"));

        Activity ocr = Steps.open(limit, limit.findViewById(R.id.tv_submit)); // the card asked for: scan it
        assertTrue(StartRun.texts(ocr.getWindow().getDecorView()).contains("招商银行（尾号1234）"));
        ocr.findViewById(R.id.tv_submit).performClick(); // submitted before a scan: no card number, so not the card asked for
        StartRun.idle(100);
        // The card screen stays open and shows a dialog naming the mismatch.
        assertFalse(ocr.isFinishing());
        assertTrue(StartRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString().contains("卡号不一致"));
        ShadowDialog.getLatestDialog().dismiss();
        // Granted before the tap that starts the scanner.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ocr.findViewById(R.id.iv_image).performClick();
        Intent scan = shadowOf(ocr).getNextStartedActivityForResult().intent;
        Activity scanner = StartRun.show(scan);
        // The scanner's own result intent is returned to the card screen, which then holds the
        // scanned number.
        shadowOf(ocr).receiveResult(scan, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        StartRun.idle(1500);
        limit = Steps.open(ocr, ocr.findViewById(R.id.tv_submit));
        assertEquals(UIPromoteLimit.class, limit.getClass());
        // The server has recorded the credit-card step, so the next submit leads to the card auth
        // screen.
        assertEquals("CREDIT_CARD", StartRun.server.user().limitStep);
        Activity auth = Steps.open(limit, limit.findViewById(R.id.tv_submit));
        assertEquals(UICreditCardAuth.class, auth.getClass());

        Activity consume = Steps.open(auth, auth.findViewById(R.id.tv_submit)); // the check's trade
        View form = consume.findViewById(R.id.fl_consume);
        ((TextView) form.findViewById(R.id.et_input_swip_acc)).setText("100.00");
        // follow is given the screen the trade's submit opens and the class to reach,
        // UIRzInfoActivity.
        Activity check = StartRun.follow(Steps.open(consume, form.findViewById(R.id.btn_submit)), UIRzInfoActivity.class);
        ((TextView) check.findViewById(R.id.phone_num)).setText(StartRun.PHONE);
        check.findViewById(R.id.re_veri_code).performClick();
        // Polls the server at most 300 times 100 ms for the SMS code sent to the phone.
        for (int i = 0; i < 300 && StartRun.server.lastCode(StartRun.PHONE) == null; i++) {
            StartRun.idle(100);
        }
        ((TextView) check.findViewById(R.id.yanzheng_num)).setText(StartRun.server.lastCode(StartRun.PHONE));
        limit = Steps.open(check, check.findViewById(R.id.rl_rz_next));
        assertEquals(UIPromoteLimit.class, limit.getClass());
        shown = StartRun.texts(limit.getWindow().getDecorView()).toString();
        // The limit screen now shows that the limit is at its top.
        assertTrue(shown, shown.contains("100,000.00, 额度已提升至最高"));
    }
}

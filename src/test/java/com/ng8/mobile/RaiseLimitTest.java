package com.ng8.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.ng8.mobile.ui.tie.auth.UICreditCardAuth;
import com.ng8.mobile.ui.tie.main.UIPromoteLimit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * J23: the home icon 提升额度 shows the merchant's day limit and the limit a card check raises it to; the card asked
 * for is scanned, and the next step is the card's check by a trade.
 */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own (the program reads its settings once per sandbox): a package name of its own
@Config(instrumentedPackages = {"standin.server", "standin.raiselimit"})
public class RaiseLimitTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartRun.startServer();
        StartRun.server.addReader("WP3000012345", "WP30", "00:00:00:00:00:03");
        StartRun.server.user().creditCards.clear();
        StartRun.server.addCreditCard("招商银行", "6225880012341234", "05", "23");
        System.setProperty("galreza.bankcard", "6225 8800 1234 1234"); // what the camera reads off the card
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StartRun.stopServer();
        System.clearProperty("galreza.bankcard");
    }

    @Test
    public void theLimitScreenShowsTheMerchantsLimitAndTheScannedCardMovesOnToItsCheck() throws Exception {
        Activity limit = Home.tap(Home.open(), "提升额度");
        assertEquals(UIPromoteLimit.class, limit.getClass());
        String shown = StartRun.texts(limit.getWindow().getDecorView()).toString();
        assertTrue(shown, shown.contains("张三, 错误提示, 50,000.00, 预计可用额度100,000.00元"));

        Activity ocr = Home.tap(limit, limit.findViewById(R.id.tv_submit)); // the card asked for: scan it
        assertTrue(StartRun.texts(ocr.getWindow().getDecorView()).contains("招商银行（尾号1234）"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ocr.findViewById(R.id.iv_image).performClick();
        Intent scan = shadowOf(ocr).getNextStartedActivityForResult().intent;
        Activity scanner = StartRun.show(scan);
        shadowOf(ocr).receiveResult(scan, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        StartRun.idle(1500);
        limit = Home.tap(ocr, ocr.findViewById(R.id.tv_submit));
        assertEquals(UIPromoteLimit.class, limit.getClass());
        assertEquals("CREDIT_CARD", StartRun.server.user().limitStep);
        assertEquals(UICreditCardAuth.class, Home.tap(limit, limit.findViewById(R.id.tv_submit)).getClass());
    }
}

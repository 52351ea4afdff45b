package com.ng8.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ng8.mobile.ui.tie.main.UIPromoteLimit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J23: the home icon 提升额度 shows the merchant's day limit, the limit a card check raises it to, and that check as the next step. */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own (the program reads its settings once per sandbox): a package name of its own
@Config(instrumentedPackages = {"standin.server", "standin.raiselimit"})
public class RaiseLimitTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartRun.startServer();
        StartRun.server.addReader("WP3000012345", "WP30", "00:00:00:00:00:03");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StartRun.stopServer();
    }

    @Test
    public void theLimitScreenShowsTheMerchantsLimitAndTheCardCheckThatRaisesIt() throws Exception {
        Activity limit = Home.tap(Home.open(), "提升额度");
        assertEquals(UIPromoteLimit.class, limit.getClass());
        String shown = StartRun.texts(limit.getWindow().getDecorView()).toString();
        assertTrue(shown, shown.contains("张三, 错误提示, 50,000.00, 预计可用额度100,000.00元"));
        assertTrue(limit.findViewById(R.id.tv_submit).isEnabled()); // the card scan (CREDIT_CARD_OCR) is the next step
    }
}

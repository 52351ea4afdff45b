package com.ng8.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.ng8.mobile.ui.UINavi;
import com.ng8.mobile.ui.UIQrCodePay;
import com.ng8.mobile.ui.login.UILogin;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

/**
 * From the start (behind the certificate gate: the policy dialog, the guide), logging in against the server stand-in;
 * the device's location, which the login asks for, reaches the home's trade checks.
 */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own (the stand-in instrumented): the program reads its settings once per sandbox
@Config(instrumentedPackages = "standin.server")
public class LoginTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartRun.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StartRun.stopServer();
    }

    @Test
    public void aWrongPasswordStaysWithTheServersErrorTheRightOneReachesUINaviAsTheServersMerchant() {
        // This goes through the policy dialog and the guide before reaching the login.
        UILogin login = (UILogin) StartRun.startToLogin();
        // A wrong password leaves the server's error as the only notice and starts no screen.
        assertEquals(Collections.singletonList("[用户名或密码错误]"), StartRun.login(login, "wrong"));
        assertNull(shadowOf(login).peekNextStartedActivity());

        StartRun.login(login, StartRun.PASSWORD);
        assertEquals(UINavi.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(StartRun.server.user().customerNo, AppPreferences.getCustomerNo());
    }

    @Test
    public void theDevicesFixReachesTheProgramAtLoginAndTheHomesQrPayOpensItsPage() throws Exception {
        // The fix is set before the login, which reads it. The finally block clears it so the
        // other tests run without a fix.
        System.setProperty("location.latitude", "31.23040");
        System.setProperty("location.longitude", "121.47370");
        try {
            Activity login = StartRun.startToLogin();
            StartRun.login(login, StartRun.PASSWORD);
            Activity navi = StartRun.show(shadowOf(login).getNextStartedActivity());
            Activity home = StartRun.show(shadowOf(navi).getNextStartedActivity());
            // Stored as "T" followed by latitude|longitude, the digits kept as given.
            assertEquals("T31.23040|121.47370", AppPreferences.getLocationInfo());
            // The QR pay entry must open its page once the fix is known.
            assertEquals(UIQrCodePay.class, StartRun.tap(home, R.id.ll_qr_pay).getClass());
        } finally {
            System.clearProperty("location.latitude");
            System.clearProperty("location.longitude");
        }
    }
}

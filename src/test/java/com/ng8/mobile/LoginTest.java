/*
 * Drives the login screen against the test server that StartRun starts once for the class. A wrong
 * password leaves one notice, the server's error, and starts no screen; the right password opens
 * UINavi and stores the server's customer number. Latitude and longitude set as system properties
 * must show up in two places: the location that AppPreferences holds once the home is shown, and
 * the report of a failed login that the report service sends to the server.
 */
package com.ng8.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ng8.mobile.service.PushloginmessageService;
import com.ng8.mobile.ui.UINavi;
import com.ng8.mobile.ui.UIQrCodePay;
import com.ng8.mobile.ui.login.UILogin;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.Map;

/**
 * From the start (behind the certificate gate: the policy dialog, the guide), logging in against the server stand-in;
 * the device's location, which the login asks for, reaches the home's trade checks.
 */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own (the stand-in instrumented): the program reads its settings once per sandbox
@Config(instrumentedPackages = "standin.server")
public class LoginTest {

    /**
     * One server serves every test of the class, so what a test leaves in StartRun.server.user(),
     * such as loginReports, is still there for the tests that run after it.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StartRun.startServer();
    }

    /**
     * Stops the class's server only after every test has run, because each test logs in against
     * it.
     */
    @AfterClass
    public static void stopServer() throws Exception {
        StartRun.stopServer();
    }

    @Test
    public void aWrongPasswordStaysWithTheServersErrorTheRightOneReachesUINaviAsTheServersMerchant() {
        UILogin login = (UILogin) StartRun.startToLogin();
        // StartRun.login returns the notices shown for the attempt; a wrong password must yield
        // exactly one entry, the server's message wrapped in brackets.
        assertEquals(Collections.singletonList("[用户名或密码错误]"), StartRun.login(login, "wrong"));
        // peekNextStartedActivity reads the started-activity queue without consuming it; null
        // means the failed attempt opened no screen.
        assertNull(shadowOf(login).peekNextStartedActivity());

        // The same screen is used for the second attempt, so a failed login must leave it able to
        // submit again.
        StartRun.login(login, StartRun.PASSWORD);
        // getNextStartedActivity consumes the queued intent; the login's next screen must be
        // UINavi, matched by class name.
        assertEquals(UINavi.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The stored customer number must equal the one of the server's user, so it comes from the
        // login reply.
        assertEquals(StartRun.server.user().customerNo, AppPreferences.getCustomerNo());
    }

    @Test
    public void theDevicesFixReachesTheProgramAtLoginAndTheHomesQrPayOpensItsPage() throws Exception {
        // The fix is passed as system properties and cleared in finally, so it does not leak into
        // the class's other tests, which run in the same JVM.
        System.setProperty("location.latitude", "31.23040");
        System.setProperty("location.longitude", "121.47370");
        try {
            Activity login = StartRun.startToLogin();
            StartRun.login(login, StartRun.PASSWORD);
            // Shows the screen the login started, then the screen that one starts, which is the
            // home whose entries are tapped below.
            Activity navi = StartRun.show(shadowOf(login).getNextStartedActivity());
            Activity home = StartRun.show(shadowOf(navi).getNextStartedActivity());
            // The stored location is "T" followed by latitude|longitude, e.g. 31.23040 and
            // 121.47370 give T31.23040|121.47370.
            assertEquals("T31.23040|121.47370", AppPreferences.getLocationInfo());
            // StartRun.tap returns the screen the tapped entry opened, which must be the QR-pay
            // page.
            assertEquals(UIQrCodePay.class, StartRun.tap(home, R.id.ll_qr_pay).getClass());
        } finally {
            System.clearProperty("location.latitude");
            System.clearProperty("location.longitude");
        }
    }

    @Test
    public void aFailedLoginIsReportedWithTheDevicesFix() throws Exception {
        System.setProperty("location.latitude", "31.23040");
        System.setProperty("location.longitude", "121.47370");
        try {
            UILogin login = (UILogin) StartRun.startToLogin();
            StartRun.login(login, "wrong");
            // the login starts the report's service; the test runs it with that intent
            Intent report = shadowOf(login).getNextStartedService();
            // Robolectric records started services without running them, so the service is built
            // from the recorded intent and given one start command (flags 0, start id 1).
            ServiceController<PushloginmessageService> service = Robolectric.buildService(PushloginmessageService.class, report).create().startCommand(0, 1);
            // The report reaches the server some time after the start command, so the test polls
            // at most 100 times and stops as soon as one report is recorded.
            for (int i = 0; i < 100 && StartRun.server.user().loginReports.isEmpty(); i++) {
                StartRun.idle(100);
            }
            // Ends the service's lifecycle before the assertions, so an assertion that fails does
            // not leave it running.
            service.destroy();
            // The first recorded report is read; its fields carry the result and the fix, with
            // longitude under "Lng" and latitude under "Lat".
            Map<String, String> sent = StartRun.server.user().loginReports.get(0);
            assertEquals("FAIL", sent.get("loginResult"));
            assertEquals("121.47370", sent.get("Lng"));
            assertEquals("31.23040", sent.get("Lat"));
        } finally {
            System.clearProperty("location.latitude");
            System.clearProperty("location.longitude");
        }
    }
}

/*
 * Checks the screen a partner app opens to get a merchant's token: a logged-out merchant logs in
 * on it before authorising, a merchant already logged in through the normal start only confirms,
 * and a back press answers with a cancel. Each case reaches UIAuthActivity through partnerOpens(),
 * drives it by clicks and idle time via StartRun, and reads the reply from the intent the screen
 * starts, whose data is the partner's callback address and whose extras carry the message, name
 * and uuid. The host is started once for the class and shared by all three tests.
 */
package com.ng8.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ng8.mobile.ui.appstart.UIAuthActivity;
import com.zenvito.base.AppPrefs;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

/** A partner app opens UIAuthActivity; the merchant logs in there (or is logged in) and authorises, and the partner gets the token. */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own (the program reads its settings once per sandbox): a package name of its own
@Config(instrumentedPackages = {"standin.server", "standin.partnerauth"})
public class PartnerAuthTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartRun.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StartRun.stopServer();
    }

    /** The partner's link: an explicit intent to the screen, which the manifest lets another app send. */
    private static Activity partnerOpens() throws Exception {
        ComponentName auth = new ComponentName(RuntimeEnvironment.getApplication().getPackageName(), UIAuthActivity.class.getName());
        // Fails if the manifest stops exporting the screen, since a partner could not reach it
        // then.
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(auth, 0).exported);
        return StartRun.show(new Intent().setComponent(auth));
    }

    @Test
    public void loggedOutTheMerchantLogsInThereAndAuthorisesThePartnerGetsTheToken() throws Exception {
        Activity screen = partnerOpens();
        // Logged out, the screen first shows its login title.
        assertEquals("登录", screen.getTitle());
        // A wrong password yields exactly one notice and leaves the screen on login.
        assertEquals(Collections.singletonList("[用户名或密码错误]"), logIn(screen, "wrong-" + StartRun.PASSWORD));
        assertEquals("登录", screen.getTitle());
        logIn(screen, StartRun.PASSWORD);
        // After a successful login the same screen switches to its authorisation title and shows
        // the login state.
        assertEquals("友刷授权", screen.getTitle());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_login_state).getVisibility());

        ((CheckBox) screen.findViewById(R.id.mAgreementCheckBox)).setChecked(false);
        screen.findViewById(R.id.mAuthConfirm).performClick();
        StartRun.idle(200);
        // With the agreement unchecked, confirming shows only the agreement notice and starts
        // nothing.
        assertEquals(Collections.singletonList("请同意《用户授权登录协议》"), StartRun.printNotices());
        assertNull(shadowOf(screen).getNextStartedActivity());
        ((CheckBox) screen.findViewById(R.id.mAgreementCheckBox)).setChecked(true);
        screen.findViewById(R.id.mAuthConfirm).performClick();
        // Leaves time for the host's token reply before the answer intent is read.
        StartRun.idle(2000);
        Intent back = shadowOf(screen).getNextStartedActivity();
        assertEquals("partnerapp://partner.example/authback", back.getDataString());
        assertEquals("成功", back.getStringExtra("message"));
        assertEquals(StartRun.server.user().customerName, back.getStringExtra("name"));
        assertTrue(back.getStringExtra("uuid").length() > 0);
        // The screen finishes once it has handed the answer back.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void loggedInFromTheProgramsStartTheAuthorisationHandsBackTheTokenTheHomeScreenGot() throws Exception {
        Activity login = StartRun.startToLogin();
        StartRun.login(login, StartRun.PASSWORD);
        Activity navi = StartRun.show(shadowOf(login).getNextStartedActivity());
        StartRun.show(shadowOf(navi).getNextStartedActivity()); // the home tab, UISubMain
        // The token the home screen stored is the one the authorisation must return unchanged.
        String token = AppPrefs.getInstance().getVipAccountToken();
        assertTrue(token.length() > 0);

        Activity screen = partnerOpens();
        assertEquals("友刷授权", screen.getTitle());
        screen.findViewById(R.id.mAuthConfirm).performClick();
        StartRun.idle(200); // ButterKnife's debouncer takes clicks again (its flag is static)
        Intent back = shadowOf(screen).getNextStartedActivity();
        assertEquals(token, back.getStringExtra("uuid"));
        assertEquals(StartRun.server.user().customerName, back.getStringExtra("name"));
    }

    @Test
    public void aPartnerThatAsksForTheAnswerGetsItAddressedToItsOwnApp() throws Exception {
        Activity screen = partnerOpens();
        // With a calling package set, the answer intent is addressed to that package.
        shadowOf(screen).setCallingPackage("com.partner.example");
        // Backing out sends the cancel answer instead of a token.
        screen.onBackPressed();
        Intent back = shadowOf(screen).getNextStartedActivity();
        assertEquals("partnerapp://partner.example/authback", back.getDataString());
        assertEquals("用户取消", back.getStringExtra("message"));
        assertEquals("com.partner.example", back.getPackage());
    }

    private static List<String> logIn(Activity screen, String password) {
        ((TextView) screen.findViewById(R.id.et_login_name)).setText(StartRun.PHONE);
        ((TextView) screen.findViewById(R.id.et_login_password)).setText(password);
        // Idles three seconds for the host's login reply, then returns the notices shown during
        // that time.
        screen.findViewById(R.id.mLoginConfirm).performClick();
        StartRun.idle(3000);
        return StartRun.printNotices();
    }
}

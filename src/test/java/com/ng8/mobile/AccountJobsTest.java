package com.ng8.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.ng8.mobile.ui.UINavi;
import com.ng8.mobile.ui.login.UILogin;
import com.ng8.mobile.ui.login.forgotpassword.UIForgotPassword;
import com.ng8.mobile.ui.message.UIMsgCenterHome;
import com.ng8.mobile.ui.uimine.UIMineActivity;
import com.ng8.mobile.utils.CommonUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/** The account jobs (jobs.md J04, J05, J28, J29) of a logged-in merchant, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own, as LoginTest's (the program reads its settings once per sandbox); the second name only keys it apart
@Config(instrumentedPackages = {"standin.server", "standin.account"})
public class AccountJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartRun.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StartRun.stopServer();
    }

    private static void logIn(String password) {
        logIn(StartRun.startToLogin(), password);
    }

    private static void logIn(Activity login, String password) {
        StartRun.login(login, password);
        assertEquals(UINavi.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps a view of a screen and shows the screen that it starts. */
    private static Activity open(Activity from, int view) throws Exception {
        from.findViewById(view).performClick();
        return StartRun.show(shadowOf(from).getNextStartedActivity());
    }

    private static Activity settings() throws Exception {
        return open(Robolectric.buildActivity(UIMineActivity.class).setup().get(), R.id.tv_setting);
    }

    /** J05: settings, change password; the server takes the new one, which then logs in. */
    @Test
    public void changingThePasswordFromSettingsLetsTheNewOneLogIn() throws Exception {
        logIn(StartRun.PASSWORD);
        Activity chg = open(settings(), R.id.rl_modify_password);
        ((TextView) chg.findViewById(R.id.chg_old_pwd_001)).setText(StartRun.PASSWORD);
        ((TextView) chg.findViewById(R.id.chg_new_pwd_001)).setText("Xyz98765");
        ((TextView) chg.findViewById(R.id.chg_again_pwd_001)).setText("Xyz98765");
        try {
            chg.findViewById(R.id.chg_ok_001).performClick();
            for (int i = 0; i < 50 && !chg.isFinishing(); i++) {
                StartRun.idle(100);
            }
            assertEquals(Collections.singletonList("[" + chg.getString(R.string.chg_success) + "]"), StartRun.printNotices());
            assertTrue(chg.isFinishing());
            logIn(Robolectric.buildActivity(UILogin.class).setup().get(), "Xyz98765");
        } finally {
            StartRun.server.user().passwordMd5 = CommonUtils.md5Hex(StartRun.PASSWORD); // for the other tests
        }
    }

    /** J04: forgot password: captcha, SMS code, the server's merchant and a new password, which then logs in. */
    @Test
    public void aForgottenPasswordIsResetWithTheSmsCodeAndTheNewOneLogsIn() throws Exception {
        UIForgotPassword step1 = Robolectric.buildActivity(UIForgotPassword.class).setup().get();
        ((TextView) step1.findViewById(R.id.et_phone)).setText(StartRun.PHONE);
        step1.findViewById(R.id.tv_get_auth_code).performClick();
        StartRun.idle(1000);
        Dialog captcha = ShadowDialog.getLatestDialog();
        ((TextView) captcha.findViewById(R.id.tv_auth_code)).setText(StartRun.server.lastCode(StartRun.PHONE));
        captcha.findViewById(R.id.btn_ok).performClick();
        StartRun.idle(1000);
        ((TextView) step1.findViewById(R.id.et_auth_code)).setText(StartRun.server.lastCode(StartRun.PHONE)); // the SMS
        step1.findViewById(R.id.btn_next).performClick();
        StartRun.idle(1000);
        Activity step2 = StartRun.show(shadowOf(step1).getNextStartedActivity());
        try {
            ((TextView) step2.findViewById(R.id.et_forgot_new_pwd)).setText("Xyz98765");
            ((TextView) step2.findViewById(R.id.et_forgot_repwd)).setText("Xyz98765");
            step2.findViewById(R.id.tv_next).performClick();
            StartRun.idle(1500);
            assertTrue(step2.isFinishing());
            logIn("Xyz98765");
        } finally {
            StartRun.server.user().passwordMd5 = CommonUtils.md5Hex(StartRun.PASSWORD); // for the other tests
        }
    }

    /** J28: the message centre opens a group's list with the server's message, and the server counts it read. */
    @Test
    public void aMessageGroupListsTheServersMessagesAndMarksThemRead() throws Exception {
        logIn(StartRun.PASSWORD);
        UIMsgCenterHome home = Robolectric.buildActivity(UIMsgCenterHome.class).setup().get();
        ListView groups = home.findViewById(R.id.lv_list_view);
        groups.performItemClick(null, 1, 1); // 结算提醒 (IS_JSTE)
        Activity messages = StartRun.show(shadowOf(home).getNextStartedActivity());
        ListView list = messages.findViewById(R.id.lv_list_view);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(StartRun.texts(list.getAdapter().getView(0, null, list)).contains("您的款项已结算"));
        assertEquals(true, StartRun.server.user().messages.get(0).get("read"));
    }

    /** J29: the mine tab's settings show the merchant; about checks for an update; logging out returns to UILogin. */
    @Test
    public void settingsShowTheMerchantAboutChecksForAnUpdateAndExitLogsOut() throws Exception {
        logIn(StartRun.PASSWORD);
        Activity settings = settings();
        assertEquals(StartRun.server.user().customerNo, ((TextView) settings.findViewById(R.id.tv_setting_no)).getText().toString());

        Activity about = open(settings, R.id.rl_about_ishua);
        about.findViewById(R.id.rl_check_update).performClick();
        StartRun.idle(1500);
        // the stand-in makes no key for the answer, and the app's check of it stays in force
        assertEquals(Collections.singletonList("[" + about.getString(R.string.ui_updatecheck_exception) + "]"), StartRun.printNotices());

        settings.findViewById(R.id.tv_exit_login).performClick();
        assertEquals(UILogin.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertEquals("noCustomerNo", AppPreferences.getCustomerNo()); // the data of the login is cleared
    }
}

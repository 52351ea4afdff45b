package com.ng8.mobile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.ng8.mobile.ui.memberlogin.MebBerLoginActivity;
import com.ng8.mobile.ui.memberlogin.MemberChooseFunActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J14: the member app hands over its token; the merchant logs in and chooses what to do. */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own (the program reads its settings once per sandbox): a package name of its own
@Config(instrumentedPackages = {"standin.server", "standin.memberlogin"})
public class MemberLoginTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartRun.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StartRun.stopServer();
    }

    @Test
    public void aMemberWithoutRightsLogsInAndReachesTheChoiceOfTrade() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MebBerLoginActivity.class)
                .putExtra("vipRightsType", "NOTVIP").putExtra("authToken", StartRun.server.user().vipAccountToken);
        MebBerLoginActivity login = Robolectric.buildActivity(MebBerLoginActivity.class, intent).setup().get();
        ((TextView) login.findViewById(R.id.et_member_login_phoneNum)).setText(StartRun.PHONE);
        ((TextView) login.findViewById(R.id.et_member_login_passWord)).setText(StartRun.PASSWORD);
        shadowOf(login).clearNextStartedActivities();
        login.findViewById(R.id.btn_member_login_login).performClick();
        StartRun.idle(3000);

        assertEquals(MemberChooseFunActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(StartRun.server.user().customerNo, AppPreferences.getCustomerNo());
    }
}

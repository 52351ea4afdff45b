package com.ng8.mobile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ng8.mobile.ui.scavengingpayment.uipaycenter.UIUnionPayCenter;
import com.ng8.mobile.ui.scavengingpayment.uisetpaypassword.UISetPayPasswordFirst;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J26: the pay centre, as the plan pay opens it, leads a user without a pay password to set one. */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own (the program reads its settings once per sandbox): a package name of its own
@Config(instrumentedPackages = {"standin.server", "standin.paycentre"})
public class PayCentreTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartRun.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StartRun.stopServer();
    }

    @Test
    public void withoutAPayPasswordThePasswordManagerOffersToSetOne() throws Exception {
        StartRun.login(StartRun.startToLogin(), StartRun.PASSWORD);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UIUnionPayCenter.class).putExtra("noTradeRecord", true);
        UIUnionPayCenter centre = Robolectric.buildActivity(UIUnionPayCenter.class, intent).setup().get();
        assertEquals(View.GONE, centre.findViewById(R.id.rl_trade_record).getVisibility());

        centre.findViewById(R.id.rl_pwd_manager).performClick();
        Activity manager = StartRun.show(shadowOf(centre).getNextStartedActivity());
        assertEquals(View.GONE, manager.findViewById(R.id.rl_change_pwd).getVisibility());
        manager.findViewById(R.id.rl_set_pwd).performClick();
        assertEquals(UISetPayPasswordFirst.class.getName(), shadowOf(manager).getNextStartedActivity().getComponent().getClassName());
    }
}

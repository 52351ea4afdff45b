package com.ng8.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ng8.mobile.ui.consume_plan.UITravelPlanConsume;
import com.ng8.mobile.ui.consume_plan.confirmplan.UIConfirmPlanDetail;
import com.ng8.mobile.ui.consume_plan.planchooseList.UIPlanChoose;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** J13: a travel plan of a template is made for an amount on the user's credit card, and started. */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own (the program reads its settings once per sandbox): a package name of its own
@Config(instrumentedPackages = {"standin.server", "standin.travelplan"})
public class TravelPlanTest {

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
    public void thePlanMadeOnTheCardIsStarted() throws Exception {
        Home.open();
        Activity schemes = StartRun.show(new Intent(RuntimeEnvironment.getApplication(), UIPlanChoose.class).putExtra("planTemplatNo", "T1"));
        Activity card = Home.tap(schemes, schemes.findViewById(R.id.btn_submit));
        assertEquals("招商银行", ((TextView) card.findViewById(R.id.tv_bank_name)).getText().toString());
        ((TextView) card.findViewById(R.id.et_input_amount)).setText("5000");
        Activity confirm = Home.tap(card, card.findViewById(R.id.btn_next_step));
        assertEquals(UIConfirmPlanDetail.class, confirm.getClass());
        String steps = StartRun.texts(confirm.getWindow().getDecorView()).toString();
        assertTrue(steps, steps.contains("计划消费1666.00元") && steps.contains("全聚德烤鸭店"));

        confirm.findViewById(R.id.btn_submit_plan).performClick();
        assertEquals(UITravelPlanConsume.class, Home.tap(confirm, ShadowDialog.getLatestDialog().findViewById(R.id.btn_go_on)).getClass());
        assertEquals("EXECUTING", StartRun.server.user().plans.get(0).get("status"));
    }
}

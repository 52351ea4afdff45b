package com.ng8.mobile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.ng8.mobile.ui.consume_plan.cardchoose.UICardChoose;
import com.ng8.mobile.ui.consume_plan.confirmplan.UIConfirmPlanDetail;
import com.ng8.mobile.ui.consume_plan.planBean.CardConfirmBean;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J13: a travel plan is made for an amount on the user's first credit card, and goes to its confirmation. */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own (the program reads its settings once per sandbox): a package name of its own
@Config(instrumentedPackages = {"standin.server", "standin.travelplan"})
public class TravelPlanTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartRun.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StartRun.stopServer();
    }

    @Test
    public void thePlanIsMadeOnTheCardShownAndConfirmed() {
        StartRun.login(StartRun.startToLogin(), StartRun.PASSWORD);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UICardChoose.class).putExtra("planTemplateNo", "T1")
                .putExtra("sid", "S1").putExtra("consumeMinAmount", "1000").putExtra("consumeMaxAmount", "50000");
        UICardChoose choose = Robolectric.buildActivity(UICardChoose.class, intent).setup().get();
        StartRun.idle(1500);
        assertEquals("招商银行", ((TextView) choose.findViewById(R.id.tv_bank_name)).getText().toString());

        ((TextView) choose.findViewById(R.id.et_input_amount)).setText("5000");
        choose.findViewById(R.id.btn_next_step).performClick();
        StartRun.idle(1500);
        Intent next = shadowOf(choose).getNextStartedActivity();
        assertEquals(UIConfirmPlanDetail.class.getName(), next.getComponent().getClassName());
        CardConfirmBean plan = (CardConfirmBean) next.getSerializableExtra("confirmBean");
        assertEquals("T1", plan.getPlanTemplateNo());
        assertEquals("6225 **** **** 1234", plan.getCardNo());
    }
}

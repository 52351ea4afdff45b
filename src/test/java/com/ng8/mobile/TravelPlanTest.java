package com.ng8.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ng8.mobile.ui.consume_plan.UITravelPlanConsume;
import com.ng8.mobile.ui.consume_plan.confirmplan.UIConfirmPlanDetail;
import com.ng8.mobile.ui.consume_plan.palncitychoose.UIChooseCityPlan;
import com.ng8.mobile.ui.consume_plan.planBean.CardConfirmBean;
import com.ng8.mobile.ui.consume_plan.planchooseList.UIPlanChoose;
import com.ng8.mobile.ui.consume_plan.planhaschoosedList.UIPlanHasChooseDetail;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A travel plan of a template of the merchant's city is made for an amount on the user's credit card, started, and is then the plan under way. */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own (the program reads its settings once per sandbox): a package name of its own
@Config(instrumentedPackages = {"standin.server", "standin.travelplan"})
public class TravelPlanTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // These must be set before a test reaches StartRun.startToLogin, whose locateDevice reads
        // them. They are cleared in stopServer, so that StartRun.start falls back to its own
        // defaults in a later class.
        System.setProperty("location.latitude", "39.90923"); // the device is in Beijing
        System.setProperty("location.longitude", "116.39742");
        StartRun.startServer();
        StartRun.server.addReader("WP3000012345", "WP30", "00:00:00:00:00:03");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StartRun.stopServer();
        System.clearProperty("location.latitude");
        System.clearProperty("location.longitude");
    }

    @Test
    public void thePlanMadeOnTheCardIsStartedAndUnderWay() throws Exception {
        Activity home = Steps.home();
        Activity templates = Steps.tap(home, "旅游计划"); // those of the city nearest the merchant first
        assertEquals(UIChooseCityPlan.class, templates.getClass());
        Activity schemes = Steps.tap(templates, "北京三日游");
        // Steps.open clears the scheme screen's earlier starts, so the screen it returns is the
        // one this button starts.
        Activity card = Steps.open(schemes, schemes.findViewById(R.id.btn_submit));
        assertEquals("招商银行", ((TextView) card.findViewById(R.id.tv_bank_name)).getText().toString());
        ((TextView) card.findViewById(R.id.et_input_amount)).setText("5000");
        Activity confirm = Steps.open(card, card.findViewById(R.id.btn_next_step));
        assertEquals(UIConfirmPlanDetail.class, confirm.getClass());
        String steps = StartRun.texts(confirm.getWindow().getDecorView()).toString();
        // The confirm screen lists the plan's steps as text, so the check searches the joined
        // texts of the whole window.
        assertTrue(steps, steps.contains("计划消费1666.00元") && steps.contains("全聚德烤鸭店"));

        confirm.findViewById(R.id.btn_submit_plan).performClick();
        // Submitting shows a dialog, and its go-on button starts the consume screen.
        assertEquals(UITravelPlanConsume.class, Steps.open(confirm, ShadowDialog.getLatestDialog().findViewById(R.id.btn_go_on)).getClass());
        // After the plan is started, the same home entry opens the plan-under-way screen instead
        // of the city's templates.
        Activity underWay = Steps.tap(home, "旅游计划");
        assertEquals(UIPlanHasChooseDetail.class, underWay.getClass());
        String plan = StartRun.texts(underWay.getWindow().getDecorView()).toString();
        assertTrue(plan, plan.contains("北京饭店") && plan.contains("王府井百货") && plan.contains("计划消费1668.00元"));
    }

    /** The third scheme's tab loads its own scheme, and the plan made from it is that scheme. */
    @Test
    public void theThirdSchemeGoesOnWithItsOwnScheme() throws Exception {
        Steps.home();
        // Opened straight from an intent with template T1, skipping the city screen.
        Activity schemes = StartRun.show(new Intent(RuntimeEnvironment.getApplication(), UIPlanChoose.class).putExtra("planTemplatNo", "T1"));
        schemes.findViewById(R.id.rb_group_three).performClick();
        // Gives the third tab's own scheme time to load from the server before submitting.
        StartRun.idle(1500);
        Activity card = Steps.open(schemes, schemes.findViewById(R.id.btn_submit));
        // The sid names the template and the scheme tab that was chosen (T1, third).
        assertEquals("T1-3", card.getIntent().getStringExtra("sid"));
    }

    @Test
    public void aConfirmWithoutStepsOpensWithNoSteps() throws Exception {
        // An empty CardConfirmBean carries no steps, so the list's adapter must report zero items.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UIConfirmPlanDetail.class).putExtra("confirmBean", new CardConfirmBean());
        Activity confirm = StartRun.show(intent);
        assertEquals(0, ((RecyclerView) confirm.findViewById(R.id.rv_plan_process)).getAdapter().getItemCount());
    }

    @Test
    public void aPlanUnderWayWhoseStepsAreAllDoneOpens() throws Exception {
        Activity home = Steps.home();
        List<Map<String, Object>> plans = StartRun.server.user().plans;
        List<Map<String, Object>> made = new ArrayList<>(plans);
        plans.clear();
        try {
            // a plan still under way whose one step has been paid
            Map<String, Object> step = new HashMap<>();
            step.put("planNo", "P00000001");
            step.put("planName", "北京三日游");
            step.put("recommendCustomerName", "全聚德烤鸭店");
            step.put("scheduledTime", "2026-12-15");
            step.put("completedTime", "2026-12-15");
            step.put("amount", "1000.00");
            step.put("status", "COMPLETED");
            step.put("order", 1);
            List<Object> details = new ArrayList<>();
            details.add(step);
            Map<String, Object> plan = new HashMap<>();
            plan.put("planNo", "P00000001");
            plan.put("status", "EXECUTING");
            plan.put("details", details);
            plans.add(plan);
            Activity underWay = Steps.tap(home, "旅游计划");
            assertEquals(UIPlanHasChooseDetail.class, underWay.getClass());
            String texts = StartRun.texts(underWay.getWindow().getDecorView()).toString();
            assertTrue(texts, texts.contains("全聚德烤鸭店"));
        } finally {
            plans.clear();
            plans.addAll(made);
        }
    }
}

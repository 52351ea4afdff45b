package com.ng8.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ng8.mobile.ui.scavengingpayment.tradeplan.UIPlanDetail;
import com.ng8.mobile.ui.scavengingpayment.tradeplan.tradeplanlist.TradePlanBean;
import com.ng8.mobile.ui.scavengingpayment.uipaycenter.UIUnionPayCenter;
import com.ng8.mobile.ui.scavengingpayment.uisetpaypassword.UISetPayPasswordFirst;
import com.ng8.mobile.ui.scavengingpayment.unionpay.UIUnionPayNew;
import com.ng8.mobile.ui.scavengingpayment.unionpay.UIUnionPayResult;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/**
 * The pay centre, as the plan pay opens it, leads a user without a pay password to set one on the keypad; from
 * the home's UnionPay pay, a pay password is set, changed, and a payment made with it; a plan's step is paid with the
 * plan's card.
 */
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
        Intent set = shadowOf(manager).getNextStartedActivity();
        assertEquals(UISetPayPasswordFirst.class.getName(), set.getComponent().getClassName());

        // the keypad's keys, as the screens read them back, are the digits typed: a run of digits is refused
        Activity first = StartRun.show(set);
        type("123456");
        Activity second = StartRun.show(shadowOf(first).getNextStartedActivity());
        type("123456");
        assertEquals(Arrays.asList("[密码不能是相同或连续的数字]"), StartRun.printNotices());

        // back closes the keypad, then asks before leaving: the step stays open behind the prompt
        back(second);
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        back(second);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(second.isFinishing());
    }

    /** A set-password screen closed before its keypad comes up (half a second) shows no keypad afterwards. */
    @Test
    public void aSetPasswordScreenClosedAtOnceShowsNoKeypad() {
        TestScheduler clock = new TestScheduler(); // the screen's timer, on a clock of the test's
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        try {
            Robolectric.buildActivity(UISetPayPasswordFirst.class).setup().pause().stop().destroy();
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            StartRun.idle(100);
        } finally {
            RxJavaHooks.reset();
        }
        assertFalse(keypadShowing());
    }

    /** Presses and releases the back key on a screen. */
    static void back(Activity screen) {
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        StartRun.idle(100);
    }

    @Test
    public void aUnionPayPaymentIsMadeWithThePayPasswordSetThenChanged() throws Exception {
        Activity pay = Steps.tap(Steps.home(), "银联闪付");
        pay.findViewById(R.id.iv_header_right_btn).performClick();
        Activity manager = Steps.open(pay, ShadowDialog.getLatestDialog().findViewById(R.id.rl_pay_pwd));
        Activity first = Steps.open(manager, manager.findViewById(R.id.rl_set_pwd));
        type("258147");
        StartRun.show(shadowOf(first).getNextStartedActivity());
        type("258147");
        assertEquals(Arrays.asList("[设置成功]"), StartRun.printNotices());

        pay.findViewById(R.id.iv_header_right_btn).performClick();
        manager = Steps.open(pay, ShadowDialog.getLatestDialog().findViewById(R.id.rl_pay_pwd));
        Activity old = Steps.open(manager, manager.findViewById(R.id.rl_change_pwd));
        type("258147");
        Activity second = StartRun.show(shadowOf(old).getNextStartedActivity());
        type("369258");
        StartRun.show(shadowOf(second).getNextStartedActivity());
        type("369258");
        assertEquals(Arrays.asList("[修改成功]"), StartRun.printNotices());

        ((TextView) pay.findViewById(R.id.et_input_swip_acc)).setText("100");
        pay.findViewById(R.id.bt_go_swip).performClick();
        StartRun.idle(1000);
        shadowOf(pay).clearNextStartedActivities();
        type("369258");
        StartRun.idle(1500);
        Activity result = StartRun.show(shadowOf(pay).getNextStartedActivity());
        assertEquals(UIUnionPayResult.class, result.getClass());
        assertEquals("交易成功", result.getTitle().toString());
        assertEquals("100.00", StartRun.server.user().payOrders.get(0).get("payAmt"));
    }

    @Test
    public void aPlanStepIsPaidWithThePlansCardWithoutAskingToBindOne() throws Exception {
        StartRun.login(StartRun.startToLogin(), StartRun.PASSWORD);
        // the plan's step as the plan detail opens the UnionPay pay with it: its card is the user's 招商银行 card
        TradePlanBean plan = new TradePlanBean();
        plan.cardBnum = "1234";
        plan.cardBname = "招商银行";
        plan.cardCode = "C0";
        plan.amount = "100";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UIUnionPayNew.class).putExtra("tradePlanBean", plan);
        UIUnionPayNew pay = Robolectric.buildActivity(UIUnionPayNew.class, intent).setup().get();
        TextView card = pay.findViewById(R.id.tv_bank_card_name);
        for (int i = 0; i < 300 && !card.getText().toString().contains("1234"); i++) {
            StartRun.idle(100);
        }
        Dialog before = ShadowDialog.getLatestDialog();
        pay.findViewById(R.id.bt_go_swip).performClick();
        // the pay-password keypad (or the one that sets it) comes up; no prompt to bind a card
        for (int i = 0; i < 300 && ShadowDialog.getLatestDialog() == before && !keypadShowing(); i++) {
            StartRun.idle(100);
        }
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue("no keypad; dialog " + (shown == before ? "none" : StartRun.texts(shown.getWindow().getDecorView())), shown == before && keypadShowing());
    }

    /** A plan's cancel that the server fails (it serves no cancel) tells the user that it failed. */
    @Test
    public void aPlanCancelThatFailsIsReported() throws Exception {
        StartRun.login(StartRun.startToLogin(), StartRun.PASSWORD);
        TradePlanBean plan = new TradePlanBean();
        plan.planNo = "P0";
        plan.status = "ING";
        plan.isShowButton = "true";
        plan.amount = "100";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UIPlanDetail.class).putExtra("tradePlanBean", plan);
        UIPlanDetail detail = Robolectric.buildActivity(UIPlanDetail.class, intent).setup().get();
        StartRun.idle(1000);
        StartRun.printNotices();
        detail.findViewById(R.id.iv_header_right_btn).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_cancle_panl).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_go_on).performClick();
        StartRun.idle(1500);
        assertEquals(Arrays.asList("[取消计划失败]"), StartRun.printNotices());
    }

    static boolean keypadShowing() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing();
    }

    /** Taps the digits on the pay-password keypad that the screen shows (its keys are shuffled). */
    static void type(String digits) {
        GridView keys = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gv_keybord);
        for (char digit : digits.toCharArray()) {
            for (int p = 0; p < keys.getCount(); p++) {
                if (String.valueOf(digit).equals(((Map<?, ?>) keys.getItemAtPosition(p)).get("name"))) {
                    keys.performItemClick(null, p, p);
                }
            }
        }
        StartRun.idle(300);
    }
}

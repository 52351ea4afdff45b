/*
 * Runs the app against a local server that is set up once for the class with three coupons and one
 * reader. It checks the coupon counts on three screens: the usable count on the consume screen for
 * one amount, the three tab titles of the coupon page, and the unused tab once its coupons are
 * marked used on the server. All tests share the server's user data, so the last test puts back
 * the statuses it changes.
 */
package com.ng8.mobile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ng8.mobile.ui.discount.UIDiscountCoupon;
import com.ng8.mobile.ui.discount.UIFDiscountList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** My coupons, each tab counted from the server's coupons of its status, and those that fit a consume offered. */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own (the program reads its settings once per sandbox): a package name of its own
@Config(instrumentedPackages = {"standin.server", "standin.coupons"})
public class CouponsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartRun.startServer();
        // Status "0" coupons C1 and C2 give 可使用(2), and C3 with status "2" gives 已过期(1). No coupon
        // has any other status, so 不可使用 shows 0.
        StartRun.server.addCoupon("C1", 0.5, "100.00", "0");
        StartRun.server.addCoupon("C2", 0.5, "1000.00", "0");
        StartRun.server.addCoupon("C3", 0.2, "100.00", "2");
        StartRun.server.addReader("WP30000012345", "WP30", "00:11:22:33:44:55");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StartRun.stopServer();
    }

    /** The consume offers the unused coupons whose lower limit its amount reaches. */
    @Test
    public void theConsumeOffersTheCouponsThatFitItsAmount() throws Exception {
        Activity home = Steps.home();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE);
        home.findViewById(R.id.ll_pos_pay).performClick();
        // Gives the home screen time to start the next activity, which is then taken from the
        // shadow's queue and shown.
        StartRun.idle(1500);
        Activity consume = StartRun.show(shadowOf(home).getNextStartedActivity());
        ((TextView) consume.findViewById(R.id.fl_consume).findViewById(R.id.et_input_swip_acc)).setText("150.00");
        StartRun.idle(1000);
        // For 150.00, C1's lower limit of 100.00 is reached and C2's 1000.00 is not, and C3 is not
        // status "0", so one coupon is offered.
        assertEquals("您有1张优惠券可用", ((TextView) consume.findViewById(R.id.tv_can_use_count)).getText().toString());
    }

    @Test
    public void theTabsCountTheUsersCouponsOfEachStatus() {
        // The coupon page is opened as a logged-in user, whose coupons the server returns.
        StartRun.login(StartRun.startToLogin(), StartRun.PASSWORD);
        UIDiscountCoupon coupons = Robolectric.buildActivity(UIDiscountCoupon.class).setup().get();
        // Waits for the server's answers that set the tab counts.
        StartRun.idle(1500);
        assertEquals("可使用(2)", ((TextView) coupons.findViewById(R.id.rb_can_use)).getText().toString());
        assertEquals("不可使用(0)", ((TextView) coupons.findViewById(R.id.rb_cannot_use)).getText().toString());
        assertEquals("已过期(1)", ((TextView) coupons.findViewById(R.id.rb_overtime)).getText().toString());
    }

    /** Pulled to refresh once the user's unused coupons are used up, the tab shows none: not the old ones, nor two end marks. */
    @Test
    public void aTabRefreshedAfterItsCouponsAreUsedUpShowsNone() {
        StartRun.login(StartRun.startToLogin(), StartRun.PASSWORD);
        UIDiscountCoupon coupons = Robolectric.buildActivity(UIDiscountCoupon.class).setup().get();
        StartRun.idle(1500);
        // Picks the list fragment whose "position" argument is 0, the usable tab; if more than one
        // matches, the last one found is kept.
        Fragment canUse = null;
        for (Fragment f : coupons.getSupportFragmentManager().getFragments()) {
            if (f instanceof UIFDiscountList && f.getArguments().getInt("position") == 0) {
                canUse = f;
            }
        }
        RecyclerView list = canUse.getView().findViewById(R.id.rv_list_view);
        assertEquals(3, list.getAdapter().getItemCount()); // C1, C2 and the end mark
        List<Map<String, Object>> used = new ArrayList<>();
        // Collects the unused coupons from the server's user data, so that exactly these can be
        // set back afterwards.
        for (Map<String, Object> c : StartRun.server.user().coupons) {
            if ("0".equals(c.get("status"))) {
                used.add(c);
            }
        }
        // The finally block sets them back to "0" even when the assert fails, since the other
        // tests in the class expect two unused coupons.
        try {
            for (Map<String, Object> c : used) {
                c.put("status", "1");
            }
            ((PtrFrameLayout) canUse.getView().findViewById(R.id.ptr_list_view)).autoRefresh();
            StartRun.idle(1500);
            // Zero means neither the old C1 and C2 nor an end mark are left after the reload.
            assertEquals(0, list.getAdapter().getItemCount());
        } finally {
            for (Map<String, Object> c : used) {
                c.put("status", "0");
            }
        }
    }
}

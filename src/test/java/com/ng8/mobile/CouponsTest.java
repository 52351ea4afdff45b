package com.ng8.mobile;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.ng8.mobile.ui.discount.UIDiscountCoupon;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J31: my coupons, each tab counted from the server's coupons of its status. */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own (the program reads its settings once per sandbox): a package name of its own
@Config(instrumentedPackages = {"standin.server", "standin.coupons"})
public class CouponsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartRun.startServer();
        StartRun.server.addCoupon("C1", 5, "100.00", "0");
        StartRun.server.addCoupon("C2", 3, "1000.00", "0");
        StartRun.server.addCoupon("C3", 2, "100.00", "2");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StartRun.stopServer();
    }

    @Test
    public void theTabsCountTheUsersCouponsOfEachStatus() {
        StartRun.login(StartRun.startToLogin(), StartRun.PASSWORD);
        UIDiscountCoupon coupons = Robolectric.buildActivity(UIDiscountCoupon.class).setup().get();
        StartRun.idle(1500);
        assertEquals("可使用(2)", ((TextView) coupons.findViewById(R.id.rb_can_use)).getText().toString());
        assertEquals("不可使用(0)", ((TextView) coupons.findViewById(R.id.rb_cannot_use)).getText().toString());
        assertEquals("已过期(1)", ((TextView) coupons.findViewById(R.id.rb_overtime)).getText().toString());
    }
}

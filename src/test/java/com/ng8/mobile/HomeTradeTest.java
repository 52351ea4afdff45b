/*
 * Robolectric tests of the home screen against a local server started once for the class with one
 * WP30 reader. They check the trade tab labels and the screen each menu opens, and that the
 * reader's address is kept after the home loads and after the card consume reloads. They also
 * check the limit left after an order, the fees the NFC and no-PIN screens show for an amount, and
 * an advert space holding a single advert. Each test starts from Steps.home().
 */
package com.ng8.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ng8.mobile.jsbridge.ConsumeDutyGuide_Bradge;
import com.ng8.mobile.ui.UIQrCodePay;
import com.ng8.mobile.ui.UISubMain;
import com.ng8.mobile.ui.consume.UIConsume;
import com.ng8.mobile.ui.consumeduty.ConsumeDutyGuide;
import com.ng8.mobile.ui.consumenfc.UIConsumeNfc;
import com.ng8.mobile.ui.scavengingpayment.unionpay.UIUnionPayNew;
import com.ng8.mobile.ui.sunmain.AdvertistBean;
import com.ng8.mobile.utils.device.ConnectType;
import com.ng8.mobile.utils.device.DeviceType;
import com.zenvito.qpay.touch.TouchGuideActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The home's trade tabs and the fees the trade screens get for an amount (card, NFC, no-PIN). */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own (the program reads its settings once per sandbox): a package name of its own
@Config(instrumentedPackages = {"standin.server", "standin.hometrade"})
public class HomeTradeTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartRun.startServer();
        // This address is the one theHomeKeepsTheReadersAddressForItsLink expects loadDeviceInfo
        // to return.
        StartRun.server.addReader("WP3000012345", "WP30", "00:00:00:00:00:03");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StartRun.stopServer();
    }

    @Test
    public void theTabsShowTheMerchantsMenusAndEachOpensItsScreen() throws Exception {
        Activity home = Steps.home();
        assertEquals("无卡收款", ((TextView) home.findViewById(R.id.rb_unswip_trade)).getText().toString());
        assertEquals("刷卡收款", ((TextView) home.findViewById(R.id.rb_swip_trade)).getText().toString());
        // Each pair is a menu label and the activity it should open. When a tap opens nothing the
        // compared class is null, and the label is the failure message, so a failure names its
        // menu.
        Object[][] menus = {{"银联闪付", UIUnionPayNew.class}, {"二维码收款", UIQrCodePay.class}, {"碰一碰", TouchGuideActivity.class},
                {"刷卡收款", UIConsume.class}, {"NFC支付", UIConsumeNfc.class}, {"双免支付", ConsumeDutyGuide.class}};
        for (Object[] menu : menus) {
            Activity screen = Steps.tap(home, (String) menu[0]);
            assertEquals((String) menu[0], menu[1], screen == null ? null : screen.getClass());
        }
    }

    @Test
    public void theHomeKeepsTheReadersAddressForItsLink() throws Exception {
        Activity home = Steps.home();
        // The address was saved from the server's reader while the home loaded.
        assertEquals("00:00:00:00:00:03", AppPreferences.loadDeviceInfo(DeviceType.WP30, ConnectType.BLUETOOTH).id);
        Steps.tap(home, "刷卡收款"); // the card consume loads the readers again
        // Checked again, so the consume's reload must keep the same address.
        assertEquals("00:00:00:00:00:03", AppPreferences.loadDeviceInfo(DeviceType.WP30, ConnectType.BLUETOOTH).id);
    }

    @Test
    public void theCardConsumeShowsTheLimitLeftToday() throws Exception {
        // The expected 48,500.00 left is this 1,500.00 order below 50,000.00.
        StartRun.server.addOrder("000000000001", "1500.00", "6222020200112233445");
        Activity consume = Steps.tap(Steps.home(), "刷卡收款");
        assertTrue(StartRun.texts(consume.findViewById(R.id.fl_consume)).contains("剩余额度48,500.00元"));
    }

    @Test
    public void theNfcPayShowsTheRateAndSameDayFeeOfTheAmount() throws Exception {
        Activity nfc = Steps.tap(Steps.home(), "NFC支付");
        ((TextView) nfc.findViewById(R.id.et_input_swip_acc)).setText("1000");
        // For 1000, 0.60% is 6.00, and the 3.00 added makes the 9.00 deducted.
        assertTrue(StartRun.texts(nfc.getWindow().getDecorView()).contains("-¥9.00")); // 0.60% and 3.00 for today's settlement
    }

    @Test
    public void theNoPinPayShowsTheFeeOfItsRate() throws Exception {
        Activity guide = Steps.tap(Steps.home(), "双免支付");
        // Empties the started-activity queue, so the next activity taken is the one the bridge
        // call starts.
        shadowOf(guide).clearNextStartedActivities();
        // The bridge method is called directly, without the page; the idle lets the trade screen
        // start.
        new ConsumeDutyGuide_Bradge().gotoTrade(); // the guide page's button
        StartRun.idle(300);
        Activity duty = StartRun.show(shadowOf(guide).getNextStartedActivity());
        ((TextView) duty.findViewById(R.id.et_input_swip_acc)).setText("500");
        // For 500, 0.45% is 2.25, and 500 − 2.25 leaves 497.75.
        assertTrue(StartRun.texts(duty.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("-¥2.25", "¥497.75"))); // 0.45%
    }

    @Test
    public void theLeftRightSpaceWithOneAdvertShowsItOnTheLeft() throws Exception {
        UISubMain home = (UISubMain) Steps.home();
        // The advert JSON is parsed by Gson into an AdvertistBean and passed straight to
        // loadAdvertData, without a server request. It holds one space with one advert.
        home.loadAdvertData(new Gson().fromJson("{\"appAdSpaces\":[{\"code\":\"ad_sp_011\",\"appAdverts\":[{\"appImage\":"
                + "{\"path\":\"http://ad.example/left.png\"},\"appRedirect\":{\"type\":\"html\",\"path\":\"http://ad.example/left\"}}]}]}", AdvertistBean.class));
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_left_card).getVisibility());
    }
}

package com.ng8.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ng8.mobile.ui.UITradeFailed;
import com.ng8.mobile.ui.binddevice.UIDeviceChoose;
import com.ng8.mobile.ui.tradesuccess.UITradeSuccess;
import com.ng8.mobile.ui.wp30.StartNewSwipAndPIN;
import com.ng8.mobile.ui.wp30.StartSign;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * J07: from login, 我的 binds the WP30 reader (which signs it in at the transaction host); 机具支付 with an
 * amount reads the card: a wrong PIN ends on UITradeFailed with the host's refusal, the right one is approved,
 * signed, recorded as the merchant's order and ends on UITradeSuccess.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"standin.server", "standin.cardconsume"})
public class CardConsumeTest {

    static final String CARD = "6222020200112233445";

    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("zallalin.card.pan", CARD);
        System.setProperty("zallalin.sn", "WP30000012345");
        StartRun.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StartRun.stopServer();
        System.clearProperty("zallalin.card.pan");
        System.clearProperty("zallalin.card.pin");
        System.clearProperty("zallalin.sn");
    }

    @Test
    public void aWrongPinIsRefusedAndTheRightOneApproved() throws Exception {
        Activity login = StartRun.startToLogin();
        StartRun.login(login, StartRun.PASSWORD);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Activity navi = StartRun.show(shadowOf(login).getNextStartedActivity());
        shadowOf(navi).getNextStartedActivity(); // the home tab, opened below
        bindReader(navi);
        assertEquals("WP30000012345", StartRun.server.user().devices.get(0).get("posSn"));

        System.setProperty("zallalin.card.pin", "654321"); // the cardholder types a wrong PIN
        Activity failed = follow(consume(navi, "100.00"), UITradeFailed.class);
        assertEquals("密码数据错误，请重新输入", ((TextView) failed.findViewById(R.id.tv_failed_reason)).getText().toString());
        assertEquals(0, StartRun.server.user().orders.size());

        System.setProperty("zallalin.card.pin", "123456");
        Activity success = follow(consume(navi, "100.00"), UITradeSuccess.class);
        assertEquals(1, StartRun.server.user().orders.size());
        assertEquals("100.00", StartRun.server.user().orders.get(0).get("amount"));
        assertEquals("100.0元", ((TextView) success.findViewById(R.id.tv_amount)).getText().toString());
    }

    /** 我的 → 我的友刷 → the WP30 row → 初始化 → the reader found → bound. */
    private static void bindReader(Activity navi) throws Exception {
        navi.findViewById(R.id.rb_navi_mine).performClick();
        Activity mine = StartRun.show(shadowOf(navi).getNextStartedActivity());
        mine.findViewById(R.id.rl_my_ishua).performClick();
        Activity list = StartRun.show(shadowOf(mine).getNextStartedActivity());
        RecyclerView types = list.findViewById(R.id.rv_device_list);
        types.scrollToPosition(6); // the WP30
        layout(types);
        types.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.rl_device_root).performClick();
        StartRun.idle(200);
        layout(types);
        types.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.btn_device_init).performClick();
        UIDeviceChoose choose = (UIDeviceChoose) StartRun.show(shadowOf(list).getNextStartedActivity());
        RecyclerView found = choose.findViewById(R.id.rv_list_view);
        // the stand-in reader answers the first scan at once, before the screen listens: pull to search again
        choose.onRefreshBegin(null);
        for (int i = 0; i < 50 && found.getAdapter().getItemCount() == 0; i++) {
            StartRun.idle(100);
        }
        layout(found);
        choose.onItemClick(0);
        for (int i = 0; i < 100 && !AppPreferences.isAuthenticated(); i++) {
            StartRun.idle(100);
        }
        StartRun.idle(500);
        StartRun.printNotices();
        shadowOf(choose).clearNextStartedActivities();
    }

    /** 首页 → 机具支付 → the amount → 提交: the screen that follows. */
    private static Activity consume(Activity navi, String amount) throws Exception {
        navi.findViewById(R.id.rb_navi_main).performClick();
        Activity home = StartRun.show(shadowOf(navi).getNextStartedActivity());
        home.findViewById(R.id.ll_pos_pay).performClick();
        StartRun.idle(1500);
        Activity consume = StartRun.show(shadowOf(home).getNextStartedActivity());
        View form = consume.findViewById(R.id.fl_consume);
        ((TextView) form.findViewById(R.id.et_input_swip_acc)).setText(amount);
        // the fix as LocationHelper stores it: the AMap SDK finds none here (its network location service is not at hand)
        AppPreferences.setLastDate(consume, "T39.90923|116.39742");
        form.findViewById(R.id.btn_submit).performClick();
        StartRun.idle(1500);
        Intent swipe = shadowOf(consume).getNextStartedActivity();
        assertEquals(StartNewSwipAndPIN.class.getName(), swipe.getComponent().getClassName());
        return StartRun.show(swipe);
    }

    /** Follows the screens the trade opens until one of that type, signing on the signature screen. */
    private static Activity follow(Activity screen, Class<? extends Activity> end) throws Exception {
        while (!end.isInstance(screen)) {
            if (screen instanceof StartSign) {
                sign(screen);
            }
            Intent next = null;
            for (int i = 0; i < 150 && next == null; i++) {
                StartRun.idle(100);
                next = shadowOf(screen).getNextStartedActivity();
            }
            assertNotNull("nothing follows " + screen.getClass().getSimpleName() + " " + StartRun.texts(screen.getWindow().getDecorView()), next);
            screen = StartRun.show(next);
        }
        return screen;
    }

    /** Six strokes across the pad, through its watermark, and 签名确定. */
    private static void sign(Activity screen) {
        View pad = screen.findViewById(R.id.es_canvas_02);
        // the pad as the screen shows it: drawn once, which places its watermark
        pad.draw(new Canvas(Bitmap.createBitmap(pad.getWidth(), pad.getHeight(), Bitmap.Config.ARGB_8888)));
        long t = SystemClock.uptimeMillis();
        for (int stroke = 0; stroke < 6; stroke++) {
            float y = pad.getHeight() / 2f - 10 + stroke * 4;
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, y, 0));
            for (int k = 1; k <= 10; k++) {
                pad.dispatchTouchEvent(MotionEvent.obtain(t, t + k, MotionEvent.ACTION_MOVE, pad.getWidth() * k / 10f, y, 0));
            }
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, pad.getWidth(), y, 0));
        }
        screen.findViewById(R.id.sign_sure).performClick();
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 3000);
    }
}

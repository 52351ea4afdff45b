package com.ng8.mobile;

import static org.junit.Assert.assertTrue;

import com.zenvito.qpay.touch.TouchListActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J11: touch pay lists the user's NFC stands as the server holds them. */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own (the program reads its settings once per sandbox): a package name of its own
@Config(instrumentedPackages = {"standin.server", "standin.touchpay"})
public class TouchPayTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartRun.startServer();
        StartRun.server.addTouchStand("TP0001", "张三便利店", "ACTIVED");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StartRun.stopServer();
    }

    @Test
    public void theListShowsTheUsersStands() throws Exception {
        StartRun.login(StartRun.startToLogin(), StartRun.PASSWORD);
        TouchListActivity list = Robolectric.buildActivity(TouchListActivity.class).setup().get();
        StartRun.idle(1500);
        String shown = StartRun.texts(list.findViewById(R.id.activity_touch_list_rv)).toString();
        assertTrue(shown, shown.contains("机具编号：TP0001") && shown.contains("张三便利店") && shown.contains("限额5000元"));
    }
}

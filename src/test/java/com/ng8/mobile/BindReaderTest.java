package com.ng8.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ng8.mobile.activity.machines.UIBindList;
import com.ng8.mobile.ui.binddevice.UIDeviceChoose;
import com.ng8.mobile.utils.device.ConnectType;
import com.ng8.mobile.utils.device.DeviceType;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The WP30 reader found by the search is bound to the merchant on the server, under its serial number, and listed as bound. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"standin.server", "standin.bindreader"})
public class BindReaderTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartRun.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StartRun.stopServer();
        System.clearProperty("zallalin.sn");
    }

    @Test
    public void theFoundReaderIsBoundToTheMerchant() throws Exception {
        StartRun.login(StartRun.startToLogin(), StartRun.PASSWORD);
        System.setProperty("zallalin.sn", "WP30000012345");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        AppPreferences.setDeviceIsBind(RuntimeEnvironment.getApplication(), false);
        AppPreferences.pendingOrderId = "WP30"; // the model picked on the device list

        UIDeviceChoose choose = Robolectric.buildActivity(UIDeviceChoose.class).setup().get();
        RecyclerView found = choose.findViewById(R.id.rv_list_view);
        // the stand-in reader answers the first scan at once, before the screen listens: pull to search again
        choose.onRefreshBegin(null);
        for (int i = 0; i < 300 && found.getAdapter().getItemCount() == 0; i++) {
            StartRun.idle(100);
        }
        found.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        found.layout(0, 0, 1000, 1000);
        choose.onItemClick(0);
        for (int i = 0; i < 300 && StartRun.server.user().devices.isEmpty(); i++) {
            StartRun.idle(100);
        }
        StartRun.idle(500);
        assertEquals(1, StartRun.server.user().devices.size());
        assertEquals("WP30000012345", StartRun.server.user().devices.get(0).get("posSn"));
        assertEquals(true, AppPreferences.isDeviceIsBind());

        // the bound readers' list: the merchant's readers as the server holds them, and the agent's phone
        Activity list = StartRun.show(StartRun.started(choose, UIBindList.class));
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.rv_list_view)).getAdapter().getItemCount());
        assertEquals("400-6008-800", ((TextView) list.findViewById(R.id.tv_agent_phone)).getText().toString());

        // a tap on the bound reader, switched off, another reader in the session: it is linked at its own address
        AppPreferences.swiperController.MposWP30closeDevice(() -> { });
        AppPreferences.saveDeviceMac(list, "00:00:00:00:00:99");
        RecyclerView bound = list.findViewById(R.id.rv_list_view);
        StartRun.layout(bound);
        bound.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_device_root).performClick();
        assertEquals(StartRun.server.user().devices.get(0).get("posMac"),
                AppPreferences.loadDeviceInfo(DeviceType.WP30, ConnectType.BLUETOOTH).id);
    }

    @Test
    public void thePreBindNoticeRestoredWithoutItsListenerCloses() throws Exception {
        ActivityController<UIDeviceChoose> choose = Robolectric.buildActivity(UIDeviceChoose.class).setup();
        choose.get().showActivityDialog();
        StartRun.idle(100);
        choose.recreate(); // the screen turned
        StartRun.idle(100);
        assertNull(choose.get().getSupportFragmentManager().findFragmentByTag("pre_dialog"));
    }
}

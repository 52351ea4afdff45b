package com.ng8.mobile.ui.wp30;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.StartRun;
import com.ng8.mobile.Home;
import com.ng8.mobile.activity.machines.UIBindList;
import com.zallalin.entity.InputPinParameter;
import com.zallalin.listener.InputPinListener;

import iso8583.utils.ISO8583Utile;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J08: from the home icon, the balance query with the WP30 reader sends its 8583 inquiry and shows the balance the host holds for the card. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"standin.server", "standin.balancequery"})
public class StartBalanceQueryTest {

    private static final String CARD = "6222020200112233445";

    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("zallalin.card.pan", CARD);
        System.setProperty("zallalin.card.balance", "123.45");
        StartRun.startServer();
        StartRun.server.addReader("WP3000012345", "WP30", "00:00:00:00:00:03");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StartRun.stopServer();
        System.clearProperty("zallalin.card.pan");
        System.clearProperty("zallalin.card.balance");
    }

    @Test
    public void theBalanceOfTheHostsAnswerIsShown() throws Exception {
        Activity home = Home.open();
        Utils.init(AppPreferences.appContext);
        // the reader signs in while the list of bound readers is shown (as after its binding), which marks it signed in
        Activity readers = Robolectric.buildActivity(UIBindList.class).setup().get();
        assertEquals(100, StartRun.signInReader(readers));
        // the home icon: the merchant may query balances, and the reader is ready
        assertEquals(StartSwipAndPIN.class, Home.tap(home, "余额查询").getClass());
        // the card as the reader gave it to the swipe screen, with the PIN typed on the reader
        AppPreferences.currentBatchNo = "MAGNETIC_CARD";
        AppPreferences.currentTrack2 = CARD + "=30122200000000";
        AppPreferences.currentPhone = "622202****3445";
        InputPinParameter typed = new InputPinParameter();
        typed.setCardNO(CARD);
        AppPreferences.swiperController.MposWP30inputPin(typed, new InputPinListener() {
            public void onInputPinSucc(byte[] block) { AppPreferences.currentToken = ISO8583Utile.bytesToHexString(block); }
            public void onError(int code, String msg) { }
        });
        StartBalanceQuery query = Robolectric.buildActivity(StartBalanceQuery.class).setup().get();
        for (int i = 0; i < 100 && !balance(query).startsWith("￥"); i++) {
            StartRun.idle(100);
        }
        assertEquals("￥123.45", balance(query));
    }

    private static String balance(StartBalanceQuery query) {
        return ((TextView) query.findViewById(R.id.balance)).getText().toString();
    }
}

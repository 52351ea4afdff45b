package com.ng8.mobile.ui.wp30;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.StartRun;
import com.ng8.mobile.ui.login.UILogin;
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

/** J08: the balance query with the WP30 reader sends its 8583 inquiry and shows the balance the host holds for the card. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"standin.server", "standin.balancequery"})
public class StartBalanceQueryTest {

    private static final String CARD = "6222020200112233445";

    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("zallalin.card.pan", CARD);
        System.setProperty("zallalin.card.balance", "123.45");
        StartRun.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StartRun.stopServer();
        System.clearProperty("zallalin.card.pan");
        System.clearProperty("zallalin.card.balance");
    }

    @Test
    public void theBalanceOfTheHostsAnswerIsShown() throws Exception {
        UILogin login = (UILogin) StartRun.startToLogin();
        StartRun.login(login, StartRun.PASSWORD);
        Utils.init(AppPreferences.appContext);
        assertEquals(100, StartRun.signInReader(login));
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

package com.ng8.mobile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ng8.mobile.ui.login.UILogin;
import com.ng8.mobile.ui.uimine.UISettleCard;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J19: the settlement-card list, opened to choose a card, hands back the server's card. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin.server")
public class SettleCardTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartRun.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StartRun.stopServer();
    }

    @Test
    public void theChosenSettlementCardIsTheServersCard() {
        StartRun.login(Robolectric.buildActivity(UILogin.class).setup().get(), StartRun.PASSWORD);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UISettleCard.class).putExtra("need_finish", true);
        UISettleCard cards = Robolectric.buildActivity(UISettleCard.class, intent).setup().get();
        StartRun.idle(1500);
        cards.findViewById(R.id.tv_header_left_btn).performClick();
        assertEquals("中国工商银行(0001)", shadowOf(cards).getResultIntent().getStringExtra("settle_card_info"));
        assertEquals("中国工商银行(0001)", AppPreferences.getSettleCardName());
    }
}

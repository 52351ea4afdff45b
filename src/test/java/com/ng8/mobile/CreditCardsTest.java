package com.ng8.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ng8.mobile.ui.login.UILogin;
import com.ng8.mobile.ui.uicreditcard.UICreditCardMain;
import com.ng8.mobile.ui.uicreditcard.UIMyCreditCard;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** J21: the credit-card tab opens "my credit cards", which lists the cards the server holds for the user. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin.server")
public class CreditCardsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartRun.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StartRun.stopServer();
    }

    @Test
    public void myCreditCardsListsTheServersCards() throws Exception {
        StartRun.login(Robolectric.buildActivity(UILogin.class).setup().get(), StartRun.PASSWORD);
        ActivityController<UICreditCardMain> tab = Robolectric.buildActivity(UICreditCardMain.class).create();
        // taken before the guides arrive: each guide item (home_interest_item) holds a copy of this id
        View myCards = tab.get().findViewById(R.id.my_credit_card);
        UICreditCardMain main = tab.start().resume().visible().get();
        StartRun.idle(1000);
        shadowOf(main).clearNextStartedActivities();
        myCards.performClick();
        StartRun.idle(1500);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(UIMyCreditCard.class.getName(), next.getComponent().getClassName());

        Activity cards = StartRun.show(next);
        RecyclerView list = cards.findViewById(R.id.rv_my_credit_card);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(StartRun.texts(list).contains("招商银行"));
    }
}

/*
 * Runs the 余额查询 flow twice from the home tab, after StartRun has logged in and bound the reader.
 * One case sets a card number and balance as system properties; the other removes the card number.
 * Both cases share one server started for the class. The no-card case therefore clears the user's
 * devices before and after its binding, so the two cases pass in either order, and it restores the
 * card number in finally.
 */
package com.ng8.mobile.ui.wp30;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ng8.mobile.Steps;
import com.ng8.mobile.R;
import com.ng8.mobile.StartRun;
import com.ng8.mobile.ui.UINavi;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** From login, with the WP30 reader bound, 余额查询 reads the card and shows the balance the host holds for it. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"standin.server", "standin.balancequery"})
public class StartBalanceQueryTest {

    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("zallalin.card.pan", "6222020200112233445");
        // The balance held for the card; the first case expects it shown with a ￥ prefix.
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
        Activity login = StartRun.startToLogin();
        StartRun.login(login, StartRun.PASSWORD);
        Activity navi = StartRun.show(shadowOf(login).getNextStartedActivity());
        shadowOf(navi).getNextStartedActivity(); // the home tab, opened below
        StartRun.bindReader(navi);
        navi.findViewById(R.id.rb_navi_main).performClick();
        Activity home = StartRun.show(shadowOf(navi).getNextStartedActivity());
        Activity query = StartRun.follow(Steps.tap(home, "余额查询"), StartBalanceQuery.class);
        // The balance appears after the screen opens, so this polls up to 100 steps of 100 ms
        // until the text starts with ￥. A timeout then shows as a mismatch below.
        for (int i = 0; i < 100 && !balance(query).startsWith("￥"); i++) {
            StartRun.idle(100);
        }
        assertEquals("￥123.45", balance(query));
    }

    /** With no card presented: the query closes with the reader reset (its error told), back to the home tab. */
    @Test
    public void withNoCardTheQueryResetsTheReaderAndReturnsHome() throws Exception {
        StartRun.server.user().devices.clear(); // bound here, whether or not the other case ran
        Activity login = StartRun.startToLogin();
        StartRun.login(login, StartRun.PASSWORD);
        Activity navi = StartRun.show(shadowOf(login).getNextStartedActivity());
        shadowOf(navi).getNextStartedActivity(); // the home tab, opened below
        StartRun.bindReader(navi);
        navi.findViewById(R.id.rb_navi_main).performClick();
        Activity home = StartRun.show(shadowOf(navi).getNextStartedActivity());
        // Saved so that finally can put it back; without that, the other case would have no card
        // if it ran later.
        String pan = System.getProperty("zallalin.card.pan");
        System.clearProperty("zallalin.card.pan"); // the reader waits for a card that does not come
        try {
            // With no card, the chain is followed to the swipe and PIN screen, not the query
            // screen.
            Activity swipe = StartRun.follow(Steps.tap(home, "余额查询"), StartSwipAndPIN.class);
            // Waits up to 100 idle steps of 100 ms for the swipe screen to finish on its own.
            for (int i = 0; i < 100 && !swipe.isFinishing(); i++) {
                StartRun.idle(100);
            }
            assertTrue(swipe.isFinishing());
            Intent next = shadowOf(swipe).getNextStartedActivity();
            // A missing next intent becomes null here, so the failure is an assertion mismatch and
            // not a NullPointerException.
            assertEquals(UINavi.class.getName(), next == null ? null : next.getComponent().getClassName());
        } finally {
            System.setProperty("zallalin.card.pan", pan);
            StartRun.server.user().devices.clear(); // the other case binds the reader anew
        }
    }

    private static String balance(Activity query) {
        return ((TextView) query.findViewById(R.id.balance)).getText().toString();
    }
}

/*
 * Checks the trade-management list and the detail screen against orders put on the server before
 * the tests. Both tests go through login, the navigation screen, the mine tab and trade
 * management, and wait for the list to fill. The second adds a third order with its issuer removed
 * and takes it out again afterwards, because the server and its user's order list are shared by
 * both tests.
 */
package com.ng8.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ng8.mobile.ui.uimine.UITradeDetail;
import com.ng8.mobile.ui.uimine.UITradeManageActivity;
import com.ng8.okhttp.responseBean.TradeItemBean;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** From mine → 交易管理, the trade records list the server's orders of the merchant; a row opens its detail with the server's settlement. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"standin.server", "standin.traderecords"})
public class TradeRecordsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartRun.startServer();
        // Two orders on two cards; the one added last is listed first, as the row-0 check shows.
        StartRun.server.addOrder("O20261213001", "100.00", "6222021234567890");
        StartRun.server.addOrder("O20261213002", "58.80", "6225880123456789");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StartRun.stopServer();
    }

    @Test
    public void theServersOrdersAreListedAndARowOpensItsDetail() throws Exception {
        Activity login = StartRun.startToLogin();
        StartRun.login(login, StartRun.PASSWORD);
        Activity navi = StartRun.show(Steps.nextScreen(login));
        Activity mine = Steps.tab(navi, R.id.rb_navi_mine);
        UITradeManageActivity records = (UITradeManageActivity) Steps.open(mine, mine.findViewById(R.id.rl_trade_manage));
        StickyListHeadersListView list = records.findViewById(R.id.trade_manage_list);
        // Polls until the adapter has rows, at most 300 times 100 ms.
        for (int i = 0; i < 300 && list.getAdapter().getCount() == 0; i++) {
            StartRun.idle(100);
        }
        assertEquals(2, list.getAdapter().getCount());
        // Row 0 is the order added last, the 58.80 one.
        assertEquals("58.80", ((TradeItemBean) list.getAdapter().getItem(0)).getAmount());
        // the rows drawn under their month's header: this month's orders
        StartRun.layout(list);
        assertTrue(StartRun.texts(list).toString(), StartRun.texts(list).contains("本月"));

        // Position 1 is the first order added, row 0 being the newer one; onItemClick is called
        // directly with no view.
        records.onItemClick(null, null, 1, 1);
        Intent detail = shadowOf(records).getNextStartedActivity();
        assertEquals(UITradeDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("O20261213001", ((TradeItemBean) detail.getSerializableExtra("tradeBean")).getOrderNo());
        // the card of the row (its bank from the number) and the server's detail: T+1 less 0.6%, to the settlement card
        Activity shown = StartRun.show(detail);
        // The card number shows its first six and last four digits with the middle masked.
        assertEquals("中国工商银行 储蓄卡（622202******7890）", ((TextView) shown.findViewById(R.id.tv_card_name)).getText().toString());
        // 100.00 less 0.6% is 100.00 − 0.60 = 99.40.
        assertEquals("99.40元", ((TextView) shown.findViewById(R.id.tv_settle_amount)).getText().toString());
        assertEquals("中国工商银行（尾号0001）", ((TextView) shown.findViewById(R.id.tv_settle_card)).getText().toString());
    }

    /** An order the server lists without an issuer (no card bank named) is drawn like the others. */
    @Test
    public void anOrderWithNoIssuerIsListed() throws Exception {
        StartRun.server.addOrder("O20261213003", "12.00", "6222021234567890");
        // The new order is taken from index 0, so the server must put new orders first.
        Map<String, Object> order = StartRun.server.user().orders.get(0);
        // Removing the issuer key is what leaves this order without a card bank.
        order.remove("issuer");
        try {
            Activity login = StartRun.startToLogin();
            StartRun.login(login, StartRun.PASSWORD);
            Activity navi = StartRun.show(Steps.nextScreen(login));
            Activity mine = Steps.tab(navi, R.id.rb_navi_mine);
            UITradeManageActivity records = (UITradeManageActivity) Steps.open(mine, mine.findViewById(R.id.rl_trade_manage));
            StickyListHeadersListView list = records.findViewById(R.id.trade_manage_list);
            for (int i = 0; i < 300 && list.getAdapter().getCount() == 0; i++) {
                StartRun.idle(100);
            }
            // Three rows: the two from the class setup plus this one.
            assertEquals(3, list.getAdapter().getCount());
            StartRun.layout(list);
            assertTrue(StartRun.texts(list).toString(), StartRun.texts(list).contains("12.00"));
        } finally {
            // Removed in finally so a failure does not leave the third order for the other test.
            StartRun.server.user().orders.remove(order);
        }
    }
}

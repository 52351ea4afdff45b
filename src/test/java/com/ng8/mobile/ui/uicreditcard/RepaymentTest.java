package com.ng8.mobile.ui.uicreditcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.Home;
import com.ng8.mobile.R;
import com.ng8.mobile.StartRun;
import com.ng8.mobile.ui.creditcardpayment.UICreditCardPayment;
import com.ng8.mobile.ui.wp30.StartCCPBTrading;
import com.ng8.mobile.ui.wp30.StartSwipAndPIN;
import com.ng8.okhttp.responseBean.CreditCardListInfo;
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

/** J09: from the home icon, a repayment entered for the user's card goes to the swipe screen with its amount and fee, is sent to the host, and its order reaches the result screen. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"standin.server", "standin.repayment"})
public class RepaymentTest {

    private static final String CARD = "6222020200112233445";

    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("zallalin.card.pan", CARD);
        StartRun.startServer();
        StartRun.server.addReader("WP3000012345", "WP30", "00:00:00:00:00:03");
        StartRun.server.addCreditCard("招商银行", "6225880123456789", "05", "23");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StartRun.stopServer();
        System.clearProperty("zallalin.card.pan");
    }

    @Test
    public void theRepaymentOfTheAmountAndFeeIsSentAndItsOrderShown() throws Exception {
        Activity home = Home.open();
        Utils.init(AppPreferences.appContext);
        assertEquals(100, StartRun.signInReader(home));
        // the home icon, then the user's card as the server lists it, with its bank and the terms of repaying it
        UIReyPayWithRecord repay = (UIReyPayWithRecord) Home.tap(Home.tap(home, "信用卡还款"), "6789");
        Intent forCard = repay.getIntent();
        assertEquals("CMB", ((CreditCardListInfo.CardInfoBean) forCard.getSerializableExtra("creditBean")).bankCode);
        ((TextView) repay.findViewById(R.id.et_repay_amount)).setText("100");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        repay.startSwipe();
        assertEquals(StartSwipAndPIN.class.getName(), shadowOf(repay).getNextStartedActivity().getComponent().getClassName());
        assertEquals("000000010200", AppPreferences.currentMerchantName); // 100 + the fee of 2, in cents

        // the card as the reader gave it to the swipe screen, with the PIN typed on the reader
        AppPreferences.currentBatchNo = "MAGNETIC_CARD";
        AppPreferences.currentTrack2 = CARD + "=30122200000000";
        InputPinParameter typed = new InputPinParameter();
        typed.setCardNO(CARD);
        AppPreferences.swiperController.MposWP30inputPin(typed, new InputPinListener() {
            public void onInputPinSucc(byte[] block) { AppPreferences.currentToken = ISO8583Utile.bytesToHexString(block); }
            public void onError(int code, String msg) { }
        });
        StartCCPBTrading trading = Robolectric.buildActivity(StartCCPBTrading.class, forCard).setup().get();
        for (int i = 0; i < 100 && shadowOf(trading).peekNextStartedActivity() == null; i++) {
            StartRun.idle(100);
        }
        Intent result = shadowOf(trading).getNextStartedActivity();
        assertEquals(UICreditCardPayment.class.getName(), result.getComponent().getClassName());
        assertTrue(result.getStringExtra("orderNo"), result.getStringExtra("orderNo").matches("[0-9]{12}"));
    }
}

package com.ng8.mobile.ui.uicreditcard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.MainAppContext;
import com.ng8.mobile.R;
import com.ng8.mobile.ui.creditcardpayment.UICreditCardPayment;
import com.ng8.mobile.ui.wp30.StartCCPBTrading;
import com.ng8.mobile.ui.wp30.StartSwipAndPIN;
import com.ng8.mobile.utils.device.DeviceType2;
import com.ng8.okhttp.responseBean.CreditCardListInfo;
import com.zallalin.api.SwiperController;
import com.zenvito.base.A;
import com.zenvito.qpay.data.message.Md5Utils;

import iso8583.utils.ISO8583Utile;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLEncoder;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J09: a repayment entered for a card goes to the swipe screen with its amount and fee, is sent, and its order reaches the result screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainAppContext.class)
public class RepaymentTest {

    private static final String MAC_KEY = "0123456789ABCDEF";

    @Test
    public void theRepaymentOfTheAmountAndFeeIsSentAndItsOrderShown() throws Exception {
        Context context = AppPreferences.appContext;
        Utils.init(AppPreferences.appContext);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        AppPreferences.setCurrentDeviceType(context, DeviceType2.WP30);
        AppPreferences.setUserDeviceType(context, "WP30");
        AppPreferences.setOperatorCode(context, "000001");
        AppPreferences.setMasterKey(context, MAC_KEY);
        AppPreferences.setTerminalInfoCache(context, "LOGINKEY");
        CreditCardListInfo.CardInfoBean card = new CreditCardListInfo.CardInfoBean();
        card.bankCode = "CMB";
        card.bankCardNo = "6225880123456789";
        card.holderName = "张三";
        card.upperLimit = "50000";
        card.lowerLimit = "10";
        card.fee = "2";
        card.arrivalDate = "2026-01-05";
        Intent forCard = new Intent(context, UIReyPayWithRecord.class).putExtra("creditBean", card);
        UIReyPayWithRecord repay = Robolectric.buildActivity(UIReyPayWithRecord.class, forCard).setup().get();
        ((TextView) repay.findViewById(R.id.et_repay_amount)).setText("100");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        repay.startSwipe();
        assertEquals(StartSwipAndPIN.class.getName(), shadowOf(repay).getNextStartedActivity().getComponent().getClassName());
        assertEquals("000000010200", AppPreferences.currentMerchantName); // 100 + the fee of 2, in cents

        // the card as the reader gave it to the swipe screen
        AppPreferences.currentBatchNo = "MAGNETIC_CARD";
        AppPreferences.currentToken = "FFFFFFFFFFFFFFFF";
        AppPreferences.currentTrack2 = "6222020200112233445=4912120";
        AppPreferences.defaultStoreCode = "000001";
        AppPreferences.defaultOperatorCode = "000001";
        SwiperController reader = SwiperController.getInstance(context);
        AppPreferences.swiperController = reader;
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            server.setSoTimeout(10000);
            A.IP = A.IP_SPARE = "127.0.0.1";
            A.PORT = server.getLocalPort();
            StartCCPBTrading trading = Robolectric.buildActivity(StartCCPBTrading.class, forCard).setup().get();
            try (Socket s = server.accept()) {
                s.getInputStream().read(new byte[4096]);
                String json = "{\"returnCode\":\"0000\",\"returnMsg\":\"还款成功\",\"object\":{\"orderNo\":\"P20261213\"}}";
                byte[] body = ("00|" + URLEncoder.encode(json, "UTF-8")).getBytes();
                byte[] mac = Md5Utils.md5Digest(ISO8583Utile.getXorString(body) + MAC_KEY);
                byte[] msg = Arrays.copyOf(body, body.length + mac.length);
                System.arraycopy(mac, 0, msg, body.length, mac.length);
                OutputStream out = s.getOutputStream();
                out.write(ISO8583Utile.hexStringToByte(String.format("%04d", msg.length)));
                out.write(msg);
                out.flush();
                for (int i = 0; i < 100 && shadowOf(trading).peekNextStartedActivity() == null; i++) {
                    Thread.sleep(100);
                    shadowOf(android.os.Looper.getMainLooper()).idle();
                }
            }
            Intent result = shadowOf(trading).getNextStartedActivity();
            assertEquals(UICreditCardPayment.class.getName(), result.getComponent().getClassName());
            assertEquals("P20261213", result.getStringExtra("orderNo"));
        }
    }
}

package com.ng8.mobile.ui.wp30;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.MainAppContext;
import com.ng8.mobile.R;
import com.zallalin.api.SwiperController;
import com.zenvito.base.A;
import com.zenvito.qpay.data.message.Md5Utils;

import iso8583.Iso8583MessageBuilder;
import iso8583.MacGenerator;
import iso8583.utils.ISO8583Utile;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J08: the balance query with the WP30 reader sends its 8583 inquiry and shows the host's balance. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainAppContext.class)
public class StartBalanceQueryTest {

    private static final String MAC_KEY = "0123456789ABCDEF";

    @Test
    public void theBalanceOfTheHostsAnswerIsShown() throws Exception {
        Context context = AppPreferences.appContext;
        Utils.init(AppPreferences.appContext);
        AppPreferences.setOperatorCode(context, "000001");
        AppPreferences.setMasterKey(context, MAC_KEY);
        AppPreferences.setAccountName(context, "10000001");
        AppPreferences.setSessionCode(context, "898000000000001");
        AppPreferences.setTerminalInfoCache(context, "LOGINKEY");
        AppPreferences.currentBatchNo = "MAGNETIC_CARD";
        AppPreferences.currentToken = "FFFFFFFFFFFFFFFF";
        AppPreferences.currentTrack2 = "6222020200112233445=4912120";
        AppPreferences.currentPhone = "622202****3445";
        AppPreferences.defaultStoreCode = "000001";
        AppPreferences.defaultOperatorCode = "000001";
        final SwiperController reader = SwiperController.getInstance(context);
        reader.MposWP30openDevice(null, new com.zallalin.listener.OpenDeviceListener() {
            public void openSucc() { }
            public void onError(int errorCode, String msg) { }
        });
        AppPreferences.swiperController = reader;
        // the reader's MAC, as the screen asks it
        final MacGenerator readerMac = data -> {
            String[] mac = new String[1];
            reader.MposWP30calculateMac(ISO8583Utile.hexStringToByte(data + "0000000000000000"), new com.zallalin.listener.CalcMacListener() {
                public void onError(int i, String s) { }
                public void onCalcMacSucc(byte[] bytes) { mac[0] = new String(bytes, StandardCharsets.US_ASCII); }
            });
            return mac[0];
        };
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            A.IP = A.IP_SPARE = "127.0.0.1";
            A.PORT = server.getLocalPort();
            server.setSoTimeout(10000);
            StartBalanceQuery query = Robolectric.buildActivity(StartBalanceQuery.class).setup().get();
            try (Socket s = server.accept()) {
                s.setSoTimeout(10000);
                s.getInputStream().read(new byte[4096]);
                Iso8583MessageBuilder reply = new Iso8583MessageBuilder();
                reply.setField(0, "0210");
                reply.setField(39, "00");
                reply.setField(54, "1002156C000000012345");
                reply.setField(64, "");
                byte[] body = ("00|" + ISO8583Utile.bytesToHexString(reply.build(readerMac))).getBytes();
                byte[] mac = Md5Utils.md5Digest(ISO8583Utile.getXorString(body) + MAC_KEY);
                byte[] msg = Arrays.copyOf(body, body.length + mac.length);
                System.arraycopy(mac, 0, msg, body.length, mac.length);
                OutputStream out = s.getOutputStream();
                out.write(ISO8583Utile.hexStringToByte(String.format("%04d", msg.length)));
                out.write(msg);
                out.flush();
                for (int i = 0; i < 100 && !balance(query).startsWith("￥"); i++) {
                    Thread.sleep(100);
                    org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
                }
            }
            assertEquals("￥123.45", balance(query));
        }
    }

    private static String balance(StartBalanceQuery query) {
        return ((TextView) query.findViewById(R.id.balance)).getText().toString();
    }
}

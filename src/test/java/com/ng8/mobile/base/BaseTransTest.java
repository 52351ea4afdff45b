package com.ng8.mobile.base;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Message;

import com.blankj.utilcode.util.Utils;
import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.MainAppContext;
import com.zenvito.base.A;
import com.zenvito.base.AppPrefs;
import com.zenvito.qpay.data.message.Md5Utils;

import iso8583.Iso8583MessageBuilder;
import iso8583.MacGenerator;
import iso8583.utils.ISO8583Utile;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A purchase goes out over the transaction channel and the host's answer reaches the trade screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainAppContext.class)
public class BaseTransTest {

    private static final String MAC_KEY = "0123456789ABCDEF";
    private static final String READER_MAC = "0102030405060708";

    /** A trade screen whose reader MAC is fixed; it keeps what the trade told it. */
    public static class Trade extends BaseTrans implements MacGenerator {
        String outcome;

        @Override public String generateMacWithPos(String data) { return READER_MAC; }
        @Override public void transSuccess(String code, String ic, String date, String ref) { outcome = code + "|" + date + "|" + ref; }
        @Override public void transFail4NeedInit() { outcome = "init"; }
        @Override public void transFail4Msg(String errMsg) { outcome = "msg:" + errMsg; }
        @Override public void transFail96(Message msg) { outcome = "96:" + msg.obj; }
        @Override public void transFail4TransErrCode(String code, String errMsg) { outcome = "code:" + code; }
        @Override public void transNeedSendAgain() { outcome = "again"; }
        @Override public void checkPlanCardFalse(String errMsg) { }
    }

    /** The host: reads the request and answers "00|<8583 reply>" framed and signed as the channel does. */
    private static Thread host(final ServerSocket server, final String responseCode) {
        Thread t = new Thread(() -> {
            try (Socket s = server.accept()) {
                InputStream in = s.getInputStream();
                in.read(new byte[4096]);
                Iso8583MessageBuilder reply = new Iso8583MessageBuilder();
                reply.setField(0, "0210");
                reply.setField(15, "1213");
                reply.setField(37, "123456789012");
                reply.setField(39, responseCode);
                reply.setField(64, "");
                byte[] body = ("00|" + ISO8583Utile.bytesToHexString(reply.build(data -> READER_MAC))).getBytes();
                byte[] mac = Md5Utils.md5Digest(ISO8583Utile.getXorString(body) + MAC_KEY);
                byte[] msg = Arrays.copyOf(body, body.length + mac.length);
                System.arraycopy(mac, 0, msg, body.length, mac.length);
                OutputStream out = s.getOutputStream();
                out.write(ISO8583Utile.hexStringToByte(String.format("%04d", msg.length)));
                out.write(msg);
                out.flush();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        t.start();
        return t;
    }

    private static String trade(String responseCode) throws Exception {
        Context context = AppPreferences.appContext;
        Utils.init(AppPreferences.appContext); // as the start screen does
        AppPreferences.setOperatorCode(context, "000001");
        AppPreferences.setMasterKey(context, MAC_KEY);
        AppPrefs.getInstance().setLoginKey("LOGINKEY");
        AppPreferences.currentBatchNo = "MAGNETIC_CARD";
        AppPreferences.currentToken = "FFFFFFFFFFFFFFFF";
        AppPreferences.currentMerchantName = "000000010000";
        AppPreferences.defaultStoreCode = "000001";
        AppPreferences.defaultOperatorCode = "000001";
        AppPreferences.currentTrack2 = "6222020200112233445=4912120";
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            A.IP = A.IP_SPARE = "127.0.0.1";
            A.PORT = server.getLocalPort();
            Thread host = host(server, responseCode);
            Trade trade = Robolectric.buildActivity(Trade.class).create().get();
            trade.sendTradeData(trade, false);
            host.join(5000);
            return trade.outcome;
        }
    }

    @Test
    public void anApprovedPurchaseReachesTheScreen() throws Exception {
        assertEquals("00|1213|123456789012", trade("00"));
    }

    @Test
    public void aRefusalCarriesItsResponseCode() throws Exception {
        assertEquals("code:51", trade("51"));
    }
}

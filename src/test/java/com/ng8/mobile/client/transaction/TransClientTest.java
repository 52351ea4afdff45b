/*
 * Builds a server reply the way the client receives it: a response code, a bar, then URL-encoded
 * JSON, with an MD5 MAC after it. It checks that TransClient.parse verifies the reply with the
 * same key and fills ResponseTransBean from both the code and the decoded JSON.
 */
package com.ng8.mobile.client.transaction;

import static org.junit.Assert.assertEquals;

import com.zenvito.qpay.data.message.Md5Utils;
import com.zenvito.qpay.data.response.ResponseTransBean;

import iso8583.utils.ISO8583Utile;

import java.net.URLEncoder;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The card repayment's reply: the server answers with URL-encoded JSON, the order it made. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TransClientTest {

    private static final String MAC_KEY = "0123456789ABCDEF";

    /**
     * Frames the text for parse: its bytes, then the MD5 digest of ISO8583Utile.getXorString over
     * those bytes joined with the key, copied onto the end of a longer copy of the body.
     */
    private static byte[] reply(String text) {
        byte[] body = text.getBytes();
        byte[] mac = Md5Utils.md5Digest(ISO8583Utile.getXorString(body) + MAC_KEY);
        byte[] msg = Arrays.copyOf(body, body.length + mac.length);
        System.arraycopy(mac, 0, msg, body.length, mac.length);
        return msg;
    }

    @Test
    public void aRepaymentReplyCarriesItsResultAndOrder() throws Exception {
        String json = "{\"returnCode\":\"0000\",\"returnMsg\":\"还款成功\",\"object\":{\"orderNo\":\"P20261213\"}}";
        // URLEncoder with UTF-8 percent-escapes the braces, the quotes and the non-ASCII message.
        // returnMsg only matches if parse decodes the text as UTF-8 before it reads the JSON.
        ResponseTransBean r = new TransClient().parse(MAC_KEY, reply("00|" + URLEncoder.encode(json, "UTF-8")));
        assertEquals("00", r.responseCode);
        assertEquals("0000", r.returnCode);
        assertEquals("还款成功", r.returnMsg);
        assertEquals("P20261213", r.object.orderNo);
    }
}

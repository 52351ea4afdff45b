/*
 * Checks how ResponseParser unwraps the server's reply envelope. The parse helper builds a parser
 * for a NetResponse holding a string map, runs it on one JSON string and blocks for its single
 * result. It then rethrows the cause of any wrapping RuntimeException, so each test sees
 * ApiException or NetworkException directly.
 */
package com.net.rx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.google.gson.reflect.TypeToken;
import com.zenvito.exception.ApiException;
import com.zenvito.exception.NetworkException;

import java.util.Map;

import org.junit.Test;

/** The response envelope: each code convention, the payload fallback and the session-expiry answers. */
public class ResponseParserTest {

    private static Object parse(String json) throws Throwable {
        try {
            // The anonymous TypeToken subclass keeps the full generic type at runtime for Gson.
            return new ResponseParser<Object>(new TypeToken<NetResponse<Map<String, String>>>() {}.getType())
                    .call(json).toBlocking().single();
        } catch (RuntimeException e) {
            // The blocking call wraps a checked error in a RuntimeException, so its cause is
            // rethrown for the expected types to match. A RuntimeException without a cause is
            // rethrown as is.
            throw e.getCause() != null ? e.getCause() : e;
        }
    }

    @Test
    public void eachSuccessCodeHandsOnItsPayload() throws Throwable {
        assertEquals("a", ((Map<?, ?>) parse("{\"returnCode\":\"0000\",\"object\":{\"k\":\"a\"}}")).get("k"));
        // code "0000": data first, then object when data is absent
        assertEquals("d", ((Map<?, ?>) parse("{\"code\":\"0000\",\"data\":{\"k\":\"d\"},\"object\":{\"k\":\"o\"}}")).get("k"));
        assertEquals("o", ((Map<?, ?>) parse("{\"code\":\"0000\",\"object\":{\"k\":\"o\"}}")).get("k"));
        assertEquals("r", ((Map<?, ?>) parse("{\"resultCode\":\"00\",\"object\":{\"k\":\"r\"}}")).get("k"));
        // With no payload field, the single emitted value is null.
        assertNull(parse("{\"success\":\"success\"}"));
    }

    @Test
    public void aRefusalCarriesTheServersCodeAndMessage() throws Throwable {
        try {
            parse("{\"returnCode\":\"1001\",\"returnMsg\":\"wrong password\"}");
            // fail() throws an AssertionError, which is not an ApiException, so it escapes the
            // catch and fails the test.
            fail();
        } catch (ApiException e) {
            assertEquals("1001", e.retCode);
            assertEquals("wrong password", e.getMessage());
        }
        try {
            parse("{\"code\":\"0001\",\"msg\":\"no card\"}");
            fail();
        } catch (ApiException e) {
            assertEquals("0001", e.retCode);
        }
    }

    @Test(expected = NetworkException.class)
    public void aBareE0IsANetworkFailure() throws Throwable {
        parse("E0");
    }

    @Test(expected = NetworkException.class)
    public void errCode23IsANetworkFailure() throws Throwable {
        parse("{\"errCode\":\"23\",\"errMsg\":\"expired\"}");
    }
}

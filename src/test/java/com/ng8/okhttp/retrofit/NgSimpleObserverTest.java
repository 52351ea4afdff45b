/*
 * Feeds raw reply strings straight into a SimpleObserver's onNext and watches two effects: what
 * reaches onParse, collected in parsed, and which services the application starts, popped one by
 * one from the shadow application. The overridden onError records the throwable and then defers to
 * the base class, so the base's own handling still runs. The last case calls ObserverUtils' static
 * checks on HttpExceptions built from bare Retrofit error responses.
 */
package com.ng8.okhttp.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ng8.mobile.MainAppContext;
import com.ng8.mobile.service.LogoutService;
import com.ng8.okhttp.responseBean.JSONEntity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * The program's reply observers: a reply is parsed into the caller's bean; a lapsed session ("E0",
 * errCode 23, a gateway 401 "invalid_token") starts the logout service instead.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainAppContext.class)
public class NgSimpleObserverTest {

    /**
     * These are instance fields, and JUnit makes a new test object for each test, so every test
     * starts with empty lists.
     */
    private final List<String> parsed = new ArrayList<>();
    private final List<Throwable> errors = new ArrayList<>();

    private final SimpleObserver<JSONEntity<String>> observer = new SimpleObserver<JSONEntity<String>>() {
        @Override
        public void onParse(JSONEntity<String> data) {
            parsed.add(data.getCode() + " " + data.getObject());
        }

        @Override
        public void onError(Throwable e) {
            errors.add(e);
            super.onError(e);
        }
    };

    /**
     * Each call removes and returns the next started service, or returns null when none is left.
     */
    private Intent nextStartedService() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    @Test
    public void replyIsParsedIntoTheBean() {
        observer.onNext("{\"code\":\"0000\",\"object\":\"ok\"}");
        assertEquals("[0000 ok]", parsed.toString());
        assertNull(nextStartedService());
    }

    @Test
    public void replyThatDoesNotParseReachesOnError() {
        observer.onNext("<html>502 Bad Gateway</html>");
        assertTrue(parsed.isEmpty());
        // A body that is not JSON reaches onError exactly once and never reaches onParse.
        assertEquals(1, errors.size());
    }

    @Test
    public void lapsedSessionLogsOutWithoutParsing() {
        observer.onNext("E0");
        observer.onNext("{\"errCode\":\"23\",\"errMsg\":\"timeout\"}");
        assertTrue(parsed.isEmpty());
        // Each of the two lapsed replies starts LogoutService, so two intents are popped in the
        // order the replies were sent.
        assertEquals(LogoutService.class.getName(), nextStartedService().getComponent().getClassName());
        assertEquals(LogoutService.class.getName(), nextStartedService().getComponent().getClassName());
    }

    @Test
    public void onlyAGateway401InvalidTokenAsksForANewLogin() {
        assertTrue(ObserverUtils.needRelogin(httpError(401, "{\"error\":\"invalid_token\"}")));
        assertFalse(ObserverUtils.needRelogin(httpError(401, "{\"error\":\"access_denied\"}")));
        // invalid_token counts only with status 401; the same body under status 500 does not.
        assertFalse(ObserverUtils.needRelogin(httpError(500, "{\"error\":\"invalid_token\"}")));
        // A 400 whose body says "Invalid refresh token" is a separate case, answered by
        // needRefreshToken.
        assertTrue(ObserverUtils.needRefreshToken(httpError(400, "{\"error\":\"Invalid refresh token\"}")));
    }

    private static HttpException httpError(int code, String body) {
        // Response.error builds a failed response with the given status and JSON body, and
        // HttpException wraps it the way a thrown call error would arrive.
        return new HttpException(Response.error(code, ResponseBody.create(MediaType.parse("application/json"), body)));
    }
}

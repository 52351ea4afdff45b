/*
 * Feeds raw reply strings to SimpleObserver.onNext and records which callback each one reaches. It
 * checks that lapsed sessions, good JSON replies and unparseable text are routed apart.
 */
package com.zenvito.cardkeeper.utils;

import static org.junit.Assert.assertEquals;

import com.zenvito.cardkeeper.bean.JSONEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The bill manager's replies: a lapsed session ("E0", errCode 23) goes to onLoginTimeout, not to onParse. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SimpleObserverTest {

    /**
     * Each callback appends one entry, so the list's order is the order in which onNext
     * dispatched.
     */
    private final List<String> seen = new ArrayList<>();

    private final SimpleObserver<JSONEntity<String>> observer = new SimpleObserver<JSONEntity<String>>() {
        @Override
        public void onParse(JSONEntity<String> data) {
            seen.add("parse " + data.getCode() + " " + data.getObject());
        }

        @Override
        public void onLoginTimeout() {
            seen.add("timeout");
        }

        @Override
        public void onError(Throwable e) {
            seen.add("error");
        }
    };

    @Test
    public void sessionLapsesGoToTimeoutAndRepliesAreParsed() {
        observer.onNext("E0");
        // A JSON error with errCode 23 is routed the same way as the bare E0 reply.
        observer.onNext("{\"errCode\":\"23\",\"errMsg\":\"login\"}");
        observer.onNext("{\"code\":\"0000\",\"object\":\"card-1\"}");
        // Text that is not JSON reaches onError, rather than onParse or an exception thrown out of
        // onNext.
        observer.onNext("not json");
        assertEquals("[timeout, timeout, parse 0000 card-1, error]", seen.toString());
    }
}

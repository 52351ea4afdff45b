/*
 * Feeds handleNotification JSON from different sources and reads which activity, if any, it starts
 * on the application. It then checks isIDCard on 18-digit and 15-digit numbers.
 */
package com.ng8.mobile.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.ng8.mobile.MainAppContext;
import com.ng8.mobile.ui.UIWebShow;
import com.ng8.mobile.ui.discount.UIDiscountCoupon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * A push or message-centre entry opens the screen its redirect names; announcements open only
 * their own few; a link opens the web page with the keys it names. Identity numbers: 15 digits, or
 * 18 with a matching check character.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainAppContext.class)
public class PushRedirectTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Each call takes the next started intent off the application's shadow queue, or null when
     * none is left. Each test therefore reads the intents in the order they were started.
     */
    private Intent next() {
        return Shadows.shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void nativeRedirectOpensItsScreenOutsideAnnouncementsOnly() {
        CommonUtils.handleNotification("{\"type\":\"native\",\"redirect\":\"WDYHQ\"}", "PUSH", app);
        // Reading this intent empties the queue, so the null below covers only the three calls
        // that follow.
        assertEquals(UIDiscountCoupon.class.getName(), next().getComponent().getClassName());

        // The same redirect from BROAD_CALL starts nothing, a nodata type starts nothing, and text
        // that is not JSON must not throw.
        CommonUtils.handleNotification("{\"type\":\"native\",\"redirect\":\"WDYHQ\"}", "BROAD_CALL", app);
        CommonUtils.handleNotification("{\"type\":\"nodata\"}", "PUSH", app);
        CommonUtils.handleNotification("not json", "PUSH", app);
        assertNull(next());
    }

    @Test
    public void linkOpensTheWebPageWithTheNamedKeys() {
        // keys lists the names to add, split at ';'. Each name is looked up in the same JSON and
        // appended as &name=value.
        CommonUtils.handleNotification("{\"type\":\"link\",\"redirect\":\"http://h/p\",\"keys\":\"a;b\",\"a\":\"1\",\"b\":\"2\"}", "PUSH", app);
        Intent intent = next();
        assertEquals(UIWebShow.class.getName(), intent.getComponent().getClassName());
        String url = intent.getStringExtra("url");
        // The URL is the redirect, then "?", then the pairs, each with a leading &, which gives
        // "?&". The order of the pairs is not asserted.
        assertTrue(url, url.startsWith("http://h/p?&") && url.contains("&a=1") && url.contains("&b=2"));
    }

    @Test
    public void identityNumberChecksum() {
        assertTrue(CommonUtils.isIDCard("11010519491231002X"));
        // The same digits with 1 in place of the check character X fail, so the last character is
        // checked against the first 17.
        assertFalse(CommonUtils.isIDCard("110105194912310021"));
        assertTrue(CommonUtils.isIDCard("110105491231002"));
    }
}

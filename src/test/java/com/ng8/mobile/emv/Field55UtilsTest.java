package com.ng8.mobile.emv;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class Field55UtilsTest {

    /** The sign field keeps the nine tags in their order; a tag the card did not give goes with length 00. */
    @Test
    public void signFieldTakesTheTagsInOrder() {
        // The card gives five of the nine tags; the other four must come out with length 00, each
        // in its place.
        String tc = "9F26081122334455667788" + "95050000008000" + "5F340101" + "9B026800" + "8202"
                + "7C00";
        assertEquals("9F26081122334455667788" + "95050000008000" + "4F00" + "5F34020001" + "9B026800"
                + "9F3600" + "82027C00" + "9F3700" + "5000", Field55Utils.makeSignIC55(tc));
    }
}

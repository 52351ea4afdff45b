/*
 * Builds WXPayEntryActivity with Robolectric and checks that it stays open, first after plain
 * setup and then after the area picker's finish button is pressed with no city chosen.
 */
package com.ng8.mobile.wxapi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ng8.mobile.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** The WeChat pay entry (the WeChat SDK's callback screen and the merchant's area choice) opens. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    @Test
    public void opens() {
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        assertFalse(activity.isFinishing());
    }

    /** The area picker's finish before any city is loaded or chosen asks for a city; the screen stays. */
    @Test
    public void finishingTheAreaPickerWithNoCityAsksForOne() throws Exception {
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        activity.findViewById(R.id.tv_area).performClick();
        // The picker lives in a PopupWindow outside the activity's view tree, so its content view
        // is reached through the private mDoubleWindow field.
        Field window = WXPayEntryActivity.class.getDeclaredField("mDoubleWindow");
        window.setAccessible(true);
        View picker = ((PopupWindow) window.get(activity)).getContentView();
        picker.findViewById(R.id.tv_double_choose_finish).performClick();
        // Runs the queued main-looper work so that any toast posted by the click is recorded
        // before the check.
        ShadowLooper.idleMainLooper();
        boolean asked = false;
        for (Toast toast : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            // The toasts use a custom layout from the com.zenvito.base resources, so the text is
            // read from that layout's label view.
            TextView label = toast.getView().findViewById(com.zenvito.base.R.id.tv_toast_label);
            // The |= keeps the flag true once any shown toast carries the error_code_hint text.
            asked |= activity.getString(R.string.error_code_hint).contentEquals(label.getText());
        }
        assertTrue(asked);
        assertFalse(activity.isFinishing());
    }
}

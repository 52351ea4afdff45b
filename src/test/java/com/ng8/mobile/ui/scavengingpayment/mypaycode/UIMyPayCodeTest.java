package com.ng8.mobile.ui.scavengingpayment.mypaycode;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ng8.mobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UIMyPayCodeTest {

    @Test
    public void aTapOnThePayCodeEnlargesItAndBackReturnsToTheCode() {
        QrCodeInfo code = new QrCodeInfo();
        code.setQrNo("6201234567890123456");
        code.setOrderCode("C2B0001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UIMyPayCode.class).putExtra("qrInfo", code);
        UIMyPayCode screen = Robolectric.buildActivity(UIMyPayCode.class, intent).setup().get();

        screen.findViewById(R.id.iv_qr_code).performClick();
        // Idling the main looper runs any posted fragment transaction before the container is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.fl_my_pay_code) instanceof FragmentQrCode);

        // Back must put FragmentMyCode back into the same container.
        screen.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.fl_my_pay_code) instanceof FragmentMyCode);
    }
}

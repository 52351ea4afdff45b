/*
 * Drives the pay-code screen and its bank-card dialog through clicks. It checks which fragment
 * holds the fl_my_pay_code container and which row of the card list shows the tick.
 */
package com.ng8.mobile.ui.scavengingpayment.mypaycode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ng8.mobile.R;
import com.ng8.mobile.ui.scavengingpayment.unionpayqrcode.QRCardInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UIMyPayCodeTest {

    @Test
    public void aTapOnThePayCodeEnlargesItAndBackReturnsToTheCode() {
        QrCodeInfo code = new QrCodeInfo();
        code.setQrNo("6201234567890123456");
        code.setOrderCode("C2B0001");
        // The screen starts with a QrCodeInfo under the "qrInfo" extra, because setup() runs its
        // creation with this intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UIMyPayCode.class).putExtra("qrInfo", code);
        UIMyPayCode screen = Robolectric.buildActivity(UIMyPayCode.class, intent).setup().get();

        screen.findViewById(R.id.iv_qr_code).performClick();
        // Fragment changes are posted to the main looper, so the looper is idled before the
        // container is read. Without this, the old fragment would still be found.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.fl_my_pay_code) instanceof FragmentQrCode);

        // Back pops the enlarged code, so FragmentMyCode holds the container again.
        screen.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.fl_my_pay_code) instanceof FragmentMyCode);
    }

    /** A card picked in the bank-card list gets the tick at once. */
    @Test
    public void aPickedBankCardGetsTheTick() {
        // The dialog needs a started activity as its context. The two empty QRCardInfoBean entries
        // give it two rows.
        BankCardDialog dialog = new BankCardDialog(Robolectric.buildActivity(Activity.class).setup().get(), new ArrayList<>(Arrays.asList(new QRCardInfoBean(), new QRCardInfoBean())), true);
        dialog.show();
        RecyclerView list = (RecyclerView) dialog.findViewById(R.id.rl_bank_list);
        // Scrolling and then idling lays out row 1, so findViewHolderForAdapterPosition returns a
        // holder instead of null.
        list.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The holder is looked up again after the click, since the adapter may rebind the row when
        // it sets the tick.
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_choose).getVisibility());
    }
}

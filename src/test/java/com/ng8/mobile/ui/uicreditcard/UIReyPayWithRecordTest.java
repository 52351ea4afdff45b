/*
 * Builds UIReyPayWithRecord with a card bean in the "creditBean" extra and checks which card
 * values reach the shared AppPreferences fields during setup. A second case sets the device type
 * to N38 and checks that startSwipe then starts no activity. The fields checked hold card data
 * under unrelated names: the number sits in currentOrderNo and its masked form in currentEmail.
 */
package com.ng8.mobile.ui.uicreditcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.utils.device.DeviceType;
import com.ng8.okhttp.responseBean.CreditCardListInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UIReyPayWithRecordTest {

    @Test
    public void theCardToRepayReachesTheSwipeScreensUnderTheNamesTheyRead() {
        CreditCardListInfo.CardInfoBean card = new CreditCardListInfo.CardInfoBean();
        card.bankCode = "CMB";
        card.bankCardNo = "6225880123456789";
        card.hasIdentityCard = "Y";
        card.idNoSuffixSix = "12345X";
        card.upperLimit = "50000";
        card.lowerLimit = "10";
        card.fee = "2";
        card.arrivalDate = "2026-01-05";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UIReyPayWithRecord.class)
                .putExtra("creditBean", card);

        // setup() runs create, start and resume, so anything the screen writes in those steps is
        // visible to the assertions.
        Robolectric.buildActivity(UIReyPayWithRecord.class, intent).setup();

        assertTrue(AppPreferences.isScanning);
        assertEquals("12345X", AppPreferences.idNoForCCPB);
        // The full card number is kept unmasked in currentOrderNo.
        assertEquals("6225880123456789", AppPreferences.currentOrderNo);
        // The number keeps only its first six and last four digits: 622588, then three asterisks,
        // then 6789.
        assertEquals("622588***6789", AppPreferences.currentEmail);
    }

    @Test
    public void aReaderWithNoRepaySwipeScreenStartsNoneInsteadOfCrashing() {
        CreditCardListInfo.CardInfoBean card = new CreditCardListInfo.CardInfoBean();
        card.bankCode = "CMB";
        card.bankCardNo = "6225880123456789";
        card.upperLimit = "50000";
        card.lowerLimit = "10";
        card.fee = "2";
        card.arrivalDate = "2026-01-05";
        // Set before the screen is built, so the screen already sees the N38 type when it is
        // created.
        AppPreferences.setCurrentDeviceType(RuntimeEnvironment.getApplication(), DeviceType.N38);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UIReyPayWithRecord.class)
                .putExtra("creditBean", card);
        UIReyPayWithRecord repay = Robolectric.buildActivity(UIReyPayWithRecord.class, intent).setup().get();
        repay.mRepayAmount.setText("100");
        // Lets the main looper's pending tasks run after the amount is set and before the
        // permission request is taken off.
        ShadowLooper.idleMainLooper();
        shadowOf(repay).getNextStartedActivity(); // the location and phone permission request

        repay.startSwipe();

        // Null means startSwipe returned normally without starting any activity for this reader
        // type.
        assertNull(shadowOf(repay).getNextStartedActivity());
    }
}

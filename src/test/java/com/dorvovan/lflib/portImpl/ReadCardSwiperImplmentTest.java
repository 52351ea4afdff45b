/*
 * Checks a chip read through ReadCardSwiperImplment: waitingCard, then startPBOC with a
 * twelve-digit authorised amount, collecting every callback answer in order in one list. The card
 * number comes from the system property dorvovan.card.pan, which is set at the start of the test
 * and cleared after it.
 */
package com.dorvovan.lflib.portImpl;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dorvovan.lflib.callback.EMVProcessListener;
import com.dorvovan.lflib.callback.PBOCStartListener;
import com.dorvovan.lflib.callback.WaitingCardListener;
import com.dorvovan.lflib.entity.MPosEMVProcessResult;
import com.dorvovan.lflib.entity.StartPBOCParam;
import com.dorvovan.lflib.entity.StartPBOCResult;
import com.dorvovan.lflib.entity.WaitCardType;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The K205 reader's chip read, through the reader SDK stand-in (stubs/com/dorvovan/oaf/SdkProxy). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReadCardSwiperImplmentTest {

    @After
    public void clearCard() {
        // Cleared so the card number does not reach later tests.
        System.clearProperty("dorvovan.card.pan");
    }

    @Test
    public void readsAChipCardWithItsPinBlock() {
        // Set before the reader is created and initialised, so the value is in place for the whole
        // read.
        System.setProperty("dorvovan.card.pan", "6222021234567890123");
        ReadCardSwiperImplment reader = new ReadCardSwiperImplment();
        reader.initSDK(RuntimeEnvironment.getApplication());
        // A plain list read right after the calls, so the test relies on every callback having run
        // before startPBOC returns. Otherwise get would find too few entries.
        final List<Object> answers = new ArrayList<>();
        reader.waitingCard(WaitCardType.MAGNETIC_IC_CARD, null, "1.00", 60, new WaitingCardListener() {
            public void onWaitingCardSucc(WaitCardType type) { answers.add(type); }
            public void onError(int iError, String errMsg) { answers.add(errMsg); }
        });
        StartPBOCParam param = new StartPBOCParam();
        param.setTransactionType((byte) 0x00);
        param.setAuthorizedAmount("000000000100");
        reader.startPBOC(param, new EMVProcessListener() {
            public void onEMVProcessSucc(MPosEMVProcessResult result) { answers.add(result.getTrack2()); }
            public void onError(int iError, String errMsg) { answers.add(errMsg); }
        }, new PBOCStartListener() {
            public void onPBOCStartSuccess(StartPBOCResult result) { answers.add(result.getPwdData()); }
            public void onError(int iError, String errMsg) { answers.add(errMsg); }
        });
        // MAGNETIC_IC_CARD is what was waited for, but the answer is the concrete IC_CARD type.
        assertEquals(WaitCardType.IC_CARD, answers.get(0));
        // The track 2 begins with the PAN set above, followed by the separator and the rest of the
        // track.
        assertEquals("6222021234567890123=30122200000000", answers.get(1));
        // ISO 9564-0 of PIN 123456 with the PAN's 12 digits left of the check digit
        assertEquals("06122662A9876FED", answers.get(2));
    }
}

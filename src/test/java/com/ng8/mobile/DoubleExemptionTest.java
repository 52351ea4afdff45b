package com.ng8.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.ng8.mobile.ui.doubleexemption.UIDoubleExemptionAuthActivity;
import com.ng8.okhttp.responseBean.SMAuthResult;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/** J12: a card the scan can't read is verified by its number for no-PIN, no-signature pay. */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own (the program reads its settings once per sandbox): a package name of its own
@Config(instrumentedPackages = {"standin.server", "standin.doubleexemption"})
public class DoubleExemptionTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartRun.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StartRun.stopServer();
    }

    @Test
    public void anUnreadCardIsVerifiedByTheNumberTheServerHoldsAndTheScreenCloses() throws Exception {
        StartRun.login(StartRun.startToLogin(), StartRun.PASSWORD);
        SMAuthResult card = new SMAuthResult();
        card.cardNo = "6225880012341234";
        card.providerCode = "CMB";
        card.agencyName = "招商银行";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UIDoubleExemptionAuthActivity.class).putExtra("cardbean", card);
        UIDoubleExemptionAuthActivity auth = Robolectric.buildActivity(UIDoubleExemptionAuthActivity.class, intent).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);

        auth.findViewById(R.id.iv_bank_card).performClick();
        StartRun.idle(300);
        Intent scan = shadowOf(auth).getNextStartedActivityForResult().intent;
        Activity scanner = StartRun.show(scan); // the OCR stand-in recognises nothing
        shadowOf(auth).receiveResult(scan, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_go_on).performClick();
        StartRun.idle(3000);

        assertEquals(Collections.singletonList("[认证成功]"), StartRun.printNotices());
        assertTrue(auth.isFinishing());
    }
}

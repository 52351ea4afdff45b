/*
 * Drives the QR receive flow across the web page, the scanner and back. The test calls the page's
 * alert handler by hand, which makes the page start the scanner for a result. The scanner is fed
 * one camera frame that holds a generated QR code, and its result intent is handed back to the
 * page, which sends the order to the class's server.
 */
package com.ng8.mobile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ng8.mobile.ui.UIQrCodePay;
import com.ng8.mobile.ui.qr.MipcaActivityCapture;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** From the home's QR pay page, the merchant scans a payer's pay code for an amount, and the payment is the merchant's order. */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own (the program reads its settings once per sandbox): a package name of its own
@Config(instrumentedPackages = {"standin.server", "standin.qrpay"})
public class QrPayTest {

    // The payer's code encoded into the frame, which the page then submits with the amount.
    private static final String PAY_CODE = "6288001234567890123";

    @BeforeClass
    public static void startServer() throws Exception {
        StartRun.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        StartRun.stopServer();
    }

    @Test
    @SuppressWarnings("deprecation")
    public void thePayersCodeScannedForTheAmountIsPaidToTheMerchant() throws Exception {
        UIQrCodePay page = (UIQrCodePay) Steps.tap(Steps.home(), "二维码收款");
        WebView web = page.findViewById(R.id.ui_wv_lsy);
        // the page's button script: alert('mobile|scaningMoney|<amount>|N')
        shadowOf(web).getWebChromeClient().onJsAlert(web, web.getUrl(), "mobile|scaningMoney|100.00|N", new JsResult(result -> { }));
        StartRun.idle(300);
        // The page must start the scanner for a result, since the decoded code comes back through
        // receiveResult.
        Intent scan = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(MipcaActivityCapture.class.getName(), scan.getComponent().getClassName());

        // the camera sees the payer's pay code
        MipcaActivityCapture capture = Robolectric.buildActivity(MipcaActivityCapture.class, scan).setup().get();
        int size = 240;
        // QRCodeWriter gives a size-by-size matrix in which true marks a dark module.
        BitMatrix code = new QRCodeWriter().encode(PAY_CODE, BarcodeFormat.QR_CODE, size, size);
        // A preview frame in NV21 layout: size*size luma bytes then half as many chroma bytes,
        // 240*240*3/2 = 86400 bytes; only the luma plane is filled.
        byte[] frame = new byte[size * size * 3 / 2];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Dark modules become luma 0 and light ones 255, so the code reads as black on
                // white.
                frame[y * size + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        Camera camera = Camera.open();
        Camera.Parameters params = camera.getParameters();
        // The preview size is set to the frame's dimensions, so the camera reports 240 by 240 to
        // the capture.
        params.setPreviewSize(size, size);
        camera.setParameters(params);
        capture.onPreviewFrame(frame, camera);
        // The capture's own result intent is returned to the page as the scanner's result.
        shadowOf(page).receiveResult(scan, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        StartRun.idle(1500);

        assertEquals(Arrays.asList("[扫描成功]"), StartRun.printNotices());
        // The server's first order holds the amount passed in the alert.
        assertEquals("100.00", StartRun.server.user().orders.get(0).get("amount"));
    }
}

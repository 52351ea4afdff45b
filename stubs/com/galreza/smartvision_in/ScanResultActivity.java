package com.galreza.smartvision_in;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the scan screen of the card-OCR SDK: no camera is opened. It finishes at once with
 * what a scan of the test card gives:
 * - bank card: the number from the system property {@code galreza.bankcard} (and the bank from
 *   {@code galreza.bankname}) in the "bankCardInfo" extra;
 * - ID card: the fields from {@code galreza.idcard} ("name:value,..." as the recogniser writes them)
 *   in "recogResult", with "imagepath" and "headpath".
 * With the property unset, it answers with the "error" extra, as a scan that recognised nothing.
 */
public class ScanResultActivity extends Activity {
    static final String EXTRA_KIND = "galreza.kind";
    static final String EXTRA_SIDE = "galreza.side";
    static final String KIND_BANK_CARD = "bank";
    static final String KIND_ID_CARD = "id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        if (KIND_BANK_CARD.equals(getIntent().getStringExtra(EXTRA_KIND))) {
            String cardNo = System.getProperty("galreza.bankcard");
            if (cardNo == null || cardNo.isEmpty()) {
                result.putExtra("error", "no card recognised");
            } else {
                result.putExtra("bankCardInfo", new BankCardInfo(cardNo, System.getProperty("galreza.bankname", ""), ""));
                result.putExtra("PicR", new int[8]);
            }
        } else {
            String fields = System.getProperty("galreza.idcard");
            if (fields == null || fields.isEmpty()) {
                result.putExtra("error", "no card recognised");
            } else {
                result.putExtra("recogResult", fields);
                result.putExtra("imagepath", "");
                result.putExtra("headpath", "");
                result.putExtra("idType", getIntent().getIntExtra(EXTRA_SIDE, 0) == 1 ? "back" : "front");
            }
        }
        setResult(RESULT_OK, result);
        finish();
    }
}

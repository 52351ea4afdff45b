/*
 * Card reading screen for the phone. While it is in front, it routes NFC intents to itself and
 * passes them to NfcManager, which reports back through the NfcCallback methods. msgResult copies
 * the read data into AppPreferences and then starts NfcTrading. error either closes the screen or
 * shows a retry message. The shared NfcManager is reset when the screen is destroyed.
 */
package com.ng8.mobile.ui;

import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.TextView;

import com.ng8.mobile.AppPreferences;
import com.ng8.mobile.R;
import com.ng8.mobile.base.BasicActivity;
import com.ng8.mobile.nfc.EmvSession;
import com.ng8.mobile.nfc.NfcCallback;
import com.ng8.mobile.nfc.NfcManager;
import com.ng8.mobile.nfc.NfcTrading;
import com.ng8.mobile.utils.CommonUtils;

/**
 * 手机NFC收款: waits for a bank card held to the phone, has NfcManager read it, keeps the card's
 * data where the trade reads it (field 55, track 2, card number, expiry, PAN serial) and hands over
 * to NfcTrading, with the coupon and business type it was given.
 */
public class UINfcPay extends BasicActivity implements NfcCallback {

    private NfcAdapter mAdapter;
    private TextView mTvTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nfc_pay);
        mTvTip = (TextView) findViewById(R.id.tv_nfc_pay_tip);
        NfcManager.getInstance(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cards seen while this screen is in front come back to it through onNewIntent.
        if (mAdapter != null) {
            // SINGLE_TOP makes the tag intent reach this instance through onNewIntent instead of
            // opening a new copy.
            Intent intent = new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Null filters and tech lists mean every discovered tag is dispatched to this
            // activity. FLAG_MUTABLE lets the system add the tag extras to the intent.
            mAdapter.enableForegroundDispatch(this, PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_MUTABLE), null, null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mAdapter != null) {
            // Dispatch is turned off as the screen leaves the foreground, matching the enable in
            // onResume.
            mAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mTvTip.setText("正在读卡，请勿移开卡片");
        NfcManager.getInstance(this).handleIntent(intent);
    }

    @Override
    public void nfcAdapter(NfcAdapter nfcAdapter) {
        // Stored for onResume and onPause. If the adapter arrives after onResume has already run,
        // dispatch starts only at the next onResume.
        mAdapter = nfcAdapter;
    }

    @Override
    public void msgResult(SparseArray<String> flags) {
        // Key 0 holds field 55 as the reader built it; the rest comes from the card's records.
        AppPreferences.field55 = flags.get(0);
        String track2 = EmvSession.tlvValues.get("57");
        if (!TextUtils.isEmpty(track2)) {
            // Example: "1234D2512101F" becomes "1234=2512101F", and then "1234=2512101" once the
            // trailing F is removed.
            track2 = track2.toUpperCase().replace("D", "=");
            if (track2.endsWith("F")) {
                track2 = track2.substring(0, track2.length() - 1);
            }
            AppPreferences.currentTrack2 = track2;
            int epos = track2.indexOf("=");
            // With the sample value, the card number is "1234" and validity is "2512", the four
            // characters after "=". If there is no "=", or it is the first character, only
            // currentTrack2 is set.
            if (epos > 0) {
                AppPreferences.debitCardNoField2 = track2.substring(0, epos);
                AppPreferences.validity = track2.substring(epos + 1, epos + 5);
            }
        }
        AppPreferences.currentSignImage = EmvSession.panSequenceNumber;
        // A card read by the phone carries no PIN.
        AppPreferences.currentToken = "FFFFFFFFFFFFFFFF";
        Intent intent = new Intent(this, NfcTrading.class);
        if (getIntent().getExtras() != null) {
            // All extras this screen was started with pass on to NfcTrading unchanged.
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        // Finishing removes this screen, so going back from NfcTrading does not return to card
        // reading.
        finish();
    }

    @Override
    public void error(int type, String message) {
        if (type == 1) {
            CommonUtils.showNotify("手机不支持NFC功能");
            finish();
        } else if (type == 2) {
            CommonUtils.showNotify("请先打开手机NFC功能");
            finish();
        } else {
            // Other error types keep the screen open so the card can be held to the phone again.
            mTvTip.setText(TextUtils.isEmpty(message) ? "读卡失败，请重新贴卡" : message);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the shared NfcManager obtained through getInstance when this screen ends.
        NfcManager.getInstance(this).reset();
    }
}

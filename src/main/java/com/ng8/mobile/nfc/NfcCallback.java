/*
 * Callback for NFC reading: parsed result flags, typed errors, and the adapter instance.
 */
package com.ng8.mobile.nfc;

import android.nfc.NfcAdapter;
import android.util.SparseArray;

public interface NfcCallback {
    void msgResult(SparseArray<String> flags);

    void error(int type, String message);

    void nfcAdapter(NfcAdapter nfcAdapter);
}

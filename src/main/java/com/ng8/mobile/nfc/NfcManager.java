/*
 * Keeps one shared instance that owns an NfcTagReader and relays read outcomes to an NfcCallback.
 * handleIntent sets EmvSession's static command, then has the reader read the intent's tag, with
 * the shared instance as the read callback. A text result is wrapped in a SparseArray under key 0,
 * an error is passed on with code -1, and card info is dropped.
 */
package com.ng8.mobile.nfc;

import android.content.Intent;
import android.util.SparseArray;

import com.zenvito.base.AppLog;

//读卡的过程在这
public class NfcManager implements CardReadCallback {
    public static NfcManager instance;
    private NfcTagReader tagReader;
    private NfcCallback callback;

    public void reset() {
        callback = null;
        instance=null;
    }

    /**
     * The callback counts only when the instance is first built; later calls return the existing
     * instance until reset clears the field.
     */
    public static NfcManager getInstance(NfcCallback callback) {
        if (instance == null) {
            synchronized (NfcManager.class) {
                if (instance == null) {
                    instance = new NfcManager(callback);
                }
            }
        }
        return instance;
    }

    private NfcManager(NfcCallback nfcCallback) {
        tagReader = new NfcTagReader(nfcCallback);
        this.callback = nfcCallback;
    }

    public void handleIntent(Intent intent) {
        EmvSession.command = "00A404000E325041592E5359532E4444463031";
        tagReader.readCard(intent, instance);
    }

    @Override
    public void onResult(String result) {
        AppLog.logWarn("传递回来值得了:" + result);
        SparseArray<String> array = new SparseArray<String>();
        array.append(0, result);
        callback.msgResult(array);
    }

    @Override
    public void onError(String result) {
        callback.error(-1, result);
    }

    @Override
    public void onCardInfo(BankCardInfo cardInfo) {

    }

}

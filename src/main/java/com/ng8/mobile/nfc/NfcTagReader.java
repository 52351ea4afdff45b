/*
 * Wraps the device's default NFC adapter and reads an ISO-DEP tag carried in an intent. The
 * constructor reports a missing adapter with code 1 or a disabled one with code 2 through the
 * NfcCallback. Only when NFC is on does it hand the adapter over and record the state. readCard
 * runs only if that recorded state is enabled. It then connects with a 20-second timeout and
 * passes the connection to EmvCardReader, whose card info goes to the read callback; any exception
 * becomes onError with its message.
 */
package com.ng8.mobile.nfc;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.util.Log;

import com.zenvito.base.AppLog;
import com.ng8.mobile.AppPreferences;

@SuppressLint("NewApi")
public final class NfcTagReader {

    private NfcAdapter adapter;
    private NfcCallback callback;
    /**
     * Stays at its default of 0 unless the constructor found NFC enabled, so readCard fails until
     * checkStateChanged refreshes it.
     */
    private int state;

    public static final int STATE_UNKNOWN = -1;
    public static final int STATE_ENABLED = 1;
    public static final int STATE_DISABLED = 2;

    public NfcTagReader(NfcCallback nfcCallback) {
        adapter = NfcAdapter.getDefaultAdapter(AppPreferences.appContext);
        this.callback = nfcCallback;
        if (adapter == null) {
            Log.d(getClass().getName(), "手机不支持NFC功能！");
            nfcCallback.error(1, "");
        } else if (!adapter.isEnabled()) {
            Log.d(getClass().getName(), "手机NFC功能没有打开！");
            nfcCallback.error(2, "");
        } else {
            nfcCallback.nfcAdapter(adapter);
            state = currentState();
        }
    }

    /**
     * When the adapter's current state differs from the recorded one, stores it and returns true.
     */
    public boolean checkStateChanged() {
        int currentState = currentState();
        if (currentState != state){
            this.state = currentState;
            return true;
        }
        return false;
    }

    // 无适配器返回-1，已打开返回1，未打开返回0
    private int currentState() {
        return adapter == null ? STATE_UNKNOWN : adapter.isEnabled() ? STATE_ENABLED : 0;
    }

    @SuppressLint("NewApi")
    public void readCard(Intent intent, CardReadCallback cardReadCallback) {
        if (state != STATE_ENABLED) {
            if (cardReadCallback != null) {
                cardReadCallback.onError("NFC不可用");
            }
            return;
        }
        Tag tagFromIntent = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        try {
            IsoDep isoDep = IsoDep.get(tagFromIntent);
            AppLog.logWarn("开始连接");
            isoDep.setTimeout(20000);
            isoDep.connect();
            if (isoDep.isConnected()) {
                if (cardReadCallback != null) {
                    BankCardInfo cardInfo = EmvCardReader.readCardInfo(isoDep, cardReadCallback);
                    AppLog.logWarn("card info is :" + cardInfo);
                    cardReadCallback.onCardInfo(cardInfo);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (cardReadCallback != null) {
                cardReadCallback.onError(e.getMessage());
            }
        }


    }
}

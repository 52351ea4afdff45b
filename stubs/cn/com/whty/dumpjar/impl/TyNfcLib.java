// Stand-in for the WHTY NFC card SDK (not served by any registry): a device boundary; the write result code comes from the setting tynfc.writeResult (default "100", written).
package cn.com.whty.dumpjar.impl;

import android.content.Context;
import android.nfc.Tag;
import android.util.Log;

public class TyNfcLib {
    private static final TyNfcLib SDK = new TyNfcLib();

    public static TyNfcLib getSdk() {
        return SDK;
    }

    public boolean init(Context context) {
        return true;
    }

    public String writeUnionPayData(Tag tag, String data) {
        Log.i("TyNfcLib", "writeUnionPayData " + data);
        return System.getProperty("tynfc.writeResult", "100");
    }
}

// Stand-in for the Kernal ID-card OCR SDK (not served by any registry): the storage path helper its config screen uses.
package com.kernal.lisence;

import android.os.Environment;

public class Common {
    /** The external storage path when it is mounted, else null. */
    public String getSDPath() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        return Environment.getExternalStorageDirectory().getPath();
    }
}

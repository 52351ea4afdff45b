// Stand-in for the Kernal ID-card OCR SDK (not served by any registry): no native recogniser; only its version query is called.
package kernal.idcard.android;

public class IDCardAPI {
    public String GetVersionInfo() {
        return "stand-in";
    }
}

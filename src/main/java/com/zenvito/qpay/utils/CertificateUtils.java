package com.zenvito.qpay.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.zenvito.utils.AppUtils;

import java.security.MessageDigest;

/**
 * Whether the installed package is signed with the publisher's certificate. The expected
 * fingerprint is blank in these sources, so no signature matches it.
 */
public class CertificateUtils {

    /** SHA-1 of the publisher's signing certificate, hex (blank in these sources). */
    private static final String CERT_SHA1 = "";

    public static boolean isCertificateValid() {
        // Without a context nothing can be checked, so the answer is false.
        Context context = AppUtils.contextRef == null ? null : AppUtils.contextRef.get();
        if (context == null) {
            return false;
        }
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null) {
                return false;
            }
            for (Signature signature : signatures) {
                byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(signature.toByteArray());
                StringBuilder hex = new StringBuilder();
                for (byte b : sha1) {
                    // Upper-case, two digits per byte: 0x0A gives "0A", and the 20 SHA-1 bytes
                    // give 40 characters. The comparison ignores case.
                    hex.append(String.format("%02X", b));
                }
                if (hex.toString().equalsIgnoreCase(CERT_SHA1)) {
                    return true;
                }
            }
        } catch (Exception e) {
            // Any failure, such as the package not being found, counts as not valid.
            return false;
        }
        return false;
    }
}

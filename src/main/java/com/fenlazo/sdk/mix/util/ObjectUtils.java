/*
 * Returns the object's hashCode, which serves as the page map key; null throws.
 */
package com.fenlazo.sdk.mix.util;

public final class ObjectUtils {

    public static int getHashCode(Object obj) {
        return obj.hashCode();
    }
}

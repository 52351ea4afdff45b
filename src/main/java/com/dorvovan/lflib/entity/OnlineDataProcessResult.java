/*
 * Holds the IC card data bytes of the online step; the getter returns null until set.
 */
package com.dorvovan.lflib.entity;

public class OnlineDataProcessResult {
    private byte[] iCCardData = null;

    public byte[] getICCardData() {
        return iCCardData;
    }

    public void setICCardData(byte[] iCCardData) {
        this.iCCardData = iCCardData;
    }

}

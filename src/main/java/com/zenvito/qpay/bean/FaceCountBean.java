/*
 * Holds two int counts, faceCount and maxCount, with plain accessors; both read 0 until set.
 */
package com.zenvito.qpay.bean;

public final class FaceCountBean {

    private int faceCount;
    private int maxCount;

    public int getFaceCount() {
        return faceCount;
    }

    public void setFaceCount(int faceCount) {
        this.faceCount = faceCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }
}

/*
 * Mutable pair of int bounds, start and end; nothing checks that start does not exceed end, and
 * nothing states whether end is inclusive.
 */
package com.zenvito.cardkeeper.ui.carddetail.bean;

public class IntRange {
    private int start;
    private int end;

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }
}

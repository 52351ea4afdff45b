/*
 * Holds update progress as a double and a state code, set only through setters; both read 0 until
 * set.
 */
package com.dorvovan.oaf.api.terminal;

public class UpdateProgressEntity {
    //进度
    private double progress;
    //状态
    private int state;

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}

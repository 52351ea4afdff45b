/*
 * Holds two mutable flags that record whether the cold-start begin and end have been seen; callers
 * lock on this object before reading or writing them.
 */
package com.fenlazo.sdk.mix.coldstart;

public final class ColdStartFlags {
    public boolean started = false;
    public boolean ended = false;

    public boolean getEnded() {
        return ended;
    }

    public boolean getStarted() {
        return started;
    }

    public void setEnded(boolean value) {
        this.ended = value;
    }

    public void setStarted(boolean value) {
        this.started = value;
    }
}

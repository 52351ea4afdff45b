/*
 * Same fields as CrashBean; its toString reads through the getters, so a null stack prints as
 * empty.
 */
package com.fenlazo.sdk.mix.bean;

public final class LaggyBean extends CrashBean {
    @Override
    public String toString() {
        return "DBLaggyBean{" +
                "time='" + getTime() + '\'' +
                ", stack='" + getStack() + '\'' +
                ", id='" + getId() + '\'' +
                '}';
    }
}

/*
 * Plain record of one crash entry with time, stack text and id, all kept as strings; LaggyBean
 * extends it.
 */
package com.fenlazo.sdk.mix.bean;

public class CrashBean {

    public String time;
    public String stack;
    public String id;

    public String getId() {
        return id;
    }

    /**
     * Replaces a null stack with an empty string and stores it, so later direct reads of the field
     * also see "".
     */
    public String getStack() {
        if (stack == null) stack = "";
        return stack;
    }

    public String getTime() {
        return time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStack(String stack) {
        this.stack = stack;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "DBCrashBean{" +
                "time='" + time + '\'' +
                ", stack='" + stack + '\'' +
                ", id='" + id + '\'' +
                '}';
    }
}

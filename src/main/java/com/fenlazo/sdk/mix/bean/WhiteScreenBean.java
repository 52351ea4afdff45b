/*
 * Record of one white-screen check for a loaded URL. Time, cost, URL, page class and an error flag
 * are kept as strings, and the id is a long. The text getters replace null with "" or "0" and
 * store the result.
 */
package com.fenlazo.sdk.mix.bean;

public final class WhiteScreenBean {

    public String time;
    public String timeCost;
    public String loadUrl;
    public String pageClassName;
    public String loadError;
    public long id;

    /**
     * The id is a long here, unlike the String ids of the other record beans.
     */
    public long getId() {
        return id;
    }

    public String getLoadUrl() {
        if (loadUrl == null) loadUrl = "";
        return loadUrl;
    }

    public String getPageClassName() {
        if (pageClassName == null) pageClassName = "";
        return pageClassName;
    }

    public String getTime() {
        if (time == null) time = "0";
        return time;
    }

    public String getTimeCost() {
        if (timeCost == null) timeCost = "0";
        return timeCost;
    }

    /**
     * Boolean.parseBoolean returns true only for "true" in any letter case, and false for null or
     * any other text, so an unset flag reads as false.
     */
    public boolean isLoadError() {
        try {
            return Boolean.parseBoolean(loadError);
        }catch (Exception e) {
            // 基本上不会抛出异常
            return false;
        }
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Stored as "true" or "false", which isLoadError parses back.
     */
    public void setLoadError(boolean loadError) {
        this.loadError = String.valueOf(loadError);
    }

    public void setLoadUrl(String loadUrl) {
        this.loadUrl = loadUrl;
    }

    public void setPageClassName(String pageClassName) {
        this.pageClassName = pageClassName;
    }

    public void setTime(long time) {
        this.time = String.valueOf(time);
    }

    public void setTimeCost(long timeCost) {
        this.timeCost = String.valueOf(timeCost);
    }

    /**
     * Prints the fields raw, so unset text fields show null rather than the getter defaults.
     */
    @Override
    public String toString() {
        return "DBH5WhiteScreenBean{" +
                "time='" + time + '\'' +
                ", timeCost='" + timeCost + '\'' +
                ", loadUrl='" + loadUrl + '\'' +
                ", pageClassName='" + pageClassName + '\'' +
                ", loadError='" + loadError + '\'' +
                ", id=" + id +
                '}';
    }
}

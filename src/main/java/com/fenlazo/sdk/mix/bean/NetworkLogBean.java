/*
 * Record of one logged HTTP request, with URL, method, status code, duration, time and id all
 * stored as strings. The numeric setters take an int or a long and convert it with String.valueOf.
 * The status and duration getters replace a null or empty value with "0" and write it back.
 */
package com.fenlazo.sdk.mix.bean;

import android.text.TextUtils;

public final class NetworkLogBean {

    public String time;
    public String requestUrl;
    public String requestMethod;
    public String responseStatusCode;
    public String responseTakeTime;
    public String id;

    public String getId() {
        return id;
    }

    public String getRequestMethod() {
        return requestMethod;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty; the "0" default is written into the
     * field, so a later toString shows 0 instead of null.
     */
    public String getResponseStatusCode() {
        if (TextUtils.isEmpty(responseStatusCode)) responseStatusCode = "0";
        return responseStatusCode;
    }

    public String getResponseTakeTime() {
        if (TextUtils.isEmpty(responseTakeTime)) responseTakeTime = "0";
        return responseTakeTime;
    }

    public String getTime() {
        return time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRequestMethod(String requestMethod) {
        this.requestMethod = requestMethod;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    /**
     * Stored as text, so 200 becomes "200"; there is no String setter, so the field holds numeric
     * text or the getter's "0" unless the public field is assigned directly.
     */
    public void setResponseStatusCode(int responseStatusCode) {
        this.responseStatusCode = String.valueOf(responseStatusCode);
    }

    public void setResponseTakeTime(long responseTakeTime) {
        this.responseTakeTime = String.valueOf(responseTakeTime);
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "DBNetworkLogBean{" +
                "time='" + time + '\'' +
                ", requestUrl='" + requestUrl + '\'' +
                ", requestMethod='" + requestMethod + '\'' +
                ", responseStatusCode='" + responseStatusCode + '\'' +
                ", responseTakeTime='" + responseTakeTime + '\'' +
                ", id='" + id + '\'' +
                '}';
    }
}

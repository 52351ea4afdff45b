/*
 * Mutable holder for one HTTP exchange; save passes it to LogWriter, which stores only the URL,
 * method, status, request time and duration.
 */
package com.fenlazo.sdk.mix.net;

public final class LogRecord {
    public String url;

    public String requestBody;

    public String method;
    public String requestHeaders;
    public String responseHeaders;

    public String requestTime;

    public long duration;
    public String responseBody;
    public int statusCode;

    public long getDuration() {
        return duration;
    }

    public String getMethod() {
        return method;
    }

    public String getRequestBody() {
        return requestBody;
    }

    public String getRequestHeaders() {
        return requestHeaders;
    }

    public String getRequestTime() {
        return requestTime;
    }

    /**
     * Cleans the field in place, not just the returned value: null becomes "", and every newline,
     * carriage return and tab is removed. For example, "a\r\nb\t" becomes "ab", and later reads
     * see the cleaned text.
     */
    public String getResponseBody() {
        if (responseBody == null) {
            responseBody = "";
        }
        responseBody = responseBody.replaceAll("\n", "");
        responseBody = responseBody.replaceAll("\r", "");
        responseBody = responseBody.replaceAll("\t", "");
        return responseBody;
    }

    public String getResponseHeaders() {
        return responseHeaders;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Same in-place cleanup as getResponseBody; LogWriter stores this cleaned value as the request
     * URL.
     */
    public String getUrl() {
        if (url == null) {
            url = "";
        }
        url = url.replaceAll("\n", "");
        url = url.replaceAll("\r", "");
        url = url.replaceAll("\t", "");
        return url;
    }

    /**
     * saveLog is synchronized on LogWriter, so saves from different threads run one at a time.
     */
    public void save() {
        LogWriter.saveLog(this);
    }

    public void setDuration(long tookMs) {
        this.duration = tookMs;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setRequestBody(String requestBody) {
        this.requestBody = requestBody;
    }

    public void setRequestHeaders(String requestHeaders) {
        this.requestHeaders = requestHeaders;
    }

    public void setRequestTime(String requestTime) {
        this.requestTime = requestTime;
    }

    public void setResponseBody(String responseBody) {
        this.responseBody = responseBody;
    }

    public void setResponseHeaders(String responseHeaders) {
        this.responseHeaders = responseHeaders;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

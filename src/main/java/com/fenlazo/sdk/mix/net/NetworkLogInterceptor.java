package com.fenlazo.sdk.mix.net;

import android.text.TextUtils;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records each HTTP exchange, but only saves it when a text content type was seen on the request
 * or response.
 */
public final class NetworkLogInterceptor implements Interceptor {
    public static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Static lists are shared by all instances; header names are matched exactly, including case.
     */
    public static List<String> ignoredResponseHeaders = new ArrayList<>(0);
    public static List<String> ignoredRequestHeaders = new ArrayList<>(0);
    /**
     * Limit in bytes of the platform default encoding, not characters.
     */
    private static final long MAX_CONTENT_LENGTH = 1000000;
    // Stays true unless a text content type is seen; only text exchanges are saved at the end.
    public boolean nonTextContent = true;

    public final boolean isRequestHeaderLogged(String name) {
        return !ignoredRequestHeaders.contains(name);
    }

    public final boolean isResponseHeaderLogged(String name) {
        return !ignoredResponseHeaders.contains(name);
    }

    /**
     * Substring match, so "application/json; charset=utf-8" counts as text.
     */
    public final boolean isNonTextType(String type) {
        return !(type.contains("application/json")
                || type.contains("application/xml")
                || type.contains("text/xml")
                || type.contains("text/html")
                || type.contains("text/plain"));
    }

    /**
     * A body of exactly 1000000 bytes is over the limit and not logged.
     */
    public final boolean isWithinSizeLimit(String body) {
        return body.getBytes().length < MAX_CONTENT_LENGTH;
    }

    /**
     * Reached only after isWithinSizeLimit passes, so the placeholder text is never chosen here.
     */
    public final String truncateBody(String body) {
        return (body.getBytes().length > MAX_CONTENT_LENGTH) ?
                "{\"NetworkLog Error\":\"Response body exceeded limit\"}" : body;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        LogRecord log = new LogRecord();

        Response response = logExchange(chain, log);

        return response;
    }

    public final void logResponseHeaders(JSONObject headers, Response response) {
        Headers logHeaders = response.headers();

        for (int i = 0, count = logHeaders.size(); i < count; i++) {
            if (isResponseHeaderLogged(logHeaders.name(i))) {
                try {
                    // The response Content-Type, when present, overrides the flag set from the
                    // request body.
                    if (logHeaders.name(i).equalsIgnoreCase("Content-Type")) {
                        nonTextContent = isNonTextType(logHeaders.value(i));
                    }
                    headers.put(logHeaders.name(i), logHeaders.value(i));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Oversized bodies are skipped, leaving the response body unset.
     */
    public final void logResponseBody(LogRecord log, String body) {

        if (isWithinSizeLimit(body)) {
            log.setResponseBody(truncateBody(body));
        }
    }

    /**
     * Content-Type and Content-Length come from the body, since they may not be among the request
     * headers.
     */
    public final void logRequestHeaders(JSONObject headers, Request request, RequestBody requestBody) throws IOException {
        // Content type and length are taken from the body
        if (requestBody != null) {
            if (requestBody.contentType() != null) {
                try {
                    nonTextContent = isNonTextType(String.valueOf(requestBody.contentType()));
                    headers.put("Content-Type", requestBody.contentType());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (requestBody.contentLength() != -1) {
                try {
                    headers.put("Content-Length", requestBody.contentLength());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Request headers that are not on the ignore list
        Headers httpHeaders = request.headers();
        for (int i = 0, count = httpHeaders.size(); i < count; i++) {
            String name = httpHeaders.name(i);
            if (isRequestHeaderLogged(name)) {
                try {
                    headers.put(name, httpHeaders.value(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Only the body length in characters is stored, never the body text.
     */
    public final void logRequestBody(LogRecord log, String body) {
        if (isWithinSizeLimit(body)) {
            log.setRequestBody(truncateBody("request body length is " +
                    ((TextUtils.isEmpty(body) ? 0 : body.length()))));
        }
    }

    public final Response logExchange(Interceptor.Chain chain, LogRecord log) throws IOException {

        // Reset for every exchange so the previous call's content type does not carry over.
        nonTextContent = true;

        JSONObject reqHeaders = new JSONObject();
        JSONObject resHeaders = new JSONObject();

        Request request = chain.request();
        RequestBody requestBody = request.body();

        log.setRequestTime(System.currentTimeMillis() + "");
        log.setMethod(request.method());
        log.setUrl(request.url().toString());

        logRequestHeaders(reqHeaders, request, requestBody);
        log.setRequestHeaders(reqHeaders.toString());
        if (requestBody != null) {

            okio.Buffer requestBuffer = new okio.Buffer();
            // Copies the body into a buffer to inspect it.
            requestBody.writeTo(requestBuffer);
            Charset charset = UTF8;
            MediaType contentType = requestBody.contentType();
            if (contentType != null) {
                charset = contentType.charset(UTF8);
            }
            if (isPrintableBody(requestBuffer)) {
                if (charset == null) {
                    charset = UTF8;
                }
                logRequestBody(log, requestBuffer.readString(charset));
            }
        }

        long startNs;
        startNs = System.nanoTime();

        Response response;
        try {
            // On failure the record is saved with status 0 and the exception message, ignoring the
            // text-type check, then the exception is rethrown.
            response = chain.proceed(request);
        } catch (Exception e) {
            log.setDuration(TimeUnit.NANOSECONDS.toMillis((System.nanoTime() - startNs)));
            String message = e.getMessage();
            if (message == null) {
                // Some exceptions have no message; the class name is used instead.
                message = e.getClass().getSimpleName();
            }
            log.setResponseBody(message);

            log.setStatusCode(0);
            log.save();
            throw e;
        }

        log.setDuration(TimeUnit.NANOSECONDS.toMillis((System.nanoTime() - startNs)));

        log.setStatusCode(response.code());
        logResponseHeaders(resHeaders, response);
        log.setResponseHeaders(resHeaders.toString());
        ResponseBody responseBody = response.body();
        if (responseBody != null) {
            long contentLength = responseBody.contentLength();

            // Bodies that cannot exist or are compressed are not read, but the record is still
            // saved below if text-typed.
            if (!HttpHeaders.hasBody(response)) {

            } else if (isEncoded(response.headers())) {

            } else {
                okio.BufferedSource source = responseBody.source();
                // Requests the whole body into the source buffer so the caller can still read it
                // afterwards.
                source.request(Integer.MAX_VALUE);
                // Reads from a copy so the response body the caller receives is left unconsumed.
                okio.Buffer buffer = source.buffer();

                Charset charset = UTF8;
                MediaType contentType = responseBody.contentType();
                if (contentType != null) {
                    try {
                        charset = contentType.charset(UTF8);
                    } catch (UnsupportedCharsetException e) {
                        // Unknown charset or binary data returns without saving the record.
                        return response;
                    }
                }

                if (!isPrintableBody(buffer)) {
                    return response;
                } else if (contentLength != 0) {
                    if (charset == null) {
                        charset = UTF8;
                    }
                    logResponseBody(log, buffer.clone().readString(charset));
                }
            }
        }

        if (!nonTextContent) {
            log.save();
        }
        return response;
    }

    /**
     * Checks up to 16 code points from the first 64 bytes; control characters other than
     * whitespace mark the body as binary.
     */
    public final boolean isPrintableBody(okio.Buffer buffer) {
        try {
            okio.Buffer prefix = new okio.Buffer();
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException eofe) {
            return false;
        }
    }

    public final boolean isEncoded(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        // Missing or identity encoding is plain; gzip or any other value counts as encoded.
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity");
    }
}

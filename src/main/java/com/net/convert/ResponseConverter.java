/*
 * Reads an OkHttp response body line by line and returns its text as one String. readLine drops
 * line terminators, so a multi-line body comes back joined with nothing between the lines.
 */
package com.net.convert;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class ResponseConverter implements Converter<ResponseBody, String> {

    private static final String TAG = "ResponseConverter";

    @Override
    public String convert(ResponseBody responseBody) throws IOException {
        InputStreamReader reader = (InputStreamReader) responseBody.charStream();
        StringBuilder buffer = new StringBuilder();
        BufferedReader br = null;
        try {
            br = new BufferedReader(reader);
            String str = null;
            while ((str = br.readLine()) != null) {
                buffer.append(str);
            }
        } catch (IOException e) {
            throw e;
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return buffer.toString();
    }
}

/*
 * Reads a whole response body into a String line by line, closing the reader afterwards.
 */
package com.net.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class StringResponseBodyConverter implements Converter<ResponseBody, String> {

    private final static String TAG = "ResponseConverter";

    @Override
    public String convert(ResponseBody response) throws IOException {
        String result;
        Reader inputStreamReader = response.charStream();
        StringBuilder responseContent = new StringBuilder();
        BufferedReader reader = null;
        String line;
        try {
            reader = new BufferedReader(inputStreamReader);
            // readLine drops line breaks, so a body of a, newline, b comes back as ab; an empty
            // body gives an empty string.
            while ((line = reader.readLine()) != null) {
                responseContent.append(line);
            }
        } catch (IOException e) {
            // A read failure is printed and then passed on to the caller.
            e.printStackTrace();
            throw e;
        } finally {
            // Closing the reader also closes the body's char stream; a close failure is only
            // printed and does not affect the result.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        result = responseContent.toString();
        return result;
    }

}

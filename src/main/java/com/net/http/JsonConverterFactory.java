/*
 * Retrofit converter factory that writes request bodies as JSON with Gson and reads every response
 * body as a String.
 */
package com.net.http;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 用于将请求参数转换为Json字符串
 */
public class JsonConverterFactory extends Converter.Factory {

    private Gson gson = new Gson();



    /**
     * The declared type is ignored, so every service method gets the raw body text and does its
     * own parsing.
     */
    @Override
    /**
     * 响应内容只当建议使用String类型，如有实际需要自行转换
     */
    public Converter<ResponseBody, String> responseBodyConverter(Type type,
                                                                 Annotation[] annotations,
                                                                 Retrofit retrofit) {
        return new StringResponseBodyConverter();
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations,
                                                          Retrofit retrofit) {
        // TypeToken keeps the generic parameters of the declared type, so a List of some class is
        // written with the adapter for its element class.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new JsonRequestBodyConverter<>(gson, adapter);
    }


}

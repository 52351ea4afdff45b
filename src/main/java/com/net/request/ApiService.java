/*
 * Declares the Retrofit endpoints, each taking its URL at call time and emitting the raw response
 * body as a String Observable. Parameters travel as a prebuilt RequestBody, as query parameters or
 * as form fields, with optional per-call headers.
 */
package com.net.request;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

public interface ApiService {
    /**
     * 以 RequestBody 作为请求体提交
     */
    @POST
    Observable<String> postBody(@Url String url, @HeaderMap Map<String, String> headers, @Body RequestBody body);

    @GET
    Observable<String> getWithQuery(@Url String url, @HeaderMap Map<String, String> headers, @QueryMap Map<String, String> queries);

    @FormUrlEncoded
    @POST
    Observable<String> postForm(@Url String url, @FieldMap Map<String, String> queries);

    /**
     * Retrofit sends each string in files as its own riskCaseImgs[] form field, and the map named
     * queries is sent as headers.
     */
    @FormUrlEncoded
    @POST
    Observable<String> postWithFiles(@Url String url, @HeaderMap Map<String, String> queries, @FieldMap Map<String, String> fields, @Field("riskCaseImgs[]") List<String> files);

    @FormUrlEncoded
    @POST
    Observable<String> postWithHeaders(@Url String url, @HeaderMap Map<String, String> headers, @FieldMap Map<String, String> fields);

}

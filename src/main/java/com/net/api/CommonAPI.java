/*
 * Declares Retrofit endpoints that take the full target URL per call through @Url and emit each
 * response body as one raw String. These calls need a converter that turns the body into a String,
 * such as ResponseConverter. CommonModel is what calls them and adds the shared headers.
 */
package com.net.api;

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

public interface CommonAPI {

    @GET
    Observable<String> doGet(@Url String url,
                             @HeaderMap Map<String, String> headers,
                             @QueryMap Map<String, String> queries);

    @FormUrlEncoded
    @POST
    Observable<String> doPost(@Url String url,
                              @HeaderMap Map<String, String> headers,
                              @FieldMap Map<String, String> fields);

    /**
     * Form POST with no header map, so only the OkHttp client's own headers go out.
     */
    @FormUrlEncoded
    @POST
    Observable<String> doPost2(@Url String url,
                              @FieldMap Map<String, String> fields);

    /**
     * Sends each list entry as its own repeated form field named "riskCaseImgs[]", next to the
     * ordinary fields.
     */
    @FormUrlEncoded
    @POST
    Observable<String> fileUpload(@Url String url,
                                  @HeaderMap Map<String, String> headers,
                                  @FieldMap Map<String, String> fields,
                                  @Field("riskCaseImgs[]") List<String> imgs);

    /**
     * Sends the body as given; CommonModel passes a multipart form built from fields and files.
     */
    @POST
    Observable<String> fileUpload(@Url String url,
                                  @HeaderMap Map<String, String> headers,
                                  @Body RequestBody parts);
}

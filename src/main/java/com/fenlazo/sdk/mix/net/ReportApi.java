/*
 * Retrofit interface whose two calls take the URL per request and return the response body as a
 * String.
 */
package com.fenlazo.sdk.mix.net;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ReportApi {

    @POST
    Observable<String> postBody(@Url String path, @Body Object body);

    @GET
    Observable<String> getQuery(@Url String path, @QueryMap Map<String,Object> query);
}

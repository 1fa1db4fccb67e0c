package com.cybelio.better.app.api;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.Response;
import okhttp3.ResponseBody;
import io.reactivex.Single;

/**
 * Retrofit-style service for the backend; the base URL comes from WebApiProvider.
 */
public interface Api {

    @GET("/")
    Single<Response<ResponseBody>> get();

    /**
     * The String body is sent as plain text, since the scalar converter is registered before Gson.
     */
    @POST("/getTrainings")
    @Headers("Content-Type: text/plain")
    Single<Response<ResponseBody>> put(@Body String text);
}

package com.cybelio.better.app.api;

import com.cybelio.better.app.Body;
import com.cybelio.better.app.GET;
import com.cybelio.better.app.Headers;
import com.cybelio.better.app.POST;
import com.cybelio.better.app.Response;
import com.cybelio.better.app.ResponseBody;
import com.cybelio.better.app.RxSingle;

/**
 * Retrofit-style service for the backend; the base URL comes from WebApiProvider.
 */
public interface Api {

    @GET("/")
    RxSingle<Response<ResponseBody>> get();

    /**
     * The String body is sent as plain text, since the scalar converter is registered before Gson.
     */
    @POST("/getTrainings")
    @Headers("Content-Type: text/plain")
    RxSingle<Response<ResponseBody>> put(@Body String text);
}

/*
 * Retrofit interface for the files host: one call fetches update information as text for a drone
 * model using query parameters, and the other downloads firmware from an absolute URL.
 */
package com.renrinix.freeflight.core.rest;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface UpdateAPI {

    String BASE_URL = "https://files-host.example/";

    @GET("Drones/{model}/update.php")
    Call<String> getUpdateInfo(@Path("model") String model,
                               @Query("product") String product,
                               @Query("serialNo") String mechanicalNumber,
                               @Query("version") String version,
                               @Query("platform") String platform,
                               @Query("appVersion") String appVersion,
                               @Query("variant") String variant);

    @GET
    @Streaming
    Call<ResponseBody> downloadFirmware(@Url String url);

}

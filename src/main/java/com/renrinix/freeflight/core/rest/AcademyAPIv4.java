package com.renrinix.freeflight.core.rest;

import android.support.annotation.NonNull;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Defines the account API endpoints for personal data.
 * Each method on this interface represents one API endpoint, annotated with a Retrofit HTTP annotation
 * that specifies both the relative path of the endpoint and the HTTP method to use.
 */

public interface AcademyAPIv4 {
    /**
     * The trailing slash keeps "V4" in the URL, so "getpersonaldata" resolves to
     * ".../V4/getpersonaldata".
     */
    String BASE_URL = "https://service-b.example/V4/";
    /**
     * Every endpoint here takes the same ts and token query parameters, and both must be non-null.
     */
    @GET("privacy/delete/flightData")
    Call<Boolean> deleteFlightData(@Query("ts") @NonNull String ts, @Query("token") @NonNull String token);

    @GET("getpersonaldata")
    Call<String> getDataConfidentiality(@Query("ts") @NonNull String ts, @Query("token") @NonNull String token);

    @POST("editpersonaldata")
    @Multipart
    Call<ResponseBody> editDataConfidentiality(@Query("ts") @NonNull String ts,
                                               @Query("token") @NonNull String token,
                                               @Part("personalData") RequestBody personalData);
}

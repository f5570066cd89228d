/*
 * Declares the Retrofit endpoints of the academy service, resolved against BASE_URL, for profile,
 * pilot, run, video, controller and country requests. Retrofit builds the implementation, and each
 * method returns a Call that does nothing until it is executed or enqueued. Bodies are passed as
 * pre-built strings, path placeholders such as {id} and {md5} are filled from the annotated
 * arguments, and list endpoints return raw Gson arrays for the caller to map.
 */
package com.renrinix.freeflight.core.rest;

import android.support.annotation.NonNull;

import com.google.gson.JsonArray;
import com.renrinix.freeflight.core.rest.models.run_models.UploadRunOffSet;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;

/**
 * Defines the academy API endpoints.
 * Each method on this interface represents one API endpoint, annotated with a Retrofit HTTP annotation
 * that specifies both the relative path of the endpoint and the HTTP method to use.
 */

public interface AcademyAPI {
    String BASE_URL = "https://service-a.example/";

    @POST("api4/profile")
    Call<Void> createProfile(@Body @NonNull String requestBodyBuilder);

    @PUT("api4/profile")
    Call<Void> setAuthProfile(@Body @NonNull String requestBody);

    @GET("api4/profile/")
    Call<String> getUserProfile();

    @POST("api4/profile/password_reset")
    Call<Void> resetPassword(@Body @NonNull String requestBody);

    /**
     * Hits the same path as getUserProfile() but with a Void result, so only the response status
     * is used.
     */
    @GET("api4/profile/")
    Call<Void> connect();

    /**
     * Sent as multipart, the avatar becomes a form part named "avatar".
     */
    @Multipart
    @PUT("api4/profile/avatar")
    Call<Void> authUpdateAvatar(@Part("avatar") RequestBody avatar);

    @POST("api4/pilots/email/")
    Call<Void> updateUserEmail(@Body @NonNull String requestBody);

    @DELETE("api4/profile/")
    Call<Void> authDeleteProfile();

    @POST("api4/runs/{id}")
    Call<Void> authPostRunsGradeVisible(@Path("id") int id, @Body @NonNull String requestBody);

    @GET("api4/pilots/{id}")
    Call<String> getAuthPilot(@Path("id") int id);

    @GET("api4/pilots/username/{user_name}")
    Call<String> getAuthPilotByName(@Path("user_name") String nameRequest);

    /**
     * Returns the raw ResponseBody rather than a parsed type, leaving the caller to read and
     * decode the run details.
     */
    @GET("api4/runs/{id}/details/")
    @Headers({"Accept-Encoding: gzip, deflate"})
    Call<ResponseBody> getRunDetails(@Path("id") int id);

    @DELETE("api4/runs/{id}")
    Call<Void> authDeleteRun(@Path("id") int id);

    @POST("api4/runs/{id}/mailto/")
    Call<Void> authPostRunToEmail(@Path("id") int id, @Body @NonNull String bodyheader);

    @GET("api4/runs/")
    Call<JsonArray> getAuthRuns();

    @POST("api4/sky")
    Call<Void> authRegisteredSkyController(@Body @NonNull String requestBodyBuilder);

    /**
     * The {md5} segment is taken from the argument, and the reply is parsed into UploadRunOffSet.
     */
    @GET("api4/runs/upload/offset/{md5}/")
    Call<UploadRunOffSet> getUploadOffset(@Path("md5") String md5);

    @POST("api4/runs/uuid/{uuid}/videos/")
    Call<Void> authPostRunVideo(@Path("uuid") String uuid, @Body @NonNull String body);

    @GET("api4/countries")
    Call<JsonArray> getAllCountry();
}

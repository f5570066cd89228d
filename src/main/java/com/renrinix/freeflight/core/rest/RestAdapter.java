/*
 * Builds Retrofit clients for a main host and a V4 host, authenticated by an OkHttp interceptor
 * that adds a credential header and a caller-id header to every request. The constructor reads a
 * saved login, password and token from shared preferences. When a token exists, both Retrofit
 * instances get a token-bearing client; otherwise they get plain ones. The getters create the API
 * interfaces lazily, and updateUserNameOrPassword and updateUserToken replace them when
 * credentials change. Static helpers rewrite service URLs from a system property and compute MD5
 * request signatures.
 */
package com.renrinix.freeflight.core.rest;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.IOException;

import okhttp3.Credentials;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RestAdapter {

    /**
     * Appended after the values and the timestamp in getSignatureToken, before hashing.
     */
    private static final String CRYPTO_KEY = "<CRYPTO_KEY_PLACEHOLDER>";

    /**
     * Created lazily by getAPI and replaced eagerly whenever credentials are updated.
     */
    private AcademyAPI api;

    /**
     * Stays null until a token is known, which makes getAPIv4 return null.
     */
    private AcademyAPIv4 apiV4;

    private UpdateAPI updateAPI;

    private Retrofit retrofit;

    private Retrofit retrofitV4;

    private String login;

    private String password;

    private String token;

    /**
     * login and password are only stored here; the constructor's clients use the token or no
     * credentials at all.
     */
    public RestAdapter(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("academy_shared_preferences", Context.MODE_PRIVATE);
        login = preferences.getString("academy_username", null);
        password = preferences.getString("academy_password", null);

        SharedPreferences preferencesV4 = context.getSharedPreferences("my_parrot", Context.MODE_PRIVATE);
        token = preferencesV4.getString("token", null);

        // One builder serves both instances: baseUrl and any client are set again before each
        // build, so the second build inherits only the two converter factories.
        Retrofit.Builder builder = new Retrofit.Builder()
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create());


        // With a token, main-host requests carry it under the Authentication header.
        if (token != null)
            retrofit = builder.baseUrl(url("https://main-host.example/"))
                    .client(getHttpAcademyClient(token))
                    .build();
        else
            retrofit = builder.baseUrl(url("https://main-host.example/")).build();

        // V4 requests carry the token under the Authorization header instead.
        if (token != null)
            retrofitV4 = builder.baseUrl(url("https://auth-host.example/V4/"))
                    .client(getHttpClient(token))
                    .build();
        else
            retrofitV4 = builder.baseUrl(url("https://auth-host.example/V4/")).build();
    }

    /**
     * Adds a credential header and a fixed X-CallerId header to each request that passes through
     * the client.
     */
    class BasicAuthInterceptor implements Interceptor {

        private final String AUTH_KEY;
        private static final String bearer = "Bearer ";

        private String credentials;

        public BasicAuthInterceptor(String login, String password) {
            credentials = Credentials.basic(login, password);

            AUTH_KEY = "Authorization";
        }

        /**
         * isAcademy picks the header name: Authentication for the main-host client, Authorization
         * for the V4 client.
         */
        public BasicAuthInterceptor(String token, boolean isAcademy) {
            credentials = bearer + token;

            AUTH_KEY = isAcademy ? "Authentication" : "Authorization";
        }

        @Override
        public Response intercept(@NonNull Chain chain) throws IOException {
            Request request = chain.request();

            // header() replaces any value already present, and the method and body are copied
            // unchanged.
            Request request2 = request.newBuilder().header(AUTH_KEY, credentials)
                    .header("X-CallerId", "<CALLER_ID_PLACEHOLDER>")
                    .method(request.method(), request.body()).build();
            return chain.proceed(request2);
        }

    }

    @Nullable
    public String getToken() {
        return token;
    }

    /**
     * Switches the main-host client to Basic credentials, replacing any token client, and
     * recreates api at once so getAPI serves the new credentials.
     */
    public void updateUserNameOrPassword(@NonNull String login, @NonNull String password) {
        this.login = login;
        this.password = password;

        retrofit = new Retrofit.Builder()
                .baseUrl(url("https://main-host.example/"))
                .client(getHttpClient(this.login, this.password))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        api = retrofit.create(AcademyAPI.class);
    }

    /**
     * Rebuilds both clients around the new token and recreates both API interfaces eagerly.
     */
    public void updateUserToken(@NonNull String token) {
        this.token = token;

        retrofitV4 = new Retrofit.Builder()
                .baseUrl(url("https://auth-host.example/V4/"))
                .client(getHttpClient(token))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        apiV4 = retrofitV4.create(AcademyAPIv4.class);

        retrofit = new Retrofit.Builder()
                .baseUrl(url("https://main-host.example/"))
                .client(getHttpAcademyClient(this.token))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        api = retrofit.create(AcademyAPI.class);
    }

    @NonNull
    private OkHttpClient getHttpClient(@NonNull String login, @NonNull String password) {
        return new OkHttpClient.Builder()
                .addInterceptor(new BasicAuthInterceptor(login, password))
                .build();
    }

    @NonNull
    private OkHttpClient getHttpAcademyClient(@NonNull String token) {
        return new OkHttpClient.Builder()
                .addInterceptor(new BasicAuthInterceptor(token, true))
                .build();
    }

    @NonNull
    private OkHttpClient getHttpClient(@NonNull String token) {
        return new OkHttpClient.Builder()
                .addInterceptor(new BasicAuthInterceptor(token, false))
                .build();
    }

    public @Nullable
    String getLogin() {
        return login;
    }

    @NonNull
    public AcademyAPI getAPI() {
        if (api == null) {
            api = retrofit.create(AcademyAPI.class);
        }
        return api;
    }

    @Nullable
    public AcademyAPIv4 getAPIv4() {
        if (apiV4 == null && token != null) {
            apiV4 = retrofitV4.create(AcademyAPIv4.class);
        }
        return apiV4;
    }

    @NonNull
    public UpdateAPI getUpdateAPI() {
        // Built once, with no authentication and no Gson converter, so responses are read as
        // strings or as raw bodies.
        if (updateAPI == null) {
            updateAPI = new Retrofit.Builder()
                    .baseUrl(url(UpdateAPI.BASE_URL))
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .build()
                    .create(UpdateAPI.class);
        }
        return updateAPI;
    }

    /**
     * The setting naming the host of the web services: the system property
     * freeflight.rest.url (for example "http://127.0.0.1:8080/"). When it is set, it takes the place
     * of the scheme and host of the given service URL, whose path is kept; otherwise the URL is
     * returned as it is.
     */
    @NonNull
    public static String url(@NonNull String serviceUrl) {
        String host = System.getProperty("freeflight.rest.url");
        if (host == null || host.isEmpty()) {
            return serviceUrl;
        }
        int path = serviceUrl.indexOf('/', serviceUrl.indexOf("//") + 2);
        return host.replaceAll("/+$", "") + (path < 0 ? "/" : serviceUrl.substring(path));
    }

     public static long getTimeStamp() {
        // Seconds since the epoch.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Null values are skipped and the rest are concatenated in order; for example, values a, 7 and
     * null with timestamp 100 hash the string a7100 followed by CRYPTO_KEY.
     */
    public static String getSignatureToken(long timestamp, Object... values) {
        StringBuilder builder = new StringBuilder();
        for (Object value : values) {
            if (value != null) {
                builder.append(value);
            }
        }
        builder.append(timestamp);
        builder.append(CRYPTO_KEY);
        return MD5Manager.getMD5(builder.toString());
    }
}

/*
 * Runs a single blocking HTTP request with an optional JSON body and bearer token, and packs the
 * outcome into a ResponseData. getUrlConnection opens the connection, optionally on a given
 * Network, then sets headers, writes the body, connects, reads the status and reads the body in
 * that order. Every failure after opening is recorded by setErrorMessage, and the remaining steps
 * still run. The OpenStreamError codes here are the values that OpenLiveStreamListener reports.
 */
package com.renrinix.freeflight.livestream.social;

import android.net.Network;
import android.os.Build;
import android.support.annotation.IntDef;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class LiveStreamRestApiUtilit {

    private static final String TAG = "StreamGoogleApi";
    private static final int TIMEOUT_MILLIS = 5_000;
    private static final String CONTENT_TYPE = "Content-Type";
    private static final String CONTENT_TYPE_JSON = "application/json";
    private static final String AUTHORIZATION = "Authorization";
    private static final String BEARER = "Bearer %s";

    public static final String GET = "GET";
    public static final String POST = "POST";
    private static final String UTF_8 = "UTF-8";
    private static final String CONTENT_TYPE_VALUE = "application/x-www-form-urlencoded";

    /**
     * Error kinds stored in ResponseData.errorListener; the OpenStreamError IntDef below limits
     * annotated parameters to these values.
     */
    public static final int OPEN_STREAM_ERROR_UNKNOWN = -1;
    public static final int OPEN_STREAM_ERROR_JSON = 0;
    public static final int OPEN_STREAM_ERROR_CONNECTION = 1;
    public static final int OPEN_STREAM_ERROR_TOKEN = 2;
    public static final int OPEN_STREAM_ERROR_GENERIC_HTTP_URL_CONNECTION = 3;
    public static final int OPEN_STREAM_ERROR_PROTOCOL_URL_CONNECTION = 4;
    public static final int OPEN_STREAM_ERROR_BAD_RESPONSE = 5;
    public static final int OPEN_STREAM_ERROR_NEED_SING_IN_SOCIAL = 6;
    public static final int OPEN_STREAM_ERROR_CELLULAR_NETWORK =7;
    public static final int OPEN_STREAM_ERROR_SIGN_IN =8;
    public static final int OPEN_STREAM_ERROR_CELLULAR_NETWORK_ACCESS_DENIED =9;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({OPEN_STREAM_ERROR_UNKNOWN, OPEN_STREAM_ERROR_JSON, OPEN_STREAM_ERROR_CONNECTION, OPEN_STREAM_ERROR_TOKEN,
            OPEN_STREAM_ERROR_GENERIC_HTTP_URL_CONNECTION, OPEN_STREAM_ERROR_PROTOCOL_URL_CONNECTION, OPEN_STREAM_ERROR_BAD_RESPONSE
            ,OPEN_STREAM_ERROR_NEED_SING_IN_SOCIAL,OPEN_STREAM_ERROR_CELLULAR_NETWORK,OPEN_STREAM_ERROR_SIGN_IN
            ,OPEN_STREAM_ERROR_CELLULAR_NETWORK_ACCESS_DENIED})
    public @interface OpenStreamError {
    }

    /**
     * Service an open-stream step belongs to: 0 for Facebook, 1 for YouTube.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({0, 1})
    public @interface LiveStreamSequence {
    }

    public static final int GOOD_REST_QUERY = 200;
    /**
     * Lies outside the range of HTTP status codes, so it marks a local failure that no server
     * status can match.
     */
    public static final int BAD_REST_QUERY = 1_000;

    /**
     * Holds the result of one request: the HTTP status or BAD_REST_QUERY, the parsed body if any,
     * and an error kind that stays OPEN_STREAM_ERROR_UNKNOWN until a failure is recorded.
     */
    public static class ResponseData {
        private int responseCode;
        private JSONObject jsonObject;
        private int errorListener = OPEN_STREAM_ERROR_UNKNOWN;
        private JSONArray jsonArray;

        public ResponseData(int responseCode) {
            this.responseCode = responseCode;
        }

        public void setResponseCode(int responseCode) {
            this.responseCode = responseCode;
        }

        public int getResponseCode() {
            return responseCode;
        }

        public void setErrorListener(int errorListener) {
            this.errorListener = errorListener;
        }

        public int getErrorListener() {
            return errorListener;
        }

        public JSONObject getJsonObject() {
            return jsonObject;
        }

        public void setJsonObject(JSONObject jsonObject) {
            this.jsonObject = jsonObject;
        }

        /**
         * Prints the body when it has at least one key; otherwise it prints the status and the
         * word null, e.g. "1000 null" after a connection failure.
         */
        @Override
        public String toString() {
            StringBuilder stringBuilder = new StringBuilder();
            if (jsonObject != null && jsonObject.length() > 0) {
                return jsonObject.toString();
            }
            stringBuilder.append(responseCode);
            stringBuilder.append(" ");
            stringBuilder.append("null");
            return stringBuilder.toString();
        }
    }

    /**
     * The error kind is kept even if a later step in getUrlConnection sets a real HTTP status.
     */
    private static void setErrorMessage(ResponseData responseData, @OpenStreamError int errorListener) {
        responseData.setResponseCode(BAD_REST_QUERY);
        responseData.setErrorListener(errorListener);
    }

    public static ResponseData getUrlConnection(Network network, String postUrl, String json, String youtubeToken, String httpType) {
        Log("***** API Query (1) network = " + network + " url = " + postUrl);
        Log("***** API Query (2) body json = " + json);

        // Starts in the failed state, so the status stays BAD_REST_QUERY unless getResponseCode
        // later succeeds.
        ResponseData responseData = new ResponseData(BAD_REST_QUERY);
        HttpURLConnection urlConnection = null;
        try {
            // A non-null Network opens the socket on that specific network; null uses the default
            // route.
            if (network != null) {
                urlConnection = (HttpURLConnection) network.openConnection(new URL(postUrl));
            } else {
                urlConnection = (HttpURLConnection) new URL(postUrl).openConnection();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log("***** API Query Error (1)", e);
            setErrorMessage(responseData, OPEN_STREAM_ERROR_GENERIC_HTTP_URL_CONNECTION);
        }
        Log("***** API Query (3) urlConnection = " + urlConnection);
        // Only a failure to open returns early; every later failure is recorded and the method
        // carries on.
        if (urlConnection == null) {
            return responseData;
        }

        urlConnection.setRequestProperty(CONTENT_TYPE, CONTENT_TYPE_JSON);
        // Only the connect phase is bounded to 5 seconds; no read timeout is set, so a slow reply
        // blocks the calling thread.
        urlConnection.setConnectTimeout(TIMEOUT_MILLIS);
        if (youtubeToken != null) {
            urlConnection.setRequestProperty(AUTHORIZATION, String.format(BEARER, youtubeToken));
        }

        try {
            // An unknown method name throws ProtocolException, and the connection keeps its
            // default method, GET.
            urlConnection.setRequestMethod(httpType);
        } catch (ProtocolException e) {
            e.printStackTrace();
            Log("***** API Query Error (2)", e);
            setErrorMessage(responseData, OPEN_STREAM_ERROR_PROTOCOL_URL_CONNECTION);
        }

        urlConnection.setDoInput(true);
        // The body is sent only when json is non-null; getOutputStream opens the connection
        // itself.
        if (json != null) {
            //create body
            urlConnection.setDoOutput(true);
            try {
                OutputStream outputStream = urlConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(outputStream, UTF_8));
                writer.write(json);
                writer.flush();
                writer.close();
                outputStream.close();
            } catch (IOException e) {
                // A failed body write is only printed; no error kind is recorded and the request
                // proceeds.
                e.printStackTrace();
            }
        } else {
            urlConnection.setDoOutput(false);
        }

        try {
            // If getOutputStream already opened the connection, this call is ignored.
            urlConnection.connect();
        } catch (IOException e) {
            Log("***** API Query Error (3)", e);
            e.printStackTrace();
            setErrorMessage(responseData, OPEN_STREAM_ERROR_CONNECTION);

        }
        try {
            responseData.setResponseCode(urlConnection.getResponseCode());
        } catch (IOException e) {
            e.printStackTrace();
            Log("***** API Query Error (4)", e);
            setErrorMessage(responseData, OPEN_STREAM_ERROR_BAD_RESPONSE);
        }
        Log("***** API Query (4) getResponseCode " + responseData.getResponseCode());
        String buffer = null;
        try {
            // HttpURLConnection throws here for error statuses (400 and up), so such replies end
            // as OPEN_STREAM_ERROR_BAD_RESPONSE and their body is never read.
            InputStream inputStream = urlConnection.getInputStream();
            buffer = streamToString(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
            setErrorMessage(responseData, OPEN_STREAM_ERROR_BAD_RESPONSE);
        }
        Log("***** API Query (5) = " + buffer);

        // An empty body leaves jsonObject null and records no error. A body that is a JSON array
        // or not JSON records OPEN_STREAM_ERROR_JSON.
        if (!TextUtils.isEmpty(buffer)) {
            try {
                JSONObject jsonObject = new JSONObject(buffer);
                responseData.setJsonObject(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
                setErrorMessage(responseData, OPEN_STREAM_ERROR_JSON);
            }
        }
        Log("***** API Query (6) = " + responseData.getJsonObject());
        return responseData;
    }

    /**
     * Reads with the platform default charset and joins lines with no separator, so line breaks
     * are dropped. The finally block closes the stream even when reading throws. A null stream
     * gives "".
     */
    private static String streamToString(InputStream inputStream) throws IOException {
        String text = "";
        if (inputStream != null) {
            StringBuilder sb = new StringBuilder();
            String line;
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                reader.close();
            } finally {
                inputStream.close();
            }
            text = sb.toString();
        }
        return text;
    }

    /**
     * Both Log overloads have empty bodies, so the trace calls produce no output; only
     * printStackTrace reaches the log.
     */
    private static void Log(String message) {
    }

    private static void Log(String message, Throwable th) {
    }
}

/*
 * Adapts a Retrofit callback so that each HTTP response reaches a success handler together with an
 * ARACADEMY_ERROR_ENUM value derived from its status code. onResponse always forwards to the
 * success handler, error statuses included. onFailure is called by Retrofit when the call fails
 * without a usable response; it runs the base class behaviour and then the optional failure
 * handler.
 */
package com.renrinix.freeflight.core.rest.callback;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renrinix.arsdk.aracademy.ARACADEMY_ERROR_ENUM;

import retrofit2.Call;
import retrofit2.Response;

public class Lambda<T> extends RfCallback<T> {

    private final LambdaSuccessCallback<T> sCallback;
    private final LambdaFailureCallback<T> fCallback;

    public Lambda(@NonNull LambdaSuccessCallback<T> callback) {
        this.sCallback = callback;
        // With this constructor, failures stop at the base onFailure, which is empty.
        this.fCallback = null;
    }

    public Lambda(@NonNull LambdaSuccessCallback<T> callback, @NonNull LambdaFailureCallback<T> fCallback) {
        this.sCallback = callback;
        this.fCallback = fCallback;
    }

    @Override
    public void onResponse(@Nullable final Call<T> call, @NonNull final Response<T> response) {
        final int code = response.code();
        // Every switch branch overwrites this starting value.
        ARACADEMY_ERROR_ENUM errorCode = ARACADEMY_ERROR_ENUM.ARACADEMY_OK;
        // Example: 204 gives ARACADEMY_OK, 408 or 504 give ARACADEMY_ERROR_REQUEST_CONNECTION, and
        // any other status such as 201, 401 or 500 falls to the default ARACADEMY_ERROR_REQUEST.
        switch (code) {
            case 200: // OK
            case 204: // No Content
                errorCode = ARACADEMY_ERROR_ENUM.ARACADEMY_OK;
                break;
            case 404: // Not Found
            case 408: // Timeout
            case 412: // Precondition failed
                errorCode = ARACADEMY_ERROR_ENUM.ARACADEMY_ERROR_REQUEST_CONNECTION;
                break;
            case 504: // Gateway timeout
                errorCode = ARACADEMY_ERROR_ENUM.ARACADEMY_ERROR_REQUEST_CONNECTION;
                break;
            default:
                errorCode = ARACADEMY_ERROR_ENUM.ARACADEMY_ERROR_REQUEST;
                break;
        }
        sCallback.onResp(call, response, errorCode);
    }

    @Override
    public void onFailure(@Nullable Call<T> call, @NonNull Throwable t) {
        super.onFailure(call, t);
        if (fCallback != null) {
            fCallback.onFail(call, t);
        }
    }

    public interface LambdaSuccessCallback<T> {
        void onResp(@Nullable Call<T> call, @NonNull Response<T> response, ARACADEMY_ERROR_ENUM errorCode);
    }

    public interface LambdaFailureCallback<T> {
        void onFail(@Nullable Call<T> call, @NonNull Throwable t);
    }
}

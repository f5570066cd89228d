/*
 * Abstract base for Retrofit callbacks that supplies an empty onFailure, so subclasses must
 * implement only onResponse and may override onFailure.
 */
package com.renrinix.freeflight.core.rest.callback;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import retrofit2.Call;
import retrofit2.Callback;

public abstract class RfCallback<T> implements Callback<T> {

    private final static String TAG = "retrofit_log";

    public RfCallback() {}

    @Override
    public void onFailure(@Nullable Call<T> call, @NonNull Throwable t) {
    }
}

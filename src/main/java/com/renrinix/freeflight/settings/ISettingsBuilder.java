/*
 * Defines how the settings screen is assembled from three models: a drone, a flying indicator and
 * an optional remote controller. Callers ask whether FPV applies and request the ordered category
 * list, passing the same models to both. An optional relative-position controller also feeds
 * category building. The builder signals that the shown settings need redrawing through a
 * registered view-update callback.
 */
package com.renrinix.freeflight.settings;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renrinix.freeflight.core.model.Model;
import com.renrinix.freeflight.piloting.RelativePositionController;
import com.renrinix.freeflight.settings.model.SettingsCategory;

import java.util.List;

public interface ISettingsBuilder <T extends Model, U extends Model, V extends Model> {


    boolean isFpvEnabled(@NonNull final Context context,
                   @NonNull final T drone,
                   @NonNull final U flyingIndicator,
                   @Nullable V rc);

    @NonNull
    List<SettingsCategory<T, U>> buildCategories(@NonNull final Context context,
                                                 @NonNull final T drone,
                                                 @NonNull final U flyingIndicator,
                                                 @Nullable V rc,
                                                 @Nullable RelativePositionController relativePositionController);

    void setViewUpdateCallback(final ViewUpdateCallback callback);

    public interface ViewUpdateCallback {

        void update();
    }
}

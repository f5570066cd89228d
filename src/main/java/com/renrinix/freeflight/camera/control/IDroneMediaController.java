/*
 * Contract shared by media controllers for listing, deleting, downloading and buffering media,
 * with every result delivered through IMediaCallback rather than returned. It also holds the parts
 * of the camera media server's HTTP address, the connection type codes and the sort names used by
 * the annotations at its end.
 */
package com.renrinix.freeflight.camera.control;

import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringDef;

import com.renrinix.arsdk.armedia.ARMediaObject;
import com.renrinix.freeflight.camera.control.models.MediaResponse;
import com.renrinix.freeflight.media.camera_media.adapter.MediasItemModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public interface IDroneMediaController {
    /**
     * Byte codes checked by ConnectionType; setConnectionType takes an int, to which these widen.
     */
    byte BLUETOOTH = 0;
    byte WIFI = 1;
    byte DISCONNECTED = -1;

    String URL_SCHEME = "http";
    /**
     * Host and port in one string; its port matches API_PORT.
     */
    String BASE_URL = "192.168.99.3:8888";
    /**
     * System property naming another host and port for the camera's media server.
     */
    String BASE_URL_PROPERTY = "freeflight.camera.address";
    String API_PATH = "api";
    String API_VERSION = "v1";
    String API_PORT = "8888";
    String MEDIAS = "medias";
    String DEFAULT = "default";
    String ASC = "asc";
    String DSC = "dsc";

    /**
     * Obtains all medias through the callback.
     */
    @NonNull
    void getAllMedia(@NonNull IMediaCallback<List<ARMediaObject>> callback);

    /**
     * Obtains, through the callback, a response which contains metadata and all media objects in data.
     */
    @NonNull
    void getAllMedia(@NonNull String mediaType, @Nullable String sortType,
                     @NonNull IMediaCallback<MediaResponse> callback);

    void deleteMediaByUID(@NonNull String uid, @NonNull IMediaCallback<Boolean> callback);

    @NonNull
    void getMediaByUID(@NonNull String uid, IMediaCallback<MediaResponse> callback);

    void emmitMediaContentItem(@NonNull IMediaCallback<MediasItemModel> callback);

    void downloadResource(@Nullable MediasItemModel mediaModel,
                                    @NonNull IMediaCallback<MediasItemModel> callback,
                                    @Nullable String... extras);

    void getAllConvertedMedia(@NonNull IMediaCallback<List<MediasItemModel>> callback);

    void getBufferedMediaData(@NonNull IMediaCallback<List<MediasItemModel>> callback);

    List<MediasItemModel> getBuffer();

    String getMediasUrl();

    void setConnectionType(@ConnectionType int connectionType);

    void getMediaCount(@NonNull IMediaCallback<Integer> callback);

    void cancel();

    void clearBuffer();

    /**
     * Host and port of the camera's media server: the BASE_URL_PROPERTY setting, else BASE_URL.
     */
    static String getBaseUrl() {
        // System.getProperty returns BASE_URL when the property is unset, so no other code is
        // needed for the fallback.
        return System.getProperty(BASE_URL_PROPERTY, BASE_URL);
    }

    /**
     * In DroneMemoryMediaController only downloads call progress, with a truncated whole
     * percentage.
     */
    interface IMediaCallback<T> {
        void success(final T response);

        void failure(final String errorMessage);

        void progress(int progress);
    }

    /**
     * Source-retained, so the allowed sort names are checked only by lint.
     */
    @StringDef({
        DEFAULT, ASC, DSC,
    })
    @Retention(RetentionPolicy.SOURCE)
    @interface SortType {}

    @IntDef({
            BLUETOOTH, WIFI, DISCONNECTED
    })
    @Retention(RetentionPolicy.SOURCE)
    @interface ConnectionType {}
}

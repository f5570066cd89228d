/*
 * Demo media source that returns a fixed sample list instead of reading any device. Its only state
 * is the connection type: getAllConvertedMedia yields nine items while it equals WIFI and an empty
 * list otherwise. getBufferedMediaData simply reuses that result. Callbacks are invoked
 * synchronously, before the method returns. The other methods either do nothing or return a fixed
 * value.
 */
package com.renrinix.freeflight.camera.control;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renrinix.freeflight.camera.control.models.MediaResponse;
import com.renrinix.freeflight.media.camera_media.adapter.MediasItemModel;

import java.util.ArrayList;
import java.util.List;

public class DemoDroneMediaController implements IDroneMediaController {
    /**
     * Created in the static initializer. ControllerProvider makes its own instances with new, so a
     * connection type set on one is not seen by the other.
     */
    private static final DemoDroneMediaController instance;
    /**
     * Starts as DISCONNECTED, so the media list is empty until setConnectionType is called.
     */
    private int connectionType = DISCONNECTED;

    static {
        instance = new DemoDroneMediaController();
    }

    public static DemoDroneMediaController getInstance() {
        return instance;
    }

    @Override
    public void setConnectionType(int connectionType) {
        this.connectionType = connectionType;
    }

    @Override
    public void emmitMediaContentItem(@NonNull IMediaCallback<MediasItemModel> callback) {

    }

    @Override
    public void getMediaByUID(@NonNull String uid, IMediaCallback<MediaResponse> callback) {

    }

    @Override
    public void getAllMedia(@NonNull IMediaCallback callback) {

    }

    @Override
    public void downloadResource(
            @Nullable MediasItemModel model,
            @NonNull IMediaCallback<MediasItemModel> callback,
            @Nullable String ... urls
    ) {

    }

    @Override
    public void getAllConvertedMedia(@NonNull IMediaCallback<List<MediasItemModel>> callback) {
        // A new list is built on every call, so callers may change it without affecting later
        // results.
        List<MediasItemModel> mediaList = new ArrayList<>();
        // Any value other than WIFI, such as DISCONNECTED, skips the samples, and the callback
        // gets an empty list.
        if (connectionType == WIFI) {
            // Nine samples, six photos and three videos. Each has a remote image URL as its third
            // argument and a size of 100000, except the eighth, which has 150000. Some URLs
            // repeat, so entries are not unique.
            mediaList.add(new MediasItemModel(MediasItemModel.MediaType.PHOTO,
                    "", "http://i.imgur.com/DvpvklR.png", "", null,
                    100000, false));

            mediaList.add(new MediasItemModel(MediasItemModel.MediaType.VIDEO,
                    "", "http://picassolive.ru/wp-content/uploads/2012/05/Pablo-Picasso_Femme-assise-robe-bleue_1939.jpg", "", null,
                    100000, false));

            mediaList.add(new MediasItemModel(MediasItemModel.MediaType.PHOTO,
                    "", "http://picassolive.ru/wp-content/uploads/2012/01/Pablo-Picasso_Paysage-mediterraneen_1952.jpg", "", null,
                    100000, false));

            mediaList.add(new MediasItemModel(MediasItemModel.MediaType.VIDEO,
                    "", "http://www.kulturologia.ru/files/u19001/Picasso_Les-femmes-dAlger-1.jpg", "", null,
                    100000, false));

            mediaList.add(new MediasItemModel(MediasItemModel.MediaType.PHOTO,
                    "", "http://i.imgur.com/DvpvklR.png", "", null,
                    100000, false));

            mediaList.add(new MediasItemModel(MediasItemModel.MediaType.PHOTO,
                    "", "http://i.imgur.com/DvpvklR.png", "", null,
                    100000, false));

            mediaList.add(new MediasItemModel(MediasItemModel.MediaType.PHOTO,
                    "", "http://opisanie-kartin.com/uploads18/image257.jpg", "", null,
                    100000, false));

            mediaList.add(new MediasItemModel(MediasItemModel.MediaType.PHOTO,
                    "", "http://i.imgur.com/DvpvklR.png", "", null,
                    150000, false));


            mediaList.add(new MediasItemModel(MediasItemModel.MediaType.VIDEO,
                    "", "http://i.imgur.com/DvpvklR.png", "", null,
                    100000, false));
        }

        // success is called exactly once, even with an empty list; the callback must not be null.
        callback.success(mediaList);
    }

    @Override
    public void getBufferedMediaData(@NonNull IMediaCallback<List<MediasItemModel>> callback) {
        getAllConvertedMedia(callback);
    }

    @Override
    public List<MediasItemModel> getBuffer() {
        return null;
    }

    @Override
    public void deleteMediaByUID(
            @NonNull String uid,
            @NonNull IMediaCallback<Boolean> callback
    ) {

    }

    @Override
    public void getMediaCount(@NonNull IMediaCallback<Integer> callback) {

    }

    @Override
    public void cancel() {

    }

    @Override
    public void getAllMedia(
            @NonNull String directory,
            @Nullable String filter,
            @NonNull IMediaCallback<MediaResponse> callback
    ) {

    }

    @Override
    public void clearBuffer() {

    }

    @Override
    public String getMediasUrl() {
        Uri uri = new Uri.Builder().
                scheme("http").
                authority("192.168.99.3" + ":8888").
                appendPath("medias").
                build();
        return uri.toString();
    }
}

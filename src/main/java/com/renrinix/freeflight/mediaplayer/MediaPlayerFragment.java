/*
 * Base for one pager page. newInstance picks a subclass by media kind (local video, non-local
 * video or image) and stores the MediaInfos as a fragment argument, which onCreate reads back into
 * mMediaInfos for the subclass to display.
 */
package com.renrinix.freeflight.mediaplayer;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.academy.MediaInfos;
import com.renrinix.freeflight.core.academy.MediaManager;

public class MediaPlayerFragment extends Fragment {

    public static final String MEDIA_INFO_ARG = "MediaInfoArg";

    @NonNull
    protected final MediaManager mMediaManager = CoreManager.getInstance().getMediaManager();

    protected MediaInfos mMediaInfos;

    @NonNull
    public static Fragment newInstance(@NonNull final MediaInfos mediaInfos) {
        Fragment result;
        if (mediaInfos.isAVideo) {
            if (mediaInfos.isLocal) {
                result = new MediaPlayerVideoFragment();
            } else {
                result = new MediaPlayerYoutubeVideoFragment();
            }
        } else {
            result = new MediaPlayerImageFragment();
        }

        Bundle bundle = new Bundle();
        bundle.putParcelable(MEDIA_INFO_ARG, mediaInfos);

        result.setArguments(bundle);

        return result;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();

        // The item is read from the arguments rather than passed in directly, so it survives
        // fragment recreation; this relies on the fragment having been built by newInstance.
        mMediaInfos = bundle.getParcelable(MEDIA_INFO_ARG);
    }
}

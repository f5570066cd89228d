/* Stand-in for the YouTube Android Player API's YouTubePlayerSupportFragment (not served here):
 * the player runs inside the YouTube app, so initialize() fails with SERVICE_MISSING where that
 * app is not installed; otherwise it hands out a player that keeps the video it is given and
 * draws nothing. */
package com.google.android.youtube.player;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

    static final String YOUTUBE_PACKAGE = "com.google.android.youtube";

    private String mVideoId;

    private final YouTubePlayer mPlayer = new YouTubePlayer() {
        @Override
        public void cueVideo(String videoId) {
            mVideoId = videoId;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    /**
     * developerKey is ignored here, unlike the library, which can fail initialization with an
     * invalid-key result.
     */
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        boolean installed;
        try {
            getActivity().getPackageManager().getPackageInfo(YOUTUBE_PACKAGE, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        final boolean serviceFound = installed;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!isAdded()) {
                return;
            }
            if (serviceFound) {
                listener.onInitializationSuccess(this, mPlayer, false);
            } else {
                listener.onInitializationFailure(this, YouTubeInitializationResult.SERVICE_MISSING);
            }
        });
    }
}

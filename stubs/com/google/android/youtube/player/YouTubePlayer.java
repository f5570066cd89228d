/* Stand-in for the YouTube Android Player API's YouTubePlayer (not served here): the player the
 * fragment hands out once it is initialized. */
package com.google.android.youtube.player;

public interface YouTubePlayer {

    /** What initializes a player: here the player fragment. */
    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    /** Loads the video's thumbnail without starting playback. */
    void cueVideo(String videoId);
}

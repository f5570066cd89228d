/*
 * Contract for a media activity that reports user interaction and theme changes to listeners and
 * swaps fragments by tag.
 */
package com.renrinix.freeflight.media.camera_media.activity;

public interface IDroneMediaActivity {

    interface UserInteractionListener {

        void onUserInteractionListener();

        void onThemeChanged();
    }

    void addUserInteractionListener(UserInteractionListener listener);

    void replaceFragment(String... tag);
}

/*
 * Reacts to the end of a Video2Fragment stream: it waits 200 ms on a background thread, then on
 * the UI thread tears the stream down and shows the play button again.
 */
package com.renrinix.freeflight.media.camera_media.fragments;

import android.view.View;

import com.renrinix.freeflight.arstreamminicam.video.VideoStreamingController;

import java.util.concurrent.TimeUnit;

class VideoFinishListener implements VideoStreamingController.FinishVideoListener {
    final Video2Fragment fragment;

    VideoFinishListener(Video2Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFinishListener() {

        // A non-null mThread means a teardown is already pending, so repeated finish callbacks
        // start at most one thread.
        if (fragment.mThread == null) {
            fragment.mThread = new Thread(() -> {

                try {
                    TimeUnit.MILLISECONDS.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // If the fragment has no activity by then, no teardown runs and mThread stays set.
                if (fragment.getActivity() != null) {
                    fragment.getActivity().runOnUiThread(() -> {
                        fragment.pauseFragment();
                        fragment.imgVideoControl.setVisibility(View.VISIBLE);
                        fragment.progressBar.setVisibility(View.GONE);
                        fragment.mThread = null;
                    });
                }
            });

            fragment.mThread.start();
        }
    }
}

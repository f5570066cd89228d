/*
 * Plays the media at the path argument with a MediaPlayer on a SurfaceView and serves as the
 * MediaPlayerControl for a CustomMediaController. onViewCreated reads the arguments. A transferred
 * item gets a player that is prepared asynchronously, and onPrepared positions it and attaches the
 * controller. An item that is not transferred shows only the error text. The player is released
 * when its surface is destroyed and rebuilt when the surface is created again.
 */
package com.renrinix.freeflight.media.camera_media.fragments;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.ui.media.details.CustomMediaController;
import com.renrinix.freeflight.util.ui.FontUtils;

import java.io.IOException;

public class VideoFragment extends Fragment implements SurfaceHolder.Callback,
        MediaPlayer.OnPreparedListener, CustomMediaController.MediaPlayerControl {
    public static final String TAG = "VideoFragment";
    public static final String MEDIA_ITEM_TAG = "media_item";
    public static final String MEDIA_ITEM_FLAG = "media_flag";
    private View rootView;
    private SurfaceView mVideoView;
    private TextView txtTransferred;
    private TextView txtErrorMessage;

    private String mPath;
    private boolean mIsTransferred;

    private Context context;
    private CustomMediaController mediaController;
    private MediaPlayer mediaPlayer;

    @Nullable
    private MediasDetailsFragment.IToolbarCallback toolbarCallback;

    public static VideoFragment newInstance(@NonNull final String path, final boolean isTransferred, @NonNull final MediasDetailsFragment.IToolbarCallback toolbarCallback) {
        final Bundle arguments = new Bundle();
        final VideoFragment videoFragment = new VideoFragment();
        arguments.putString(MEDIA_ITEM_TAG, path);
        arguments.putBoolean(MEDIA_ITEM_FLAG, isTransferred);

        videoFragment.setArguments(arguments);
        videoFragment.setToolbarCallback(toolbarCallback);

        return videoFragment;
    }

    protected void setToolbarCallback(@NonNull MediasDetailsFragment.IToolbarCallback toolbarCallback) {
        this.toolbarCallback = toolbarCallback;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.video_fragment, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mVideoView = view.findViewById(R.id.videoView);
        txtTransferred = view.findViewById(R.id.txtTransferred);
        txtErrorMessage = view.findViewById(R.id.txtErrorMessage);

        prepare();
        applyFonts();
    }

    private void applyFonts() {
        final Context context = getContext();
        if (context != null) {
            FontUtils.applyFont(context, txtErrorMessage, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
            FontUtils.applyFont(context, txtTransferred, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        }
    }

    /**
     * With arguments or context missing, the host activity is finished. For an item that is not
     * transferred, the error text is shown and the video surface hidden.
     */
    private void prepare() {
        final Bundle arguments = getArguments();
        context = getContext();

        if (arguments != null && context != null) {
            mPath = arguments.getString(MEDIA_ITEM_TAG);
            mIsTransferred = arguments.getBoolean(MEDIA_ITEM_FLAG);

            if (mIsTransferred) {
                txtErrorMessage.setVisibility(View.GONE);
                prepareVideoView();

            } else {
                txtErrorMessage.setVisibility(View.VISIBLE);
                txtTransferred.setVisibility(View.GONE);
                mVideoView.setVisibility(View.GONE);
            }
        } else {
            final Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    private void prepareVideoView() {
        // Registers the surface callbacks so surfaceCreated can attach the player to the display.
        mVideoView.getHolder().addCallback(this);

        mediaPlayer = new MediaPlayer();
        // On completion, the controller's play/pause button is refreshed and the controller is
        // shown.
        mediaPlayer.setOnCompletionListener((mp) -> {
            mediaController.updatePausePlay();
            mediaController.show();
        });

        // The controller is created once and reused when prepareVideoView runs again after the
        // surface is recreated.
        if (mediaController == null) {
            mediaController = new CustomMediaController(context);
        }

        // If setDataSource fails, the player is released and the error text is shown instead of
        // the video surface.
        try {
            mediaPlayer.setDataSource(context, Uri.parse(mPath));
        } catch (IOException e) {
            e.printStackTrace();
            mediaPlayer.release();
            mediaPlayer = null;
            txtErrorMessage.setVisibility(View.VISIBLE);
            txtTransferred.setVisibility(View.GONE);
            mVideoView.setVisibility(View.GONE);
            return;
        }

        // prepareAsync returns at once; onPrepared is called once preparation finishes.
        mediaPlayer.setOnPreparedListener(this);

        mediaPlayer.prepareAsync();

        mVideoView.setOnClickListener(v -> mediaController.show());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The controller is shown again on resume if it is hidden.
        if (mediaController != null && !mediaController.isShowing()) {
            mediaController.show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            // The player is parked at 10 ms, the same position onPrepared uses.
            mediaPlayer.seekTo(10);
        }

        if (mediaController != null) {
            mediaController.updatePausePlay();
            mediaController.updateProgress();
            mediaController.hide();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player if surfaceDestroyed has not already done so.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The player may have been released by surfaceDestroyed before the asynchronous prepare
        // finished.
        if (mediaPlayer == null) {
            return;
        }

        mediaPlayer.seekTo(10);

        mediaController.setMediaPlayer(this);
        // The controller is anchored to the surfaceContainer view inside rootView.
        mediaController.setAnchorView((ViewGroup) rootView.findViewById(R.id.surfaceContainer));
        mediaController.show();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        } else {
            // The player was released when the surface was last destroyed, so a new one is built.
            // If its data source fails, mediaPlayer stays null and no display is set.
            prepareVideoView();
            if (mediaPlayer != null) {
                mediaPlayer.setDisplay(holder);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Releasing here means the next surfaceCreated builds a new player and prepares it from
        // the start.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Each MediaPlayerControl method works without a player: start and pause do nothing, the
     * position queries return 0, and isPlaying returns false.
     */
    @Override
    public void start() {
        if (mediaPlayer == null) {
            return;
        }

        mediaPlayer.start();
    }

    @Override
    public void pause() {
        if (mediaPlayer == null) {
            return;
        }

        mediaPlayer.pause();
    }

    @Override
    public void showControl() {
        if (toolbarCallback != null) {
            toolbarCallback.changeBarVisibility(true);
        }
    }

    @Override
    public void hideControl() {
        if (toolbarCallback != null) {
            toolbarCallback.changeBarVisibility(false);
        }
    }

    @Override
    public int getDuration() {
        if (mediaPlayer == null) {
            return 0;
        }

        return mediaPlayer.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        if (mediaPlayer == null) {
            return 0;
        }

        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public void seekTo(int pos) {
        if (mediaPlayer == null) {
            return;
        }

        mediaPlayer.seekTo(pos);
    }

    @Override
    public boolean isPlaying() {
        if (mediaPlayer == null) {
            return false;
        }

        return mediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        // Always 0; buffering progress is not tracked.
        return 0;
    }
}

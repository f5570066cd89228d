/*
 * Streams the media item at the path argument through a VideoStreamingController and shows it in a
 * container via an ArStreamController. Tapping play shows a progress bar, and a runnable posted
 * 5000 ms later builds both controllers. pauseFragment tears them down and brings the thumbnail
 * back. A DeviceConnector listener, registered in onResume and removed in onPause, cancels or
 * stops playback when the connection state leaves DRONE_CONNECTED. When the stream reports its
 * end, VideoFinishListener calls back into pauseFragment. isPreparatedVideo and allowPlay gate
 * every play tap.
 */
package com.renrinix.freeflight.media.camera_media.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.renrinix.arsdk.ardiscovery.ARDISCOVERY_CONNECTION_STATE_ENUM;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.UserDrone;
import com.renrinix.freeflight.arstreamminicam.video.VideoStreamingController;
import com.renrinix.freeflight.camera.ArStreamController;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.DeviceConnector;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.core.model.Model;
import com.renrinix.freeflight.media.camera_media.adapter.MediasItemModel;

public class Video2Fragment extends Fragment {
    public static final String TAG = "VideoFragment";
    public static final String MEDIA_ITEM_TAG = "media_item";
    public static final String MEDIA_ITEM_FLAG = "media_flag";
    private static final String MEDIA_ITEM_NAME = "media_name";
    /**
     * Mirrors the connection state: false for any state other than DRONE_CONNECTED. While false, a
     * play tap shows the progress bar instead of preparing.
     */
    private boolean allowPlay = true;
    ImageButton imgVideoControl;
    ProgressBar progressBar;
    /**
     * Written only by VideoFinishListener: non-null while its delayed teardown thread is pending,
     * and cleared on the UI thread once that teardown has run.
     */
    Thread mThread;
    private RelativeLayout mArStreamContainer;

    private ImageView mTubmail;

    private View rootView;
    private Handler mHandler = new Handler();

    @Nullable
    private VideoStreamingController videoStreamingController;

    /**
     * Built with this fragment so the finish callback can reach pauseFragment and the
     * package-visible views.
     */
    private VideoStreamingController.FinishVideoListener mFinishVideoListener = new VideoFinishListener(this);

    /**
     * Runs on the main thread 5000 ms after prepare(). It hides the progress bar and thumbnail,
     * starts a new stream for the MEDIA_ITEM_TAG path and hands it to a fresh ArStreamController.
     */
    private Runnable mRunnablePrepareVideo = new Runnable() {
        @Override
        public void run() {
            // progressBar is null until onViewCreated has run; in that case nothing is built and
            // only the flag is reset.
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
                mTubmail.setVisibility(View.GONE);
                final Model mModel = CoreManager.getInstance().getModelStore().getModel();
                final FragmentActivity activity = getActivity();
                final Bundle arguments = getArguments();

                // Without an activity or arguments, no new stream is created and
                // ArStreamController receives whatever videoStreamingController currently holds.
                if (activity != null &&  arguments!= null) {
                    videoStreamingController = new VideoStreamingController(activity,
                            CoreManager.getInstance().getConnectionManager(),
                            arguments.getString(MEDIA_ITEM_TAG));
                    videoStreamingController.setIsMedia(true);
                    videoStreamingController.start();
                    videoStreamingController.setFinishVideoListener(mFinishVideoListener);
                }

                // mCurrentState is passed in so the new controller starts with the latest
                // connection state. setDelosModel gets null when the model is not a DelosModel.
                mArStreamController = new ArStreamController(mArStreamContainer, videoStreamingController);
                mArStreamController.setDelosModel(mModel instanceof DelosModel ? (DelosModel) mModel : null);
                mArStreamController.setMovingSDCard(true);
                mArStreamController.updateDeviceConnectorState(mCurrentState);
                mArStreamController.updateModelListener();
                // onStart then onResume follows lifecycle order; pauseFragment undoes them as
                // onPause then onStop.
                mArStreamController.onStart();
                mArStreamController.onResume();

                // Re-enables the clicks that the two click handlers disabled before preparing.
                imgVideoControl.setClickable(true);
                mArStreamContainer.setClickable(true);


            }

            // Cleared even when nothing was built, so the next play tap can prepare again.
            isPreparatedVideo = false;
        }
    };

    /**
     * True from prepare() until the posted runnable runs. Taps on the container are ignored during
     * this window, and the connection listener and onPause cancel it.
     */
    private boolean isPreparatedVideo = false;

    /**
     * Assumed connected at start. A first callback with DRONE_CONNECTED therefore changes nothing,
     * while any other state triggers the teardown branch.
     */
    private int mCurrentState = DeviceConnector.DRONE_CONNECTED;

    @Nullable
    private ArStreamController mArStreamController;

    @NonNull
    private DeviceConnector.IListener mListener = new DeviceConnector.IListener() {
        @Override
        public void onStateChanged(final int state, @NonNull final ARDISCOVERY_CONNECTION_STATE_ENUM state_enum, @Nullable UserDrone droneInfo) {
            // Acts only on transitions; repeated reports of the same state are ignored.
            if (mCurrentState != state) {
                mCurrentState = state;
                if (state != DeviceConnector.DRONE_CONNECTED) {
                    allowPlay = false;
                    // Cancels a pending prepare so no stream is built after the connection is
                    // lost.
                    mHandler.removeCallbacks(mRunnablePrepareVideo);
                    if (isPreparatedVideo) {
                        isPreparatedVideo = false;
                        progressBar.setVisibility(View.GONE);
                    }
                    pauseFragment();
                    // The progress bar can still be visible from a tap made while play was
                    // disallowed; in that case the play button stays hidden.
                    if (progressBar.getVisibility() != View.VISIBLE) {
                        imgVideoControl.setVisibility(View.VISIBLE);
                        imgVideoControl.setClickable(true);
                    }


                } else {
                    // Reconnecting only allows play again; it does not restart a stopped stream.
                    allowPlay = true;
                }

                if (mArStreamController != null) {
                    mArStreamController.updateDeviceConnectorState(state);
                }
            }
        }
    };

    /**
     * path becomes the stream source and mediaItem the name used to load the thumbnail.
     * isTransferred is stored under MEDIA_ITEM_FLAG.
     */
    public static Video2Fragment newInstance(@NonNull final String path, final boolean isTransferred, final String mediaItem) {
        final Bundle arguments = new Bundle();
        final Video2Fragment videoFragment = new Video2Fragment();

        arguments.putString(MEDIA_ITEM_TAG, path);
        arguments.putBoolean(MEDIA_ITEM_FLAG, isTransferred);
        arguments.putString(MEDIA_ITEM_NAME, mediaItem);

        videoFragment.setArguments(arguments);

        return videoFragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept and returned again if the view is recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.video2_fragment, container, false);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Paired with unregisterListener in onPause, so state callbacks arrive only while the
        // fragment is resumed.
        CoreManager.getInstance().getDeviceConnector().registerListener(mListener);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();


        imgVideoControl = view.findViewById(R.id.imgVideoControl);
        mArStreamContainer = view.findViewById(R.id.container_video);
        mTubmail = view.findViewById(R.id.imgTubmail);
        progressBar = view.findViewById(R.id.progressBar);

        progressBar.setVisibility(View.GONE);

        imgVideoControl.setBackgroundResource(R.drawable.play_button);

        if (bundle != null) {
            // The thumbnail bitmap comes from MediasItemModel using the MEDIA_ITEM_NAME argument.
            mTubmail.setImageBitmap(MediasItemModel.getBitmap(bundle.getString(MEDIA_ITEM_NAME)));
        }


            // When idle and allowed, the button disables itself, tears down any earlier stream and
            // calls prepare(). When play is disallowed, the button is swapped for the progress bar
            // instead.
            imgVideoControl.setOnClickListener((v) -> {
                if (!isPreparatedVideo && allowPlay) {
                    imgVideoControl.setClickable(false);
                    pauseFragment();
                    prepare();
                }

                if (!allowPlay) {
                    imgVideoControl.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                }

            });

        // Tapping the playing video stops it and shows the play button. The container stays
        // unclickable until the prepare runnable makes it clickable again.
        mArStreamContainer.setOnClickListener((v) -> {
            if (!isPreparatedVideo) {
                mArStreamContainer.setClickable(false);
                pauseFragment();
                imgVideoControl.setVisibility(View.VISIBLE);
            }
        });
    }



    /**
     * Does nothing unless an ArStreamController exists. The finish listener is detached before the
     * stream is destroyed, and the controller drops its stream reference before destroy(). After
     * that, the shared VideoStreamingController from CoreManager is told to waitRestartVideo.
     */
    public void pauseFragment() {
        if (mArStreamController != null) {

           if (videoStreamingController != null) {
               mArStreamController.setCanStartStream(false);
               videoStreamingController.setFinishVideoListener(null);
               mArStreamController.onPause();
               mArStreamController.onStop();
               videoStreamingController.destroyStream();
               mArStreamController.setVideoStreamingController(null);
               videoStreamingController.destroy();
               videoStreamingController = null;
               CoreManager.getInstance().getVideoStreamingController().waitRestartVideo();
           }
            mTubmail.setVisibility(View.VISIBLE);
            mArStreamController = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes a pending prepare so the runnable cannot build a stream after the fragment is
        // paused.
        mHandler.removeCallbacks(mRunnablePrepareVideo);
        pauseFragment();
        isPreparatedVideo = false;
        // imgVideoControl and progressBar are assigned together in onViewCreated, so both are set
        // here or neither is.
        if (imgVideoControl != null) {
            imgVideoControl.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            imgVideoControl.setClickable(true);
        }
        CoreManager.getInstance().getDeviceConnector().unregisterListener(mListener);
    }

    /**
     * Shows the progress bar over the thumbnail, sets isPreparatedVideo and schedules the stream
     * build for 5000 ms later. It does nothing before the views exist.
     */
    private void prepare() {
        if (imgVideoControl != null && progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            mTubmail.setVisibility(View.VISIBLE);
            imgVideoControl.setVisibility(View.GONE);
            isPreparatedVideo = true;
            mHandler.postDelayed(mRunnablePrepareVideo, 5000);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}

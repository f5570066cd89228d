/*
 * Plays the media URL in a MediaPlayerVideoView with a tap-to-toggle indicator and a
 * MediaController. The position and playing flag are saved in onSaveInstanceState. On re-creation
 * they are applied in the prepared callback by seeking, then starting or pausing. The video view's
 * listener hides the indicator and attaches the controller while playing, and does the reverse
 * when paused. mReady makes taps do nothing but hide the controller until preparation ends.
 */
package com.renrinix.freeflight.mediaplayer;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.util.ui.ThemeTintDrawable;

public class MediaPlayerVideoFragment extends MediaPlayerFragment
{
	/**
	 * Bundle keys shared by onSaveInstanceState and onCreateView.
	 */
	private static final String IS_PLAYING = "Is Playing";
	private static final String CURRENT_POSITION = "Current Position";

	private MediaPlayerVideoView mVideoView;
	private MediaController mMediaController;
	private boolean mReady;

    @Nullable
	@Override
	public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState)
	{
		final View mainView = LayoutInflater.from(getContext()).inflate(R.layout.mediaplayer_video_fragment, container, false);
		
		// On first creation these defaults prepare the video at position 0 and leave it paused.
		int currentPosition = 0;
		boolean isPlaying = false;
		if (savedInstanceState != null)
		{
			currentPosition = savedInstanceState.getInt(CURRENT_POSITION);
			isPlaying = savedInstanceState.getBoolean(IS_PLAYING);
		}
		
		final ImageView videoIndicator = (ImageView) mainView.findViewById(R.id.image_mediaplayer_video_indicator);
		final ProgressBar progressBar = (ProgressBar) mainView.findViewById(R.id.progress_mediaplayer_loading);
		
		mVideoView = (MediaPlayerVideoView) mainView.findViewById(R.id.video_mediaplayer_video);
		// The controller is only attached by onPlaying, so it cannot be shown while the video is
		// paused.
		mMediaController = new MediaController(getActivity());
		
		mMediaController.setAnchorView(mVideoView);
		mVideoView.setVideoListener(new MediaPlayerVideoView.VideoListener()
		{
			@Override
			public void onPlaying()
			{
				videoIndicator.setVisibility(View.GONE);
				
				mVideoView.setMediaController(mMediaController);
			}
			
			@Override
			public void onPaused()
			{
				videoIndicator.setVisibility(View.VISIBLE);
				
				mVideoView.setMediaController(null);
				mMediaController.hide();
			}
		});
		videoIndicator.setImageDrawable(ThemeTintDrawable.getTintedDrawable(getContext(), videoIndicator.getDrawable()));
		
		// Hidden until onPrepared, so only the progress bar shows while loading.
		videoIndicator.setVisibility(View.GONE);
		
		// Anonymous listener classes can only capture effectively final locals, hence these
		// copies.
		final int currentPositionFinal = currentPosition;
		final boolean isPlayingFinal = isPlaying;
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
		{
			@Override
			public void onPrepared(final MediaPlayer mp)
			{
				mReady = true;
				
				videoIndicator.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				
				// Seeking comes before start or pause; for example a saved 12000 ms with playing
				// true seeks to 12000 and then starts.
				mVideoView.seekTo(currentPositionFinal);
				
				if (isPlayingFinal)
					mVideoView.start();
				else
					mVideoView.pause();
			}
		});
		
		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
		{
			@Override
			public void onCompletion(final MediaPlayer mp)
			{
				// Rewinding then pausing shows the indicator again, so the next tap plays from the
				// start.
				mVideoView.seekTo(0);
				mVideoView.pause();
			}
		});
		
		mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener()
		{
			@Override
			public boolean onError(final MediaPlayer mp, final int what, final int extra)
			{
				progressBar.setVisibility(View.GONE);
				
				// Returning false reports the error as not handled, so the player also calls the
				// completion listener.
				return false;
			}
		});
		
		mVideoView.setVideoPath(mMediaInfos.url);
		videoIndicator.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View view)
			{
				if (mReady)
				{
					if (mVideoView.isPlaying())
						mVideoView.pause();
					else
						mVideoView.start();
				}
				mMediaController.hide();
			}
		});
		
		return mainView;
	}

	@Override
	public void onSaveInstanceState(final Bundle outState)
	{
		// mVideoView is null before onCreateView; then nothing is saved and the defaults apply on
		// re-creation.
		if (mVideoView != null)
		{
			outState.putInt(CURRENT_POSITION, mVideoView.getCurrentPosition());
			outState.putBoolean(IS_PLAYING, mVideoView.isPlaying());
		}
		
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Hiding the controller keeps it from staying on screen after the fragment pauses.
		mMediaController.hide();
	}
}

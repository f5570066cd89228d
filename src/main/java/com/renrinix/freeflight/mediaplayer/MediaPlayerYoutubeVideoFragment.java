/*
 * Embeds a YouTube player for the media item passed in arguments and initializes it with the app's
 * API key on creation. On success it cues the video whose id is taken from the URL, unless the
 * player restored its own state. On failure it shows either the library's recovery dialog or a
 * plain error dialog. After recovery, initialization is tried again, either from onActivityResult
 * for the request code or from onResume once the dialog is closed. mRecoveryDialog is cleared in
 * both places, so only one of them retries.
 */
package com.renrinix.freeflight.mediaplayer;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.academy.MediaInfos;

public class MediaPlayerYoutubeVideoFragment extends YouTubePlayerSupportFragment
{
	private static final String YOUTUBE_ID_INDICATOR = "?v=";
	/**
	 * Request code given to the recovery dialog and matched in onActivityResult.
	 */
	private static final int RECOVERY_DIALOG_REQUEST = 21;
	
	private MediaInfos mMediaInfos;
	
	/**
	 * Non-null only while a recovery dialog has been shown and no retry has happened yet.
	 */
	private Dialog mRecoveryDialog;
	
	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		Bundle args = getArguments();
		mMediaInfos = (MediaInfos) args.getParcelable("MediaInfoArg");
		
		initialize(getString(R.string.youtube_api_key), mOnInitializedListener);
	}
	
	@NonNull
	private final YouTubePlayer.OnInitializedListener mOnInitializedListener = new YouTubePlayer.OnInitializedListener()
	{
		@Override
		public void onInitializationSuccess(final YouTubePlayer.Provider provider, final YouTubePlayer youTubePlayer, final boolean wasRestored)
		{
			// A restored player already holds its previous video, so cueing again would reset it;
			// cueVideo loads the video without starting playback.
			if (!wasRestored)
			{
				youTubePlayer.cueVideo(extractVideoId(mMediaInfos.url));
			}
		}
		
		@Override
		public void onInitializationFailure(final YouTubePlayer.Provider provider, final YouTubeInitializationResult errorReason)
		{
			if (errorReason.isUserRecoverableError())
			{
				mRecoveryDialog = errorReason.getErrorDialog(getActivity(), RECOVERY_DIALOG_REQUEST);
				mRecoveryDialog.show();
			}
			else
			{
				AlertDialog dialog = new AlertDialog.Builder(getContext())
					.setTitle(R.string.error)
					.setMessage(R.string.youtube_unknown_error)
					.setPositiveButton(R.string.ok, null)
					.create();
				
				dialog.show();
			}
		}
	};
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RECOVERY_DIALOG_REQUEST)
		{
			// Clearing the dialog keeps onResume from starting a second initialization.
			mRecoveryDialog = null;
			initialize(getString(R.string.youtube_api_key), mOnInitializedListener);
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// The recovery flow returns to the host activity, so initialization is tried again here
		// once its dialog has been closed.
		if (mRecoveryDialog != null && !mRecoveryDialog.isShowing())
		{
			mRecoveryDialog = null;
			initialize(getString(R.string.youtube_api_key), mOnInitializedListener);
		}
	}
	
	@NonNull
	private String extractVideoId(@NonNull final String videoUrl)
	{
		// Everything after "?v=" is taken as the id; for example "watch?v=abc&t=5" gives
		// "abc&t=5". A URL without the marker is returned whole and used as the id.
		int videoIdStartIndex = videoUrl.indexOf(YOUTUBE_ID_INDICATOR);
		if (videoIdStartIndex == -1)
		{
			return videoUrl;
		}
		else
		{
			return videoUrl.substring(videoIdStartIndex + YOUTUBE_ID_INDICATOR.length());
		}
	}
}

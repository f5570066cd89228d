/*
 * Shows one still image in a media player page. A cached drawable for the URL, or the image the
 * media infos already carry, is shown at once. Otherwise a spinner is shown, and a full-size
 * download task is requested and started once the image view has been measured. The shared
 * listener passes the result through setImage and swaps the spinner for the image or a failure
 * icon. mImageSet decides which of these displayWaiting shows, and mDownloadFullImageTask lets
 * onPause and onResume detach from and reattach to the task in flight.
 */
package com.renrinix.freeflight.mediaplayer;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.renrinix.arsdk.armedia.ARMEDIA_ERROR_ENUM;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.academy.MediaInfos;
import com.renrinix.freeflight.core.academy.MediaManager;

public class MediaPlayerImageFragment extends MediaPlayerFragment
{
	private ImageView mImage;
	private ImageView mLoadingFailed;
	private ProgressBar mLoadingProgressBar;
	/**
	 * Set to true once any drawable has been put into mImage and never set back to false here, so
	 * a later error cannot hide an image already shown.
	 */
	private boolean mImageSet;
	
	/**
	 * The task being listened to; null until the first pre-draw, after a result or error arrives,
	 * and for good when the image was available at creation.
	 */
	@Nullable
	private MediaManager.DownloadFullImageTask mDownloadFullImageTask;
	
	@Nullable
	@Override
	public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState)
	{
		final View mainView = LayoutInflater.from(getContext()).inflate(R.layout.mediaplayer_image_fragment, container, false);
		
		mImage = (ImageView) mainView.findViewById(R.id.image_mediaplayer_image);
		mLoadingFailed = (ImageView) mainView.findViewById(R.id.image_mediaplayer_loading_failed);
		mLoadingProgressBar = (ProgressBar) mainView.findViewById(R.id.progress_mediaplayer_loading);
		
		final BitmapDrawable cachedImage = mMediaManager.getImage(mMediaInfos.url);
		setImage(mMediaInfos, cachedImage);
		
		if (mImageSet)
			displayWaiting(false);
		else
		{
			
			displayWaiting(true);
			// The download is sized from the view's measured width and height, which are only
			// known after layout, so the request waits for the first pre-draw.
			mImage.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
			{
				@Override
				public boolean onPreDraw()
				{
					// Removing itself makes the task request happen once; otherwise every redraw
					// would request a task and add the listener again.
					mImage.getViewTreeObserver().removeOnPreDrawListener(this);
					
					mDownloadFullImageTask = mMediaManager.getTaskFor(mMediaInfos.url, mImage.getMeasuredWidth(), mImage.getMeasuredHeight());
					mDownloadFullImageTask.addListener(mMediaRequestListener);
					// An AsyncTask can be executed only once and throws if started again, so a
					// task that is already running or done is only listened to.
					if (mDownloadFullImageTask.getStatus() == AsyncTask.Status.PENDING)
					{
						mDownloadFullImageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mMediaInfos);
					}
					return true;
				}
			});
		}
		
		return mainView;
	}
	
	/**
	 * A cached drawable wins over the image in mediaInfos; when both are null nothing changes and
	 * mImageSet keeps its value.
	 */
	private void setImage(@Nullable final MediaInfos mediaInfos, @Nullable final Drawable cachedImage)
	{
		if (cachedImage != null)
		{
			mImage.setImageDrawable(cachedImage);
			mImageSet = true;
		}
		else if (mediaInfos != null && mediaInfos.image != null)
		{
			mImage.setImageDrawable(mediaInfos.image);
			mImageSet = true;
		}
	}
	
	@NonNull
	private final MediaManager.MediaRequestListener mMediaRequestListener = new MediaManager.MediaRequestListener(this)
	{
		@Override
		public void onSuccess(@Nullable final Object downloadedImage)
		{
			// Dropping the reference first means onPause and onResume no longer touch a task that
			// has delivered its result.
			mDownloadFullImageTask = null;
			if (downloadedImage == null)
				return;
			
			// The result is cast to MediaInfos, and setImage then takes its image field.
			final MediaInfos mediaInfos = (MediaInfos) downloadedImage;
			
			setImage(mediaInfos, null);
			
			displayWaiting(false);
		}
		
		@Override
		public void onError(@NonNull final ARMEDIA_ERROR_ENUM error)
		{
			mDownloadFullImageTask = null;
			// With two nulls setImage changes nothing, so displayWaiting shows the failure icon
			// unless an image was already set.
			setImage(null, null);
			
			displayWaiting(false);
		}
	};
	
	@Override
	public void onPause()
	{
		super.onPause();
		
		// Detaching here keeps a late result from updating views after the fragment pauses; the
		// task itself keeps running and is listened to again on resume.
		if (mDownloadFullImageTask != null)
		{
			mDownloadFullImageTask.removeListener(mMediaRequestListener);
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		if (mDownloadFullImageTask != null)
		{
			// A task that ended while paused gave its result to no one, so a task is requested again.
			if (mDownloadFullImageTask.getStatus() == AsyncTask.Status.FINISHED)
			{
				// The replacement task is sized from the view's current measurement, as in the
				// first request.
				mDownloadFullImageTask = mMediaManager.getTaskFor(mMediaInfos.url, mImage.getMeasuredWidth(), mImage.getMeasuredHeight());
			}
			mDownloadFullImageTask.addListener(mMediaRequestListener);
			if (mDownloadFullImageTask.getStatus() == AsyncTask.Status.PENDING)
			{
				mDownloadFullImageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mMediaInfos);
			}
		}
	}
	
	/**
	 * The image is made INVISIBLE rather than GONE while waiting, so it still takes part in layout
	 * and is measured for the pre-draw size request.
	 */
	private void displayWaiting(final boolean isWaiting)
	{
		if (isWaiting)
		{
			mLoadingProgressBar.setVisibility(View.VISIBLE);
			mImage.setVisibility(View.INVISIBLE);
			mLoadingFailed.setVisibility(View.GONE);
		}
		else
		{
			mLoadingProgressBar.setVisibility(View.GONE);
			if (mImageSet)
			{
				mImage.setVisibility(View.VISIBLE);
				mLoadingFailed.setVisibility(View.GONE);
			}
			else
			{
				mImage.setVisibility(View.INVISIBLE);
				mLoadingFailed.setVisibility(View.VISIBLE);
			}
		}
	}
}

/*
 * Extends VideoView so that start and resume are reported as playing, and pause, suspend and
 * stopPlayback as paused. Each report goes to one optional listener after the superclass call.
 * Each report fires on every call, whether or not the playback state actually changed.
 */
package com.renrinix.freeflight.mediaplayer;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.VideoView;

// VideoView that notifies a listener when playback starts or stops
public class MediaPlayerVideoView extends VideoView
{
	public interface VideoListener
	{
		public void onPlaying();
		
		public void onPaused();
	}
	
	/**
	 * Only one listener is kept; setting another replaces it, and null turns reporting off.
	 */
	@Nullable
	private VideoListener mListener;
	
	public MediaPlayerVideoView(final Context context)
	{
		super(context);
	}
	
	public MediaPlayerVideoView(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public MediaPlayerVideoView(final Context context, final AttributeSet attrs, final int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	public void setVideoListener(@Nullable final VideoListener listener)
	{
		mListener = listener;
	}
	
	@Override
	public void start()
	{
		// The superclass runs first, so the listener sees the new playback state.
		super.start();
		
		if (mListener != null)
		{
			mListener.onPlaying();
		}
	}
	
	@Override
	public void pause()
	{
		super.pause();
		
		if (mListener != null)
		{
			mListener.onPaused();
		}
	}
	
	@Override
	public void suspend()
	{
		super.suspend();
		
		if (mListener != null)
		{
			mListener.onPaused();
		}
	}
	
	@Override
	public void resume()
	{
		super.resume();
		
		if (mListener != null)
		{
			mListener.onPlaying();
		}
	}
	
	@Override
	public void stopPlayback()
	{
		super.stopPlayback();
		
		if (mListener != null)
		{
			mListener.onPaused();
		}
	}
}

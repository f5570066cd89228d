/*
 * Plays 16-bit mono PCM frames from an AudioStreamReceiver through an Android AudioTrack in
 * streaming mode. The constructor registers a listener on the receiver. Start, stop, release and
 * that listener all lock the player instance, so the playing flag and the track reference change
 * under one lock. A frame is written only while playing. A frame whose sample rate differs from
 * the current one first causes the track to be released and rebuilt at the new rate. After release
 * the track stays null and incoming frames are ignored.
 */
package com.renrinix.controller.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.support.annotation.NonNull;

import com.renrinix.arsdk.araudio.ARAudioFrame;
import com.renrinix.arsdk.arsal.ARNativeData;

/**
 * Audio player used to play audio data from the {@link AudioStreamReceiver} class.
 */
public class AudioPlayer
{
    private static final String TAG = "AudioPlayer";

    /**
     * Starting rate in Hz; the track is rebuilt whenever a frame carries a different rate.
     */
    private static final int AUDIO_SAMPLERATE = 8000;
    private static final int AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;
    private static final int AUDIO_CHANNELS = AudioFormat.CHANNEL_OUT_MONO;
    /**
     * Track buffer size in bytes (4096), used for the first track and for every rebuilt one.
     */
    private static final int AUDIO_BUFFER_SIZE = 0x1000;

    /**
     * Guarded by the instance lock; incoming frames are dropped while it is false.
     */
    private boolean mPlaying = false;

    private AudioTrack mAudioTrack;
    private int mCurrentSampleRate = AUDIO_SAMPLERATE;

    public AudioPlayer(@NonNull AudioStreamReceiver audioReceiver)
    {
        // The track starts out not playing, so nothing is heard until start calls play.
        mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, AUDIO_SAMPLERATE, AUDIO_CHANNELS, AUDIO_ENCODING, AUDIO_BUFFER_SIZE, AudioTrack.MODE_STREAM);
        audioReceiver.setListener(new AudioStreamReceiver.IListener() {
            @Override
            public void onDataReceived(ARNativeData data) {
              synchronized (AudioPlayer.this) {
                if (!mPlaying || mAudioTrack == null)
                    return;

                // The rate is read from the frame header in the raw bytes, before the write below
                // skips that header.
                int sampleRate = ARAudioFrame.getSampleRate(data.getByteData());

                if (sampleRate != mCurrentSampleRate)
                {
                    mCurrentSampleRate = sampleRate;
                    // Queued samples at the old rate are discarded and the old track is released.
                    // A new track is then built at the frame's rate; for example, a frame at 16000
                    // Hz after 8000 Hz gives a fresh 16000 Hz track.
                    mAudioTrack.flush();
                    synchronized (AudioPlayer.this)
                    {
                        mAudioTrack.release();
                        mAudioTrack = null;
                    }
                    mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AUDIO_CHANNELS, AUDIO_ENCODING, AUDIO_BUFFER_SIZE, AudioTrack.MODE_STREAM);
                    synchronized (AudioPlayer.this)
                    {
                        // The check above already proved mPlaying true under the held lock, so the
                        // new track starts at once and receives the current frame.
                        if (mPlaying)
                            mAudioTrack.play();
                    }
                }
                // skip the 16-byte frame header
                mAudioTrack.write(data.getByteData(), 16, data.getDataSize() - 16);
              }
            }
        });
    }

    /**
     * Start audio playback.
     */
    public synchronized void start()
    {
        if (mPlaying == false)
        {
            mPlaying = true;
            // After release the track is null, and only the flag changes.
            if (mAudioTrack != null)
                mAudioTrack.play();
        }
    }

    /**
     * Stop audio playback and flush pending audio.
     */
    public synchronized void stop()
    {
        if (mPlaying == true)
        {
            mPlaying = false;
            if (mAudioTrack != null)
            {
                // Pause then flush drops queued samples, so a later start does not replay stale
                // audio.
                mAudioTrack.pause();
                mAudioTrack.flush();
            }
        }
    }

    /**
     * Release the audio player.
     */
    public synchronized void release()
    {
        mPlaying = false;
        if (mAudioTrack != null)
            mAudioTrack.release();
        // A released player cannot be restarted: start finds no track and the listener returns
        // early.
        mAudioTrack = null;
    }
}

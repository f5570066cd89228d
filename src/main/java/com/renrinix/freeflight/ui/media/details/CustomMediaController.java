package com.renrinix.freeflight.ui.media.details;

import android.annotation.SuppressLint;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.databinding.CustomMediaControllerBinding;
import com.renrinix.freeflight.util.ui.FontUtils;

import java.lang.ref.WeakReference;
import java.util.Formatter;
import java.util.Locale;

/**
 * Playback overlay that adds itself to the anchor when shown and removes itself on hide. A handler
 * drives both the auto-hide and the once-per-second progress refresh.
 */
public class CustomMediaController extends FrameLayout {

    public interface MediaPlayerControl {
        void start();

        void pause();

        int getDuration();

        int getCurrentPosition();

        void seekTo(int pos);

        boolean isPlaying();

        int getBufferPercentage();

        void hideControl();

        void showControl();
    }

    public static final String TAG = "CustomMediaController";

    /**
     * Auto-hide delay in milliseconds.
     */
    private static final int sDefaultTimeout = 2000;
    private static final int FADE_OUT = 1;
    private static final int SHOW_PROGRESS = 2;
    private StringBuilder mFormatBuilder;
    private Formatter mFormatter;

    @Nullable
    private CustomMediaControllerBinding binding;

    private MediaPlayerControl mPlayer;
    private ViewGroup anchor;
    private boolean showing;
    private boolean dragging;
    private Context context;
    /**
     * The handler holds only a weak reference, so pending messages do not keep the view alive.
     */
    private Handler mHandler = new MessageHandler(this);

    public CustomMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
    }

    public CustomMediaController(Context context) {
        super(context);

        this.context = context;
    }

    @Override
    public void onFinishInflate() {
        // The binding is normally null here, since it is created in makeControllerView, which
        // setAnchorView calls.
        if (binding != null) {
            initControllerView(binding);
        }
        super.onFinishInflate();
    }

    public void setMediaPlayer(final MediaPlayerControl player) {
        mPlayer = player;
        updatePausePlay();
    }

    /**
     * Set the view that acts as the anchor for the control view.
     * This can for example be a VideoView, or your Activity's main view.
     *
     * @param view The view to which to anchor the controller when it is visible.
     */
    public void setAnchorView(final ViewGroup view) {
        anchor = view;

        FrameLayout.LayoutParams frameParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                             ViewGroup.LayoutParams.MATCH_PARENT);

        // Each call discards any earlier controller view and builds a new binding.
        removeAllViews();
        View v = makeControllerView();
        if (v != null) {
            addView(v, frameParams);
        }
    }

    /**
     * Create the view that holds the widgets that control playback. Derived
     * classes can override this to create their own.
     */
    @Nullable
    protected View makeControllerView() {
        LayoutInflater inflate = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflate == null) {
            return null;
        }

        binding = (CustomMediaControllerBinding) DataBindingUtil.inflate(inflate, R.layout
                .custom_media_controller,
                                                                         null, false);
        initControllerView(binding);

        return binding.getRoot();
    }

    private void initControllerView(final CustomMediaControllerBinding binding) {
        binding.sbProgressMediaController.setOnSeekBarChangeListener(mSeekListener);
        // The seek bar uses 0..1000 as a fraction of the duration; e.g. 30 s of a 120 s clip gives
        // 250.
        binding.sbProgressMediaController.setMax(1000);

        binding.imgVideoControl.setVisibility(View.VISIBLE);
        binding.root.setOnClickListener(v -> {
            doPauseResume();
            show(sDefaultTimeout);
        });

        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

        FontUtils.applyFont(context, binding.txtCurrentTime, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(context, binding.txtEndTime, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
    }

    /**
     * Show the controller on screen. It will go away
     * automatically after 2 seconds of inactivity.
     */
    public void show() {
        show(sDefaultTimeout);
    }

    /**
     * Show the controller on screen. It will go away
     * automatically after 'timeout' milliseconds of inactivity.
     *
     * @param timeout The timeout in milliseconds. Use 0 to show
     *                the controller until hide() is called.
     */
    public void show(final int timeout) {
        // mPlayer must be set before the first show with an anchor, or showControl throws.
        if (!showing && anchor != null) {
            updateProgress();
            FrameLayout.LayoutParams tlp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
            );

            anchor.addView(this, tlp);
            showing = true;

            mPlayer.showControl();
        }

        updatePausePlay();

        // cause the progress bar to be updated even if showing
        // was already true. This happens, for example, if we're
        // paused with the progress bar showing the user hits play.
        mHandler.sendEmptyMessage(SHOW_PROGRESS);

        // With timeout 0 any FADE_OUT already pending is left in place, so an earlier timed show
        // can still hide the controller.
        Message msg = mHandler.obtainMessage(FADE_OUT);
        if (timeout != 0) {
            mHandler.removeMessages(FADE_OUT);
            mHandler.sendMessageDelayed(msg, timeout);
        }
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Remove the controller from the screen.
     */
    public void hide() {
        // Hiding is refused while the player is paused, so the controls stay visible until
        // playback resumes.
        if (anchor == null || !mPlayer.isPlaying()) {
            return;
        }

        try {
            anchor.removeView(this);
            mHandler.removeMessages(SHOW_PROGRESS);
            mPlayer.hideControl();
        } catch (IllegalArgumentException ex) {
            // already removed
        }
        showing = false;
    }

    /**
     * For example, 3725000 ms gives "1:02:05", and 65000 ms gives "01:05".
     */
    private String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        // The formatter appends to the shared builder, so it is cleared before each use.
        mFormatBuilder.setLength(0);

        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        }

        return mFormatter.format("%02d:%02d", minutes, seconds).toString();
    }

    /**
     * Returns 0 without touching views while dragging, so the thumb is not moved under the user's
     * finger.
     */
    public int updateProgress() {
        if (mPlayer == null || dragging) {
            return 0;
        }

        int position = mPlayer.getCurrentPosition();
        int duration = mPlayer.getDuration();
        if (binding != null) {
            // set progress bar view
            if (duration > 0) {
                // use long to avoid overflow
                long pos = 1000L * position / duration;
                binding.sbProgressMediaController.setProgress((int) pos);
            }

            // seek bar progress
            final int percent = mPlayer.getBufferPercentage();
            // The buffer percentage 0..100 is scaled to the 0..1000 bar; e.g. 40% becomes 400.
            binding.sbProgressMediaController.setSecondaryProgress(percent * 10);

            // set time views
            binding.txtEndTime.setText(stringForTime(duration));
            binding.txtCurrentTime.setText(stringForTime(position));
        }

        return position;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        show(sDefaultTimeout);
        return true;
    }

    @Override
    public boolean onTrackballEvent(final MotionEvent ev) {
        show(sDefaultTimeout);
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        // Every key is consumed while no player is attached.
        if (mPlayer == null) {
            return true;
        }

        int keyCode = event.getKeyCode();
        // Only the first down event acts, so holding a key does not toggle repeatedly.
        final boolean uniqueDown = event.getRepeatCount() == 0
                && event.getAction() == KeyEvent.ACTION_DOWN;
        if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
                || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                || keyCode == KeyEvent.KEYCODE_SPACE) {
            if (uniqueDown) {
                doPauseResume();
                show(sDefaultTimeout);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
            if (uniqueDown && !mPlayer.isPlaying()) {
                mPlayer.start();
                updatePausePlay();
                show(sDefaultTimeout);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP
                || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
            if (uniqueDown && mPlayer.isPlaying()) {
                mPlayer.pause();
                updatePausePlay();
                show(sDefaultTimeout);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
            return super.dispatchKeyEvent(event);
        } else if (keyCode == KeyEvent.KEYCODE_BACK
                || keyCode == KeyEvent.KEYCODE_MENU) {
            if (uniqueDown) {
                hide();
            }
            return true;
        }

        show(sDefaultTimeout);
        return super.dispatchKeyEvent(event);
    }

    public void updatePausePlay() {
        if (binding == null) {
            return;
        }

        if (mPlayer.isPlaying()) {
            binding.imgVideoControl.setVisibility(View.GONE);
        } else {
            binding.imgVideoControl.setVisibility(View.VISIBLE);
        }
    }

    private void doPauseResume() {
        if (mPlayer == null) {
            return;
        }

        if (mPlayer.isPlaying()) {
            mPlayer.pause();
        } else {
            mPlayer.start();
        }
        updatePausePlay();
    }

    // There are two scenarios that can trigger the seekbar listener to trigger:
    //
    // The first is the user using the touchpad to adjust the posititon of the
    // seekbar's thumb. In this case onStartTrackingTouch is called followed by
    // a number of onProgressChanged notifications, concluded by onStopTrackingTouch.
    // We're setting the field "dragging" to true for the duration of the drag,
    // so that the progress isn't updated from the player meanwhile.
    //
    // The second scenario is the user operating the scroll ball, in this case there
    // WON'T BE onStartTrackingTouch/onStopTrackingTouch notifications, we simply apply the
    // changes to the vieoplayer as we get progress changed notifications.
    private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        public void onStartTrackingTouch(SeekBar bar) {
            // An hour-long timeout keeps the controls up during the drag, replacing the pending
            // fade.
            show(3600000);

            dragging = true;

            // By removing these pending progress messages we make sure
            // that a) we won't update the progress while the user adjusts
            // the seekbar and b) once the user is done dragging the thumb
            //we will post one of these messages to the queue again and this
            // ensures that there will be exactly one message queued up.
            mHandler.removeMessages(SHOW_PROGRESS);
        }

        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            if (mPlayer == null) {
                return;
            }

            if (!fromuser) {
                // We're not interested in programmatically generated changes to
                // the progress bar's position.
                return;
            }

            // The multiplication is done in long so that duration times 1000 cannot overflow; e.g.
            // a 120000 ms duration at progress 250 seeks to 30000.
            long newposition = (mPlayer.getDuration() * (long) progress) / 1000L;
            mPlayer.seekTo((int) newposition);
            if (binding != null) {
                binding.txtCurrentTime.setText(stringForTime((int) newposition));
            }
        }

        public void onStopTrackingTouch(SeekBar bar) {
            dragging = false;
            updateProgress();
            updatePausePlay();
            show(sDefaultTimeout);

            // Ensure that progress is properly updated in the future,
            // the call to show() does not guarantee this because it is a
            // no-op if we are already showing.
            mHandler.sendEmptyMessage(SHOW_PROGRESS);
        }
    };

    @Override
    public void setEnabled(final boolean enabled) {
        if (binding != null) {
            binding.sbProgressMediaController.setEnabled(enabled);
        }

        super.setEnabled(enabled);
    }

    private static class MessageHandler extends Handler {
        private final WeakReference<CustomMediaController> mView;

        MessageHandler(CustomMediaController view) {
            mView = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            CustomMediaController view = mView.get();
            if (view == null || view.mPlayer == null) {
                return;
            }

            int pos;
            switch (msg.what) {
                case FADE_OUT:
                    view.hide();
                    break;
                case SHOW_PROGRESS:
                    pos = view.updateProgress();
                    // Rescheduling stops once dragging, hidden or paused; show or
                    // onStopTrackingTouch restarts it.
                    if (!view.dragging && view.showing && view.mPlayer.isPlaying()) {
                        msg = obtainMessage(SHOW_PROGRESS);
                        // The delay lands the next refresh on the next whole second of playback;
                        // e.g. at position 4300 it waits 700 ms.
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                    }
                    break;
            }
        }
    }
}

/*
 * Tracks whether any display is on and tells registered listeners when that state changes. Before
 * Lollipop, start() registers a broadcast receiver for the screen-on and screen-off intents and
 * seeds the state from PowerManager. From Lollipop on, it scans the displays and registers a
 * DisplayListener. start() must run before changes are reported, and stop() undoes the
 * registration. The receiver, the display listener, isScreenOn and notifyChanged all share the
 * cached mScreenOn value.
 */
package com.renrinix.freeflight.core;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Display;

import java.util.concurrent.CopyOnWriteArrayList;

public class ScreenConfiguration
{
    private static final String SCREEN_TAG = "FFMini.Screen";

    @NonNull
    private final Context mContext;
    @NonNull
    private final DisplayManager mDisplayManager;
    @NonNull
    private final PowerManager mPowerManager;
    @NonNull
    private final CopyOnWriteArrayList<IListener> mListeners;

    private boolean mScreenOn;

    public ScreenConfiguration(@NonNull Context context)
    {
        // Copy-on-write, so notifyChanged can iterate while a listener registers or unregisters,
        // even from inside a callback.
        this.mListeners = new CopyOnWriteArrayList<>();
        // The receiver is registered on the application context rather than on the context that
        // was passed in.
        this.mContext = context.getApplicationContext();
        this.mDisplayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        this.mPowerManager =
                (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    }

    public void start()
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            // mRegistered keeps a repeated start() from registering the receiver twice, and lets
            // stop() skip unregistering, which throws IllegalArgumentException for a receiver that
            // is not registered.
            if (!mRegistered) {
                mRegistered = true;
                mContext.registerReceiver(mOnScreenStateChanged, filter);
            }
            mScreenOn = mPowerManager.isScreenOn();
        } else {
            // The screen counts as on if any display is in STATE_ON. With displays [OFF, ON] the
            // loop ends true. With no displays, mScreenOn keeps its previous value.
            for (Display display : mDisplayManager.getDisplays()) {
                if (display.getState() == Display.STATE_ON) {
                    mScreenOn = true;
                    break;
                }
                mScreenOn = false;
            }
            // A null handler means callbacks arrive on the looper of the thread that called
            // start().
            mDisplayManager.registerDisplayListener(mDisplayListener, null);
        }
    }

    public void stop()
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (mRegistered) {
                mRegistered = false;
                mContext.unregisterReceiver(mOnScreenStateChanged);
            }
        } else {
            mDisplayManager.unregisterDisplayListener(mDisplayListener);
        }
    }


    /**
     * Before Lollipop this returns the value cached by start() and the broadcast receiver.
     */
    public boolean isScreenOn()
    {
        // From Lollipop on, the state is read fresh on each call, so the result does not depend
        // on the display listener having run.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            for (Display display : mDisplayManager.getDisplays()) {
                if (display.getState() == Display.STATE_ON) {
                    mScreenOn = true;
                    break;
                }
                mScreenOn = false;
            }
        }
        return mScreenOn;
    }

    /**
     * addIfAbsent ignores a listener that is already registered. The notification still goes to
     * every listener, so existing ones get a repeat of the current state.
     */
    public void registerListener(@NonNull IListener listener)
    {
        mListeners.addIfAbsent(listener);
        notifyChanged();
    }

    public void unregisterListener(@NonNull IListener listener)
    {
        mListeners.remove(listener);
    }

    private void notifyChanged()
    {
        for (IListener listener : mListeners) {
            listener.onChanged(mScreenOn);
        }
    }

    /**
     * Only the pre-Lollipop broadcast path uses this flag.
     */
    private boolean mRegistered;
    private final BroadcastReceiver mOnScreenStateChanged = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            // Any action other than screen on or off is ignored.
            if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                mScreenOn = false;
                Log.d(SCREEN_TAG, "ACTION_SCREEN_OFF");
                notifyChanged();
            } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
                mScreenOn = true;
                Log.d(SCREEN_TAG, "ACTION_SCREEN_ON");
                notifyChanged();
            }
        }
    };

    private final DisplayManager.DisplayListener mDisplayListener = new DisplayManager.DisplayListener()
    {
        @Override
        public void onDisplayAdded(int displayId)
        {
            Log.d(SCREEN_TAG, "onDisplayAdded");
        }

        @Override
        public void onDisplayRemoved(int displayId)
        {
            Log.d(SCREEN_TAG, "onDisplayRemoved");

        }

        // Display.getState, reached through isScreenOn, needs API 20, hence the annotation.
        @TargetApi(android.os.Build.VERSION_CODES.KITKAT_WATCH)
        @Override
        public void onDisplayChanged(int displayId)
        {
            // The display may already be gone by the time this runs, hence the null check before
            // logging; listeners are told when the overall state changes.
            Display display = mDisplayManager.getDisplay(displayId);
            if (display != null) {
                Log.d("Screen", "onDisplayChanged " + display.getState());
            }
            // isScreenOn overwrites mScreenOn on Lollipop and later, so the old value is captured
            // first. Listeners hear only real transitions: a second display turning on while one
            // is already on sends nothing.
            boolean wasOn = mScreenOn;
            if (isScreenOn() != wasOn) {
                notifyChanged();
            }
        }
    };

    /**
     * onChanged receives true when any display is on.
     */
    public interface IListener
    {
        void onChanged(boolean on);
    }
}

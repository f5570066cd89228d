/*
 * Routes gamepad input to the window that GamePadManager reports as current. It registers a window
 * listener on construction, and close removes it. The listener keeps one BaseInputConnection for
 * the current activity's content view and one for the current dialog. sendKey prefers the dialog
 * connection; joystick and trigger values go straight to the activity when it implements the
 * matching VirtualInputDevice listener. Each send returns false when there is no target.
 */
package com.renrinix.freeflight.gamepad;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.inputmethod.BaseInputConnection;

public class EventSender {
    @Nullable
    private Activity mCurrentActivity;

    @Nullable
    private BaseInputConnection mDialogInputConnection;

    @Nullable
    private BaseInputConnection mActivityInputConnection;

    @NonNull
    private final GamePadManager mGamePadManager;

    public EventSender(@NonNull GamePadManager gamePadManager) {
        mGamePadManager = gamePadManager;
        // Field initialisers run before the constructor body, so the listener is already set here
        // even though it is declared below.
        mGamePadManager.addCurrentWindowListener(mCurrentActivityListener);
    }

    private final GamePadManager.CurrentWindowListener mCurrentActivityListener = new GamePadManager.CurrentWindowListener() {
        @Override
        public void onCurrentActivityChange(@Nullable Activity activity) {
            // The connection is rebuilt only when the activity changes. When the activity becomes
            // null, the previous activity connection is kept, and sendKey still uses it.
            if (mCurrentActivity != activity) {
                mCurrentActivity = activity;

                if (mCurrentActivity != null) {
                    // The content view is the connection's target, and sendKeyEvent dispatches
                    // keys through that view's window.
                    mActivityInputConnection = new BaseInputConnection(mCurrentActivity.findViewById(android.R.id.content), true);
                }
            }
        }

        @Override
        public void onCurrentDialogChange(@Nullable Dialog dialog) {
            if (dialog != null) {
                // While a dialog connection exists, sendKey uses it instead of the activity
                // connection.
                mDialogInputConnection = new BaseInputConnection(dialog.findViewById(android.R.id.content), true);
            } else {
                mDialogInputConnection = null;
            }
        }
    };

    public void close() {
        mGamePadManager.removeCurrentWindowListener(mCurrentActivityListener);
        // Joystick and trigger sends now return false, but both input connections are kept, so
        // sendKey can still deliver.
        mCurrentActivity = null;
    }

    /**
     * Returns the result of sendKeyEvent, or false when neither connection has been created.
     */
    public boolean sendKey(@NonNull KeyEvent keyEvent) {
        if (mDialogInputConnection != null) {
            return mDialogInputConnection.sendKeyEvent(keyEvent);
        } else if (mActivityInputConnection != null) {
            return mActivityInputConnection.sendKeyEvent(keyEvent);
        }
        return false;
    }

    /**
     * The axis values are passed on unchanged, and a showing dialog does not redirect them.
     */
    public boolean sendJoystick(float x1, float y1, float x2, float y2) {
        if (mCurrentActivity instanceof VirtualInputDevice.JoystickEventListener) {
            return ((VirtualInputDevice.JoystickEventListener) mCurrentActivity).onJoystickEvent(x1, y1, x2, y2);
        }
        return false;
    }

    /**
     * Trigger values go only to the activity, the same way as joystick values, even while a dialog
     * is showing.
     */
    public boolean sendTrigger(float lt, float rt) {
        if (mCurrentActivity instanceof VirtualInputDevice.TriggerEventListener) {
            return ((VirtualInputDevice.TriggerEventListener) mCurrentActivity).onTriggerEvent(lt, rt);
        }
        return false;
    }
}

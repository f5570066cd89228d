/*
 * Text field that stays inert until startEdition is called. The constructor turns off focus,
 * clicks, long clicks and the cursor, and onTouchEvent leaves touches unhandled while idle.
 * startEdition makes the view focusable, shows the soft keyboard and sets mEditing. The editor
 * action listener, onKeyPreIme, cancelEdition and any window focus change all lead to stopEdition,
 * which reverses those steps. A registered OnActionListener hears ACTION_DONE for confirm keys and
 * ACTION_CANCEL for back or cancelEdition.
 */
package com.renrinix.freeflight.view;

import android.content.Context;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * This widget looks and feels like a standard EditText, except that when
 * non-focused, it ignores all focus and clicks events.
 */

public class UnclickableEditText extends EditText {

    // Editor Actions
    public static final int ACTION_CANCEL = 0;
    public static final int ACTION_DONE = 1;

    /**
     * Source retention only: the IntDef lets lint flag any int other than ACTION_CANCEL or
     * ACTION_DONE passed as onAction's argument, and nothing of it remains at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ ACTION_CANCEL, ACTION_DONE })
    public @interface Action {
    }

    private final InputMethodManager mInputMethodManager;
    /**
     * True between startEdition and stopEdition; onTouchEvent uses it to decide whether the normal
     * EditText touch handling runs.
     */
    private boolean mEditing;

    // Action listener
    public interface OnActionListener {
        void onAction(@Action int actionId);
    }

    @Nullable
    private OnActionListener mOnActionListener;

    public UnclickableEditText(Context context) {
        this(context, null);
    }

    public UnclickableEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public UnclickableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mInputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        setCursorVisible(false);
        setClickable(false);
        setFocusable(false);
        setLongClickable(false);

        // Returns true for every action, so the default handling never runs; only confirm keys and
        // back end editing.
        setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean dismissKeyboard = false;
                // && binds tighter than ||, so the key code checks run only when event is
                // non-null, while IME_ACTION_DONE counts even with no event.
                if (actionId == EditorInfo.IME_ACTION_DONE ||
                        event != null && ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER) ||
                                event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER ||
                                event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_A)) {
                    if (mOnActionListener != null) {
                        mOnActionListener.onAction(ACTION_DONE);
                    }
                    dismissKeyboard = true;
                } else if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    if (mOnActionListener != null) {
                        mOnActionListener.onAction(ACTION_CANCEL);
                    }
                    dismissKeyboard = true;
                }
                if (dismissKeyboard) {
                    stopEdition();
                }
                return true;
            }
        });
    }

    public void setOnActionListener(@Nullable OnActionListener onActionListener) {
        mOnActionListener = onActionListener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Back is caught before the IME handles it, and only on key release so one press fires
        // once; returning false lets the event continue through normal dispatch after editing has
        // stopped.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_UP) {
            if (mOnActionListener != null) {
                mOnActionListener.onAction(ACTION_CANCEL);
            }
            stopEdition();
            return false;
        } else {
            return super.onKeyPreIme(keyCode, event);
    }
    }

    public void startEdition() {
        // setFocusableInTouchMode(true) also makes the view focusable, undoing the constructor's
        // setFocusable(false) so that requestFocus can succeed.
        setFocusableInTouchMode(true);
        setCursorVisible(true);
        requestFocus();
        mInputMethodManager.showSoftInput(this, 0);
        mEditing = true;
    }

    private void stopEdition() {
        mEditing = false;
        mInputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
        // setFocusable(false) also clears focusable-in-touch-mode, which returns the view to the
        // idle state set in the constructor.
        setFocusable(false);
        setCursorVisible(false);
    }

    public void cancelEdition() {
        if (mOnActionListener != null) {
            mOnActionListener.onAction(ACTION_CANCEL);
    }
        stopEdition();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Runs both when window focus is gained and when it is lost, so any window focus change
        // ends editing without notifying the listener.
        stopEdition();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mEditing) {
            return super.onTouchEvent(event);
        }
        // Returning false leaves idle touches unconsumed, so the parent view can handle them
        // instead.
        return false;
    }
}

/*
 * Hosts the WiFi password screen, handing the screen's logic to a WifiChangePasswordControl held
 * in the inherited mUiControl. It also reports soft keyboard open and close transitions to that
 * control. A global layout listener measures the window's visible frame against the root view on
 * each layout pass. It is added in onStart and removed in onStop, so it runs only while the
 * activity is started and relies on binding having been set in onCreate.
 */
package com.renrinix.freeflight.ui.wifipassword;

import android.databinding.DataBindingUtil;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.ViewTreeObserver;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.databinding.ActivityWifiChangeBinding;
import com.renrinix.freeflight.ui.BaseControlActivity;

public class WifiChangePasswordActivity extends BaseControlActivity {

    /**
     * Shared with the control, which wires the widgets; the activity uses it only to reach the
     * root view for measuring.
     */
    ActivityWifiChangeBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_wifi_change);

        mUiControl = new WifiChangePasswordControl(this, binding);
    }

    /**
     * Example: a root height of 1920 and a visible frame of 1100 give a keypadHeight of 820, above
     * the 384 threshold, so the keyboard counts as shown; a frame of 1800 gives 120 and counts as
     * hidden.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        // Remembers the last reported state so the control is called once per transition, not on
        // every layout pass.
        boolean isShowKeyBoard = false;

        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

            int rootViewHeight = binding.getRoot().getRootView().getHeight();
            // r is the visible area above the soft keypad or device buttons.
            // if keypad is shown, the visible height is smaller than before.
            int keypadHeight = rootViewHeight - r.height();

            // a fifth of the root view height is enough to determine keypad height.
            if (keypadHeight <= rootViewHeight / 5) {
                // keyboard is closed
                onHideKeyboard();
            } else {
                // keyboard is opened
                onShowKeyboard();
            }
        }

        private void onShowKeyboard() {
            if (!isShowKeyBoard) {
                isShowKeyBoard = true;
                // The instanceof test also skips the call while mUiControl is still null.
                if (mUiControl instanceof WifiChangePasswordControl) {
                    ((WifiChangePasswordControl) mUiControl).onShowKeyboard();
                }
            }
        }

        private void onHideKeyboard() {
            if (isShowKeyBoard) {
                isShowKeyBoard = false;
                if (mUiControl instanceof WifiChangePasswordControl) {
                    ((WifiChangePasswordControl) mUiControl).onHideKeyboard();
                }
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        binding.getRoot().getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        binding.getRoot().getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
    }
}

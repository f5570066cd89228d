/*
 * Hosts the drone info screen. It inflates the data-bound layout and hands the binding to a
 * DroneInfosControl, which runs the screen. It also watches global layout changes to tell that
 * controller when the soft keyboard appears or goes away. The layout listener is attached in
 * onStart and removed in onStop, so keyboard callbacks only reach the controller while the
 * activity is started.
 */
package com.renrinix.freeflight.ui.droneinfo;

import android.databinding.DataBindingUtil;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.databinding.ActivityDroneInfosNewDesignBinding;
import com.renrinix.freeflight.ui.BaseControlActivity;
import com.renrinix.freeflight.update.updates_list_screen.Updater;
import com.renrinix.freeflight.util.PermissionChecker;

public class DroneInfosActivity extends BaseControlActivity {
    ActivityDroneInfosNewDesignBinding binding;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {

                // Last reported keyboard state, so each show or hide reaches the controller once
                // per change rather than on every layout pass.
                boolean isShowKeyBoard = false;

                @Override
                public void onGlobalLayout() {
                    Rect rCurrent = new Rect();
                    getWindow().getDecorView().getWindowVisibleDisplayFrame(rCurrent);

                    final View root = binding.getRoot().getRootView();
                    // The keyboard counts as shown when the visible frame is more than a fifth
                    // shorter than the root view. For example, a root of 2000 px with 1300 px
                    // visible gives a difference of 700, which is above 400, so
                    // onShowKeyboard(700) is called.
                    int heightDifference = root.getHeight() - rCurrent.height();
                    if (heightDifference <= root.getHeight() / 5) {
                        onHideKeyboard();
                    } else {
                        onShowKeyboard(heightDifference);
                    }
                }

                private void onShowKeyboard(int keyboardHeight) {
                    if (!isShowKeyBoard) {
                        isShowKeyBoard = true;
                        if (mUiControl instanceof DroneInfosControl) {
                            ((DroneInfosControl) mUiControl).onShowKeyboard(keyboardHeight);
                        }
                    }
                }

                private void onHideKeyboard() {
                    if (isShowKeyBoard) {
                        isShowKeyBoard = false;
                        if (mUiControl instanceof DroneInfosControl) {
                            ((DroneInfosControl) mUiControl).onHideKeyboard();
                        }
                    }
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.binding =
                DataBindingUtil.setContentView(this, R.layout.activity_drone_infos_new_design);
        // The controller is created after setContentView because it needs the inflated binding and
        // its views.
        mUiControl = new DroneInfosControl(this,
                binding,
                new PermissionChecker(this),
                Updater.getInstance());
    }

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

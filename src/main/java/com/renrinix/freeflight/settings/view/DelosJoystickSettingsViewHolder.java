/*
 * Shows the joystick settings for a Delos model, picking the controller image and the two
 * description texts from hydrofoil mode, controller type and handedness. It also tracks whether
 * the selected gamepad is connected: a connected pad forces the right-handed joypad layout and
 * disables the handedness toggle. The constructor attaches a state listener either to the gamepad
 * that is already selected or, if none is, through a selection listener that moves it to whichever
 * pad is chosen later. update redraws from the entry and then applies the current gamepad state.
 * onDestroySettings removes both listeners.
 */
package com.renrinix.freeflight.settings.view;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.gamepad.GamePad;
import com.renrinix.freeflight.gamepad.GamePadManager;
import com.renrinix.freeflight.google.Analytic;
import com.renrinix.freeflight.piloting.model.LocalSettingsModel;
import com.renrinix.freeflight.piloting.ui.DelosJoystickHandler;
import com.renrinix.freeflight.piloting.ui.util.ProductColor;
import com.renrinix.freeflight.settings.model.JoystickSettingsEntry;
import com.renrinix.freeflight.util.DelosSettingsHelper;

public class DelosJoystickSettingsViewHolder extends JoystickSettingsViewHolder {

    /**
     * Created on the thread that constructs the holder and bound to that thread's looper; it is
     * used only to defer a controller type change out of update.
     */
    @NonNull
    private final Handler mHandler = new Handler();

    /**
     * Left null when a gamepad was already selected at construction.
     */
    private GamePadManager.SelectedGamePadListener gamePadListener;
    /**
     * One instance shared by the direct registration and the selection listener, so
     * removeStateListener can find it on whichever pad holds it.
     */
    private final GamePad.StateListener stateListener;

    /**
     * The pad that currently holds stateListener; the selection listener and onDestroySettings
     * remove the listener from this pad.
     */
    private GamePad mStatePad;

    public DelosJoystickSettingsViewHolder(@NonNull View itemView,
                                           @NonNull ProductColor productColor,
                                           @NonNull DelosSettingsHelper delosSettingsHelper) {
        super(itemView, productColor, delosSettingsHelper);

        // When the pad is connected and a state is bound, it switches the controller type to
        // joypad, records an analytics event and forces the joypad layout; otherwise it re-enables
        // the handedness toggle.
        stateListener = (gamePad) -> {
            if (gamePad.isConnected() && mJoystickState != null) {
                mJoystickState.setControllerType(DelosJoystickHandler.CONTROLLER_TYPE_JOYPAD);
                Analytic.getInstance().trackMainConnectedDroneSettingsSwitch();
                updateVisibility(true);
            } else {
                updateVisibility(false);
            }
        };

        GamePad gamePad = CoreManager.getInstance().getGamePadManager().getSelectedGamePad();
        // In this branch no selection listener is registered, so gamePadListener stays null and
        // only this pad is listened to.
        if (gamePad != null) {
            gamePad.addStateListener(stateListener);
            mStatePad = gamePad;
        } else {
            // This listener is only created when no gamepad was selected at construction time, so
            // it may stay null. onDestroySettings() checks for that. The state listener moves from
            // the previous pad to the newly selected one.
            gamePadListener = (selectedGamePad) -> {
                if (mStatePad != null) {
                    mStatePad.removeStateListener(stateListener);
                }
                mStatePad = selectedGamePad;
                // A null selection leaves mStatePad null, so no pad holds the listener until
                // another one is selected.
                if (selectedGamePad != null) {
                    selectedGamePad.addStateListener(stateListener);
                }
            };
            CoreManager.getInstance().getGamePadManager().addSelectedGamePadListener(gamePadListener);
        }
    }

    @Override
    public void update(@NonNull JoystickSettingsEntry<DelosModel, LocalSettingsModel> entry) {
        // Replaces the state read by stateListener and updateVisibility, which can run outside
        // update.
        mJoystickState = entry.getValue();

        final boolean isLeftHanded = mJoystickState.isLeftHanded();

        mSettingsNameTextView.setText(entry.getName());

        mToggleButton.setChecked(isLeftHanded);
        mCheckboxCamera.setChecked(mJoystickState.isCameraPreviewEnable());
        mCheckboxAutoRecord.setChecked(mJoystickState.isAutoRecordEnable());

        if (!mJoystickState.isCameraPreviewEnable()) {
            setVisibilityAutoRecord(View.GONE);
        } else {
            setVisibilityAutoRecord(View.VISIBLE);
        }

        // Joypad defaults; every branch below except hydrofoil with controller type NORMAL
        // overwrites them.
        mImageView.setImageResource(isLeftHanded ? R.drawable.joypad_inverted : R.drawable.joypad);
        updateDescriptionsTextView(R.string.piloting_settings_jog_elevation_rotation, R.string.piloting_settings_jog_directions, isLeftHanded);
        final int controllerType = mJoystickState.getControllerType();
        // Hydrofoil: ACE shows the ace hydrofoil image with the camera settings hidden, and any
        // other type except NORMAL shows the joypad hydrofoil image with the camera settings
        // visible.
        if (mJoystickState.isInHydrofoilMode()) {
            switch (controllerType) {
                case DelosJoystickHandler.CONTROLLER_TYPE_ACE:
                    mImageView.setImageResource(isLeftHanded ? R.drawable.ace_hydrofoil_inverted : R.drawable.ace_hydrofoil);
                    updateDescriptionsTextView(R.string.piloting_settings_gyroscope_speed_and_directions, R.string.piloting_settings_jog_no_desc, isLeftHanded);
                    setGyroscopeDescriptionVisibility(false);
                    setCameraSettingsVisibility(false);
                    break;

                case DelosJoystickHandler.CONTROLLER_TYPE_NORMAL:
                    // Controller type 1 is not offered in hydrofoil mode: switch to type 2
                    mHandler.post(() -> {
                        mJoystickState.setControllerType(DelosJoystickHandler.CONTROLLER_TYPE_JOYPAD);
                    });
                    break;

                default:
                    mImageView.setImageResource(isLeftHanded ? R.drawable.joypad_hydrofoil_inverted : R.drawable.joypad_hydrofoil);
                    updateDescriptionsTextView(R.string.piloting_settings_slider_speed, R.string.piloting_settings_slider_direction, isLeftHanded);
                    setCameraSettingsVisibility(true);
                    setGyroscopeDescriptionVisibility(false);
                    break;
            }
        } else {
            // Outside hydrofoil mode only ACE shows the gyroscope description, and only the joypad
            // default shows the camera settings.
            switch (controllerType) {
                case DelosJoystickHandler.CONTROLLER_TYPE_ACE:
                    mImageView.setImageResource(isLeftHanded ? R.drawable.ace_inverted : R.drawable.ace);
                    updateDescriptionsTextView(R.string.piloting_settings_jog_elevation_rotation, R.string.piloting_settings_jog_swipe, isLeftHanded);
                    setCameraSettingsVisibility(false);
                    setGyroscopeDescriptionVisibility(true);
                    break;

                case DelosJoystickHandler.CONTROLLER_TYPE_NORMAL:
                    mImageView.setImageResource(isLeftHanded ? R.drawable.normal_inverted : R.drawable.normal);
                    updateDescriptionsTextView(R.string.piloting_settings_jog_elevation_rotation, R.string.piloting_settings_gyroscope_directions, isLeftHanded);
                    setCameraSettingsVisibility(false);
                    setGyroscopeDescriptionVisibility(false);
                    break;

                default:
                    mImageView.setImageResource(isLeftHanded ? R.drawable.joypad_inverted : R.drawable.joypad);
                    updateDescriptionsTextView(R.string.piloting_settings_jog_elevation_rotation, R.string.piloting_settings_jog_directions, isLeftHanded);
                    setCameraSettingsVisibility(true);
                    setGyroscopeDescriptionVisibility(false);
                    break;
            }
        }

        // Applied after the switch, so a connected pad overrides it. Example: a left-handed ACE
        // state with a pad connected ends up right-handed, with controller type joypad and the
        // plain joypad image.
        GamePad gamePad = CoreManager.getInstance().getGamePadManager().getSelectedGamePad();
        updateVisibility(gamePad != null && gamePad.isConnected());

        // With a camera accessory and permission granted, the camera checkbox is forced on and
        // locked; in every other case it stays clickable.
        if(delosSettingsHelper.getDelosModel().hasCameraAccessory()) {
            if (delosSettingsHelper.isPermissionGranted()) {
                mCheckboxCamera.setChecked(true);
                mCheckboxCamera.setClickable(false);
            } else {
                mCheckboxCamera.setClickable(true);
            }
        } else {
            mCheckboxCamera.setClickable(true);
        }
    }

    /**
     * With a camera accessory the auto-record controls stay visible even when camera preview is
     * off.
     */
    @Override
    protected void setVisibilityAutoRecord(int visibility) {
        super.setVisibilityAutoRecord(delosSettingsHelper.getDelosModel().hasCameraAccessory() ? View.VISIBLE : visibility);
    }

    /**
     * Called from update and from stateListener; synchronized on the holder so two calls do not
     * interleave their view and state changes.
     */
    private synchronized void updateVisibility(boolean gamepadConnected) {
        if (gamepadConnected) {
            if (mJoystickState != null) {
                if (mJoystickState.isInHydrofoilMode()) {
                    // Both branches force right-handed, but only the non-hydrofoil branch also
                    // sets the controller type to joypad.
                    mJoystickState.setLeftHanded(false);
                    mImageView.setImageResource(R.drawable.joypad_hydrofoil);
                    updateDescriptionsTextView(R.string.piloting_settings_slider_speed, R.string.piloting_settings_slider_direction, false);
                    setCameraSettingsVisibility(true);
                    setGyroscopeDescriptionVisibility(false);
                } else {
                    mJoystickState.setLeftHanded(false);
                    mImageView.setImageResource(R.drawable.joypad);
                    mJoystickState.setControllerType(DelosJoystickHandler.CONTROLLER_TYPE_JOYPAD);
                    updateDescriptionsTextView(R.string.piloting_settings_jog_elevation_rotation, R.string.piloting_settings_jog_directions, false);
                    setCameraSettingsVisibility(true);
                    setGyroscopeDescriptionVisibility(false);
                }
            }

            // While a pad is connected, handedness cannot be changed from the toggle.
            mToggleButton.setEnabled(false);
        } else {
            mToggleButton.setEnabled(true);
        }
    }

    private void setCameraSettingsVisibility(boolean visible) {
        mLinearLayoutCameraSettings.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setGyroscopeDescriptionVisibility(boolean visible) {
        mTextViewGyroscopeDescription.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroySettings() {
        super.onDestroySettings();

        // Removes the listener from the pad that holds it now, which may differ from the pad
        // selected at construction.
        if (mStatePad != null && stateListener != null) {
            mStatePad.removeStateListener(stateListener);
        }

        if (gamePadListener != null) {
            CoreManager.getInstance().getGamePadManager().removeSelectedGamePadListener(gamePadListener);
            // Cleared so that a repeated call skips unregistering it.
            gamePadListener = null;
        }
    }
}

/*
 * Extends the joystick settings row so that a connected gamepad forces the right-handed joypad
 * layout and locks the handedness toggle. A GamePad.StateListener calls updateVisibility on each
 * state change of the tracked pad. If no pad is selected when the holder is built, a selection
 * listener attaches to whichever pad is picked later and keeps gamePad current. update draws the
 * stored state and then applies the pad check, and onDestroySettings removes both listeners.
 */
package com.renrinix.freeflight.settings.view;

import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.View;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.CoreManager;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.gamepad.GamePad;
import com.renrinix.freeflight.gamepad.GamePadManager;
import com.renrinix.freeflight.piloting.model.LocalSettingsModel;
import com.renrinix.freeflight.piloting.ui.DelosJoystickHandler;
import com.renrinix.freeflight.piloting.ui.util.ProductColor;
import com.renrinix.freeflight.settings.model.JoystickSettingsEntry;
import com.renrinix.freeflight.util.DelosSettingsHelper;

public class WingXJoystickSettingsViewHolder extends JoystickSettingsViewHolder {

    /**
     * One instance is added to and removed from pads, so removal finds the same listener that was
     * added.
     */
    private final GamePad.StateListener listener = pad -> updateVisibility(pad.isConnected());

    private GamePad gamePad;

    private GamePadManager.SelectedGamePadListener mSelectedGamePadListener;

    public WingXJoystickSettingsViewHolder(@NonNull View itemView,
                                           @NonNull ProductColor color,
                                           @NonNull DelosSettingsHelper settingsHelper
    ) {

        super(itemView, color, settingsHelper);

        // A selection listener is registered below only when no pad is selected at this point.
        gamePad = CoreManager.getInstance().getGamePadManager().getSelectedGamePad();

        if (gamePad != null) {
            gamePad.addStateListener(listener);
        } else {
            // A pad picked later becomes gamePad and gets the state listener, so update and
            // onDestroySettings see it.
            mSelectedGamePadListener = pad -> {
                // Detaches the previous pad before switching, so a pad no longer selected stops
                // calling updateVisibility. A null pad just clears gamePad.
                if (gamePad != null) {
                    gamePad.removeStateListener(listener);
                }
                gamePad = pad;
                if (pad != null) {
                    pad.addStateListener(listener);
                }
            };
            CoreManager.getInstance().getGamePadManager().addSelectedGamePadListener(mSelectedGamePadListener);
        }
    }

    @Override
    public void update(@NonNull JoystickSettingsEntry<DelosModel, LocalSettingsModel> item) {
        mJoystickState = item.getValue();

        final boolean leftHandedState = mJoystickState.isLeftHanded();

        mSettingsNameTextView.setText(item.getName());
        mToggleButton.setChecked(leftHandedState);
        mCheckboxCamera.setChecked(mJoystickState.isCameraPreviewEnable());
        mCheckboxAutoRecord.setChecked(mJoystickState.isAutoRecordEnable());

        // The auto-record controls are shown only while camera preview is on.
        if (!mJoystickState.isCameraPreviewEnable()) {
            setVisibilityAutoRecord(View.GONE);
        } else if (mJoystickState.isCameraPreviewEnable()) {
            setVisibilityAutoRecord(View.VISIBLE);
        } else {
            setVisibilityAutoRecord(View.GONE);
        }

        mImageView.setImageResource(leftHandedState ? R.drawable.joypad_inverted : R.drawable.joypad);

        updateDescriptionsTextView(R.string.piloting_settings_jog_elevation_rotation,
            R.string.piloting_settings_jog_directions, leftHandedState);

        // Runs last so that a connected pad overrides the left-handed state just drawn from the
        // entry.
        updateVisibility(gamePad != null && gamePad.isConnected());
    }


    private void updateVisibility(boolean gamepadIsConnected) {
        // The toggle is disabled while a pad is connected and enabled when it is not. Only the
        // connected case changes the state.
        mToggleButton.setEnabled(!gamepadIsConnected);
        // mJoystickState is null until the first update, so a pad event before binding only
        // changes the toggle's enabled state. Otherwise the state is set to right-handed with the
        // joypad controller type; for example, a left-handed setting becomes right-handed and
        // shows the plain joypad image.
        if (gamepadIsConnected && mJoystickState != null) {
            mToggleButton.setChecked(false);
            mJoystickState.setLeftHanded(false);
            mImageView.setImageResource(R.drawable.joypad);
            mJoystickState.setControllerType(DelosJoystickHandler.CONTROLLER_TYPE_JOYPAD);
            updateDescriptionsTextView(R.string.piloting_settings_jog_elevation_rotation,
                    R.string.piloting_settings_jog_directions, false);
        }
    }

    @Override
    protected void updateDescriptionsTextView(@StringRes int leftHandedBothStringRes,
                                              @StringRes int rightHandedBothStringRes,
                                              boolean isLeftHandedMode) {

        // In left-handed mode the two descriptions swap sides: the right jog gets the first string
        // and the left jog the second.
        mTextViewRightJogDescription.setText(isLeftHandedMode ?
            leftHandedBothStringRes : rightHandedBothStringRes);

        mTextViewLeftJogDescription.setText(isLeftHandedMode ?
            rightHandedBothStringRes : leftHandedBothStringRes);
    }

    @Override
    public void onDestroySettings() {
        super.onDestroySettings();

        // Removes the listener added to the current pad.
        if (gamePad != null && listener != null) {
            gamePad.removeStateListener(listener);
        }

        if (mSelectedGamePadListener != null) {
            CoreManager.getInstance().getGamePadManager().removeSelectedGamePadListener(mSelectedGamePadListener);
        }
    }
}

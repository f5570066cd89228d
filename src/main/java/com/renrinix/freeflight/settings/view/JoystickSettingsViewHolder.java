/*
 * Base for the joystick settings rows: it wires a left-handed toggle and camera and auto-record
 * checkboxes, and each change is written to a shared JoystickState. Subclasses implement update(),
 * which is expected to bind mJoystickState and set the widgets. Each change follows the same
 * order: set a field on the state, then call update() on it. The camera checkbox is gated by
 * delosSettingsHelper's permission check; while permission is missing, the box is forced off and a
 * permission dialog is shown.
 */
package com.renrinix.freeflight.settings.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.google.Analytic;
import com.renrinix.freeflight.piloting.model.LocalSettingsModel;
import com.renrinix.freeflight.piloting.preference.JoystickState;
import com.renrinix.freeflight.piloting.ui.util.ProductColor;
import com.renrinix.freeflight.settings.model.JoystickSettingsEntry;
import com.renrinix.freeflight.util.DelosSettingsHelper;
import com.renrinix.freeflight.util.ui.FontUtils;

public abstract class JoystickSettingsViewHolder extends SettingsViewHolder<JoystickSettingsEntry<DelosModel, LocalSettingsModel>>
{
    protected final TextView mSettingsNameTextView;
    protected final ToggleButton mToggleButton;
    protected final ImageView mImageView;
    protected final CheckBox mCheckboxCamera;
    protected final CheckBox mCheckboxAutoRecord;
    protected final LinearLayout mLinearLayoutCameraSettings;
    protected final TextView mTextViewGyroscopeDescription;
    protected final TextView mTextViewCamera;
    protected final TextView mTextViewAutoRecord;
    protected final TextView mTextViewLeftJogDescription;
    protected final TextView mTextViewRightJogDescription;

    @NonNull
    protected DelosSettingsHelper delosSettingsHelper;

    /**
     * Null until a subclass binds it; every listener skips the state write while it is null but
     * still updates the views.
     */
    @Nullable
    protected JoystickState mJoystickState;

    public JoystickSettingsViewHolder(@NonNull View root, @NonNull ProductColor skin, @NonNull DelosSettingsHelper delosSettingsHelper)
    {
        super(root);

        mSettingsNameTextView = (TextView) root.findViewById(R.id.text_view_name);
        mToggleButton = (ToggleButton) root.findViewById(R.id.toggleButton);
        mImageView = (ImageView) root.findViewById(R.id.image_jog);
        mCheckboxCamera = (CheckBox) root.findViewById(R.id.checkbox_camera);
        mCheckboxAutoRecord = (CheckBox) root.findViewById(R.id.checkbox_camera_auto_record);
        mLinearLayoutCameraSettings = (LinearLayout) root.findViewById(R.id.layout_camera_settings);
        mTextViewGyroscopeDescription = (TextView) root.findViewById(R.id.text_gyroscope_description_jog);
        mTextViewCamera = (TextView) root.findViewById(R.id.text_camera_checkbox);
        mTextViewAutoRecord = (TextView) root.findViewById(R.id.text_autorecord_checkbox);
        mTextViewLeftJogDescription = (TextView) root.findViewById(R.id.text_jog_left_description);
        mTextViewRightJogDescription = (TextView) root.findViewById(R.id.text_jog_right_description);

        this.delosSettingsHelper = delosSettingsHelper;

        mCheckboxCamera.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The permission is checked on every change, so turning the camera option on without
            // permission is undone at once.
            if (delosSettingsHelper.isPermissionGranted()) {
                if (isChecked) {
                    Analytic.getInstance().trackMainConnectedDroneSettingsCamera();
                }
                // The camera preview flag is only written when the model reports no camera
                // accessory; with one, only the auto-record controls react.
                if (mJoystickState != null && !delosSettingsHelper.getDelosModel().hasCameraAccessory()) {
                    mJoystickState.setCameraPreviewEnable(isChecked);
                    mJoystickState.update();
                }
                if (isChecked) {
                    setVisibilityAutoRecord(View.VISIBLE);
                } else {
                    setVisibilityAutoRecord(View.GONE);
                }
                // Auto-record is shown and enabled only while the camera option is checked, since
                // it depends on it.
                mCheckboxAutoRecord.setEnabled(isChecked);
                mTextViewAutoRecord.setEnabled(isChecked);
            } else {
                setVisibilityAutoRecord(View.GONE);
                // Unchecking from inside its own listener calls this listener again with false,
                // which takes the same branch.
                mCheckboxCamera.setChecked(false);
                checkPermissionForCamera();
            }
        });

        // Auto-record writes its flag without a permission check; only the camera checkbox is
        // gated.
        mCheckboxAutoRecord.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                Analytic.getInstance().trackMainConnectedDroneSettingsAutoRecord();
            }
            if (mJoystickState != null) {
                mJoystickState.setAutoRecordEnable(isChecked);
                mJoystickState.update();
            }
        });

        // Clicks are passed to the row listener separately from the checked-change handling above.
        mCheckboxAutoRecord.setOnClickListener(view -> listener.onClick(getAdapterPosition()));

        // The row listener is notified first, then the toggle's new checked state is stored as the
        // left-handed flag.
        mToggleButton.setOnClickListener(view -> {
            listener.onClick(getAdapterPosition());
            if (mJoystickState != null) {
                mJoystickState.setLeftHanded(mToggleButton.isChecked());
                mJoystickState.update();
            }
        });

        final Context ctx = root.getContext();

        skin.apply(mToggleButton);

        FontUtils.applyFont(ctx, mSettingsNameTextView, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);
        FontUtils.applyFont(ctx, mTextViewGyroscopeDescription);
        FontUtils.applyFont(ctx, mTextViewCamera);
        FontUtils.applyFont(ctx, mTextViewAutoRecord);
        FontUtils.applyFont(ctx, mTextViewRightJogDescription);
        FontUtils.applyFont(ctx, mTextViewLeftJogDescription);
    }

    protected void setVisibilityAutoRecord(int visibility)
    {
        mCheckboxAutoRecord.setVisibility(visibility);
        mTextViewAutoRecord.setVisibility(visibility);
    }

    private void checkPermissionForCamera() {
        delosSettingsHelper.showDialogPermission();
    }

    protected void updateDescriptionsTextView(@StringRes int rightStringResId, @StringRes int leftStringResId, boolean isLeftHanded)
    {
        // The two descriptions swap with handedness: left-handed puts rightStringResId in the
        // right view, while right-handed puts it in the left view and leftStringResId in the
        // right.
        mTextViewRightJogDescription.setText(isLeftHanded ? rightStringResId : leftStringResId);
        mTextViewLeftJogDescription.setText(isLeftHanded ? leftStringResId : rightStringResId);
    }

    @Override
    public abstract void update(@NonNull JoystickSettingsEntry<DelosModel, LocalSettingsModel> item);

}

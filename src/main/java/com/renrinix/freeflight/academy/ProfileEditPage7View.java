/*
 * Shows the last profile editor page, holding an account-deletion button and a progress bar that
 * takes its place while deletion runs. The button only asks the controller to show a confirmation
 * dialog; the controller's state changes arrive through notifyChanged, which swaps the two views.
 */
package com.renrinix.freeflight.academy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.renrinix.arsdk.aracademy.ARAcademyProfile;
import com.renrinix.freeflight.R;
import com.renrinix.freeflight.piloting.ui.util.ProductColor;
import com.renrinix.freeflight.util.ui.FontUtils;

@SuppressLint("ViewConstructor")
public class ProfileEditPage7View extends FrameLayout implements ProfileEditActivity.ProfileEditView {

    // Others
    @NonNull
    private final ProfileEditController mController;

    // Views
    @NonNull
    private final Button mDeleteButton;
    @NonNull
    private final ProgressBar mDeleteProgress;

    public ProfileEditPage7View(@NonNull Context context, @NonNull ProfileEditController controller) {
        super(context);

        mController = controller;

        inflate(context, R.layout.activity_profile_edit_page7, this);
        FontUtils.applyFont(context, this);

        mDeleteButton = (Button) findViewById(R.id.button_delete);
        // Clicking does not delete anything; the outcome of the confirmation dialog is handled by
        // the controller.
        mDeleteButton.setOnClickListener(v -> mController.showDialog(
                R.string.profile_edit_delete_account_button,
                R.string.profile_edit_delete_account_question,
                true, true, 2
        ));

        mDeleteProgress = (ProgressBar) findViewById(R.id.progress_delete);
    }

    @Override
    public void notifyChanged(@NonNull final ProfileEditController.State state) {
        // States other than default and deleting hide both views; e.g. the deleting state shows
        // only the progress bar, and the default state only the button.
        mDeleteButton.setVisibility((state == ProfileEditController.State.STATE_DEFAULT) ? View.VISIBLE : View.GONE);
        mDeleteProgress.setVisibility((state == ProfileEditController.State.STATE_DELETING) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void applyUiTheme(@NonNull ProductColor color) {
        color.apply(mDeleteButton);
    }

    @Override
    public void destroy() {

    }

    /**
     * The page reads and writes no profile fields, so both data methods are empty.
     */
    @Override
    public void setData(@Nullable ARAcademyProfile profile) {
    }

    @Override
    public void updateEditedProfile(@Nullable ARAcademyProfile profile) {

    }
}

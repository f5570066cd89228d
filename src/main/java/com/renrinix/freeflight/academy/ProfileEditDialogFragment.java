package com.renrinix.freeflight.academy;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;

import com.renrinix.freeflight.R;

public class ProfileEditDialogFragment extends DialogFragment
{
    /**
     * Bundle keys for the dialog settings, kept in the arguments so the dialog can be rebuilt
     * after recreation.
     */
    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_HAS_POSITIVE_BUTTON = "hasPositiveButton";
    private static final String ARG_HAS_NEGATIVE_BUTTON = "hasNegativeButton";
    private static final String ARG_REQUEST_CODE = "requestCode";

    /**
     * AlertDialog to display issues.
     */
    @Nullable
    private AlertDialog mAlertViewDialog;

    /**
     * Interface definition for a callback to be invoked when a dialog button is clicked.
     */
    public interface OnClickListener {
        /**
         * Called when the dialog is clicked.
         *
         * @param code
         *  Request code should be used to determine which dialog has been clicked.
         * @param which
         *  Action performed.
         */
        void onDialogClick(final int code, final int which);
    }

    /**
     * Create a new AlertViewDialog.
     *
     * @param title
     *  Title of the dialog.
     * @param message
     *  Message of the dialog.
     * @param positive
     *  Add a positive button.
     * @param negative
     *  Add a negative button.
     * @param requestCode
     *  Request code of the dialog.
     *
     * @return The new dialog.
     */
    @NonNull
    public static ProfileEditDialogFragment newInstance(@Nullable final String title, @Nullable final String message, final boolean positive, final boolean negative, final int requestCode)
    {
        // Settings go in arguments rather than the constructor because the framework recreates
        // fragments through the no-argument constructor.
        ProfileEditDialogFragment profileEditDialogFragment = new ProfileEditDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        args.putBoolean(ARG_HAS_POSITIVE_BUTTON, positive);
        args.putBoolean(ARG_HAS_NEGATIVE_BUTTON, negative);
        args.putInt(ARG_REQUEST_CODE, requestCode);
        profileEditDialogFragment.setArguments(args);
        return profileEditDialogFragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Bundle args = getArguments();
        String title = args.getString(ARG_TITLE);
        String message = args.getString(ARG_MESSAGE);
        boolean positive = args.getBoolean(ARG_HAS_POSITIVE_BUTTON);
        boolean negative = args.getBoolean(ARG_HAS_NEGATIVE_BUTTON);
        final int requestCode = args.getInt(ARG_REQUEST_CODE);

        // Buttons are added after the dialog exists; with no activity, mAlertViewDialog stays null
        // and null is returned.
        initAlertDialog(title, message);
        if (positive) {
            addAlertDialogButton(true, requestCode);
        }

        if (negative) {
            addAlertDialogButton(false, requestCode);
        }

        return mAlertViewDialog;
    }

    /**
     * Initialize the alert dialog with its title and message.
     */
    protected final void initAlertDialog(@Nullable String title, @Nullable String message)
    {
        Activity activity = getActivity();
        if (activity != null)
        {
            // The dialog is reused if this fragment already built one.
            if (mAlertViewDialog == null) {
                mAlertViewDialog = new AlertDialog.Builder(activity,R.style.AppCompatAlertDialogStyle).create();
            }

            // A null title or message leaves that part of the dialog unset.
            if (title != null) {
                mAlertViewDialog.setTitle(title);
            }

            if (message != null) {
                mAlertViewDialog.setMessage(message);
            }
        }
    }

    /**
     * Adds an OK or Cancel button that forwards clicks to the target fragment, or else the activity.
     */
    protected final void addAlertDialogButton(final boolean positionButton, final int requestCode)
    {
        if (mAlertViewDialog != null && getActivity() != null) {
            // true gives an OK button at BUTTON_POSITIVE, false gives a Cancel button at
            // BUTTON_NEGATIVE.
            int id = (!positionButton) ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE;
            int text = (!positionButton) ? R.string.cancel : R.string.ok;

            mAlertViewDialog.setButton(id, getActivity().getString(text), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                        // The target fragment takes precedence; the activity is used only if the
                        // target is not a listener, otherwise the click is ignored.
                        if (getTargetFragment() instanceof ProfileEditDialogFragment.OnClickListener)
                        {
                            ((ProfileEditDialogFragment.OnClickListener)getTargetFragment()).onDialogClick(requestCode, which);
                        }
                        else if (getActivity() instanceof ProfileEditDialogFragment.OnClickListener)
                        {
                            ((ProfileEditDialogFragment.OnClickListener)getActivity()).onDialogClick(requestCode, which);
                        }
                }
            });
        }
    }
}

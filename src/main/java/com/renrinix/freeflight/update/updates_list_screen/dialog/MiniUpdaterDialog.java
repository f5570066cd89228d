/*
 * Shows a dialog for one update task, download or install, chosen by an int argument and labelled
 * by an update name, both passed through the fragment's arguments Bundle. The inflated view and
 * these arguments go to a DialogUpdaterUiController, which reports back-button clicks. The dialog
 * handles those clicks through the Updater singleton and calls the controller's destroy when the
 * fragment is destroyed.
 */
package com.renrinix.freeflight.update.updates_list_screen.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.update.updates_list_screen.Updater;

public class MiniUpdaterDialog extends DialogFragment {

    private DialogUpdaterUiController mUiController;

    public final static String TAG = "MiniUpdaterDialog";
    public static String KEY = "task";
    public static String KEY2 = "update_name";
    public static int DOWNLOAD = 0;
    public static int INSTALL = 1;

    /**
     * Arguments go in a Bundle so Android can restore them when it recreates the fragment. The
     * task is expected to be DOWNLOAD or INSTALL.
     */
    @NonNull
    public static MiniUpdaterDialog newInstance(int task, String updateName) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY, task);
        bundle.putString(KEY2, updateName);
        MiniUpdaterDialog dialog = new MiniUpdaterDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.updater_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, task falls back to 0, which equals DOWNLOAD, and the name stays null.
        int task = 0;
        String updateName = null;
        if (bundle != null) {
            task = bundle.getInt(KEY);
            updateName = bundle.getString(KEY2);
        }
        mUiController = new DialogUpdaterUiController(getContext(), view, task, updateName, new DialogUpdaterUiController.OnBackButtonClickListener() {
            @Override
            public void onBackButtonClick(boolean isInstall) {
                // A download is cancelled, Updater refreshes its update info, and only the dialog
                // closes. An install finishes the host activity, closes the dialog and clears
                // Updater's state listener.
                if (!isInstall) {
                    Updater.getInstance().cancel();
                    Updater.getInstance().updateInfo();
                    MiniUpdaterDialog.this.dismiss();
                } else {
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                    MiniUpdaterDialog.this.dismiss();
                    Updater.getInstance().setStateListener(null);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // The controller gets its destroy call before the fragment's own teardown runs.
        mUiController.destroy();
        super.onDestroy();
    }
}

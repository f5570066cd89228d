/*
 * Runs Android runtime permission requests for an Activity and reports the outcome to one
 * Listener. checkAndAskPermissions collects the permissions not yet granted. It then either asks
 * the system directly or, when Android says a rationale should be shown for any of them, first
 * shows a Yes/No dialog whose Yes button asks the system. The hosting Activity must forward its
 * onRequestPermissionsResult call to this object, which builds a per-permission map, notifies the
 * Listener and clears it. The Activity is held weakly, and a second dialog explains denied
 * permissions and can open the app's settings page.
 */
package com.renrinix.freeflight.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.renrinix.freeflight.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class PermissionChecker {

    /**
     * Receives the overall result. The map is null when no system request was made: everything was
     * already granted, the API is below 23, or the user pressed No in the rationale dialog.
     * Otherwise it maps each requested permission to whether it was granted.
     */
    public interface Listener {
        void onPermissionsChanged(boolean granted, @Nullable Map<String, Boolean> permissions);
    }

    /**
     * A Listener told under the name onPermissionRequestFinished.
     */
    public interface OnPermissionRequest extends Listener {
        void onPermissionRequestFinished(boolean result, @Nullable Map<String, Boolean> permissions);

        /**
         * Default bridge so implementers only write onPermissionRequestFinished; the arguments
         * pass through unchanged.
         */
        @Override
        default void onPermissionsChanged(boolean granted, @Nullable Map<String, Boolean> permissions) {
            onPermissionRequestFinished(granted, permissions);
        }
    }

    /**
     * onRequestPermissionsResult accepts both this code and the dialog code, so neither may match
     * any other request code the Activity uses.
     */
    public static final int PERMISSION_REQUEST_CODE = 111;
    public static int DIALOG_PERMMISSION_REQUEST_CODE = 543;


    /**
     * Holds a single pending listener. Each call to checkAndAskPermissions replaces it, so
     * overlapping requests report only to the latest one.
     */
    @Nullable
    private Listener mListener;
    /**
     * Kept so that closePermissionRequestDialog can dismiss it and a new request dialog replaces
     * an old one instead of stacking on it.
     */
    @Nullable
    private AlertDialog mPermissionRequestDialog;
    /**
     * get() returns null once the Activity has been collected; checkAndAskPermissions then does
     * nothing and does not notify the listener.
     */
    @NonNull
    private WeakReference<Activity> mActivityRef;

    /**
     * Optional button actions for the denied dialog. Each is cleared after it runs once, so a
     * later call to the one-argument overload falls back to the default behaviour.
     */
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;

    @Nullable
    public Listener getListener() {
        return mListener;
    }

    public PermissionChecker(@NonNull Activity context) {
        mActivityRef = new WeakReference<>(context);
    }

    public void setListener(@Nullable Listener listener) {
        mListener = listener;
    }

    /**
     * permMesgIds must be parallel to permissions and at least as long, because the message for
     * permissions[i] is read from permMesgIds[i]. resQuestionId is the closing question shown in
     * the rationale dialog.
     */
    public void checkAndAskPermissions(@NonNull String[] permissions,
                                       @NonNull @StringRes int[] permMesgIds,
                                       @StringRes int resQuestionId,
                                       @Nullable Listener listener) {
        mListener = listener;

        // Runtime permissions exist only from API 23. Below that, grants happen at install time
        // and the listener is told of success at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Activity activity = mActivityRef.get();
            if (activity != null) {
                // Maps each missing permission to its message id; if a permission appears twice,
                // only the last message id is kept.
                Map<String, Integer> missedPermissions = new HashMap<>(permissions.length);
                for (int i = 0, permissionsLength = permissions.length;
                     i < permissionsLength; i++) {
                    String permission = permissions[i];
                    if (ContextCompat.checkSelfPermission(activity, permission) !=
                            PackageManager.PERMISSION_GRANTED) {
                        missedPermissions.put(permission, permMesgIds[i]);
                    }
                }

                if (!missedPermissions.isEmpty()) {
                    Resources res = activity.getResources();
                    StringBuilder permRequestMessage = new StringBuilder();
                    for (Map.Entry<String, Integer> reqPermission :
                            missedPermissions.entrySet()) {
                        // Only permissions the user denied before, without choosing never to be
                        // asked again, get a rationale line; the others are still requested but
                        // not listed. Example: if CAMERA was denied once and a location permission
                        // was never asked, the dialog lists only the camera message but requests
                        // both.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                                reqPermission.getKey())) {
                            permRequestMessage
                                    .append("\n  - ").append(activity.getString(reqPermission
                                    .getValue()));
                        }
                    }

                    // Built from HashMap keys, so the system may ask for the permissions in a
                    // different order from the input array.
                    String[] permissionsWereAsked = missedPermissions.keySet()
                            .toArray(new String[missedPermissions.size()]);
                    // An empty message means no rationale is needed, so the system is asked
                    // directly with PERMISSION_REQUEST_CODE.
                    if (permRequestMessage.length() == 0) {
                        ActivityCompat.requestPermissions(activity,
                                permissionsWereAsked, PERMISSION_REQUEST_CODE);
                    } else {
                        // The final message is a heading, then one bulleted line per rationale
                        // permission, then the question on its own line.
                        permRequestMessage.insert(0, res.getString(R.string.permission_need));

                        showPermissionRequestDialog(activity, permRequestMessage
                                        .append("\n")
                                        .append(res.getString(resQuestionId))
                                        .toString(),
                                permissionsWereAsked);
                    }
                } else if (mListener != null) {
                    // Nothing is missing, so success is reported with a null map and the listener
                    // stays set.
                    mListener.onPermissionsChanged(true, null);
                }
            }
        } else if (mListener != null) {
            mListener.onPermissionsChanged(true, null);
        }
    }

    /**
     * Results with any other request code, or empty results from an interrupted request, are
     * ignored, and the listener keeps waiting.
     */
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[],
                                           @NonNull int[] grantResults) {
        if ((requestCode == PERMISSION_REQUEST_CODE
                || requestCode == DIALOG_PERMMISSION_REQUEST_CODE) && grantResults.length > 0) {
            Map<String, Boolean> finalPermissions = new HashMap<>(permissions.length);

            // Stays true only if every entry is granted. A single denial makes the overall result
            // false, while the map still lists every permission.
            boolean hasEveryPermissions = true;
            for (int i = 0, permissionsLength = permissions.length;
                 i < permissionsLength; i++) {
                String permission = permissions[i];

                boolean hasPermission = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                finalPermissions.put(permission, hasPermission);

                if (!hasPermission) {
                    hasEveryPermissions = false;
                }
            }

            if (mListener != null) {
                mListener.onPermissionsChanged(hasEveryPermissions, finalPermissions);
                // Cleared so that a later result cannot reach a listener that already has its
                // answer.
                mListener = null;
            }
        }
    }


    /**
     * Stores the button actions and then shows the dialog; they stay stored until their button is
     * pressed.
     */
    public void showDeniedPermissionDialog(@NonNull @StringRes int[] missedPermissionStrIDs,
                                           DialogInterface.OnClickListener positiveListener,
                                           DialogInterface.OnClickListener negativeListener) {
        this.positiveListener = positiveListener;
        this.negativeListener = negativeListener;
        showDeniedPermissionDialog(missedPermissionStrIDs);
    }

    /**
     * Lists each denied permission's message under a heading and ends with a fixed explanation
     * resource. The dialog cannot be cancelled, so the user must press a button.
     */
    public void showDeniedPermissionDialog(@NonNull @StringRes int[] missedPermissionStrIDs) {
        Activity activity = mActivityRef.get();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setCancelable(false);
        builder.setTitle(R.string.permission_denied);
        StringBuilder messageBuilder = new StringBuilder();
        messageBuilder.append(activity.getResources().getString(R.string.permission_need));
        for(int permission:missedPermissionStrIDs)
            messageBuilder.append("\n  - ").append(activity.getResources().getString(permission));
        messageBuilder.append("\n").append(activity.getResources().getString(R.string.permission_explanation_camera_minidrone));
        builder.setMessage(messageBuilder.toString());
        builder.setPositiveButton(R.string.ok,
                (dialogInterface, i) -> {
                    // If a caller action is set, it runs and is then cleared. Otherwise OK opens
                    // this app's system details page, where the user can grant the permission.
                    if(positiveListener!=null) {
                        positiveListener.onClick(dialogInterface, i);
                        positiveListener = null;
                        dialogInterface.dismiss();
                    } else {
                        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);

                        activity.startActivity(new Intent(android.provider.Settings
                                .ACTION_APPLICATION_DETAILS_SETTINGS, uri));
                        dialogInterface.dismiss();
                    }
                });
        builder.setNegativeButton(R.string.cancel,
                (dialogInterface, i) -> {
                    if(negativeListener!=null) {
                        negativeListener.onClick(dialogInterface, i);
                        negativeListener = null;
                    }
                    dialogInterface.dismiss();
                });
        builder.create().show();
    }

    /**
     * Any earlier request dialog is closed first, so only one is open at a time.
     */
    private void showPermissionRequestDialog(@NonNull Activity activity, @NonNull String message,
                                             @NonNull String[] permissions) {
        closePermissionRequestDialog();

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(false);
        builder.setTitle(R.string.permission_request);
        builder.setMessage(message);
        // Yes asks with DIALOG_PERMMISSION_REQUEST_CODE, and the answer arrives through
        // onRequestPermissionsResult, which accepts that code too.
        builder.setPositiveButton(R.string.yes,
                (dialog, which) ->
                        ActivityCompat.requestPermissions(activity, permissions,
                                DIALOG_PERMMISSION_REQUEST_CODE));
        // No reports a refusal with a null map and clears the listener, so no system request
        // follows.
        builder.setNegativeButton(R.string.no, (dialog, which) -> {
            if (mListener != null) {
                mListener.onPermissionsChanged(false, null);
                mListener = null;
            }
        });

        mPermissionRequestDialog = builder.create();
        mPermissionRequestDialog.show();
    }

    /**
     * Can be called with no dialog open, in which case it only resets the field.
     */
    public void closePermissionRequestDialog() {
        if (mPermissionRequestDialog != null) {
            mPermissionRequestDialog.dismiss();
        }
        mPermissionRequestDialog = null;
    }
}

/*
 * Runs the runtime permission flow for a support Fragment on API 23 and later.
 * checkAndAskPermissions finds the permissions not yet granted, then either requests them at once
 * or, if the system suggests a rationale for any of them, first shows a yes/no dialog listing
 * those rationales. The fragment must forward the system result to onRequestPermissionsResult,
 * which reports to the listener saved by the last check and then drops it. Below API 23, or with
 * nothing missing, the listener is told true with a null map right away.
 */
package com.renrinix.freeflight.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.renrinix.freeflight.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class FragmentPermissionChecker {

    /**
     * onRequestPermissionsResult ignores any result that arrives with another request code.
     */
    private static final int PERMISSION_REQUEST_CODE = 111;

    /**
     * Held weakly so this checker does not keep a destroyed fragment alive; once the fragment is
     * collected, checks do nothing.
     */
    @NonNull
    private WeakReference<Fragment> mFragmentRef;

    /**
     * The rationale dialog currently shown, if any; it is replaced each time a new dialog is
     * built.
     */
    @Nullable
    private AlertDialog mPermissionRequestDialog;

    /**
     * Listener for the pending request; every check on API 23 and later overwrites it, and it is
     * cleared once a result is delivered.
     */
    @Nullable
    private Listener mListener;

    public FragmentPermissionChecker(@NonNull Fragment fragment) {
        mFragmentRef = new WeakReference<>(fragment);
    }

    public void checkAndAskPermissions(@NonNull String[] permissions,
                                       @NonNull @StringRes int[] messages,
                                       @StringRes int reason,
                                       @Nullable Listener listener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Saved before the fragment check, so if the fragment or its activity is gone the
            // listener is stored but not called.
            mListener = listener;
            final Fragment fragment = mFragmentRef.get();
            FragmentActivity activity = fragment != null ? fragment.getActivity() : null;
            if (fragment != null && activity != null) {
                // Create map of non-granted permissions
                Map<String, Integer> notGrantedPermissions = new HashMap<>(permissions.length);
                // messages must be at least as long as permissions, because messages[i] is the
                // text for permissions[i]. For example, if CAMERA and storage are passed and
                // CAMERA is already granted, only storage and its message enter the map.
                for (int i = 0, length = permissions.length; i < length; i++) {
                    String permission = permissions[i];
                    int granted = ContextCompat.checkSelfPermission(activity, permission);
                    if (granted != PackageManager.PERMISSION_GRANTED) {
                        notGrantedPermissions.put(permission, messages[i]);
                    }
                }
                // Check whether there are non-granted permissions
                if (!notGrantedPermissions.isEmpty()) {
                    Resources res = fragment.getResources();
                    StringBuilder message = new StringBuilder();
                    // Check can we show rationale for each permission. (Some permissions can be restricted to ask)
                    for (Map.Entry<String, Integer> pair : notGrantedPermissions.entrySet()) {
                        // Only permissions the system says deserve a rationale get a line; the
                        // others are still requested. HashMap iteration order decides the order of
                        // the lines.
                        boolean isShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, pair.getKey());
                        if (isShowRationale) {
                            message.append("\n  - ").append(fragment.getString(pair.getValue()));
                        }
                    }
                    // Ask permissions
                    String[] nonGranted = notGrantedPermissions.keySet().toArray(new String[notGrantedPermissions.size()]);
                    // With no rationale lines, the system prompt is shown directly.
                    if (message.length() == 0) {
                        fragment.requestPermissions(nonGranted, PERMISSION_REQUEST_CODE);
                    } else {
                        // The final text is the need header, then the bullet lines, then the
                        // reason string.
                        message.insert(0, res.getString(R.string.permission_need));
                        message.append("\n").append(res.getString(reason));
                        showPermissionRequestDialog(activity, fragment, message.toString(), nonGranted);
                    }
                } else {
                    if (listener != null) {
                        listener.onPermissionsChanged(true, null);
                    }
                }
            }
        } else {
            if (listener != null) {
                listener.onPermissionsChanged(true, null);
            }
        }
    }

    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // An empty result array, such as from an interrupted request, is dropped and the listener
        // is kept.
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0) {
            boolean isAllGranted = true;
            Map<String, Boolean> resultMap = new HashMap<>(permissions.length);
            for (int i = 0, length = permissions.length; i < length; i++) {
                String permission = permissions[i];
                boolean isGranted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                resultMap.put(permission, isGranted);
                if (!isGranted) {
                    isAllGranted = false;
                }
            }
            // Notify listener
            if (mListener != null) {
                // Clearing after the call makes the listener one-shot, so a repeated result does
                // not reach it.
                mListener.onPermissionsChanged(isAllGranted, resultMap);
                mListener = null;
            }
        }
    }

    private void showPermissionRequestDialog(@NonNull Activity activity,
                                             @NonNull final Fragment fragment,
                                             @NonNull String message,
                                             @NonNull final String[] permissions) {
        // Dismissing any earlier dialog first keeps at most one rationale dialog open.
        closePermissionRequestDialog();

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        // The dialog is not cancelable, so the user must choose yes or no.
        builder.setCancelable(false);

        builder.setTitle(R.string.permission_request);

        builder.setMessage(message);

        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int i) {
                fragment.requestPermissions(permissions, PERMISSION_REQUEST_CODE);
            }
        });

        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int i) {
                if (mListener != null) {
                    // Declining reports "not granted" with a null map, without asking the system.
                    mListener.onPermissionsChanged(false, null);
                    mListener = null;
                }
            }
        });

        mPermissionRequestDialog = builder.create();
        mPermissionRequestDialog.show();
    }

    public void closePermissionRequestDialog() {
        if (mPermissionRequestDialog != null) {
            mPermissionRequestDialog.dismiss();
        }
        mPermissionRequestDialog = null;
    }

    public interface Listener {

        /**
         * Permissions and result of the grant
         *
         * @param isAllGranted Result of the all grant requested permissions
         * @param resultMap    Map of all permissions and grant status.
         *                     This map might be null if you call {@link FragmentPermissionChecker#checkAndAskPermissions(String[], int[], int, Listener)}
         *                     and all permissions had been granted without a user decision.
         *                     ({@link FragmentPermissionChecker#onRequestPermissionsResult(int, String[], int[])} will never call with null map)
         */
        void onPermissionsChanged(boolean isAllGranted, @Nullable Map<String,Boolean> resultMap);
    }
}

/*
 * Tracks whether both the camera and external-storage write permissions are granted, and decides
 * how to ask for them. isPermissionGranted re-checks the system until both are granted, then keeps
 * returning the cached true. While that flag is unset, showDialogPermission either routes the
 * request through the injected PermissionChecker, whose callback writes the flag under
 * permissionLock, or, when a permission can no longer be requested in-app, shows a dialog that
 * opens the app's system settings page.
 */
package com.renrinix.freeflight.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.model.DelosModel;
import com.renrinix.freeflight.ui.piloting.PilotingActivity;

public class DelosSettingsHelper {
    /**
     * Guards the writes to isPermissionsGranted made from the PermissionChecker callback.
     */
    private final Object permissionLock = new Object();

    @NonNull
    private PermissionChecker permissionChecker;
    /**
     * Cached grant state: isPermissionGranted sets it, and the permission callback can set it to
     * either true or false.
     */
    private boolean isPermissionsGranted = false;
    @NonNull
    private DelosModel delosModel;
    @NonNull
    private Activity context;


    public DelosSettingsHelper(@NonNull Activity context,
                               @NonNull DelosModel delosModel,
                               @NonNull PermissionChecker permissionChecker) {
        this.permissionChecker = permissionChecker;
        this.delosModel = delosModel;
        this.context = context;

    }

    /**
     * Once the flag is true the system is not queried again.
     */
    public boolean isPermissionGranted() {
        if (!isPermissionsGranted) {
            isPermissionsGranted = isPermissionForCameraEnabled();
        }
        return isPermissionsGranted;
    }

    public void showDialogPermission() {
        if (!isPermissionsGranted) {
            // The first-request marker lives in a private preferences file named after
            // PilotingActivity's simple name, and it is cleared before the first prompt, so only
            // the first call skips the denied checks.
            SharedPreferences settings = context.getSharedPreferences(PilotingActivity.class.getSimpleName(), Context.MODE_PRIVATE);
            if (settings.getBoolean("first_request_camera_sdcard", true)) {
                // first request
                settings.edit().putBoolean("first_request_camera_sdcard", false).apply();
                showBasePermissionDialog();
            } else {
                // After the first request, a permission that is not granted and has no rationale
                // to show is taken as one the system will no longer prompt for, so the user is
                // sent to settings instead.
                if (isDeniedPermissionCamera() || isDeniedPermissionSDCard()) {
                    showPermissionDialog();
                } else {
                    showBasePermissionDialog();
                }
            }
        }
    }

    @NonNull
    public DelosModel getDelosModel() {
        return delosModel;
    }


    /**
     * Requires both WRITE_EXTERNAL_STORAGE and CAMERA to be granted.
     */
    private boolean isPermissionForCameraEnabled() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }


    private boolean isDeniedPermissionCamera() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                && !ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.CAMERA);
    }

    private boolean isDeniedPermissionSDCard() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                && !ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void showBasePermissionDialog() {
        if (permissionChecker != null) {
            // The two arrays are parallel: CAMERA pairs with the camera message, and
            // WRITE_EXTERNAL_STORAGE pairs with the save-video message.
            permissionChecker.checkAndAskPermissions(
                    new String[]{Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    new int[]{R.string.permission_use_camera, R.string.permission_save_video},
                    R.string.permission_explanation_camera_minidrone,
                    (isPermissionsGranted, resultMap) -> {
                        synchronized (permissionLock) {
                            // The lambda parameter shadows the field, so this.isPermissionsGranted
                            // is the cached flag and the bare name is the callback's result.
                            if (this.isPermissionsGranted != isPermissionsGranted) {
                                this.isPermissionsGranted = isPermissionsGranted;
                            }
                        }
                    }
            );
        }
    }

    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setTitle(R.string.permission_denied);

        StringBuilder message = new StringBuilder();
        message.append(context.getResources().getString(R.string.permission_need));
        // Only the permissions still missing are listed, one bullet line each, between the need
        // text and the explanation text.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            message.append("\n  - ").append(context.getResources().getString(R.string.permission_use_camera));
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            message.append("\n  - ").append(context.getResources().getString(R.string.permission_save_video));
        }
        message.append("\n")
                .append(context.getResources().getString(R.string.permission_explanation_camera_minidrone));
        builder.setMessage(message.toString());

        builder.setPositiveButton(R.string.ok, (di, i) -> {
            // Opens this app's details page in system settings, where the user can grant the
            // permissions by hand; the dialog cannot be cancelled, so either OK or Cancel must be
            // chosen.
            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
            context.startActivity(intent);

            di.dismiss();
        });
        builder.setNegativeButton(R.string.cancel, (di, i) -> {
            di.dismiss();
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}

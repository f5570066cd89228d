/*
 * Wires the two buttons of the delete-flights screen. Cancel closes the screen at once. Delete
 * checks connectivity through the academy manager and asks it to delete flight data; only a
 * successful callback removes the local run summary files and closes the screen. A failed request
 * shows an error notification, and having no connection shows a connect-to-internet notification
 * and closes the screen.
 */
package com.renrinix.freeflight.ui.profile.delete_flights;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.renrinix.freeflight.R;
import com.renrinix.freeflight.core.academy.AcademyManager;
import com.renrinix.freeflight.core.academy.RunOfflineManager;
import com.renrinix.freeflight.databinding.ActivityDeleteFlightsBinding;
import com.renrinix.freeflight.ui.BaseControl;
import com.renrinix.freeflight.ui.IBackListener;
import com.renrinix.freeflight.ui.notifications.NotificationActivity;
import com.renrinix.freeflight.util.ui.FontUtils;

import java.io.File;

class DeleteFlightsControl extends BaseControl {
    @NonNull
    private ActivityDeleteFlightsBinding binding;

    DeleteFlightsControl(
            @NonNull Context context,
            @NonNull ActivityDeleteFlightsBinding binding,
            @NonNull AcademyManager academyManager,
            @NonNull IBackListener listener) {
        // The base class keeps the context, and applyFonts reads it back as mContext.
        super(context);

        this.binding = binding;

        binding.btnCancel.setOnClickListener(v -> listener.finish());

        binding.btnDelete.setOnClickListener(v -> {
            if (academyManager.isInternetAvailable()) {
                academyManager.requestDeleteFlightData(isSuccess -> {
                    if (isSuccess) {
                        // Local files are removed only after the request reports success, so a
                        // failed request leaves them in place.
                        deleteFlights();
                        listener.finish();
                    } else {
                        // On failure the notification opens without calling listener.finish, so
                        // the user comes back to this screen and can press Delete again.
                        Intent intent = NotificationActivity.getIntent(
                                context,
                                R.string.profile_delete_flights_title_error,
                                R.string.ok);
                        context.startActivity(intent);
                    }
                });
            } else {
                Intent intent = NotificationActivity.getIntent(
                        context,
                        R.string.please_connect_to_internet_message,
                        R.string.ok);
                context.startActivity(intent);

                // Without a connection the screen closes right after the notification activity is
                // started.
                listener.finish();
            }
        });

        applyFonts();
    }

    private void deleteFlights() {
        File dir = new File(RunOfflineManager.RUN_SUMMARY_FILES_PATH);
        File[] flightList = dir.listFiles();

        // listFiles returns null when the path is not a readable directory; that case and an empty
        // directory both return without deleting anything.
        if (flightList == null || (flightList.length <= 0)) {
            return;
        }

        // Only the direct entries of the directory are visited; subfolders are not walked.
        for (File flight : flightList) {
            flight.delete();
        }
    }

    private void applyFonts() {
        // The title and both buttons use the semibold variant, and the message uses the medium
        // one.
        FontUtils.applyFont(mContext, binding.txtTitle, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(mContext, binding.txtMessage, FontUtils.TYPEFACE.FONT_VARIANT_MEDIUM);

        FontUtils.applyFont(mContext, binding.btnCancel, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
        FontUtils.applyFont(mContext, binding.btnDelete, FontUtils.TYPEFACE.FONT_VARIANT_DEFAULT_SEMIBOLD);
    }
}

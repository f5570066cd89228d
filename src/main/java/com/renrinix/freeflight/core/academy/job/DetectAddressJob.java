/*
 * Looks up a place name for each run from its GPS coordinates and stores it on the run. The
 * geocoder call runs inside SyncJob's handler, on the work executor when one is given. The
 * resulting "City, Country" string reaches onFinish on the job executor, which writes any
 * non-empty result with setAddress. A geocoder exception reaches onFinish as the error, and the
 * run then goes back to the holder.
 */
package com.renrinix.freeflight.core.academy.job;

import android.location.Address;
import android.location.Geocoder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.renrinix.freeflight.FFMiniApplication;
import com.renrinix.freeflight.core.academy.RunInformation;

import java.util.List;

public class DetectAddressJob extends SyncJob<RunInformation, String> {
    private static final String TAG = "DetectAddressJob";
    @NonNull
    private final Geocoder mGeoCoder;

    public DetectAddressJob(@NonNull IJobHolder<RunInformation> jobHolder,
                            @NonNull IJobExecutor jobExecutor,
                            @NonNull IJobExecutor workExecutor) {
        super(jobHolder, jobExecutor, workExecutor);
        mGeoCoder = new Geocoder(FFMiniApplication.getAppContext());
    }

    @Nullable
    @Override
    protected String process(@NonNull RunInformation originalJob) throws Exception {
        // Up to four matches are requested, but only the first one is used.
        List<Address> addresses = mGeoCoder.getFromLocation(
                originalJob.getRunSummary().getGpsLatitude(),
                originalJob.getRunSummary().getGpsLongitude(),
                4);

        if (addresses != null && !addresses.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            Address result = addresses.get(0);
            String city = result.getLocality();
            String country = result.getCountryName();
            if (!TextUtils.isEmpty(city)) {
                sb.append(city);
            }

            // The separator is added only when both parts exist: "Lyon" and "France" give "Lyon,
            // France", while a country alone gives just "France".
            if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(country)) {
                sb.append(", ");
            }

            if (!TextUtils.isEmpty(country)) {
                sb.append(country);
            }

            return sb.toString().trim();
        }

        // Null, or an empty string when both parts are missing, leaves the run's address unchanged
        // in onFinish.
        return null;
    }

    @Override
    protected void onFinish(@NonNull RunInformation originalJob, @Nullable String result, @Nullable Exception error) {
        if (!TextUtils.isEmpty(result)) {
            originalJob.setAddress(result);
        }

        super.onFinish(originalJob, result, error);
    }
}

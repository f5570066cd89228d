/*
 * Runs update-check work on a background worker through JobIntentService. Callers hand an Intent
 * to enqueueWork, and onHandleWork reads its extras to choose between a single-product update
 * request and a full sync for a given software version, both run by a new UpdateSyncable with the
 * application context.
 */
package com.renrinix.freeflight.update.updates_list_screen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;

import com.renrinix.arsdk.ardiscovery.ARDiscoveryService;
import com.renrinix.freeflight.FFMiniApplication;
import com.renrinix.freeflight.update.UpdateSyncable;

public class MIntentService extends JobIntentService {

    public static final String SOFTWARE_VERSION = "model_software_version";
    public static final String IS_SINGLE_REQUEST = "is_single_request";
    public static final String PRODUCT_ID = "product_id";
    private static final String NAME = "warning_update_request";
    /**
     * Every enqueue passes this one id, which JobIntentService ties to this service class.
     */
    private static final int JOB_ID = 5052000;

    public static void enqueueWork(@NonNull final Context context, @NonNull final Intent work) {
        enqueueWork(context, MIntentService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(@NonNull final Intent intent) {
        final Bundle bundle = intent.getExtras();
        if (bundle != null) {
            if (bundle.getBoolean(IS_SINGLE_REQUEST)) {
                new UpdateSyncable()
                        .doSingleRequest(
                                FFMiniApplication.getAppContext(),
                                ARDiscoveryService.getProductFromProductID(bundle.getInt(PRODUCT_ID)));
            } else {
                final String sVersion = bundle.getString(SOFTWARE_VERSION);
                if (sVersion != null) {
                    new UpdateSyncable().doWork(FFMiniApplication.getAppContext(), sVersion);
                }
            }
        }
    }
}

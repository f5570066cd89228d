package com.renrinix.freeflight.about;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.renrinix.freeflight.ui.sharing_data_request.SharingDataRequestActivity;

/**
 * Decides which screen follows the legal mentions screen.
 */
public class LegalMentionsActivityStarter {

    /**
     * Starts the sharing data request activity from the given {@link LegalMentionsActivity}
     * @param activity Current activity
     */
    protected static void startNextActivity(@NonNull LegalMentionsActivity activity){
        activity.startActivity(new Intent(activity, SharingDataRequestActivity.class));
    }
}

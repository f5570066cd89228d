package com.renrinix.freeflight.util.sync;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * One task of the sync adapter's run.
 */
public interface ISyncable {

    /** Runs on the sync thread; false asks for a retry later. */
    boolean onPerformSync(@NonNull Context context);
}

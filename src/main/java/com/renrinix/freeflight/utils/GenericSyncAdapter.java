/*
 * Base sync adapter that owns the list of syncable tasks, filled at construction with an update
 * syncable and then a data-collection syncable. The super call enables auto-initialization and
 * disallows parallel syncs.
 */
package com.renrinix.freeflight.utils;

import android.content.AbstractThreadedSyncAdapter;
import android.content.Context;
import android.support.annotation.NonNull;

import com.renrinix.freeflight.update.UpdateSyncable;
import com.renrinix.freeflight.util.dataCollect.DataCollectionSyncable;
import com.renrinix.freeflight.util.sync.ISyncable;

import java.util.ArrayList;
import java.util.List;

public abstract class GenericSyncAdapter extends AbstractThreadedSyncAdapter {

    @NonNull
    final protected List<ISyncable> mSyncables = new ArrayList<>(2);

    public GenericSyncAdapter(final Context context) {
        super(context, true, false);
        mSyncables.add(new UpdateSyncable());
        mSyncables.add(new DataCollectionSyncable());
    }
}

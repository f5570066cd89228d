/*
 * Runnable that calls updateResources with the stored Resources each time it runs. It makes no
 * created-state check, so what an update does before creation is left to the object.
 */
package com.renrinix.engine3d;

import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

public class GLResourcesUpdator implements Runnable {

    @NonNull
    private final Resources mRes;

    @NonNull
    private final IGLResources mObjectNeedingResourcesCreation;

    public GLResourcesUpdator(@NonNull final Resources resources, @NonNull final IGLResources objectNeedingResourcesCreation) {
        mRes = resources;
        mObjectNeedingResourcesCreation = objectNeedingResourcesCreation;
    }

    @WorkerThread
    @Override
    public void run() {
        mObjectNeedingResourcesCreation.updateResources(mRes);
    }

}

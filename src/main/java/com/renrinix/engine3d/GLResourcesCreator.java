/*
 * Runnable that creates an IGLResources object's GL resources when it runs, meant to be queued on
 * the GL thread. Creation is skipped when the object reports its resources as already created, so
 * queuing it more than once does not create them twice.
 */
package com.renrinix.engine3d;

import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

public class GLResourcesCreator implements Runnable {

    @NonNull
    private final Resources mRes;

    @NonNull
    private final IGLResources mObjectNeedingResourcesCreation;

    public GLResourcesCreator(@NonNull final Resources resources, @NonNull final IGLResources objectNeedingResourcesCreation) {
        mRes = resources;
        mObjectNeedingResourcesCreation = objectNeedingResourcesCreation;
    }

    @WorkerThread
    @Override
    public void run() {
        if (!mObjectNeedingResourcesCreation.areResourcesCreated()) {
            mObjectNeedingResourcesCreation.createGLResources(mRes);
        }
    }

}

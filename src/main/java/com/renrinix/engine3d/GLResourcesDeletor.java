/*
 * Runnable that deletes an object's GL resources when it runs. It does not check whether they were
 * created, unlike the creator, and it is annotated to run off the UI thread.
 */
package com.renrinix.engine3d;

import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

public class GLResourcesDeletor implements Runnable {

    @NonNull
    private final IGLResources mObjectNeedingResourcesDeletion;

    public GLResourcesDeletor(@NonNull final IGLResources objectNeedingResourcesDeletion) {
        mObjectNeedingResourcesDeletion = objectNeedingResourcesDeletion;
    }

    @WorkerThread
    @Override
    public void run() {
        mObjectNeedingResourcesDeletion.deleteGLResources();
    }

}

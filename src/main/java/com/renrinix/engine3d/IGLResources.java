package com.renrinix.engine3d;

import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

/**
 * An object owning OpenGL ES resources (buffers, textures, programs). Creation, update and
 * deletion must run on the GL thread.
 */
public interface IGLResources {

    @WorkerThread
    boolean createGLResources(@NonNull Resources resources);

    @WorkerThread
    void updateResources(@NonNull Resources resources);

    @WorkerThread
    void deleteGLResources();

    boolean areResourcesCreated();

    void markResourcesCreated(boolean created);
}

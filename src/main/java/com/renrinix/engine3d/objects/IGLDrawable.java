package com.renrinix.engine3d.objects;

import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

/**
 * An object drawn on the GL thread. The first matrix is the scene's view-projection; the meaning
 * of the two others is left to the implementation.
 */
public interface IGLDrawable {

    @WorkerThread
    void draw(@NonNull float[] finalProjection, @NonNull float[] viewMatrix, @NonNull float[] modelMatrix);
}

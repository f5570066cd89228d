package com.renrinix.engine3d;

import android.support.annotation.NonNull;

/**
 * Something that can run a task on its OpenGL ES thread.
 */
public interface GLThreadInterface {

    void runOnGLThread(@NonNull Runnable task);
}
